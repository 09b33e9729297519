/*
 * Bottom-anchored action sheet with save, cancel, QR identify, change-avatar and add-emoji
 * buttons, each forwarding to an OnClickListner callback. The setters for the optional buttons
 * store a flag and, once ButterKnife has bound the buttons, also apply it directly. initView reads
 * the stored flags, so calls made before and after the view exists both take effect. Save and
 * identify call the listener before dismissing, while change-avatar and add-emoji dismiss first.
 */
package com.zenvetia.core.ui.gallery;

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

import com.zenvetia.core.R;
import com.zenvetia.core.R2;

public class GalleryDialog extends DialogFragment implements View.OnClickListener {
    @BindView(R2.id.dialog_gallery_btn_add_emoji)
    Button btnAddEmoji;
    @BindView(R2.id.dialog_gallery_btn_change_avatar)
    Button btnChangeAvatar;
    @BindView(R2.id.dialog_gallery_btn_cancel)
    Button btnCancel;
    @BindView(R2.id.dialog_gallery_btn_save)
    Button btnSave;
    @BindView(R2.id.dialog_gallery_btn_identify)
    Button btnIdentify;

    private View mainView;
    private OnClickListner clickListner;
    private boolean isShowIdentify;
    private boolean isChangeAvatar;
    private boolean isShowAddEmoji;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int style = DialogFragment.STYLE_NORMAL;
        int theme = R.style.Theme_DeviceDefault_Dialog_Alert;
        setStyle(style, theme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The dialog window is pinned to the bottom edge and centred horizontally.
        getDialog().getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        initView(inflater, container);
        return mainView;
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the view is returned to DialogFragment, which places it in
        // the dialog itself.
        mainView = inflater.inflate(R.layout.dialog_gallery, container, false);
        // Binding must come before the visibility and listener lines below, since the button
        // fields are null until then.
        ButterKnife.bind(this, mainView);
        if (isShowIdentify)
            btnIdentify.setVisibility(View.VISIBLE);
        else
            btnIdentify.setVisibility(View.GONE);
        btnCancel.setOnClickListener(this);
        btnIdentify.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        btnChangeAvatar.setOnClickListener(this);
        btnChangeAvatar.setVisibility(isChangeAvatar ? View.VISIBLE : View.GONE);
        btnAddEmoji.setOnClickListener(this);
        btnAddEmoji.setVisibility(isShowAddEmoji ? View.VISIBLE : View.GONE);
    }


    public void setQRBtnStatus(boolean isShow) {

        isShowIdentify = isShow;
        // Before the view is created the button is still null; the flag is kept and applied later
        // by initView.
        if (null != btnIdentify)
            btnIdentify.setVisibility(isShowIdentify ? View.VISIBLE : View.GONE);
    }



    public void setAddEmojiStatus(boolean isShow) {
        isShowAddEmoji = isShow;
        if (null != btnAddEmoji)
            btnAddEmoji.setVisibility(isShowAddEmoji ? View.VISIBLE : View.GONE);
    }

    public void setChangeAvatar(boolean isShow) {
        isChangeAvatar = isShow;
        if (null != btnChangeAvatar)
            btnChangeAvatar.setVisibility(isChangeAvatar ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_gallery_btn_save) {
            if (clickListner != null) {
                clickListner.saveImage();
            }
            dismiss();
        } else if (v.getId() == R.id.dialog_gallery_btn_cancel) {
            dismiss();
        } else if (v.getId() == R.id.dialog_gallery_btn_identify) {
            if (clickListner != null) {
                clickListner.qrIdentify();
            }
            dismiss();
        }else if(v.getId() == R.id.dialog_gallery_btn_change_avatar){
            // Here the dialog is dismissed before the callback, the reverse order of the save and
            // identify branches.
            dismiss();
            if(clickListner != null){
                clickListner.changeAvatar();
            }
        }else if(v.getId() == R.id.dialog_gallery_btn_add_emoji){
            dismiss();
            if(clickListner != null){
                clickListner.addEmoji();
            }
        }else {
            // Any other clicked id simply closes the dialog.
            dismiss();

        }
    }


    public void setClickListner(OnClickListner clickListner) {
        this.clickListner = clickListner;
    }

    /**
     * Callbacks for four of the buttons; cancel has none and only dismisses.
     */
    public interface OnClickListner {
        void saveImage();

        void qrIdentify();

        void changeAvatar();

        void addEmoji();
    }
}
