/*
 * Shows the user's sign-in calendar, consecutive-day count and reward, and offers a supplementary
 * sign-in dialog from an action-bar button. onCreate starts an asynchronous form POST whose JSON
 * reply fills the streak text, the calendar view and the reward text. It then wires the button and
 * reads intent extras that decide whether the dialog is built at once. The dialog field is shared
 * by readIntentExtras and the button listener, and the listener builds it only when
 * readIntentExtras did not. reloadSignInfo repeats the same request, and setActionVisible shows or
 * removes the button.
 */
package com.zenvetia.staffapp.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.SignCardInfoEntity;
import com.zenvetia.staffapp.net.NetEnv;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TodaySignCardActivity extends BaseActivity {
    Context context;
    @BindView(R.id.sign_calendar)
    SignCardCalendarView layoutCard;
    @BindView(R.id.tv_1)
    TextView tvDays;
    @BindView(R.id.tv_2)
    TextView tvRMB;
    private TodaySignDialog signDialog;
    /**
     * These three are set by readIntentExtras and passed into every TodaySignDialog this class
     * constructs; the values here apply only until onCreate reaches readIntentExtras.
     */
    private boolean directedToSupplement = false;
    private int seriesDays = 0;
    private boolean showDialog = true;
    /**
     * Stays null when the action bar has no TextView with the expected id, and in that case no
     * click listener is attached.
     */
    private TextView actionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_today_sign_card);
        ButterKnife.bind(this);
        // context is assigned here because setupActionBarButton reads it to resolve the text
        // colour.
        context = this;
        super.onCreate(savedInstanceState);
        loadSignInfo();
        setupActionBarButton();
        // Runs after the button is wired but still inside onCreate, so the extras are in place
        // before any click can build a dialog.
        readIntentExtras();


    }

    /**
     * The local variable shadows the field; only a TextView match is stored, so a view of another
     * type leaves the field null.
     */
    private void setupActionBarButton() {
        View actionView = customActionBar.findViewById(R.id.actionbar_txt_right_blue);
        if(actionView != null && actionView instanceof TextView) {
            this.actionView = (TextView) actionView;
            this.actionView.setText("补签");
            this.actionView.setTextColor(ContextCompat.getColor(context, R.color.im_text_88));
            this.actionView.setOnClickListener(createActionClickListener());
        }
    }

    private View.OnClickListener createActionClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserActionStatisticUtil.recordAction(
                        TodaySignCardActivity.this,
                        "buqian",
                        "signinpage",
                        -1
                );


                // When the activity was opened with isShowDialog false, readIntentExtras built no
                // dialog, so the first click builds it here from the same extras; later clicks
                // reuse that instance.
                if (signDialog == null) {
                    signDialog = new TodaySignDialog(TodaySignCardActivity.this, R.style.signSupplementDialog, directedToSupplement, seriesDays);
                }
                signDialog.checkSupplementSign();

            }
        };
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras default to not directed, seriesDays -1 and dialog shown.
            // createSupplementIntent puts no isShowDialog, so its dialog is built on open;
            // createDialogIntent puts no seriesDays, so that value becomes -1.
            directedToSupplement = intent.getBooleanExtra("isDirected2SignSupplement", false);
            seriesDays = intent.getIntExtra("seriesDays2Be", -1);
            showDialog = intent.getBooleanExtra("isShowDialog", true);
        } else {
            // With no intent, seriesDays is 0 rather than the -1 used for a missing extra, and
            // showDialog keeps its true default.
            seriesDays = 0;
        }

        if (showDialog)
            signDialog = new TodaySignDialog(this, R.style.signSupplementDialog, directedToSupplement, seriesDays);
    }

    public static Intent createSupplementIntent(Context context, boolean isDirectedToSign, int seriesDays) {
        Intent intent = new Intent(context, TodaySignCardActivity.class);
        intent.putExtra("isDirected2SignSupplement", isDirectedToSign);
        intent.putExtra("seriesDays2Be", seriesDays);
        return intent;
    }

    public static Intent createDialogIntent(Context context, boolean showDialog) {
        Intent intent = new Intent(context, TodaySignCardActivity.class);
        intent.putExtra("isShowDialog", showDialog);
        return intent;
    }


    @Override
    protected void setupActionBarListener() {
        super.setupActionBarListener();
        TextView textTitle = (TextView) findViewById(R.id.actionbar_txt_center);
        textTitle.setText("今日签到");
    }

    private void loadSignInfo() {
        String userId = AccountUtils.getUserId(this);
        // encryptStr is Utils.encryptString applied to the user id followed directly by NetEnv's
        // salt, so it differs from user to user.
        String encryptStr = Utils.encryptString(userId + NetEnv.getEncryptSalt());
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_um/score_system/getSignInfo")
                .putParams("userId", userId)
                .putParams("channelSource", "CS_APP_ANDROID")
                .putParams("encryptStr", encryptStr)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleSignInfo((JSONObject) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    public void handleSignInfo(JSONObject json, int id) {
                        Log.e("DevLog","getSignInfo: "+json);
                        if (json != null) {
                            // The two try blocks are independent. If beat or seriesDays is
                            // missing, the streak text is not set and ruleSeriesDays stays 0, yet
                            // the calendar is still filled from ruleArray and no reward is shown.
                            int ruleSeriesDays = 0;
                            try {
                                int beat = json.getInt("beat");
                                ruleSeriesDays = json.getInt("seriesDays");
                                showSeriesDays(ruleSeriesDays, beat);
                            } catch (JSONException e) {

                            }

                            try {
                                JSONArray jsonArray = json.getJSONArray("ruleArray");
                                ArrayList<SignCardInfoEntity> signCards = SignCardInfoEntity.parseJsonArray(jsonArray);
                                if (signCards != null && signCards.size() >= 1) {
                                    // The calendar receives the streak before the cap below is
                                    // applied, so it sees the full count.
                                    layoutCard.setSignCards(signCards, ruleSeriesDays);
                                    // the reward shown is capped at the eighth day's rule
                                    if (ruleSeriesDays > 8) {
                                        ruleSeriesDays = 8;
                                    }
                                    // The count becomes a zero-based index. For example, 3 days
                                    // picks signCards.get(2), 12 days is cut to 8 and picks index
                                    // 7, and 0 days shows no reward.
                                    if (ruleSeriesDays >= 1) {
                                        showReward(signCards.get(ruleSeriesDays - 1).getZenvetiaAmount());
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
    }

    /**
     * Html.fromHtml renders the two numbers in red (#ce0000), and the br tag splits the text into
     * two lines, with beat shown as a percentage.
     */
    private void showSeriesDays(int days, int beat) {
        StringBuilder builder = new StringBuilder();
        builder.append("连续签到<font color='#ce0000'> ");
        builder.append(days);
        builder.append(" </font>天<br/>您击败了<font color='#ce0000'> ");
        builder.append(beat);
        builder.append("% </font>的学员");
        tvDays.setText(Html.fromHtml(builder.toString()));
    }

    private void showReward(float zenvetiaAmount) {
        StringBuilder builder = new StringBuilder();
        // The int cast truncates rather than rounds, so 2.9 shows as "+2".
        builder.append("+").append((int) zenvetiaAmount);
        tvRMB.setText(builder.toString());
    }

    /**
     * Reissues the same request; each reply overwrites the streak, calendar and reward views.
     */
    public void reloadSignInfo() {
        loadSignInfo();
    }

    public void setActionVisible(boolean supplementable) {
        // GONE removes the button from the layout instead of leaving blank space.
        actionView.setVisibility(supplementable?View.VISIBLE: View.GONE);
    }
}
