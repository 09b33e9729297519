/*
 * Holds one gallery entry: its original, thumbnail and preview URLs, size and dimensions, a video
 * flag, a cached-original flag and a decoded bitmap. Strings default to empty, and clear()
 * restores every field default. Parcelable support writes the fields in a fixed order that the
 * Parcel constructor reads back in the same order, so any new field must be added to both.
 */
package com.zenvetia.core.ui.gallery;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 大图实体对象
 */
public class ImageEntity implements Cloneable, Parcelable {
    // 原图地址
    private String originalUrl = "";
    // 缩略图地址
    private String thumbnailUrl = "";
    // 原图大小
    private int originalSize;
    // 宽
    private int imageWidth;
    // 高
    private int imageHeight;
    // 是否为视频
    private boolean isVideo = false;
    // 视频预览图地址
    private String previewImageUrl = "";
    // 是否已缓存原图
    private boolean isOriginalCached = false;
    // 缓存Bitmap
    private Bitmap bitmap;

    public ImageEntity() {
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; a mismatch shifts every
     * later value.
     */
    protected ImageEntity(Parcel in) {
        originalUrl = in.readString();
        thumbnailUrl = in.readString();
        originalSize = in.readInt();
        imageWidth = in.readInt();
        imageHeight = in.readInt();
        isVideo = in.readByte() != 0;
        previewImageUrl = in.readString();
        isOriginalCached = in.readByte() != 0;
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getOriginalSize() {
        return originalSize;
    }

    public void setOriginalSize(int originalSize) {
        this.originalSize = originalSize;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    public String getPreviewImageUrl() {
        return previewImageUrl;
    }

    public void setPreviewImageUrl(String previewImageUrl) {
        this.previewImageUrl = previewImageUrl;
    }

    public boolean isOriginalCached() {
        return isOriginalCached;
    }

    public void setOriginalCached(boolean originalCached) {
        isOriginalCached = originalCached;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * Shallow copy: the strings are immutable, but the Bitmap object is shared with the source.
     * The catch is not reached because this class implements Cloneable.
     */
    @Override
    protected ImageEntity clone() {
        ImageEntity clone = null;
        try {
            clone = (ImageEntity)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    /**
     * Resets to the same values as the field initializers. GalleryImageView calls this on reset
     * and before replacing its entity; the bitmap reference is dropped without being recycled.
     */
    public void clear() {
        originalUrl = "";
        thumbnailUrl = "";
        originalSize = 0;
        imageWidth = 0;
        imageHeight = 0;
        isVideo = false;
        previewImageUrl = "";
        isOriginalCached = false;
        bitmap = null;
    }

    public static final Creator<ImageEntity> CREATOR = new Creator<ImageEntity>() {
        @Override
        public ImageEntity createFromParcel(Parcel in) {
            return new ImageEntity(in);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalUrl);
        dest.writeString(thumbnailUrl);
        dest.writeInt(originalSize);
        dest.writeInt(imageWidth);
        dest.writeInt(imageHeight);
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeString(previewImageUrl);
        dest.writeByte((byte) (isOriginalCached ? 1 : 0));
        // A null bitmap is written as a null marker, which readParcelable turns back into null.
        dest.writeParcelable(bitmap, flags);
    }
}
