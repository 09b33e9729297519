package com.zenvetia.imkitsdk.base.chat;

/**
 * A picture or video picked to send in a chat: its local path and whether it is a video.
 */
public class PhotoInfo {

    private String photoPath;
    private boolean video;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}
