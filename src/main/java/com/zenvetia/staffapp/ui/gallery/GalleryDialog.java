/*
 * Bottom-anchored dialog with save and cancel buttons. Save first calls the registered
 * OnPositiveClickListner's onConfirm and then a(); cancel, or a click on any other view, only
 * calls a(). The buttons are bound with ButterKnife in initView, which onCreateView runs after
 * positioning the window.
 */
package com.zenvetia.staffapp.ui.gallery;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;

public class GalleryDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;

    @BindView(R.id.btn_save)
    Button btnSave;

    @BindView(R.id.btn_cancel)
    Button btnCancel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle is called in onCreate, before the dialog is built, so the style applies to it.
        setStyle(STYLE_NORMAL, R.style.BottomWindow);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Anchors the window at bottom centre. This relies on the fragment being shown as a
        // dialog, so getDialog() is not null.
        getDialog().getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        initView(inflater, container);
        return rootView;
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.dialog_gallery, container, false);
        // Binding has to happen before the listeners are attached, because btnCancel and btnSave
        // are null until then.
        ButterKnife.bind(this, rootView);

        btnCancel.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_save) {
            if (listener != null) {
                listener.onConfirm();
            }
            a();
        } else if (v.getId() == R.id.btn_cancel) {
            a();
        } else {
            a();
        }
    }

    /**
     * Set by the host before a click. While it is null, save behaves like cancel.
     */
    private OnPositiveClickListner listener;

    interface OnPositiveClickListner {
        void onConfirm();
    }

    public void setOnPositiveClickListener(OnPositiveClickListner listener) {
        this.listener = listener;
    }
}
