/*
 * Shows one approval's detail as a mixed list whose rows come from
 * ApproveDetailEntity.getMultiItemList. Each view type number is tied to one layout in the
 * constructor. convert then hands the holder to the row object's own convertView. As a result, the
 * row classes, not this adapter, decide what each layout shows.
 */
package com.zenvetia.ehr.approve.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.approve.entity.ApproveDetailEntity;

import java.util.List;

/**
 * Package: com.zenvetia.ehr.approve.adapter
 * Description:     待办详情adapter
 */

public class ApproveTodoDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Context given by the caller, passed on to the group and file rows, which inflate nested
     * views with it.
     */
    private Context mContext;

    public ApproveTodoDetailAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        this.mContext = context;
        // Each row's getItemType must return one of these four values so that it is paired with
        // the matching layout. The four constants must therefore stay distinct.
        addItemType(ApproveDetailEntity.EmpEntity.TYPE_PERSON, R.layout.item_approve_detail_person);
        addItemType(ApproveDetailEntity.GroupEntity.TYPE_DETAIL, R.layout.item_approve_detail_type);
        addItemType(ApproveDetailEntity.FileInfoEntity.TYPE_FILE, R.layout.item_approve_detail_file_sub_item);
        addItemType(ApproveDetailEntity.AuditProgress.TYPE_LOG, R.layout.item_approve_detail_log);

    }


    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {

        // The view type picks the branch, and the instanceof check must also agree. An item of
        // another class is left unbound instead of being cast.
        switch (helper.getItemViewType()) {
            case ApproveDetailEntity.EmpEntity.TYPE_PERSON:
                if (item instanceof ApproveDetailEntity.EmpEntity) {
                    ((ApproveDetailEntity.EmpEntity) item).convertView(helper);
                }
                break;
            case ApproveDetailEntity.GroupEntity.TYPE_DETAIL:
                if (item instanceof ApproveDetailEntity.GroupEntity) {
                    ((ApproveDetailEntity.GroupEntity) item).convertView(mContext, helper);
                }
                break;
            case ApproveDetailEntity.FileInfoEntity.TYPE_FILE:
                if (item instanceof ApproveDetailEntity.FileInfoEntity) {
                    ((ApproveDetailEntity.FileInfoEntity) item).convertView(mContext, helper);
                }
                break;
            case ApproveDetailEntity.AuditProgress.TYPE_LOG:
                if (item instanceof ApproveDetailEntity.AuditProgress) {
                    ((ApproveDetailEntity.AuditProgress) item).convertView((helper));
                }
                break;
            default:
                break;
        }
    }
}
