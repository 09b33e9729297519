/*
 * Collects a user's area, education and study goals after login and posts them to the server
 * before opening the home screen. onCreate starts a location lookup, fills the area from the
 * stored account, fetches the province list in the background and builds two grid lists. Their
 * adapters call back into onOptionSelected for the single-choice education list and
 * onOptionsChanged for the multi-choice goal list. Each of these callbacks, and the province
 * picker, updates a flag and re-runs updateSubmitButton, which enables the button only when an
 * area, an education and at least one goal are set. Pressing it sends the choices, and a success
 * response records the bind flag in preferences and moves to home.
 */
package com.zenvetia.staffapp.ui.launching;

import com.zenvetia.core.util.PreferenceUtil;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.Province;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.customview.pickerView.OnePickerDialog;
import com.zenvetia.staffapp.ui.customview.pickerViewWheelAdapter.AbstractWheelTextAdapter;
import com.zenvetia.staffapp.main.home.HomeActivity;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.staffapp.util.LocationInfo;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WxLoginUserInfoSetting extends BaseActivity implements View.OnClickListener, OnUserInfoSettingItemListener {

    /**
     * Shows either the chosen province name or the placeholder; its text is what gets submitted as
     * the location.
     */
    @BindView(R.id.tv_area)
    TextView tvArea;

    @BindView(R.id.rl_area_select)
    RelativeLayout rlAreaSelect;

    //学历
    @BindView(R.id.mRvSingle)
    RecyclerView mRecyclerViewSingle;
    private CertificateAdapter certificateAdapter;
    private String[] certificateOptions;

    //学习目标
    @BindView(R.id.mRvMulti)
    RecyclerView mRecyclerViewMulti;
    private LearningTargetAdapter learningTargetAdapter;
    private String[] learningTargetOptions;

    @BindView(R.id.btn_begin_study)
    Button btnBeginStudy;

    /**
     * Starts empty and is replaced only by a non-null server response; the picker refuses to open
     * while it is empty.
     */
    private List<Province> provinces = new ArrayList<Province>();
    private int selectedAreaId;

    /**
     * areaSelected, educationSelected and noStudyGoal together gate the submit button.
     */
    private boolean areaSelected;
    private boolean educationSelected;
    /**
     * True when at least one study goal is checked, as set by onOptionsChanged from the inverted
     * result of noneChecked.
     */
    private boolean noStudyGoal;

    private String education;
    /**
     * Stays null until the multi-choice adapter first reports; the button cannot be enabled before
     * then, so submit never joins a null array.
     */
    private boolean[] studyGoalChecked;

    private LocationInfo locationInfo;
    /**
     * Column count for both grids, settled by initSpanCount before either list is built.
     */
    private int spanCount = 3;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_info_setting);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initLocation();
        initActionBar();
        bindClickListeners();
        initAreaFromAccount();

        // Must run before the two list setups because both read spanCount when creating their grid
        // managers and decorations.
        initSpanCount();
        setupCertificateList();
        setupLearningTargetList();
    }

    private void initSpanCount() {
        int showWidth = (int) Utils.dip2px(this, 360.0F);
        int screenWidth = Utils.getScreenWidth(this);
        Log.i("dbg", "width: " + showWidth + "\nscreenWidth:" + screenWidth);
        // Compares the screen width with 360dp converted to pixels; for example, if the conversion
        // gives 1080 and the screen is 720 pixels wide, the grids get 2 columns, otherwise 3.
        if(screenWidth>=showWidth){
            spanCount = 3;
        }else {
            spanCount = 2;
        }
    }

    /**
     * 学历
     */
    private void setupCertificateList() {
        certificateOptions = getResources().getStringArray(R.array.certificate_options);
        GridLayoutManager layoutManager = new GridLayoutManager(WxLoginUserInfoSetting.this, spanCount, GridLayoutManager.VERTICAL, false);
        mRecyclerViewSingle.setLayoutManager(layoutManager);
        certificateAdapter = new CertificateAdapter(WxLoginUserInfoSetting.this, certificateOptions);
        certificateAdapter.setListener(this);
        mRecyclerViewSingle.setAdapter(certificateAdapter);
        mRecyclerViewSingle.addItemDecoration(new CustomItemDecoration());
    }

    /**
     * Adds 15dp below every item whose position is below the certificate options count minus
     * spanCount.
     */
    class CustomItemDecoration extends RecyclerView.ItemDecoration{
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int postion = parent.getChildAdapterPosition(view);
            // With 6 certificate options and 3 columns, positions 0 to 2 get the bottom margin and
            // positions 3 to 5 do not; the cutoff uses the certificate count for the learning
            // target list too.
            if(postion<certificateOptions.length-spanCount){//最后一行不需要底边距
                outRect.bottom = (int) Utils.dip2px(WxLoginUserInfoSetting.this, 15.0F);
            }
        }
    }

    /**
     * 学习目标
     */
    private void setupLearningTargetList() {
        learningTargetOptions = getResources().getStringArray(R.array.learning_target_options);
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount, GridLayoutManager.VERTICAL, false);
        mRecyclerViewMulti.setLayoutManager(layoutManager);
        learningTargetAdapter = new LearningTargetAdapter(this, learningTargetOptions);
        learningTargetAdapter.setOnItemSettingListener(this);
        mRecyclerViewMulti.setAdapter(learningTargetAdapter);
        mRecyclerViewMulti.addItemDecoration(new CustomItemDecoration());
    }

    @Override
    public void onOptionSelected(int position) {
        // Marks the tapped education as the adapter's single selection, redraws the list and
        // stores its text for submitUserInfo.
        trackEducationClick(position);
        certificateAdapter.setSelectedPosition(position);
        certificateAdapter.notifyDataSetChanged();
        educationSelected = true;
        updateSubmitButton();
        // Assigned after the button refresh, which works because education is only read when the
        // button is pressed.
        education = certificateOptions[position];
    }

    private void trackEducationClick(int position) {
        // Positions 0 to 5 map to statistic events; any other position records nothing.
        switch (position){
            case 0:
                UserActionStatisticUtil.recordAction(this,"education_less_highschool","userinfo_page",-1);
                break;
            case 1:
                UserActionStatisticUtil.recordAction(this,"education_highschool","userinfo_page",-1);
                break;
            case 2:
                UserActionStatisticUtil.recordAction(this,"education_zhi_highschool","userinfo_page",-1);
                break;
            case 3:
                UserActionStatisticUtil.recordAction(this,"education_juniorcollege","userinfo_page",-1);
                break;
            case 4:
                UserActionStatisticUtil.recordAction(this,"education_college","userinfo_page",-1);
                break;
            case 5:
                UserActionStatisticUtil.recordAction(this,"education_highercollege","userinfo_page",-1);
                break;
        }
    }

    @Override
    public void onOptionsChanged(boolean[] mSelectedState) {
        // Stores the reference passed in; joinCheckedGoals reads it at submit time.
        studyGoalChecked = mSelectedState;
        noStudyGoal = !noneChecked(mSelectedState);
        updateSubmitButton();
    }

    /**
     * Appends each checked option's text followed by a comma, so checking options 0 and 2 of A, B,
     * C yields "A,C,"; with none checked it returns an empty string.
     */
    private String joinCheckedGoals(boolean[] mSelectedState) {
        StringBuilder studyGoal = new StringBuilder();
        for (int i = 0; i < mSelectedState.length; i++) {
            if (mSelectedState[i]) {
                studyGoal.append(learningTargetOptions[i] + ",");
            }
        }
        return studyGoal.toString();
    }

    private void updateSubmitButton() {
        // All three flags must be true; the background image is swapped along with the enabled
        // state so the look matches.
        if (areaSelected && educationSelected && noStudyGoal) {
            btnBeginStudy.setEnabled(true);
            btnBeginStudy.setBackgroundResource(R.mipmap.launching_btn_completed_able);
        } else {
            btnBeginStudy.setEnabled(false);
            btnBeginStudy.setBackgroundResource(R.mipmap.launching_btn_completed_unable);
        }
    }

    /**
     * Also returns true for an empty array, since the loop then finds no checked entry.
     */
    private boolean noneChecked(boolean[] mSelectedState) {
        boolean noneChecked = true;
        for (int i = 0; i < mSelectedState.length; i++) {
            if (mSelectedState[i]) {
                noneChecked = false;
                break;
            }
        }
        return noneChecked;
    }

    private void bindClickListeners() {
        rlAreaSelect.setOnClickListener(this);
        btnBeginStudy.setOnClickListener(this);
    }

    private void initLocation() {
        locationInfo = new LocationInfo(WxLoginUserInfoSetting.this);
        locationInfo.startLocating();
    }

    private void initActionBar() {
        customActionBar.findViewById(R.id.tv_action_back).setVisibility(View.GONE);
        TextView tvActionTitle = (TextView) customActionBar.findViewById(R.id.tv_action_title);
        tvActionTitle.setText(getString(R.string.userinfo_completed));
    }

    /**
     * A stored province name counts as a chosen area; otherwise the placeholder is shown and the
     * area flag stays false until the picker is used.
     */
    private void initAreaFromAccount() {
        String provinceName = AccountUtils.getProvinceName(this);
        if (!TextUtils.isEmpty(provinceName)) {
            areaSelected = true;
            tvArea.setText(provinceName);
        } else {
            areaSelected = false;
            tvArea.setText(getString(R.string.area_select));
        }
        // The province list is fetched in both cases, so the user can still change a pre-filled
        // area.
        loadProvinces();
    }

    private void loadProvinces() {
        ZenvetiaOkHttp.get()
                .url("mobile_uc/my_gift/getAllProvince.action")
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(JSONArray resultJson, int id) {
                        Log.i("dbg", "getAllProvince: " + resultJson);
                        // A null result keeps the current list; onError only runs the default
                        // callback, so a failed request leaves the list empty.
                        if (resultJson != null) {
                            provinces = Province.parseJSONArray(resultJson);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_area_select:
                UserActionStatisticUtil.recordAction(this,"region","userinfo_page",-1);
                // Returns without a picker when provinces are not loaded yet or the activity is
                // finishing; the statistic is still recorded.
                if (provinces == null || provinces.size() == 0 || isFinishing()) {
                    return;
                } else {
                    showProvincePicker();
                }
                break;
            case R.id.btn_begin_study:
                UserActionStatisticUtil.recordAction(this,"all_confirm","userinfo_page",-1);
                // Area is the label text, which holds a province name whenever the button is
                // enabled, because areaSelected requires one.
                String area = tvArea.getText().toString();
                String studyGoal = joinCheckedGoals(studyGoalChecked);
                submitUserInfo(area, studyGoal);
                break;
            default:
                break;

        }
    }

    private void submitUserInfo(String area, String studyGoal) {
        Log.i("dbg", "location: " + area + "\teducation:" + education + "\tstudyGoal:" + studyGoal);
        // Sends the user id, area text, education and joined goals as post parameters.
        ZenvetiaOkHttp.post()
                .url("http://wx.example/loginBind/addUserLoginBindInfo")
                .putParams("userId", AccountUtils.getIntUserId(this))
                .putParams("location", area)
                .putParams("education", education)
                .putParams("studyGoal", studyGoal)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(JSONObject json, int id) {
                        Log.i("dbg", "addUserLoginBindInfo: " + json);
                        if (json != null) {
                            try {
                                int resultResponse = json.getInt("rs");
                                // An rs of 1 means success: the bind flag is saved, then home
                                // opens and this screen closes. Any other rs shows the server's
                                // resultMessage as a toast. A null body or a JSON error leaves the
                                // user here with nothing shown.
                                if (resultResponse == 1) {
                                    PreferenceUtil.getInstance(WxLoginUserInfoSetting.this).saveInt("isExistLoginBindInfo", 1);
                                    startActivity(new Intent(WxLoginUserInfoSetting.this, HomeActivity.class));
                                    finish();
                                } else {
                                    String message = json.getString("resultMessage");
                                    ToastUtil.showShort(message);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.showShort("提交失败，请重试");
                    }
                });
    }

    private void showProvincePicker() {
        // The adapter reads provinces on demand, so its count and labels follow the list as it
        // stands when the picker opens.
        AbstractWheelTextAdapter adapter = new AbstractWheelTextAdapter(this, R.layout.province_pickerview_item) {
            @Override
            protected CharSequence getItemText(int index) {
                return provinces.get(index).getAreaName();
            }

            @Override
            public int getItemsCount() {
                return provinces.size();
            }
        };
        // Opens on index 0; picking sets the label, stores the area id and marks the area chosen
        // before refreshing the button.
        OnePickerDialog dialog = new OnePickerDialog(this, adapter, 0, new OnePickerDialog.onSelectListener() {
            @Override
            public void onSelected(AbstractWheelTextAdapter adapter, int position) {
                UserActionStatisticUtil.recordAction(WxLoginUserInfoSetting.this,"region_choice","userinfo_page",-1);
                tvArea.setText(provinces.get(position).getAreaName());
                selectedAreaId = Integer.parseInt(provinces.get(position).getAreaId());
                areaSelected = true;
                updateSubmitButton();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the locating started in initLocation.
        if (locationInfo != null) {
            locationInfo.stopLocating();
        }
    }

    /**
     * Back does nothing here, so the user leaves only through a successful submit.
     */
    @Override
    public void onBackPressed() {

    }

}
