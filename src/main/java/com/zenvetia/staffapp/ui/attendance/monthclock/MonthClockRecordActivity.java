/*
 * Shows one month's attendance records for the signed-in account, under a header with the month,
 * the average worked time and the user's avatar. The year and month come from the launching intent
 * and are sent as a "year-month" string to the attendance endpoint. The parsed records are handed
 * to MonthClockAdapter. Tapping the month label opens a picker whose year and month lists are
 * built by initDate, so initDate has to run before initView creates the dialog. Picking a month
 * sends the same request for that month.
 */
package com.zenvetia.staffapp.ui.attendance.monthclock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.City;
import com.zenvetia.staffapp.entity.County;
import com.zenvetia.staffapp.entity.Province;
import com.zenvetia.staffapp.net.NetEnv;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.staffapp.ui.attendance.AttendanceDetailsForApp;
import com.zenvetia.staffapp.ui.attendance.ClockRecordsEntity;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.customview.pickerView.CityPickerDialog;
import com.zenvetia.staffapp.ui.util.TimeUtil;
import com.zenvetia.staffapp.util.AccountUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 说明:    月考勤
 */
public class MonthClockRecordActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.record_list)
    PullToRefreshListView mRecordList;

    private View headerView;
    private int curYear, curMonth;
    TextView mCurMonthTv;//当前月份
    TextView mWorkAvgTv;//平均工作时长
    SimpleDraweeView mAvatar;

    private MonthClockAdapter mMonthClockAdapter;
    private List<AttendanceDetailsForApp> mClockRecordList;

    private CityPickerDialog pickerDialog;
    private ArrayList<Province> provinces = new ArrayList<>();
    private Province defaultProvince;
    private City defaultCity;

    /**
     * The month is shown and sent unchanged, so it is expected 1-based, matching the 1..12 range
     * built in initDate.
     */
    public static void start(Context context, int year, int month) {
        Intent intent = new Intent(context, MonthClockRecordActivity.class);
        intent.putExtra("year", year);
        intent.putExtra("month", month);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(2130968667);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        setToolBarTitle("月考勤记录");
        Intent intent = getIntent();
        // Without extras the screen falls back to January 2017.
        curYear = intent.getIntExtra("year", 2017);
        curMonth = intent.getIntExtra("month", 1);
        // initDate fills provinces, defaultProvince and defaultCity, which initView passes to the
        // picker dialog, so this order must stay.
        initDate();
        initView();
        // The month is not zero-padded: March 2017 is sent as "2017-3", the same form that
        // onPicked produces.
        requestMonthClock(curYear + "-" + curMonth);
    }

    /**
     * Reuses the province/city picker model for dates: each Province is one year from 2001 through
     * curYear, and its Cities are that year's months.
     */
    private void initDate() {
        for (int i = 2001; i <= curYear; i++) { //year
            Province province = new Province();
            // For 2017 the year id is "10002017" and the name "2017年"; onPicked strips the
            // trailing 年 again.
            province.setAreaId("1000" + i);
            province.setAreaName(i + "年");
            if (i == 2001) {
                //2001年从3月开始
                ArrayList<City> cities = new ArrayList<>();
                for (int j = 3; j <= 12; j++) {
                    City city = new City();
                    // Month ids join the year, "00" and the unpadded month: 2001 and 3 give
                    // "2001003", and 2001 and 12 give "20010012".
                    city.setAreaId(i + "00" + j);
                    city.setAreaName(j + "月");
                    cities.add(city);
                }
                province.setCities(cities);
            } else if (i == curYear) {
                //当前年份到当前月份为止
                ArrayList<City> cities = new ArrayList<>();
                for (int j = 1; j <= curMonth; j++) {
                    City city = new City();
                    city.setAreaId(i + "00" + j);
                    city.setAreaName(j + "月");
                    cities.add(city);
                    // Assigned on every pass, so it ends as the entry for curMonth, the month the
                    // picker preselects.
                    defaultCity = city;
                }
                province.setCities(cities);
                defaultProvince = province;
            } else {
                //每年固定12月
                ArrayList<City> cities = new ArrayList<>();
                for (int j = 1; j <= 12; j++) {
                    City city = new City();
                    city.setAreaId(i + "00" + j);
                    city.setAreaName(j + "月");
                    cities.add(city);
                }
                province.setCities(cities);
            }
            provinces.add(province);
        }
    }

    private void initView() {
        headerView = getLayoutInflater().inflate(2130968870, null);
        mWorkAvgTv = ButterKnife.findById(headerView, R.id.work_avage_tv);
        mCurMonthTv = ButterKnife.findById(headerView, R.id.mouth_tv);
        mAvatar = ButterKnife.findById(headerView, R.id.avatar_icon);

        ((ListView) mRecordList.getRefreshableView()).addHeaderView(headerView);

        mAvatar.setImageURI(AccountUtils.getAvatarUri(AccountUtils.getUserId(this)));
        mCurMonthTv.setText(curYear + "年" + curMonth + "月");
        mCurMonthTv.setOnClickListener(this);
        // The adapter keeps this list object and refills it. The field is later pointed at each
        // response's list, but what is shown is the adapter's copy.
        mClockRecordList = new ArrayList<>();
        mMonthClockAdapter = new MonthClockAdapter(this, mClockRecordList);
        mRecordList.setAdapter(mMonthClockAdapter);

        //citypicker
        pickerDialog = new CityPickerDialog(this, provinces, defaultProvince, defaultCity,
                null, new CityPickerDialog.onCityPickedListener() {
            @Override
            public void onPicked(Province selectProvince, City selectCity, County county) {

                String provinceName = selectProvince.getAreaName();
                String cityName = selectCity.getAreaName();

                // Drops the last character of each label, so "2017年" and "3月" become "2017" and
                // "3" and the request date is "2017-3".
                provinceName = provinceName.substring(0, provinceName.length() - 1);
                cityName = cityName.substring(0, cityName.length() - 1);

                requestMonthClock(provinceName + "-" + cityName);
            }
        });
    }

    //月考勤
    private void requestMonthClock(final String date) {
        // Paired with the hideLoading call in onAfter.
        showLoading();
        ZenvetiaOkHttp
                .newPostFormBuilder()
                .url(NetEnv.getApiDomain() + "attendance/selectAttendanceInfo.do")
                .addParam("account", (Object) AccountUtils.getPhoneNum(this))
                .addParam("accountType", (Object) String.valueOf(1))
                .addParam("date", (Object) date)
                .build()
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("dev-clock", "month error: " + e.getMessage());
                        // On error the code only logs and shows a toast; the list and header keep
                        // what they showed before.
                        Toast.makeText(MonthClockRecordActivity.this, "查询月考勤失败~", Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onResponse(JSONObject jsonObject, int i) {
                        Log.d("dev-clock", "month success response: " + jsonObject.toString());

                        // rs 0 carries a message in rsdesp, and rs 1 carries the data as a JSON
                        // string in resultMessage. Any other value changes nothing on screen.
                        int status = jsonObject.optInt("rs");
                        if (status == 0) {
                            //显示rsdesp提示
                            String rsdesp = jsonObject.optString("rsdesp");
                            if (!TextUtils.isEmpty(rsdesp)) {
                                Toast.makeText(MonthClockRecordActivity.this, rsdesp, Toast.LENGTH_SHORT).show();
                            }

                        } else if (status == 1) {
                            //解析resultMessage
                            String result = jsonObject.optString("resultMessage");
                            Gson gson = new Gson();
                            // resultMessage is itself JSON text and is parsed a second time here.
                            // A missing key gives an empty string, which Gson turns into null,
                            // leading to the parse-failure toast.
                            ClockRecordsEntity clockRecords = gson.fromJson(result, ClockRecordsEntity.class);
                            if (clockRecords != null) {
                                mClockRecordList = clockRecords.getAttendanceDetailsForApp();
                                // The header label changes only on success, turning "2017-3" into
                                // "2017年3月"; after a failure it keeps the month shown before.
                                mCurMonthTv.setText(date.replace("-", "年") + "月");
                                mMonthClockAdapter.setClockRecordList(mClockRecordList);
                                mWorkAvgTv.setText(TimeUtil.formatDuration(clockRecords.getMinutesAvage()));

                            } else {
                                Toast.makeText(MonthClockRecordActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        hideLoading();
                    }

                });


    }

    //pick月考勤
    @Override
    public void onClick(View view) {
        // Only the month label is registered with this listener.
        switch (view.getId()) {
            case R.id.mouth_tv:
                if (pickerDialog != null) {
                    pickerDialog.show();
                }
                break;
        }
    }
}
