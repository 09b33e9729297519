/*
 * Reads the department's id and name from the arguments, then posts one request for its cost
 * figures over the period the host activity currently selects, and draws the answer. The answer
 * also tells the host activity and the parent HRCostPatternFragment whether the figures are
 * expected ones. Each request is tagged with this fragment, so starting a new request or
 * destroying the view cancels the previous one. mNameTv doubles as the sign that the view exists.
 */
package com.zenvetia.ehr.cost.detail.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.ui.base.BaseFragment;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.cost.HrCostCheckPresenter;
import com.zenvetia.ehr.cost.detail.DepartmentHRCostActivity;
import com.zenvetia.ehr.cost.detail.entity.DepartmentEntity;
import com.zenvetia.ehr.cost.detail.entity.DepartmentHttpResult;
import com.zenvetia.ehr.cost.detail.entity.PercentDetailEntity;
import com.zenvetia.ehr.cost.detail.widget.InnovationFund;
import com.zenvetia.ehr.cost.detail.widget.PercentageBar;
import com.zenvetia.ehr.cost.detail.widget.PercentageCategoryGroup;
import com.zenvetia.ehr.cost.detail.widget.PercentagePie;
import com.zenvetia.ehr.cost.view.MercuryColumnView;

import java.util.List;

/**
 * 单个部门的人工成本图表: cost against cash flow, the cost breakdown as a pie with its legend, and
 * the innovation fund used. The department comes from the "id" and "name" arguments, the period
 * from DepartmentHRCostActivity.
 */
public class PatternFormFragment extends BaseFragment {

    /**
     * Path appended to the EHR domain for the department cost request.
     */
    static final String PATH_DEPARTMENT_HR_COST = "hrCost/getDepartmentHrCost.do";

    /**
     * Taken from the "id" argument; it stays 0 when there are no arguments.
     */
    private int mOrgId;
    private String mOrgName;

