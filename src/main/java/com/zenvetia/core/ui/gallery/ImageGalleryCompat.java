/*
 * Builds intents for NewImageGalleryActivity and starts it with a scene transition, coordinating
 * the shared-element return through the static mReenter. Each newIntent overload puts the image
 * list and start index into extras and creates a fresh Reenter; toGalleryActivity does nothing
 * unless that has happened, so newIntent must come first. When the gallery calls setReenter, the
 * Reenter gains a non-null Bundle, and the exit shared-element callback reacts to that state once,
 * then drops mReenter. Below Lollipop the activity starts without transition options.
 */
package com.zenvetia.core.ui.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.SharedElementCallback;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageGalleryCompat {
    /**
     * Request code for the overload taking a SharedImageCallback; the other overload uses the
     * caller's code.
     */
    private static final int IM_GALLERY_EMOJI_ADD_CODE = 1004;
    /**
     * Shared between launching and returning: null means no launch is pending, and a non-null
     * reenter state means the gallery has reported where to return.
     */
    private static Reenter mReenter;

    /**
     * Returns early when nothing was launched through this class; an empty Bundle suffices because
     * the callbacks only test the state for null. Example: setReenter(2) stores index 2 and arms
     * the next onMapSharedElements.
     */
    public static void setReenter(int imgIndex) {
        if (mReenter == null) {
            return;
        }
        mReenter.setImgIndex(imgIndex);
        Bundle bundle = new Bundle();
        mReenter.setReenterState(bundle);
    }

    /**
     * Single-image variant: wraps headImg in a one-item urlList at index 0 and passes the
     * avatar-change flag.
     */
    public static Intent newIntent(Context context, String headImg, boolean changeHeadPortrait) {
        mReenter = new Reenter();
        Intent intent = new Intent(context, NewImageGalleryActivity.class);
        final ArrayList<String> selectedOriginalPhotos = new ArrayList<String>(1);
        selectedOriginalPhotos.add(headImg);
        intent.putStringArrayListExtra("urlList", selectedOriginalPhotos);
        intent.putExtra("current", 0);
        intent.putExtra("changeAvatar", changeHeadPortrait);
        return intent;
    }

    public static Intent newIntent(Context context, ArrayList<String> selectedOriginalPhotos, String mVideoCoverUrl, int position) {
        mReenter = new Reenter();
        Intent intent = new Intent(context, NewImageGalleryActivity.class);
        intent.putStringArrayListExtra("urlList", selectedOriginalPhotos);
        intent.putExtra("current", position);
        intent.putExtra("videoCoverUrl", mVideoCoverUrl);
        return intent;
    }

    public static Intent newIntent(Context context, ArrayList<? extends ImageEntity> imgEntity, int position) {
        mReenter = new Reenter();
        Intent intent = new Intent(context, NewImageGalleryActivity.class);
        intent.putParcelableArrayListExtra("imgList", imgEntity);
        intent.putExtra("current", position);
        return intent;
    }

    /**
     * Emoji variant: besides urls, cover and index it passes the two flags and the uriWithSize
     * list.
     */
    public static Intent newIntent(Context context, ArrayList<String> selectedOriginalPhotos, String mVideoCoverUrl, int position, boolean isAddEmoji, boolean isExitInDb, ArrayList<String> idWithSizeList) {
        mReenter = new Reenter();
        Intent intent = new Intent(context, NewImageGalleryActivity.class);
        intent.putStringArrayListExtra("urlList", selectedOriginalPhotos);
        intent.putExtra("current", position);
        intent.putExtra("videoCoverUrl", mVideoCoverUrl);
        intent.putExtra("addEmoji", isAddEmoji);
        intent.putExtra("isExitInDb", isExitInDb);
        intent.putStringArrayListExtra("uriWithSize", idWithSizeList);
        return intent;
    }

    public static void toGalleryActivity(final Activity act, final View view, Intent intent, final SharedImageCallback callback) {
        if (act == null || mReenter == null) {
            return;
        }
        // Seeds imgIndex from the intent's start index, default 0; setReenter overwrites it when
        // the gallery reports another page.
        mReenter.setImgIndex(intent.getIntExtra("current", 0));
        ActivityOptionsCompat options = null;
        // With no view there is only the window transition; otherwise the view is shared under the
        // name tansition_view.
        if (view == null) {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(act);
        } else {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(act,
                    view, "tansition_view");
        }
        ActivityCompat.setExitSharedElementCallback(act, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names,
                                            Map<String, View> sharedElements) {
                if (callback == null) {
                    return;
                }
                // Acts only once setReenter has armed the state, then nulls mReenter so later
                // mapping passes on this activity keep the default mapping.
                if (mReenter != null && mReenter.getReenterState() != null) {
                    callback.onMapSharedElements(mReenter, sharedElements);
                    mReenter = null;
                }
            }

            @Override
            public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                if (callback != null) {
                    callback.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
                }
                super.onSharedElementEnd(sharedElementNames, sharedElements, sharedElementSnapshots);
            }
        });
        // Transition options are passed only from Lollipop on; older versions start with no
        // options bundle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ActivityCompat.startActivityForResult(act, intent, IM_GALLERY_EMOJI_ADD_CODE, options.toBundle());
        else
            ActivityCompat.startActivityForResult(act, intent, IM_GALLERY_EMOJI_ADD_CODE, null);
    }

    public static void toGalleryActivity(final Activity act, final View view, Intent intent, int requestCode) {
        if (act == null || mReenter == null) {
            return;
        }
        // Unlike the callback overload, this one never copies the start index into imgIndex.
        ActivityOptionsCompat options = null;
        if (view == null) {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(act);
        } else {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(act,
                    view, "tansition_view");
        }
        ActivityCompat.setExitSharedElementCallback(act, new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names,
                                            Map<String, View> sharedElements) {
                // On return this maps tansition_view back to the launching view, dropping any
                // other mapping, whichever image the gallery ended on; clearing the state and
                // mReenter makes it run once.
                if (mReenter != null && mReenter.getReenterState() != null) {
                    sharedElements.clear();
                    sharedElements.put("tansition_view", view);
                    mReenter.setReenterState(null);
                    mReenter = null;
                }
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ActivityCompat.startActivityForResult(act, intent, requestCode, options.toBundle());
        else
            ActivityCompat.startActivityForResult(act, intent, requestCode, null);
    }
}
