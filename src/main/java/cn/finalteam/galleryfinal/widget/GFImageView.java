/*
 * ImageView that passes attach, detach, draw and drawable checks to one optional listener set by
 * setOnImageViewListener. With no listener set, each override only calls the ImageView behaviour.
 */
package cn.finalteam.galleryfinal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that tells an image loader when it is attached, detached and drawn, so loaders
 * holding their own drawables (Fresco) can follow it.
 */
public class GFImageView extends ImageView {

    private OnImageViewListener mOnImageViewListener;

    public GFImageView(Context context) {
        super(context);
    }

    public GFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageViewListener(OnImageViewListener listener) {
        mOnImageViewListener = listener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The super call runs first, so the view is already detached when the listener hears of
        // it.
        if (mOnImageViewListener != null) {
            mOnImageViewListener.onDetach();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mOnImageViewListener != null) {
            mOnImageViewListener.onAttach();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable dr) {
        // A listener can claim a drawable it holds, and returning true lets that drawable's
        // invalidations redraw this view; otherwise ImageView's own check decides.
        if (mOnImageViewListener != null && mOnImageViewListener.verifyDrawable(dr)) {
            return true;
        }
        return super.verifyDrawable(dr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The listener draws before super, so the ImageView's own drawable is painted on top of
        // the listener's output.
        if (mOnImageViewListener != null) {
            mOnImageViewListener.onDraw(canvas);
        }
        super.onDraw(canvas);
    }

    /**
     * Each method is called only from the override of the same name above.
     */
    public interface OnImageViewListener {
        void onDetach();

        void onAttach();

        boolean verifyDrawable(Drawable dr);

        void onDraw(Canvas canvas);
    }
}
