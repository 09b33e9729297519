/*
 * Shows a paged list of past free courses. A pull down reloads from page 1, and a pull up fetches
 * the next page. Each response is parsed into entities that are appended to one shared list, which
 * is then handed to a HomeHistoryAdapter. Tapping a row when logged in opens a Gensee or ZalreRex
 * player, chosen by the course's provider; otherwise it shows a toast or the login dialog. Adapter
 * and dialog updates made from network callbacks are posted through act.runOnUiThread.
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

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.core.greendao.daoutils.HistoryFreeClassEntityUtil;
import com.zenvetia.core.greendao.entity.FreeCourseEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.ui.customView.ZenvetiaLoadingDialog;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.video.GenseePointVideoActivity;
import com.zenvetia.course.ui.video.ZalreRexPointVideoActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class HistoryCourseFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Holds every page loaded so far, in load order. The same instance goes to the adapter, and
     * onItemClick indexes into it by row position.
     */
    private List<FreeCourseEntity> freeCourseEntityList = new ArrayList<>();
    private PullToRefreshListView refreshListView;
    /**
     * Set in onAttach. It is used for runOnUiThread, the adapter and the player intents, and each
     * of those steps is skipped when it is null.
     */
    private Activity act;
    private ListView listView;
    private HomeHistoryAdapter homeHistoryAdapter;
    private ZenvetiaLoadingDialog loadingDialog;
    public HistoryCourseFragment() {
        // Required empty public constructor
    }
    /**
     * Sent together with pageNo, which starts at 1. For example, pageNo 3 asks for items 21 to 30.
     */
    private final int PAGE_SIZE = 10;
    private int pageNo = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity.
        act = (Activity) context;


    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        act = activity;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_history_course, container, false);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.history_course_list);
        refreshListView.setOnRefreshListener(getOnRefreshListener());
        listView = refreshListView.getRefreshableView();
        // Loads the page that pageNo currently holds; on first creation that is page 1.
        getHistoryFreeClass();
        listView.setOnItemClickListener(this);

        return view;
    }

    private PullToRefreshBase.OnRefreshListener2<ListView> getOnRefreshListener() {
        return new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page resets and the list is cleared before the request, so the reload
                // replaces the old rows instead of appending to them.
                pageNo = 1;
                freeCourseEntityList.clear();
                getHistoryFreeClass();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page advances before the request. onError steps it back, so a failed page is
                // asked for again on the next pull up.
                pageNo++;
                getHistoryFreeClass();
            }
        };
    }

    /**
     * setAdapter is posted to the UI thread, and nothing happens when act is null.
     */
    public void setListAdapter(final HomeHistoryAdapter homeHistoryAdapter) {
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    listView.setAdapter(homeHistoryAdapter);
                }
            });
        }
    }

    public void refreshListView(final HomeHistoryAdapter homeHistoryAdapter) {
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    homeHistoryAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    public void handleList(final List<FreeCourseEntity> list) {
        // On the first call the adapter is created and filled on the calling thread, and only
        // setAdapter is posted. Later calls pass the list to the existing adapter on the UI
        // thread.
        if (homeHistoryAdapter == null) {
            homeHistoryAdapter = new HomeHistoryAdapter(act);
            homeHistoryAdapter.setListFreeCourse(list);
            setListAdapter(homeHistoryAdapter);
        } else {
            if (act != null) {
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        homeHistoryAdapter.setListFreeCourse(list);
                    }
                });

            }
        }
    }

    public void showLoading() {
        // Nothing is shown once the fragment is detached or its activity is finishing or
        // destroyed, because showing a dialog on a dead window throws.
        if (isDetached() || getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }
        // A single dialog is reused, so repeated loads never stack a second copy.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            //show
            if (loadingDialog == null) {
                loadingDialog = new ZenvetiaLoadingDialog(getContext());
            }
            loadingDialog.show();
        }
    }

    public void dismissLoading() {
        if (act != null) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        // A logged-out user gets the login dialog and no playback.
        if (AccountUtils.getLoginStatus(act)) {
            // A position at or past the end of the loaded list shows a toast instead of throwing.
            if (freeCourseEntityList.size() <= position) {
                if (act != null) {
                    ToastUtil.showShort("暂无播放信息");
                }

            } else {
                FreeCourseEntity freeCourseEntity = freeCourseEntityList.get(position);
                // An empty play id means the video is not ready yet. The provider string then
                // picks between the Gensee and ZalreRex players.
                if (!freeCourseEntity.getPlayWebcastid().equals("")) {
                    // The provider match is exact and case-sensitive. Any value other than the two
                    // checked ones falls through to a toast.
                    if (freeCourseEntity.getLiveProvider().equals("gensee")) {
                        try {
                            // classVideo must parse as an int. If it doesn't, both the Gensee
                            // and the rye-teach branches show a toast.
                            startActivity(GenseePointVideoActivity.newIntent(act, freeCourseEntity.getPlayWebcastid(),
                                    freeCourseEntity.getLessonName(), Integer.parseInt(freeCourseEntity.getClassVideo()), "", "", true));

                        } catch (Exception e) {
                            e.printStackTrace();
                            if (act != null) {
                                ToastUtil.showShort("暂无播放信息");
                            }

                        }
                    } else if (freeCourseEntity.getLiveProvider().equals("rye-teach")) {
                        // Same arguments as the Gensee branch. Catching Exception covers the
                        // parseInt failure and anything thrown while building or starting the
                        // intent.
                        try {
                            startActivity(ZalreRexPointVideoActivity.newIntent(act, freeCourseEntity.getPlayWebcastid(),
                                    freeCourseEntity.getLessonName(), Integer.parseInt(freeCourseEntity.getClassVideo()), "", "", true));
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (act != null) {
                                ToastUtil.showShort("暂无播放信息");
                            }
                        }
                    } else {
                        if (act != null) {
                            ToastUtil.showShort("暂无播放信息");
                        }

                    }

                } else {
                    if (act != null) {
                        ToastUtil.showShort("视频正在准备请稍后观看");
                    }

                }
            }
        } else {
            LoginDialogUtil.showLoginDialog(getContext());
        }
    }


    /**
     * Shows the loading dialog, then POSTs pageSize and pageNo with the version info. Both
     * callbacks stop the pull-to-refresh animation and dismiss the loading dialog.
     */
    public void getHistoryFreeClass() {

        showLoading();
        ZenvetiaOkHttp.post().url(NetConstant.NET_GET_HISTORY_FREE_CLASS).addVersionInfo(act)
                .putParams("pageSize", PAGE_SIZE)
                .putParams("pageNo", pageNo)
                .build().execute(new JSONArrayCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (refreshListView != null && refreshListView.isRefreshing()) {
                    refreshListView.onRefreshComplete();
                }
                // Undoes the increment from onPullUpToRefresh, but never goes below page 1. For
                // example, a failed page 3 leaves pageNo at 2.
                if (pageNo > 1) {
                    pageNo--;
                }
                dismissLoading();
                Log.d("jdoe", " status :" + id);


            }

            @Override
            public void onResponse(JSONArray response, int id) {
                if (refreshListView != null && refreshListView.isRefreshing()) {
                    refreshListView.onRefreshComplete();
                }
                // A null response changes nothing, so after a pull down the cleared list stays
                // empty.
                if (response == null) {
                    dismissLoading();
                } else {

                    dismissLoading();
                    Log.d("jdoe", "getHistoryFreeClass : " + response.toString());

                    try {
                        // If parsing fails, the exception is only printed and the list stays as it
                        // was.
                        List<FreeCourseEntity> freeCourseEntities = HistoryFreeClassEntityUtil.parseFromJsonArray(response);
                        // An empty page still shows a toast and goes on to handleList. pageNo
                        // keeps its incremented value.
                        if (freeCourseEntities.size() == 0) {
                            ToastUtil.showShort("没有更多内容了");
                        }
                        // The new page is appended. With PAGE_SIZE 10, after pages 1 and 2 rows 0
                        // to 9 come from page 1 and rows 10 to 19 from page 2.
                        freeCourseEntityList.addAll(freeCourseEntities);
                        handleList(freeCourseEntityList);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }


        });

    }
}
