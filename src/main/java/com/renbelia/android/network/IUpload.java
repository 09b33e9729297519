package com.renbelia.android.network;

import android.content.Context;

import java.util.Map;

/**
 * Sends collected data; true when the server took it.
 */
public interface IUpload {
    boolean upload(Context context, String content, Map<String, String> params);
}
