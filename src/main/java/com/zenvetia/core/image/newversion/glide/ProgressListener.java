/*
 * Single-method callback that receives an int progress value.
 */
package com.zenvetia.core.image.newversion.glide;

public interface ProgressListener {
    void onProgress(int percent);
}
