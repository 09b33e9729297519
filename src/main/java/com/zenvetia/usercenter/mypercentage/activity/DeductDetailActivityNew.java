/*
 * Shows one month's performance pay detail in a RecyclerView that swaps between four adapters:
 * month orders, non-commission items, returned orders and frozen orders. All four share a single
 * header view, which holds the totals, tabs and month label, and a single footer view. onCreate
 * reads the {year, month} extra and builds the views, the first adapter and the listeners, then
 * asks the presenter for data. Results come back through updateDetailView, updateOtherDataView and
 * fetchDataFail, which refill the backing lists the adapters show. The RecyclerView's tag records
 * which tab is showing. Feedback mode (isEditState, mirrored as a Boolean tag on mFeedbackTv) adds
 * checkboxes to the visible list, locks the tabs and pull-to-refresh, and sends the selected order
 * numbers or descriptions to PercentageFeedbackActivity.
 */
package com.zenvetia.usercenter.mypercentage.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.semi.utils.ScreenUtil;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.mypercentage.adapter.FrozenOrdersDetailAdapter;
import com.zenvetia.usercenter.mypercentage.adapter.MonthOrderAdapter;
import com.zenvetia.usercenter.mypercentage.adapter.OtherPercentageAdapter;
import com.zenvetia.usercenter.mypercentage.adapter.ReturnsOrdersDetailAdapter;
import com.zenvetia.usercenter.mypercentage.entity.DeductDetailNewEntity;
import com.zenvetia.usercenter.mypercentage.entity.FrozenOrderDetailSession;
import com.zenvetia.usercenter.mypercentage.entity.OrderDetailSession;
import com.zenvetia.usercenter.mypercentage.entity.OtherPercentageEntity;
import com.zenvetia.usercenter.mypercentage.presenter.DeductDetailNewContract;
import com.zenvetia.usercenter.mypercentage.presenter.DeductDetailNewPresenter;
import com.zenvetia.usercenter.mypercentage.presenter.DetailDetailHttpResult;
import com.zenvetia.usercenter.mypercentage.widget.DeductDetailItemChecker;
import com.zenvetia.usercenter.mypercentage.widget.DeductDetailItemDecoration;
import com.zenvetia.usercenter.mypercentage.widget.MonthPopupWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述：提成扣款明细
 */

public class DeductDetailActivityNew extends SwipeBackActivity implements DialogInterface.OnCancelListener,DeductDetailNewContract.View {

    /**
     * Intent extra key for the int[] {year, month} that newIntent writes and onCreate reads.
     */
    private static final String YEAR_MONTH = "year_month";
    private RecyclerView mDetailRecv;
    private View mHeaderView;
    private View mFooterView;
    private TextView mFeedbackTv;
    private TextView mMonthPopupItem;
    /**
     * Holds {year, month} of the current month. onCreate stops before building the page if it is
     * missing or not exactly two long, so the rest of the class can index [0] and [1] freely.
     */
    private int[] mCurYearMonth;
    /**
     * Flat list for the month-order tab that mixes date header sessions with order rows. Header
     * sessions are skipped whenever rows are counted or collected.
     */
    private List<OrderDetailSession> mData = new ArrayList<>();
    /**
     * Holds zero or one ReturnInfoBean. updateDetailView clears it and then adds exactly one, and
     * fetchDataFail leaves it empty. The returns and thawing lists inside element 0 are what the
     * returns tab shows.
     */
    private List<DeductDetailNewEntity.ReturnInfoBean> mReturnData = new ArrayList<>();
    /**
     * Element 0 is a header session that carries the frozen flow total, followed by one session
     * per frozen order. The select-all count in updateAllChecker depends on this layout.
     */
    private List<FrozenOrderDetailSession> mFrozenData = new ArrayList<>();
    private DeductDetailNewPresenter<DeductDetailActivityNew> mPresenter;
    TextView mTotalMonth;
    TextView mTotalPay;
    private RelativeLayout mFooterViewBg;
    private TextView mFooterDesciptionTv;
    /**
     * Footer text as inflated. It is saved before fetchDataFail overwrites it with the error/retry
     * text, so updateDetailView can restore it.
     */
    private CharSequence mFooterDefaultText;
    private SwipeRefreshLayout mRefresh;
    private TextView mYearMonthTv;
    /**
     * Month chosen from the popup, as "year-month" without zero padding (e.g. "2020-3"). Empty
     * means no month has been picked, which makes onCancel finish the activity and lets refresh
     * stay enabled.
     */
    private String mSelectYearMonth;
    private TextView mTotalOrdersFlows;
    /**
     * Feedback (selection) mode. New rows copy it into their edit flag, and it is mirrored as a
     * Boolean tag on mFeedbackTv, which the tab listener reads.
     */
    private boolean isEditState = false;
    private View mSubmitFeedback;
    /**
     * Looked up only in setFeedbackListener, so it stays null until feedback mode is first
     * toggled. That is why most uses check for null.
     */
    private DeductDetailItemChecker mSelectAllChecker;
    private RadioGroup mRadioGroup;
    private RadioButton llPercentager;
    private RadioButton llReturnsOrders;
    /**
     * TYPE_* values are stored as the RecyclerView's tag to mark the visible list. They are
     * compared through autoboxed Integer.equals, so they must stay distinct.
     */
    private static final int TYPE_PERCENTAGE=17;
    private static final int TYPE_OTHER=18;
    private static final int TYPE_RETURN_ORDER=19;
    private static final int TYPE_FREZON_ORDER=20;
    private View mTabPercenteageLine;
    private View mTabOtherLine;
    private RadioButton mOtherPercentage;
    private TextView managerPercentage;
    private RelativeLayout managerPercentageHeader;
    /**
     * Intent extra compared with "yes". It decides whether the non-commission tab is visible and
     * changes labels, statistics, auto select-all and what submit sends.
     */
    private String role;
    private RadioButton llDeadOrders;

    /**
     * "year-month" string of the month last requested. setYearMonth splits it on "-" to fill the
     * header label when a response or failure arrives.
     */
    private String date;
    /**
     * Total pay parsed in updateDetailView. updateOtherDataView adds the non-commission total to
     * it, so it relies on the detail result having arrived first.
     */
    private Double mPercentage;
    private TextView mAdapterTipsView;
    private TextView mMonthTotalFlow;
    private LinearLayout mTipsOtherView;

