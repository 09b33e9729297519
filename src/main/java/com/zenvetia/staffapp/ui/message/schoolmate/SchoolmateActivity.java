package com.zenvetia.staffapp.ui.message.schoolmate;

import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.SchoolmateEntity;
import com.zenvetia.staffapp.entity.SchoolmateOptionEntity;
import com.zenvetia.staffapp.entity.SchoolmateScreenEntity;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.ui.customView.NonScrollableGridView;
import com.zenvetia.staffapp.ui.message.adapter.SchoolmateAdapter;
import com.zenvetia.staffapp.ui.message.adapter.ScreeningAdapter;
import com.zenvetia.bbs.user.UserProfileActivity;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists schoolmates with paging, plus a side drawer for choosing a location filter. The presenter
 * calls back through SchoolmateMvpView.
 */
public class SchoolmateActivity extends BaseActivity implements ScreeningAdapter.onItemTextViewClickListener, SchoolmateMvpView {
    @BindView(R.id.mLearntime_GridView)
    NonScrollableGridView mLearnGv;
    @BindView(R.id.mLocation_GridView)
    NonScrollableGridView mLocGv;
    @BindView(R.id.schoolmate_listView)
    PullToRefreshListView mSchoolmateListView;
    @BindView(R.id.right_layout)
    LinearLayout rightLayout;
    @BindView(R.id.d_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.mRightLayout_Cancel)
    Button cancelBtn;
    @BindView(R.id.mRightLayout_Ensure)
    Button ensureBtn;
    @BindView(R.id.empty_rl)
    RelativeLayout emptyRl;
    private SchoolmateAdapter adapter;
    /**
     * Kept in step by the drawer toggle overrides. Taps on the filter icon are ignored while this
     * is true.
     */
    boolean drawerOpen;
    private ScreeningAdapter screeningAdapter;
    @BindView(R.id.content_ll)
    LinearLayout contentLl;
    @BindView(R.id.mLearntime_text_view)
    TextView mLearnTv;
    @BindView(R.id.mLocation_text_view)
    TextView mLocTv;
    /**
     * page is 1-based. totalPages comes from the last response and is 0 before any response
     * arrives.
     */
    private int page = 1;
    private int pageSize = 20;
    private int totalPages = 0;
    /**
     * "0" means no filter. The "全部" option is mapped to "0" when a filter is confirmed.
     */
    private String learnFilter = "0";
    private String locationFilter = "0";
    /**
     * true means the next result replaces the list, false means it is appended. Each page-1
     * request sets it to true first.
     */
    private boolean refreshing = false;
    private SchoolmatePresenter<SchoolmateMvpView> presenter;
    /**
     * Set by Ensure so closing the drawer keeps the chosen option. Closing the drawer or
     * resetScreening clears it.
     */
    private boolean filterPending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_schoolmates);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        setupActionBar();

        initData();
        setupListeners();

        // Only the location filter is offered. learnFilter stays at "0".
        hideLearnViews();
    }

    private void hideLearnViews() {
        mLearnTv.setVisibility(View.GONE);
        mLearnGv.setVisibility(View.GONE);
    }

    private void setupActionBar() {
        TextView titleTv = (TextView) customActionBar.findViewById(R.id.action_bar_title);
        titleTv.setText("同学");
        ImageView screenIv = (ImageView) customActionBar.findViewById(R.id.action_bar_iv);
        screenIv.setVisibility(View.VISIBLE);
        screenIv.setImageResource(R.drawable.u155_action_bar_filter);
        screenIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!drawerOpen) {
                    UserActionStatisticUtil.recordAction(SchoolmateActivity.this,
                            "Classmate_filter", "Classmate");
                    mDrawerLayout.openDrawer(GravityCompat.END);
                }
            }
        });

        ActionBarDrawerToggle drawer = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.open, R.string.close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                drawerOpen = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // drawerOpen is cleared here, and the grid is reset unless Ensure set
                // filterPending.
                super.onDrawerClosed(drawerView);
                drawerOpen = false;
                // Closing without confirming drops the pending selection
                if (!filterPending) {
                    resetScreening();
                } else {
                    filterPending = false;
                }
            }
        };
        mDrawerLayout.addDrawerListener(drawer);

        drawer.syncState();
    }

    private void initData() {
        // The presenter is attached before any load so its callbacks have a view to reach.
        presenter = new SchoolmatePresenter<SchoolmateMvpView>(this);
        presenter.onAttach(this);
        adapter = new SchoolmateAdapter(this);
        mSchoolmateListView.setAdapter(adapter);

        showLoading();
        presenter.loadOptions();
        // The first result must replace the list, so refreshing is set before the request.
        refreshing = true;
        presenter.loadSchoolmates(learnFilter, locationFilter, page, pageSize);
    }

    private void setupListeners() {
        mSchoolmateListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling down restarts at page 1 and replaces the list.
                page = 1;

                refreshing = true;
                presenter.loadSchoolmates(learnFilter, locationFilter, page, pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up appends. No request is made once page reaches totalPages. For
                // example, with totalPages 3 and page 3 only the toast shows.
                refreshing = false;

                if (page < totalPages) {
                    page++;
                    presenter.loadSchoolmates(learnFilter, locationFilter, page, pageSize);
                } else {
                    Toast.makeText(SchoolmateActivity.this, "没有更多了", Toast.LENGTH_SHORT).show();
                    if (mSchoolmateListView.isRefreshing()) {
                        mSchoolmateListView.onRefreshComplete();
                    }
                }
            }
        });

        mSchoolmateListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // openProfile ignores user ids of 0 or below.
                openProfile(adapter.getSchoolmate(position).getUserId());

                List<String> tagList = adapter.getSchoolmate(position).getLabelList();
                if (CollectionUtils.isEmpty(tagList)) {
                    UserActionStatisticUtil.recordAction(SchoolmateActivity.this,
                            "Classmate_list_click", "Classmate", "None");
                } else {
                    // One statistic is recorded per recognised tag, so two known tags give two
                    // events. Unknown tags record nothing.
                    for (String tag : tagList) {
                        switch (tag) {
                            case "热心":
                                UserActionStatisticUtil.recordAction(SchoolmateActivity.this,
                                        "Classmate_list_click", "Classmate", "Enthusiast");
                                break;
                            case "学霸":
                                UserActionStatisticUtil.recordAction(SchoolmateActivity.this,
                                        "Classmate_list_click", "Classmate", "Study\u00a0time");
                                break;
                            case "同城":
                                UserActionStatisticUtil.recordAction(SchoolmateActivity.this,
                                        "Classmate_list_click", "Classmate", "Local");
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        presenter.onDetach();
        super.onDestroy();
    }

    @OnClick({R.id.mRightLayout_Cancel, R.id.mRightLayout_Ensure})
    void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.mRightLayout_Cancel:
                mDrawerLayout.closeDrawers();
                break;
            case R.id.mRightLayout_Ensure:
                // filterPending must be true before the drawer-closed override runs, or
                // resetScreening would drop the confirmed option.
                filterPending = true;
                mDrawerLayout.closeDrawers();

                // A new filter restarts paging. totalPages is 0 until the response arrives.
                page = 1;
                totalPages = 0;

                // The "全部" option is sent as "0", meaning no filter.
                learnFilter = TextUtils.equals(learnFilter, "全部") ? "0" : learnFilter;
                locationFilter = TextUtils.equals(locationFilter, "全部") ? "0" : locationFilter;

                showLoading();

                refreshing = true;
                presenter.loadSchoolmates(learnFilter, locationFilter, page, pageSize);
                break;
            default:
                break;
        }
    }

    /**
     * Ids of 0 or below open nothing.
     */
    public void openProfile(int userId) {
        if (userId > 0) {
            startActivity(UserProfileActivity.newIntent(this, userId));
        }
    }

    public void setEmptyState(boolean empty) {
        if (empty) {
            mSchoolmateListView.setVisibility(View.GONE);
            emptyRl.setVisibility(View.VISIBLE);
        } else {
            mSchoolmateListView.setVisibility(View.VISIBLE);
            emptyRl.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOptions(SchoolmateOptionEntity optionEntity) {
        if (optionEntity != null) {
            int position = 0;
            screeningAdapter = new ScreeningAdapter(SchoolmateActivity.this, ScreeningAdapter.ScreenType.PROVINCE,
                    buildScreenEntities(optionEntity.getAreaList(), position), this);
            mLocGv.setAdapter(screeningAdapter);
        }
    }

    /**
     * Marks only the item at position as selected. A position beyond the list selects nothing, and
     * a null or empty list gives an empty result.
     */
    private List<SchoolmateScreenEntity> buildScreenEntities(List<String> optionList, int position) {
        List<SchoolmateScreenEntity> entityList = new ArrayList<>();

        if (!CollectionUtils.isEmpty(optionList)) {
            for (int i = 0; i < optionList.size(); i++) {
                if (i == position) {
                    entityList.add(new SchoolmateScreenEntity(true, optionList.get(i)));
                } else {
                    entityList.add(new SchoolmateScreenEntity(false, optionList.get(i)));
                }
            }
        }

        return entityList;
    }

    /**
     * Does nothing until the options have loaded. It reselects the first option and clears
     * filterPending, so the next close without Ensure resets again.
     */
    private void resetScreening() {
        if (screeningAdapter != null) {
            int position = 0;
            updateScreenSelection(screeningAdapter, position, screeningAdapter.getScreenList());
            locationFilter = "0";
            filterPending = false;
        }
    }

    @Override
    public void showSchoolmates(List<SchoolmateEntity> entityList, int totalPages) {
        hideLoading();

        if (mSchoolmateListView.isRefreshing()) {
            mSchoolmateListView.onRefreshComplete();
        }

        // Every response overwrites totalPages, and the pull-up limit uses it.
        this.totalPages = totalPages;

        if (CollectionUtils.isEmpty(entityList)) {
            if (refreshing) {
                adapter.clear();
                setEmptyState(true);
            } else {
                Toast.makeText(this, "没有数据了！", Toast.LENGTH_SHORT).show();
            }
        } else {
            setEmptyState(false);
            if (refreshing) {
                adapter.setSchoolmates(entityList);
            } else {
                adapter.addSchoolmates(entityList);
            }
        }
    }

    @Override
    public void showLoadError() {
        hideLoading();

        if (!refreshing && page > 1) {
            page--;
        }

        if (mSchoolmateListView.isRefreshing()) {
            mSchoolmateListView.onRefreshComplete();
        }
        Toast.makeText(this, "加载出错了！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClicked(ScreeningAdapter.ScreenType type, int position) {
        switch (type) {
            case PROVINCE:
                List<SchoolmateScreenEntity> list = screeningAdapter.getScreenList();
                updateScreenSelection(screeningAdapter, position, list);
                locationFilter = list.get(position).getOptions();
                break;
        }
    }

    /**
     * Leaves exactly one item selected. When the list is non-empty, position must be a valid
     * index, or the log line throws.
     */
    private void updateScreenSelection(ScreeningAdapter adapter, int position, List<SchoolmateScreenEntity> list) {
        if (!CollectionUtils.isEmpty(list)) {
            Log.d("dev-smate", "cur pos: " + position + " cur options: " + list.get(position).getOptions());
            for (int i = 0; i < list.size(); i++) {
                if (i == position) {
                    list.get(i).setSeleceted(true);
                } else {
                    list.get(i).setSeleceted(false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }
}
