/*
 * Shows a paged list of past free lessons fetched from the server, with pull-to-refresh and
 * tap-to-play. onCreateView wires up the list and calls loadCourses, which posts pageSize and
 * pageNo. Each parsed page is appended to the shared courses list, and showCourses then puts that
 * list on screen. The refresh listener, the request callbacks and onItemClick all share pageNo and
 * courses, so row indices match list indices. Tapping a row needs a login; it then opens one of
 * two player activities, chosen by the course's live provider.
 */
package com.zenvetia.staffapp.ui.freelessones;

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
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.daoutils.HistoryFreeClassEntityUtil;
import com.zenvetia.staffapp.entity.FreeCourseEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.ui.customview.ZenvetiaLoadingDialog;
import com.zenvetia.staffapp.ui.util.T;
import com.zenvetia.staffapp.ui.video.GenseePointVideoActivity;
import com.zenvetia.staffapp.ui.video.ZalreRexPointVideoActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.LoginDialogUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class HistoryCourseFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Set by whichever onAttach overload runs. Used as the Context for the adapter, toasts and
     * request, and to post UI work; the null checks skip that work before attach.
     */
    private Activity activity;
    /**
     * Grows across pages and is cleared only by the reset in the refresh listener; the adapter and
     * onItemClick both read this same list.
     */
    private List<FreeCourseEntity> courses = new ArrayList<>();
    private ListView listView;
    private HomeHistoryAdapter adapter;
    private ZenvetiaLoadingDialog loadingDialog;
    private final int pageSize = 10;
    /**
     * The 1-based page that the next loadCourses asks for: after pages 1 and 2 load, courses holds
     * at most 20 entries.
     */
    private int pageNo = 1;
    private PullToRefreshListView pullRefreshList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host Context is an Activity.
        activity = (Activity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.history_free_course_fragment, container, false);
        pullRefreshList = (PullToRefreshListView)mView.findViewById(R.id.plv_content);
        pullRefreshList.setOnRefreshListener(createRefreshListener());
        listView = (ListView)pullRefreshList.getRefreshableView();
        // Requests the current page as soon as the view exists, showing the loading dialog.
        loadCourses();
        listView.setOnItemClickListener(this);
        return mView;
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> createRefreshListener() {
        return new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void a(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Starts again from page 1 and empties the list first, so the reloaded page
                // replaces the rows instead of being appended after them.
                pageNo = 1;
                courses.clear();
                loadCourses();
            }

            @Override
            public void b(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Moves to the next page, whose rows the response appends; onError takes the
                // increment back if the request fails.
                pageNo++;
                loadCourses();
            }
        };
    }

    public void showAdapter(final HomeHistoryAdapter adapter) {
        // Without an attached activity the adapter is never set on the list.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setAdapter(adapter);
                }
            });
        }
    }

    public void showCourses(final List<FreeCourseEntity> courses) {
        // The first call creates the adapter and attaches it; later calls only hand the list to
        // the existing adapter on the UI thread.
        if (adapter == null) {
            adapter = new HomeHistoryAdapter(activity);
            adapter.setCourses(courses);
            showAdapter(adapter);
        } else {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setCourses(courses);
                    }
                });
            }
        }
    }

    public void showLoading() {
        // Creates the dialog once and reuses it, showing it only when it is not already visible.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            if (loadingDialog == null) {
                loadingDialog = new ZenvetiaLoadingDialog(getContext());
            }
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The visibility check runs on the UI thread, so repeated hide calls dismiss
                    // at most once.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A user who is not logged in gets the login dialog instead of playback.
        if (AccountUtils.isLoggedIn(activity)) {
            // The pull-to-refresh header counts as a list row, so the courses start after it.
            position -= listView.getHeaderViewsCount();
            // For example, with one header row a tap on row 3 gives index 2, and a tap on the
            // header gives -1 and the toast.
            if (position < 0 || courses.size() <= position){
                if (this.activity != null) {
                    Toast.makeText(this.activity,"暂无播放信息",Toast.LENGTH_SHORT).show();
                }
                return;
            }
            FreeCourseEntity mCourseEntity = courses.get(position);
            //有PlayWebcastid时才能播放
            if (!mCourseEntity.getPlayWebcastid().equals("")){
                // The provider string picks the player; any value other than the two handled here
                // only shows the toast.
                if (mCourseEntity.getLiveProvider().equals("gensee")) {
                    //跳转到gensee播放页面
                    try {
                        // Integer.parseInt sits inside the try, so a non-numeric class video value
                        // ends in the catch and its toast rather than a crash.
                        startActivity(GenseePointVideoActivity.createIntent(
                                activity, mCourseEntity.getPlayWebcastid(), mCourseEntity.getLessonName(),
                                Integer.parseInt(mCourseEntity.getClassVideo()),
                                "", "", true));
                    }catch (Exception e){
                        e.printStackTrace();
                        if (this.activity != null) {
                            Toast.makeText(this.activity,"暂无播放信息",Toast.LENGTH_SHORT).show();
                        }
                    }
                } else if (mCourseEntity.getLiveProvider().equals("rye-teach")){
                    try {
                        // A failure is printed and shown as the same toast.
                        startActivity(ZalreRexPointVideoActivity.createFreeTalkIntent(
                                activity,mCourseEntity.getPlayWebcastid(),
                                mCourseEntity.getLessonName(),
                                Integer.parseInt(mCourseEntity.getClassVideo()),
                                "", "",true));
                    }catch (Exception e){
                        e.printStackTrace();
                        if (this.activity != null) {
                            Toast.makeText(this.activity,"暂无播放信息",Toast.LENGTH_SHORT).show();
                        }
                    }
                } else{
                    if (this.activity != null) {
                        Toast.makeText(this.activity,"暂无播放信息",Toast.LENGTH_SHORT).show();
                    }
                }
            }else{
                if (this.activity != null) {
                    Toast.makeText(this.activity,"视频正在准备请稍后观看",Toast.LENGTH_SHORT).show();
                }
            }
        }else{
            LoginDialogUtil.showLoginDialog(getContext());
        }
    }

    public void loadCourses() {
        showLoading();
        // Posts the page size and the current pageNo as form fields; the callback below handles
        // both outcomes.
        ZenvetiaOkHttp.newPostFormBuilder()
                .a(NetConstant.historyFreeClassUrl)
                .a(activity)
                .a("pageSize", pageSize)
                .a("pageNo", pageNo)
                .a()
                .b(new JSONArrayCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        handleResponse((JSONArray) response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Undoes the pull-up increment so the next load asks for the same page
                        // again: a failure at page 3 resets pageNo to 2, while page 1 stays 1.
                        // courses is left as it was.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        if (pullRefreshList != null && pullRefreshList.k()){
                            pullRefreshList.l();
                        }
                        hideLoading();
                        Log.d("courselog", " status :"+id);
                    }

                    // A null array only hides the loading dialog. Otherwise the page is parsed,
                    // appended and shown. On a JSONException the stack trace is printed and
                    // courses stays unchanged.
                    public void handleResponse(final JSONArray jsonArray, int status) {
                        if (pullRefreshList != null && pullRefreshList.k()){
                            pullRefreshList.l();
                        }
                        if (jsonArray == null) {
                            hideLoading();
                        } else {
                            hideLoading();
                            Log.d("courselog", "getHistoryFreeClass : " + jsonArray.toString());
                            try {
                                final List<FreeCourseEntity> list = HistoryFreeClassEntityUtil.parseList(jsonArray);
                                // An empty page is still passed through addAll and showCourses,
                                // and pageNo is not rolled back, so the next pull-up asks for the
                                // page after it.
                                if(list.size() == 0){
                                    T.show(activity,"没有更多内容了");
                                }
                                courses.addAll(list);
                                // The whole accumulated list goes to the adapter, not just the new
                                // page.
                                showCourses(courses);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

}
