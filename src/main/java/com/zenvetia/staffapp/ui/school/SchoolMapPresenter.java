/*
 * Fetches school data for the SchoolMapActivity that owns it and passes the parsed results back to
 * that activity. loadSchoolMap posts account and device info, takes the first element of the
 * reply's resultMessage array, and passes its totalCount and a Gson-parsed SchoolMapEntity list to
 * setSchoolData. loadSchoolList posts a paged query that can be filtered, and passes the parsed
 * MapSchoolListEntity list to setListData. Both requests are asynchronous. A failed request is
 * only logged, so the activity gets no call when one fails.
 */
package com.zenvetia.staffapp.ui.school;

import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvetia.staffapp.entity.MapSchoolListEntity;
import com.zenvetia.core.greendao.entity.SchoolMapEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolMapPresenter {

    /**
     * This field is held for the presenter's whole lifetime. It serves as the Context for the
     * account and version lookups and as the receiver of every result.
     */
    private SchoolMapActivity activity;

    public SchoolMapPresenter(SchoolMapActivity activity){
        this.activity=activity;
    }

    public void loadSchoolMap(){
        // The osVersion value is built from the SDK level: API 28, for example, is sent as
        // "Android-28".
        ZenvetiaOkHttp.post()
                .url(NetConstant.initSchoolListUrl)
                .putParams("userId", AccountUtils.getUserId(activity))
                .putParams("channelCode","CS_APP_ANDROID")
                .putParams("osVersion","Android-" + Build.VERSION.SDK_INT)
                .putParams("appVersion", Utils.getAppVersionName(activity))
                .build().execute(new JSONObjectCallback2() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleSchoolMapResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int  id) {
                        Log.i("G_C", "onError: "+ e);
                    }

                    public void handleSchoolMapResponse(JSONObject object, int id){
                        Log.i("G_C", "onResponse getSchoolMap: " +object);
                        try {
                            // getInt throws when rs is missing or not numeric. The catch below
                            // swallows that exception, so the activity is not updated.
                            int rs = object.getInt("rs");
                            // Data is delivered only when rs is nonzero. The zero branch reads
                            // rsdesp and goes no further.
                            if(rs==0){
                                String rsdesp = object.optString("rsdesp");
                            }else{
                                JSONArray resultMessage = object.optJSONArray("resultMessage");
                                if(resultMessage!=null){
                                    // getJSONObject(0) throws JSONException on an empty array.
                                    // Control then ends in the catch below and never reaches
                                    // setSchoolData.
                                    JSONObject jsonObject = resultMessage.getJSONObject(0);
                                    if(jsonObject!=null){
                                        int totalCount = jsonObject.optInt("totalCount");
                                        // resultList is read as a string that holds JSON, so Gson
                                        // parses it a second time instead of org.json.
                                        String resultList = jsonObject.optString("resultList");
                                        Gson gson = new Gson();
                                        List<SchoolMapEntity> schoolMapEntities = gson.fromJson(resultList, new TypeToken<List<SchoolMapEntity>>() {
                                        }.getType());
                                        activity.setSchoolData(totalCount, schoolMapEntities);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * distId and provinceId use -1 to mean no filter, and name uses null. Any of these values
     * leaves its parameter out of the form entirely.
     */
    public void loadSchoolList(String reqTime, int pageSize, int pageNo, int distId, int provinceId, String name){
        ZenvetiaPostFormBuilder formBuilder = ZenvetiaOkHttp.post()
                .url(NetConstant.schoolListUrl)
                .putParams("userId",AccountUtils.getUserId(activity))
                .addVersionInfo(activity)
                .putParams("reqTime",reqTime)
                .putParams("pageSize",pageSize)
                .putParams("pageNo",pageNo)
                .putParams("lonLat",AccountUtils.getLatLng(activity));
        if(distId!=-1){
            formBuilder.putParams("distId", distId);
        }
        if(provinceId!=-1){
            // Whenever the province filter is sent, coordinateType is sent with it as 1.
            formBuilder.putParams("provinceId",provinceId)
                    .putParams("coordinateType",1);
        }
        if(name!=null){
            formBuilder.putParams("name", name);
        }
        formBuilder.build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        handleSchoolListResponse(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int  id) {
                        Log.i("G_C", "onError: "+ e);
                    }

                    public void handleSchoolListResponse(JSONObject object, int id){
                        Log.i("G_C", "onResponse getSchoolList: " +object);
                        int pageIndex = object.optInt("pageIndex");
                        int countPerPage = object.optInt("countPerPage");
                        int pageCount = object.optInt("pageCount");
                        int totalCount = object.optInt("totalCount");
                        JSONArray resultList = object.optJSONArray("resultList");
                        if(resultList!=null){
                            Gson gson = new Gson();
                            // The JSONArray is converted back to a string so that Gson can map
                            // each element onto MapSchoolListEntity.
                            List<MapSchoolListEntity> listEntities = gson.fromJson(resultList.toString(), new TypeToken<List<MapSchoolListEntity>>() {
                            }.getType());
                            // A null parse result is skipped, so setListData never receives null.
                            if(listEntities!=null){
                                activity.setListData(listEntities);
                            }
                        }


                    }
                });
    }
}
