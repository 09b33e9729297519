/*
 * Shows a dialog whose title is a phone number passed in the arguments under "virtualTel". One
 * button opens the system dialer with that number filled in, and the other only closes the dialog.
 * The fragment lifecycle runs onCreate, onCreateDialog and then onStart, so the number is read
 * first, the layout is inflated and bound next, and the bound title is filled in last.
 */
package com.zenvetia.bbs.user;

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

import com.zenvetia.bbs.R;
import com.zenvetia.bbs.R2;

public class PopDialog extends DialogFragment
{
    @BindView(R2.id.dialog_title_tv)
    TextView tvTitle;
    @BindView(R2.id.dialog_call_tv)
    TextView tvCall;
    @BindView(R2.id.dialog_dismiss_tv)
    TextView tvDismiss;

    private String mVirtualTel;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_call_phone_layout, null);
        builder.setView(view);
        ButterKnife.bind(this, view);

        return builder.create();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Arguments must be set before the fragment is shown; without them getArguments returns
        // null and this line throws.
        mVirtualTel = getArguments().getString("virtualTel");
    }

    @Override
    public void onStart()
    {
        super.onStart();
        tvTitle.setText(mVirtualTel);

    }

    @OnClick({R2.id.dialog_call_tv, R2.id.dialog_dismiss_tv})
    public void onClick(View view)
    {
        int id = view.getId();
        // The call button dismisses normally after starting the dialer, while the close button
        // allows state loss so it still works after the host has saved its state.
        if (id == R.id.dialog_call_tv)
        {
            callTo(mVirtualTel);
            dismiss();
        } else if (id == R.id.dialog_dismiss_tv)
        {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        super.show(manager, tag);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
    }

    private void callTo(String phone)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // ACTION_DIAL only fills in the number and needs no call permission; any failure to start
        // it, such as no dialer app being installed, is ignored.
        intent.setData(Uri.parse("tel:" + phone));
        try
        {
            this.startActivity(intent);
        } catch (Throwable ignored)
        {
        }
    }
}
