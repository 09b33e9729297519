/*
 * Collects a shipping address for a gift order and sends it through MyGiftPresenter. onCreate
 * reads the gift passed in the intent extra "giftInfo" and fills the read-only labels. It then
 * attaches three text watchers that together keep the submit button enabled only while the
 * recipient, area and detail address fields are all non-empty. Tapping the area row opens a
 * province and city picker, whose list comes from the presenter the first time and afterwards from
 * JSON cached through AccountUtils. The picker sets provinceId and cityId, which submit sends with
 * the trimmed name and address after length checks; success shows a toast and closes the screen.
 */
package com.zenvetia.staffapp.ui.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.City;
import com.zenvetia.staffapp.entity.County;
import com.zenvetia.core.greendao.entity.MyGiftEntity;
import com.zenvetia.staffapp.entity.Province;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.customview.pickerView.CityPickerDialog;
import com.zenvetia.staffapp.ui.setting.MyGiftPresenter;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class FillUpAddressActivity extends BaseActivity implements MyGiftPresenter.OnMyGiftListener {
    @BindView(R.id.tv_gift_name)
    TextView tvGiftName;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_course_num)
    TextView tvCourseNum;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.et_area)
    EditText etArea;
    @BindView(R.id.text_dialog_tips)
    TextView textDialogTips;
    @BindView(R.id.btn_submit)
    Button btnSubmit;
    /**
     * Created after the views are bound and given this activity as its listener, so
     * onProvincesLoaded, onAddressSaved and onError arrive here.
     */
    private MyGiftPresenter presenter;
    /**
     * Reassigned in loadGiftInfo, where it becomes null when the intent carries no "giftInfo"
     * extra.
     */
    private MyGiftEntity giftEntity = new MyGiftEntity();
    //礼品名称
    private String giftName;
    //课程名称
    private String packageName;
    //课程编号
    private String serialNo;
    /**
     * Province tree for the picker, taken from the cached JSON or from onProvincesLoaded; null
     * until the area row is first tapped.
     */
    private List<Province> provinces;
    //订单详情号
    private int ordDetailId = -1;
    //省份id
    private int provinceId;
    //城市id
    private int cityId;
    //是否填写了收件人标识
    private boolean nameFilled;
    //是否填写了地区标识
    private boolean areaFilled;
    //是否填写了详细地址标识
    private boolean addressFilled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fill_in_address);
        super.onCreate(savedInstanceState);
        // Binding must come before initViews and addTextWatchers, which use the bound views, and
        // initViews reads the fields that loadGiftInfo sets.
        ButterKnife.bind(this);
        loadGiftInfo();
        initViews();
        presenter=new MyGiftPresenter(this);
        presenter.setOnMyGiftListener(this);
        addTextWatchers();
    }

    private void loadGiftInfo() {
        giftEntity = getIntent().getParcelableExtra("giftInfo");
        Log.i("ykn","getGiftInfo: "+giftEntity);
        if(giftEntity!=null){
            giftName = giftEntity.getGiftName();
            packageName = giftEntity.getPackageName();
            serialNo = giftEntity.getSerialNo();
            // Without the extra, the three strings stay null and ordDetailId keeps -1, which is
            // what saveGiftAddress then receives.
            ordDetailId = giftEntity.getOrdDetailId();
        }
    }

    private void initViews() {
        TextView tvTitle = (TextView) customActionBar.findViewById(R.id.tv_action_center);
        tvTitle.setText(getString(R.string.fill_in_address));
        tvGiftName.setText(giftName);
        tvCourseName.setText(packageName);
        tvCourseNum.setText(serialNo);
        tvUserPhone.setText(AccountUtils.getPhoneNum(FillUpAddressActivity.this));
    }

    /**
     * The button is recomputed only in afterTextChanged, after onTextChanged has updated the flag
     * for the edited field. For example, with a name and an address typed but the area empty, the
     * button stays disabled until the picker writes into etArea, whose watcher then enables it.
     */
    private void addTextWatchers() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any character, whitespace included, counts as filled; trimming happens only at
                // submit, so a name of three spaces enables the button but then fails
                // validateInput.
                if (s != null && s.length() > 0) {
                    nameFilled = true;
                } else {
                    nameFilled = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (nameFilled && areaFilled && addressFilled) {
                    btnSubmit.setEnabled(true);
                    btnSubmit.setBackgroundColor(Color.parseColor("#ce0000"));
                } else {
                    btnSubmit.setEnabled(false);
                    btnSubmit.setBackgroundColor(Color.parseColor("#eb9999"));
                }
            }
        });

        etArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // etArea is filled by the picker's setText, which also fires this watcher.
                if (s != null && s.length() > 0) {
                    areaFilled = true;
                } else {
                    areaFilled = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (nameFilled && areaFilled && addressFilled) {
                    btnSubmit.setEnabled(true);
                    btnSubmit.setBackgroundColor(Color.parseColor("#ce0000"));
                } else {
                    btnSubmit.setEnabled(false);
                    btnSubmit.setBackgroundColor(Color.parseColor("#eb9999"));
                }
            }
        });

        etAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    addressFilled = true;
                } else {
                    addressFilled = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (nameFilled && areaFilled && addressFilled) {
                    btnSubmit.setEnabled(true);
                    btnSubmit.setBackgroundColor(Color.parseColor("#ce0000"));
                } else {
                    btnSubmit.setEnabled(false);
                    btnSubmit.setBackgroundColor(Color.parseColor("#eb9999"));
                }
            }
        });
    }

    @OnClick({R.id.btn_submit, R.id.ll_address_area})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                //提交信息
                String name = etName.getText().toString().trim();
                String address = etAddress.getText().toString().trim();
                String area = etArea.getText().toString().trim();
                // Only name and address lengths are checked; a failed check shows a dialog instead
                // of calling the presenter.
                if(validateInput(name,address)){
                    presenter.saveGiftAddress(ordDetailId,name,provinceId,cityId,address);
                }
                break;
            case R.id.ll_address_area:
                //显示省市选择器
                String addressInfo = AccountUtils.getAddressInfo(FillUpAddressActivity.this);
                // With an empty cache the list is requested from the presenter and arrives in
                // onProvincesLoaded; later taps parse the saved JSON with Gson.
                if(TextUtils.isEmpty(addressInfo)){
                    presenter.loadProvinces();
                }else{
                    provinces = new Gson()
                            .fromJson(addressInfo, new TypeToken<List<Province>>() {}.getType());
                    showCityPicker();
                }
                break;
            default:
                break;
        }
    }

    private boolean validateInput(String name, String address) {
        // Lengths count chars of the trimmed strings: a 16-character name fails here. The name is
        // checked first, so at most one dialog appears per tap.
        if(name.length()<2||name.length()>15){
            showErrorDialog("收货人最少2个字，最多不能超过15个字,请您重新填写！");
            return false;
        }else if(address.length()<2||address.length()>60){
            showErrorDialog("详细地址最少2个字，最多不能超过60个字，请您重新填写！");
            return false;
        }
        return true;
    }

    private void showErrorDialog(String result) {
        // Not cancelable, so only its button closes it; the null listener just dismisses the
        // dialog.
        new AlertDialog.Builder(this).
                setMessage(result).
                setPositiveButton("重新填写", null).
                setCancelable(false).
                show();
    }

    @Override
    public void onGiftListLoaded(List<MyGiftEntity> gifts) {

    }

    @Override
    public void onProvincesLoaded(List<Province> provinces) {
        //保存省市信息
        Gson gson = new Gson();
        // Caching the list as JSON lets later taps skip the presenter; onClick reads it back with
        // the same List<Province> type.
        String json = gson.toJson(provinces);
        AccountUtils.saveAddressInfo(FillUpAddressActivity.this,json);
        this.provinces = provinces;
        showCityPicker();
    }

    @Override
    public void onAddressSaved() {
        ToastUtil.showShort("提交成功");
        // The form closes only after a successful save; failures go to onError and leave it open.
        finish();
    }

    private void showCityPicker() {
        // The picker opens on the first province and its first city, so an empty list of either
        // returns without showing anything.
        if (provinces == null || provinces.size() < 1) return;
        Province defaultProvince = provinces.get(0);
        ArrayList<City> cities = defaultProvince.getCities();
        if (cities == null || cities.size() < 1) return;
        City defaultCity = cities.get(0);
        // Avoids showing a dialog on a closing activity, for example when the province list
        // arrives after the user has left.
        if (!isFinishing()) {
            CityPickerDialog dialog = new CityPickerDialog(this, provinces, defaultProvince,
                    defaultCity, null, new CityPickerDialog.onCityPickedListener() {
                @Override
                public void onPicked(Province province, City city, County county) {
                    etArea.setText(province.getAreaName()+"  "+city.getAreaName());
                    textDialogTips.setVisibility(View.GONE);
                    // Area ids are strings; parseInt throws NumberFormatException if one is not a
                    // decimal integer.
                    provinceId = Integer.parseInt(province.getAreaId());
                    cityId = Integer.parseInt(city.getAreaId());
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onError(String result) {
        // Presenter failures only show a toast and keep what the user entered.
        ToastUtil.showShort(result);
    }
}
