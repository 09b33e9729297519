/*
 * Translates between the IM server's numeric message and session type codes and the local ChatType
 * ordinals and display types used by the message module. Each method is a standalone static lookup
 * with no shared state. Inputs with no mapping yield -1 instead of throwing, except in
 * getIMSessionType, which needs a valid ChatType ordinal.
 */
package com.zenvetia.message.im.modules.message;

import com.zenvetia.message.entity.ChatType;

public class IMMessageHelper {

    /**
     * 根据显示类型和本地会话类型获取IM消息类型
     *
     * @return IM消息类型, 无对应类型时返回-1
     */
    public static int getIMMsgType(int displayType, int localChatType) {
        int msgType = -1;
        // Only a GROUP local chat type can produce a code, so SINGLE and every other chat type
        // return -1. Example: displayType 2 with a group chat type gives 19.
        if (localChatType != ChatType.SINGLE.ordinal() && localChatType == ChatType.GROUP.ordinal()) {
            // only group text (1) and group image (2) are mapped
            if (displayType == 1) {
                msgType = 17;
            } else if (displayType == 2) {
                msgType = 19;
            }
        }
        return msgType;
    }

    //get local message displayType
    public static int getLocalDisplayType(int msgType) {
        int displayType = -1;
        // This is the reverse of getIMMsgType: both 1 and 17 fold into display type 1, and 19
        // gives 2. For example, 17 → 1 → (group) 17 round-trips, while 1 → 1 → (group) 17 does
        // not. Any other code stays -1.
        switch (msgType) {
            case 1:
            case 17:
                displayType = 1;
                break;
            case 19:
                displayType = 2;
                break;
        }
        return displayType;
    }

    /**
     * @param msgType IM消息类型
     * @return int 群消息返回ChatType.GROUP.ordinal(), 私聊返回ChatType.SINGLE.ordinal(), 其他返回-1
     */
    public static int getLocalMsgType(int msgType) {
        int retType;
        // Code 1 is the only single-chat message code here, and 17 and 19 are the group codes
        // produced by getIMMsgType.
        switch (msgType) {
            case 1:
                retType = ChatType.SINGLE.ordinal();
                break;
            case 17:
            case 19:
                retType = ChatType.GROUP.ordinal();
                break;
            default:
                retType = -1;
                break;
        }
        return retType;
    }

    public static int getLocalSessionType(int serverSessionType) {
        int sessionType;
        // Server session codes 1 to 4 map to ChatType ordinals. getIMSessionType applies the
        // reverse mapping.
        switch (serverSessionType) {
            case 1:
                sessionType = ChatType.SINGLE.ordinal();
                break;
            case 2:
                sessionType = ChatType.GROUP.ordinal();
                break;
            case 3:
                sessionType = ChatType.DUTY_TEACHER.ordinal();
                break;
            case 4:
                sessionType = ChatType.COUNSELOR.ordinal();
                break;
            default:
                sessionType = -1;
                break;
        }

        return sessionType;
    }

    public static int getIMSessionType(int localSessionType) {
        // Remains -1 for any ChatType constant that is not one of the four handled cases.
        int sessionType = -1;

        // localSessionType indexes ChatType.values() directly, so it must lie between 0 and the
        // number of constants minus one; any other value throws ArrayIndexOutOfBoundsException
        // before the switch runs.
        switch (ChatType.values()[localSessionType]) {
            case SINGLE:
                sessionType = 1;
                break;
            case GROUP:
                sessionType = 2;
                break;
            case DUTY_TEACHER:
                sessionType = 3;
                break;
            case COUNSELOR:
                sessionType = 4;
                break;

        }

        return sessionType;
    }

}
