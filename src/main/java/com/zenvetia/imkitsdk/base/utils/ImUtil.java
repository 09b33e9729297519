/*
 * Gathers independent static helpers for the IM chat UI: list scroll detection, display formatting
 * of file sizes, text, URLs and image sizes, file icon and avatar selection, message ordering, and
 * resolving a root Activity class saved in preferences. The methods share no state. Only
 * getAvatarDrawable calls another of them, getDefaultAvatarRes, for its fallback.
 */
package com.zenvetia.imkitsdk.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenvetia.imkitsdk.R;
import com.zenvetia.new_im.websocket.packet.ImMsgDataViewModel;
import com.zenvetia.new_im.websocket.utils.StringUtils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class ImUtil {

    public static String generateUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * 是否滑动到了底部
     *
     * @param recyclerView
     * @return
     */
    public static boolean isScrolledToBottom(RecyclerView recyclerView) {
        boolean result;
        // Any layout manager other than LinearLayoutManager makes this cast throw.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int visibleItemPosition = manager.findLastVisibleItemPosition();
        int visibleItemCount = manager.getChildCount();
        int totalItemCount = manager.getItemCount();

        int lastState = recyclerView.getScrollState();
        // True only with at least one laid-out child, the last item visible and scrolling stopped,
        // so an empty list or a running fling gives false.
        if (visibleItemCount > 0 && visibleItemPosition == totalItemCount - 1 && lastState == RecyclerView.SCROLL_STATE_IDLE) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }


    public static String formatFileSize(int size){
        String finalSize;
        // Below 1 MiB the KB value is rounded half-up to one decimal and then truncated, so 1536
        // bytes gives "1K".
        if(size < 1024 * 1024){
            BigDecimal kbSize  = new BigDecimal((float)size / 1024).setScale(1, BigDecimal.ROUND_HALF_UP);
            finalSize = kbSize.intValue()+"K";
        }else {
            // From 1 MiB up the decimal stays: 1572864 bytes gives "1.5MB" and 2097152 gives
            // "2.0MB".
            BigDecimal mbSize = new BigDecimal((float) size / (1024*1024)).setScale(1, BigDecimal.ROUND_HALF_UP);
            finalSize = mbSize.floatValue()+"MB";
        }
        return finalSize;
    }

    public static int getFileIconRes(String name) {
        // Checks are case-sensitive and the first match wins, so "a.PDF" gets the unknown-file
        // icon.
        if (name.endsWith(".pdf")){
            return R.drawable.icon_im_pdf;
        }else if (name.endsWith("doc") || name.endsWith("docx")){
            return R.drawable.icon_im_word;
        }else if (name.endsWith("xls") || name.endsWith("xlsx")){
            return R.drawable.icon_im_excel;
        }else if(name.endsWith(".ppt") || name.endsWith(".pptx")){
            return R.drawable.icon_im_ppt;
        }else if(name.endsWith(".txt")){
            return R.drawable.icon_im_txt;
        }else if (name.endsWith(".zip")){
            return R.drawable.icon_im_zip;
        }
        return R.drawable.icon_im_unknown_file;
    }


    public static float hypot(float a, float b) {
        return (float) Math.sqrt(a * a + b * b);
    }


    public static String encodeUrl(String url) {
        url = Uri.encode(url);
        url = url.replace("%3A", ":");
        url = url.replace("%2F", "/");
        url = url.replace("%3F", "?");
        url = url.replace("%3D", "=");
        return url;
    }

    public static String ellipsizeMiddle(String str, int maxLength){
        if(TextUtils.isEmpty(str) || maxLength <= 0){
            return "";
        }

        StringBuilder sb = new StringBuilder(str);

        if(str.length() > maxLength){
            // Keeps maxLength/2 characters at each end around "...", so "abcdefghij" with
            // maxLength 6 gives "abc...hij", which is 9 characters.
            int step = maxLength / 2;
            sb = sb.replace(step, str.length() - step, "...");
        }

        return sb.toString();
    }

    /**
     * Picks a bubble size from the width/height ratio. Extreme ratios get fixed 204x510 or 510x204
     * boxes; other ratios scale so the long side is 405 or the short side is 204. Returns null if
     * either side is zero.
     */
    public static int[] computeImageSize(int width, int height){

        int resultWidth = width;
        int resultHeight = height;

        if (width != 0 && height != 0){
            float ratio = width / (float)height;
            double dRatio = ratio;

            if (dRatio < 0.4){
                resultWidth = 204;
                resultHeight = 510;
            }else if (dRatio >= 0.4 && dRatio <= 0.5){
                resultWidth = 204;
                resultHeight = (int) (204 / ratio);
            }else if (dRatio > 0.5 && ratio < 1f){
                resultWidth = (int) (405 * ratio);
                resultHeight = 405;
            }else if (ratio >= 1f && dRatio < 2){
                resultWidth = 405;
                resultHeight = (int) ((1f / ratio) * 405);
            }else if (dRatio >= 2 && dRatio < 2.5){
                // 204 / (1/ratio) equals 204*ratio, so 400x200 gives 408x204.
                resultWidth = (int) (204 / (1f / ratio));
                resultHeight = 204;
            }else if (dRatio >= 2.5){
                resultWidth = 510;
                resultHeight = 204;
            }
            return new int[]{resultWidth, resultHeight};
        }
        return null;
    }

    public static int getDefaultAvatarRes(boolean isGroup) {
        if (isGroup) {
            return R.drawable.img_group_chat;
        }
        return R.drawable.im_default_avatar;
    }


    /**
     * 从ImageView中获取Drawable，若无则获取默认Drawable
     *
     * @param imageView
     * @param isGroup
     * @return
     */
    public static Drawable getAvatarDrawable(ImageView imageView, boolean isGroup) {
        int defaultAvatarRes;
        // Reuses the shown drawable unless it is a BitmapDrawable whose bitmap is null or
        // recycled, since a recycled bitmap cannot be drawn. Only then is the default avatar
        // loaded.
        Drawable avatarDrawable = imageView.getDrawable();
        if (avatarDrawable != null) {
            if (avatarDrawable instanceof BitmapDrawable) {
                Bitmap avatarBitmap = ((BitmapDrawable) avatarDrawable).getBitmap();
                if (avatarBitmap != null && !avatarBitmap.isRecycled()) {
                    return avatarDrawable;
                }
            } else {
                return avatarDrawable;
            }
        }
        defaultAvatarRes = getDefaultAvatarRes(isGroup);
        return imageView.getContext().getResources().getDrawable(defaultAvatarRes);
    }

    public static void sortByCreateTime(List<ImMsgDataViewModel> messageList) {
        Collections.sort(messageList, new Comparator<ImMsgDataViewModel>() {
            @Override
            public int compare(ImMsgDataViewModel lhs, ImMsgDataViewModel rhs) {
                // Sorts ascending in place. The long difference is clamped because a plain int
                // cast could flip its sign for large gaps. The stable sort keeps messages with
                // equal times in their list order.
                long result = lhs.getCreateTime() - rhs.getCreateTime();
                if (result > Integer.MAX_VALUE) {
                    return Integer.MAX_VALUE;
                } else if (result < Integer.MIN_VALUE) {
                    return Integer.MIN_VALUE;
                } else {
                    return (int) result;
                }
            }
        });
    }

    /**
     * 获取保存的根Activity的Class
     * @param context
     * @return
     */
    public static Class getRootActivityClass(Context context) throws ClassNotFoundException {
        PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(context);
        // Returns null when StringUtils.isEmpty rejects the stored or default name. Otherwise
        // Class.forName needs a fully qualified class name and throws ClassNotFoundException if it
        // cannot load it.
        String rootActivityName = preferenceUtil.getString(KeyConstant.ROOT_ACTIVITY_NAME, " ");
        if (StringUtils.isEmpty(rootActivityName)) return null;
        else {
            return Class.forName(rootActivityName);
        }
    }

}
