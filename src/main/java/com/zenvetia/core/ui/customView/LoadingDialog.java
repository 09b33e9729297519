/*
 * Shows a title-less, centred progress dialog: a spinner with a line of text under it, both built
 * in code when the dialog is first created. The text passed to the constructor is only stored;
 * setText may be called before or after the dialog is shown, and onCreate copies whatever text is
 * stored at that moment. A touch outside the dialog does not close it.
 */
package com.zenvetia.core.ui.customView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small progress dialog with a line of text under the spinner.
 */
public class LoadingDialog extends Dialog {

    private TextView mTextView;
    /**
     * The text is kept here because mTextView does not exist until onCreate runs.
     */
    private CharSequence mText;

    public LoadingDialog(Context context, CharSequence text) {
        super(context);
        mText = text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set, so it comes
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // 16dp converted to pixels, for example 32px at density 2.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(getContext()));
        mTextView = new TextView(getContext());
        mTextView.setText(mText);
        layout.addView(mTextView);
        setContentView(layout);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Before the dialog is shown, mTextView is still null, so only mText changes and onCreate
     * applies it later.
     */
    public void setText(CharSequence text) {
        mText = text;
        if (mTextView != null) {
            mTextView.setText(text);
        }
    }
}
