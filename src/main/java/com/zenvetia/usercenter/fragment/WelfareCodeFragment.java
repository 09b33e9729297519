/*
 * Lets the user type a welfare code and redeem it. The text watcher enables the receive button
 * while the field has text. A click logs a statistics event, checks that the code is exactly six
 * digits, and if it is, posts it with the user id. On success the host MyWelfareActivity is told
 * to show the welfare list; otherwise the server's message or a generic failure text is shown as a
 * toast. Focus gains on the input are logged too, and onDestroy cancels requests tagged with this
 * fragment.
 */
package com.zenvetia.usercenter.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.activity.MyWelfareActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WelfareCodeFragment extends Fragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {
    @BindView(R.id.et_input_code)
    EditText etCode;
    @BindView(R.id.btn_receive)
    Button btnReceive;
    /**
     * The host activity. User id lookups, statistics logging and the switch to the list all go
     * through it.
     */
    private MyWelfareActivity act;
    /**
     * Set by checkCodeValidity and read by addWelfareRecord, so validation must run before the
     * request is built.
     */
    private String code;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof MyWelfareActivity){
            act = (MyWelfareActivity) context;
        }
    }

    /**
     * The platform Fragment also delivers this older form of the attach callback, and it assigns
     * act as well.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        act = (MyWelfareActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching to it, so the root layout parameters
        // from the XML apply.
        View view = inflater.inflate(R.layout.fragment_welfare_code,container,false);
        ButterKnife.bind(this,view);
        // Listeners need the bound views, so this step has to follow bind.
        setListeners();
        return view;
    }

    private void setListeners(){
        etCode.addTextChangedListener(this);
        etCode.setOnFocusChangeListener(this);
        btnReceive.setOnClickListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text enables the button and clearing the field disables it again. Before the first
        // edit, the button keeps the state the layout gives it.
        if(s != null && s.length() > 0){
            btnReceive.setBackgroundResource(R.drawable.welfare_btn_bg_enable);
            btnReceive.setEnabled(true);
        }else {
            btnReceive.setBackgroundResource(R.drawable.welfare_btn_bg_unenable);
            btnReceive.setEnabled(false);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        // The click is logged before validation, so rejected codes are counted too.
        UserActionStatisticUtil.recordAction(act,"click_recieve","Welfarepage",AccountUtils.getUserId(act));
        // Example: "123456" passes and is sent. "12345" or "12a456" shows the error tip and sends
        // nothing.
        if(checkCodeValidity()){
            addWelfareRecord();
        }else {
            ToastUtil.showShort(R.string.welfare_code_error_tips);

        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus gains are logged, not focus losses.
        if(hasFocus){
            UserActionStatisticUtil.recordAction(act,"input_welfarecode","Welfarepage",AccountUtils.getUserId(act));
        }
    }

    private void addWelfareRecord(){
        ZenvetiaOkHttp.post()
                .tag(this)
                .url("mobile_uc/welfare/addWelfareRecord")
                .putParams("userId", AccountUtils.getIntUserId(act))
                .putParams("welfareCode",code)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if(getActivity() != null
                                && !getActivity().isDestroyed()
                                && !getActivity().isFinishing() && !isDetached()){
                            ToastUtil.showShort("请求失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if(getActivity() != null
                                && !getActivity().isDestroyed()
                                && !getActivity().isFinishing() && !isDetached()){
                            Log.i("ykn", "addWelfareRecord: " + response);
                            if(response != null){
                                try {
                                    String rs = response.getString("rs");
                                    // An rs of "1" means the record was added, and the host swaps
                                    // in the welfare list. Any other value shows the server's
                                    // resultMessage as a toast.
                                    if("1".equals(rs)){
                                        act.initWelfareListFragment();
                                    }else {
                                        String resultMessage = response.getString("resultMessage");
                                        ToastUtil.showShort(resultMessage);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtil.showShort("请求失败，请稍后重试");
                                }
                            }
                        }
                    }
                });
    }

    // A valid welfare code is exactly six digits
    private boolean checkCodeValidity(){
        code = etCode.getText().toString();
        // matches() requires the whole string to fit, so "1234567" fails even though it contains
        // six digits. The pattern is compiled again on every check.
        String regex = "\\d{6}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(code);
        return matcher.matches();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any request still pending under this fragment's tag.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
