/*
 * Lets the user redeem a welfare code inside MyWelfareActivity. Typing enables the receive button
 * only while the field is non-empty. A click logs a statistic and checks that the text is exactly
 * six digits; if it is, the code is posted with the logged-in user's id. A reply with rs "1" makes
 * the activity switch to its welfare list; otherwise the reply's resultMessage, or a fixed failure
 * message, goes to T.showMessage.
 */
package com.zenvetia.staffapp.ui.setting;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;

import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WelfareCodeFragment extends Fragment implements TextWatcher,View.OnClickListener,View.OnFocusChangeListener{

    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.btn_receive)
    Button btnReceive;

    /**
     * Set in onAttach; every handler here relies on it for context, the user id and navigation.
     */
    private MyWelfareActivity activity;
    /**
     * Filled by isCodeValid, so it holds the last text checked; submitWelfareCode sends that
     * value.
     */
    private String welfareCode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a MyWelfareActivity host is stored; any other host leaves activity unchanged.
        if (context instanceof MyWelfareActivity){
            activity = (MyWelfareActivity) context;
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Casts without a check, so a host of another type throws ClassCastException here.
        this.activity = (MyWelfareActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receive_welfare_code,container,false);
        // Views must be bound before bindListeners, which uses etCode and btnReceive directly.
        ButterKnife.bind(this,view);
        bindListeners();
        return view;
    }

    private void bindListeners() {
        etCode.addTextChangedListener(this);
        etCode.setOnFocusChangeListener(this);
        btnReceive.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // An empty field greys out and disables the button, so onClick only runs with some text
        // entered.
        if (s != null && s.length() > 0){
            btnReceive.setBackgroundResource(R.drawable.bg_btn_green);
            btnReceive.setEnabled(true);
        } else {
            btnReceive.setBackgroundResource(R.drawable.bg_btn_disabled);
            btnReceive.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        UserActionStatisticUtil.recordAction(activity, "click_recieve", "Welfarepage",
                AccountUtils.getUserId(activity));
        // isCodeValid also stores the text in welfareCode, which submitWelfareCode reads, so the
        // check must come first.
        if (isCodeValid()){
            submitWelfareCode();
        } else {
            T.showTip(activity, activity.getString(R.string.hint_welfare_code_wrong));
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            UserActionStatisticUtil.recordAction(activity, "input_welfarecode", "Welfarepage",
                    AccountUtils.getUserId(activity));
        }
    }

    private void submitWelfareCode() {
        ZenvetiaOkHttp.newPostFormBuilder().url("mobile_uc/welfare/addWelfareRecord")
                .putParams("userId", AccountUtils.getIntUserId(activity))
                .putParams("welfareCode", (Object) welfareCode)
                .build().execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((JSONObject) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        T.showMessage((Context) activity, (CharSequence) "请求失败，请稍后重试");
                    }

                    public void handleResponse(JSONObject jsonObject, int id) {
                        Log.i("dev", "addWelfareRecord: " + jsonObject);
                        if (jsonObject != null) {
                            try {
                                // rs is compared as a string, so both "1" and a numeric 1 in the
                                // JSON match through getString.
                                if ("1".equals(jsonObject.getString("rs"))) {
                                    activity.showWelfareListFragment();
                                } else {
                                    String errorMsg = jsonObject.getString("resultMessage");
                                    T.showMessage((Context) activity, (CharSequence) errorMsg);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                T.showMessage((Context) activity, (CharSequence) "请求失败，请稍后重试");

                            }
                        }
                    }
                });
    }

    private boolean isCodeValid() {
        welfareCode = etCode.getText().toString();
        // matches() requires the whole text to fit: "123456" passes, while "12345", "1234567" and
        // "12a456" fail.
        return Pattern.compile("\\d{6}").matcher(welfareCode).matches();
    }
}
