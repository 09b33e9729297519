/*
 * Hosts the community home screen: a followed-sections list above an all-sections list, a
 * three-tab filter, a loading overlay with retry and a search entry. onViewCreated binds views and
 * creates both adapters first, then wires listeners and creates the presenter, whose refresh
 * listener the scroll view takes. The update, loading, refresh and toast methods post their work
 * with runOnUiThread, so they can be called from any thread, and the list updates refill the same
 * lists the adapters hold before notifying them. Tab clicks toggle between a category and the full
 * list and ask the presenter for the matching albums.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.ConcernedAlbumsEntity;
import com.zenvetia.staffapp.ui.customview.NonScrollableListView;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;
import java.util.List;

public class HomeCommunityFragment extends Fragment implements
		View.OnClickListener, AdapterView.OnItemClickListener, HomeCommunityScrollView.OnScrollListner {

	private final static String TAG = HomeCommunityFragment.class.getSimpleName();

	private NonScrollableListView followedListView;
	private NonScrollableListView allListView;
	private HomeCommunityScrollView refreshLayout;
	public HomeCommunityPresenter presenter;
	private RelativeLayout loadingView;
	private Button retryButton;

	private HomeAllSectionListAdapter allSectionAdapter;

	/**
	 * Created once and handed to the adapters; the update methods clear and refill them in place
	 * rather than replacing them, so the adapters keep seeing the same objects.
	 */
	private List<ConcernedAlbumsEntity> allSections = new ArrayList<>();
	private List<ConcernedAlbumsEntity> followedSections = new ArrayList<>();
    private ImageView searchIcon;

	private RelativeLayout selfTaughtTab;
	private RelativeLayout qualificationTab;
	private RelativeLayout collegeTab;
	private TextView selfTaughtText;
	private TextView qualificationText;
	private TextView collegeText;
	private ImageView selfTaughtIndicator;
	private ImageView qualificationIndicator;
	private ImageView collegeIndicator;

	private FrameLayout headerContainer;
	private RelativeLayout tabContainer;
	private FrameLayout stickyContainer;
	private LinearLayout tabBar;
	/**
	 * 44 dp in pixels, set in initListeners and used for the scroll target in selectTab.
	 */
	private float tabOffset;

	/**
	 * 0 is the full list, 1 to 3 are the three category tabs.
	 */
	private int currentTab = 0;
	private int selectedColor = Color.parseColor("#CE0000");
	private int normalColor = Color.parseColor("#666666");
	/**
	 * Starts true, and selectTab scrolls only when it is false; pinTabBar sets it back to true.
	 */
	private boolean tabPinned = true;
	private Activity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Casts, so the fragment needs an Activity host.
		this.activity = (Activity) context;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public Context getContext() {
		// Hands out the stored host, which the adapter takes as its context; it is null before
		// attach.
		return activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_community, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Views are bound before listeners are wired, since initListeners uses them.
		bindViews(view);
		initListeners();
	}

	public void bindViews(View view) {
		followedListView = (NonScrollableListView) view
				.findViewById(R.id.followed_list);
		allListView = (NonScrollableListView) view
				.findViewById(R.id.all_section_list);
		refreshLayout = (HomeCommunityScrollView) view
				.findViewById(R.id.refresh_layout);
		loadingView = (RelativeLayout) view
				.findViewById(R.id.loading_indicator_white);
		retryButton = (Button) view.findViewById(R.id.retry_btn);

		selfTaughtTab = (RelativeLayout) view.findViewById(R.id.tab_selftaught);
		qualificationTab = (RelativeLayout) view.findViewById(R.id.tab_qualification);
		collegeTab = (RelativeLayout) view.findViewById(R.id.tab_college);
		selfTaughtText = (TextView) view.findViewById(R.id.tab_selftaught_text);
		qualificationText = (TextView) view.findViewById(R.id.tab_qualification_text);
		collegeText = (TextView) view.findViewById(R.id.tab_college_text);
		selfTaughtIndicator = (ImageView) view.findViewById(R.id.tab_selftaught_indicator);
		qualificationIndicator = (ImageView) view.findViewById(R.id.tab_qualification_indicator);
		collegeIndicator = (ImageView) view.findViewById(R.id.tab_college_indicator);

		tabBar = (LinearLayout) view.findViewById(R.id.tab_bar);
		tabContainer = (RelativeLayout) view.findViewById(R.id.tab_container);
		headerContainer = (FrameLayout) view.findViewById(R.id.header_container);
		stickyContainer = (FrameLayout) view.findViewById(R.id.sticky_container);
		searchIcon = (ImageView) view.findViewById(R.id.header_search);

		// The all-section adapter is also kept in a field because updateAllSections sets its
		// display mode; the followed adapter is fetched back from its list view when needed.
		followedListView.setAdapter(new HomeCommunityListAdapter(this,followedSections, "关注版块"));
		allListView.setAdapter(allSectionAdapter = new HomeAllSectionListAdapter(this,allSections, "全部版块"));
	}

	public void initListeners() {
		tabOffset = Utils.dip2px(activity, 44.0F);
		followedListView.setOnItemClickListener(this);
		selfTaughtTab.setOnClickListener(this);
		qualificationTab.setOnClickListener(this);
		collegeTab.setOnClickListener(this);
		//init data events
		presenter = new HomeCommunityPresenter(this);
		retryButton.setOnClickListener(this);
		refreshLayout.setOnRefreshListener(presenter.getRefreshListener());
		refreshLayout.setOnScrollListner(this);

		//点击搜索按钮
		searchIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserActionStatisticUtil.recordAction(activity, "search", "bbspage");
				StatService.trackCustomEvent(activity, "bbs_post_search_icon");
				Intent mIntent = new Intent();
				mIntent.setClass(activity, PostSearchActivity.class);
				startActivity(mIntent);
			}
		});
	}

	/**
	 * Refills the shared list and applies displayMode on the UI thread; while activity is null the
	 * update is dropped. Mode 3 turns the adapter's rows into album rows.
	 */
	public void updateAllSections(final List<ConcernedAlbumsEntity> albums, final int displayMode) {
		//在主线程调用才有作用,必须在非主线程使用Activity.runOnUiThread(Runnable)把更新ui的代码创建为一个 Runnable，并传递给该方法。
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Clearing and refilling happen on the UI thread, so the list never changes
					// while the adapter reads it.
					allSections.clear();
					allSections.addAll(albums);
					allSectionAdapter.setDisplayMode(displayMode);
					allSectionAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	public void updateFollowedSections(final List<ConcernedAlbumsEntity> entities) {
		//在主线程调用才有作用,必须在非主线程使用Activity.runOnUiThread(Runnable)把更新ui的代码创建为一个 Runnable，并传递给该方法。
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Same in-place refill as updateAllSections, with notify sent through the
					// adapter held by the list view.
					followedSections.clear();
					followedSections.addAll(entities);
					BaseAdapter adapter = (BaseAdapter) followedListView.getAdapter();
					adapter.notifyDataSetChanged();
				}
			});
		}
	}

	public void showLoading() {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadingView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public void hideLoading() {
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadingView.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.followed_list: //只有关注版块不为空时将执行
				if (followedSections != null && position <= followedSections.size()) {
					ConcernedAlbumsEntity entity = followedSections.get(position);
					if (entity != null) {

						// Opens by album id and type; status and type then only choose which
						// statistics are recorded.
						openSection(entity.getAlbumId(),entity.getAlbumType());

						// Status 1 and type 0, a parent section, log different event names from
						// the other cases.
						if (entity.getStatus() == 1) {
							if (entity.getAlbumType() == 0) { // parent section
								StatService.trackCustomEvent(activity,	"bbs-myfoucus-college");
								UserActionStatisticUtil.recordAction(activity, "click_fathersection", "bbspage",	entity.getAlbumId());
							} else { // child section
								StatService.trackCustomEvent(activity, "bbs-myfoucus-major");
								UserActionStatisticUtil.recordAction(activity,"click_childsection","bbspage", entity.getAlbumType());
							}
						} else {
							StatService.trackCustomEvent(activity,"bbs-myfoucus-else");
							if (entity.getAlbumType() == 0) { // parent section
								UserActionStatisticUtil.recordAction(activity,"click_fathersection","bbspage",entity.getAlbumId());
							} else { // child section
								UserActionStatisticUtil.recordAction(activity,"click_childsection","bbspage",entity.getAlbumType());
							}
						}
					}
				}
				break;
			case R.id.all_section_list:
				//到达帖子列表
				openSection(allSections.get(position).getAlbumId(), allSections.get(position).getAlbumType());
				StatService.trackCustomEvent(activity, "homepage_all_entrance_bbs");
				break;
		}
	}

	public void reloadData() {
		// Resets the presenter to page 1 and empties its album list before reloading followed
		// albums and the first page; the retry button calls this.
		presenter.pageNo = 1;
		presenter.albums.clear();
		presenter.loadConcernedAlbums();
		presenter.loadMore();
	}

	//切换到帖子页面，同时传进去parentId和childId
	public void openSection(int parentId, int childId) {
		// The intent comes from SectionInfoFragment.createIntent and is started from the host
		// activity.
		startActivity(SectionInfoFragment.createIntent(activity, parentId, childId));
	}

	public void finishRefresh() {
		if (refreshLayout != null) {
			// The completion call is posted to the UI thread, so finishRefresh can be called from
			// any thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					refreshLayout.onRefreshComplete();
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.retry_btn:
				reloadData();
				break;
			case R.id.tab_selftaught:
				// Tapping the tab that is already selected goes back to tab 0, the full list: with
				// currentTab 1 a tap on this tab selects 0, otherwise 1. Statistics are logged
				// either way.
				if (currentTab == 1) {
					//全部
					selectTab(0);
				} else {
					//自考专业
					selectTab(1);
				}
				StatService.trackCustomEvent(activity, "bbs-all-zikao");
				UserActionStatisticUtil.recordAction(activity, "selftaught", "bbspage");
				break;
			case R.id.tab_qualification:
				if (currentTab == 2) {
					//全部
					selectTab(0);
				} else {
					//职资认证
					selectTab(2);
				}
				StatService.trackCustomEvent(activity, "bbs-all-zige");
				UserActionStatisticUtil.recordAction(activity, "qualification", "bbspage");
				break;
			case R.id.tab_college:
				if (currentTab == 3) {
					//全部
					selectTab(0);
				} else {
					//全日制大学
					selectTab(3);
				}
				StatService.trackCustomEvent(activity, "bbs-all-college");
				UserActionStatisticUtil.recordAction(activity, "college_section", "bbspage");
				break;
		}
	}
	//分类展示
	public void selectTab(int tabIndex) {
		// Each of the three tabs is highlighted only when it is the chosen index and reset
		// otherwise, so index 0 clears all three highlights. Tabs 1 and 2 load child albums for
		// their category, tab 3 loads the album list.
		if (tabIndex == 1) {
			presenter.loadChildAlbums(1);
			selfTaughtText.setTextColor(selectedColor);
			selfTaughtIndicator.setVisibility(View.VISIBLE);
		} else {
			selfTaughtText.setTextColor(normalColor);
			selfTaughtIndicator.setVisibility(View.GONE);
		}

		if (tabIndex == 2) {
			presenter.loadChildAlbums(2);
			qualificationText.setTextColor(selectedColor);
			qualificationIndicator.setVisibility(View.VISIBLE);
		} else {
			qualificationText.setTextColor(normalColor);
			qualificationIndicator.setVisibility(View.GONE);
		}

		if (tabIndex == 3) {
			presenter.loadAlbumList();
			collegeText.setTextColor(selectedColor);
			collegeIndicator.setVisibility(View.VISIBLE);
		} else {
			collegeText.setTextColor(normalColor);
			collegeIndicator.setVisibility(View.GONE);
		}

		if (tabIndex == 0) {
			// The full list also goes through loadChildAlbums, with category 0.
			presenter.loadChildAlbums(0);
		}

		// Stored after the loads are requested; onClick reads it on the next tap to decide the
		// toggle.
		currentTab = tabIndex;
		if (!tabPinned) {
			// Scroll target is the followed list height plus twice tabOffset, e.g. 300 px plus 2 ×
			// 132 px gives 564 px.
			int scrollTo = (int) (followedListView.getHeight() + tabOffset * 2.0F);
			((ScrollView)refreshLayout.getRefreshableView()).scrollTo(0, scrollTo);
		}
	}
	public void showToast(final String message) {
	//判断加载的异常情况。和Toast吐司显示
		if (message == null || message.length() < 1) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// scrolled above the tab bar: move it back into the sticky container
	@Override
	public void onScrolled(int scrollY) {
		// The three Y values are added to place the tab bar in scroll terms; whenever scrollY is
		// below that sum, the bar goes back into the sticky container.
		if (!(scrollY >= tabContainer.getY() + stickyContainer.getY() + tabBar.getY())) {
			pinTabBar();
		}
	}

	private void pinTabBar() {
		// Does nothing when already pinned, so repeated scroll events stay cheap.
		if (tabPinned) {
			return;
		}
		((ViewGroup) tabBar.getParent()).removeView(tabBar);
		stickyContainer.addView(tabBar);
		tabPinned = true;
	}
}
