/*
 * Runs the daily sign-in dialog for TodaySignCardActivity. It either offers a make-up sign-in for
 * a broken streak or does a normal sign-in and briefly shows the reward. Without the sign-card
 * flag, the constructor asks the server whether a make-up is possible, and showSignMiss then shows
 * the make-up panel or falls through to signIn. The make-up button calls replenishSign, and
 * handleSupplementResult turns its answer into success, a not-enough panel or a dismiss, each
 * followed by a silent signIn. Server replies drive the host through setActionVisible and
 * reloadSignInfo, and seriesDays and signInAmount carry server values into the texts.
 */
package com.zenvetia.staffapp.ui.setting;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.net.NetEnv;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到DIalog
 */

public class TodaySignDialog extends Dialog {
    @BindView(R.id.sign_miss_layout)
    View signMissLayout;
    @BindView(R.id.sign_success_layout)
    View signSuccessLayout;
    @BindView(R.id.sign_miss_content_up)
    TextView signMissContentUp;
    @BindView(R.id.sign_miss_content_down)
    TextView signMissContentDown;
    @BindView(R.id.sign_miss_head)
    TextView signMissHead;
    @BindView(R.id.vertical_line)
    View verticalLine;
    @BindView(R.id.leave)
    TextView leave;
    @BindView(R.id.supplement_sign)
    TextView supplementSign;
    @BindView(R.id.today_zenvetia_amount)
    TextView todayZenvetiaAmount;

    private Context context;
    /**
     * Set only when the context is a TodaySignCardActivity. The sign-in callbacks, the leave
     * handler and handleSupplementResult all call it.
     */
    private TodaySignCardActivity cardActivity;
    /**
     * clickTime is written only by the leave button and lastClickTime only by the make-up button,
     * so leave is ignored for one second after a make-up request starts.
     */
    private long clickTime;
    private long lastClickTime;

    /**
     * Streak length shown in the make-up text. It comes from the constructor when fromSignCard is
     * set, otherwise from the canReplenishSignIn reply.
     */
    private int seriesDays;

    private boolean fromSignCard = false;

    //签到几次送卡
    private int signInAmount;

    public TodaySignDialog(Context context, int theme, boolean fromSignCard, int seriesDays) {
        super(context, theme);
        setContentView(R.layout.dialog_today_zenvetia);
        // Binding looks up the annotated views in the content view, so setContentView has to run
        // first.
        ButterKnife.bind(this);
        this.context = context;
        if (context instanceof TodaySignCardActivity) {
            cardActivity = (TodaySignCardActivity) context;
        }

        this.fromSignCard = fromSignCard;
        // From the sign card the caller supplies the streak. A value of -1 shows nothing, and any
        // other value opens the make-up panel at once with cardFlag 1, skipping the server check.
        if (this.fromSignCard) {
            if (seriesDays != -1) {
                this.seriesDays = seriesDays;
                showSignMiss(true, 1);
            }
        } else {
            // 检查是否可以补签
            checkSupplementSign();
        }
    }

