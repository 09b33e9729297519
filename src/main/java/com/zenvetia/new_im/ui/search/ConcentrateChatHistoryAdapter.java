/*
 * Binds the individual messages of one session into rows that reuse the session search row layout.
 * Each row shows the message's sender avatar and name, its text with the search keyword
 * highlighted, and its time. The keyword comes from setKeyword; it starts empty and null is
 * ignored, so highlighting always receives a non-null keyword.
 */
package com.zenvetia.new_im.ui.search;

import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.StringUtils;
import com.zenvetia.core.util.Utils;
import com.zenvetia.message.R;
import com.zenvetia.imkitsdk.base.utils.KeywordUtil;
import com.zenvetia.new_im.utils.IMTimeUtil;
import com.zenvetia.new_im.utils.ImUtil;
import com.zenvetia.new_im.websocket.packet.ImMsgSearchResPacket;

public class ConcentrateChatHistoryAdapter extends BaseQuickAdapter<ImMsgSearchResPacket.MsgSearchResBean.SessionListBean.MsgListBean, BaseViewHolder> {


    int mHightColor = Color.parseColor("#1E82D2");
    float roundRadius = Utils.px2dip(AppInstance.INSTANCE, 4);
    float borderWidth = Utils.px2dip(AppInstance.INSTANCE, 1);
    int borderColor = Color.parseColor("#E8EDF3");
    private String mKeyword = "";
    IMTimeUtil mTimeUtil = new IMTimeUtil();

    public ConcentrateChatHistoryAdapter() {
        super(R.layout.item_group_search_list);
    }

    public void setKeyword(String keyword) {
        if (keyword != null) {
            mKeyword = keyword;
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ImMsgSearchResPacket.MsgSearchResBean.SessionListBean.MsgListBean listBean) {

        helper.setText(R.id.tv_session_name,listBean.getSenderName());
        ImageView ivSessionImg = (ImageView) helper.getView(R.id.iv_session_image);
        Uri sessionImgUrl = Uri.parse(StringUtils.avoidNull(listBean.getSenderImgUrl()));
        ImageLoad.with(mContext)
                .load(sessionImgUrl)
                .setPlaceHolderDrawable(ImUtil.getListAvatarPlaceHolder(ivSessionImg, false))
                .setErrorId(R.drawable.im_default_avatar)
                .setNoAnimation()
                .setRoundCornerWithBorder(roundRadius, borderWidth, borderColor)
                .into(ivSessionImg);

            // Every row sets both content and time, so a recycled row never shows an earlier
            // message's text or time.
            String msgContent = listBean.getMsgContent();
            SpannableString title = KeywordUtil.highlightKeyword(mHightColor, msgContent, mKeyword, true);
            helper.setText(R.id.tv_content,title);
            helper.setText(R.id.tv_time,mTimeUtil.getSessionListDisplayDate(listBean.getMsgCreateTime()));

    }

}
