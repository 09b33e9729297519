package com.zenvetia.staffapp.ui.freelessones;

import android.content.Context;
import android.util.Log;

import com.zenvetia.staffapp.daoutils.HistoryFreeClassEntityUtil;
import com.zenvetia.staffapp.entity.FreeCourseEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads the first page of six history courses and hands the parsed list to the fragment through
 * setCourses.
 */
public class HomeFreeCardHistoryPresenter {
    private HomeFreeCardHistoryFragment fragment;
    private Context context;

    public HomeFreeCardHistoryPresenter(HomeFreeCardHistoryFragment fragment) {
        this.fragment = fragment;
        // The context is taken once at construction and is used as the request tag. The fragment
        // must already be attached, or this is null.
        this.context = this.fragment.getContext();
    }

    public void loadHistory() {
        ZenvetiaOkHttp.newPostFormBuilder()
                .url(NetConstant.historyFreeClassUrl)
                .tag(context)
                .putParams("pageSize", 6)
                .putParams("pageNo", 1)
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        parseResponse((JSONArray) response, id);
                    }

                    // Errors are only logged, so the fragment keeps showing its loading animation.
                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        Log.d("jdoe", " status :getHistoryFreeClass" + id);
                    }

                    public void parseResponse(JSONArray result, int id) {
                        // Null or unparsable responses leave the fragment untouched.
                        if(result!=null){
                            try {
                                List<FreeCourseEntity> freeCourseEntityList = HistoryFreeClassEntityUtil.parseList(result);
                                Log.d("jdoe", "getHistoryFreeClass : " + freeCourseEntityList.toString());
                                fragment.setCourses(freeCourseEntityList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                });
    }
}
