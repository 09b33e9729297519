/*
 * Shows a grid of past free-course sessions, with a loading animation until data arrives and a
 * refresh panel when loading fails. Data reaches the grid two ways: through setFreeCourseList from
 * outside, or through this class's own request in getHistoryFreeClass. Both paths store the `list`
 * field and pass it to handleList, which builds the adapter once and afterwards only swaps its
 * data. onItemClick reads the same `list` to find the tapped course, asks for login if needed, and
 * opens one of two player activities depending on the live provider. setHistoryLayout and the
 * views only work after initView has run.
 */
package com.zenvetia.course.ui.free;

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

import com.zenvetia.core.greendao.daoutils.HistoryFreeClassEntityUtil;
import com.zenvetia.core.greendao.entity.FreeCourseEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.video.GenseePointVideoActivity;
import com.zenvetia.course.ui.video.ZalreRexPointVideoActivity;
import com.tencent.stat.StatService;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeFreeCardHistoryFragment extends Fragment implements View.OnClickListener,AdapterView.OnItemClickListener{

    private RelativeLayout freeCourseCardsLayout,refreshLayout;
    private GridView historyList;
    private Button applyBtn,refreshBtn;
    /**
     * Read only by setHistoryLayout in this class: true shows the course grid, false shows the
     * refresh panel.
     */
    public boolean isOk=true;
    private HomeFreeCardHistoryPresenter presenter;
    private HomeFreeCourseHistoryAdapter homeFreeCourseHistoryAdapter;
    private Activity act;
    private List<FreeCourseEntity> list;
    private ImageView loading;
    private AnimationDrawable anim;
    /**
     * Both onAttach overloads keep the host for UI-thread posting and intents; the Context
     * overload casts, so the host must be an Activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        act=activity;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        act=(Activity)context;
    }
    /**
     * May be called before the view exists. The anim check, handleList's act check and
     * setHistoryLayout's null check make that harmless, and initView later uses the stored list.
     */
    public void setFreeCourseList(List<FreeCourseEntity> list){
        if(anim !=null )
            anim.stop();
        this.list=list;
        handleList(list);
        setHistoryLayout();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.item_free_course_history_viewpager, container,false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
    public void initView(View view){
        this.historyList=(GridView) view.findViewById(R.id.item_free_course_cards_history_list);
        applyBtn=(Button)view.findViewById(R.id.item_free_course_cards_apply_btn);
        refreshBtn=(Button)view.findViewById(R.id.item_free_history_button);
        loading=(ImageView) view.findViewById(R.id.item_free_course_loading);
        // The animation starts at once and keeps running until setFreeCourseList stops it;
        // fetching through the refresh button does not stop it.
        anim=(AnimationDrawable) ResourcesCompat.getDrawable(act.getResources(), R.drawable.anim_loading, null);
        // setBackground only exists from API 16, so older devices fall back to
        // setBackgroundDrawable.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN){
            loading.setBackground(anim);
        }else{
            loading.setBackgroundDrawable(anim);
        }
        anim.start();
        freeCourseCardsLayout=(RelativeLayout)view.findViewById(R.id.item_free_history_layout);
        refreshLayout=(RelativeLayout)view.findViewById(R.id.item_free_history_refresh_layout);
        presenter=new HomeFreeCardHistoryPresenter(this);
        // There are three cases. With no data yet, the presenter is asked to fetch it. With data
        // and an adapter already built, as when the view is recreated, the existing adapter is
        // attached to the new GridView. With data but no adapter, handleList builds one.
        if(list==null)
            presenter.getHistoryCourseList();
        else if(homeFreeCourseHistoryAdapter!=null)
            historyList.setAdapter(homeFreeCourseHistoryAdapter);
        else
            handleList(list);
        // The loading image stands in for the grid whenever the grid has no adapter or no items.
        historyList.setEmptyView(loading);
        applyBtn.setOnClickListener(this);
        refreshBtn.setOnClickListener(this);
        historyList.setOnItemClickListener(this);
    }
    /**
     * 若数据可以加载就显示数据内容，若没有就显示刷新布局页面
     * */
    public void setHistoryLayout(){
        // Both layouts are null until initView runs, so early calls change nothing.
        if(freeCourseCardsLayout==null || refreshLayout==null)
            return;
        if(isOk){
            freeCourseCardsLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }else{
            freeCourseCardsLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The null check covers calls made before the view is inflated; the adapter is kept in a
     * field, so initView attaches it later.
     */
    public void setListAdapter(final HomeFreeCourseHistoryAdapter homeFreeCourseHistoryAdapter){
        if(act != null){
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(historyList!=null)
                        historyList.setAdapter(homeFreeCourseHistoryAdapter);
                }
            });

        }
    }
    public void refreshListView(final HomeFreeCourseHistoryAdapter homeFreeCourseHistoryAdapter){
        if(act != null){
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    homeFreeCourseHistoryAdapter.notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * The whole step runs on the UI thread. The first call creates the adapter, loads the list and
     * attaches it through setListAdapter, which posts again, so the attach happens on a later
     * pass. Later calls reuse the same adapter and notify it. If the fragment is not attached,
     * nothing happens here.
     */
    public void handleList(final List<FreeCourseEntity> Freelist){
        if(act != null){
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(homeFreeCourseHistoryAdapter == null){
                        homeFreeCourseHistoryAdapter=new HomeFreeCourseHistoryAdapter(act);
                        homeFreeCourseHistoryAdapter.getListData(Freelist);
                        setListAdapter(homeFreeCourseHistoryAdapter);
                    }else{
                        homeFreeCourseHistoryAdapter.getListData(Freelist);
                        homeFreeCourseHistoryAdapter.notifyDataSetChanged();
                    }

                }
            });

        }

    }
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // The apply button opens the full history screen and logs an analytics event; the refresh
        // button fetches the list again.
        if (i == R.id.item_free_course_cards_apply_btn) {
            Intent intent=new Intent(getActivity(),HomeHistoryCourseActivity.class);
            startActivity(intent);
            StatService.trackCustomEvent(getContext(), "freecourse_allhistory");
        } else if (i == R.id.item_free_history_button) {
            getHistoryFreeClass();
        }
    }

    /**
     * Asks for page 1 with 6 items per page. On success the grid is shown and the refresh panel
     * hidden; on error the reverse. A null array or a JSONException leaves both panels as they
     * were.
     */
    public void getHistoryFreeClass(){
        ZenvetiaOkHttp.post()
                .url(NetConstant.NET_GET_HISTORY_FREE_CLASS)
                .addVersionInfo(act)
                .putParams("pageSize",6)
                .putParams("pageNo",1)
                .build().execute(new JSONArrayCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                freeCourseCardsLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResponse(JSONArray jsonArray, int id) {
                if(jsonArray != null){
                    try {
                        // The field is replaced before handleList so that onItemClick indexes the
                        // same data the adapter shows.
                        list= HistoryFreeClassEntityUtil.parseFromJsonArray(jsonArray);
                        handleList(list);
                        freeCourseCardsLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Taps do nothing while detached or before any data has loaded.
        if(act != null && list != null){
            if(list.size() > 0){
                if(AccountUtils.getLoginStatus(act)){
                    // The grid position is used directly as the list index, so the adapter must
                    // show items in list order.
                    FreeCourseEntity freeCourseEntity=list.get(position);
                    // An empty webcast id means the recording is not ready yet, and only a toast
                    // is shown.
                    if(!freeCourseEntity.getPlayWebcastid().equals("")){
                        // The provider string picks the player. "gensee" opens the Gensee player;
                        // "rye-teach" opens the other player, with classVideo parsed as an int.
                        // Any other provider shows the no-playback toast.
                        if(freeCourseEntity.getLiveProvider().equals("gensee")) {
                            StatService.trackCustomEvent(getContext(), "freecourse_enterhistory");
                            startActivity(GenseePointVideoActivity.newIntent(act,freeCourseEntity.getPlayWebcastid(), freeCourseEntity.getLessonName(), 0, "", "", true));

                        }else if(freeCourseEntity.getLiveProvider().equals("rye-teach")){
                            // A classVideo that is not numeric, or any other failure while
                            // building the intent, is caught and shown as the no-playback toast.
                            try{
                                startActivity(ZalreRexPointVideoActivity.newIntent(act,freeCourseEntity.getPlayWebcastid(), freeCourseEntity.getLessonName(),  Integer.parseInt(freeCourseEntity.getClassVideo()), "", "", true));
                            }catch(Exception e){
                                e.printStackTrace();
                                ToastUtil.showShort("暂无播放信息");
                            }

                        }else{
                            ToastUtil.showShort("暂无播放信息");
                        }

                    }else{
                        ToastUtil.showShort("视频正在准备请稍后观看");
                    }

                }else {
                    // Users who are not logged in get the login dialog instead of playback.
                    LoginDialogUtil.showLoginDialog(act);
                }
            }

        }
    }
}
