/*
 * Shows a phone number from the fragment arguments under "virtualTel" and offers to open the
 * dialer with it or to close. The number is read in onCreate, the views are inflated and bound in
 * onCreateDialog, and onStart writes the number into the title, which works because onStart runs
 * after the dialog and its bound views exist.
 */
package com.zenvetia.imkitsdk.base;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.R2;

public class PopDialog extends DialogFragment {
    @BindView(R2.id.dialog_phone_name_tv)
    public TextView tvTitle;
    @BindView(R2.id.dialog_dismiss_tv)
    public TextView tvDismiss;
    @BindView(R2.id.dialog_call_tv)
    public TextView tvCall;
    public String phoneNumber;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
       AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
       // Inflated with a null parent because AlertDialog.Builder.setView attaches the view itself.
       View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_call_phone_layout, null);
       builder.setView(view);
       ButterKnife.bind(this, view);
       return builder.create();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A null Bundle from getArguments throws here; a missing key leaves phoneNumber null.
        phoneNumber = bundle.getString("virtualTel");
    }

    @Override
    public void onStart() {
        super.onStart();
        tvTitle.setText(phoneNumber);
    }

    @OnClick({R2.id.dialog_call_tv, R2.id.dialog_dismiss_tv})
    public void onClick(View view) {
        //打电话拨号
        if (view.getId() == R.id.dialog_call_tv) {
            // The dialer is opened before this dialog is dismissed.
            dialPhone(phoneNumber);
            dismiss();
        } else if (view.getId() == R.id.dialog_dismiss_tv) {
            //关闭dialog
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    /**
     * ACTION_DIAL only fills the number into the dialer and places no call; any Throwable, such as
     * having no app for the intent, is swallowed, so nothing happens.
     */
    private void dialPhone(String phone) {

        try {
          Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
        } catch (Throwable e) {

        }

    }
}
