/*
 * Callback that receives download progress as a single int value.
 */
package com.zenvetia.imkitsdk.base.newversion.glide;

/**
 * @description 进度回调
 */

public interface ProgressListener {
    void onProgress(int progress);
}
