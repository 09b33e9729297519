/*
 * Collects the options of one image request and records in a bit mask which ones were chosen, so
 * the strategy can tell an option left at its default from one set on purpose. Options chain, and
 * several names reach the same setter. into hands the builder and its RequestManager to
 * ImageLoad's strategy, which reads the values through the getters.
 */
package com.zenvetia.imkitsdk.base.newversion;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * The options of one image request. Each option sets its flag (hasFlag), which tells the
 * strategy to apply it; into(view) runs the request.
 */
public class RequestBuilder {

    /**
     * Each flag is its own bit, so any set of them fits in flags; for example PLACEHOLDER_ID with
     * CENTER_CROP gives 64 | 4096 = 4160.
     */
    public static final int LISTENER = 1 << 1;
    public static final int DISK_CACHE_STRATEGY = 1 << 2;
    public static final int PRIORITY = 1 << 3;
    public static final int ERROR_DRAWABLE = 1 << 4;
    public static final int ERROR_ID = 1 << 5;
    public static final int PLACEHOLDER_ID = 1 << 6;
    public static final int PLACEHOLDER_DRAWABLE = 1 << 7;
    public static final int SKIP_MEMORY_CACHE = 1 << 8;
    public static final int OVERRIDE = 1 << 9;
    public static final int ONLY_RETRIEVE_FROM_CACHE = 1 << 10;
    public static final int CIRCLE_CROP = 1 << 11;
    public static final int CENTER_CROP = 1 << 12;
    public static final int ORIGINAL_SIZE = 1 << 13;
    public static final int ROUND_CORNER = 1 << 14;
    public static final int ROUND_CORNER_WITH_BORDER = 1 << 15;
    public static final int NO_ANIMATION = 1 << 16;

    /** Told how a request with a listener ended. */
    public interface ImageLoadListener {
        void onLoadFailed(Exception e);

        void onBitmapReady(BitmapDrawable drawable);

        void onGifReady(GifDrawable drawable);
    }

    /**
     * The manager that made this builder, holding the context and Uri the request loads.
     */
    private final RequestManager requestManager;
    private int flags;
    private int width;
    private int height;
    private int placeholder;
    private Drawable otherPlaceholder;
    private int error;
    private Drawable otherError;
    private boolean skipMemoryCache;
    private int diskCacheStrategy;
    private boolean onlyRetrieveFromCache;
    private int priority;
    private float radius;
    private float borderWidth;
    private int borderColor;
    private boolean autoPlayAnimations = true;
    private ImageLoadListener listener;

    public RequestBuilder(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    /**
     * True when any bit of flag is set: with flags 4160, hasFlag(CENTER_CROP) is 4160 & 4096 =
     * 4096, not zero, so it returns true.
     */
    public boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    private RequestBuilder set(int flag) {
        flags |= flag;
        return this;
    }

    /**
     * The resource and Drawable placeholders set separate flags and fields, so both can be on at
     * once; the strategy decides which one applies.
     */
    public RequestBuilder placeholder(int resId) {
        placeholder = resId;
        return set(PLACEHOLDER_ID);
    }

    public RequestBuilder placeholder(Drawable drawable) {
        otherPlaceholder = drawable;
        return set(PLACEHOLDER_DRAWABLE);
    }

    public RequestBuilder placeholderDrawable(Drawable drawable) {
        return placeholder(drawable);
    }

    public RequestBuilder error(int resId) {
        error = resId;
        return set(ERROR_ID);
    }

    public RequestBuilder error(Drawable drawable) {
        otherError = drawable;
        return set(ERROR_DRAWABLE);
    }

    public RequestBuilder failureImage(int resId) {
        return error(resId);
    }

    /**
     * The flag is set even for false, so the strategy sees an explicit false rather than no
     * choice.
     */
    public RequestBuilder skipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
        return set(SKIP_MEMORY_CACHE);
    }

    public RequestBuilder centerCrop() {
        return set(CENTER_CROP);
    }

    public RequestBuilder asCircle() {
        return set(CIRCLE_CROP);
    }

    /**
     * Unlike the other options this can also clear its flag: circle(false) removes CIRCLE_CROP
     * even after asCircle.
     */
    public RequestBuilder circle(boolean circle) {
        if (circle) {
            flags |= CIRCLE_CROP;
        } else {
            flags &= ~CIRCLE_CROP;
        }
        return this;
    }

    public RequestBuilder roundCorners(float radius) {
        this.radius = radius;
        return set(ROUND_CORNER);
    }

    public RequestBuilder cornerRadius(float radius) {
        return roundCorners(radius);
    }

    /**
     * Shares radius with roundCorners, so whichever of the two runs last decides the radius; this
     * one sets ROUND_CORNER_WITH_BORDER.
     */
    public RequestBuilder roundedBorder(float radius, float borderWidth, int borderColor) {
        this.radius = radius;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        return set(ROUND_CORNER_WITH_BORDER);
    }

    public RequestBuilder roundBorder(float radius, float borderWidth, int borderColor) {
        return roundedBorder(radius, borderWidth, borderColor);
    }

    public RequestBuilder border(float radius, float borderWidth, int borderColor) {
        return roundedBorder(radius, borderWidth, borderColor);
    }

    public RequestBuilder dontAnimate() {
        return set(NO_ANIMATION);
    }

    /** Whether an animated picture plays by itself (it does unless told otherwise). */
    public RequestBuilder autoPlayAnimations(boolean autoPlay) {
        autoPlayAnimations = autoPlay;
        return this;
    }

    /**
     * Hands this builder and the RequestManager it came from to the one shared strategy, which
     * reads the options through the getters below.
     */
    public void into(ImageView view) {
        ImageLoad.getStrategy().loadImage(view, requestManager, this);
    }

    /**
     * Getters return 0, false or null for options never set, so check hasFlag before trusting a
     * value.
     */
    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public Drawable getOtherPlaceholder() {
        return otherPlaceholder;
    }

    public int getError() {
        return error;
    }

    public Drawable getOtherError() {
        return otherError;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public int getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public boolean isOnlyRetrieveFromCache() {
        return onlyRetrieveFromCache;
    }

    public int getPriority() {
        return priority;
    }

    public float getRadius() {
        return radius;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public ImageLoadListener getListener() {
        return listener;
    }
}
