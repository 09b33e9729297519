package com.melsanor.internal.imsdk.imservice.model;

/**
 * A text message; gifEmo marks text that is a single animated emoticon.
 */
public class TextMessageModel extends BaseMessageModel {
    private boolean mGifEmo;

    public boolean isGifEmo() {
        return mGifEmo;
    }

    public void setGifEmo(boolean gifEmo) {
        mGifEmo = gifEmo;
    }
}
