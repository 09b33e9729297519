/*
 * Shows one department's labour cost figures in a scrollable panel, as one column of labelled
 * rows. setArgs stores the department and period. notifyData posts them with the signed-in
 * account's phone number and employee id to the department cost path. render turns the reply into
 * row heads and one column map keyed by the same ids, which the panel adapter draws. Each new
 * request cancels the earlier one tagged with this fragment. onDestroyView cancels too and drops
 * the panel, so late replies are ignored.
 */
package com.zenvetia.ehr.cost.detail.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kelin.scrollablepanel.library.ScrollablePanel;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.ui.base.BaseFragment;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.cost.detail.adapter.FormPanelAdapter;
import com.zenvetia.ehr.cost.detail.adapter.ReportFormPagerAdapter;
import com.zenvetia.ehr.cost.detail.entity.DepartmentEntity;
import com.zenvetia.ehr.cost.detail.entity.DepartmentHttpResult;
import com.zenvetia.ehr.cost.detail.entity.PercentDetailEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 单个部门的人工成本报表: the department's figures for the period as a table, one row per figure.
 * The department and period come from setArgs.
 */
public class ReportFormFragment extends BaseFragment {

    private ScrollablePanel mPanel;
    /**
     * Created once with the fragment and kept when the view is recreated; each onCreateView hands
     * it to the new panel.
     */
    private final FormPanelAdapter mAdapter = new FormPanelAdapter();
    private ReportFormPagerAdapter.Args mArgs;

    /**
     * Takes effect on the next notifyData, or when the view is created.
     */
    public void setArgs(ReportFormPagerAdapter.Args args) {
        mArgs = args;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_report_form, container, false);
        mPanel = (ScrollablePanel) rootView.findViewById(R.id.report_form_panel);
        mPanel.setPanelAdapter(mAdapter);
        // Loads now if setArgs ran before the view existed; otherwise a later notifyData call does
        // it.
        notifyData();
        return rootView;
    }

    /**
     * Loads the figures for the department and period of the arguments.
     */
    public void notifyData() {
        // Either one missing means there is nothing to load into yet; the call is not queued, and
        // view creation makes its own call.
        if (mArgs == null || mPanel == null) {
            return;
        }
        // Read before the request, so the reply is labelled with the department it was asked for
        // even if setArgs replaces mArgs while the request is in flight.
        final String orgName = mArgs.orgName;
        // Drops any pending request from this fragment, so an older reply for other arguments
        // cannot overwrite a newer table.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.getEhrDomain() + PatternFormFragment.PATH_DEPARTMENT_HR_COST)
                .putParams("account", AccountUtils.getPhoneNum(getContext()))
                .putParams("accountType", "1")
                .putParams("employeeId", AccountUtils.getEmployeeId(getContext()))
                .putParams("orgId", mArgs.orgId)
                .putParams("startDate", mArgs.startDate)
                .putParams("endDate", mArgs.endDate)
                .build()
                .connTimeOut(10000L)
                .execute(new ZenvetiaResultCallback<DepartmentHttpResult>() {
                    @Override
                    public void onSuccess(DepartmentHttpResult result) {
                        // mPanel is null after onDestroyView, so a reply arriving once the view is
                        // gone is dropped; a reply with no message leaves the table as it was.
                        if (isActivityAlive() && mPanel != null && result.getResultMessage() != null) {
                            render(orgName, result.getResultMessage());
                        }
                    }

                    @Override
                    public void onFailure(String error, String code) {
                        if (isActivityAlive()) {
                            // Uses a fixed message when the failure carries no text.
                            ToastUtil.showShort(error == null ? "获取数据失败" : error);
                        }
                    }
                });
    }

    /**
     * Builds a one-column table: rowHeads holds each row's id and label in display order, and
     * column maps the same ids to the shown text. The fixed rows come first, then one row per
     * percent detail.
     */
    private void render(String orgName, DepartmentEntity entity) {
        List<Pair<String, String>> rowHeads = new ArrayList<>();
        Map<String, String> column = new HashMap<>();
        rowHeads.add(new Pair<>("orgName", "部门"));
        column.put("orgName", orgName == null ? "" : orgName);
        rowHeads.add(new Pair<>("cashFlow", "流水"));
        column.put("cashFlow", String.valueOf(entity.getCashFlow()));
        rowHeads.add(new Pair<>("hrCost", "人工成本"));
        column.put("hrCost", String.valueOf(entity.getHrCost()));
        rowHeads.add(new Pair<>("ratio", "人工费比"));
        // Labour cost as a whole percent of cash flow, rounded: hrCost 1234 and cashFlow 5000 give
        // 123400 / 5000 = 24.68, shown as 25%. A cash flow of 0 shows a dash instead of dividing.
        column.put("ratio", entity.getCashFlow() == 0 ? "-"
                : Math.round(entity.getHrCost() * 100f / entity.getCashFlow()) + "%");
        rowHeads.add(new Pair<>("cxjj", "创新基金"));
        column.put("cxjj", String.valueOf(entity.getCxjj()));
        rowHeads.add(new Pair<>("cxjjsaved", "创新基金已用"));
        column.put("cxjjsaved", String.valueOf(entity.getCxjjsaved()));
        if (entity.getPercentDetail() != null) {
            for (PercentDetailEntity detail : entity.getPercentDetail()) {
                // An entry without a key is skipped, since the key is both the row label and part
                // of the row id.
                if (detail == null || detail.getKey() == null) {
                    continue;
                }
                // The prefix keeps detail ids apart from the fixed ids; two details with the same
                // key add two rows but share one map entry, so both show the later value.
                String key = "percent_" + detail.getKey();
                rowHeads.add(new Pair<>(key, detail.getKey()));
                column.put(key, detail.getValue() + "%");
            }
        }
        List<Map<String, String>> data = new LinkedList<>();
        data.add(column);
        mAdapter.setRowHeads(rowHeads);
        mAdapter.setData(data);
        // The adapter's data is replaced before the panel is told to redraw.
        mPanel.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Cancels before teardown so no callback runs against the leaving view; clearing mPanel
        // afterwards makes notifyData and late replies do nothing until the view is created again.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
        super.onDestroyView();
        mPanel = null;
    }
}
