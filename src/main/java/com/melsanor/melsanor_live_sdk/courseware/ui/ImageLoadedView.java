/*
 * Keeps an image view that remembers whether a placeholder is showing and, whenever a non-empty
 * bitmap drawable is set, reports that bitmap's size to a listener. CourseWareView uses the flag
 * to ignore size callbacks while loading, and uses the reported size to scale and scroll the page.
 * Note that onImageSize receives the bitmap width as its h argument and the height as w.
 */
package com.melsanor.melsanor_live_sdk.courseware.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ImageLoadedView extends AppCompatImageView {

    public ImageLoadedView(Context context) {
        super(context);
    }

    public ImageLoadedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageLoadedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ImageLoadListener listener;

    public void setImageLoadListener(ImageLoadListener listener) {
        this.listener = listener;
    }

    /**
     * 图片资源回调
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);

    }

    private boolean placeholderShown = false;

    /**
     * Calls super directly so that the overridden setImageDrawable does not clear the flag it just
     * set.
     */
    public void setPlaceHolder(Drawable drawable){
        setScaleType(ScaleType.CENTER);
        //添加占位图时标记
        placeholderShown = true;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        // Any drawable set through this method, even null, counts as the end of the placeholder.
        // Only a BitmapDrawable with a non-empty bitmap is reported, and the width is passed
        // first.
        super.setImageDrawable(drawable);
        //图片回调时修改为false
        placeholderShown = false;
        //drawable为null时不再回调
        if(drawable == null){
            return;
        }
        if(!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();

        if(bitmap == null)
            return;

        if(bitmap.getWidth() == 0 || bitmap.getHeight() == 0)
            return;
        if(listener == null)
            return;
        listener.onImageSize(bitmap.getWidth(), bitmap.getHeight(), true);
    }

    public boolean isPlaceholderShown() {
        return placeholderShown;
    }

    public interface ImageLoadListener {

        void onImageSize(int h, int w, boolean fromBitmap);
    }
}
