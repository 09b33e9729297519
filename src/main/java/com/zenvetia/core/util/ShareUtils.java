/*
 * Builds a WeChat message for a web page or an image, attaches a thumbnail kept under WeChat's
 * size limit, and sends it either to a chat or to Moments. The public methods only choose the
 * content kind and the scene. sharePage and shareImage build the message and its thumbnail, and
 * send creates and registers the API client and submits the request. Each call creates a fresh
 * client, so nothing is kept between shares.
 */
package com.zenvetia.core.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares pages and images to a WeChat chat (session) or to Moments (timeline).
 */
public class ShareUtils {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * WeChat refuses thumbnails above 32 KB.
     */
    private static final int THUMB_SIZE_LIMIT = 32 * 1024;
    /**
     * This is the thumbnail width for shared images, and the height follows the image's aspect
     * ratio.
     */
    private static final int THUMB_SIDE = 150;

    private ShareUtils() {
    }

    public static void sharePageToWeChatSession(Context context, String title, String description,
            String url, Bitmap thumb) {
        sharePage(context, title, description, url, thumb, SendMessageToWX.Req.WXSceneSession);
    }

    public static void sharePageToWeChatTimeline(Context context, String title, String description,
            String url, Bitmap thumb) {
        sharePage(context, title, description, url, thumb, SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * Sends exactly the same web-page message to a chat as sharePageToWeChatSession.
     */
    public static void shareUrlToWeChatSession(Context context, String title, String description,
            String url, Bitmap thumb) {
        sharePage(context, title, description, url, thumb, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareImageToWeChatSession(Context context, Bitmap bitmap) {
        shareImage(context, bitmap, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareImageToWeChatTimeline(Context context, Bitmap bitmap) {
        shareImage(context, bitmap, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void sharePage(Context context, String title, String description, String url,
            Bitmap thumb, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (thumb != null) {
            // getThumbBitmap shrinks the thumbnail by quarters until its JPEG form fits within the
            // limit. A null thumb leaves the message without one.
            msg.setThumbImage(Utils.getThumbBitmap(thumb, THUMB_SIZE_LIMIT));
        }
        send(context, msg, "webpage", scene);
    }

    private static void shareImage(Context context, Bitmap bitmap, int scene) {
        if (bitmap == null) {
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // Example: a 1200x900 image gives a 150x112 thumbnail. The inner max avoids division by
        // zero, and the outer max keeps the height at least 1.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIDE,
                Math.max(1, THUMB_SIDE * bitmap.getHeight() / Math.max(1, bitmap.getWidth())), true);
        msg.setThumbImage(Utils.getThumbBitmap(thumb, THUMB_SIZE_LIMIT));
        send(context, msg, "img", scene);
    }

    private static void send(Context context, WXMediaMessage msg, String type, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context.getApplicationContext(), WX_APP_ID, true);
        api.registerApp(WX_APP_ID);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Prefixing the content type to the millisecond clock gives each request its own
        // transaction tag.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
