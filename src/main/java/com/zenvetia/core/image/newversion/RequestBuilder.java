/*
 * Collects the options for one image request. Each setter stores its value and ORs a bit into
 * fields, and the strategy later asks isSet() for each bit and reads the getters only for options
 * that were flagged. into() sends the builder, with the manager that created it, to the ImageLoad
 * singleton obtained from the application context. Value codes (disk strategies 1–5, priorities
 * 6–9) are kept apart from the bit flags and are stored as values, not tested with isSet().
 */
package com.zenvetia.core.image.newversion;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zenvetia.core.ui.base.BaseApplication;

/**
 * 图片请求建造类
 * 可以为图片加载添加不同请求条件
 *
 */
public class RequestBuilder {
    public static final int UNSET = -1;
    /**
     * Codes 1–5 go to setDiskStratege and 6–9 to setPriority; they are not flags, and passed to
     * isSet() they would test unrelated bits, e.g. 4 is also DISK_CACHE_STRATEGY.
     */
    public static final int DISK_STRATEGE_ALL = 1;
    public static final int DISK_STRATEGE_NONE = 2;
    public static final int DISK_STRATEGE_DATA = 3;
    public static final int DISK_STRATEGE_AUTOMATIC = 4;
    public static final int DISK_STRATEGE_RESOURCE = 5;
    public static final int IMMEDIATE = 6;
    public static final int HIGH = 7;
    public static final int NORMAL = 8;
    public static final int LOW = 9;
    /**
     * Distinct single bits combined with OR in fields; OVERRIDE takes bit 9, between IS_CACHEABLE
     * and ONLY_RETRIEVE_FROM_CACHE.
     */
    public static final int DISK_CACHE_STRATEGY = 1 << 2;
    public static final int CALLBACK = 1 << 1;
    public static final int PRIORITY = 1 << 3;
    public static final int ERROR_PLACEHOLDER = 1 << 4;
    public static final int ERROR_ID = 1 << 5;
    public static final int PLACEHOLDER = 1 << 6;
    public static final int PLACEHOLDER_ID = 1 << 7;
    /**
     * Set by setSkipMemory(); the Glide strategy passes isSkipMemory() to skipMemoryCache, so true
     * means bypassing the memory cache.
     */
    public static final int IS_CACHEABLE = 1 << 8;
    public static final int ONLY_RETRIEVE_FROM_CACHE = 1 << 10;
    public static final int CIRCLE_CROP = 1 << 11;
    public static final int CENTER_CROP = 1 << 12;
    public static final int ORIGINAL_SIZE = 1 << 13;
    public static final int ROUND_CORNER = 1 << 14;
    public static final int ROUND_CORNER_WITH_BORDER = 1 << 15;
    public static final int NO_ANIMATION = 1 << 16;
    public static final int OVERRIDE = 1 << 9;
    private final RequestManager requestManager;
    /**
     * Bit set of the options chosen so far; it only grows, since no method clears a bit.
     */
    private int fields;
    private int priority;
    private int errorId;
    private Drawable errorDrawable;
    private int placeHolderId;
    private Drawable placeHolderDrawable;
    private boolean onlyFromCache;
    private boolean circleCrop;
    private boolean centerCrop;
    private int diskStratege;
    private boolean skipMemory;
    private ImageLoadCallback callback;
    private boolean originalSize;
    private int overrideWidth;
    private int overrideHeight;
    private float roundRadis;
    private float borderWidth;
    private int borderColor;

