package com.zenvetia.course.ui.video;

import android.text.SpannableStringBuilder;

import com.gensee.callback.IChatCallBack;
import com.gensee.entity.ChatMsg;
import com.zenvetia.core.greendao.entity.GenseeChatEntity;
import com.zenvetia.core.util.Utils;
import com.zalrerex.utils.HandlerUtil;

import java.util.Calendar;

/**
 * 直播Chat的中间处理层
 */

public class GenseeOnliveVideoChatPresenter implements IChatCallBack {

    /**
     * Receives every chat update and is held for the presenter's whole lifetime.
     */
    private GenseeOnliveVideoActivity act;

    public GenseeOnliveVideoChatPresenter(GenseeOnliveVideoActivity act) {
        this.act = act;
    }

    /**
     * These callbacks are not handled by this screen.
     */
    @Override
    public void onChatEnable(boolean b) {

    }

    @Override
    public void onChatJoinConfirm(boolean b) {

    }

    @Override
    public void onChatCensor(long l, String s) {

    }

    /**
     * The adapter and the danmaku view are touched only inside the posted Runnable, on the UI
     * thread. The entity is filled before posting.
     */
    @Override
    public void onChatMessage(final ChatMsg chatMsg) {
        final GenseeChatEntity chatEntity = new GenseeChatEntity();
        // The uid is the sender id minus 1000000000. For example, 1000012345 becomes "12345". The
        // same uid keys the head portrait lookup.
        String senId = String.valueOf(chatMsg.getSenderId() - 1000000000L);
        final String uid = senId;

        chatEntity.setMsg(SpannableStringBuilder.valueOf(chatMsg.getContent()));
        chatEntity.setRich(chatMsg.getRichText());
        chatEntity.setmSendName(chatMsg.getSender());
        // Stamped with the local receipt time, not any time carried by the message.
        chatEntity.setTime(Calendar.getInstance().getTimeInMillis());
        chatEntity.setUid(uid);

        // 设置头像
        chatEntity.setmUserHeadPortrait(Utils.getHeadPortrait(uid));

        // 在主线程刷新聊天列表和弹幕
        HandlerUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                act.addChatMessage(chatEntity);
                act.sendDanmaku(initDataText(chatMsg.getContent()));
            }
        });
    }

    /**
     * 去掉<font></font>标签，然后去掉&nbsp
     */
    public String initDataText(String orignalText) {
        // Keeps only the text between the first '>' and the next '<'. If no '<' follows, it keeps
        // the text up to the end. For example, "<font color=red>hi&nbsp;there</font>" gives "hi
        // there". Text with no '>' is returned unchanged, &nbsp; included. The input must not be
        // null.
        if (orignalText.indexOf(">") != -1) {
            int startIndex = orignalText.indexOf(">");
            int endIndex = orignalText.indexOf("<", startIndex);
            if (endIndex == -1) {
                // 没有结束标签时取到末尾
                endIndex = orignalText.length();
            }
            orignalText = orignalText.substring(startIndex + 1 , endIndex);
            return replaceData(orignalText);
        }
        return orignalText;
    }

    /**
     * Replaces every "&nbsp;" (6 characters) with one space, repeating until none remain. For
     * example, "a&nbsp;&nbsp;b" becomes "a  b".
     */
    public String replaceData(String s) {
        StringBuffer buffer = new StringBuffer(s);
        while (buffer.indexOf("&nbsp;") != -1) {
            // 如果包含此字符，则替换成 " "
            int index = buffer.indexOf("&nbsp;");
            buffer = buffer.replace(index,index + 6, " ");
        }
        return buffer.toString();
    }
}
