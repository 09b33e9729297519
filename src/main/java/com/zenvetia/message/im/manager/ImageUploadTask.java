/*
 * Compresses a local image, posts it as a multipart upload, and reports the first returned link,
 * or a failure, to a callback the caller supplies. It is a Runnable for the upload pool: run does
 * the compression and starts the request, and the inner JSONArrayCallback turns the server's array
 * reply into success or failure. The callback may be null, in which case results are dropped.
 */
package com.zenvetia.message.im.manager;

import android.text.TextUtils;

import com.zenvetia.core.greendao.entity.ImageLinkEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.util.ImageCompressUtil;
import com.zenvetia.core.util.NetUtils;

import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;

/**
 * 介绍：图片上传的任务封装类
 */

public class ImageUploadTask implements Runnable {
    private String path;
    private UploadImageCallback uploadCallback;

    private final JSONArrayCallback callback = new JSONArrayCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            if (uploadCallback != null) {
                uploadCallback.onUploadFailed();
            }
        }

        @Override
        public void onResponse(JSONArray response, int id) {
            parseResponse(response, id);
        }

        // Any parse problem is caught and reported as a failure instead of being thrown, including
        // an empty array, where get(0) throws.
        public void parseResponse(JSONArray arr, int id) {
            if (uploadCallback != null) {
                try {
                    List<ImageLinkEntity> links = ImageLinkEntity.parseJsonArray(arr);
                    uploadCallback.onUploadSuccess(links.get(0).getLinkUrl());
                } catch (Exception e) {
                    e.printStackTrace();
                    uploadCallback.onUploadFailed();
                }
            }
        }
    };

    public ImageUploadTask(String path, UploadImageCallback uploadCallback) {
        this.path = path;
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void run() {
        // A null or empty path fails at once, without compressing the image or contacting the
        // server.
        if (TextUtils.isEmpty(path)) {
            if (uploadCallback != null) {
                uploadCallback.onUploadFailed();
            }
            return;
        }
        // 在线程池中做图片压缩
        byte[] data = ImageCompressUtil.Bitmap2Bytes(ImageCompressUtil.compressBitmapToRGB_565(path));
        ZenvetiaOkHttp.postImage()
                .url(NetUtils.getFullUrl(NetConstant.UPLOAD_PICTURE))
                .addFile("data", "picture", data)
                .build()
                .connTimeOut(30000 * 10)
                .writeTimeOut(30000 * 10)
                .readTimeOut(30000 * 10)
                .execute(callback);
    }

    /**
     * 图片上传的回调
     */
    public interface UploadImageCallback {
        void onUploadSuccess(String picUrl);

        void onUploadFailed();
    }
}
