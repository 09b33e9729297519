/*
 * Lets the user send a written question about their commission, optionally tied to a list of order
 * numbers or item descriptions chosen before opening the page. onCreate shows those items above
 * the text box. submit checks the input, turns the button off and posts the items and text
 * together. The page closes only on a success flag; on any other outcome the button comes back on
 * and a message is shown.
 */
package com.zenvetia.usercenter.mypercentage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.usercenter.R;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 绩效反馈：a question about the commission, optionally about the picked orders or items.
 */
public class PercentageFeedbackActivity extends SwipeBackActivity {

    /**
     * Extra key shared by newIntent and onCreate.
     */
    private static final String FEEDBACK_ITEMS = "feedback_items";

    /**
     * Null or empty means a general question, and then some text is required before submit sends
     * anything.
     */
    private ArrayList<String> mItems;
    private EditText mContentEt;
    private TextView mSubmitTv;

    /**
     * items are the order numbers or item descriptions the feedback is about; null for a general
     * question.
     */
    public static Intent newIntent(Context context, ArrayList<String> items) {
        Intent intent = new Intent(context, PercentageFeedbackActivity.class);
        // With null items no extra is set at all, so onCreate reads null back.
        if (items != null) {
            intent.putStringArrayListExtra(FEEDBACK_ITEMS, items);
        }
        return intent;
    }

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_percentage_feedback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.percentage_feedback_title));
        mItems = getIntent().getStringArrayListExtra(FEEDBACK_ITEMS);
        TextView itemsTv = findViewById(R.id.percentage_feedback_items);
        // A missing or empty list hides the line, so a general question shows only the text box.
        if (mItems == null || mItems.isEmpty()) {
            itemsTv.setVisibility(View.GONE);
        } else {
            itemsTv.setVisibility(View.VISIBLE);
            // For items A and B this shows "反馈项：A、B"; the request joins the same list with commas.
            itemsTv.setText("反馈项：" + TextUtils.join("、", mItems));
        }
        mContentEt = findViewById(R.id.percentage_feedback_content);
        mSubmitTv = findViewById(R.id.percentage_feedback_submit);
        mSubmitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String content = mContentEt.getText().toString().trim();
        // A question without picked items must say something.
        if (TextUtils.isEmpty(content) && (mItems == null || mItems.isEmpty())) {
            ToastUtil.showShort("请输入反馈内容");
            return;
        }
        // The button stays off until one of the callbacks turns it back on, so repeated taps
        // cannot post the same feedback again while a request is pending.
        mSubmitTv.setEnabled(false);
        // Recorded before the request, so the action counts even when sending fails.
        StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "submit_performancefeedback", "performancefeedbackpage");
        ZenvetiaOkHttp.post().tag(this)
                .url(NetEnv.getPercentageEnvDomain() + "percentage/saveFeedback.do")
                .putParams("account", AccountUtils.getPhoneNum(this))
                .putParams("accountType", String.valueOf(1))
                .putParams("items", mItems == null ? "" : TextUtils.join(",", mItems))
                .putParams("content", content)
                .build().execute(new JSONObjectCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Once the page is gone its views are not touched; the button is left as it was.
                if (!isActivityAlive()) {
                    return;
                }
                mSubmitTv.setEnabled(true);
                ToastUtil.showShort("网络连接错误");
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                if (!isActivityAlive()) {
                    return;
                }
                mSubmitTv.setEnabled(true);
                // Only flag 1 is success, and the page closes. Anything else shows the server's
                // rsdesp text, or the fixed failure text when the body or that key is missing.
                if (response != null && response.optInt("flag") == 1) {
                    ToastUtil.showShort("反馈成功");
                    finish();
                } else {
                    ToastUtil.showShort(response == null ? "反馈失败" : response.optString("rsdesp", "反馈失败"));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request still pending, so neither callback runs for a closed page.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
