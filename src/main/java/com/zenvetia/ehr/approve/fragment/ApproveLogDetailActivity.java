/*
 * Shows an approval item's log as a list: the lines come from the "log_list" intent extra that the
 * detail screen sets, each line is wrapped in an ApproveLogItem, and the list is handed to a
 * RecyclerView adapter.
 */
package com.zenvetia.ehr.approve.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.R2;
import com.zenvetia.ehr.approve.adapter.ApproveLogDetailAdapter;
import com.zenvetia.ehr.approve.adapter.data.ApproveLogItem;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/ehr/ApproveLogDetailActivity")
public class ApproveLogDetailActivity extends SwipeBackActivity {
    @BindView(R2.id.approve_log_recv)
    RecyclerView mApproveLogRecv;

    Unbinder unbinder;

    TextView title;

    /**
     * Replaced by the intent extra in onCreate; the empty default keeps the loop safe if the
     * method is called without one.
     */
    private List<String> mApproveDetailLog = new ArrayList<>();
    private List<ApproveLogItem> mApproveLog = new ArrayList<>();

    /**
     * Must run after ButterKnife.bind, since it uses the bound RecyclerView.
     */
    private void initApproveLog() {
        for (String log : mApproveDetailLog) {
            ApproveLogItem item = new ApproveLogItem(log);
            mApproveLog.add(item);
        }

        mApproveLogRecv.setLayoutManager(new LinearLayoutManager(this));
        mApproveLogRecv.setAdapter(new ApproveLogDetailAdapter(mApproveLog));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_approve_log_layout);
        super.onCreate(savedInstanceState);
        unbinder = ButterKnife.bind(this);

        mApproveDetailLog = getIntent().getStringArrayListExtra("log_list");

        // A missing extra leaves the list without an adapter, so the screen shows only the action
        // bar.
        if (mApproveDetailLog == null) {
            return;
        }
        initApproveLog();

    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.custom_action_bar_approve;
    }

    @Override
    protected void setupActionBarListener() {
        if(customActionBar == null)
        {
            return;
        }
        View btnBack = customActionBar.findViewById(R.id.actionbarButtonBack);
        if (btnBack != null) {
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        title = (TextView) customActionBar.findViewById(R.id.tv_title);
        title.setText("审批日志");
        title.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public void onDestroy() {
        // The view fields are unbound after the base class's teardown; unbinder is null if
        // onCreate never reached the bind call.
        super.onDestroy();
        if(unbinder != null)
        {
            unbinder.unbind();
        }
    }
}
