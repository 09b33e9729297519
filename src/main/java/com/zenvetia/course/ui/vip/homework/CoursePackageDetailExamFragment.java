/*
 * Shows the paged list of mock exams for one order detail inside the course package detail screen.
 * On each start it empties the list, sets a fresh adapter and asks the presenter for page 1. The
 * presenter then calls back into updateAdapter and setNoData. When the list comes to rest at its
 * last item, the adapter-aware presenter overload is asked for the next page, and pageFailed winds
 * the page counter back if that request errors. onDestroy detaches the presenter so that responses
 * arriving later are dropped.
 */
package com.zenvetia.course.ui.vip.homework;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenvetia.course.R;
import com.zenvetia.course.entity.CoursePackageDetailExamEntity;
import com.zenvetia.course.ui.vip.CoursePackageDetailExamAdapter2;

import java.util.ArrayList;
import java.util.List;

/**
 * 大套餐类详情页面中的模考fragment
 *
 */
public class CoursePackageDetailExamFragment extends Fragment
{
    private RecyclerView rvExam;
    private LinearLayout llNoData;
    private List<CoursePackageDetailExamEntity.CoursePackageDetailMockExamList.CoursePackageDetailExamInnerEntity> examList = new ArrayList<>();
    private int ordDetailId;
    private CoursePackageDetailExamPresenter presenter;
    private Activity act;
    /**
     * The last page requested. It is raised before each scroll request is sent and reset to 1 on
     * every start.
     */
    private int page = 1;
    private CoursePackageDetailExamAdapter2 examAdapter;
    /**
     * Total page count from the latest parsed response. It stays 0 until the first page arrives,
     * which keeps page<mPageCount false so the scroll listener cannot page yet.
     */
    private int mPageCount;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast assumes the host is an Activity. The presenter built in onCreateView and the
        // adapter built in onStart both receive this reference.
        act = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        presenter = new CoursePackageDetailExamPresenter(act,this);
        return initView(inflater, container);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Starting again from page 1 with an emptied list and a new adapter means each return to
        // this fragment reloads from the server instead of appending to what was shown.
        page = 1;
        examList.clear();
        examAdapter = new CoursePackageDetailExamAdapter2(act, examList);
        rvExam.setAdapter(examAdapter);
        initData();
    }

    private void initData()
    {
        if(getArguments() != null){
            ordDetailId = getArguments().getInt("ordDetailId",0);
        }
        // Page 1 of size 10 goes through the presenter overload that also sets the empty view.
        // ordDetailId stays 0 when no arguments were supplied.
        presenter.getCoursePackageDetailExamEntity(ordDetailId ,page,10);

    }

    private View initView(LayoutInflater inflater, ViewGroup container)
    {
        View view = inflater.inflate(R.layout.course_detail_exam,container,false);
        llNoData = (LinearLayout) view.findViewById(R.id.fragment_course_package_detail_exam_ll_no_data);
        rvExam = (RecyclerView) view.findViewById(R.id.fragment_course_package_detail_exam_rv);

        rvExam.setLayoutManager(new LinearLayoutManager(act));
        rvExam.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int count = recyclerView.getAdapter().getItemCount();
                int currentPosition = layoutManager.findLastVisibleItemPosition();
                int mChildCount = recyclerView.getChildCount();

                //当滚动到最后一条item的时候，去请求数据，做分页
                if(newState == RecyclerView.SCROLL_STATE_IDLE && currentPosition == count-1  && mChildCount>0){
                    if(page<mPageCount){
                        // The pre-increment means that with page 2 of 3 this requests page 3 and
                        // leaves page at 3 while loading. A second idle event at the bottom then
                        // fails page<mPageCount and sends nothing.
                        presenter.getCoursePackageDetailExamEntity(ordDetailId ,++page, 10,examAdapter);
                    }
                }
            }
        });
        return view;
    }

    public void updateAdapter(ArrayList<CoursePackageDetailExamEntity.CoursePackageDetailMockExamList.CoursePackageDetailExamInnerEntity> coursePackageDetailExamList,int pageCount) {
        // A null list leaves mPageCount and the adapter as they were.
        if(coursePackageDetailExamList == null){
            return ;
        }
        this.mPageCount = pageCount;
        examAdapter.updateAdapter(coursePackageDetailExamList,pageCount);
    }

    /** A later page that failed to load is asked for again on the next scroll. */
    public void pageFailed(int pageNo) {
        // Only rolls back if nothing has moved page since the request was sent. For example, a
        // failed page 3 while page is 3 sets page to 2, so the next bottom scroll asks for page 3
        // again; a restart that reset page to 1 is left alone.
        if(page == pageNo){
            page = pageNo - 1;
        }
    }

    public void setNoData(ArrayList<CoursePackageDetailExamEntity.CoursePackageDetailMockExamList.CoursePackageDetailExamInnerEntity> coursePackageDetailExamList) {
        if(coursePackageDetailExamList == null || coursePackageDetailExamList.size() == 0 ){
            llNoData.setVisibility(View.VISIBLE);
        }else{
            llNoData.setVisibility(View.GONE);
        }
    }
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Lets the presenter cancel its tagged requests and drop its fragment reference.
        presenter.onDestroy();
    }
}
