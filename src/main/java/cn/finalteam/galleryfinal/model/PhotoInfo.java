/*
 * Mutable record of one media item, filled through setters by the media query and by the crop, and
 * carried in Bundles as a Parcelable. Identity is the path alone: equals and hashCode ignore id,
 * size, dimensions and the video flag. This lets contains and remove on selection lists match
 * entries from different sources. writeToParcel and the Parcel constructor must keep the same
 * field order.
 */
package cn.finalteam.galleryfinal.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picked image or video: where it lies, its size and whether it is a video. Passed between
 * screens and processes as a Parcelable ("selectVideo", "resultList").
 */
public class PhotoInfo implements Parcelable {

    private int photoId;
    private String photoPath;
    private int width;
    private int height;
    private long size;
    private boolean video;

    public PhotoInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field has to go into the same place
     * in both.
     */
    protected PhotoInfo(Parcel in) {
        photoId = in.readInt();
        photoPath = in.readString();
        width = in.readInt();
        height = in.readInt();
        size = in.readLong();
        // Any non-zero byte reads as true; writeToParcel writes 1 or 0.
        video = in.readByte() != 0;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    /** The same file is the same photo, whichever list or query it came from. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PhotoInfo)) {
            return false;
        }
        PhotoInfo other = (PhotoInfo) o;
        // Two null paths count as equal, and paths compare as exact strings, so two spellings of
        // one file are different photos.
        return photoPath == null ? other.photoPath == null : photoPath.equals(other.photoPath);
    }

    @Override
    public int hashCode() {
        // Follows equals: equal paths give equal hashes, and a null path hashes to 0.
        return photoPath == null ? 0 : photoPath.hashCode();
    }

    @Override
    public int describeContents() {
        // 0, since no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(photoId);
        dest.writeString(photoPath);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(size);
        dest.writeByte((byte) (video ? 1 : 0));
    }

    /**
     * The Parcelable machinery looks this field up by name to rebuild instances from a Parcel.
     */
    public static final Creator<PhotoInfo> CREATOR = new Creator<PhotoInfo>() {
        @Override
        public PhotoInfo createFromParcel(Parcel in) {
            return new PhotoInfo(in);
        }

        @Override
        public PhotoInfo[] newArray(int size) {
            return new PhotoInfo[size];
        }
    };
}
