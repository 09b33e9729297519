/*
 * Builds a display model for an image message from its stored content, which is either an upload
 * result in JSON or a local file path. create tries to parse the JSON first and falls back to
 * treating the content as a path on any exception, reading the file's size and pixel bounds when
 * it exists. Both paths end by setting the time and unique key.
 */
package com.zenvetia.new_im.ui.chat;

import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.zenvetia.imkitsdk.base.chat.FileUploadResponse;

import java.io.File;

public class ImageItem {
    long createTime;
    int height;
    int width;
    long fileSize;
    String thumbnailUrl;
    String orignalUrl;
    boolean isLocalFile;
    String uniqueKey;

    /**
     * Instances come only from create.
     */
    private ImageItem() {

    }

    @NonNull
    public static ImageItem create(String msgContent, long time, String uniqueKey) {
        ImageItem imageItem = new ImageItem();
        // Any exception, including bad JSON or a null result, makes the content be treated as a
        // local file path. A result without a zip image uses the original image as thumbnail.
        try {
            FileUploadResponse.FileUploadResult result = new Gson().fromJson(msgContent, FileUploadResponse.FileUploadResult.class);
            FileUploadResponse.FileUploadResult.ZipImageBean imageBean = result.getZipImage();
            imageItem.orignalUrl = result.getOriginalFileUrl();
            // When the JSON parses but has no zip image, the thumbnail is the original URL and
            // width and height stay 0.
            imageItem.thumbnailUrl = imageBean == null ? imageItem.orignalUrl : imageBean.getImageUrl();
            imageItem.fileSize = result.getFileSize();
            if (imageBean != null) {
                imageItem.width = imageBean.getImageWidth();
                imageItem.height = imageBean.getImageHeight();
            }
        } catch (Exception e) {
            // 内容不是上传结果时按本地文件路径处理
            File file = new File(msgContent);
            imageItem.orignalUrl = msgContent;
            imageItem.thumbnailUrl = msgContent;
            imageItem.isLocalFile = true;
            if (file.exists()) {
                imageItem.fileSize = file.length();

                final BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decoding reads the width and height without allocating pixels; if
                // the file cannot be decoded, outWidth and outHeight are -1.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(msgContent, options);

                imageItem.width = options.outWidth;
                imageItem.height = options.outHeight;

            } else {
                // A missing file gets size 0 and a 100 by 100 placeholder size, so the item can
                // still be laid out.
                imageItem.fileSize = 0L;
                imageItem.width = 100;
                imageItem.height = 100;
            }
        }
        // Set on both the JSON and the file path.
        imageItem.createTime = time;
        imageItem.uniqueKey = uniqueKey;
        return imageItem;
    }
}
