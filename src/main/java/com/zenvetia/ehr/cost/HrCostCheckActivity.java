/*
 * Shows HR cost for a chosen month or quarter as a total bar plus a horizontal ranked list of
 * organizations, with the data loaded through a presenter. mQueryParams holds the current date
 * range and level. Each date change updates it and then calls presenter.requestData with its start
 * date, end date and level, and the retry button resends that same request. The presenter answers
 * through the view interface: updateUI fills the total view and the adapter, updateMenu rebuilds
 * the level submenu, showNetWorkError hides the content, and updateTopBanner switches label
 * wording. A popup menu opens the month and quarter pickers, the sort and level submenus, and a
 * feedback route. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.zenvetia.ehr.cost;

import android.os.Bundle;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.ui.QuickClickChecker;
import com.zenvetia.core.ui.ZenvetiaStatusView;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.ui.semi.OptionsPickerView;
import com.zenvetia.core.ui.semi.TimePickerView;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.attendance.reminder.util.ReminderUtil;
import com.zenvetia.ehr.cost.detail.DepartmentHRCostActivity;
import com.zenvetia.ehr.cost.detail.entity.DepartmentBean;
import com.zenvetia.ehr.cost.view.ActionItem;
import com.zenvetia.ehr.cost.view.MercuryColumnView;
import com.zenvetia.ehr.cost.view.QuickPopupMenu;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Registered with ARouter under this path, so other modules can open the screen by route string.
 */
@Route(path = "/ehr/HrCostCheckActivity")
public class HrCostCheckActivity extends BaseActivity implements HrCostCheckMvpView {

    /**
     * Main menu action ids run 1 to 5 and are matched against actionId in the popup listener, so
     * they must stay distinct.
     */
    private static final int ACTION_ID_CHOOSE_MONTH = 1;
    private static final int ACTION_ID_CHOOSE_QUARTER = ACTION_ID_CHOOSE_MONTH + 1;
    private static final int ACTION_ID_SORT = ACTION_ID_CHOOSE_QUARTER + 1;
    private static final int ACTION_ID_DISPLAY_SUB = ACTION_ID_SORT + 1;
    private static final int ACTION_ID_MY_SUGGESTION = ACTION_ID_DISPLAY_SUB + 1;

    /**
     * Sort submenu ids run 31 to 34; the submenu listener maps them in this order to indices 0 to
     * 3 of its items array.
     */
    private static final int SUB_ACTION_ID_SORT_COST_RATIO_ASC = 31;
    private static final int SUB_ACTION_ID_SORT_COST_RATIO_DESC = SUB_ACTION_ID_SORT_COST_RATIO_ASC + 1;
    private static final int SUB_ACTION_ID_SORT_CASH_FLOW_ASC = SUB_ACTION_ID_SORT_COST_RATIO_DESC + 1;
    private static final int SUB_ACTION_ID_SORT_CASH_FLOW_DESC = SUB_ACTION_ID_SORT_CASH_FLOW_ASC + 1;

    /**
     * Its data always starts with a blank placeholder inserted by updateUI, so list positions are
     * one ahead of real organizations.
     */
    HRCostRankAdapter mHrCostAadapter;
    HrCostCheckPresenter mPresenter;
    RecyclerView mRVReport;
    RadioGroup mRGDateType;

    View mTopBanncer;
    View mLLContent;
    MercuryColumnView mMcvGroupTotal;
    TextView mTvTotalName;
    TextView mCurDateTv;

    ZenvetiaStatusView mStatusView;

    /**
     * Shared query state read by every request path, including the retry listener; it must always
     * hold the last chosen range and level.
     */
    HrCostQueryParam mQueryParams = new HrCostQueryParam();