    @OnClick({R.id.leave, R.id.supplement_sign})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.leave:
                clickTime = System.currentTimeMillis();
                // Leave acts only when more than 1000 ms have passed since make-up was last
                // pressed. lastClickTime starts at 0, so a leave with no earlier make-up always
                // passes. Example: make-up at 5000 ms and leave at 5800 ms gives 800, which is
                // ignored.
                if (clickTime - lastClickTime > 1000) {
                    cardActivity.setActionVisible(false);
                    // Leaving still runs a normal sign-in, with isShow false, so a success shows
                    // no reward panel and no server message.
                    signIn(false);
                    this.dismiss();
                    UserActionStatisticUtil.recordAction(context, "cancel_buqian", "signinpage", -1);
                }
                break;
            case R.id.supplement_sign:
                UserActionStatisticUtil.recordAction(context, "ensure_buqian", "signinpage", -1);
                // Blocks a second make-up request; a network error re-enables the button.
                supplementSign.setClickable(false);
                lastClickTime = System.currentTimeMillis();
                replenishSign();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back and outside taps cannot close the dialog, so it closes only through the buttons,
        // the 2500 ms timer or an explicit dismiss.
        this.setCancelable(false);
    }

    /**
     * isShow decides whether a success shows the reward panel and the server message, while a
     * parse failure or network error is toasted either way. encryptStr is Utils.encrypt applied to
     * userId, the channel name and NetEnv's key, joined in that order.
     */
    private void signIn(final boolean isShow) {
        String userId = AccountUtils.getUserId(cardActivity);
        String token = userId + "CS_APP_ANDROID" + NetEnv.getEncryptKey();
        String encryptStr = Utils.encrypt(token);
        ZenvetiaOkHttp.post()
                .url("mobile_um/score_system/signIn")
                .putParams("userId", (Object) userId)
                .putParams("channelSource", (Object) "CS_APP_ANDROID")
                .putParams("encryptStr", (Object) encryptStr)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.i("G_C", "startSignIn onResponse: " + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String resultMessage;
                            // Only rs equal to 1 counts as success. Any other code toasts a
                            // failure, and only when isShow is set.
                            int rs = jsonObject.getInt("rs");
                            if (rs == 1) {

                                // resultMessage arrives either as an object with remark and
                                // zenvetiaAmount or as plain text. getJSONObject throws on the text
                                // form, which leads to the catch.
                                try {
                                    JSONObject object = jsonObject.getJSONObject("resultMessage");
                                    String remark = object.getString("remark");
                                    int zenvetiaAmount = object.getInt("zenvetiaAmount");
                                    if (!remark.isEmpty() && isShow) {
                                        showSignSuccess(zenvetiaAmount);
                                        Toast.makeText(cardActivity, remark, Toast.LENGTH_SHORT).show();
                                        // An exception from show() is logged instead of escaping
                                        // the callback.
                                        try {
                                            TodaySignDialog.this.show();
                                        } catch (Exception e) {
                                            Log.e("G_C", "startSignIn show dialog: " + e);
                                        }
                                    }
                                } catch (JSONException e) {
                                    // getString can throw as well, which lands in the outer catch
                                    // and toasts a failure.
                                    resultMessage = jsonObject.getString("resultMessage");

                                    if (!resultMessage.isEmpty() && isShow) {
                                        Toast.makeText(cardActivity, resultMessage, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } else if (isShow) {
                                Toast.makeText(cardActivity, "签到失败了~", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(cardActivity, "签到失败了~", Toast.LENGTH_SHORT).show();
                        }
                        // Runs after every reply, parsed or not, but not on a network error, so
                        // the host refreshes its sign state whether or not sign-in succeeded.
                        cardActivity.reloadSignInfo();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("yangMenu", "sign in" + e.toString());
                        Toast.makeText(cardActivity, "签到失败了~", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 检查是否可以补签
     */
    public void checkSupplementSign() {
        // Passes the outcome to showSignMiss: rs 1 shows the make-up panel, and anything else runs
        // a visible normal sign-in. rs and cardFlag default to 0, so a reply without rs counts as
        // no, while rs 1 with a broken resultMessage still shows the panel with cardFlag 0. A
        // network error only toasts and shows neither panel nor sign-in.
        ZenvetiaOkHttp.post().url("mobile_um/score_system/canReplenishSignIn")
                .putParams("userId", (Object) AccountUtils.getUserId(context))
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        Log.i("G_C", "canSupplementSign onResponse: " + response);
                        int rs = 0;
                        int cardFlag = 0;
                        try {
                            rs = response.getInt("rs");
                            if (rs == 1) {
                                // The host's action is visible only while a make-up is on offer.
                                cardActivity.setActionVisible(true);
                                JSONObject jsonObject = response.getJSONObject("resultMessage");
                                seriesDays = jsonObject.getInt("seriesDays");
                                cardFlag = jsonObject.getInt("cardFlag");
                                signInAmount = jsonObject.getInt("signInAmount");
                            } else {
                                cardActivity.setActionVisible(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        showSignMiss(rs == 1, cardFlag);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("G_C", "canSupplementSign onError: " + e);
                        T.showToast((Context) cardActivity, (CharSequence) "网络连接失败");
                    }
                });
    }


    /**
     * 补签
     */
    private void replenishSign() {
        // A reply without rs leaves rs at 0 and is handled as a failed make-up.
        ZenvetiaOkHttp.post().url("mobile_um/score_system/replenishSignIn")
                .putParams("userId", (Object) AccountUtils.getUserId(context))
                .putParams("channelSource", (Object) "CS_APP_ANDROID")
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        Log.i("G_C", "signSupplement onResponse: " + response);
                        int rs = 0;
                        String resultMessage = null;
                        try {
                            rs = response.getInt("rs");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // resultMessage is either plain text or an object carrying a remark.
                        JSONObject jsonObject = response.optJSONObject("resultMessage");
                        // optJSONObject gives null for the text form, and optString gives an empty
                        // string for a missing key, so the message passed on is never null.
                        resultMessage = jsonObject != null ? jsonObject.optString("remark") : response.optString("resultMessage");
                        handleSupplementResult(rs, resultMessage);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("G_C", "signSupplement onError: " + e);
                        T.showToast((Context) cardActivity, (CharSequence) "网络连接失败");
                        // Only a network error re-enables the make-up button. Every reply leaves
                        // it unclickable.
                        supplementSign.setClickable(true);
                    }
                });
    }

    /**
     * true swaps in the make-up panel and shows the dialog. false skips the panel and runs a
     * visible sign-in, which shows the dialog itself once a success with a remark arrives.
     */
    private void showSignMiss(boolean canSignMiss, int cardFlag) {
        if (canSignMiss) {
            signSuccessLayout.setVisibility(View.GONE);
            signMissLayout.setVisibility(View.VISIBLE);
            String content = context.getString(R.string.sign_success_days, seriesDays);
            SpannableString spannableString = new SpannableString(content);
            // Both spans cover only the character at index 6 of the formatted sign_success_days
            // text, enlarging it 1.8 times and colouring it red. setSpan throws if that text has
            // fewer than 7 characters, so the resource and the indices must change together.
            spannableString.setSpan(new RelativeSizeSpan(1.8f), 6, 7, 0);
            spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.red_FF4A4A)), 6, 7, 0);
            signMissContentDown.setText(spannableString);

            // Any value other than 1 shows continue_sign formatted with signInAmount, which stays
            // 0 unless canReplenishSignIn supplied it.
            if (cardFlag == 1) {//可以送卡
                signMissContentUp.setText(context.getString(R.string.get_card));
            } else {
                signMissContentUp.setText(context.getString(R.string.continue_sign, signInAmount));
            }
            try {
                this.show();
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("G_C", "processCanSupplementSign: activity has been destroyed");
            }
        } else {
            signIn(true);
        }
    }

    /**
     * For an amount of 5 the text reads +5 followed by the currency word. The dialog then closes
     * after 2500 ms.
     */
    private void showSignSuccess(int zenvetiaAmount) {
        signSuccessLayout.setVisibility(View.VISIBLE);
        todayZenvetiaAmount.setText("+" + String.valueOf(zenvetiaAmount) + "尚德元");
        signMissLayout.setVisibility(View.GONE);

        final Timer timer = new Timer();
        // The task runs on the Timer's own thread. Dialog.dismiss accepts calls from other
        // threads, and cancel afterwards ends that thread so it does not stay alive.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                TodaySignDialog.this.dismiss();
                timer.cancel();
            }
        }, 2500);
    }

    /**
     * Every outcome first hides the host's action. Success toasts, refreshes the host, runs a
     * silent sign-in and dismisses. Both failure paths also end in a silent sign-in.
     */
    private void handleSupplementResult(int resultCode, String resultMessage) {
        cardActivity.setActionVisible(false);
        if (resultCode == 1) {//补签成功
            T.showToast(context, (CharSequence) "补签成功~");
            cardActivity.reloadSignInfo();
            signIn(false);
            this.dismiss();
        } else {
            // A message starting with the currency word keeps the dialog open as a not-enough
            // panel. The make-up button and divider are hidden and leave is relabelled, yet it
            // still runs the leave branch of onClick.
            if (resultMessage != null && resultMessage.startsWith("尚德元")) {
                signMissHead.setBackground(ContextCompat.getDrawable(context, R.drawable.ic_sign_up_failed));
                signMissHead.setText(R.string.not_enough);
                verticalLine.setVisibility(View.GONE);
                supplementSign.setVisibility(View.GONE);
                leave.setText(R.string.gp_buy);
                leave.setTextColor(ContextCompat.getColor(context, R.color.blue_478EEA));
                signMissContentUp.setText(R.string.ok);
                signMissContentDown.setText(R.string.do_think);
            } else {
                T.showToast(context, (CharSequence) resultMessage);
                this.dismiss();
            }
            signIn(false);
        }
    }
}
