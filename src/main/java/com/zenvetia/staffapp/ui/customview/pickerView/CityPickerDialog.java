/*
 * Bottom dialog with three linked wheels for province, city and county. Each wheel's adapter reads
 * its list field live, so refilling a list and invalidating its wheel changes what is shown.
 * setSelection fills the city and county lists for a starting choice and positions all three
 * wheels. After that, turning the province or city wheel posts a delayed message, and the handler
 * refills the lists below it and resets those wheels to their first item. The done button reports
 * the items under the current wheel positions.
 */
package com.zenvetia.staffapp.ui.customview.pickerView;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.City;
import com.zenvetia.staffapp.entity.County;
import com.zenvetia.staffapp.entity.Province;
import com.zenvetia.staffapp.ui.customview.pickerViewWheel.OnWheelChangedListener;
import com.zenvetia.staffapp.ui.customview.pickerViewWheel.OnWheelClickedListener;
import com.zenvetia.staffapp.ui.customview.pickerViewWheel.WheelView;
import com.zenvetia.staffapp.ui.customview.pickerViewWheelAdapter.AbstractWheelTextAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CityPickerDialog extends Dialog {

    private Activity activity;

    private ArrayList<Province> provinces = new ArrayList<Province>();
    private ArrayList<City> cities = new ArrayList<City>();
    private ArrayList<County> counties = new ArrayList<County>();

    AbstractWheelTextAdapter provinceAdapter;
    AbstractWheelTextAdapter cityAdapter;
    AbstractWheelTextAdapter countyAdapter;

    WheelView provinceWheel;
    WheelView cityWheel;
    WheelView countyWheel;

    public CityPickerDialog(Activity activity, List<Province> Allprovinces, Province province, City city, County county, final onCityPickedListener listener) {
        super(activity);
        this.activity = activity;
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));                                                //去掉系统加给dialog的黑背景
        getWindow().setWindowAnimations(R.style.bottom_menu_animation);

        View layout = getLayoutInflater().inflate(R.layout.city_picker_dialog, null);
        int width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        // Content spans the display width, so the dialog fills the bottom edge.
        super.setContentView(layout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));

        provinces.addAll(Allprovinces);
        // The wheels must exist before setSelection, which moves them.
        initWheels();

        setSelection(province, city, county);

        findViewById(R.id.picker_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (listener != null) {
                    // An empty list gives null for that level. Positions are read from the wheels
                    // at the time of the click.
                    Province p = (provinces.size()) > 0 ? provinces.get(provinceWheel.getCurrentItem()) : null;
                    City c = (cities.size() > 0) ? cities.get(cityWheel.getCurrentItem()) : null;
                    County a = (counties.size() > 0) ? counties.get(countyWheel.getCurrentItem()) : null;
                    listener.onPicked(p, c, a);
                }
                dismiss();
            }
        });

        findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
    }

    /**
     * Provinces and cities match on area id or area name, counties on area id only; with no match
     * the index stays 0. A null province or city falls back to the first entry of its list, and a
     * null province with an empty province list makes get(0) throw.
     */
    public void setSelection(Province province, City city, County county) {
        int provinceIndex = 0, cityIndex = 0, countyIndex = 0;
        if (province != null) {
            findProvince:
            for (int i = 0; i < provinces.size(); i++) {
                if (provinces.get(i).getAreaId().equals(province.getAreaId())
                        || provinces.get(i).getAreaName().equals(province.getAreaName())) {
                    provinceIndex = i;
                    break findProvince;
                }
            }
        } else {
            province = provinces.get(0);
        }

        cities.clear();
        // Cities come from the passed province object, not from the matched list entry.
        cities.addAll(province.getCities());
        if (cities.size() == 0) {
            // A blank City keeps the wheel non-empty; done then reports that blank object rather
            // than null.
            cities.add(new City());
        } else {
            if (city != null) {
                findCity:
                for (int i = 0; i < cities.size(); i++) {
                    if (cities.get(i).getAreaId().equals(city.getAreaId()) || cities.get(i).getAreaName().equals(city.getAreaName())) {
                        cityIndex = i;
                        break findCity;
                    }
                }
            } else {
                city = cities.get(0);
            }
        }

        counties.clear();
        // city is null here only when it was passed as null and the province had no cities.
        if (city != null) {
            counties.addAll(city.getCounties());
        }
        if (counties.size() == 0) {
            counties.add(new County());
        } else {
            if (county != null) {
                findArea:
                for (int i = 0; i < counties.size(); i++) {
                    if (counties.get(i).getAreaId().equals(county.getAreaId())) {
                        countyIndex = i;
                        break findArea;
                    }
                }
            } else {
                county = counties.get(0);
            }
        }

        // If selecting items causes change messages before the dialog is showing, the handler
        // ignores them.
        provinceWheel.selectItem(provinceIndex, false);
        cityWheel.selectItem(cityIndex, false);
        countyWheel.selectItem(countyIndex, false);
    }

    private void initWheels() {
        provinceWheel = (WheelView) findViewById(R.id.province_wheel);
        cityWheel = (WheelView) findViewById(R.id.city_wheel);
        countyWheel = (WheelView) findViewById(R.id.county_wheel);

        provinceAdapter = new AbstractWheelTextAdapter(activity, R.layout.city_picker_wheel_item) {
            @Override
            public int getItemsCount() {
                return provinces.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return provinces.get(index).getAreaName();
            }
        };
        cityAdapter = new AbstractWheelTextAdapter(activity, R.layout.city_picker_wheel_item) {
            @Override
            public int getItemsCount() {
                return cities.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return cities.get(index).getAreaName();
            }
        };
        countyAdapter = new AbstractWheelTextAdapter(activity, R.layout.city_picker_wheel_item) {
            @Override
            public int getItemsCount() {
                return counties.size();
            }

            @Override
            protected CharSequence getItemText(int index) {
                return counties.get(index).getAreaName();
            }
        };

        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setCyclic(false);
        provinceWheel.setVisibleItems(5);

        cityWheel.setViewAdapter(cityAdapter);
        cityWheel.setCyclic(false);
        cityWheel.setVisibleItems(5);

        countyWheel.setViewAdapter(countyAdapter);
        countyWheel.setCyclic(false);
        countyWheel.setVisibleItems(5);

        // Tapping an item other than the current one scrolls it into place over 500 ms; tapping
        // the current item does nothing.
        OnWheelClickedListener wheelClickListener = new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView view, int itemIndex) {
                if (itemIndex != view.getCurrentItem()) {
                    view.scrollToItem(itemIndex, true, 500);
                }
            }
        };
        provinceWheel.addClickingListener(wheelClickListener);
        cityWheel.addClickingListener(wheelClickListener);
        countyWheel.addClickingListener(wheelClickListener);

        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView view, int oldValue, int newValue) {
                // The pending message is removed and a new one is posted 50 ms later, so fast
                // scrolling refills the lists only for the last province reached. For example,
                // passing three provinces within 50 ms triggers one refill.
                handler.removeMessages(11);
                Message msg = Message.obtain();
                msg.what = 11;
                msg.arg1 = newValue;
                handler.sendMessageDelayed(msg, 50);
            }
        });

        cityWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView view, int oldValue, int newValue) {
                handler.removeMessages(12);
                Message msg = Message.obtain();
                msg.what = 12;
                msg.arg1 = newValue;
                handler.sendMessageDelayed(msg, 50);
            }
        });
    }

    /**
     * Created with no Looper argument, the handler runs on the thread that builds the dialog. The
     * weak reference lets it skip messages once the dialog is gone or hidden.
     */
    private Handler handler = new Handler() {
        WeakReference<Dialog> dialogRef = new WeakReference<Dialog>(CityPickerDialog.this);    //try to use weak reference to hold the dialog

        @Override
        public void handleMessage(Message msg) {
            if (dialogRef.get() == null || !dialogRef.get().isShowing()) {
                return;
            }

            switch (msg.what) {
                case 11: {
                    cities.clear();
                    // Unlike setSelection, no blank entry is added here. A province without cities
                    // leaves both lists empty, and done then reports nulls for them.
                    cities.addAll(provinces.get(msg.arg1).getCities());
                    cityWheel.invalidateWheel(true);
                    // The city wheel returns to its first item, and the county list follows that
                    // first city.
                    cityWheel.selectItem(0, false);

                    counties.clear();
                    if (!cities.isEmpty()) {
                        City city = cities.get(0);
                        if (city != null) {
                            counties.addAll(city.getCounties());
                            countyWheel.invalidateWheel(true);
                            countyWheel.selectItem(0, false);
                        }
                    }
                    break;
                }
                case 12: {
                    counties.clear();
                    int index = msg.arg1;
                    // An index outside the city list leaves the county list empty and does not
                    // redraw the county wheel.
                    if (index < 0 || index > cities.size() - 1) {
                    } else {
                        counties.addAll(cities.get(index).getCounties());
                        countyWheel.invalidateWheel(true);
                        countyWheel.selectItem(0, false);
                    }
                    break;
                }
                default:
                    break;
            }

        }
    };

    /**
     * Any of the three may be null when its list is empty, or a blank object added by
     * setSelection.
     */
    public interface onCityPickedListener {
        void onPicked(Province province, City city, County area);
    }

}
