/*
 * Lets a salesperson pick this month's flow target on a vertical ruler of 0 to 100 ticks, where
 * each tick is worth a unit in yuan taken from the intent. loadTarget fetches the stored target,
 * turns it into a tick and parks that tick in mLoadedScale. The ruler's scroll callback then moves
 * the pointer there on its next draw. Later scrolls update mScale and the shown amount, and
 * saveTarget posts mScale times the unit. Both requests are tagged with the activity and cancelled
 * in onDestroy.
 */
package com.zenvetia.usercenter.mypercentage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.mypercentage.entity.PercentageEvent;
import com.zenvetia.usercenter.mypercentage.widget.scaleview.BaseScaleView;
import com.zenvetia.usercenter.mypercentage.widget.scaleview.VerticalScaleScrollView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 本月目标：the salesperson sets this month's flow target on a ruler. Each tick is worth the unit
 * given to getIntent, in yuan. Saving posts a PercentageEvent so the commission page reloads.
 */
public class PercentageTargetActivity extends SwipeBackActivity {

    private static final String TARGET_UNIT = "target_unit";
    /**
     * The ruler runs from tick 0 to 100, so the highest target is 100 units: 1000000 yuan with the
     * default unit of 10000.
     */
    private static final int MAX_SCALE = 100;

    /**
     * Yuan per tick; a missing, zero or negative extra falls back to 10000.
     */
    private int mUnit;
    /**
     * The tick the pointer stands on, kept within 0..100; both the shown and the saved target are
     * derived from it.
     */
    private int mScale;
    /** The stored target's tick, waiting for the ruler's next draw to scroll to it; -1 when none waits. */
    private int mLoadedScale = -1;
    private TextView mTargetTv;
    private VerticalScaleScrollView mScaleView;

    /**
     * Built from the application context rather than the caller's.
     */
    public static Intent getIntent(int unit) {
        Intent intent = new Intent(BaseApplication.getContext(), PercentageTargetActivity.class);
        intent.putExtra(TARGET_UNIT, unit);
        return intent;
    }

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_percentage_target;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolBarTitle(getString(R.string.percentage_target_title));
        mUnit = getIntent().getIntExtra(TARGET_UNIT, 10000);
        if (mUnit <= 0) {
            mUnit = 10000;
        }
        mTargetTv = findViewById(R.id.percentage_target_value);
        mScaleView = findViewById(R.id.percentage_target_scale);
        mScaleView.setScale(0, MAX_SCALE);
        mScaleView.setOnScrollListener(new BaseScaleView.OnScrollListener() {
            @Override
            public void onScaleScroll(int scale) {
                // the ruler knows the tick its pointer stands on only once drawn: scroll from there
                if (mLoadedScale >= 0) {
                    mScaleView.scrollToScale(mLoadedScale);
                    mLoadedScale = -1;
                    return;
                }
                // Ticks the ruler reports outside 0..100 are clamped.
                mScale = Math.max(0, Math.min(scale, MAX_SCALE));
                showTarget();
            }
        });
        findViewById(R.id.percentage_target_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTarget();
            }
        });
        loadTarget();
    }

    private void showTarget() {
        // Multiplied as long so a large unit cannot overflow int: tick 25 with unit 10000 shows
        // ￥250000.
        mTargetTv.setText(String.format("￥%d", (long) mScale * mUnit));
    }

    /**
     * Reads the stored target. Errors, failure flags and a missing resultMessage are ignored,
     * which leaves the ruler at its first tick and the amount text as the layout set it.
     */
    private void loadTarget() {
        ZenvetiaOkHttp.post().tag(this)
                .url(NetEnv.getPercentageEnvDomain() + "percentage/selectTarget.do")
                .putParams("account", AccountUtils.getPhoneNum(this))
                .putParams("accountType", String.valueOf(1))
                .build().execute(new JSONObjectCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                if (!isActivityAlive() || response == null || response.optInt("flag") != 1) {
                    return;
                }
                JSONObject message = response.optJSONObject("resultMessage");
                if (message == null) {
                    return;
                }
                long target = message.optLong("target");
                // Integer division drops the part below one tick, and the result is capped at 100.
                // With unit 10000, a stored 255000 gives tick 25 and the 5000 left over is lost,
                // while 2000000 gives 100.
                mScale = (int) Math.min(MAX_SCALE, target / mUnit);
                showTarget();
                // Waits for onScaleScroll, which scrolls to it once the ruler draws again;
                // invalidate requests that draw.
                mLoadedScale = mScale;
                mScaleView.invalidate();
            }
        });
    }

    private void saveTarget() {
        // The saved target is always a whole number of ticks, computed in long as in showTarget.
        final long target = (long) mScale * mUnit;
        ZenvetiaOkHttp.post().tag(this)
                .url(NetEnv.getPercentageEnvDomain() + "percentage/saveTarget.do")
                .putParams("account", AccountUtils.getPhoneNum(this))
                .putParams("accountType", String.valueOf(1))
                .putParams("target", String.valueOf(target))
                .build().execute(new JSONObjectCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (isActivityAlive()) {
                    ToastUtil.showShort("网络连接错误");
                }
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                if (!isActivityAlive()) {
                    return;
                }
                // Only flag 1 counts as saved. Any other answer keeps the page open and shows the
                // server's rsdesp text, or the fixed failure text when it is missing.
                if (response != null && response.optInt("flag") == 1) {
                    ToastUtil.showShort("目标已保存");
                    EventBus.getDefault().post(new PercentageEvent());
                    finish();
                } else {
                    ToastUtil.showShort(response == null ? "保存失败" : response.optString("rsdesp", "保存失败"));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the load or save still pending, so no callback touches a closed page.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
