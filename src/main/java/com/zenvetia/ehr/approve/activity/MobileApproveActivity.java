/*
 * Shows the mobile approval screen: two ApproveTodoListFragment pages, pending and handled, in a
 * ViewPager tied to a TabLayout, plus an action-bar title that opens a popup list of approval
 * types. The presenter, built in createPresenter against the approval domain, is asked for the
 * types, and setData keeps any non-empty result for showPop to read. Picking a type stores its key
 * in curType, shows its label in the title and passes the key to every fragment through onChange,
 * so both pages filter by the same type. If no types are loaded yet, tapping the title requests
 * them again instead of opening the popup.
 */
package com.zenvetia.ehr.approve.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.ZenveTiaNetManager;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.mvp.lce.MvpLceActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.R2;
import com.zenvetia.ehr.api.EhrApi;
import com.zenvetia.ehr.approve.adapter.ApproveTitleAdapter;
import com.zenvetia.ehr.approve.base.MobileApproveView;
import com.zenvetia.ehr.approve.entity.ApproveType;
import com.zenvetia.ehr.approve.fragment.ApproveTodoListFragment;
import com.zenvetia.ehr.approve.presenter.MobileApprovePresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 移动审批activity
 */
@Route(path = "/ehr/ApproveActivity")
public class MobileApproveActivity extends MvpLceActivity<List<ApproveType>, MobileApproveView, MobileApprovePresenter> implements MobileApproveView {

