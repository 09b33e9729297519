/*
 * Facade for the chat screens. jumpToChatPage builds the chat intent itself and
 * sortMsgListByCreateTime sorts with its own comparator. Each other method passes its arguments
 * straight to the IM kit's ImUtil under another name, so its behaviour on null or edge input is
 * the kit's.
 */
package com.zenvetia.new_im.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.zenvetia.new_im.entity.ImMsgDataViewModel;
import com.zenvetia.new_im.ui.LyImChatActivity;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Chat helpers of the IM module: opening a chat, and the list and message helpers of its screens
 * (the picture, file and avatar helpers are the IM kit's, com.zenvetia.imkitsdk.base.utils.ImUtil).
 */
public class ImUtil {

    /** Opens the chat of the session (sessionType 1 single, 2 group) named name with avatar img. */
    public static void jumpToChatPage(Context context, long sessionId, int sessionType, String name, String img) {
        // The argument order differs from this method's: name and img come before sessionType.
        Intent intent = LyImChatActivity.newIntent(context, sessionId, name, img, sessionType, true);
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, requires FLAG_ACTIVITY_NEW_TASK, otherwise Android refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static String generateUniqueKey() {
        return com.zenvetia.imkitsdk.base.utils.ImUtil.generateUuid();
    }

    public static boolean isVisBottom(RecyclerView recyclerView) {
        return com.zenvetia.imkitsdk.base.utils.ImUtil.isScrolledToBottom(recyclerView);
    }

    public static String formatSessionTitle(String title, int maxLength) {
        return com.zenvetia.imkitsdk.base.utils.ImUtil.ellipsizeMiddle(title, maxLength);
    }

    public static String formatFileSize(int size) {
        return com.zenvetia.imkitsdk.base.utils.ImUtil.formatFileSize(size);
    }

    public static int geFileIcon(String name) {
        return com.zenvetia.imkitsdk.base.utils.ImUtil.getFileIconRes(name);
    }

    public static float getLength(float a, float b) {
        return com.zenvetia.imkitsdk.base.utils.ImUtil.hypot(a, b);
    }

    public static String encodeUrl(String url) {
        return com.zenvetia.imkitsdk.base.utils.ImUtil.encodeUrl(url);
    }

    public static int[] calculateImageViewSize(int width, int height) {
        return com.zenvetia.imkitsdk.base.utils.ImUtil.computeImageSize(width, height);
    }

    public static Drawable getListAvatarPlaceHolder(ImageView imageView, boolean isGroup) {
        return com.zenvetia.imkitsdk.base.utils.ImUtil.getAvatarDrawable(imageView, isGroup);
    }

    public static int getListAvatarErrorId(boolean isGroup) {
        return com.zenvetia.imkitsdk.base.utils.ImUtil.getDefaultAvatarRes(isGroup);
    }

    /** Sorts in place by ascending create time. */
    public static void sortMsgListByCreateTime(List<ImMsgDataViewModel> messageList) {
        // Collections.sort is stable, so messages with equal create times keep their current
        // relative order.
        Collections.sort(messageList, new Comparator<ImMsgDataViewModel>() {
            @Override
            public int compare(ImMsgDataViewModel lhs, ImMsgDataViewModel rhs) {
                // Long.compare avoids the overflow that subtracting two long times and casting to
                // int could give, for example with time differences beyond about 24 days in
                // milliseconds.
                return Long.compare(lhs.getCreateTime(), rhs.getCreateTime());
            }
        });
    }
}
