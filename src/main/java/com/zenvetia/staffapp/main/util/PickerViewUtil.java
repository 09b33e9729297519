/*
 * Wraps the option and time picker builders so each picker is built with a title, can be cancelled
 * by an outside tap and is shown at once. The date pickers share timePickerBuilder; the range
 * variants add limits and open at the end date. The city picker first runs loadCities, which fills
 * the shared static provinceList and cityList from the asset only while provinceList is empty. The
 * two lists run in parallel: entry i of cityList holds the cities of province i.
 */
package com.zenvetia.staffapp.main.util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.zenvetia.core.ui.semi.OptionsPickerView;
import com.zenvetia.core.ui.semi.TimePickerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The option and date pickers of the employee entry pages. The branch picker offers the
 * provinces and cities of assets/city.json; provinceList and cityList hold them once shown.
 */
public class PickerViewUtil {
    private static final String CITY_FILE = "city.json";

    public static List<String> provinceList = new ArrayList<>();
    public static List<List<String>> cityList = new ArrayList<>();

    public static void showOptionsPickerView(Context context, String title, List<String> options,
                                             OptionsPickerView.OnOptionsSelectListener listener) {
        OptionsPickerView pickerView = new OptionsPickerView.Builder(context, listener)
                .setTitleStr(title)
                .setOutSideCancelable(true)
                .build();
        pickerView.setPicker(options);
        pickerView.show();
    }

    public static void showOptionsPickerView(Fragment fragment, String title, List<String> options,
                                             OptionsPickerView.OnOptionsSelectListener listener) {
        // Uses the fragment's context, so the fragment must be attached when this is called.
        showOptionsPickerView(fragment.getContext(), title, options, listener);
    }

    /**
     * Province, then city of that province: listener gets the province index and the city index.
     */
    public static void showCityPickerView(Fragment fragment, String title,
                                          OptionsPickerView.OnOptionsSelectListener listener) {
        Context context = fragment.getContext();
        // The lists must be filled before setPicker. If loading failed, the picker shows whatever
        // was read before the error.
        loadCities(context);
        OptionsPickerView pickerView = new OptionsPickerView.Builder(context, listener)
                .setTitleStr(title)
                .setOutSideCancelable(true)
                .build();
        // A two-level picker: the second column shows cityList.get(i) for the province i selected
        // in the first.
        pickerView.setPicker(provinceList, cityList);
        pickerView.show();
    }

    /**
     * A date (year, month, day) picker starting at today.
     */
    public static void showTimePickerView(Context context, String title, TimePickerView.OnTimeSelectListener listener) {
        timePickerBuilder(context, title, listener).build().show();
    }

    /**
     * A date picker limited to [startDate, endDate]; it starts at endDate.
     */
    public static void showTimePickerView(Context context, String title, Calendar startDate, Calendar endDate,
                                          TimePickerView.OnTimeSelectListener listener) {
        timePickerBuilder(context, title, listener)
                .setRangDate(startDate, endDate)
                .setSelectDate(endDate)
                .build()
                .show();
    }

    /**
     * A date picker limited to [startDate, endDate] in a custom layout; customListener hears the
     * layout's "none" choice.
     */
    public static void showCustomTimePickerView(Context context, String title, Calendar startDate, Calendar endDate,
                                                TimePickerView.OnTimeSelectListener listener, int layoutRes,
                                                TimePickerView.OnTimeCustomSelectListener customListener) {
        timePickerBuilder(context, title, listener)
                .setRangDate(startDate, endDate)
                .setSelectDate(endDate)
                .setLayoutRes(layoutRes, customListener)
                .build()
                .show();
    }

    private static TimePickerView.Builder timePickerBuilder(Context context, String title,
                                                            TimePickerView.OnTimeSelectListener listener) {
        return new TimePickerView.Builder(context, listener)
                .setTimeType(new boolean[]{true, true, true, false, false, false})
                .setTitleStr(title)
                .setOutSideCancelable(true);
    }

    private static synchronized void loadCities(Context context) {
        // The check sits inside the synchronized method, so concurrent first calls read the file
        // only once; later calls return here at once.
        if (!provinceList.isEmpty()) {
            return;
        }
        // try-with-resources closes the asset stream on success and on error.
        try (InputStream in = context.getAssets().open(CITY_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies the asset in 4096-byte chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Expects an array of objects, each with a "name" and a "cities" string array. For
            // example, [{"name":"P","cities":["A","B"]}] gives provinceList ["P"] and cityList
            // [["A","B"]].
            JSONArray provinces = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                JSONArray cities = province.getJSONArray("cities");
                List<String> names = new ArrayList<>();
                for (int j = 0; j < cities.length(); j++) {
                    names.add(cities.getString(j));
                }
                // A province and its cities are added together after the inner loop, so a JSON
                // error inside one province adds neither and the two lists keep the same length.
                provinceList.add(province.getString("name"));
                cityList.add(names);
            }
        } catch (IOException | JSONException e) {
            // On an I/O or JSON error the exception is printed, and the lists keep the provinces
            // added before it.
            e.printStackTrace();
        }
    }
}
