/*
 * Shows a daily sign-in dialog over a TodaySignCardActivity and drives three server calls: a check
 * whether a missed day can be made up, the make-up request itself, and today's sign-in. The
 * constructor either shows the make-up layout at once or asks the server first. A negative answer
 * leads straight to a visible sign-in, whose success layout closes itself after 2.5 seconds.
 * Tapping make-up sends the request and, once the server answers, a silent sign-in follows;
 * tapping leave signs in silently and closes. Streak length, coin cost and the hosting activity
 * are fields shared between the constructor and the asynchronous callbacks.
 */
package com.zenvetia.usercenter.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.R2;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 今日签到弹框
 */

public class TodaySignDialog extends Dialog {

    /**
     * The miss layout and the success layout are alternatives: processCanSupplementSign shows the
     * first and hides the second, and showSignSuccessLayout does the reverse.
     */
    @BindView(R2.id.signMissLayout)
    View signMissLayout;

    @BindView(R2.id.signSuccessLayout)
    View signSuccessLayout;

    @BindView(R2.id.signMissContentUp)
    TextView signMissContentUp;

    @BindView(R2.id.signMissContentDown)
    TextView signMissContentDown;

    @BindView(R2.id.signMissHead)
    TextView signMissHead;

    @BindView(R2.id.verticalLine)
    View verticalLine;

    @BindView(R2.id.leave)
    TextView leave;

    @BindView(R2.id.supplementSign)
    TextView supplementSign;

    @BindView(R2.id.todayZenvetiaAmount)
    TextView todayZenvetiaAmount;

    /**
     * startTime is stamped when make-up is tapped and endTime when leave is tapped, and leave only
     * acts when more than 1000 ms lie between them. Since startTime starts at 0, leave works at
     * once if make-up was never tapped.
     */
    private long startTime;
    private long endTime;

    private static final String TAG = TodaySignDialog.class.getSimpleName();
    /**
     * Set by the caller: true shows the make-up layout without asking the server, false lets
     * canSupplementSign decide.
     */
    private boolean mIsDirected2SignSupplement = false;
    private Context context;

    /**
     * Streak length and coin cost used in the make-up wording. They are set by the constructor or
     * by canSupplementSign, read later in processCanSupplementSign, and stay 0 when the server
     * reply lacks them.
     */
    private int seriesDays2Be;
    private int signInAmount;
    /**
     * Set only when the context is a TodaySignCardActivity. The click handler and the success
     * callbacks call it without a null check, so the dialog relies on that host.
     */
    private TodaySignCardActivity act;

