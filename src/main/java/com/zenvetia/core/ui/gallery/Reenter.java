/*
 * Holds the gallery index to return to and a Bundle whose non-null value marks a pending return.
 */
package com.zenvetia.core.ui.gallery;

import android.os.Bundle;

import java.io.Serializable;

public class Reenter implements Serializable {
    /**
     * ImageGalleryCompat tests only whether this is null.
     */
    private Bundle mReenterState;
    private int imgIndex;

    public Bundle getReenterState() {
        return mReenterState;
    }

    public void setReenterState(Bundle bundle) {
        mReenterState = bundle;
    }

    public int getImgIndex() {
        return imgIndex;
    }

    public void setImgIndex(int index) {
        imgIndex = index;
    }
}
