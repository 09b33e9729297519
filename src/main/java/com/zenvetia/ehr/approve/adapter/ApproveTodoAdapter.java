/*
 * Fills each pending approval row with the applicant, start time, process name and id, and the
 * form fields. The reject, back and agree buttons are exposed as child clicks, so the host that
 * owns the adapter handles them. The type string fixed at construction decides for the whole list
 * whether the bottom button bar is shown.
 */
package com.zenvetia.ehr.approve.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.approve.entity.ApproveTodoEntity;
import com.zenvetia.ehr.approve.view.ApproveFormView;

import java.util.Date;
import java.util.List;

/***
 * 审批待办适配器
 */
public class ApproveTodoAdapter extends BaseQuickAdapter<ApproveTodoEntity.ApproveEntity, BaseViewHolder> {

    private String type;

    public ApproveTodoAdapter(@Nullable List<ApproveTodoEntity.ApproveEntity> data, String type) {
        super(R.layout.item_approve_list, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ApproveTodoEntity.ApproveEntity item) {
        Date formatDate = item.getFormatDate();
        // The start time is empty when the entity yields no date. The name line comes from a
        // format string filled with the process name and the process id. The three buttons do
        // nothing here; they only report clicks through the adapter's child click listener.
        helper.setText(R.id.user_name, item.getEmployeeName())
                .setText(R.id.start_time, formatDate == null ? "" : TimeUtil.getTimeStrByDate(formatDate))
                .setText(R.id.nameAndNum, mContext.getString(R.string.approve_name_separate, item.getProDefName(), item.getProId()))
                .addOnClickListener(R.id.reject_item_approve_todo_list)
                .addOnClickListener(R.id.back_item_approve_todo_list)
                .addOnClickListener(R.id.agree_item_approve_todo_list);
        //显示表单数据
        ApproveFormView approveFormView = (ApproveFormView) helper.getView(R.id.approve_form);
        approveFormView.setData(item.getProInfoList());
        //退回按钮是否显示
        helper.getView(R.id.back_item_approve_todo_list).setVisibility("Y".equals(item.getHasAssignee()) ? View.VISIBLE : View.GONE);
        //底部控制部分是否显示
        helper.getView(R.id.ll_control).setVisibility("TYPE_TODO".equals(type) ? View.VISIBLE : View.GONE);
    }
}
