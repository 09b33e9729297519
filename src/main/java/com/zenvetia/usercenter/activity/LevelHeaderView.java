/*
 * Header view that shows the user's level. It inflates its layout into itself, shows the stored
 * grade as text, picks a background image by grade tier, and colours a row of five level circles
 * joined by six lines around that grade. It then fetches total and today's experience over the
 * network. The grade display is set synchronously during construction, while experience fills in
 * later from a callback that returns early if the hosting activity is finishing or destroyed. The
 * avatar loads each time the view is attached, and experience requests tagged with this view are
 * cancelled on detach.
 */
package com.zenvetia.usercenter.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.toolsfinal.coder.MD5Coder;

import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;
import com.zenvetia.usercenter.R;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LevelHeaderView extends RelativeLayout {

    private TextView tvLevel;
    private ImageView ivLevelBg;
    private TextView tvTotalExp;
    private TextView tvTodayExp;
    /**
     * Six connector lines but only five circles: lines[0..4] are styled with the circle of the
     * same index, and lines[5] changes only in the above-13 and grey cases of setColor.
     */
    private View[] lines;
    private TextView[] circles;
    private Context context;
    /**
     * The grade is held as a numeric string from account storage; setLevel parses it, so a value
     * that is not an integer makes Integer.parseInt throw from the constructor.
     */
    private String gradeCode;
    private ImageView avatar;

    public LevelHeaderView(Context context) {
        super(context);
        init(context);
    }

    public LevelHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LevelHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called by every constructor; both arrays must exist before initViews fills them.
     */
    public void init(Context context) {
        this.context = context;
        lines = new View[6];
        circles = new TextView[5];
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout to this view, so rootView is this
        // view itself.
        View rootView = inflater.inflate(R.layout.level_header_view, this);

        avatar = (ImageView) rootView.findViewById(R.id.level_avatar);
        ivLevelBg = (ImageView) rootView.findViewById(R.id.iv_level_bg);
        tvLevel = (TextView) rootView.findViewById(R.id.tv_level);
        tvTotalExp = (TextView) rootView.findViewById(R.id.tv_total_exp);
        tvTodayExp = (TextView) rootView.findViewById(R.id.tv_today_exp);
        lines[0] = rootView.findViewById(R.id.level_line_01);
        lines[1] = rootView.findViewById(R.id.level_line_02);
        lines[2] = rootView.findViewById(R.id.level_line_03);
        lines[3] = rootView.findViewById(R.id.level_line_04);
        lines[4] = rootView.findViewById(R.id.level_line_05);
        lines[5] = rootView.findViewById(R.id.level_line_06);
        circles[0] = (TextView) rootView.findViewById(R.id.level_circle_01);
        circles[1] = (TextView) rootView.findViewById(R.id.level_circle_02);
        circles[2] = (TextView) rootView.findViewById(R.id.level_circle_03);
        circles[3] = (TextView) rootView.findViewById(R.id.level_circle_04);
        circles[4] = (TextView) rootView.findViewById(R.id.level_circle_05);

        getAvatar();
        // Must be read before setLevel, which parses it.
        gradeCode = AccountUtils.getGradeCode(context);
        setLevel();
        // Starts the network request during construction; experience text is filled in later by
        // the callback.
        getExp();
    }

    private void getAvatar() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 60 dp converted to pixels (for example 120 px at density 2), used as both the width and
        // height of the circular avatar.
        int dimenstion50 = (int) Utils.dip2px(getContext(),60);
        // The avatar URI is built from the current user id, and the default avatar drawable shows
        // until the image loads.
        Uri uri = AccountUtils.getImageUriFromUserId(AccountUtils.getUserId(getContext()));
        ImageLoad.with(getContext()).load(uri)
                .setCircleCrop(true)
                .setPlaceholderId(R.drawable.button_avatar_default)
                .setOverride(dimenstion50, dimenstion50)
                .into(avatar);
    }

    private void getExp() {
        String userId = AccountUtils.getUserId(context);
        // Posts the user id together with the MD5 of that id joined with a fixed suffix; tagging
        // with this view lets onDetachedFromWindow cancel the request.
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_um/score_system/getUserCurrentAccount.action")
                .putParams("userId", userId)
                .putParams("encryptStr", MD5Coder.getMD5Code(userId + "YOUR_ENCRYPT_SALT"))
                .build()
                .execute(new JSONObjectCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.i("ykn", "onError: " + e.getMessage());
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // Returns early once the hosting activity is finishing or destroyed; a
                        // non-activity context always proceeds.
                        if (getContext() instanceof Activity) {
                            if (((Activity) getContext()).isFinishing() || ((Activity) getContext()).isDestroyed()) {
                                return;
                            }
                        }
                        Log.i("ykn", "onResponse: " + response);
                        // A null or key-less response leaves both experience texts unchanged.
                        if (response == null || response.length() < 1) {
                            return;
                        }
                        double totalExp = 0;
                        double todayExp = 0;
                        try {
                            // totalExperience is required: if it is absent, getDouble throws, the
                            // catch prints the trace, and neither text is set. todayExperience
                            // stays 0 when missing.
                            totalExp = response.getDouble("totalExperience");
                            if (response.has("todayExperience")) {
                                todayExp = response.getDouble("todayExperience");
                            }

                            setExp(totalExp, todayExp);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                });
    }

    private void setExp(double totalExp, double todayExp) {
        // Values are truncated to int, so 12.9 shows as 12.
        tvTotalExp.setText(context.getString(R.string.level_total_exp, (int) totalExp));
        tvTodayExp.setText(context.getString(R.string.level_today_exp, (int) todayExp));
    }

    private void setLevel() {
        tvLevel.setText(context.getString(R.string.mine_grade_code, gradeCode));
        // Tiers: grade up to 5 (including zero or negative) uses the first background, 6 to 10 the
        // second, and above 10 the third.
        int grade = Integer.parseInt(gradeCode);

        if (grade <= 5) {
            ivLevelBg.setBackgroundResource(R.drawable.new_level_01);
        } else if (grade > 5 && grade <= 10) {
            ivLevelBg.setBackgroundResource(R.drawable.new_level_02);
        } else if (grade > 10) {
            ivLevelBg.setBackgroundResource(R.drawable.new_level_03);
        }

        setColor(grade);
    }

    /**
     * Shows a window of five levels centred on the grade: circle i displays grade + i - 2, so
     * grade 3 gives 1, 2, 3, 4, 5.
     */
    private void setColor(int grade) {
        for (int i = 0; i < circles.length; i++) {
            int code = 0;
            if (i == 0) {
                code = grade - 2;
            }
            if (i == 1) {
                code = grade - 1;
            }
            if (i == 2) {
                code = grade;
                // Grade 0 also hides lines[2] and grade 1 hides lines[1]. This is in addition to
                // the circles with negative codes, which the else branch below hides along with
                // their lines.
                if (code == 0) {
                    lines[2].setVisibility(GONE);
                }
                if (code == 1) {
                    lines[1].setVisibility(GONE);
                }
                // Above grade 13 the last circle's code exceeds 15, so the trailing lines[5] is
                // hidden.
                if (code > 13) {
                    lines[5].setVisibility(GONE);
                }
            }
            if (i == 3) {
                code = grade + 1;
            }
            if (i == 4) {
                code = grade + 2;
            }

            circles[i].setText(context.getString(R.string.level_bg_text, code));

            // Colour tier by code: 0 to 5 blue, 6 to 10 yellow, 11 to 15 red. Codes outside 0..15
            // hide both the circle and its line; for example, grade 14 yields codes 12..16, so
            // circle 4 is hidden.
            if (code >= 0 && code <= 5) {
                circles[i].setBackgroundResource(R.drawable.level_circle_blue_bg);
                lines[i].setBackgroundColor(Color.parseColor("#6FC0FC"));
            } else if (code > 5 && code <= 10) {
                circles[i].setBackgroundResource(R.drawable.level_circle_yellow_bg);
                lines[i].setBackgroundColor(Color.parseColor("#FFA748"));
            } else if (code > 10 && code <= 15) {
                circles[i].setBackgroundResource(R.drawable.level_circle_red_bg);
                lines[i].setBackgroundColor(Color.parseColor("#CE0000"));
            } else {
                circles[i].setVisibility(GONE);
                lines[i].setVisibility(GONE);
            }

            if (code > grade) {
                circles[i].setBackgroundResource(R.drawable.level_circle_gray_bg);
                circles[i].setTextColor(Color.parseColor("#999999"));
                lines[i].setBackgroundColor(Color.parseColor("#DFDFDF"));
                lines[5].setBackgroundColor(Color.parseColor("#DFDFDF"));
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels any experience request still tagged with this view.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