    /**
     * Puts both extras only when the array has exactly two entries, e.g. {2020, 5}. Any other
     * length yields an intent without extras, and onCreate then returns right after
     * super.onCreate.
     */
    public static Intent newIntent(Context context, int[] curYearMonth,String role){
        Intent intent = new Intent(context,DeductDetailActivityNew.class);
        if (curYearMonth.length == 2) {
            intent.putExtra(YEAR_MONTH, curYearMonth);
            intent.putExtra("role",role);
        }
        return intent;
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.action_bar_deduct_detail;
    }

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_deduct_detail_layout_new;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On Lollipop and later the window draws under a transparent status bar. The toolbar gets
        // a top margin equal to the status bar height so the bar does not cover it.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            ScreenUtil.setMargins(findViewById(R.id.toolbar), 0, ScreenUtil.getStatusHeight(this), 0, 0);
        }
        // A missing or malformed extra leaves the page unbuilt. The early return skips every init
        // step below.
        mCurYearMonth = getIntent().getIntArrayExtra(YEAR_MONTH);
        if (mCurYearMonth == null || mCurYearMonth.length != 2) {
            return;
        }
        role = getIntent().getStringExtra("role");
        // Order matters: initView creates the header, footer and mRefresh that initAdapter and
        // initListener use. initListener attaches the cancel listener to mLoadingDialog only if it
        // exists by the time showLoading has run.
        initView();
        showLoading();
        initAdapter();
        initListener();
        initData();
    }



    private void initData() {
        // The presenter is created and attached to this view before the first fetch. Refresh,
        // retry and the month popup all reuse this instance.
        mPresenter=new DeductDetailNewPresenter<>();
        mPresenter.onAttach(this);
        // Unpadded, e.g. {2020, 5} becomes "2020-5". The same format is produced by the popup
        // parsing and compared in setRefreshEnabled.
        date = mCurYearMonth[0] + "-"
                + mCurYearMonth[1];
        mPresenter.fetchPercentageDetail(date);
    }

    @SuppressLint("InflateParams")
    private void initView() {
        mDetailRecv = findViewById(R.id.deduct_detail_list);
        mDetailRecv.addItemDecoration(new DeductDetailItemDecoration(this));
        // Inflated once with no parent and moved between adapters on every tab switch. A View can
        // have only one parent, so each init*Adapter method detaches it from the other adapters
        // before adding it.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.fragment_deduct_detail_month_total_new, null);
        mMonthTotalFlow = mHeaderView.findViewById(R.id.deduct_detail_month_total_flow_tv);
        mYearMonthTv = mHeaderView.findViewById(R.id.deduct_detail_month_tv);
        mTotalMonth = mHeaderView.findViewById(R.id.month_total_flow);
        mTotalPay = mHeaderView.findViewById(R.id.total_percentage);
        mTotalOrdersFlows = mHeaderView.findViewById(R.id.month_total_orders_tv);
        mYearMonthTv.setText(getYearMonth(mCurYearMonth[0], mCurYearMonth[1]));
        mFooterView = LayoutInflater.from(this).inflate(R.layout.fragment_deduct_detail_footer, null);
        mFooterViewBg = mFooterView.findViewById(R.id.deduct_detail_footer_white);
        mTipsOtherView = mFooterView.findViewById(R.id.tips_other_tv);
        mFooterDesciptionTv = mFooterView.findViewById(R.id.deduct_detail_footer_description);
        // Captured here, before any error text replaces it.
        mFooterDefaultText = mFooterDesciptionTv.getText();
        mMonthPopupItem = findViewById(R.id.month_popup_width_tv);
        mMonthPopupItem.setText(getYearMonth(mCurYearMonth[0], mCurYearMonth[1]));
        mSubmitFeedback = findViewById(R.id.deduct_detail_submit_feedback);
        mRefresh = findViewById(R.id.deduct_detail_refresh);
        mTabPercenteageLine = mHeaderView.findViewById(R.id.tab_percentage_line);
        mTabOtherLine = mHeaderView.findViewById(R.id.tab_other_percentage_line);
        mRadioGroup = mHeaderView.findViewById(R.id.percentage_tab_radio_group);
        // The tab RadioGroup lives inside the header, so it scrolls with the list and moves with
        // the header between adapters.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroupListen());
        llPercentager = mHeaderView.findViewById(R.id.ll_total_orders);
        mOtherPercentage = mHeaderView.findViewById(R.id.ll_non_percentage);
        llReturnsOrders = mHeaderView.findViewById(R.id.ll_returns_orders);
        llDeadOrders = mHeaderView.findViewById(R.id.ll_death_orders);
        // Only the "yes" role sees the non-commission tab. Other roles are switched onto that list
        // by updateOtherDataView.
        mOtherPercentage.setVisibility(role.equals("yes")?View.VISIBLE:View.GONE);
        managerPercentage = mHeaderView.findViewById(R.id.manager_percentage);
        mAdapterTipsView = mHeaderView.findViewById(R.id.list_view_tips);
        managerPercentageHeader = mHeaderView.findViewById(R.id.rl_manager_percentage_item);
        View mQuestionView=mHeaderView.findViewById(R.id.question_ask_tv);
        mQuestionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQuestionDialog();
            }
        });
    }
    /**
     * Builds the help dialog with the pay formulas. A touch outside does not close it. The formula
     * link opens PercentageCalculationFormulaActivity with the role, closes the dialog and records
     * a statistic, and the close view only dismisses it.
     */
    private void showQuestionDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(DeductDetailActivityNew.this, R.style.percentage_coins_dialog);
        View viewLeave = LayoutInflater.from(this).inflate(R.layout.activity_dialog_question, null);
        TextView shuomingView = viewLeave.findViewById(R.id.shuoming_content);
        TextView gongshiView = viewLeave.findViewById(R.id.gongshi_click);
        // Html.fromHtml turns the inline font tags into coloured spans for the link text.
        gongshiView.setText(Html.fromHtml("查看 <font color= \"#3F86FF\">计算公式 ></font>"));
        shuomingView.setText(Html.fromHtml("1、总绩效=绩效提成+解冻提成+非提成绩效<br>" +
                "2、绩效提成=绩效流水*提成方案<br>" +
                "3、绩效流水=本月订单总流水-冻结流水+返还流水<br>" +
                "4、冻结流水= 在本月发起退费的订单流水和<br>" +
                "5、返还流水=在本月返还流水订单流水和<br>"+getResources().getString(R.string.jixiaoshuoming2)+
                "<font color = \"#F02734\">(仅限承担当月发起退费，次\\隔月解冻的订单)<br></font>"+ getResources().getString(R.string.jixiaoshuoming3)));
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        gongshiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(DeductDetailActivityNew.this, PercentageCalculationFormulaActivity.class);
                intent.putExtra("role",role);
                Utils.startActivity(DeductDetailActivityNew.this, intent);
                dialog.dismiss();
                StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_formula_instructions",
                        "Performance_detailpage");
            }
        });
        viewLeave.findViewById(R.id.question_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Replaces the window content after show(), so the inflated layout is what the dialog
        // displays instead of the builder's default content.
        dialog.getWindow().setContentView(viewLeave);
    }

    /**
     * E.g. (2020, 5) gives "2020年5月". The popup click handler and resetSelectYearMonth parse this
     * format back by replacing 年 and 月 with "-".
     */
    private String getYearMonth(int year, int month) {
        return year + "年" + month + "月";
    }

    /**
     * Switches to the month-order tab; it also runs once at startup. The adapter is created once
     * and reused. The shared header and footer are pulled off the other adapters first. The footer
     * background is shrunk to 9dp, the empty tip is hidden, and item and child clicks are routed
     * to updateAllChecker.
     */
    private void initAdapter() {
        mDetailRecv.setTag(TYPE_PERCENTAGE);//绩效
        managerPercentageHeader.setVisibility(View.VISIBLE);
        mAdapterTipsView.setText("本月总订单明细");
        if (monthOrderAdapter == null) {
            monthOrderAdapter = new MonthOrderAdapter(R.layout.item_deduct_detail_content_new, R.layout.item_deduct_detail_head, new ArrayList<>());
        }
        // The non-commission adapter removes just the shared views, while the other two drop all
        // of their headers and footers.
        if(null != mOtherPercentageAdapter){
            mOtherPercentageAdapter.removeHeaderView(mHeaderView);
            mOtherPercentageAdapter.removeFooterView(mFooterView);
        }
        if(null != returnsOrdersDetailAdapter){
            returnsOrdersDetailAdapter.removeAllHeaderView();
            returnsOrdersDetailAdapter.removeAllFooterView();
        }
        if (null != frozenOrdersDetailAdapter) {
            frozenOrdersDetailAdapter.removeAllHeaderView();
            frozenOrdersDetailAdapter.removeAllFooterView();
        }
        monthOrderAdapter.addHeaderView(mHeaderView);
        // A new LinearLayoutManager is set on each switch back to this tab.
        mDetailRecv.setLayoutManager(new LinearLayoutManager(this));
        mDetailRecv.setAdapter(monthOrderAdapter);
        // The footer is cleared before it is re-added so returning to this tab does not attach it
        // twice.
        monthOrderAdapter.removeAllFooterView();
        // params is one LayoutParams object shared by all tabs. Each switch sets its height again:
        // 9dp normally, 200dp for the empty non-commission tip.
        params.height = (int) Utils.dip2px(9);
        mFooterViewBg.setLayoutParams(params);
        mTipsOtherView.setVisibility(View.GONE);
        monthOrderAdapter.addFooterView(mFooterView);
        //绩效订单列表item点击选中
        monthOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                updateAllChecker(adapter,view,position);
            }
        });
        monthOrderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                updateAllChecker(adapter,view,position);
            }
        });
    }

    /**
     * Switches to the non-commission list. The label depends on role, and the shared header and
     * footer move here from the other adapters. When the list is empty, the footer background
     * grows to 200dp and shows the tip. No layout manager is set here, so the one from the
     * previous tab stays in use.
     */
    private void initOtherAdapter() {
        mDetailRecv.setTag(TYPE_OTHER);//非提成绩效
        managerPercentageHeader.setVisibility(View.GONE);
        if(role.equals("yes")){
            mAdapterTipsView.setText("其他绩效明细");
        }else{
            mAdapterTipsView.setText("绩效明细");
        }
        if(mOtherPercentageAdapter == null){
            mOtherPercentageAdapter = new OtherPercentageAdapter(new ArrayList<>());
        }
        if(null != monthOrderAdapter){
            monthOrderAdapter.removeAllHeaderView();
            monthOrderAdapter.removeAllFooterView();
        }
        if(null != returnsOrdersDetailAdapter){
            returnsOrdersDetailAdapter.removeAllHeaderView();
            returnsOrdersDetailAdapter.removeAllFooterView();
        }
        if (null != frozenOrdersDetailAdapter) {
            frozenOrdersDetailAdapter.removeAllHeaderView();
            frozenOrdersDetailAdapter.removeAllFooterView();
        }

        // The grow-to-200dp branch runs only for an empty list. Otherwise the footer keeps
        // whatever height the previous tab set.
        if(null != otherPercentageBeans && otherPercentageBeans.size() == 0){
            params.height=(int)Utils.dip2px(200);
            mFooterViewBg.setLayoutParams(params);
            mTipsOtherView.setVisibility(View.VISIBLE);
        }
        mOtherPercentageAdapter.addHeaderView(mHeaderView);
        mOtherPercentageAdapter.addFooterView(mFooterView);
        mDetailRecv.setAdapter(mOtherPercentageAdapter);
        if (otherPercentageBeans != null) {
            // Binds the same list instance that updateOtherDataView clears and refills.
            mOtherPercentageAdapter.replaceData(otherPercentageBeans);
        }
        //非提成绩效列表item点击选中
        mOtherPercentageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                updateAllChecker(adapter,view,position);
            }
        });
    }

    private FrozenOrdersDetailAdapter frozenOrdersDetailAdapter;
    /**
     * Switches to the frozen-order tab. The adapter is created once, the shared views are moved
     * onto it, the footer background is set to 9dp, and it is rebound to mFrozenData. That way it
     * shows whatever the last updateDetailView built, even though the adapter may not have existed
     * then.
     */
    private void initFrenzonAdapter() {
        mDetailRecv.setTag(TYPE_FREZON_ORDER);//冻结项
        managerPercentageHeader.setVisibility(View.GONE);
        mAdapterTipsView.setText("冻结订单明细");
        if(null == frozenOrdersDetailAdapter){
            frozenOrdersDetailAdapter = new FrozenOrdersDetailAdapter(R.layout.item_frozen_detail_content_new, R.layout.item_frozen_detail_head, new ArrayList<>());
        }

        if(null != monthOrderAdapter){
            monthOrderAdapter.removeAllHeaderView();
            monthOrderAdapter.removeAllFooterView();
        }
        if(null != mOtherPercentageAdapter){
            mOtherPercentageAdapter.removeAllHeaderView();
            mOtherPercentageAdapter.removeAllFooterView();
        }
        if (null != returnsOrdersDetailAdapter) {
            returnsOrdersDetailAdapter.removeAllHeaderView();
            returnsOrdersDetailAdapter.removeAllFooterView();
        }
        frozenOrdersDetailAdapter.addHeaderView(mHeaderView);
        frozenOrdersDetailAdapter.addFooterView(mFooterView);
        mDetailRecv.setLayoutManager(new LinearLayoutManager(this));
        mDetailRecv.setAdapter(frozenOrdersDetailAdapter);

        params.height=(int)Utils.dip2px(9);
        mFooterViewBg.setLayoutParams(params);
        mTipsOtherView.setVisibility(View.GONE);
        // Rebinding on each switch picks up data that arrived while another tab was showing.
        frozenOrdersDetailAdapter.replaceData(mFrozenData);
        frozenOrdersDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                updateAllChecker(adapter,view,position);
            }
        });
        frozenOrdersDetailAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                updateAllChecker(adapter,view,position);
            }
        });
    }
    private MonthOrderAdapter monthOrderAdapter;
    private OtherPercentageAdapter mOtherPercentageAdapter;
    private ReturnsOrdersDetailAdapter returnsOrdersDetailAdapter;
    /**
     * Switches to the returns tab. Unlike the other tabs, selection here is reported by the
     * adapter through mFeedBackListen into returnFeedBack rather than by row clicks. The listener
     * is registered only when the adapter is first created.
     */
    private void initReturnsOrderAdapter() {
        mDetailRecv.setTag(TYPE_RETURN_ORDER);//返还项
        managerPercentageHeader.setVisibility(View.GONE);
        mAdapterTipsView.setText("返还订单明细");
        if(null == returnsOrdersDetailAdapter){
            returnsOrdersDetailAdapter = new ReturnsOrdersDetailAdapter(this,R.layout.item_deduct_detail_scrollview_content,new ArrayList<>());
            returnsOrdersDetailAdapter.registerFeedBackListen(mFeedBackListen);
        }
        if(null != monthOrderAdapter){
            monthOrderAdapter.removeAllHeaderView();
            monthOrderAdapter.removeAllFooterView();
        }
        if(null != mOtherPercentageAdapter){
            mOtherPercentageAdapter.removeAllHeaderView();
            mOtherPercentageAdapter.removeAllFooterView();
        }
        if (null != frozenOrdersDetailAdapter) {
            frozenOrdersDetailAdapter.removeAllHeaderView();
            frozenOrdersDetailAdapter.removeAllFooterView();
        }
        returnsOrdersDetailAdapter.addHeaderView(mHeaderView);
        returnsOrdersDetailAdapter.addFooterView(mFooterView);
        mDetailRecv.setLayoutManager(new LinearLayoutManager(this));
        mDetailRecv.setAdapter(returnsOrdersDetailAdapter);
        params.height=(int)Utils.dip2px(9);
        mFooterViewBg.setLayoutParams(params);
        mTipsOtherView.setVisibility(View.GONE);
        // mReturnData is initialised at declaration and never reassigned in this class, so this
        // check always passes here.
        if(null != mReturnData){
            returnsOrdersDetailAdapter.replaceData(mReturnData);
        }
    }
    /**
     * Order numbers selected on the returns tab. Filled by the adapter's feedback callbacks or by
     * select-all, and cleared on every detail update and failure.
     */
    private List<String> returnFeedBack=new ArrayList<>();
    /**
     * The adapter calls these as rows are ticked or unticked. Each change re-evaluates the
     * select-all checkbox.
     */
    ReturnsOrdersDetailAdapter.FeedBackListen mFeedBackListen = new ReturnsOrdersDetailAdapter.FeedBackListen() {
        @Override
        public void onAddFeedBack(String orderNum) {
            returnFeedBack.add(orderNum);
            updateReturnChecker();
        }

        @Override
        public void onRemoveFeedBack(String orderNum) {
            returnFeedBack.remove(orderNum);
            updateReturnChecker();
        }
    };
    /**
     * Select-all is checked only when the number of selected order numbers equals the return rows
     * plus the thawing rows of element 0. E.g. 3 returns + 2 thawing with 5 selected gives
     * checked, and 4 selected gives unchecked. It expects mReturnData to hold its element.
     */
    public void updateReturnChecker(){
        int size =mReturnData.get(0).getReturnList().size()+mReturnData.get(0).getThawingList().size();
        mSelectAllChecker.setChecked(returnFeedBack.size()==size);
    }
    /**
     * Handles a row click for whichever tab the RecyclerView tag names. It flips the clicked row's
     * checkbox view and its model flag, and clearing a row also clears select-all. The rows are
     * then recounted so that select-all turns on once every selectable row is checked.
     */
    public void updateAllChecker(BaseQuickAdapter adapter,View view,int position){
        //绩效
        if(mDetailRecv.getTag().equals(TYPE_PERCENTAGE)){
            final OrderDetailSession item = (OrderDetailSession) adapter.getItem(position);
            // Header sessions and rows outside edit mode ignore clicks.
            if (item == null || item.isHeader || !item.t.isEdit()) {
                return;
            }
            // The checkbox is looked up inside the view the adapter passed in.
            DeductDetailItemChecker checker = view.findViewById(R.id.deduct_detail_item_checker);
            checker.setChecked(!checker.isChecked());
            item.t.setCheck(checker.isChecked());
            if(!checker.isChecked()){
                if(null != mSelectAllChecker && mSelectAllChecker.isChecked()){
                    mSelectAllChecker.setChecked(false);
                }
            }
            // Only non-header rows are counted. E.g. 2 date headers and 3 orders with all 3
            // checked gives total 3, which ticks select-all.
            int checkedNumber = 0;int total=0;
            for (OrderDetailSession session : mData) {
                if (session.isHeader) {
                    continue;
                }
                total++;
                if (session.t.isCheck()) {//判断选中条目 与 总条目数
                    checkedNumber++;
                }
            }
            if(checkedNumber == total){
                if(null != mSelectAllChecker){
                    mSelectAllChecker.setChecked(true);
                }
            }

        }else if(mDetailRecv.getTag().equals(TYPE_FREZON_ORDER)){
            //冻结项
            final FrozenOrderDetailSession item = (FrozenOrderDetailSession) adapter.getItem(position);
            // Unlike the other branches, an ignored click here does not return early, so the
            // recount below still runs.
            if (item != null && !item.isHeader && item.t.isEdit()) {
                DeductDetailItemChecker checker = view.findViewById(R.id.deduct_detail_item_checker);
                checker.setChecked(!checker.isChecked());
                item.t.setChecked(checker.isChecked());

                if(!checker.isChecked()){
                    if(null != mSelectAllChecker && mSelectAllChecker.isChecked()){
                        mSelectAllChecker.setChecked(false);
                    }
                }
            }

            int checkedNumber = 0;
            for (FrozenOrderDetailSession session : mFrozenData) {
                if (session.isHeader) {
                    continue;
                }
                if (session.t.isChecked()) {
                    checkedNumber++;
                }
            }
            //首项为冻结流水分组头
            if(checkedNumber == (mFrozenData.size()-1)){
                // Compared with size minus one because element 0 of mFrozenData is the header
                // session. E.g. header + 4 orders means size 5, and 4 checked ticks select-all.
                if(null != mSelectAllChecker){
                    mSelectAllChecker.setChecked(true);
                }
            }

        } else {
            //非提成绩效
            OtherPercentageEntity.NotPercentageBean item = (OtherPercentageEntity.NotPercentageBean) adapter.getItem(position);
            // Non-commission items have no header rows, and their checkbox has its own view id.
            if (item == null || !item.isEdit()) {
                return;
            }
            DeductDetailItemChecker checker = view.findViewById(R.id.deduct_other_detail_item_checker);
            checker.setChecked(!checker.isChecked());
            item.setCheck(checker.isChecked());
            if(!checker.isChecked()){
                if(null != mSelectAllChecker && mSelectAllChecker.isChecked()){
                    mSelectAllChecker.setChecked(false);
                }
            }
            int checkedNumber = 0;
            for (OtherPercentageEntity.NotPercentageBean bean: otherPercentageBeans) {
                if(bean.isCheck()){
                    checkedNumber++;
                }
            }
            // Records whether every item is checked. setFeedbackListener resets it on each
            // feedback toggle.
            if(checkedNumber == otherPercentageBeans.size()){
                this.notPercentageAllChecked =true;
            }else{
                this.notPercentageAllChecked =false;
            }
            // Select-all is ticked automatically only for the "yes" role.
            if(checkedNumber == otherPercentageBeans.size() && "yes".equals(role) ){
                if(null != mSelectAllChecker){
                    mSelectAllChecker.setChecked(true);
                }
            }

        }
    }
    /**
     * Fills all three order-based lists from one response. Orders are grouped by the month-day
     * string TimeUtil derives, with a header inserted whenever the day differs from the previous
     * row. E.g. days A, A, B become header A, A, A, header B, B, so input that is not ordered by
     * date repeats headers. Rows take the current edit mode, and previous selections are dropped.
     */
    @Override
    public void updateDetailView(DetailDetailHttpResult nosucceResult) {
        // The header label follows the month actually requested, which may be one picked in the
        // popup.
        setYearMonth(date);
        mRefresh.setRefreshing(false);
        List<DeductDetailNewEntity.OrderInfoBean> orderInfo = nosucceResult.getResultMessage().getOrderInfo();

        mTotalMonth.setText("绩效流水："+nosucceResult.getResultMessage().getPayFlow());
        // Kept as a Double so updateOtherDataView can add the non-commission total to it.
        mPercentage=  Double.valueOf(nosucceResult.getResultMessage().getAllPay());
        mData.clear();
        mReturnData.clear();
        returnFeedBack.clear();
        mFrozenData.clear();
        // Restores the default footer text and removes the retry click that fetchDataFail may have
        // installed.
        mFooterDesciptionTv.setText(mFooterDefaultText);
        mFooterDesciptionTv.setOnClickListener(null);
        String lastMonthDay = "";
        for (DeductDetailNewEntity.OrderInfoBean detail : orderInfo) {//订单列表
            String monthDay = TimeUtil.getMonthDay(detail.getDate());//解析日期
            if (!lastMonthDay.equals(monthDay)) {//日期变化时插入分组头
                mData.add(new OrderDetailSession(true, monthDay));
            }
            OrderDetailSession row = new OrderDetailSession(detail);
            // New rows follow the current edit mode so a reload during feedback keeps the
            // checkboxes visible.
            row.t.setEdit(isEditState);
            mData.add(row);
            lastMonthDay = monthDay;
        }
        // The month-order adapter exists from startup. The returns and frozen adapters exist only
        // once their tab has been opened, hence the null checks below.
        monthOrderAdapter.replaceData(mData);


        DeductDetailNewEntity.ReturnInfoBean returnInfo = nosucceResult.getResultMessage().getReturnInfo();
        // The returns edit flag lives on this single bean, not on each row.
        returnInfo.setEdit(isEditState);
        mReturnData.add(returnInfo);
        if(null != returnsOrdersDetailAdapter){
            returnsOrdersDetailAdapter.replaceData(mReturnData);
        }


        List<DeductDetailNewEntity.FrozenInfoBean> frozenInfo = nosucceResult.getResultMessage().getFrozenInfo();
        //冻结项
        FrozenOrderDetailSession session=new FrozenOrderDetailSession(true,nosucceResult.getResultMessage().getFrozenFlow());
        // The header session with the frozen flow is added first. updateAllChecker's
        // size-minus-one count depends on it staying at index 0.
        mFrozenData.add(session);
        for (DeductDetailNewEntity.FrozenInfoBean detail : frozenInfo) {
            detail.setEdit(isEditState);
            mFrozenData.add(new FrozenOrderDetailSession(detail));
        }
        if(null != frozenOrdersDetailAdapter){
            frozenOrdersDetailAdapter.replaceData(mFrozenData);
        }

        // The formatted total uses the raw string from the response.
        mTotalOrdersFlows.setText(String.format("本月订单总流水：￥%s",nosucceResult.getResultMessage().getAllFlow()));
    }

    /**
     * One list instance is kept for the non-commission tab and refilled in place, so the adapter
     * bound to it needs only replaceData or a notify.
     */
    List<OtherPercentageEntity.NotPercentageBean> otherPercentageBeans=new ArrayList<>();
    /**
     * A non-null entity refills the list: each bean copies the edit mode and the select-all state,
     * and the total pay shows the non-commission total plus mPercentage to two decimals. E.g.
     * "120.5" and 300.0 show "420.50". A null entity empties the list and shows mPercentage alone.
     * Roles other than "yes" are then switched onto this list.
     */
    @Override
    public void updateOtherDataView(OtherPercentageEntity entity) {

        if(entity!=null){
            otherPercentageBeans.clear();
            for (OtherPercentageEntity.NotPercentageBean bean: entity.getNotPercentage()) {
                bean.setEdit(isEditState);
                // mSelectAllChecker is null until feedback mode has been toggled once, so items
                // then keep their own check flag.
                if(null != mSelectAllChecker){
                    bean.setCheck(mSelectAllChecker.isChecked());
                }
            }
            otherPercentageBeans.addAll(entity.getNotPercentage());
            String notPercentageTotal = entity.getNotPercentageTotal();
            mTotalPay.setText(String.format("%.2f", (Double.valueOf(notPercentageTotal)+mPercentage)));
            // Data is present, so the footer background goes back to 9dp and the empty tip is
            // hidden.
            params.height=(int)Utils.dip2px(9);
            mFooterViewBg.setLayoutParams(params);
            mTipsOtherView.setVisibility(View.GONE);
        }else{
            // The empty-state footer is changed only while this tab is showing.
            if(((int)mDetailRecv.getTag()) == TYPE_OTHER){
                // For a picked month at popup index 2 or later, the footer background is hidden
                // instead of showing the 200dp tip.
                if(filterDate()){
                    mFooterViewBg.setVisibility(View.GONE);
                }else{
                    mFooterViewBg.setVisibility(View.VISIBLE);
                    params.height=(int)Utils.dip2px(200);
                    mFooterViewBg.setLayoutParams(params);
                    mTipsOtherView.setVisibility(View.VISIBLE);
                }
            }
            otherPercentageBeans.clear();
            mTotalPay.setText(String.format("%.2f", mPercentage));
        }
        if(mOtherPercentageAdapter!= null){
            mOtherPercentageAdapter.replaceData(otherPercentageBeans);
        }
        // Non-"yes" roles have the tab button hidden, so the list is switched onto directly after
        // each update.
        if(!role.equals("yes")){
            initOtherAdapter();
        }
    }

    @Override
    public void fetchDataFail() {
        ToastUtil.showLong("数据获取失败");
        mRefresh.setRefreshing(false);
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
        mTotalPay.setText("---");
        mTotalMonth.setText("---");
        mTotalOrdersFlows.setText("本月订单总流水：---");
        setYearMonth(date);
        mData.clear();
        monthOrderAdapter.replaceData(mData);
        mReturnData.clear();
        returnFeedBack.clear();
        mFrozenData.clear();
        if(null != returnsOrdersDetailAdapter){
            returnsOrdersDetailAdapter.replaceData(mReturnData);
        }
        if(null != frozenOrdersDetailAdapter){
            frozenOrdersDetailAdapter.replaceData(mFrozenData);
        }
        // The footer becomes clickable with the error text. updateDetailView later restores the
        // default text and removes the click.
        mFooterDesciptionTv.setEnabled(true);
        mFooterDesciptionTv.setText(getString(R.string.deduct_detail_footer_error));
        mFooterDesciptionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLoadingDialog != null) {
                    mLoadingDialog.show();
                }
                mPresenter.fetchPercentageDetail(TextUtils.isEmpty(mSelectYearMonth)?(mCurYearMonth[0] + "-" + mCurYearMonth[1]):mSelectYearMonth);
            }
        });
    }

    /**
     * Disables each direct child of the group so tabs cannot be switched while feedback mode is
     * on.
     */
    public void disableRadioGroup(RadioGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(false);
        }
    }
    /**
     * Re-enables each direct child when feedback mode ends.
     */
    public void enableRadioGroup(RadioGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            group.getChildAt(i).setEnabled(true);
        }
    }

    /**
     * Cancelling the loading dialog goes to onCancel. Tapping the header month label opens the
     * month popup, and pull-to-refresh reloads the current month.
     */
    private void initListener() {
        if (mLoadingDialog != null) {
            mLoadingDialog.setOnCancelListener(this);
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        final TextView month = mHeaderView.findViewById(R.id.deduct_detail_month_tv);
        final ImageView arrow = mHeaderView.findViewById(R.id.icon_deduct_detail_month_tv);
        month.setOnClickListener(new View.OnClickListener() {//选择月份
            @Override
            public void onClick(View v) {
                StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "choose_month",
                        "performance_detailpage");
                showMonthPopupWindow(month, arrow);
            }
        });
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {//刷新
                StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "renew_detail",
                        "performance_detailpage");
                // Refresh is enabled only when the current month is showing (see
                // setRefreshEnabled), so resetting date to the current month keeps the header
                // label in step.
                date = mCurYearMonth[0] + "-"
                        + mCurYearMonth[1];
                mPresenter.fetchPercentageDetail(date);
            }
        });
    }

    /**
     * Refresh is allowed when no month was picked or the picked month is the current one. E.g.
     * current {2020, 5} with "2020-5" enables it and "2020-4" disables it. Both sides are
     * unpadded, so the string comparison works.
     */
    private void setRefreshEnabled() {
        mRefresh.setEnabled(TextUtils.isEmpty(mSelectYearMonth)
                ||
                (mCurYearMonth[0] + "-" + mCurYearMonth[1])
                        .equals(mSelectYearMonth)
        );
    }
    @Override
    protected void setupActionBarListener() {
        super.setupActionBarListener();
        mFeedbackTv = customActionBar.findViewById(R.id.deduct_detail_feedback);
        // Starts as Boolean false. The tab listener and this toggle cast the tag to boolean, so it
        // must always be a Boolean.
        mFeedbackTv.setTag(isEditState);
        mFeedbackTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null == mSubmitFeedback){return;}
                if(null != mRefresh && mRefresh.isRefreshing()){
                    return;//刷新中
                }
                // The mode is read from the tag, and field and tag are set to the same value
                // below.
                boolean state = (boolean) mFeedbackTv.getTag();//是否正在反馈
                isEditState = !state;
                mFeedbackTv.setText(isEditState?getString(R.string.cancel):getString(R.string.deduct_detail_title_feedback));
                if(isEditState){
                    disableRadioGroup(mRadioGroup);//反馈，不可切换tab
                }else {
                    enableRadioGroup(mRadioGroup);
                }
                mFeedbackTv.setTag(isEditState);//是否正在反馈
                if (mRefresh != null) {
                    if (isEditState) {
                        // Leaving feedback mode restores refresh only when the current month is
                        // showing.
                        mRefresh.setEnabled(false);//反馈时禁止下拉刷新
                    } else {
                        setRefreshEnabled();
                    }
                }
                // Must run before select-all is cleared below, because it is where
                // mSelectAllChecker is first looked up.
                setFeedbackListener();
                if(!isEditState){
                    mSelectAllChecker.setChecked(false);
                }

                // Tabs are disabled while editing, so only the visible list's rows need their edit
                // flags changed.
                if(mDetailRecv.getTag().equals(TYPE_PERCENTAGE)){
                    for (OrderDetailSession session : mData) {
                        if (session.isHeader) {
                            continue;
                        }
                        session.t.setEdit(isEditState);
                        if(!isEditState){
                            session.t.setCheck(false);
                        }
                    }
                    monthOrderAdapter.notifyDataSetChanged();
                }else if (mDetailRecv.getTag().equals(TYPE_RETURN_ORDER)){
                    // The returns tab keeps its edit flag on the single bean, when one exists.
                    if (!mReturnData.isEmpty()) {
                        mReturnData.get(0).setEdit(isEditState);
                    }
                    returnsOrdersDetailAdapter.notifyDataSetChanged();
                }else if(mDetailRecv.getTag().equals(TYPE_FREZON_ORDER)){
                    for (FrozenOrderDetailSession session : mFrozenData) {
                        if (session.isHeader) {
                            continue;
                        }
                        session.t.setEdit(isEditState);
                        if(!isEditState){
                            session.t.setChecked(false);
                        }
                    }
                    frozenOrdersDetailAdapter.notifyDataSetChanged();
                }else{
                    if(null == otherPercentageBeans){return;}
                    for (OtherPercentageEntity.NotPercentageBean bean: otherPercentageBeans) {
                        bean.setEdit(isEditState);
                        if(!isEditState){
                            bean.setCheck(false);
                        }
                    }
                    mOtherPercentageAdapter.notifyDataSetChanged();
                }
                // The "yes" role records a statistic on every toggle, other roles only when
                // entering feedback mode.
                if(role.equals("yes")){
                    StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_detailfeedback",
                            "performance_detailpage");
                }else {
                    if (isEditState) {
                        StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_feedback_button",
                                "performance_detailpage");
                    }
                }
            }
        });
    }
    /**
     * One LayoutParams object shared across tabs for the footer background. Each tab switch and
     * data update sets its height again before reapplying it.
     */
    RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Set by updateAllChecker on the non-commission tab and reset on each feedback toggle.
     */
    private boolean notPercentageAllChecked = false;
    private DecimalFormat decimalFormat = new DecimalFormat("#.00");
    /**
     * Runs on every feedback toggle. It shows or hides the submit bar and looks up and rebinds the
     * select-all views. The submit click collects from the visible tab: order numbers of checked
     * rows, the returns selection list, or descriptions of checked non-commission items. An empty
     * collection sends nothing; otherwise it opens PercentageFeedbackActivity.
     */
    private void setFeedbackListener() {
        notPercentageAllChecked = false;
        if (isEditState) {
            mSubmitFeedback.setVisibility(View.VISIBLE);
        } else {
            mSubmitFeedback.setVisibility(View.GONE);
        }
        View selectAllView = mSubmitFeedback.findViewById(R.id.deduct_detail_select_all);
        mSelectAllChecker = mSubmitFeedback.findViewById(R.id.deduct_detail_select_all_checker);
        selectAllView.setOnClickListener(mSelectAllOnClickListener);
        mSelectAllChecker.setOnClickListener(mSelectAllOnClickListener);

        final TextView submitBtn = mSubmitFeedback.findViewById(R.id.deduct_detail_submit_feedback_tv);
        submitBtn.setOnClickListener(new View.OnClickListener() {//提交
            @Override
            public void onClick(View v) {
                ArrayList<String> feedback = new ArrayList<>();
                if(mDetailRecv.getTag().equals(TYPE_PERCENTAGE)){
                    for (OrderDetailSession session : mData) {
                        if (session.isHeader) {
                            continue;
                        }
                        if (session.t.isCheck()) {
                            feedback.add(session.t.getOrderNum());
                        }
                    }
                }else if(mDetailRecv.getTag().equals(TYPE_RETURN_ORDER)){
                    // Returns-tab selection comes from the list the adapter callbacks and
                    // select-all maintain, not from the row flags.
                    feedback.addAll(returnFeedBack);
                }else if(mDetailRecv.getTag().equals(TYPE_FREZON_ORDER)){
                    for (FrozenOrderDetailSession session : mFrozenData) {
                        if (session.isHeader) {
                            continue;
                        }
                        if (session.t.isChecked()) {
                            feedback.add(session.t.getOrderNum());
                        }
                    }
                }else {
                    for (OtherPercentageEntity.NotPercentageBean bean : otherPercentageBeans) {
                        if (bean.isCheck()) {
                            feedback.add(bean.getDescription());
                        }
                    }
                    // For roles other than "yes" the fixed label is always appended, so submit on
                    // this tab goes ahead even with nothing checked.
                    if(!role.equals("yes")){
                        feedback.add("提成");
                    }
                }
                // No selection means nothing is recorded and nothing opens.
                if (feedback.size() == 0) {
                    return;// 没选中item
                }
                StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "submit_feedback",
                        "performance_detailpage");
                startActivity(PercentageFeedbackActivity.newIntent(DeductDetailActivityNew.this, feedback));
            }
        });
    }

    /**
     * Lists months from the current month back to January of the current year, stopping early when
     * it reaches month 2 of 2019. If no stop happened and fewer than 12 were added, the previous
     * year is filled from December down to current month + 1, giving 12 entries. E.g. {2020, 5}:
     * 2020年5月…1月 (5) then 2019年12月…6月 (7). {2019, 4} gives only 2019年4月 and 3月.
     */
    private void showMonthPopupWindow(TextView parent, final ImageView arrow) {
        ArrayList<String> yearMonth = new ArrayList<>();
        boolean overYearLimit = false;
        for (int month = mCurYearMonth[1]; month > 0; month--) {
            if ((mCurYearMonth[0] == 2019) && (month == 2)) {  //2019年3月之前的月份不查询
                overYearLimit = true;
                break;
            }
            yearMonth.add(getYearMonth(mCurYearMonth[0], month));
        }
        if (!overYearLimit) {
            if (yearMonth.size() < 12) {  //不满12月数据
                int addMonthYear = mCurYearMonth[0] - 1;
                for (int inMonth = 12; inMonth > mCurYearMonth[1]; inMonth--) {
                    yearMonth.add(getYearMonth(addMonthYear, inMonth));
                }
            }
        }
        // A small arrow popup is shown at the arrow icon first. The list popup's dismiss listener
        // closes it again.
        final MonthPopupWindow arrowPopupWindow = new MonthPopupWindow(DeductDetailActivityNew.this, R.layout.deduct_detail_month_popup_arrow, WindowManager.LayoutParams.WRAP_CONTENT, null);
        arrowPopupWindow.show(arrow);
        // Width is the anchor text's width plus three times 15dp.
        MonthPopupWindow monthPopupWindow = new MonthPopupWindow(DeductDetailActivityNew.this, R.layout.deduct_detail_month_popup, mMonthPopupItem.getWidth() + ((int) Utils.dip2px(15) * 3), yearMonth);
        monthPopupWindow.setOnItemClickListerner(new MonthPopupWindow.OnItemClickListerner() {
            @Override
            public void onItemClick(String content, int position) {
                // Index in the list, where 0 is the current month. filterDate reads it later.
                mSelectMonth = position;//拿到点击索引
                //每次点击重新请求
                mLoadingDialog.show();
                mMonthPopupItem.setText(content);
                // E.g. "2020年3月" becomes "2020-3-", and the substring drops the trailing "-" to
                // give "2020-3".
                content = content.replace("年", "-").replace("月", "-");
                mSelectYearMonth = content.substring(0, content.length() - 1);
                // Assigning date makes the header label show the picked month once the response
                // arrives.
                date = mSelectYearMonth;
                setRefreshEnabled();//月份不同不让刷新
                mPresenter.fetchPercentageDetail(mSelectYearMonth);
            }
        });
        monthPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                arrowPopupWindow.dismiss();
                // Restores full window opacity, undoing the 0.5 dimming applied when the popup
                // opened.
                setBackgroundAlpha(1.0f);
            }
        });
        monthPopupWindow.show(parent, 0, arrow.getHeight() / 3);
        setBackgroundAlpha(0.5f);
    }
    /**
     * Flips select-all and applies the new state to every row of the visible tab. Sessions whose t
     * is null are skipped. On the returns tab, returnFeedBack is rebuilt from every return and
     * thawing order number when selecting and emptied when clearing, so submit sends exactly what
     * is shown checked.
     */
    private View.OnClickListener mSelectAllOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "choose_allorder",
                    "performance_detailpage");
            boolean select = !mSelectAllChecker.isChecked();
            if (mSelectAllChecker != null) {
                mSelectAllChecker.setChecked(select);
            }
            if(mDetailRecv.getTag().equals(TYPE_PERCENTAGE)){
                for (OrderDetailSession session : mData) {
                    if (session.t != null) {
                        session.t.setCheck(select);
                    }
                }
                if (monthOrderAdapter != null) {
                    monthOrderAdapter.notifyDataSetChanged();
                }
            }else if(mDetailRecv.getTag().equals(TYPE_RETURN_ORDER)){
                mSelectAllChecker.setChecked(select);
                // With no returns bean there is nothing to select.
                if (mReturnData.isEmpty()) {
                    return;
                }
                List<DeductDetailNewEntity.ReturnInfoBean.ReturnListBean> returnList = mReturnData.get(0).getReturnList();
                List<DeductDetailNewEntity.ReturnInfoBean.ThawingListBean> thawingList =mReturnData.get(0).getThawingList();

                // Cleared before refilling so order numbers are not listed twice.
                returnFeedBack.clear();
                if(mSelectAllChecker.isChecked()){
                    for (DeductDetailNewEntity.ReturnInfoBean.ReturnListBean bean:returnList) {
                        returnFeedBack.add(bean.getOrderNum());
                        bean.setChecked(select);
                    }
                    for (DeductDetailNewEntity.ReturnInfoBean.ThawingListBean bean:thawingList) {
                        returnFeedBack.add(bean.getOrderNum());
                        bean.setChecked(select);
                    }
                }else {
                    for (DeductDetailNewEntity.ReturnInfoBean.ReturnListBean bean:returnList) {
                        bean.setChecked(select);
                    }
                    for (DeductDetailNewEntity.ReturnInfoBean.ThawingListBean bean:thawingList) {
                        bean.setChecked(select);
                    }
                    returnFeedBack.clear();
                }

                returnsOrdersDetailAdapter.notifyDataSetChanged();

            }else if(mDetailRecv.getTag().equals(TYPE_FREZON_ORDER)){

                for (FrozenOrderDetailSession session : mFrozenData) {
                    if (session.t != null) {
                        session.t.setChecked(select);
                    }
                }
                if (frozenOrdersDetailAdapter != null) {
                    frozenOrdersDetailAdapter.notifyDataSetChanged();
                }
            } else{
                for (OtherPercentageEntity.NotPercentageBean bean:otherPercentageBeans) {
                    bean.setCheck(select);
                }

                if (mOtherPercentageAdapter != null) {
                    mOtherPercentageAdapter.notifyDataSetChanged();
                }

            }
        }
    };
    /**
     * 退出反馈状态并更新UI
     */
    private void updateByFeedback() {
        isEditState = false;
        mFeedbackTv.setText(getString(R.string.deduct_detail_title_feedback));
        mFeedbackTv.setTag(isEditState);
        if (mSelectAllChecker != null) {
            mSelectAllChecker.setChecked(isEditState);
        }
        mSubmitFeedback.setVisibility(View.GONE);
        monthOrderAdapter.notifyDataSetChanged();
    }

    /**
     * 设置背景透明度
     */
    private void setBackgroundAlpha(float alpha) {
        // Full opacity (1.0) clears the dim-behind flag, and any other value sets it. The callers
        // pass 1.0f and 0.5f exactly, so the equality check matches.
        Window window = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        window.setAttributes(lp);
        if (alpha == 1.0) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

    }


    /**
     * Index of the last month picked in the popup. It is 0 until a pick happens.
     */
    private int mSelectMonth;
    /**
     * True for the third popup entry or later. E.g. with current {2020, 5}, index 2 is 2020年3月.
     * Only the empty branch of updateOtherDataView uses it.
     */
    private boolean filterDate() {
        return mSelectMonth >= 2;
    }
    @SuppressLint("SetTextI18n")
    private void setYearMonth(String date) {
        String[] split = date.split("-");
        mYearMonthTv.setText(split[0] + "年" + split[1] + "月");
    }
    /**
     * Each tab branch ignores the change while feedback mode is on or when that list is already
     * showing. Otherwise it records a statistic and calls the matching init method, which moves
     * the shared header and footer and sets the RecyclerView tag.
     */
    class RadioGroupListen implements RadioGroup.OnCheckedChangeListener{
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == llPercentager.getId()){//带单号的订单列表

                if((boolean) mFeedbackTv.getTag()){//正在反馈，不切换
                    return;
                }
                if(mDetailRecv.getTag().equals(TYPE_PERCENTAGE)){
                    return;
                }
                StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_total_order_tab",
                        "Performance_detailpage");
                initAdapter();
            }else if (checkedId == llReturnsOrders.getId()) {//带单号的返回
                if((boolean) mFeedbackTv.getTag()){
                    return;
                }
                if(mDetailRecv.getTag().equals(TYPE_RETURN_ORDER)){
                    return;
                }
                StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_return_order_tab",
                        "Performance_detailpage");
                initReturnsOrderAdapter();
            }else if (checkedId == llDeadOrders.getId()) {//带单号的冻结
                if((boolean) mFeedbackTv.getTag()){
                    return;
                }
                if(mDetailRecv.getTag().equals(TYPE_FREZON_ORDER)){
                    return;
                }
                StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_frozen_order_tab",
                        "Performance_detailpage");
                initFrenzonAdapter();
            }else if (checkedId == mOtherPercentage.getId()) {//不带单号的非提成绩效
                if((boolean) mFeedbackTv.getTag()){
                    return;
                }
                if(mDetailRecv.getTag().equals(TYPE_OTHER)){
                    return;
                }
                StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "click_non-commission _tab",
                        "Performance_detailpage");
                initOtherAdapter();
            }
        }
    }
    @Override
    public void onCancel(DialogInterface dialog) {
        if (TextUtils.isEmpty(mSelectYearMonth)) {
            finish();
        } else {
            resetSelectYearMonth();
            setRefreshEnabled();
            ZenvetiaOkHttp.getInstance().cancelTag(this);
        }
    }
    /**
     * The header label changes only when a response or failure arrives, so this reverts the
     * selection to the last month actually loaded. E.g. "2020年4月" gives "2020-4".
     */
    private void resetSelectYearMonth() {
        String yearMonth = mYearMonthTv.getText().toString()
                .replace("年", "-").replace("月", "-");
        mSelectYearMonth = yearMonth.substring(0, yearMonth.length() - 1);
    }

    /**
     * Trims a trailing ".0", e.g. "12.0" gives "12". "12.05" and "12" are returned unchanged.
     */
    private String deleteZero(String decimal) {
        if (decimal.endsWith(".0")) {
            return decimal.substring(0, decimal.length() - 2);
        }
        return decimal;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }

}
