/*
 * Home card that shows up to six history free courses in a grid, with an animated loading image as
 * the grid's empty view, a button that opens the full history screen and a reload button. Lists
 * arrive through setCourses or loadHistoryCourses. Both pass the list to showCourses, which
 * creates the adapter once on the UI thread and afterwards only swaps its data, then call
 * updateContentVisibility to choose between the content and empty layouts. Grid taps require a
 * login and open a video player chosen by the course's live provider.
 */
package com.zenvetia.staffapp.ui.freelessones;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.daoutils.HistoryFreeClassEntityUtil;
import com.zenvetia.staffapp.entity.FreeCourseEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.staffapp.ui.video.GenseePointVideoActivity;
import com.zenvetia.staffapp.ui.video.ZalreRexPointVideoActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.LoginDialogUtil;
import com.tencent.wxop.stat.StatService;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeFreeCardHistoryFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Activity activity;
    private GridView gridView;
    private Button historyButton;
    private Button reloadButton;
    private List<FreeCourseEntity> courses;
    private HomeFreeCardHistoryPresenter presenter;
    private HomeFreeCourseHistoryAdapter adapter;
    private ImageView emptyImage;
    private RelativeLayout contentLayout,emptyLayout;
    private AnimationDrawable loadingAnimation;
    /**
     * Read only by updateContentVisibility to choose between the two layouts. It starts true, and
     * the reload success path sets it to true again.
     */
    public boolean  showContent  = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * On newer platforms both onAttach overloads can run, and each stores the same host. The cast
     * assumes the host is an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    /**
     * loadingAnimation is null until initViews runs, which is why it is checked.
     * updateContentVisibility touches contentLayout and emptyLayout directly, so this method needs
     * the view to have been created first.
     */
    public void setCourses(List<FreeCourseEntity> courses) {
        if (loadingAnimation != null) loadingAnimation.stop();
        this.courses = courses;
        showCourses(courses);
        updateContentVisibility();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_free_card_history, container, false);

        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void initViews(View view) {
        gridView = (GridView) view.findViewById(R.id.grid_view);
        historyButton = (Button) view.findViewById(R.id.history_tab);
        reloadButton = (Button) view.findViewById(R.id.reload_button);
        emptyImage = (ImageView) view.findViewById(R.id.empty);

        loadingAnimation = (AnimationDrawable)  ResourcesCompat.getDrawable(activity.getResources(), R.drawable.loading_house,null);
        // setBackground exists only from API 16, so older devices take the setBackgroundDrawable
        // path.
        if (Build.VERSION.SDK_INT >= 16)
            emptyImage.setBackground(loadingAnimation);
        else
            emptyImage.setBackgroundDrawable(loadingAnimation);
        loadingAnimation.start();
        contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        // A new presenter is made on every view creation. When courses are already held, no
        // request is sent and the existing adapter, if any, goes back onto the new grid.
        presenter = new HomeFreeCardHistoryPresenter(this);
        if (courses == null)
            presenter.loadHistory();
        else if (adapter != null)
            gridView.setAdapter(adapter);

        // While the grid has no items, the animated image stands in for it.
        gridView.setEmptyView(emptyImage);
        historyButton.setOnClickListener(this);
        reloadButton.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
    }

    public void updateContentVisibility() {
        if (showContent) {
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void setGridAdapter(final HomeFreeCourseHistoryAdapter adapter) {
        // When the fragment has no activity, the adapter is never set.
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gridView.setAdapter(adapter);
                }
            });
    }
    /**
     * Work is posted to the UI thread because this can be called from a network callback. The
     * first call creates the adapter and attaches it through setGridAdapter, which posts a second
     * time. Later calls reuse the same adapter and notify it.
     */
    public void showCourses(final List<FreeCourseEntity> courses) {
        if (activity != null)
            activity.runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    if (adapter == null) {
                        adapter = new HomeFreeCourseHistoryAdapter(activity);
                        adapter.setCourses(courses);
                        setGridAdapter(adapter);
                    } else {
                        adapter.setCourses(courses);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_tab:
                startActivity(new Intent(getActivity(),HomeHistoryCourseActivity.class));
                StatService.trackCustomEvent(getContext(),"freecourse_allhistory");
                break;
            case R.id.reload_button:
                loadHistoryCourses();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the same request as the presenter: first page, six items, matching the adapter's
     * six-cell cap. On success it updates courses, the grid and the layout visibility, but not
     * the animation.
     */
    public void  loadHistoryCourses() {
        ZenvetiaOkHttp.newPostFormBuilder()
                .url(NetConstant.historyFreeClassUrl)
                .tag(activity)
                .putParams("pageSize", 6)
                .putParams("pageNo", 1)
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(Object response, int id) {
                        parseResponse((JSONArray) response, id);
                    }

                    // On failure only the layouts flip to the empty one. showContent is left
                    // unchanged, so a later setCourses call would show content again only if the
                    // flag is still true.
                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        contentLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }

                    public void parseResponse(JSONArray result, int id) {
                        // A null array or a JSONException leaves courses, the grid and both
                        // layouts exactly as they were.
                        if(result!=null){
                            try {
                                // courses is replaced before showCourses, so onItemClick indexes
                                // into the same list the grid is about to show.
                                courses = HistoryFreeClassEntityUtil.parseList(result);
                                showCourses(courses);
                                showContent = true;
                                updateContentVisibility();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until a non-empty list is held and the fragment is attached.
        if(activity!=null&&courses!=null&&courses.size()>0){
            if(AccountUtils.isLoggedIn(activity)){
                FreeCourseEntity course = courses.get(position);
                // An empty webcast id means the video is not ready, and a toast is shown instead.
                // Otherwise the provider picks the player. For rye-teach, classVideo must parse as
                // an int; a NumberFormatException is caught here and becomes a toast. Any other
                // provider also gets a toast.
                if(!course.getPlayWebcastid().equals("")){
                    if(course.getLiveProvider().equals("gensee")){
                        StatService.trackCustomEvent(getContext(),"freecourse_enterhistory");
                        startActivity(GenseePointVideoActivity.createIntent(activity, course.getPlayWebcastid(), course.getLessonName(), 0, "", "", true));
                    }else if(course.getLiveProvider().equals("rye-teach")){
                        try{
                            startActivity(ZalreRexPointVideoActivity.createFreeTalkIntent(activity,course.getPlayWebcastid(), course.getLessonName(), Integer.parseInt(course.getClassVideo()),"","",true));
                        }catch (Exception e){
                            e.printStackTrace();
                            Toast.makeText(activity,"暂无播放信息",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        Toast.makeText(activity,"暂无播放信息",Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(activity,"视频正在准备请稍后观看",Toast.LENGTH_SHORT).show();
                }
            }else{
                // A tap from a user who is not logged in opens the login dialog instead of
                // playing.
                LoginDialogUtil.showLoginDialog(activity);
            }
        }
    }
}
