/*
 * Lets the user type feedback and send it together with the user id, nickname and device maker and
 * model. The action bar's right-hand text view serves as the send button. A click rejects empty
 * text or disallowed characters, then hides the keyboard, disables the button and posts the
 * request. A success reply replaces the form with a success panel; a failure re-enables the button
 * and shows a message through a single reused custom toast. A counter under the field shows how
 * many of 500 characters remain.
 */
package com.zenvetia.staffapp.ui.setting;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;
import com.tencent.wxop.stat.StatService;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity {

    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.tv_limit_length)
    TextView tvLimitLength;
    @BindView(R.id.ll_feedback_success)
    LinearLayout llFeedbackSuccess;


    private Toast toast;
    private TextView toastText;
    private TextView titleView;
    private TextView sendButton;
    private InputMethodManager inputMethodManager;
    /**
     * Holds the trimmed text captured on each send click, which submitFeedback reads when building
     * the request.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feed_back);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        initViews();
        setListeners();
    }

    private void setListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stats event is recorded on every click, before any checks, so empty or
                // rejected input counts too.
                StatService.trackCustomEvent(FeedBackActivity.this, "feedback-send");
                content = etFeedback.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    // This check runs before the keyboard is hidden, so rejected text leaves the
                    // keyboard and button as they were.
                    if (containsEmoji(content)) {
                        T.show(FeedBackActivity.this, "输入的内容不能包含表情~");
                        return;
                    }
                    inputMethodManager.hideSoftInputFromWindow(etFeedback.getWindowToken(), 0);
                    // The button stays disabled until the response or error callback re-enables
                    // it, so taps while a request is pending do nothing.
                    sendButton.setEnabled(false);
                    submitFeedback();
                } else {
                    showToast(getString(R.string.toast_content_empty));
                }
            }
        });
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the remaining characters, clamped at 0: 120 typed gives 380, and 620 typed
                // gives 0.
                if (s.length() <= 500) {
                    tvLimitLength.setText(getString(R.string.feedback_limit_length, 500 - s.length()));
                } else {
                    tvLimitLength.setText(getString(R.string.feedback_limit_length, 0));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initViews() {
        // customActionBar is inherited from BaseActivity and is read only after super.onCreate has
        // run.
        titleView = (TextView) customActionBar.findViewById(R.id.title);
        titleView.setText(getString(R.string.feedback_title));
        sendButton = (TextView) customActionBar.findViewById(R.id.txt_right_top);
        sendButton.setText("发送");
        sendButton.setVisibility(View.VISIBLE);
        etFeedback.setFocusableInTouchMode(true);
        etFeedback.setFocusable(true);
        etFeedback.requestFocus();
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Focus is requested first so the implicit keyboard request targets the feedback field.
        inputMethodManager.showSoftInput(etFeedback, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 提交反馈信息
     */
    private void submitFeedback() {
        ZenvetiaOkHttp.newRequest()
                .url(NetConstant.FEEDBACK_URL)
                .putParams("userId", AccountUtils.getUserId(this))
                .putParams("userNickname", AccountUtils.getNickName(this))
                .withContext(this)
                .putParams("content", content)
                .putParams("deviceType", android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL)
                .build().execute(new JSONObjectCallback2() {
            @Override
            public void onResponse(Object response, int id) {
                handleResponse((JSONObject) response, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Re-enabling on error lets the user retry the same text.
                sendButton.setEnabled(true);
                showToast(getString(R.string.toast_net_error));
            }

            public void handleResponse(JSONObject response, int id) {
                Log.i("FeedBackActivity", "onResponse: " + response);
                // The button is re-enabled on any response before parsing; showSuccessView
                // disables it again on success.
                sendButton.setEnabled(true);
                // A null response is ignored without any message.
                if (null != response) {
                    try {
                        int rs = response.getInt("rs");
                        if (1 == rs) {
                            showSuccessView();
                        } else {
                            showToast("提交失败，请稍后重试");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A reply without rs is treated the same as a server-side failure.
                        showToast("提交失败，请稍后重试");
                    }
                }
            }
        });
    }

    /**
     * 显示发送成功
     */
    private void showSuccessView() {
        rlFeedback.setVisibility(View.GONE);
        llFeedbackSuccess.setVisibility(View.VISIBLE);
        titleView.setText(getString(R.string.feedback_submit_success));
        // Clearing and disabling the send button leaves the success screen with no way to send
        // again.
        sendButton.setText("");
        sendButton.setEnabled(false);
    }

    //显示Toast
    private void showToast(String tips) {
        // Builds one toast with the custom layout on first use and reuses it, so later calls only
        // change its text.
        if (null == toast) {
            toast = new Toast(this);
            View toastRoot = LayoutInflater.from(this).inflate(R.layout.include_toast, null);
            toastText = (TextView) toastRoot.findViewById(R.id.tvToastTitle);
            toast.setView(toastRoot);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toastText.setText(tips);
        toast.show();
    }

    /**
     * 校验是否包含特殊字符
     *
     * @param source 校验字符
     * @return true 包含 false不包含
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();

        // Walks UTF-16 chars one at a time; an emoji outside the BMP is stored as a surrogate pair
        // such as 0xD83D 0xDE00, and 0xD83D falls outside every accepted range, so the method
        // returns true.
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);

            if (!isLegalChar(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 监测是否是合法字符
     *
     * @param codePoint 字符
     * @return true 合法 false不合法
     */
    private static boolean isLegalChar(char codePoint) {
        // Accepts NUL, tab, LF, CR, 0x20–0xD7FF and 0xE000–0xFFFD; other control characters,
        // surrogate chars and 0xFFFE/0xFFFF are illegal.
        return (codePoint == 0x0) ||
                (codePoint == 0x9) ||                            //horizontal tab
                (codePoint == 0xA) ||                            //newline
                (codePoint == 0xD) ||                            //carriage return
                ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) ||
                ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }

}
