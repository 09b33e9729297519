/*
 * A feedback dialog where the user picks a problem category from a radio group and types at most
 * 200 characters. onCreate inflates the layout, binds the view fields through ButterKnife and then
 * wires up the listeners. The text watcher trims any overflow and updates the remaining-character
 * label. Submitting passes the chosen label and the emoji-stripped text to the listener, records a
 * stats event and cancels the dialog. Every cancel also notifies the listener.
 */
package com.zenvetia.staffapp.ui.video;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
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

import com.zenvetia.staffapp.R;
import com.tencent.wxop.stat.StatService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 视频反馈的Dialog
 */
public class VideoPlayFeedbackDialog extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    @BindView(R.id.view_feedBack_cancel)
    ImageView viewFeedBackCancel;
    @BindView(R.id.view_feedBack_videoNoOpen)
    RadioButton viewFeedBackVideoNoOpen;
    @BindView(R.id.view_feedBack_videoUnSynchronous)
    RadioButton viewFeedBackVideoUnSynchronous;
    @BindView(R.id.view_feedBack_vieoCaton)
    RadioButton viewFeedBackVieoCaton;
    @BindView(R.id.view_feedBack_fastBack)
    RadioButton viewFeedBackFastBack;
    @BindView(R.id.view_feedBack_other)
    RadioButton viewFeedBackOther;
    @BindView(R.id.view_feedProblemChooseBtn)
    RadioGroup viewFeedProblemChooseBtn;
    @BindView(R.id.view_feedBackContent)
    EditText viewFeedBackContent;
    @BindView(R.id.view_feedBackSubmit_btn)
    Button viewFeedBackSubmitBtn;
    @BindView(R.id.view_editText_num)
    TextView viewEditTextNum;


    /**
     * Updated by onCheckedChanged. It stays null until the user picks an option, and submit then
     * falls back to the first option's label.
     */
    private RadioButton checkedRadioButton;

    private Activity activity;
    private VideoPlayFeedBackDialogOnClickLister clickListener;

    // 总字数
    private int maxLength = 200;
    /**
     * 输入更改的监听
     */
    TextWatcher textWatcher = new TextWatcher() {

        // When the text grows past maxLength, it is cut to the first maxLength characters and the
        // caret is kept where it was, clamped to the new end. For example, 203 characters with the
        // caret at 203 become 200 with the caret at 200. The setText call runs this watcher again,
        // but the length is then at most 200, so no second cut happens.
        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Editable editable = viewFeedBackContent.getText();
            int len = editable.length();

            if (s.length() > maxLength) {
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str.substring(0, maxLength);
                viewFeedBackContent.setText(newStr);
                editable = viewFeedBackContent.getText();

                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);
                // After a cut, the label is updated from the trimmed length, so it shows 0
                // remaining.
                len = newLen;
            }

            if (activity != null) {
                final int textLength = len;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The remaining count is taken from the literal 200: with 150 characters
                        // typed, the label reads "50字".
                        viewEditTextNum.setText(200 - textLength + "字");
                    }
                });
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    };

    /**
     * The activity is kept for posting label updates and for the stats call. The listener may be
     * null, and every use of it checks for that.
     */
    public VideoPlayFeedbackDialog(Activity context, int theme, VideoPlayFeedBackDialogOnClickLister clickLister) {
        super(context, theme);
        this.activity = context;
        this.clickListener = clickLister;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_video_feedback);
        // Binding must come after setContentView, since the views are looked up in the inflated
        // layout. setListeners then relies on the bound fields.
        ButterKnife.bind(this);
        initData();
        setListeners();
    }

    private void initData() {

    }


    private void setListeners() {

        viewFeedBackCancel.setOnClickListener(this);
        viewFeedProblemChooseBtn.setOnCheckedChangeListener(this);
        viewFeedBackSubmitBtn.setOnClickListener(this);
        viewFeedBackContent.addTextChangedListener(textWatcher);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_feedBack_cancel:
                // 取消反馈
                dismissDialog();

                break;
            case R.id.view_feedBackSubmit_btn:
                // 提交反馈
                if (clickListener != null) {
                    // If no option was ever checked, the label of the first option is sent.
                    String probleamChoose = checkedRadioButton == null ? viewFeedBackVideoNoOpen.getText().toString() : checkedRadioButton.getText().toString();
                    String s = removeEmoji(viewFeedBackContent.getText().toString());
                    clickListener.onFeedbackSubmit(probleamChoose, s);
                }
                // The stats event and the dismissal both depend on activity. After submit,
                // cancel() also calls onFeedbackCancelled, so the listener receives submit
                // followed by cancelled.
                if (activity != null) {
                    // 视频课程反馈-发送
                    StatService.trackCustomEvent(activity, "class-feedback-send");
                    dismissDialog();
                }
                break;
        }
    }

    /**
     * 去除反馈里的emoji表情
     */
    public String removeEmoji(String source) {
        String s = "";
        if (source != null) {
            // Characters in two surrogate-pair blocks and in the range U+2600–U+27FF each match.
            // The matches are replaced and the result is trimmed, so a trailing emoji leaves no
            // trailing space. A null source yields an empty string.
            String reg = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
            Pattern emoji = Pattern.compile(reg, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            Matcher emojiMatcher = emoji.matcher(source);
            s = emojiMatcher.replaceAll(" "); //将表情符号替换为" "，若要去除表情符号，" "改为""
            s = s.trim();
        }
        return s;
    }

    /**
     * 取消dialog
     */
    private void dismissDialog() {
        cancel();
    }

    /**
     * Overriding cancel means the listener hears about every cancellation, whether it comes from
     * the cancel icon, from submit or from the Dialog framework calling cancel().
     */
    @Override
    public void cancel() {
        super.cancel();
        if (clickListener != null) {
            clickListener.onFeedbackCancelled();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id is looked up in the dialog's own content to find the RadioButton whose
        // text is sent on submit.
        checkedRadioButton = (RadioButton) findViewById(group.getCheckedRadioButtonId());
    }

    interface VideoPlayFeedBackDialogOnClickLister {

        void onFeedbackSubmit(String probleamChoose, String feedBackProblems);
        void onFeedbackCancelled();
    }

}
