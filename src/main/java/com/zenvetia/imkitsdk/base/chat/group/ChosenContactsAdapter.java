/*
 * Binds each ContactsBean to an item_recent_contacts_list row showing its name, rounded avatar,
 * delete button, leader badge and work-status text and icon. Both screens in this package use it,
 * one with showDelete true and one with false. showGroupLeader starts false and changes only
 * through setShowGroupLeader, which redraws every row. getItemId returns the contact's IM id, so a
 * host that enables stable ids ties each row to that id.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.newversion.ImageLoad;
import com.zenvetia.imkitsdk.base.session.entity.ContactsBean;
import com.zenvetia.imkitsdk.base.utils.ImUtil;
import com.zenvetia.imkitsdk.base.utils.Utils;
import com.zenvetia.new_im.entity.Description;
import com.zenvetia.new_im.websocket.utils.StringUtils;

public class ChosenContactsAdapter extends BaseQuickAdapter<ContactsBean, BaseViewHolder> {
    /**
     * Avatar corner radius, computed once per adapter by passing 4 to Utils.toPx with the
     * application context.
     */
    public float avatarRadius = Utils.toPx(Utils.getApp(), 4);
    public boolean showDelete;
    public boolean showGroupLeader;


    public ChosenContactsAdapter(boolean showDelete) {
        super(R.layout.item_recent_contacts_list);
        this.showDelete = showDelete;
    }

    @Override
    public void convert(BaseViewHolder helper, ContactsBean item) {
        helper.setText(R.id.tv_name, item.getName());
        String avatarUrl = item.getImgUrl();
        ImageView imageView = helper.getView(R.id.iv_avatar);
        Uri uri = Uri.parse(avatarUrl);

        // ImUtil supplies the placeholder for this image view, and im_default_avatar is shown if
        // loading fails. Cropping and corner rounding apply to the loaded image.
        ImageLoad.with(mContext).load(uri).placeholder(ImUtil.getAvatarDrawable(imageView, false))
                .error(R.drawable.im_default_avatar)
                .centerCrop().roundCorners(avatarRadius).into(imageView);
        // BaseViewHolder.setGone treats its flag as "visible", so the delete area shows exactly
        // when showDelete is true. Its clicks go to the adapter's child-click listener.
        helper.setGone(R.id.ll_delete, showDelete).addOnClickListener(R.id.ll_delete);
        // The badge needs both the contact's leader flag and showGroupLeader. Both branches set
        // visibility on every bind because a recycled row keeps whatever its previous contact
        // left.
        if (item.isGroupLeader() && showGroupLeader)
            helper.setVisible(R.id.group_leader, true);
        else
            helper.setGone(R.id.group_leader, false);

        Description description = item.getDescription();
        // setVisible(false) makes the views INVISIBLE, so they still keep their layout space. They
        // are reset on every bind, the same as the badge.
        if (description == null || description.getPersonWorkStatus() == null) {
            helper.setVisible(R.id.tv_work_status, false);
            helper.setVisible(R.id.iv_work_status, false);
        } else {
            Description.PersonWorkStatusBean personWorkStatus = description.getPersonWorkStatus();
            if (personWorkStatus != null) {

                helper.setVisible(R.id.tv_work_status, true);
                String workStatusText = personWorkStatus.getWorkStatusInfoShow();
                helper.setText(R.id.tv_work_status, StringUtils.avoidNull(workStatusText));
                String workStatusIconUrl = personWorkStatus.getWorkStatusIconUrl();
                ImageView workStatusImageView = helper.getView(R.id.iv_work_status);
                // The icon shows only for a non-null, non-empty URL. Otherwise it is hidden, so a
                // recycled row never shows an earlier contact's icon.
                if (workStatusIconUrl != null && workStatusIconUrl.length() > 0) {
                    helper.setVisible(R.id.iv_work_status, true);
                    // 填充具体的url到imageview
                    Uri workStatusUrl = Uri.parse(workStatusIconUrl);
                    ImageLoad.with(mContext).load(workStatusUrl).into(workStatusImageView);
                } else {
                    helper.setVisible(R.id.iv_work_status, false);
                }

            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Row id is the contact's IM id. With stable ids on, two rows with the same IM id would
        // share one id.
        return getData().get(position).getImId();
    }

    /**
     * The flag affects every visible row, so the whole list is rebound rather than a single item.
     */
    public void setShowGroupLeader(boolean showGroupLeader) {
        this.showGroupLeader = showGroupLeader;
        notifyDataSetChanged();
    }
}
