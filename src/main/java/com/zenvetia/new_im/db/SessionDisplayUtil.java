/*
 * Turns a message's type and stored content into the single line the session list and
 * notifications show. A revoked message's line depends on whether the revoker is this account.
 * Notification and system messages are parsed as JSON with one shared Gson, and any parse failure
 * or missing part yields an empty string.
 */
package com.zenvetia.new_im.db;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.message.R;
import com.zenvetia.new_im.entity.MsgNotify;
import com.zenvetia.new_im.entity.SysMsg;
import com.zenvetia.new_im.websocket.packet.ImMsgType;


/**
 * The one-line texts the session list and the notifications show for a message.
 */
public class SessionDisplayUtil {

    /**
     * Gson instances are thread-safe, so one is shared by all calls.
     */
    private static final Gson GSON = new Gson();

    /** "你撤回了一条消息" for this account's revokes, "name撤回了一条消息" for others'. */
    public static String generateRevokedMsgDisplayText(Context context, String revokerName, long revokerId) {
        // Compared with the signed-in account's IM id, read at call time.
        if (revokerId == AccountUtils.getEhrIMId(context)) {
            return context.getString(R.string.im_self_revoked_msg);
        }
        // A null name is passed to the format as an empty string.
        return context.getString(R.string.im_other_revoked_msg, revokerName == null ? "" : revokerName);
    }

    /** Text as it is; other kinds as their bracketed name ("[图片]", ...); notifications by their title. */
    public static String getMsgDisplayContent(Context context, int msgType, String msgContent) {
        switch (msgType) {
            case ImMsgType.TEXT:
                return msgContent == null ? "" : msgContent;
            case ImMsgType.AUDIO:
                return context.getString(R.string.im_msg_audio);
            case ImMsgType.IMG:
                return context.getString(R.string.im_msg_image);
            case ImMsgType.VIDEO:
                return context.getString(R.string.im_msg_video);
            case ImMsgType.FILE:
                return context.getString(R.string.im_msg_file);
            case ImMsgType.NOTIFICATION:
                return notificationTitle(msgContent);
            case ImMsgType.SYSTEM:
                return systemLine(msgContent);
            case ImMsgType.EMPTY:
                return "";
            default:
                // Any msgType without a case gets the unknown-message hint.
                return context.getString(R.string.unknown_msg_hint);
        }
    }

    /** The title of the notification's push, else its text. */
    private static String notificationTitle(String msgContent) {
        try {
            MsgNotify notify = GSON.fromJson(msgContent, MsgNotify.class);
            // Gson returns null for null or empty input, which also lands here.
            if (notify == null || notify.getUDMPushInfo() == null) {
                return "";
            }
            String title = notify.getUDMPushInfo().getTitle();
            // An empty title falls back to the push content, which is returned as is, null
            // included.
            return TextUtils.isEmpty(title) ? notify.getUDMPushInfo().getContent() : title;
        } catch (JsonParseException e) {
            return "";
        }
    }

    private static String systemLine(String msgContent) {
        try {
            SysMsg sysMsg = GSON.fromJson(msgContent, SysMsg.class);
            return sysMsg == null || sysMsg.getChatListDisplay() == null ? "" : sysMsg.getChatListDisplay();
        } catch (JsonParseException e) {
            return "";
        }
    }
}
