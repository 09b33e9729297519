/*
 * Holds an event type code from the constants below, with a count, a numeric value or a text
 * remark. Each constructor fills a different subset, and unset fields keep their defaults: count
 * 0, type 0, value 0, remark null.
 */
package com.zenvetia.imkitsdk.base.event;

public class MessageEvent {

    public final static int SYS = 1;
    public final static int APPLY = 2;
    public final static int REPLYME = 3;
    public final static int JOB = 4;
    public final static int IM_TOTAL = 5;
    //聊天消息
    public final static int CHAT = 6;
    public final static int LIKE = 7;
    //关闭浮窗
    public final static int CLOSE_POP_WINDOWN = 8;
    //bbs消息数量
    public final static int BBS_TOTAL = 9;
    //收到公告
    public final static int MESSAGE_SET_NOTICE = 10;
    //收到相册回传
    public final static int MESSAGE_SET_ALBUM = 11;
    //跳转到主界面
    public final static int MESSAGE_GO_TO_HOMEPAGE = 12;
    //消息数量
    public int count = 0;
    //类型
    public int type;
    public long value;
    public String remark;


    public MessageEvent() {
    }

    /**
     * Note the order: count comes first here but type comes first in the (int, long) constructor.
     * new MessageEvent(CHAT, 5) picks this one and stores CHAT as the count, while new
     * MessageEvent(CHAT, 5L) picks the type-and-value constructor.
     */
    public MessageEvent(int count, int messageType) {
        this.count = count;
        this.type = messageType;
    }

    public MessageEvent(int messageType, long value) {
        this.type = messageType;
        this.value = value;
    }

    /**
     * Leaves type at 0, which matches none of the constants.
     */
    public MessageEvent(int count, String remark) {
        this.count = count;
        this.remark = remark;
    }

    public MessageEvent(int count, String remark, int messageType) {
        this.count = count;
        this.remark = remark;
        this.type = messageType;
    }



}
