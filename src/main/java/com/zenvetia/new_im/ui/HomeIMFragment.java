/*
 * Shows the list of chat sessions in a pull-to-refresh RecyclerView with a search header, backed
 * by a HomeIMPresenter that is attached to this fragment and asked to refresh sessions.
 * onViewCreated sets up the presenter, list and toolbar gesture, then starts the first load, and
 * onDestroyView unbinds the views and detaches the presenter. updateSessions fills the list, ends
 * the refresh and posts the unread total of sessions not on do-not-disturb to the EventBus. A
 * double tap on the toolbar scrolls to the top, and the create-group button opens member selection
 * with the current user preselected.
 */
package com.zenvetia.new_im.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zenvetia.core.event.MessageEvent;
import com.zenvetia.core.ui.LinearLayoutColorDivider;
import com.zenvetia.core.ui.base.BaseHomeFragment;
import com.zenvetia.core.ui.customView.headerandfooterrecyclerview.HeaderAndFooterWrapper;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.message.R;
import com.zenvetia.message.R2;
import com.zenvetia.new_im.ui.group.ContactsBean;
import com.zenvetia.new_im.ui.group.GroupMenberChooseActivity;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import com.zenvetia.new_im.db.SessionItem;

/**
 * im的首页
 */
@Route(path = "/message/home_im_fragment")
public class HomeIMFragment extends BaseHomeFragment {
    /**
     * Host activity stored in onAttach; getContext returns it.
     */
    private Activity act;
    private Unbinder binder;

    @BindView(R2.id.fragment_im_layout_toolbar)
    RelativeLayout mToolbar;
    @BindView(R2.id.rv_session_list)
    PullToRefreshRecyclerView mRecyclerView;
    @BindView(R2.id.iv_create_group)
    ImageView mIvCreateGroup;

