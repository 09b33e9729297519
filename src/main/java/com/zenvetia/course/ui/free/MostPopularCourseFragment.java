/*
 * Lists popular free courses page by page in a pull-to-refresh list, and opens a video player when
 * the user taps a course. Pulling down restarts at page 1 and clears the loaded courses. Pulling
 * up requests the next page. Each response is parsed and appended to the shared courses list,
 * which is then handed to a HomeHistoryAdapter created on first use. pageNo is the shared paging
 * cursor: it moves before a request is sent and is rolled back after a failed one. A tap needs a
 * logged-in user and chooses a player from the course's live provider.
 */
package com.zenvetia.course.ui.free;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.course.R;
import com.zenvetia.core.greendao.daoutils.HistoryFreeClassEntityUtil;
import com.zenvetia.core.greendao.entity.FreeCourseEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.course.ui.video.GenseePointVideoActivity;
import com.zenvetia.course.ui.video.ZalreRexPointVideoActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.LoginDialogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class MostPopularCourseFragment extends Fragment implements AdapterView.OnItemClickListener {
    private PullToRefreshListView pullRefreshListView;
    private ListView listView;
    /**
     * Holds every page loaded since the last pull-down, in server order. Tap positions index into
     * this list, and updateAdapter passes this same list object to the adapter.
     */
    private List<FreeCourseEntity> courses = new ArrayList<>();
    private Activity activity;
    private HomeHistoryAdapter adapter;
    private final int pageSize = 10;
    /**
     * One-based page number sent with each request. Pull-down resets it to 1 and pull-up
     * increments it.
     */
    private int pageNo = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads store the host, so activity is set whichever one the framework
        // calls. Every request and navigation below depends on it being non-null.
        activity = (Activity)context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_most_popular_course, container, false);
        pullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.list_most_popular_course);
        pullRefreshListView.setOnRefreshListener(createRefreshListener());
        listView = pullRefreshListView.getRefreshableView();
        // The first page is requested as soon as the view exists. activity was already set in
        // onAttach, so the request is not skipped.
        loadHotCourses();
        listView.setOnItemClickListener(this);
        return view;
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> createRefreshListener() {
        return new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                pageNo = 1;
                // The list is cleared before page 1 is fetched; otherwise the fresh first page
                // would be appended after the old pages and duplicate them.
                courses.clear();
                loadHotCourses();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // The page is advanced before the request. onError steps it back if the load
                // fails.
                pageNo++;
                loadHotCourses();
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps at positions past the loaded courses, or taps made before attach, are ignored.
        if (activity != null && courses.size() > position) {
            if (AccountUtils.getLoginStatus(activity)) {
                FreeCourseEntity courseEntity = courses.get(position);
                // An empty webcast id shows a toast instead of opening a player.
                if (!courseEntity.getPlayWebcastid().equals("")) {
                    if (courseEntity.getLiveProvider().equals("gensee")) { //跳转到云课堂
                        // Both players get the webcast id, the lesson name and classVideo.
                        // classVideo must hold a decimal integer, or Integer.parseInt throws
                        // NumberFormatException.
                        startActivity(GenseePointVideoActivity.newIntent(activity,
                                courseEntity.getPlayWebcastid(),
                                courseEntity.getLessonName(),
                                Integer.parseInt(courseEntity.getClassVideo()),
                                "", "",true));
                    } else if (courseEntity.getLiveProvider().equals("rye-teach")) { //跳转到talkFun云课堂
                        startActivity(ZalreRexPointVideoActivity.newIntent(activity,
                                courseEntity.getPlayWebcastid(),
                                courseEntity.getLessonName(),
                                Integer.parseInt(courseEntity.getClassVideo()),
                                "", "", true));
                    } else {
                        // Any provider value other than the two matched above only shows a toast.
                        Toast.makeText(activity,"暂无播放信息",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity,"视频正在准备请稍后观看",Toast.LENGTH_SHORT).show();
                }
            } else {
                // A user who is not logged in gets the login dialog, and no player opens.
                LoginDialogUtil.showLoginDialog(getContext());
            }
        }
    }

    /**
     * The adapter is set through runOnUiThread, so this works from any thread. Nothing happens
     * when there is no host activity.
     */
    public void setListAdapter(final HomeHistoryAdapter homeAdapter){
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setAdapter(homeAdapter);
                }
            });
        }
    }

    /**
     * The first call creates the adapter, fills it and attaches it to the list. Later calls only
     * hand the list to the existing adapter on the UI thread. The parameter shadows the courses
     * field.
     */
    public void updateAdapter(final List<FreeCourseEntity> courses) {
        if (adapter == null) {
            adapter = new HomeHistoryAdapter(activity);
            adapter.setListFreeCourse(courses);
            setListAdapter(adapter);
        } else {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setListFreeCourse(courses);
                    }
                });
            }
        }
    }

    /**
     * Posts pageSize and pageNo and expects a JSON array of courses. Without a host activity, no
     * request is sent and the refresh indicator is not stopped.
     */
    public void loadHotCourses() {
        if (activity != null) {
            ZenvetiaOkHttp.post()
                    .url(NetConstant.NET_GET_HOT_FREE_CLASS)
                    .tag(activity)
                    .putParams("pageSize", pageSize)
                    .putParams("pageNo", pageNo)
                    .build()
                    .execute(new JSONArrayCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.d("devlog", " status : getHotFreeClass" + id);
                            // The pull-to-refresh indicator is stopped on both the error and
                            // success paths, so a failed request does not leave it spinning.
                            if(pullRefreshListView != null && pullRefreshListView.isRefreshing()){
                                pullRefreshListView.onRefreshComplete();
                            }
                            // Lets the same page be requested again. For example, a pull-up from
                            // page 2 sets pageNo to 3; if that request fails, pageNo goes back to
                            // 2, and the next pull-up asks for 3 again. Page 1 is never
                            // decremented.
                            if (pageNo > 1) {
                                pageNo--;
                            }
                        }

                        @Override
                        public void onResponse(JSONArray jsonArray, int id) {
                            if (jsonArray != null) {
                                Log.d("devlog", "getHotFreeClass : " + jsonArray.toString());
                                if(pullRefreshListView != null && pullRefreshListView.isRefreshing()){
                                    pullRefreshListView.onRefreshComplete();
                                }
                                try {
                                    final List<FreeCourseEntity> courseEntity = HistoryFreeClassEntityUtil.parseFromJsonArray(jsonArray);
                                    // An empty page shows a toast. Appending it and refreshing the
                                    // adapter then changes nothing visible.
                                    if (courseEntity.size() == 0) {
                                        ToastUtil.showShort("没有更多内容了");
                                    }
                                    courses.addAll(courseEntity);
                                    updateAdapter(courses);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }
    }
}