    /**
     * The content view and binding come first so the bound fields exist before
     * processCanSupplementSign touches them. With isDirected2SignSupplement true, a seriesDays of
     * -1 stops here: the dialog is not shown and no request is sent. Any other value is shown as
     * the streak with the card wording (cardFlag 1). Otherwise the server is asked, and the dialog
     * appears only once its answer arrives.
     */
    public TodaySignDialog(@NonNull Context context, @StyleRes int themeResId, boolean isDirected2SignSupplement, int seriesDays) {
        super(context, themeResId);
        setContentView(R.layout.sign_today_dialog);
        ButterKnife.bind(this);

        this.context = context;
        if (context instanceof TodaySignCardActivity) {
            act = (TodaySignCardActivity) context;
        }
        this.mIsDirected2SignSupplement = isDirected2SignSupplement;
        if (mIsDirected2SignSupplement) {
            if (seriesDays == -1) {
                return;
            }
            this.seriesDays2Be = seriesDays;
            processCanSupplementSign(true, 1);
        } else {
            canSupplementSign();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back key and outside taps cannot close the dialog. It closes only through leave, the
        // success timer or a make-up response.
        this.setCancelable(false);
    }

    @OnClick({R2.id.leave, R2.id.supplementSign})
    public void onClick(View view) {
        int id = view.getId();
        // Ids are compared against R.id, while the binding annotations use R2.id. The binding
        // routes clicks on both views here.
        if (id == R.id.leave) {
            endTime = System.currentTimeMillis();
            // Leave is ignored for one second after make-up was tapped, so it cannot sign in and
            // close the dialog just after the make-up request went out.
            if (endTime - startTime > 1000) {
                act.setRightTextVisible(false);
                startSignIn(false);
                this.dismiss();
            }
        } else if (id == R.id.supplementSign) {
            // The button stays disabled unless the request fails with a network error. A server
            // answer either hides this button or closes the dialog, so it is not re-enabled there.
            supplementSign.setClickable(false);
            startTime = System.currentTimeMillis();
            signSupplement();
        }
    }

    /**
     * 签到，isSignInResultNeedShow 为 true 时显示签到结果
     */
    private void startSignIn(final boolean isSignInResultNeedShow) {
        // encryptStr is the MD5 of the user id, the channel name and the environment's key, joined
        // without separators.
        String userId = AccountUtils.getUserId(act);
        String str1 = userId + "CS_APP_ANDROID" + NetEnv.getMd5key();
        String finalStr = Utils.stringMD5(str1);
        ZenvetiaOkHttp.post()
                .url("mobile_um/score_system/signIn")
                .putParams("userId", userId)
                .putParams("channelSource", "CS_APP_ANDROID")
                .putParams("encryptStr", finalStr)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.showShort("签到失败了~");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        // If rs is 1 and resultMessage is an object, the success layout is shown.
                        // If rs is 1 and resultMessage is a string, it is only toasted. Other rs
                        // values toast a failure. These appear only when isSignInResultNeedShow is
                        // true; unparseable text toasts regardless.
                        try {
                            JSONObject object = new JSONObject(response);
                            int rs = object.getInt("rs");
                            if (rs == 1) {
                                try {
                                    // getJSONObject throws when resultMessage is plain text, which
                                    // sends control to the catch below that reads it as a string.
                                    // A missing remark or zenvetiaAmount also lands there.
                                    JSONObject resultMessageObject = object.getJSONObject("resultMessage");
                                    String remark = resultMessageObject.getString("remark");
                                    int zenvetiaAmount = resultMessageObject.getInt("zenvetiaAmount");
                                    // An empty remark shows nothing, even when the result should
                                    // be shown.
                                    if (!remark.isEmpty()) {//返回的是成功时的签到信息
                                        if (isSignInResultNeedShow) {
                                            showSignSuccessLayout(zenvetiaAmount);
                                            ToastUtil.showShort(remark);
                                            try {
                                                // show() is wrapped because the host window may
                                                // already be gone when the reply arrives.
                                                TodaySignDialog.this.show();
                                            } catch (Exception e) {
                                                L.e(TAG, "startSignIn show dialog: " + e);
                                            }
                                        }
                                    }
                                } catch (JSONException e) {//resultMessage 为字符串
                                    String remark = object.getString("resultMessage");
                                    if (!remark.isEmpty()) {
                                        if (isSignInResultNeedShow) {
                                            ToastUtil.showShort(remark);
                                        }
                                    }
                                }
                            } else {
                                if (isSignInResultNeedShow) {
                                    ToastUtil.showShort("签到失败了~");
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showShort("签到失败了~");
                        }
                        // The host record is refreshed after every reply, parsed or not, and
                        // whether or not the result is shown.
                        act.refreshRecord();
                    }
                });
    }

    /**
     * 查询是否可以补签，弹框显示的天数从服务器端获取
     */
    public void canSupplementSign() {
        // rs 1 means a missed day can be made up: the host's right text is shown, and streak, card
        // flag and coin cost are stored. rs and cardFlag default to 0, so a reply without rs
        // counts as no and leads to a visible sign-in. If parsing fails after rs was read as 1,
        // the values read before the failure are used.
        ZenvetiaOkHttp.post()
                .url("mobile_um/score_system/canReplenishSignIn")
                .putParams("userId", AccountUtils.getUserId(context))
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // A network error only shows a toast: the dialog is never shown and no
                        // sign-in is sent.
                        L.i(TAG, "canSupplementSign onError: " + e);
                        ToastUtil.showShort("网络连接失败");
                    }

                    @Override
                    public void onResponse(JSONObject jsonObject, int i) {
                        L.i(TAG, "canSupplementSign onResponse: " + jsonObject);
                        int rs = 0;
                        int cardFlag = 0;
                        try {
                            rs = jsonObject.getInt("rs");
                            if (rs == 1) {
                                act.setRightTextVisible(true);
                                JSONObject messageObject = jsonObject.getJSONObject("resultMessage");
                                seriesDays2Be = messageObject.getInt("seriesDays");
                                cardFlag = messageObject.getInt("cardFlag");//有补签卡和没有补签卡提示语不同
                                signInAmount = messageObject.getInt("signInAmount");
                            } else {
                                act.setRightTextVisible(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        processCanSupplementSign(rs == 1 ? true : false, cardFlag);
                    }
                });
    }

    /**
     * 点击“补签”的时候，将userId和channelSource传递给服务器进行补签
     */
    private void signSupplement() {
        // rs defaults to 0 when missing, which processSignSupplementResponse treats as failure.
        // When resultMessage is an object its remark is used, otherwise its text. optString gives
        // an empty string when neither is present.
        ZenvetiaOkHttp.post()
                .url("mobile_um/score_system/replenishSignIn")
                .putParams("userId", AccountUtils.getUserId(context))
                .putParams("channelSource", "CS_APP_ANDROID")
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        L.i(TAG, "signSupplement onError: " + e);
                        ToastUtil.showShort("网络连接失败");
                        // Only a network error makes the button clickable again.
                        supplementSign.setClickable(true);
                    }

