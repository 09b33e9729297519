/*
 * Upload step that hands the content and parameters to a RequestUploader owned by this instance,
 * and returns its success flag unchanged.
 */
package com.renbelia.android.network.upload;

import android.content.Context;

import com.renbelia.android.RequestUploader;
import com.renbelia.android.network.IUpload;

import java.util.Map;

/**
 * 上报流程控制
 *
 */

public class CollectDataSyncUpload implements IUpload {

    RequestUploader mRequestUpLoader = new RequestUploader();

    /**
     * 上传数据到服务器
     */

    @Override
    public boolean upload(Context context, String content, Map<String, String> params) {
        return mRequestUpLoader.upload(context, content, params);
    }

}
