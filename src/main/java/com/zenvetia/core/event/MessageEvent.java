/*
 * Holds a message-related event as a count, an int type code and an optional remark. The public
 * constants are the type codes that a receiver can compare against type.
 */
package com.zenvetia.core.event;

public class MessageEvent {

    public int count = 0;
    /**
     * Stays 0 when the no-argument or (count, remark) constructor is used, and 0 matches none of
     * the constants below.
     */
    public int type;
    /**
     * Null unless one of the constructors that take a remark is used.
     */
    public String remark;

    public static final int SYS = 1;//消息
    public static final int APPLY = 2;//申请
    public static final int REPLYME = 3;//回复我的
    public static final int JOB = 4;
    public static final int IM_TOTAL = 5;//私信
    public static final int CHAT = 6;//chatting
    public static final int LIKE = 7;//赞
    public static final int CLOSE_POP_WINDOWN = 8;//弹窗关闭
    public static final int BBS_TOTAL = 9;
    public static final int MESSAGE_SET_NOTICE = 10;
    public static final int MESSAGE_SET_ALBUM = 11;


    public MessageEvent() {
    }

    public MessageEvent(int count, int type) {
        this.count = count;
        this.type = type;
    }

    public MessageEvent(int count, String remark) {
        this.count = count;
        this.remark = remark;
    }

    public MessageEvent(int count, String remark, int type) {
        this.count = count;
        this.remark = remark;
        this.type = type;
    }

}
