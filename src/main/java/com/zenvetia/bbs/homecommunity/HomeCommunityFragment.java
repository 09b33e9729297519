/*
 * Shows the forum albums in a pull-to-refresh list and acts as the view that
 * HomeCommunityPresenter drives. onViewCreated runs initView, which builds the adapter, and then
 * initData, which creates the presenter, shows loading, requests the first albums and installs the
 * presenter's refresh listener. The view callbacks that change the list or its visibility post
 * their work through the activity's runOnUiThread, so they can be called from any thread. Row
 * actions go through mItemListener: opening a section is debounced by isQuick, follow and unfollow
 * are forwarded to the presenter, and callback reloads everything through refreshView.
 * onDestroyView unbinds the views and detaches the presenter.
 */
package com.zenvetia.bbs.homecommunity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zenvetia.bbs.R;
import com.zenvetia.bbs.section.SectionInfoFragment;
import com.zenvetia.bbs.top.BBSActivity;
import com.zenvetia.core.aop.exception.CatchException;
import com.zenvetia.core.event.MessageEvent;
import com.zenvetia.core.greendao.dao.ConcernedAlbumsEntity;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.ui.swipeback.SwipeBackFragment;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.core.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeCommunityFragment extends SwipeBackFragment implements  HomeCommunityScrollView.OnScrollListner, HomeCommunityView {

    /**
     * refreshView resets pageNo and entityList on the presenter directly.
     */
    public HomeCommunityPresenter mPresenter;
    /**
     * Set only in onAttach when the host is a BBSActivity; it stays null otherwise, and getContext
     * and several callbacks depend on it.
     */
    private BBSActivity act;
    private CommunityAdapter mListAdapter;
    private TextView tvTitle;
    Unbinder binder;

    @BindView(R.style.zenvetia_activity_sign_in_edittext)
    HomeCommunityRcyView rvCommunityList;
    @BindView(R.style.TextAppearance_AppCompat_Widget_Button_Colored)
    Button refreshBtn;
    @BindView(R.style.TextAppearance_AppCompat_Widget_PopupMenu_Large)
    RelativeLayout noDataStatusLayout;


    /**
     * The same listener goes to the list adapter and into the section detail intent, so either
     * screen can open a section, change follow state or request a reload.
     */
    AlbumItemListener mItemListener = new AlbumItemListener() {
        @Override
        public void gotoSectionDetail(int albumParentId, int albumChildId) {
            // Taps less than 300 ms after an accepted tap are dropped, so a double tap does not
            // open the section twice.
            if(isQuick()) return;
            gotoSectionInfo(albumParentId,albumChildId);
        }

        @Override
        public void setUnConcernAlbum(ConcernedAlbumsEntity entity,int albumParentId,int albumChildId) {
            mPresenter.setUnConcernAlbum(entity,albumParentId,albumChildId);
        }

        @Override
        public void setConcernAlbum(ConcernedAlbumsEntity entity,int albumParentId,int albumChildId) {
            mPresenter.setConcernAlbum(entity,albumParentId,albumChildId);
        }

        @Override
        public void callback() {
            refreshView();
        }
    };

    public static HomeCommunityFragment newInstance(){
        HomeCommunityFragment fragment = new HomeCommunityFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public static Intent newIntent(Context context){
        Intent intent = new Intent();
        intent.setClass(context, BBSActivity.class);
        intent.putExtra("fragment","HomeCommunityFragment");
        return intent;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BBSActivity) {
            act = (BBSActivity) context;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns the host activity rather than the framework context, so it is null before onAttach
     * and for hosts that are not BBSActivity.
     */
    @Override
    public Context getContext() {
        return act;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @android.support.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @android.support.annotation.Nullable ViewGroup container, @android.support.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_community, container, false);
        binder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view,savedInstanceState);
        initView();
        initData();

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The toolbar is only replaced when the fragment becomes visible; becoming hidden leaves
        // the current custom view alone.
        if(!isVisibleToUser){
            return;
        }
        View view = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_section_post_detail,null);
        if (act != null && act.getSupportActionBar()!=null) {
            act.getSupportActionBar().setCustomView(view);
            view.findViewById(R.id.toolbar_bbs_iv_back)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            act.onBackPressed();
                        }
                    });
            // This screen hides the more-operations button and sets its own title.
            view.findViewById(R.id.toolbar_bbs_more_operations).setVisibility(View.GONE);
            tvTitle = view.findViewById(R.id.toolbar_bbs_tv_title);
            tvTitle.setText("板块关注");
        }
    }

    public void initView(){
        // The adapter must exist before initData runs, because the presenter created there starts
        // loading at once and its results go into mListAdapter.
        mListAdapter=new CommunityAdapter(act,mItemListener);
        LinearLayoutManager layoutManager=new LinearLayoutManager(act,LinearLayoutManager.VERTICAL,false);
        rvCommunityList.getRefreshableView().setLayoutManager(layoutManager);
        rvCommunityList.getRefreshableView().setAdapter(mListAdapter);
    }

    public void initData(){
        // The data manager gets the application-wide context, not the activity, so its null check
        // on the context does not depend on the activity's lifecycle.
        mPresenter = new HomeCommunityPresenter(this,new HomeCommunityDataManager(AppInstance.INSTANCE));
        showLoading();
        mPresenter.getAlbums();
        // The refresh listener is attached only after the first load has been requested.
        rvCommunityList.setOnRefreshListener(mPresenter.getRefreshListener());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the bound view fields, which is why hideRefreshLayout checks
        // rvCommunityList for null.
        binder.unbind();
        mPresenter.onDetach();
    }

    @OnClick({R.id.item_community_button})
    public void onViewClicked(View view){
        switch (view.getId()){
            case R.id.item_community_button:
                // The refresh button reloads from page 1 in the same way as the listener's
                // callback.
                refreshView();
                break;
        }

    }

    @Override
    public void handUnCommunityList(final List<ConcernedAlbumsEntity> list, final int total) {
        if(null==act) return;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the whole adapter content; total is not used.
                mListAdapter.refreshAllData(list);
            }
        });
    }

    @Override
    public void handHeadList(List<ConcernedAlbumsEntity> entityList, int totalCount) {

    }

    @Override
    public void setPostList(List<PostDetailEntity> entityList) {

    }


    @Override
    public void showFooterLoading() {

    }

    @Override
    public void showFooterEnd() {
    }

    @Override
    public void showFooterClick() {

    }

    @Override
    public void onScroll(int scrollY) {

    }

    @CatchException
    @Override
    public void setNoDataStatusLayoutVisible() {
        if(null==act) return;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the no-data layout in place of the list; setNoDataStatusLayoutUnVisible
                // swaps them back.
                noDataStatusLayout.setVisibility(View.VISIBLE);
                rvCommunityList.setVisibility(View.GONE);
            }
        });

    }

    @CatchException
    @Override
    public void setNoDataStatusLayoutUnVisible() {
        if(null==act) return;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                noDataStatusLayout.setVisibility(View.GONE);
                rvCommunityList.setVisibility(View.VISIBLE);
            }
        });
    }



    /**
     * pageNo is set to 1 and the presenter's entityList is cleared before the requests, so the
     * results start from the first page again. The followed albums are requested before the album
     * list.
     */
    public void refreshView(){
        mPresenter.pageNo = 1;
        mPresenter.entityList.clear();
        mPresenter.getConcernedAlbumsByUserId();
        mPresenter.getAlbums();
    }

    public void gotoSectionInfo(int albumParentId,int albumChildId){
        startActivity(SectionInfoFragment.newIntent(act,albumParentId,albumChildId,false,mItemListener));
    }

    /**
     * Time of the last accepted tap. A tap at 1000 ms is accepted and recorded; a tap at 1200 ms
     * gives 200 < 300 and is rejected without updating this field; a tap at 1350 ms gives 350 and
     * is accepted.
     */
    private long lastClick = 0;
    public boolean isQuick(){
        long time = System.currentTimeMillis();
        long timeD = time - lastClick;
        if (timeD < 300) {
            return true;
        }
        lastClick = time;
        return false;
    }

    @Override
    public void hideRefreshLayout() {
        // This guards only the unbound list; act is used without a null check.
        if(null==rvCommunityList) return;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                rvCommunityList.onRefreshComplete();
            }
        });
    }

    @Override
    public void toast(final String content) {
        // Null or empty messages are dropped without showing a toast.
        if(null==content || content.length()<1) return;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(content);
            }
        });
    }

    @Override
    public void showLoginDialog() {
        LoginDialogUtil.showLoginDialog(act);
    }

    @Override
    public void refreshLayout(List<ConcernedAlbumsEntity> entityList) {

        // Unlike the other callbacks this one updates the adapter directly without runOnUiThread,
        // so it must be called on the main thread. It then posts a MessageEvent on the default
        // EventBus for subscribers elsewhere.
        mListAdapter.refreshData(entityList);
        EventBus.getDefault().post(new MessageEvent(-1,"",11));
    }


}
