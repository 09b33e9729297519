/*
 * Decides which welfare fragment to show. On create it posts the user id to a check endpoint. If
 * the JSON field rs is the string "1" it shows WelfareListFragment; otherwise it shows
 * WelfareCodeFragment. Both use replace on the same container, so a later call swaps one for the
 * other. Network errors and missing fields show a toast and leave the container empty.
 */
package com.zenvetia.staffapp.ui.setting;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWelfareActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(2130968675);
        super.onCreate(savedInstanceState);
        initActionBarTitle();
        loadWelfareStatus();
    }

    private void loadWelfareStatus() {
        ZenvetiaOkHttp.newPostFormBuilder()
                .url("mobile_uc/welfare/checkObtainWelfare")
                .putParams("userId", AccountUtils.getIntUserId(this))
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleWelfareStatus((JSONObject) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        T.show(MyWelfareActivity.this,"请求失败，请稍后重试");
                    }
                    public void handleWelfareStatus(JSONObject result, int id) {
                        Log.i("MyWelfare","checkObtainWelfare: " + result);
                        // A null result shows neither a fragment nor a toast.
                        if(result != null)
                        try {
                            // Any other value, such as "0", selects the code fragment. A missing
                            // rs field makes getString throw, which leads to the toast below.
                            if("1".equals(result.getString("rs")))
                                showWelfareListFragment();
                            else
                                showWelfareCodeFragment();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            T.show(MyWelfareActivity.this,"请求失败，请稍后重试");
                        }
                    }
                });
    }

    private void initActionBarTitle(){
        TextView title = (TextView) customActionBar.findViewById(2131690296);
        title.setText(getString(2131231105));
    }

    private void showWelfareCodeFragment(){
        // The response can arrive after the activity has begun finishing, so no transaction is
        // started then. commitAllowingStateLoss lets the commit go through even after state has
        // been saved.
        if(!isFinishing()){
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            WelfareCodeFragment codeFragment = new WelfareCodeFragment();
            transaction.replace(2131690064, codeFragment,"code");
            transaction.commitAllowingStateLoss();
        }
    }

    public void showWelfareListFragment(){
        if(!isFinishing()){
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            WelfareListFragment welfareListFragment = new WelfareListFragment();
            transaction.replace(2131690064, welfareListFragment,"list");
            transaction.commitAllowingStateLoss();
        }
    }
}