    /**
     * getCount returns this array's length, so the pager has two pages and the fragment list needs
     * at least two entries.
     */
    private static final String[] TITLE = {"待处理", "已处理"};
    public static final String TYPE_ALL = "all";
    /**
     * Starts empty and is only replaced by a non-empty list from setData.
     */
    List<ApproveType> types;
    /**
     * Found in setupActionBarListener; it may be null, and every use checks for that.
     */
    TextView title;
    @BindView(R2.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R2.id.viewpager)
    ViewPager viewpager;
    Unbinder unbinder;
    MobileApprovePresenter presenter;
    private List<ApproveTodoListFragment> listeners;
    /**
     * Starts as TYPE_ALL and is handed to the popup adapter so it can mark the current choice.
     */
    private String curType = TYPE_ALL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so the base activity's onCreate already sees
        // the content view.
        setContentView(R.layout.activity_mobile_approve);
        super.onCreate(savedInstanceState);
        // Binding must follow setContentView, because initView needs tabLayout and viewpager
        // resolved.
        unbinder = ButterKnife.bind(this);
        // The presenter field is assigned only in createPresenter, so that must already have run
        // by this point. initPresenter also creates the lists that initView fills.
        initPresenter();
        initView();
    }

    private void initPresenter() {
        types = new ArrayList<>();
        listeners = new ArrayList<>();
        // The first request is not a pull-to-refresh; its result arrives through setData.
        presenter.getApproveType(AccountUtils.getPhoneNum(getApplicationContext()), false);
    }

    private void initView() {
        // Index 0 is the to-do page and index 1 the done page, matching the order of TITLE.
        listeners.add(new ApproveTodoListFragment().setFragmentType("TYPE_TODO"));
        listeners.add(new ApproveTodoListFragment().setFragmentType("TYPE_DONE"));
        final TabPageIndicatorAdapter adapter = new TabPageIndicatorAdapter(getSupportFragmentManager(), listeners);
        viewpager.setAdapter(adapter);
        // A limit of 2 keeps both pages attached even when they are off-screen.
        viewpager.setOffscreenPageLimit(2);
        tabLayout.setupWithViewPager(viewpager);
        setUpIndicatorWidth(tabLayout, 60, 60);
        // Tab taps move the pager here, and the page-change listener below moves the tab indicator
        // when the user swipes.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewpager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        final TabLayout.TabLayoutOnPageChangeListener mTabLayoutOnPageChangeListener = new TabLayout.TabLayoutOnPageChangeListener(tabLayout);
        viewpager.addOnPageChangeListener(mTabLayoutOnPageChangeListener);
    }

    /**
     * Reaches TabLayout's private mTabStrip by reflection and gives every tab equal weight plus
     * start and end margins given in dp. If the field is absent, the exception is printed and the
     * tabs keep their default layout.
     */
    private void setUpIndicatorWidth(TabLayout tabLayout, final int marginStart, final int marginEnd) {
        try {
            Class<?> tabLayoutClass = tabLayout.getClass();
            Field tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            if (tabStrip != null){
                LinearLayout layout = (LinearLayout) tabStrip.get(tabLayout);
                for (int i=0; i<layout.getChildCount(); i++){
                    View tabView = layout.getChildAt(i);
                    tabView.setPadding(0,0,0,0);
                    // A width of 0 with weight 1 splits the strip evenly among the tabs.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    // setMarginStart and setMarginEnd exist from API 17; on older devices the tabs
                    // get equal weight but no margins.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        params.setMarginStart(dp2px(marginStart));
                        params.setMarginEnd(dp2px(marginEnd));
                    }
                    tabView.setLayoutParams(params);
                    tabView.invalidate();
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private int dp2px(float dp){
       // Multiplies dp by the screen density and truncates the result, e.g. 60 dp at a density of
       // 1.5 gives 90 px.
       return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,getResources().getDisplayMetrics());
    }

    private void showPop() {
        if (types != null && types.size() > 0) {
            final View content = LayoutInflater.from(this).inflate(R.layout.pop_approve_type, null);
            // The popup fills the screen and is focusable; tapping the fl_popup area dismisses it.
            final PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setOutsideTouchable(true);
            // On older platforms a PopupWindow only dismisses on an outside touch when it has a
            // background drawable.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            content.findViewById(R.id.fl_popup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            final RecyclerView recyclerView = (RecyclerView) content.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            final ApproveTitleAdapter adapter = new ApproveTitleAdapter(types, curType);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A bounds check guards against a position that falls outside the current
                    // list.
                    if (types != null && types.size() > position) {
                        final ApproveType type = types.get(position);
                        curType = type.getKeyName();
                        if (title != null) {
                            title.setText(type.getValue());
                        }
                        if (listeners != null && listeners.size() > 0) {
                            for (ApproveTypeChangeListener listener : listeners) {
                                if (listener != null) {
                                    // Every page gets the same new key, so both lists switch
                                    // filter together.
                                    listener.onChange(curType);
                                }
                            }
                        }
                    }
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            recyclerView.setAdapter(adapter);
            if (title != null) {
                // measure(0, 0) passes UNSPECIFIED specs and yields the natural width. For
                // example, a 200 px title and 120 px content give an offset of 100 − 60 = 40,
                // which centres the popup.
                content.measure(0, 0);
                int offset = title.getWidth() / 2 - content.getMeasuredWidth() / 2;
                popupWindow.showAsDropDown(title, offset, 0);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (title != null) {
                            title.setSelected(false);
                        }
                    }
                });
                // The title stays selected while the popup shows; the dismiss listener clears it.
                title.setSelected(true);
            }
        } else {
            // With no types loaded, tapping the title fetches them as a refresh instead of showing
            // an empty popup.
            presenter.getApproveType(AccountUtils.getPhoneNum(getApplicationContext()), true);
        }
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.custom_action_bar_approve;
    }

    @Override
    protected void setupActionBarListener() {
        // The action bar may be absent, in which case no listeners are set and title stays null.
        if (customActionBar == null) return;
        final View backButton = customActionBar.findViewById(R.id.actionbarButtonBack);
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        title = (TextView) customActionBar.findViewById(R.id.tv_title);
        if (title != null) {
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPop();
                }
            });
        }
    }

    @Override
    public void setData(List<ApproveType> data) {
        // A null or empty result keeps the previous list, so the popup never loses types it
        // already had.
        if (data != null && data.size() > 0) {
            this.types = data;
        }
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        presenter.getApproveType(AccountUtils.getPhoneNum(getApplicationContext()), pullToRefresh);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The list is nulled after teardown; onItemClick checks for null before iterating.
        if (listeners != null){
            listeners.clear();
            listeners = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Serves the shared fragment list by position, and its titles come from TITLE.
     */
    static class TabPageIndicatorAdapter extends FragmentPagerAdapter {

        List<ApproveTodoListFragment> mFragments;

        public TabPageIndicatorAdapter(FragmentManager fm, List<ApproveTodoListFragment> mFragments) {
            super(fm);
            this.mFragments = mFragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the manager may return a restored fragment instead of calling
            // getItem, so the list is pointed at the fragment actually shown.
            Object item = super.instantiateItem(container, position);
            if (item instanceof ApproveTodoListFragment && mFragments != null && mFragments.size() > position) {
                mFragments.set(position, (ApproveTodoListFragment) item);
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside TITLE for any position.
            return TITLE[position % TITLE.length];
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }
    }

    @NonNull
    @Override
    public MobileApprovePresenter createPresenter() {
        // Builds the Retrofit service on the approval domain and keeps the presenter in a field
        // for the direct calls above.
        presenter = new MobileApprovePresenter(ZenveTiaNetManager.createService(EhrApi.class, NetEnv.getApprovDomain()));
        return presenter;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back-click statistic is recorded after super.onBackPressed has started finishing the
        // activity.
        StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_todolistpage_back", "todolistpage");
    }

    /**
     * Implemented by the pages in the fragment list, which showPop notifies with the selected type
     * key.
     */
    public interface ApproveTypeChangeListener {
        void onChange(String type);
    }
}
