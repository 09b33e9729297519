package com.zenvetia.staffapp.ui.video;

import android.text.SpannableStringBuilder;

import com.gensee.callback.IChatCallBack;
import com.gensee.entity.ChatMsg;
import com.zenvetia.staffapp.entity.GenseeChatEntity;
import com.zenvetia.staffapp.util.Utils;

import java.util.Calendar;

public class GenseeOnliveVideoChatPresenter implements IChatCallBack {
    private GenseeOnliveVideoActivity activity;
    public GenseeOnliveVideoChatPresenter(GenseeOnliveVideoActivity activity)
    {
        this.activity = activity;
    }
    @Override
    public void onChatEnable(boolean b) {

    }

    @Override
    public void onChatCensor(long l, String s) {//已屏蔽消息

    }

    @Override
    public void onChatJoinConfirm(boolean b) {//聊天连接确认

    }

    @Override
    public void onChatMessage(ChatMsg chatMsg) {//接收的聊天消息
        GenseeChatEntity genseeChatEntity = new GenseeChatEntity();
        String string = chatMsg.getSenderId() + "";//获取发送用户ID
        // Subtracts a fixed offset from the sender id. For example, 1000012345 becomes "12345",
        // and ids below the offset give a negative string. The same id is used for the uid and the
        // head portrait.
        String id = (Long.valueOf(string) - 1000000000) + "";
        genseeChatEntity.setMsg(SpannableStringBuilder.valueOf(chatMsg.getContent()));//消息内容
        genseeChatEntity.setRich(chatMsg.getRichText());//消息内容的富文本格式
        genseeChatEntity.setmSendName(chatMsg.getSender());//发送聊天消息人的名称(昵称)
        // This is the time the message arrived on this device, not when it was sent.
        genseeChatEntity.setTime(Calendar.getInstance().getTimeInMillis());//获取系统的时间
        genseeChatEntity.setUid(id);//发送用户的ID
        genseeChatEntity.setmUserHeadPortrait(Utils.getUserHeadPortrait(id));//用户头像
        activity.addChatMessage(genseeChatEntity);//显示聊天信息到列表上
        // The list shows the full content, while the danmaku shows only the extracted plain text.
        String chatMessageString = extractMessageText(chatMsg.getContent());
        activity.sendDanmaku(chatMessageString);//滚动显示聊天内容到屏幕上
    }

    /**
     * 从HTML content中获取第一个标签内的实际内容
     */
    public String extractMessageText(String message){
        // "<p>a&nbsp;b</p>" gives "a b". "<p><b>x</b></p>" gives "", because a '<' comes right
        // after the first '>'. With no '>', or no '<' after it, the input comes back unchanged
        // with &nbsp; kept. A null message throws NullPointerException.
        String message_text = message;

        if(message.indexOf(">") != -1){
            int startIndex = message.indexOf(">");
            int endIndex = message.indexOf("<", startIndex);
            if (endIndex != -1) {
                message_text = replaceNbsp(message.substring(startIndex + 1, endIndex));
            }
        }

        return message_text;
    }

    /**
     * 用空格替换html的空格
     */
    public String replaceNbsp(String text){
        StringBuffer stringBuffer = new StringBuffer(text);
        // Each pass turns the first "&nbsp;" (6 chars) into one space. The buffer shrinks by 5
        // each time, so the loop always ends.
        while (stringBuffer.indexOf("&nbsp;") != -1){
            int startIndex1 = stringBuffer.indexOf("&nbsp;");
            int endIndex = startIndex1 + 6;
            stringBuffer = stringBuffer.replace(startIndex1,endIndex," ");
        }
        String s = stringBuffer.toString();
        return s;
    }
}
