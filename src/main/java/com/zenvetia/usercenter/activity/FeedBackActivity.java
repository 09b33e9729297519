/*
 * Feedback screen: the user types a description, a counter shows how many of 500 characters
 * remain, and the Send text in the action bar submits it. Send trims the text, rejects empty input
 * and input with characters outside the allowed set, and hides the keyboard. sendFeedBack then
 * enforces a 10-character minimum and posts the text with the user's id, nickname and device name.
 * Send is disabled while the request runs. A reply with rs 1 swaps the form for a success view and
 * leaves Send blank and disabled.
 */
package com.zenvetia.usercenter.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.usercenter.R;
import com.tencent.stat.StatService;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with ARouter under this path, so the screen can be opened by path.
 */
@Route(path = "/usercenter/feadback")
public class FeedBackActivity extends SwipeBackActivity {

    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.ll_feedback_success)
    LinearLayout llFeedbackSuccess;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.tv_limit_length)
    TextView tvLimitLength;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvSend;
    private InputMethodManager inputMethodManager;
    /**
     * Trimmed text captured on Send; sendFeedBack validates and posts this copy.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feed_back);
        super.onCreate(savedInstanceState);
        // Binding fills the @BindView fields, which initViews and setListeners use, so it must
        // come first.
        ButterKnife.bind(this);
        initViews();
        setListeners();
    }

    private void setListeners() {
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap is counted with the stats service, whether or not the text passes the
                // checks.
                StatService.trackCustomEvent(FeedBackActivity.this, "feedback-send");
                content = etFeedback.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    boolean containsEmoji = containsEmoji(content);
                    if (containsEmoji) {
                        ToastUtil.showShort("输入的内容不能包含表情~");
                        return;
                    }
                    inputMethodManager.hideSoftInputFromWindow(etFeedback.getWindowToken(), 0);
                    sendFeedBack();
                } else {
                    // The empty case shows the same 10-character message that sendFeedBack uses
                    // for short text.
                    showToast("请填写不少于10个字的问题描述");
                }
            }
        });

        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Counter shows 500 minus the current untrimmed length and stops at 0: 120
                // characters shows 380, and 600 shows 0. Nothing here limits the input itself.
                if (charSequence.length() <= 500) {
                    tvLimitLength.setText(getString(R.string.feed_back_limit_length, (500 - charSequence.length())));
                } else {
                    tvLimitLength.setText(getString(R.string.feed_back_limit_length, 0));

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initViews() {
        tvTitle = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        tvTitle.setText(getString(R.string.mine_feed_back));
        tvSend = (TextView) customActionBar.findViewById(R.id.headerRightText);
        tvSend.setText("发送");
        tvSend.setVisibility(View.VISIBLE);
        // Focus plus showSoftInput opens the keyboard on the feedback box; the request is
        // implicit, so the system may not show it.
        etFeedback.setFocusableInTouchMode(true);
        etFeedback.setFocusable(true);
        etFeedback.requestFocus();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(etFeedback, InputMethodManager.SHOW_IMPLICIT);
    }


    private void sendFeedBack() {
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showShort("请填写不少于10个字的问题描述");
            return;
        }

        // Length is taken after trim, so ten spaces followed by "abc" counts as 3 and is rejected.
        if (content.length() < 10) {
            ToastUtil.showShort("请填写不少于10个字的问题描述");
            return;
        }

        // Disabled to block repeat sends while the request is pending; both callbacks enable it
        // again.
        tvSend.setEnabled(false);
        ZenvetiaOkHttp
                .post()
                .url(NetConstant.NET_GET_RECORD_USER_FEEDBACK)
                .putParams("userId", AccountUtils.getUserId(this))
                .putParams("userNickname", AccountUtils.getNickName(this))
                .putParams("content", content)
                .putParams("deviceType", Build.MANUFACTURER + " " + Build.MODEL)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        tvSend.setEnabled(true);
                        showToast(getString(R.string.feed_back_submit_fail));
                    }

                    @Override
                    public void onResponse(JSONObject jsonObject, int id) {
                        tvSend.setEnabled(true);
                        if (jsonObject == null) {
                            return;
                        }

                        try {
                            // rs of 1 is success; any other value, or a missing rs, shows the
                            // retry toast.
                            int rs = jsonObject.getInt("rs");
                            if (rs == 1) {
                                setAfterSendSuccess();

                            } else {
                                showToast("提交失败，请稍后重试");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showToast("提交失败，请稍后重试");
                        }
                    }
                });
    }

    /**
     * Success state: the form is hidden, the title thanks the user, and Send is blanked and
     * disabled so nothing more can be sent from this screen.
     */
    private void setAfterSendSuccess() {
        rlFeedback.setVisibility(View.GONE);
        llFeedbackSuccess.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.feed_back_thanks));
        tvSend.setText("");
        tvSend.setEnabled(false);
    }

    private void showToast(String res) {
        ToastUtil.showShort(res);
    }

    /**
     * 检测是否有emoji表情
     */
    public static boolean containsEmoji(String source) {
        // Walks the UTF-16 chars in order and returns true at the first char that isEmojiCharacter
        // rejects, so an empty string returns false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { //如果不能匹配，则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断字符是否为允许的非Emoji字符
     *
     * @param codePoint 比较的单个字符
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Returns true for 0x0, tab, line feed, carriage return, 0x20–0xD7FF and 0xE000–0xFFFD.
        // Surrogate halves (0xD800–0xDFFF) fall outside these ranges, so any character above the
        // Basic Multilingual Plane, emoji included, makes containsEmoji return true, as do the
        // other control characters.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000)
                && (codePoint <= 0x10FFFF));
    }
}