    /**
     * Gates list item clicks so a repeat click that comes too soon after the previous one is
     * ignored; 2000 is passed to its constructor.
     */
    QuickClickChecker mClickChecker = new QuickClickChecker(2000);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hr_cost_check);
        super.onCreate(savedInstanceState);

        // The presenter must exist and be attached before requestDataByMonth below, which calls it
        // directly.
        mPresenter = new HrCostCheckPresenterImpl(this);
        mPresenter.onAttach(this);

        int[] yearMonth = getCurMonth();
        int year = yearMonth[0];
        int month = yearMonth[1];
        // Sends the first data request for the current month right away; the radio button checked
        // later does not resend it.
        requestDataByMonth(year, month);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.hr_cost_check_title);

        mTopBanncer = findViewById(R.id.hr_cost_top_banner);
        mLLContent = findViewById(R.id.ll_content);
        mStatusView = (ZenvetiaStatusView) findViewById(R.id.status_view);
        mStatusView.setErrorListener(new ZenvetiaStatusView.ErrorEventListener() {
            @Override
            public void onRetryClick() {
                // Retry reloads both the level menu and the data for the range and level stored in
                // mQueryParams.
                if (null != mPresenter) {
                    mPresenter.requestOrgLevels();
                    if (null != mQueryParams) {
                        String startDate = mQueryParams.getStartDate();
                        String endDate = mQueryParams.getEndData();
                        int level = mQueryParams.getLevel();
                        mPresenter.requestData(startDate, endDate, level);
                    }
                }
            }
        });

        mRVReport = (RecyclerView) findViewById(R.id.rv_report);
        mMcvGroupTotal = (MercuryColumnView) findViewById(R.id.ll_group_total).findViewById(R.id.mcv_item);
        mTvTotalName = (TextView) findViewById(R.id.ll_group_total).findViewById(R.id.tv_item_name);
        mCurDateTv = (TextView) findViewById(R.id.year_month_tv);
        // Shows the current month as the initial period, matching the request already sent above.
        setDisplayDateByMonth(getCurMonth()[0], getCurMonth()[1]);

        mRVReport.setItemAnimator(new DefaultItemAnimator());
        // Horizontal layout, so the ranking scrolls sideways.
        mRVReport.setLayoutManager(new LinearLayoutManager(this,  LinearLayoutManager.HORIZONTAL, false));
        mHrCostAadapter = new HRCostRankAdapter(this);
        mRVReport.setAdapter(mHrCostAadapter);
        mHrCostAadapter.setOnItemClickListener(new HRCostRankAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mClickChecker.isQuick()) {
                    return;
                }
                // Position 0 is the placeholder, so the clicked organization index is position
                // minus one; for example position 3 gives 2.
                final int hotLevel = position - 1;
                List<HrCostProfileItem> allData = mHrCostAadapter.getAll();
                // Drops the placeholder at index 0 when real entries follow; if the placeholder is
                // the only entry it stays and becomes the single department bean.
                if (allData.size() > 1) {
                    allData.remove(0);
                }

                ArrayList<DepartmentBean> departmentBeans = new ArrayList<>();
                for (HrCostProfileItem item : allData) {
                    departmentBeans.add(new DepartmentBean(item.orgId, item.orgName));
                }

                HrCostProfileTotal totalData = mPresenter.getCachedData();
                // Falls back to false when the presenter has no cached result yet.
                boolean isExpected = totalData != null ? totalData.isExpected : false;

                // Opens the detail screen with the expected flag, the clicked index, the current
                // start and end dates, and the list of all organizations.
                startActivity(DepartmentHRCostActivity.newIntent(
                        HrCostCheckActivity.this,
                        isExpected,
                        hotLevel,
                        new String[] {
                                mQueryParams.getStartDate(),
                                mQueryParams.getEndData()
                        },
                        departmentBeans));
            }
        });
        initMenu();

        TextView tvMore = (TextView) findViewById(R.id.btn_more_option);
        tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the main popup menu anchored on the more button.
                mPopMenu.show(HrCostCheckActivity.this, v, null, 3);
            }
        });

        mRGDateType = (RadioGroup) findViewById(R.id.rg_date_type);
        mRGDateType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is -1 after clearCheck, which the pickers call for periods other than
                // the current one; nothing to load then.
                if (checkedId == -1) {
                    return;
                }
                View pressedView = mRGDateType.findViewById(checkedId);
                // Only user presses pass. Programmatic check() calls from the pickers and the
                // default setChecked in onCreate leave the button unpressed, so they do not send a
                // second request.
                if (pressedView != null && !pressedView.isPressed()) {
                    return;
                }
                // The current month button reloads data for today's month; the current quarter
                // button reloads it for today's quarter.
                if (checkedId == R.id.rb_cur_month) {
                    int[] yearMonth = getCurMonth();
                    int year = yearMonth[0];
                    int month = yearMonth[1];
                    setDisplayDateByMonth(year, month);
                    requestDataByMonth(year, month);
                } else if (checkedId == R.id.rb_cur_quarter) {
                    int[] yearQuarter = getCurQuarter();
                    int year = yearQuarter[0];
                    int quarter = yearQuarter[1];
                    setDisplayDateByQuarter(year, quarter);
                    requestDataByQuarter(year, quarter);
                }
            }
        });

        initMonthPickerView();
        initQuarterPickView();

        RadioButton defaultRadioButton = (RadioButton) findViewById(R.id.rb_cur_month);
        // Set after the listener is in place; the press guard above stops this from sending a
        // duplicate request.
        defaultRadioButton.setChecked(true);

        // The level list comes back through updateMenu, which fills the department submenu.
        mPresenter.requestOrgLevels();
    }

    /**
     * Score is total cash flow divided by CASH_UNIT, and the inner percentage is cost over cash
     * flow, kept at 0 when cash flow is 0 to avoid dividing by zero. For example, cash flow 250000
     * and cost 50000 give score 25 and percentage 0.2.
     */
    private void renderTotalDataView(HrCostProfileTotal totalData) {
        if (totalData != null) {
            if (mMcvGroupTotal != null) {
                mMcvGroupTotal.setScore(totalData.totalCashFlow / HrCostCheckPresenter.CASH_UNIT);
                float percentage = 0;
                if (totalData.totalCashFlow != 0) {
                    percentage = (totalData.totalCost) / (float) (totalData.totalCashFlow);
                }
                mMcvGroupTotal.setInnerPercentage(percentage);
            }
            // The name is only replaced when one is present, so a null name keeps the previous
            // text.
            if (mTvTotalName != null && totalData.totalName != null) {
                mTvTotalName.setText(totalData.totalName);
            }
        }
    }

    /**
     * Returns {year, month}, with the month in 1 to 12 because Calendar.MONTH counts from 0.
     */
    private int[] getCurMonth() {
        Calendar instance = Calendar.getInstance();
        return new int[] {instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1};
    }

    private int[] getCurQuarter() {
        Calendar instance = Calendar.getInstance();
        int month = instance.get(Calendar.MONTH) + 1;
        // Maps months 1-3 to 1, 4-6 to 2 and so on; for example month 8 gives (7 / 3) + 1 = 3.
        int quarter = ((month - 1) / 3) + 1;
        return new int[] {instance.get(Calendar.YEAR), quarter};
    }

    @Override
    protected int initActionbarLayoutID() {
        // Supplies the action bar layout the base activity uses for this screen.
        return R.layout.action_bar_department_hr_cost;
    }

    QuickPopupMenu mPopMenu;

    /**
     * Builds the main popup menu once. Its listener routes each action id to a picker, a lazily
     * built submenu or the feedback route.
     */
    private void initMenu() {
        mPopMenu = new QuickPopupMenu(getApplicationContext());
        ActionItem itemChooseMonth = new ActionItem(ACTION_ID_CHOOSE_MONTH, "选月份");
        ActionItem itemChooseQuarter = new ActionItem(ACTION_ID_CHOOSE_QUARTER, "选季度");
        ActionItem itemSort = new ActionItem(ACTION_ID_SORT, "排序");
        itemSort.setSticky(true);
        ActionItem itemDisplaySub = new ActionItem(ACTION_ID_DISPLAY_SUB, "显示部门级别");
        itemDisplaySub.setSticky(true);
        ActionItem itemMySuggestion = new ActionItem(ACTION_ID_MY_SUGGESTION, "发吐槽");
        mPopMenu.addActionItem(itemChooseMonth);
        mPopMenu.addActionItem(itemChooseQuarter);
        mPopMenu.addActionItem(itemSort);
        mPopMenu.addActionItem(itemDisplaySub);
        mPopMenu.addActionItem(itemMySuggestion);
        mPopMenu.setOnActionItemClickListener(new QuickPopupMenu.OnMenuActionItemClickListener() {
            @Override
            public void onItemClick(QuickPopupMenu source, View quickActionView, Object object, int position, int actionId) {
                if (actionId == ACTION_ID_DISPLAY_SUB) {
                    // The first click only creates an empty submenu and asks for levels; it is
                    // shown on a later click, after updateMenu has filled it.
                    if (mSubPopMenuDepartment == null) {
                        mSubPopMenuDepartment = new QuickPopupMenu(getApplicationContext());
                        mPresenter.requestOrgLevels();
                    } else {
                        mSubPopMenuDepartment.show(HrCostCheckActivity.this, quickActionView, null, 3);
                    }
                } else if (actionId == ACTION_ID_CHOOSE_MONTH) {
                    if (mMonthPickerView != null) {
                        mMonthPickerView.show();
                    }
                } else if (actionId == ACTION_ID_CHOOSE_QUARTER) {
                    if (mQuarterPickerView != null) {
                        mQuarterPickerView.show();
                    }
                } else if (actionId == ACTION_ID_SORT) {
                    // The sort submenu is built once. The item matching the presenter's current
                    // sort type starts disabled, so the active order cannot be chosen again.
                    if (null == mSubPopMenuSort) {
                        mSubPopMenuSort = new QuickPopupMenu(getApplicationContext());

                        ActionItem itemRatioAsc = new ActionItem(SUB_ACTION_ID_SORT_COST_RATIO_ASC, "人工费比↑");
                        ActionItem itemRatioDesc = new ActionItem(SUB_ACTION_ID_SORT_COST_RATIO_DESC, "人工费比↓");

                        ActionItem itemCashFlowAsc = new ActionItem(SUB_ACTION_ID_SORT_CASH_FLOW_ASC, "流水↑");
                        ActionItem itemCashFlowDesc = new ActionItem(SUB_ACTION_ID_SORT_CASH_FLOW_DESC, "流水↓");

                        // The array order must match indices 0 to 3 used by switchActionStatus
                        // below.
                        final ActionItem[] items = new ActionItem[] {itemRatioAsc, itemRatioDesc, itemCashFlowAsc, itemCashFlowDesc};
                        HrCostCheckPresenter.SortType sortType = mPresenter.getSortType();
                        switch (sortType) {
                            case CostRatioAsc:
                                itemRatioAsc.setEnable(false);
                                break;
                            case CostRatioDesc:
                                itemRatioDesc.setEnable(false);
                                break;
                            case CashFlowAsc:
                                itemCashFlowAsc.setEnable(false);
                                break;
                            case CashFlowDesc:
                                itemCashFlowDesc.setEnable(false);
                                break;
                            default:
                                break;
                        }

                        mSubPopMenuSort.addActionItem(itemRatioAsc);
                        mSubPopMenuSort.addActionItem(itemRatioDesc);
                        mSubPopMenuSort.addActionItem(itemCashFlowAsc);
                        mSubPopMenuSort.addActionItem(itemCashFlowDesc);
                        mSubPopMenuSort.setOnActionItemClickListener(new QuickPopupMenu.OnMenuActionItemClickListener() {
                            @Override
                            public void onItemClick(QuickPopupMenu subSource, View subQuickActionView, Object subObject, int subPosition, int subActionId) {

                                // Each choice disables its own item, then asks the presenter to
                                // re-sort its data.
                                switch (subActionId) {
                                    case SUB_ACTION_ID_SORT_COST_RATIO_ASC:
                                        switchActionStatus(items, 0);
                                        mPresenter.sortCostRatioAsc();
                                        break;
                                    case SUB_ACTION_ID_SORT_COST_RATIO_DESC:
                                        switchActionStatus(items, 1);
                                        mPresenter.sortCostRatioDesc();
                                        break;
                                    case SUB_ACTION_ID_SORT_CASH_FLOW_ASC:
                                        switchActionStatus(items, 2);
                                        mPresenter.sortCashFlowAsc();
                                        break;
                                    case SUB_ACTION_ID_SORT_CASH_FLOW_DESC:
                                        switchActionStatus(items, 3);
                                        mPresenter.sortCashFlowDesc();
                                        break;
                                    default:
                                        break;
                                }

                                // Closing the main menu is posted to the UI thread after the sort
                                // has been requested.
                                ThreadHelper.postOnUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPopMenu.dismiss();
                                    }
                                });
                            }

                            // Re-enables every item and then disables the selected one, so exactly
                            // one of the four stays disabled.
                            void switchActionStatus(ActionItem[] items, int selectedIndex) {
                                for (ActionItem item : items) {
                                    item.setEnable(true);
                                }
                                items[selectedIndex].setEnable(false);
                            }
                        });
                    }

                    mSubPopMenuSort.show(HrCostCheckActivity.this, quickActionView, null, 3);
                } else if (actionId == ACTION_ID_MY_SUGGESTION) {
                    // Opens the feedback screen through ARouter by path.
                    ARouter.getInstance().build("/usercenter/feadback").navigation();
                }
            }
        });
    }

    QuickPopupMenu mSubPopMenuDepartment;
    QuickPopupMenu mSubPopMenuSort;

    TimePickerView mMonthPickerView;

    /**
     * The month picker covers January 1 of the current year up to now; endCalendar is the earlier
     * bound and is passed first to setRangDate.
     */
    private void initMonthPickerView() {
        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.set(Calendar.MONTH, 0);
        endCalendar.set(Calendar.DAY_OF_MONTH, 1);
        // Built with year and month columns only, and preselected to today.
        mMonthPickerView = new TimePickerView
                .Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Calendar instance = Calendar.getInstance();
                instance.setTime(date);
                int year = instance.get(Calendar.YEAR);
                int month = instance.get(Calendar.MONTH) + 1;

                // Keeps the radio group in sync with the picked month. The press guard stops
                // check() from requesting again, and clearCheck yields -1, which the listener
                // ignores.
                if (isCurrentMonth(year, month)) {
                    mRGDateType.check(R.id.rb_cur_month);
                } else {
                    mRGDateType.clearCheck();
                }

                setDisplayDateByMonth(year, month);
                requestDataByMonth(year, month);
            }
        })
                .setSelectDate(Calendar.getInstance())
                .setRangDate(endCalendar, startCalendar)
                .setTimeType(new boolean[]{true, true, false, false, false, false})
                .setCenterLabel(false)
                .setLeftBtnStr(getString(R.string.cancel))
                .setLeftRightBtnStrSize(17)
                .setLeftBtnStrColor(ResourcesCompat.getColor(getResources(),R.color.color_red_aa0000,null))
                .setRightBtnStr(getString(R.string.submit))
                .setRightBtnStrColor(ResourcesCompat.getColor(getResources(),R.color.color_red_aa0000,null))
                .setOutSideCancelable(true)
                .setTimeXOffset(30,-30,0,0,0,0)
                .build();
    }

    /**
     * Formats the month label as year, 年, month, 月.
     */
    private void setDisplayDateByMonth(int year, int month) {
        mCurDateTv.setText(year + "年" + month + "月");
    }

    /**
     * Formats the quarter label as year, 年, Q and the quarter number.
     */
    private void setDisplayDateByQuarter(int year, int quarter) {
        mCurDateTv.setText(year + "年" + "Q" + quarter);
    }

    OptionsPickerView mQuarterPickerView;

    /**
     * The quarter picker offers only the current year, with quarters Q1 up to the current quarter;
     * for example, in quarter 3 the choices are Q1, Q2 and Q3.
     */
    private void initQuarterPickView() {
        mQuarterPickerView = new OptionsPickerView.Builder(this)
                .setLeftRightBtnStrSize(16)
                .setLeftBtnStr(getString(R.string.cancel))
                .setRightBtnStr(getString(R.string.submit))
                .setRightBtnStrColor(ReminderUtil.getColor(this, R.color.color_blue_007aff))
                .setLeftBtnStrColor(ReminderUtil.getColor(this, R.color.color_blue_007aff))
                .setTopBarBgColor(ReminderUtil.getColor(this, R.color.color_gray_ededed))
                .setOutSideCancelable(true)
                .build();


        final List<String> yearList = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        yearList.add(year + "");

        final List<String> quarterList = new ArrayList<>();
        int[] currentQuarter = getCurQuarter();
        int curQuarter = currentQuarter[1];
        for (int i = 0; i < curQuarter; i++) {
            quarterList.add("Q" + (i + 1));
        }

        mQuarterPickerView.setOptionsXOffset(30, -30, 0)
                .setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes yearList, which has one entry, and option2 is a 0-based quarter
                // index, so 2 becomes quarter 3.
                String yearName = yearList.get(options1);
                int yearCode = Integer.parseInt(yearName);
                int quarterCode = option2 + 1;

                // As with months, the radio group is checked only when the picked quarter is the
                // current one, and cleared otherwise.
                if (isCurrentQuarter(yearCode, quarterCode)) {
                    mRGDateType.check(R.id.rb_cur_quarter);
                } else {
                    mRGDateType.clearCheck();
                }

                setDisplayDateByQuarter(yearCode, quarterCode);
                requestDataByQuarter(yearCode, quarterCode);
            }
        })
                .setNoRelatedPicker(yearList, quarterList, null)
                .setOptionsSelectedPosition(0, 0);
    }

    /**
     * True only when both year and quarter equal today's.
     */
    private boolean isCurrentQuarter(int year, int quarter) {
        int[] currentQuarter = getCurQuarter();
        return currentQuarter[0] == year && currentQuarter[1] == quarter;
    }

    /**
     * True only when both year and month equal today's.
     */
    private boolean isCurrentMonth(int year, int month) {
        int[] currentMonth = getCurMonth();
        return currentMonth[0] == year && currentMonth[1] == month;
    }

    /**
     * The param object turns the year and month into start and end strings, which are read back
     * and sent together with the stored level.
     */
    private void requestDataByMonth(int year, int month) {
        mQueryParams.setYearMonth(year, month);
        String startDate = mQueryParams.getStartDate();
        String endDate = mQueryParams.getEndData();
        int level = mQueryParams.getLevel();
        mPresenter.requestData(startDate, endDate, level);
    }

    /**
     * Same as the month path, but the param object builds the range for the given quarter.
     */
    private void requestDataByQuarter(int year, int quarter) {
        mQueryParams.setYearQuarter(year, quarter);
        String startDate = mQueryParams.getStartDate();
        String endDate = mQueryParams.getEndData();
        int level = mQueryParams.getLevel();
        mPresenter.requestData(startDate, endDate, level);
    }

    @Override
    public void updateUI(HrCostProfileTotal costProfileTotal) {
        // A null result is ignored, which leaves the previous content and any error view as they
        // were.
        if (costProfileTotal == null) {
            return;
        }

        if (mStatusView != null) {
            mStatusView.dismissErrorView();
        }
        if (mLLContent != null) {
            mLLContent.setVisibility(View.VISIBLE);
        }
        renderTotalDataView(costProfileTotal);

        List<HrCostProfileItem> list = costProfileTotal.hrCostProfileItemList;

        HrCostProfileItem item = new HrCostProfileItem();
        // Copying keeps the inserted placeholder out of the presenter's list. The placeholder at
        // index 0 is what the click handler's minus-one offset relies on.
        List<HrCostProfileItem> items = new LinkedList<>(list);
        items.add(0, item);

        mHrCostAadapter.setDatas(items);
    }

    @Override
    public void updateMenu(SparseArray<String> array) {
        if (mSubPopMenuDepartment == null) {
            mSubPopMenuDepartment = new QuickPopupMenu(HrCostCheckActivity.this);
        }

        // Old items and the old listener are cleared first, so repeated calls do not pile up
        // entries.
        mSubPopMenuDepartment.clearActionItem();
        mSubPopMenuDepartment.setOnActionItemClickListener(null);

        final ArrayList<ActionItem> items = new ArrayList<>(array.size());
        for (int i = 0; i < array.size(); i++) {
            int key = array.keyAt(i);
            String value = array.valueAt(i);
            ActionItem item = new ActionItem(key, value);
            mSubPopMenuDepartment.addActionItem(item);
            items.add(item);
        }

        mSubPopMenuDepartment.setOnActionItemClickListener(new QuickPopupMenu.OnMenuActionItemClickListener() {
            @Override
            public void onItemClick(QuickPopupMenu source, View subQuickActionView, Object object, int subPosition, int subActionId) {
                // The level is stored so that later date changes and retries keep it, and it is
                // sent right away with the current range.
                mQueryParams.setLevel(subActionId);
                String startDate = mQueryParams.getStartDate();
                String endData = mQueryParams.getEndData();
                mPresenter.requestData(startDate, endData, subActionId);

                ThreadHelper.postOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        mPopMenu.dismiss();
                    }
                });

                // Marks the chosen level by disabling its item and re-enabling all the others.
                for (ActionItem item : items) {
                    item.setEnable(true);
                    if (item.getActionId() == subActionId) {
                        item.setEnable(false);
                    }
                }

            }});
    }

    @Override
    public void showNetWorkError() {
        if (mStatusView != null) {
            mStatusView.showErrorView();
        }

        if (mLLContent != null) {
            // INVISIBLE rather than GONE keeps the content's space in the layout while the error
            // view shows.
            mLLContent.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void updateTopBanner(boolean isExpected) {
        TextView tvTotalRunning = (TextView) mTopBanncer.findViewById(R.id.total_running);
        if (tvTotalRunning != null) {
            tvTotalRunning.setText(isExpected ?
                    R.string.department_total_running_expect : R.string.department_total_running);
        }

        TextView tvHrCostPercentage = (TextView) mTopBanncer.findViewById(R.id.hr_cost_percentage);
        if (tvHrCostPercentage != null) {
            tvHrCostPercentage.setText(isExpected ?
                    R.string.department_hr_cost_percentage_expect : R.string.department_hr_cost_percentage);
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached so it no longer calls back into this destroyed view.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }
}
