/*
 * Binds group member packets to cells, each with an avatar in a rounded frame with a border and a
 * display name. The sizes and the border colour are computed once per adapter and used for every
 * bind.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.newversion.ImageLoad;
import com.zenvetia.imkitsdk.base.utils.ImUtil;
import com.zenvetia.imkitsdk.base.utils.Utils;
import com.zenvetia.new_im.websocket.packet.ImGetGroupMemberListResPacket;
import com.zenvetia.new_im.websocket.utils.StringUtils;

/**
 * The first members of a group on its settings page: avatar and name each.
 */
public class SettingPageGroupMemberAdapter
        extends BaseQuickAdapter<ImGetGroupMemberListResPacket.GetGroupMemberListResBean.GroupMemberListBean, BaseViewHolder> {

    /**
     * 4 and 1 are passed through Utils.toPx for the corner radius and the border width.
     */
    private final float cornerRadius = Utils.toPx(Utils.getApp(), 4);
    private final float strokeWidth = Utils.toPx(Utils.getApp(), 1);
    private final int borderColor = Color.parseColor("#E8EDF3");

    public SettingPageGroupMemberAdapter() {
        super(R.layout.item_im_setting_group_member);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImGetGroupMemberListResPacket.GetGroupMemberListResBean.GroupMemberListBean item) {
        ImageView avatar = helper.getView(R.id.iv_avatar);
        ImageLoad.with(mContext)
                .load(Uri.parse(StringUtils.avoidNull(item.getImageUrl())))
                .placeholder(ImUtil.getAvatarDrawable(avatar, false))
                .error(R.drawable.im_default_avatar)
                .roundedBorder(cornerRadius, strokeWidth, borderColor)
                .into(avatar);
        String name = item.getNickName();
        // The nickname is used when present. A null or empty nickname falls back to the user name,
        // so nickname "" with user name u1 shows u1, and avoidNull guards a null user name too.
        helper.setText(R.id.tv_name, StringUtils.avoidNull(name == null || name.isEmpty() ? item.getUserName() : name));
    }
}
