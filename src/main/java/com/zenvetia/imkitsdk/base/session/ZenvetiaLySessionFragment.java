/*
 * Shows the IM session list as a pull-to-refresh RecyclerView with a search header row and a
 * toolbar, leaving search, the toolbar button, statistics and unread-count reporting to
 * subclasses. The presenter is created with the fragment and attached in onAttach after act is
 * set, because the presenter reads getContext(), which returns act. The presenter then starts the
 * loader whose results come back through updateSessions. onCreateView builds the toolbar, list and
 * adapters, and onViewCreated then wires a double-tap gesture onto the toolbar, which needs
 * mToolbar to exist already.
 */
package com.zenvetia.imkitsdk.base.session;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.home.BaseHomeFragment;
import com.zenvetia.imkitsdk.base.search.ISearch;
import com.zenvetia.imkitsdk.base.statistic.StaffPlatformStatistic;
import com.zenvetia.imkitsdk.base.utils.PreferenceUtil;
import com.zenvetia.imkitsdk.base.widget.HeaderAndFooterWrapper;
import com.zenvetia.imkitsdk.base.widget.LinearLayoutColorDivider;
import com.zenvetia.new_im.db.SessionItem;

import java.util.List;

/**
 * 会话列表Fragment;
 */

public abstract class ZenvetiaLySessionFragment extends BaseHomeFragment implements StaffPlatformStatistic,ISearch,IMSessionAdapter.IGotoChat {
	/**
	 * Created with the fragment, so the same instance is handed to IMSessionAdapter in initView
	 * and receives the attach and detach calls from the lifecycle methods.
	 */
	public  ZenvetiaLySessionPresenter mPresenter = new ZenvetiaLySessionPresenter();
	/**
	 * Wraps IMSessionAdapter with header rows; positions seen by the RecyclerView are inner
	 * positions plus getHeadersCount().
	 */
	public  HeaderAndFooterWrapper mAdapter;
	public PullToRefreshRecyclerView mRefreshableView;
	public Unbinder binder;
	public LinearLayout ll_toolbar_container;
	public RelativeLayout mToolbar;
    public ImageView mIvCreateGroup;
	public View mSearchView;
	/**
	 * Set in onAttach and returned by getContext(), so any getContext() call before onAttach gets
	 * null.
	 */
	public Activity act;
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// Must come before mPresenter.onAttach, which reads getContext() and would otherwise get
		// null.
		this.act = (Activity)activity;
		mPresenter.onAttach(this);
		// Stores the host activity's class name in preferences under root_activity_name.
		PreferenceUtil.getInstance(activity).putString("root_activity_name", getActivity().getClass().getName());
	}

	@Override
	public void onScroll2Top(boolean doubleClick) {
		if(mRefreshableView == null){
			return;
		}
		// With doubleClick the target is the next unread row, shifted past the headers: a
		// nextUnreadPosition of 3 with one header gives position 4. Otherwise it stays 0, the top
		// of the list, which is the search header.
		int nextUnread = 0;
		if(doubleClick && mAdapter != null){
			IMSessionAdapter adapter = (IMSessionAdapter) mAdapter.getInnerAdapter();
			nextUnread = adapter.nextUnreadPosition() + mAdapter.getHeadersCount();
		}
		((LinearLayoutManager)mRefreshableView.getRefreshableView().getLayoutManager()).scrollToPositionWithOffset(nextUnread, 0);
	}

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_im, container, false);
        initView(view);
        return view;
    }

    @Override
    public Context getContext() {
        return act;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initToolbar();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears every notification posted by the app each time the list becomes visible.
		NotificationManagerCompat.from(getContext()).cancelAll();
	}

	@Override
	public void onDetach() {
		// The presenter is attached in onAttach and detached here. Detaching destroys the loader
		// and unregisters from EventBus.
		mPresenter.onDetach();
		super.onDetach();
	}

	/**
	 * Only acts while a pull refresh is running, so calls that follow loads not started by a pull
	 * have no effect.
	 */
	private void onRefreshComplete(){
		if(mRefreshableView != null && mRefreshableView.isRefreshing()){
			mRefreshableView.onRefreshComplete();
		}
	}

	private void initView(View view){

		// Looked up before setToolBar, which adds the toolbar into this container.
		ll_toolbar_container = (LinearLayout) view.findViewById(R.id.home_session_toolbar_container);


		// Inflated without a parent; setToolBar attaches it to the container.
		View inflate = LayoutInflater.from(getContext()).inflate(R.layout.im_session_toolbar_default, null, false);
		setToolBar(inflate);


		mRefreshableView = (PullToRefreshRecyclerView) view.findViewById(R.id.rv_session_list);
		mRefreshableView.setOrientation(PullToRefreshBase.Orientation.VERTICAL);
		RecyclerView refreshableView = mRefreshableView.getRefreshableView();
		refreshableView.setLayoutManager(new LinearLayoutManager(act));
		refreshableView.addItemDecoration(new LinearLayoutColorDivider(view.getContext(), R.color.session_list_divider_color, 1, 1));
		IMSessionAdapter adapter = new IMSessionAdapter(act, mPresenter);
		// header rows use their position as id, the rest delegate to the wrapped adapter
		mAdapter = new HeaderAndFooterWrapper(adapter){
			// With one header, position 0 returns id 0 and position 5 returns the inner adapter's
			// id for its position 4.
			public long getItemId(int position) {
				if(position < getHeadersCount()) {
					return  position;
				}
				return getInnerAdapter().getItemId(position - getHeadersCount());
			}
		};
		// Both adapters declare stable ids, so the RecyclerView uses getItemId above to match rows
		// across notifyDataSetChanged.
		adapter.setHasStableIds(true);
		adapter.setChatListener(this);
		mAdapter.setHasStableIds(true);
		// The search row is the only header added in this class.
		mAdapter.addHeaderView(getSearchView(view));
		refreshableView.setAdapter(mAdapter);
		mRefreshableView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
			@Override
			public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
				recordAction(act, "renew_contactspage", "contactspage");
				// The presenter stores fetched sessions in the database; on failure or timeout it
				// calls notifyRefreshComplete to stop the indicator.
				mPresenter.pullRecentSessions();
			}
		});
	}

	private View getSearchView(View view) {
		//创建新的实例
		View contentView=  LayoutInflater.from(getContext()).inflate(R.layout.layout_session_search_header, (ViewGroup) view, false);
		setSearchView(contentView);
		mSearchView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoSearch();
			}
		});

		return contentView;
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initToolbar(){
		// A double tap on the toolbar scrolls to position 0, not to the next unread row, because
		// it passes false.
		final GestureDetector gestureDetector = new GestureDetector(act, new GestureDetector.SimpleOnGestureListener(){
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				onScroll2Top(false);
				recordAction(act, "click_contactspage_backtop", "contactspage");
				return super.onDoubleTap(e);
			}
		});
		mToolbar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns the detector's result, so a touch is consumed only when the detector
				// handles it.
				return gestureDetector.onTouchEvent(event);
			}
		});
	}

	/**
	 * Called by the presenter with loader results, or with an empty list when the loader is reset.
	 */
	public void updateSessions(List<SessionItem> sessionItems){
		onRefreshComplete();
		int unreadTotal = 0;
		// The unread total is read after the inner adapter takes the new list, so it reflects that
		// list.
		IMSessionAdapter adapter = (IMSessionAdapter) mAdapter.getInnerAdapter();
		if(adapter != null){
			adapter.updateSessions(sessionItems);
			unreadTotal = adapter.getUnReadTotal();
		}
		// Notifies the wrapper rather than the inner adapter so the header offset stays applied.
		mAdapter.notifyDataSetChanged();
		notifyRefreshMsgEventUnRead(unreadTotal);
	}

	public void notifyRefreshComplete() {
		onRefreshComplete();
	}

	public abstract void notifyRefreshMsgEventUnRead(int unreadTotal);

	@Override
	public boolean onBackPressed() {
		return false;
	}

	/**
	 * Only this three-argument overload forwards to record; pull-refresh and the toolbar double
	 * tap log through it.
	 */
	@Override
	public void recordAction(Context context, String actionCode, String bsl) {
		record(context, actionCode, bsl);
	}

	@Override
	public void recordAction(Context context, String actionCode, String bsl, String ai, String ei) {

	}

	@Override
	public void recordAction(Context context, String actionCode, String bsl, String ac, String bp, String ai,
			String ei) {
	}

	@Override
	public void gotoSearch() {
		openSerchActicity();
	}

	public  abstract  void openSerchActicity();

	public abstract void record(Context context, String actionCode, String bsl);

	public abstract  void clickBtnOnToolBar();

	/**
	 * Expects toolBar to contain the fragment_im_layout_toolbar and iv_create_group views, and
	 * needs ll_toolbar_container set first, as initView does.
	 */
	public void setToolBar(View toolBar) {

		mToolbar = (RelativeLayout) toolBar.findViewById(R.id.fragment_im_layout_toolbar);
		mIvCreateGroup= (ImageView)toolBar.findViewById(R.id.iv_create_group);
		mIvCreateGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickBtnOnToolBar();
			}
		});


		ll_toolbar_container.addView(toolBar);
	}

	public void setSearchView(View searchView) {
		mSearchView = searchView;
	}
}
