/*
 * Requests the first page of history free courses over HTTP and passes the result back to the
 * fragment that created the presenter. The fragment's context is captured once, at construction,
 * and used as the request tag. A successful JSON array goes through parseResponse, which builds
 * FreeCourseEntity objects and hands them to handleList. A network failure instead clears the
 * fragment's isOk flag and asks it to switch to its history layout.
 */
package com.zenvetia.course.ui.free;

import android.content.Context;
import android.util.Log;

import com.zenvetia.core.greendao.daoutils.HistoryFreeClassEntityUtil;
import com.zenvetia.core.greendao.entity.FreeCourseEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Loads the first page of six history courses and hands the parsed list to the fragment through
 * handleList.
 */
public class HomeFreeCardHistoryPresenter {
    private HomeFreeCardHistoryFragment fragment;
    private Context context;

    public HomeFreeCardHistoryPresenter(HomeFreeCardHistoryFragment fragment) {
        this.fragment = fragment;
        // getContext returns null while the fragment is not attached, so the presenter should be
        // built after attachment, or the request is sent with a null tag.
        this.context = this.fragment.getContext();
    }

    public void getHistoryCourseList() {
        ZenvetiaOkHttp.post()
                .url(NetConstant.NET_GET_HISTORY_FREE_CLASS)
                .tag(context)
                .putParams("pageSize", 6)
                .putParams("pageNo", 1)
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(JSONArray response, int id) {
                        parseResponse(response, id);
                    }

                    // Errors are logged and the fragment shows its refresh layout, whose button
                    // requests the list again.
                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        Log.d("jdoe", " status :getHistoryFreeClass" + id);
                        fragment.isOk = false;
                        fragment.setHistoryLayout();
                    }

                    public void parseResponse(JSONArray result, int id) {
                        // A null array is dropped silently, and a JSONException is only printed,
                        // so in both cases the fragment gets neither handleList nor the error
                        // layout and keeps whatever it was showing.
                        if(result!=null){
                            try {
                                List<FreeCourseEntity> freeCourseEntityList = HistoryFreeClassEntityUtil.parseFromJsonArray(result);
                                Log.d("jdoe", "getHistoryFreeClass : " + freeCourseEntityList.toString());
                                fragment.handleList(freeCourseEntityList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                });
    }
}