    public RequestBuilder(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public int getDiskStratege() {
        return diskStratege;
    }

    public int getPriority() {
        return priority;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public int getErrorId() {
        return errorId;
    }

    public Drawable getPlaceHolderDrawable() {
        return placeHolderDrawable;
    }

    public int getPlaceHolderId() {
        return placeHolderId;
    }

    public boolean isSkipMemory() {
        return skipMemory;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    public boolean isOnlyFromCache() {
        return onlyFromCache;
    }

    public boolean isCircleCrop() {
        return circleCrop;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public float getRoundRadis() {
        return roundRadis;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public RequestBuilder setCenterCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
        // The bit is set whether true or false is passed, and the Glide strategy tests only the
        // bit, so setCenterCrop(false) still applies center crop; the same holds for setCircleCrop
        // and setOriginalSize.
        fields |= CENTER_CROP;
        return this;
    }

    public RequestBuilder setCircleCrop(boolean circleCrop) {
        this.circleCrop = circleCrop;
        fields |= CIRCLE_CROP;
        return this;
    }

    /**
     * Expects one of DISK_STRATEGE_ALL to DISK_STRATEGE_RESOURCE (1–5); any other value makes the
     * Glide strategy throw when the request is loaded.
     */
    public RequestBuilder setDiskStratege(int diskStratege) {
        this.diskStratege = diskStratege;
        fields |= DISK_CACHE_STRATEGY;
        return this;
    }

    public RequestBuilder setErrorDrawable(Drawable errorDrawable) {
        this.errorDrawable = errorDrawable;
        fields |= ERROR_PLACEHOLDER;
        return this;
    }

    public RequestBuilder setErrorId(int errorId) {
        this.errorId = errorId;
        fields |= ERROR_ID;
        return this;
    }

    public RequestBuilder setPlaceHolderDrawable(Drawable placeHolderDrawable) {
        this.placeHolderDrawable = placeHolderDrawable;
        fields |= PLACEHOLDER;
        return this;
    }

    public RequestBuilder setPlaceholderId(int placeHolderId) {
        this.placeHolderId = placeHolderId;
        fields |= PLACEHOLDER_ID;
        return this;
    }

    public RequestBuilder setOnlyRetrieveFromCache(boolean onlyFromCache) {
        this.onlyFromCache = onlyFromCache;
        fields |= ONLY_RETRIEVE_FROM_CACHE;
        return this;
    }

    public RequestBuilder setSkipMemory(boolean skipMemory) {
        this.skipMemory = skipMemory;
        fields |= IS_CACHEABLE;
        return this;
    }

    public RequestBuilder setOverride(int overrideWidth, int overrideHeight) {
        this.overrideWidth = overrideWidth;
        this.overrideHeight = overrideHeight;
        fields |= OVERRIDE;
        return this;
    }


    /**
     * Expects IMMEDIATE, HIGH, NORMAL or LOW (6–9); for any other value the Glide strategy applies
     * no priority.
     */
    public RequestBuilder setPriority(int priority) {
        this.priority = priority;
        fields |= PRIORITY;
        return this;
    }

    /**
     * Shares roundRadis with setRoundCornerWithBorder, so calling both leaves the radius from
     * whichever ran last.
     */
    public RequestBuilder setRoundCorner(float roundRadis) {
        this.roundRadis = roundRadis;
        fields |= ROUND_CORNER;
        return this;
    }

    public RequestBuilder setRoundCornerWithBorder(float roundRadis, float borderWidth, int borderColor) {
        this.roundRadis = roundRadis;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        fields |= ROUND_CORNER_WITH_BORDER;
        return this;
    }


    /**
     * 加载结果回调
     *
     * @param callback
     * @return
     */
    public RequestBuilder setCallback(ImageLoadCallback callback) {
        fields |= CALLBACK;
        this.callback = callback;
        return this;
    }

    /**
     * 是否保留图片原始大小
     *
     * @param originalSize
     * @return
     */
    public RequestBuilder setOriginalSize(boolean originalSize) {
        fields |= ORIGINAL_SIZE;
        this.originalSize = originalSize;
        return this;
    }

    /**
     * 取消淡入淡出动画
     *
     * @return
     */
    public RequestBuilder setNoAnimation() {
        // Only a flag with no stored value, so the call cannot be undone on this builder.
        fields |= NO_ANIMATION;
        return this;
    }

    public boolean getOriginalSize() {
        return originalSize;
    }

    public ImageLoadCallback getCallback() {
        return this.callback;
    }

    /**
     * 请求加载
     *
     * @param imageView
     */
    public void into(ImageView imageView) {
        // The singleton is always fetched with the application context; the context used for the
        // load itself is the one held by requestManager.
        ImageLoad.get(BaseApplication.getContext()).into(imageView, requestManager, this);
    }

    /**
     * Tests one flag against fields. E.g. after setCallback and setCenterCrop, fields is 2 | 4096
     * = 4098, so isSet(CALLBACK) gives 4098 & 2 = 2, true, and isSet(PRIORITY) gives 4098 & 8 = 0,
     * false.
     */
    public boolean isSet(int field) {
        return isSet(fields, field);
    }

    public static int getDiskStrategeAll() {
        return DISK_STRATEGE_ALL;
    }

    private static boolean isSet(int fields, int fieldReuest) {
        return (fields & fieldReuest) != 0;
    }
}
