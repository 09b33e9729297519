/*
 * Shows a dialog where the user picks one playback problem from a radio group and types an
 * optional description of up to maxLen characters. Views are bound with ButterKnife in onCreate
 * after setContentView, and listeners are registered afterwards. Submitting passes the chosen
 * label and the filtered description to the VideoPlayFeedBackDialogOnClickLister. Then, when an
 * activity was given, it records an analytics event and closes the dialog through cancel, which
 * also reports onCancelDialog to the same listener.
 */
package com.zenvetia.course.ui.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.course.R;
import com.zenvetia.course.R2;
import com.tencent.stat.StatService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoPlayFeedbackDialog extends Dialog implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    @BindView(R2.id.view_feed_back_cancel)
    ImageView viewFeedBackCancel;
    @BindView(R2.id.view_feed_back_video_no_open)
    RadioButton viewFeedBackVideoNoOpen;
    @BindView(R2.id.view_feed_back_video_un_synchronous)
    RadioButton viewFeedBackVideoUnSynchronous;
    @BindView(R2.id.view_feed_back_vieo_caton)
    RadioButton viewFeedBackVieoCaton;
    @BindView(R2.id.view_feed_back_fast_back)
    RadioButton viewFeedBackFastBack;
    @BindView(R2.id.view_feed_back_other)
    RadioButton viewFeedBackOther;
    @BindView(R2.id.view_feed_problem_choose_btn)
    RadioGroup viewFeedProblemChooseBtn;
    @BindView(R2.id.view_feed_back_content)
    EditText viewFeedBackContent;
    @BindView(R2.id.view_feed_back_submit_btn)
    Button viewFeedBackSubmitBtn;
    @BindView(R2.id.view_feed_back_edittext_num)
    TextView viewEditTextNum;
    /**
     * Set only by the three-argument constructor. It is used to post counter updates and for the
     * analytics call, and both are skipped when it is null.
     */
    private Activity activity;
    private VideoPlayFeedBackDialogOnClickLister clickLister;
    /**
     * Button last reported by onCheckedChanged. While it is null, submit sends the first option's
     * text as the label.
     */
    private RadioButton radioButton;
    /**
     * Upper limit on the description length in chars, and also the base of the remaining-count
     * label.
     */
    private int maxLen = 200;

    /**
     * Leaves activity and clickLister null, so submitting notifies no listener and the counter
     * label is never updated.
     */
    public VideoPlayFeedbackDialog(Context context) {
        super(context);
    }

    /**
     * Keeps the description within maxLen and refreshes the remaining-count label after every
     * change.
     */
    TextWatcher textWatcher = new TextWatcher() {

        private int len;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Editable editable = viewFeedBackContent.getText();
            len = editable.length();
            // Truncate to maxLen, keeping the cursor inside the remaining text
            if (s.length() > maxLen) {
                selectionEnd = Selection.getSelectionEnd(editable);
                String newstr = editable.toString().substring(0, maxLen);
                // setText re-enters onTextChanged with exactly maxLen characters, which passes the
                // length check and updates the counter; this call then continues with the new
                // Editable. Example: pasting up to 205 characters with the cursor at 205 keeps the
                // first 200, and the cursor, now past the end, is clamped to 200.
                viewFeedBackContent.setText(newstr);
                editable = viewFeedBackContent.getText();
                len = editable.length();
                if (selectionEnd > len) {
                    selectionEnd = editable.length();
                }
                Selection.setSelection(editable, selectionEnd);
            }

            if (activity == null) return;
            // Snapshot of the length at this call, so the Runnable shows this value even if len
            // changes before it runs. With 30 characters typed, the label shows 170 followed by
            // its suffix.
            final int newLen = len;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewEditTextNum.setText((maxLen - newLen) + "字");
                }
            });
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Main constructor. The theme resource styles the dialog, and clickLister receives the
     * submitted content and the cancel notices.
     */
    public VideoPlayFeedbackDialog(Activity activity, int themeResId, VideoPlayFeedBackDialogOnClickLister clickLister) {
        super(activity, themeResId);
        this.activity = activity;
        this.clickLister = clickLister;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_video_feed_back_dialog);

        // Must follow setContentView, because binding searches the dialog's window for the view
        // ids.
        ButterKnife.bind(this);
        initView();
        registerListner();
    }

    private void registerListner() {
        viewFeedBackCancel.setOnClickListener(this);
        viewFeedProblemChooseBtn.setOnCheckedChangeListener(this);
        viewFeedBackSubmitBtn.setOnClickListener(this);
        viewFeedBackContent.addTextChangedListener(textWatcher);
    }

    private void initView() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_feed_back_cancel) {
            cancelDialog();
        } else if (id == R.id.view_feed_back_submit_btn) {
            if (clickLister != null) {
                String label = "";
                // No selection change since the dialog opened, so the first option's text is used.
                if (radioButton == null) {
                    label = viewFeedBackVideoNoOpen.getText().toString();
                } else {
                    label = radioButton.getText().toString();
                }
                String content = setEmoJiFilter(viewFeedBackContent.getText().toString());
                clickLister.onFreedContent(label, content);
            }
            // Without an activity, both the analytics event and the close are skipped, and the
            // dialog stays open.
            if (activity == null) return;
            StatService.trackCustomEvent(activity,"class-feedback-send");
            cancelDialog();
        }
    }

    /**
     * Replaces every character matched by the pattern with a space and trims the result; null
     * gives an empty string. The first two ranges are surrogate pairs, so each match there covers
     * one supplementary character made of two chars. Example: "ok" followed by one matched symbol
     * becomes "ok " and then "ok".
     */
    public String setEmoJiFilter(String str) {
        if (str != null) {
            Pattern pattern = Pattern.compile(
                    "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(str);
            String afterEmojiFilter = matcher.replaceAll(" ");
            return afterEmojiFilter.trim();
        } else {
            return "";
        }

    }

    private void cancelDialog() {
        cancel();
    }

    /**
     * Runs for the close icon, for submit, and for cancels the platform triggers such as back
     * presses. onCancelDialog fires in each case after the dialog is cancelled, and on submit it
     * comes after onFreedContent.
     */
    @Override
    public void cancel() {
        super.cancel();
        if (clickLister != null) {
            clickLister.onCancelDialog();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Looks up the checked button by id within the dialog content, so its text can be sent as
        // the label.
        radioButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
    }

    /**
     * Callbacks to the dialog's owner: onFreedContent gets the label and the filtered description,
     * and onCancelDialog gets any cancel.
     */
    interface VideoPlayFeedBackDialogOnClickLister {
        void onFreedContent(String label, String content);

        void onCancelDialog();
    }
}
