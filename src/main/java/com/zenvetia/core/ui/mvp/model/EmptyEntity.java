package com.zenvetia.core.ui.mvp.model;

/**
 * What an empty page shows: a message and a picture (a negative id picks the default picture).
 * A light one only toasts the message and keeps the current view, unless that view is the
 * loading view of a normal load.
 */
public class EmptyEntity {

    private final String message;
    private final int imageResId;
    private final boolean lightError;

    public EmptyEntity(String message, int imageResId) {
        this(message, imageResId, false);
    }

    public EmptyEntity(String message, int imageResId, boolean lightError) {
        this.message = message;
        this.imageResId = imageResId;
        this.lightError = lightError;
    }

    public String getMessage() {
        return message;
    }

    public int getImageResId() {
        return imageResId;
    }

    public boolean isLightError() {
        return lightError;
    }
}
