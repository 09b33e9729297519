/*
 * Renders each ContactsBean as one row of the member-picker list, showing the name and an avatar
 * with rounded corners loaded from the member's image URL. getItemId returns the member's IM id
 * for the row.
 */
package com.zenvetia.imkitsdk.base.chat.group.at;

import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.newversion.ImageLoad;
import com.zenvetia.imkitsdk.base.session.entity.ContactsBean;
import com.zenvetia.imkitsdk.base.utils.ImUtil;
import com.zenvetia.imkitsdk.base.utils.Utils;

public class SelectAtMemberAdapter extends BaseQuickAdapter<ContactsBean , BaseViewHolder> {

    public SelectAtMemberAdapter() {
        super(R.layout.item_at_group_member_list);
    }

    @Override
    public void convert(BaseViewHolder helper, ContactsBean item) {
        helper.setText(R.id.tv_name , item.getName());
        String imgUrl = item.getImgUrl();

        ImageView ivAvatar = helper.getView(R.id.iv_avatar);

        // A null URL becomes Uri.EMPTY so the loader still runs and shows the placeholder or the
        // default avatar instead of a stale image.
        Uri imgUri = imgUrl == null ? Uri.EMPTY : Uri.parse(imgUrl);
        ImageLoad.with(mContext)
                .load(imgUri)
                .placeholder(ImUtil.getAvatarDrawable(ivAvatar, false))
                .error(R.drawable.im_default_avatar)
                .centerCrop()
                .cornerRadius(cornerRadius)
                .into(ivAvatar);

    }

    @Override
    public long getItemId(int position) {
        // Indexes getData() directly with the given position and returns the member's IM id.
        ContactsBean item = (ContactsBean) getData().get(position);
        return item.getImId();
    }

    /**
     * Computed once per adapter by Utils.toPx from the value 4 and applied to every avatar.
     */
    public float cornerRadius = Utils.toPx(Utils.getApp(), 4f);//corner radius, in pixels
}
