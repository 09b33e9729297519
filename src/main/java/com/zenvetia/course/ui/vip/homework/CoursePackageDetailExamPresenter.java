/*
 * Fetches pages of mock exams over HTTP POST and pushes the parsed results into the fragment it
 * was built with. The first overload serves the initial page and updates both the list and the
 * empty view. The second serves later pages and also drives the adapter's loading state and the
 * fragment's rollback on error. Both parse the JSON with Gson into the same entity and derive a
 * page count from its total and pageSize. Requests are tagged with this presenter so onDestroy can
 * cancel them, and onDestroy nulls the fragment so callbacks still arriving return early.
 */
package com.zenvetia.course.ui.vip.homework;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.course.entity.CoursePackageDetailExamEntity;
import com.zenvetia.course.ui.vip.CoursePackageDetailExamAdapter2;

import java.util.ArrayList;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * 大套餐中的模考fragment的presenter
 *
 */
public class CoursePackageDetailExamPresenter
{
    private Activity act;
    /**
     * Set to null by onDestroy. Each response callback checks it before touching the UI.
     */
    private CoursePackageDetailExamFragment fragment;

    public CoursePackageDetailExamPresenter(Activity act, CoursePackageDetailExamFragment coursePackageDetailExamFragment)
    {
        this.act = act;
        this.fragment = coursePackageDetailExamFragment;
    }

    public void getCoursePackageDetailExamEntity(int studyDetailId, int pageNo, int pageSize)
    {
        // tag(this) groups the request under this presenter so that cancelTag in onDestroy can
        // stop it.
        ZenvetiaOkHttp.post().tag(this)
                .url("mobile_uc/mockExam/getMockExamList")
                .putParams("ordDetailId",studyDetailId)
                .putParams("pageNo",pageNo)
                .putParams("pageSize",pageSize)
                .build()
                .execute(new JSONObjectCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // An error on the first page changes nothing in the fragment: the list and
                        // the empty view keep their current state, and page stays 1.
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onResponse(JSONObject response, int id)
                    {
                        if(fragment == null) return;
                        if(response == null ) return;
                        if (TextUtils.isEmpty(response.toString())) {
                            return;
                        }
                        ArrayList<CoursePackageDetailExamEntity.CoursePackageDetailMockExamList.CoursePackageDetailExamInnerEntity> coursePackageDetailExamList = null;
                        CoursePackageDetailExamEntity entity = new Gson().fromJson(response.toString(), CoursePackageDetailExamEntity.class);
                        // When the entity or its mockExamList is missing, the list stays null and
                        // only setNoData runs, which shows the empty view.
                        if(entity == null || entity.getMockExamList() == null){

                        }else{
                            //获取模考数据集
                            coursePackageDetailExamList = entity.getMockExamList().getCoursePackageDetailExamList();
                            int total = entity.getMockExamList().getTotal();
                            int pageSize = entity.getMockExamList().getPageSize();

                            // Ceiling division. A total of 23 with pageSize 10 gives 2 + 1 = 3
                            // pages, and a total of 20 gives 2. The response's pageSize must be
                            // nonzero.
                            int pageCount = (total/pageSize) + (total%pageSize == 0 ? 0 :1);
                            fragment.updateAdapter(coursePackageDetailExamList,pageCount);

                        }

                        // Runs after both branches, so the empty view always reflects this first
                        // page.
                        fragment.setNoData(coursePackageDetailExamList);

                    }
        });

    }

    /**
     * Loads a later page while scrolling. The adapter is put in state 2 before the request; after
     * a parsed list it becomes 3 on the last page and 1 otherwise. A failed request puts it back
     * to 1 and the fragment back to the previous page, so the next scroll asks for this page again.
     */
    public void getCoursePackageDetailExamEntity(int studyDetailId, int pageNo, int pageSize, final CoursePackageDetailExamAdapter2 examAdapter)
    {
        // State 2 is set before the request is built, so it holds while the response is pending.
        examAdapter.setState(2);
        ZenvetiaOkHttp.post().tag(this)
                .url("mobile_uc/mockExam/getMockExamList")
                .putParams("ordDetailId",studyDetailId)
                .putParams("pageNo",pageNo)
                .putParams("pageSize",pageSize)
                .build()
                .execute(new JSONObjectCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        super.onError(call, e, id);
                        // Once the presenter is destroyed, the callback returns without touching
                        // the adapter or the fragment.
                        if(fragment == null) return;
                        examAdapter.setState(1);
                        // pageNo is the value captured when this request was sent. This lets
                        // pageFailed tell whether the fragment's page still points at it.
                        fragment.pageFailed(pageNo);
                    }

                    @Override
                    public void onResponse(JSONObject response, int id)
                    {
                        if(fragment == null) return;
                        if(response == null ) return;
                        // This path does not call setNoData, so the empty view keeps whatever the
                        // first page set.
                        ArrayList<CoursePackageDetailExamEntity.CoursePackageDetailMockExamList.CoursePackageDetailExamInnerEntity> coursePackageDetailExamList = null;
                        CoursePackageDetailExamEntity entity = new Gson().fromJson(response.toString(), CoursePackageDetailExamEntity.class);
                        // When the entity or its list is absent, neither branch below runs and the
                        // adapter keeps state 2.
                        if(entity == null || entity.getMockExamList() == null){

                        }else{
                            //获取模考数据集
                                coursePackageDetailExamList = entity.getMockExamList().getCoursePackageDetailExamList();
                            int total = entity.getMockExamList().getTotal();
                            // This pageSize is the server's value from the response, and it
                            // shadows the requested size parameter.
                            int pageSize = entity.getMockExamList().getPageSize();

                            //模考数据总页数
                            int pageCount = (total/pageSize) + (total%pageSize == 0 ? 0 :1);
                            // With pageCount 3, loading page 3 gives state 3 and loading page 2
                            // gives state 1.
                            if(pageNo == pageCount){
                                examAdapter.setState(3);
                            }else{
                                examAdapter.setState(1);
                            }
                            fragment.updateAdapter(coursePackageDetailExamList,pageCount);
                        }
                    }
                });


    }


    public void onDestroy()
    {
        fragment = null;
        act = null;
        // cancelTag stops pending requests tagged with this presenter. The null checks in the
        // callbacks cover any callback already queued.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