    /**
     * Attached in onAttach, then replaced in onViewCreated by a new attached instance, which is
     * the one the adapter and refresh listener receive.
     */
    private HomeIMPresenter mPresenter = new HomeIMPresenter();
    /**
     * Wraps the IMSessionAdapter and adds the search header.
     */
    private HeaderAndFooterWrapper mAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.act = (Activity) context;
        mPresenter.onAttach(this);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onScroll2Top(boolean needReRequestData) {
        // The null check covers calls made while no view is bound, since unbind sets this field to
        // null.
        if (mRecyclerView != null) {
            LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getRefreshableView().getLayoutManager();
            // Position 0 is the search header, so this scrolls to the very top of the list.
            manager.scrollToPositionWithOffset(0,0);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_home_im, container, false);
        binder = ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public Context getContext() {
        // Returns the activity from onAttach instead of the framework's host context.
        return act;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPresenter = new HomeIMPresenter();
        mPresenter.onAttach(this);
        initView(view);
        initToolbar();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        NotificationManagerCompat manager = NotificationManagerCompat.from(getContext());
        // Clears all of this app's notifications each time the fragment resumes.
        manager.cancelAll();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws IllegalStateException if it runs a second time.
        binder.unbind();
        mPresenter.onDetach();
    }

    private void onRefreshComplete() {
        // Calls onRefreshComplete only while a pull refresh is active.
        if (mRecyclerView != null && mRecyclerView.isRefreshing()) {
            mRecyclerView.onRefreshComplete();
        }
    }

    private void initData(){
        mPresenter.refreashSession();
    }

    private void initView(View view){
        mRecyclerView.setOrientation(PullToRefreshBase.Orientation.VERTICAL);
        RecyclerView recyclerView = mRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(act));
        recyclerView.addItemDecoration(new LinearLayoutColorDivider(view.getContext(), R.color.session_list_divider_color, 1, 1));
        IMSessionAdapter innerAdapter = new IMSessionAdapter(act,mPresenter);
        mAdapter = new HeaderAndFooterWrapper(innerAdapter) {
            @Override
            public long getItemId(int position) {
                // Headers use their position as id, and item positions are shifted by the header
                // count; with one header, position 3 asks the inner adapter for the id of its item
                // 2.
                return position < getHeadersCount() ?
                        position : getmInnerAdapter().getItemId(position - getHeadersCount());
            }
        };

        // Stable ids are enabled on both adapters, with the wrapper forwarding the inner adapter's
        // ids as above.
        innerAdapter.setHasStableIds(true);
        mAdapter.setHasStableIds(true);

        // The fragment root is passed only for layout params; false leaves the view unattached so
        // the wrapper can add it as a header.
        View searchView = LayoutInflater.from(getContext()).inflate(R.layout.layout_session_search_header,(ViewGroup) view, false);
        //添加搜索header
        mAdapter.addHeaderView(searchView);
        recyclerView.setAdapter(mAdapter);
        mRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // A pull refresh asks the presenter again; the spinner stops when updateSessions
                // or notifyRefreshComplete runs.
                mPresenter.refreashSession();
            }
        });

    }

    @SuppressLint("ClickableViewAccessibility")
    private void initToolbar() {
        final GestureDetector gestureDetector = new GestureDetector(act,
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        onScroll2Top(false);
                        StaffPlatformStatistic.recordAction(act, "click_contactspage_backtop", "contactspage");
                        // The super call returns false, so the double tap is not consumed.
                        return super.onDoubleTap(e);
                    }
                });
        mToolbar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every toolbar touch goes through the detector, and its result decides whether
                // the touch is consumed.
                return gestureDetector.onTouchEvent(event);
            }
        });

    }


    /**
     * session列表接口
     */
    public void updateSessions(List<SessionItem> data) {
        //结束下拉刷新
        onRefreshComplete();

        // The inner adapter takes the new list; notifying the wrapper refreshes the header and the
        // items together.
        IMSessionAdapter adapter = (IMSessionAdapter) mAdapter.getmInnerAdapter();
        if (adapter != null) {
            adapter.setSessionItems(data);
        }
        mAdapter.notifyDataSetChanged();

        // Sums unread counts while skipping do-not-disturb sessions: sessions with 3, 2
        // (do-not-disturb) and 4 unread give 7.
        int unReadCount=0;
        for (SessionItem sessionItem:data) {
            if(!sessionItem.isNoDisturb()) //免打扰的不显示角标
                unReadCount+=sessionItem.getUnReadNum();

        }
        // Posted on every update, including when the total is 0.
        EventBus.getDefault().post(new MessageEvent(unReadCount,5));
    }

    /**
     * notify  refresh complete
     */
    public void notifyRefreshComplete() {
        onRefreshComplete();
    }

    /**
     * 多终端登陆,退出到登陆页面
     */
    public void onKickOut() {
        // Signs out on the main thread 1500 ms later, using the context held when the runnable
        // runs.
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                AccountUtils.signOut(getContext());
            }
        }, 1500);
    }


    /**
     * 创建群聊
     */
    @OnClick(R2.id.iv_create_group)
    public void onCreateGroupClicked(){
        // Keyed by IM id; the LinkedHashMap keeps insertion order, so the current user stays first
        // in the selection.
        LinkedHashMap<Long, ContactsBean> selectedImIds = new LinkedHashMap<>();
        selectedImIds.put(AccountUtils.getEhrIMId(getActivity()),
                new ContactsBean(AccountUtils.getEhrIMId(getActivity()),
                        AccountUtils.getUserName(getActivity()),
                        AccountUtils.getAccountAvatarByUserId(AccountUtils.getUserId(getActivity()))));
        // The chooser receives the preselected map together with the fixed arguments 0L and a
        // source tag.
        Intent intent = GroupMenberChooseActivity.createIntent(getContext(), selectedImIds, 0L, "from_homeIMFragment");
        startActivity(intent);
    }
}
