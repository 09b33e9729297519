/*
 * Binds search results grouped by session into rows. Each row shows the session's avatar and name,
 * and either a single matching message or a count of matches. The keyword set through setKeyword
 * highlights text in the single-match case, and a department icon is attached to the name for any
 * non-zero group type.
 */
package com.zenvetia.new_im.ui.search;

import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.text.SpannableString;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.zenvetia.new_im.websocket.packet.ImSessionType;

public class ChatHistoryAdapter extends BaseQuickAdapter<ImMsgSearchResPacket.MsgSearchResBean.SessionListBean, BaseViewHolder> {


    /**
     * Highlight colour for the keyword inside matched message text.
     */
    int mHightColor = Color.parseColor("#1E82D2");
    /**
     * Avatar corner radius and border width come from Utils.px2dip of 4 and 1, and borderColor
     * colours that border.
     */
    float roundRadius = Utils.px2dip(AppInstance.INSTANCE, 4);
    float borderWidth = Utils.px2dip(AppInstance.INSTANCE, 1);
    int borderColor = Color.parseColor("#E8EDF3");
    /**
     * Starts empty, and setKeyword ignores null, so this value is never null when it is passed to
     * highlightKeyword.
     */
    private String mKeyword = "";
    IMTimeUtil mTimeUtil = new IMTimeUtil();

    public ChatHistoryAdapter() {
        super(R.layout.item_group_search_list);
    }

    public void setKeyword(String keyword) {
        if (keyword != null) {
            mKeyword = keyword;
        }
    }
    public String getKeyword(){
        return mKeyword;
    }
    @Override
    protected void convert(BaseViewHolder helper, ImMsgSearchResPacket.MsgSearchResBean.SessionListBean item) {

        helper.setText(R.id.tv_session_name,item.getSessionName());
        ImageView ivSessionImg = (ImageView) helper.getView(R.id.iv_session_image);
        Uri sessionImgUrl = Uri.parse(StringUtils.avoidNull(item.getSessionImgUrl()));
        // 会话类型 2 为群聊
        ImageLoad.with(mContext)
                .load(sessionImgUrl)
                .setPlaceHolderDrawable(ImUtil.getListAvatarPlaceHolder(ivSessionImg, item.getSessionType() == ImSessionType.TYPE_GROUP_CHAT))
                .setErrorId(R.drawable.im_default_avatar)
                .setNoAnimation()
                .setRoundCornerWithBorder(roundRadius, borderWidth, borderColor)
                .into(ivSessionImg);
        int size = item.getMsgList().size();
        // Several matches collapse into a count with no time shown. For example, 3 messages give
        // related_chat_history_count formatted with 3.
        if (item.getMsgList().size()>1){
            helper.setText(R.id.tv_content,
                           AppInstance.INSTANCE.getString(R.string.related_chat_history_count,size));
            helper.setText(R.id.tv_time,"");
        }else if (size==1){
            ImMsgSearchResPacket.MsgSearchResBean.SessionListBean.MsgListBean msgListBean = item.getMsgList().get(0);
            String msgContent = msgListBean.getMsgContent();
            SpannableString title = KeywordUtil.highlightKeyword(mHightColor, msgContent, mKeyword, true);
            helper.setText(R.id.tv_content,title);
            helper.setText(R.id.tv_time,mTimeUtil.getSessionListDisplayDate(msgListBean.getMsgCreateTime()));
        }else{
            helper.setText(R.id.tv_content,"");
            helper.setText(R.id.tv_time,"");
        }
        TextView tv_session_name = (TextView) helper.getView(R.id.tv_session_name);
        // Group type 0 clears the drawables so a recycled row does not keep an earlier icon. Any
        // other value puts the department icon after the name.
        if (item.getGroupType() == 0){
            tv_session_name.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

        }else{
            tv_session_name.setCompoundDrawablesWithIntrinsicBounds(null,null, ResourcesCompat.getDrawable(mContext.getResources(),R.drawable.ic_group_department,null),null);

        }
    }

}
