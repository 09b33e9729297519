/*
 * Shows a prompt that cannot be cancelled by the user, filled from an EvaluateEntity passed as
 * JSON under the "data" argument. onCreate parses the entity, onCreateView inflates and binds the
 * views, and onStart blocks the back key and outside taps and then sets the texts. The close
 * button appears only when getIsCanClose returns 1. The link opens a web page at the entity URL
 * with account details added.
 */
package com.zenvetia.core.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.R;
import com.zenvetia.core.greendao.entity.EvaluateEntity;
import com.zenvetia.core.util.Utils;

import java.lang.ref.WeakReference;

/**
 * 首页做题弹框
 */
public class HomeEvaluateDialog extends DialogFragment {


    @BindView(R.id.tv_dialog_evaluate_title)
    TextView tvTitle;
    @BindView(R.id.tv_dialog_evaluate_content)
    TextView tvContent;
    @BindView(R.id.tv_dialog_evaluate_link)
    TextView tvStart;
    @BindView(R.id.btn_dialog_evaluate_cancel)
    TextView btnCancel;

    private WeakReference<Activity> act;
    private EvaluateEntity mEntity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is held weakly so the fragment does not keep a finished activity alive; the
        // cast assumes the context is an Activity.
        act = new WeakReference<Activity>((Activity) context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        act = new WeakReference<Activity>(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.advisorDialogTheme);
        Bundle bundle = getArguments();
        // Arguments must be set before the fragment is created; a null bundle throws here, before
        // any view exists.
        String data = bundle.getString("data");
        mEntity = new Gson().fromJson(data, EvaluateEntity.class);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_home_evaluate, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Skips all setup when the activity is gone, the JSON parsed to null or no dialog exists;
        // the dialog then stays cancellable and keeps the layout's default texts.
        if(act.get() == null || mEntity == null || getDialog() == null) {
            return;
        }
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes every back key event, so only the close button can dismiss the dialog;
                // other keys pass through.
                if(keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        tvTitle.setText(mEntity.getTitle());
        tvContent.setText(mEntity.getDescription());
        if (mEntity.getIsCanClose() == 1) {
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
    @OnClick({R.id.tv_dialog_evaluate_link, R.id.btn_dialog_evaluate_cancel})
    public void onClick(View v){
        if (v.getId() == R.id.tv_dialog_evaluate_link) {
            ModuleIntent.intentWeb(Utils.addAccount(mEntity.getUrl(), act.get()), true, true, "做题");
        }else if (v.getId() == R.id.btn_dialog_evaluate_cancel) {
            // The state-loss variant lets the close button work even after the host has saved its
            // state.
            this.dismissAllowingStateLoss();
        }
    }

}
