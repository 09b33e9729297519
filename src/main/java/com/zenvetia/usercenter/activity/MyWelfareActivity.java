/*
 * Welfare screen, opened through its router path, that asks the server whether the current user
 * has obtained welfare. It then shows one of two fragments in the content area:
 * WelfareListFragment when rs is "1", and WelfareCodeFragment otherwise. Callbacks return early
 * once the activity is no longer alive, and requests tagged with the activity are cancelled in
 * onDestroy.
 */
package com.zenvetia.usercenter.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.fragment.WelfareCodeFragment;
import com.zenvetia.usercenter.fragment.WelfareListFragment;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers this activity with ARouter under this path so it can be opened by route.
 */
@Route(path = "/usecenter/mywelfareactivity")
public class MyWelfareActivity extends SwipeBackActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_welfare);
        super.onCreate(savedInstanceState);

        initTitle();
        checkObtainWelfare();
    }

    private void checkObtainWelfare() {
        // Posts the user id as an int, tagged with this activity for cancellation in onDestroy.
        ZenvetiaOkHttp.post()
                .tag(MyWelfareActivity.this)
                .url("mobile_uc/welfare/checkObtainWelfare")
                .putParams("userId", AccountUtils.getIntUserId(this))
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (isActivityAlive()) {
                            ToastUtil.showShort("请求失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        Log.i("ykn", "checkObtainWelfare: " + response);
                        // A response arriving after the activity is gone is ignored, so no
                        // fragment is committed then; a null response shows nothing.
                        if (!isActivityAlive()) {
                            return;
                        }
                        if (response == null) {
                            return;
                        }

                        try {
                            // A missing rs key throws and ends in the failure toast; any value
                            // other than "1", including an empty one, selects WelfareCodeFragment.
                            String rs = response.getString("rs");
                            if ("1".equals(rs)) {
                                initWelfareListFragment();
                            } else {
                                initWelfareCodeFragment();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showShort("请求失败，请稍后重试");
                        }
                    }
                });
    }

    private void initTitle() {
        TextView tvTitle = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        tvTitle.setText(getString(R.string.my_welfare_title));
    }

    private void initWelfareCodeFragment() {
        if (isFinishing()) {
            return;
        }

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        WelfareCodeFragment fragment = new WelfareCodeFragment();
        // Replacing the contents of fl_content keeps only one of the two fragments shown; the tag
        // tells them apart.
        transaction.replace(R.id.fl_content, fragment, "code");
        // commitAllowingStateLoss lets the commit go through even if the callback arrives after
        // the activity saved its state, where a plain commit would throw.
        transaction.commitAllowingStateLoss();

    }

    public void initWelfareListFragment() {
        if (isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        WelfareListFragment fragment = new WelfareListFragment();
        transaction.replace(R.id.fl_content, fragment, "list");
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the welfare check still tagged with this activity.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
