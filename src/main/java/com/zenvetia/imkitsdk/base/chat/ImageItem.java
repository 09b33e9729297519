package com.zenvetia.imkitsdk.base.chat;

import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvetia.new_im.websocket.utils.StringUtils;

import java.io.File;
import java.net.URLDecoder;

public class ImageItem {
    /**
     * 缩略图地址
     */
    public String thumbnailUrl;

    /**
     * 原始图片地址
     */
    public String orignalUrl;

    /**
     * 是否是本地文件
     */
    public boolean isLocalFile;

    /**
     * 图像大小
     */
    public long fileSize;

    /**
     * 图像宽度
     */
    public int width;

    /**
     * 图像高度
     */
    public int height;

    /**
     * 消息产生的时间戳
     */
    public long createTime;

    /**
     * 消息唯一标识
     */
    public String uniqueKey;


    @NonNull
    public static ImageItem create(String orignalImageUrl, long createTime, String uniqueKey) {

        ImageItem imageItem = new ImageItem();
        Gson gson = new Gson();

        try {
            FileUploadResponse.FileUploadResult imgResult = gson.fromJson(orignalImageUrl, FileUploadResponse.FileUploadResult.class);

            FileUploadResponse.FileUploadResult.ZipImageBean zipImageBean = imgResult.getZipImage();
            // The URL is decoded as UTF-8 after avoidNull has replaced any null value.
            imageItem.orignalUrl = URLDecoder.decode(StringUtils.avoidNull(imgResult.getOriginalFileUrl()), "utf-8");
            // With no zip image, the thumbnail is the original URL and width and height stay 0.
            imageItem.thumbnailUrl = zipImageBean == null ? imageItem.orignalUrl
                    : URLDecoder.decode(StringUtils.avoidNull(zipImageBean.getImageUrl()), "utf-8");

            imageItem.fileSize = imgResult.getFileSize();
            if (zipImageBean != null) {
                imageItem.width = zipImageBean.getImageWidth();
                imageItem.height = zipImageBean.getImageHeight();
            }

        } catch (Exception e) {

            // Any non-empty string without an http or https prefix is treated as a local path.
            boolean localFile = !TextUtils.isEmpty(orignalImageUrl) && !orignalImageUrl.startsWith("https://") && !orignalImageUrl
                    .startsWith(
                            "http:" +
                                    "//");
            if (localFile) {

                File file = new File(orignalImageUrl);
                imageItem.orignalUrl = orignalImageUrl;
                imageItem.thumbnailUrl = orignalImageUrl;
                imageItem.isLocalFile = true;

                if (file.exists()) {
                    imageItem.fileSize = file.length();
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    // inJustDecodeBounds fills in only outWidth and outHeight, without building
                    // the bitmap.
                    opt.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(orignalImageUrl, opt);
                    imageItem.width = opt.outWidth;
                    imageItem.height = opt.outHeight;
                } else {
                    // A missing local file is given a size of 0 and a 100x100 placeholder.
                    imageItem.fileSize = 0;
                    imageItem.width = 100;
                    imageItem.height = 100;
                }
            } else {
                // A remote string in the form "url--width--height" gives its size directly; for
                // example, "a.png--640--480" gives 640x480. Non-numeric sizes use the default below.
                String[] strings = orignalImageUrl.split("--");
                if (strings.length == 3 && isSize(strings[1]) && isSize(strings[2])) {
                    imageItem.orignalUrl = strings[0];
                    imageItem.thumbnailUrl = strings[0];
                    imageItem.width = Integer.valueOf(strings[1]);
                    imageItem.height = Integer.valueOf(strings[2]);
                } else {
                    imageItem.orignalUrl = orignalImageUrl;
                    imageItem.thumbnailUrl = orignalImageUrl;
                    // Any other string uses a 120x120 default.
                    imageItem.width = 120;
                    imageItem.height = 120;
                }
                // Both remote branches mark the item as not local, but fileSize stays 0 because no
                // file is read.
                imageItem.isLocalFile = false;
            }
        }
        // Set after the try/catch, so the JSON and fallback paths both get them.
        imageItem.createTime = createTime;
        imageItem.uniqueKey = uniqueKey;
        return imageItem;
    }

    /**
     * Accepts anything Integer.valueOf can parse, including negative values such as "-5".
     */
    private static boolean isSize(String s) {
        try {
            Integer.valueOf(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