                    @Override
                    public void onResponse(JSONObject jsonObject, int i) {
                        L.i(TAG, "signSupplement onResponse: " + jsonObject);
                        int rs = 0;
                        String resultMessage = "";//resultMessage可能为String，也可能为object
                        try {
                            rs = jsonObject.getInt("rs");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        JSONObject messageObject = jsonObject.optJSONObject("resultMessage");
                        resultMessage = messageObject != null ? messageObject.optString("remark") : jsonObject.optString("resultMessage");
                        processSignSupplementResponse(rs, resultMessage);
                    }
                });
    }

    /**
     * 确定是否要弹出补签框，否则直接签到
     */
    private void processCanSupplementSign(boolean isCanSupplementSign, int cardFlag) {
        // A true answer swaps the success layout for the make-up layout and shows the dialog.
        // False goes straight to a sign-in whose result is shown.
        if (isCanSupplementSign) {
            signSuccessLayout.setVisibility(View.GONE);
            signMissLayout.setVisibility(View.VISIBLE);
            String daysNum = context.getString(R.string.sign_miss_down, seriesDays2Be);
            SpannableString spannable = new SpannableString(daysNum);
            // Both spans cover only the single character at offset 6 of the formatted text,
            // enlarging it 1.8 times and colouring it. The range is fixed and does not follow the
            // number of digits in seriesDays2Be.
            spannable.setSpan(new RelativeSizeSpan(1.8f), 6, 7, 0);
            spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.course_red)), 6, 7, 0);
            this.signMissContentDown.setText(spannable);
            // cardFlag 1 uses the card wording. Any other value, including the default 0, uses the
            // coin wording filled with signInAmount.
            if (cardFlag == 1) {
                signMissContentUp.setText(context.getString(R.string.sign_miss_up_with_card));
            } else {
                signMissContentUp.setText(context.getString(R.string.sign_miss_up_with_coin, signInAmount));
            }
            try {
                // show() may throw when the host window is already gone; the error is only logged.
                this.show();
            } catch (Exception e) {
                L.i(TAG, "processCanSupplementSign: com.zenvetia.usercenter has been destroyed");
            }
        } else {
            startSignIn(true);
        }
    }

    /**
     * 显示签到成功布局，2.5 秒后关闭弹框
     */
    private void showSignSuccessLayout(int zenvetiaAmount) {
        // Replaces the miss layout with the success layout. For example, an amount of 5 is shown
        // as "+5" followed by the unit text.
        signSuccessLayout.setVisibility(View.VISIBLE);
        todayZenvetiaAmount.setText("+" + String.valueOf(zenvetiaAmount) + "尚德元");
        signMissLayout.setVisibility(View.GONE);
        // The Timer runs the task on its own thread after 2500 ms, and cancel ends that thread
        // once the dialog has been dismissed.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                TodaySignDialog.this.dismiss();
                timer.cancel();
            }
        }, 2500);
    }

    /**
     * Every answer hides the host's right text and ends with a silent sign-in for today. rs 1
     * toasts success, refreshes the host record and closes the dialog.
     */
    private void processSignSupplementResponse(int rs, String remark) {
        act.setRightTextVisible(false);
        if (rs == 1) {
            ToastUtil.showShort("补签成功~");
            act.refreshRecord();
            startSignIn(false);
            this.dismiss();
        } else {
            // A remark starting with this prefix turns the dialog into a not-enough notice: the
            // make-up button and divider disappear, leave is relabelled and recoloured, and both
            // texts are replaced. The dialog stays open until leave is tapped. Any other remark is
            // toasted and the dialog closes.
            if (remark != null && remark.startsWith("尚德元")) {
                signMissHead.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_not_enough));
                signMissHead.setText(R.string.sign_miss_not_enough_head);
                verticalLine.setVisibility(View.GONE);
                supplementSign.setVisibility(View.GONE);
                leave.setText(R.string.sign_miss_not_enough);
                leave.setTextColor(ContextCompat.getColor(context, R.color.color_4f93e1));
                signMissContentUp.setText(R.string.sign_miss_not_enough_up);
                signMissContentDown.setText(R.string.sign_miss_not_enough_down);
            } else {
                ToastUtil.showShort(remark);
                this.dismiss();
            }
            startSignIn(false);
        }
    }
}
