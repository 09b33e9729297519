/*
 * Lists the members who have read a group message, binding each reader's avatar and nickname into
 * a row through BaseQuickAdapter. Taps on a row's layout view go to the adapter's child-click
 * listener.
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
import com.zenvetia.new_im.websocket.packet.ImMessageReadStatusListResPacket;

import java.util.List;

public class MessageReceivedAdapter  extends BaseQuickAdapter<ImMessageReadStatusListResPacket.QueryGroupMsgReadStatusListResBean.ReaderMemberListBean,BaseViewHolder> {
    /**
     * Border styling for the avatars, converted from dp to pixels once when the adapter is built.
     */
    public float cornerRadius = Utils.toPx(Utils.getApp(), 4);
    public float strokeWidth = Utils.toPx(Utils.getApp(), 1);
    public int borderColor = Color.parseColor("#E8EDF3");

    public MessageReceivedAdapter(int layoutResId, List<ImMessageReadStatusListResPacket.QueryGroupMsgReadStatusListResBean.ReaderMemberListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(final BaseViewHolder helper, ImMessageReadStatusListResPacket.QueryGroupMsgReadStatusListResBean.ReaderMemberListBean item) {
        ImageView imageView = helper.getView(R.id.iv_message_avatar);
        // Skipping the memory cache makes each bind reload the avatar; the placeholder shows while
        // loading and the default avatar shows on failure, inside a rounded border.
        ImageLoad.with(mContext)
                .load(Uri.parse(item.getImageUrl()))
                .skipMemoryCache(true)
                .dontAnimate()
                .placeholder(ImUtil.getAvatarDrawable(imageView, false))
                .error(R.drawable.im_default_avatar)
                .roundedBorder(cornerRadius, strokeWidth, borderColor)
                .into(imageView);
        // Registers the row layout for the adapter's child-click callback, so a listener set on
        // the adapter learns which row was tapped.
        helper
                .addOnClickListener(R.id.iv_message_layout);
        helper.setText(R.id.tv_message_name, item.getNickName());
    }

}