    private TextView mNameTv;
    private TextView mCashFlowTv;
    private TextView mHrCostTv;
    private PercentageBar mCostBar;
    private PercentagePie mPie;
    private PercentageCategoryGroup mCategoryGroup;
    private InnovationFund mInnovationFund;
    private TextView mInnovationFundTv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pattern_form, container, false);
        Bundle args = getArguments();
        if (args != null) {
            mOrgId = args.getInt("id");
            mOrgName = args.getString("name");
        }
        mNameTv = (TextView) rootView.findViewById(R.id.pattern_department_name_tv);
        mCashFlowTv = (TextView) rootView.findViewById(R.id.pattern_cash_flow_tv);
        mHrCostTv = (TextView) rootView.findViewById(R.id.pattern_hr_cost_tv);
        mCostBar = (PercentageBar) rootView.findViewById(R.id.pattern_cost_bar);
        mPie = (PercentagePie) rootView.findViewById(R.id.pattern_percent_pie);
        mCategoryGroup = (PercentageCategoryGroup) rootView.findViewById(R.id.pattern_category_group);
        mInnovationFund = (InnovationFund) rootView.findViewById(R.id.pattern_innovation_fund);
        mInnovationFundTv = (TextView) rootView.findViewById(R.id.pattern_innovation_fund_tv);
        mNameTv.setText(mOrgName == null ? "" : mOrgName);

        // Picking a slice and picking its legend entry select each other.
        mPie.setOnSelectCategoryListener(new PercentagePie.OnSelectCategoryListener() {
            @Override
            public void onSelect(int position, boolean isSelected) {
                if (position >= 0) {
                    mCategoryGroup.setSelect(position, isSelected);
                }
            }
        });
        mCategoryGroup.setOnSelectCategoryListener(new PercentageCategoryGroup.OnSelectCategoryListener() {
            @Override
            public void onSelect(int pos, boolean isSelect) {
                mPie.setSelect(pos, isSelect);
            }
        });
        // Loads right away; notifyData can run again later for another period and reuses the same
        // views.
        notifyData();
        return rootView;
    }

    /**
     * Loads the department for the period the screen currently shows.
     */
    public void notifyData() {
        FragmentActivity activity = getActivity();
        // Runs only inside DepartmentHRCostActivity, which supplies the period, and only while the
        // view exists.
        if (!(activity instanceof DepartmentHRCostActivity) || mNameTv == null) {
            return;
        }
        // Index 0 is sent as startDate and index 1 as endDate.
        String[] dates = ((DepartmentHRCostActivity) activity).getSelectDate();
        // Cancels any request still running, so an answer for an older period can't overwrite the
        // new one.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.getEhrDomain() + PATH_DEPARTMENT_HR_COST)
                .putParams("account", AccountUtils.getPhoneNum(activity))
                .putParams("accountType", "1")
                .putParams("employeeId", AccountUtils.getEmployeeId(activity))
                .putParams("orgId", mOrgId)
                .putParams("startDate", dates[0])
                .putParams("endDate", dates[1])
                .build()
                .connTimeOut(10000L)
                .execute(new ZenvetiaResultCallback<DepartmentHttpResult>() {
                    @Override
                    public void onSuccess(DepartmentHttpResult result) {
                        // The answer is drawn only if the activity is alive, the view still exists
                        // and the body holds a department.
                        if (isActivityAlive() && mNameTv != null && result.getResultMessage() != null) {
                            render(result.getResultMessage());
                        }
                    }

                    @Override
                    public void onFailure(String error, String code) {
                        if (isActivityAlive()) {
                            // A null error text falls back to a fixed message.
                            ToastUtil.showShort(error == null ? "获取数据失败" : error);
                        }
                    }
                });
    }

    /**
     * The expected flag goes to both the activity and the parent fragment's banner before the
     * figures are drawn.
     */
    private void render(DepartmentEntity entity) {
        FragmentActivity activity = getActivity();
        if (activity instanceof DepartmentHRCostActivity) {
            ((DepartmentHRCostActivity) activity).setExpected(entity.isExpected());
        }
        Fragment parent = getParentFragment();
        if (parent instanceof HRCostPatternFragment) {
            ((HRCostPatternFragment) parent).updateTopBanner(entity.isExpected());
        }

        long cashFlow = entity.getCashFlow();
        long hrCost = entity.getHrCost();
        // Cash flow and cost are shown in CASH_UNIT units, using the column view's currency
        // format.
        String cashFlowText = MercuryColumnView.CURRENCY_TEXT_FORMAT.format(cashFlow / HrCostCheckPresenter.CASH_UNIT);
        String hrCostText = MercuryColumnView.CURRENCY_TEXT_FORMAT.format(hrCost / HrCostCheckPresenter.CASH_UNIT);
        mCashFlowTv.setText(cashFlowText);
        mHrCostTv.setText(hrCostText);
        // Cost over cash flow: 30 over 120 gives 0.25, shown as "25%" with "cost/cash flow" beside
        // it. Zero cash flow gives 0 instead of dividing by zero.
        float ratio = cashFlow == 0 ? 0f : (float) hrCost / (float) cashFlow;
        mCostBar.setPercentage(ratio, Math.round(ratio * 100) + "%", hrCostText + "/" + cashFlowText);

        List<PercentDetailEntity> details = entity.getPercentDetail();
        // The legend is cleared before refilling so redraws don't add entries twice. With no
        // breakdown, the pie is hidden but keeps its space, and the legend stays empty.
        mCategoryGroup.removeAllViews();
        mPie.setVisibility(details != null && !details.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        if (details != null && !details.isEmpty()) {
            mPie.setData(details);
            mCategoryGroup.addPercentageCategories(details);
        }

        long fund = entity.getCxjj();
        long saved = entity.getCxjjsaved();
        // Share of the fund saved, capped at 1, so 150 saved of 100 fills the bar; a fund of zero
        // or less shows empty. These amounts are formatted as they come, without dividing by
        // CASH_UNIT.
        mInnovationFund.setPercentage(fund <= 0 ? 0f : Math.min(1f, (float) saved / (float) fund));
        mInnovationFundTv.setText(MercuryColumnView.CURRENCY_TEXT_FORMAT.format(saved) + "/"
                + MercuryColumnView.CURRENCY_TEXT_FORMAT.format(fund));
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending request; clearing mNameTv afterwards makes later callbacks and
        // notifyData calls do nothing.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
        super.onDestroyView();
        mNameTv = null;
    }
}
