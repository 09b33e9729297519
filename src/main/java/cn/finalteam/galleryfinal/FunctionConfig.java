/*
 * Immutable options for one picker open, created by the nested Builder. The Builder's defaults are
 * a maximum of 1, every flag off and an empty selection. openGalleryMuti stores the built config
 * as GalleryFinal's current one. PhotoSelectActivity reads it to cap the count of picks, to decide
 * whether videos are listed and to seed its starting selection.
 */
package cn.finalteam.galleryfinal;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Options of one picker open: how many may be picked, what is already picked, camera and
 * rotation, and which screen asked (chat, person settings, post floor).
 */
public class FunctionConfig {

    /**
     * Upper bound on picks; openGalleryMuti refuses zero or below with a "config error" failure.
     */
    private final int maxSize;
    private final boolean enableCamera;
    private final boolean enableRotate;
    private final boolean rotateReplaceSource;
    private final boolean fromChat;
    private final boolean fromPersonSettings;
    private final boolean fromPostFloorAddImg;
    /**
     * Holds the builder's list itself; PhotoSelectActivity copies it before toggling, so picks
     * made in the grid do not reach this list.
     */
    private final ArrayList<PhotoInfo> selected;

    private FunctionConfig(Builder builder) {
        maxSize = builder.maxSize;
        enableCamera = builder.enableCamera;
        enableRotate = builder.enableRotate;
        rotateReplaceSource = builder.rotateReplaceSource;
        fromChat = builder.fromChat;
        fromPersonSettings = builder.fromPersonSettings;
        fromPostFloorAddImg = builder.fromPostFloorAddImg;
        selected = builder.selected;
    }

    public int getMaxSize() {
        return maxSize;
    }

    /**
     * Derived from the maximum only: 1 gives false, 9 gives true.
     */
    public boolean isMutiSelect() {
        return maxSize > 1;
    }

    public boolean isEnableCamera() {
        return enableCamera;
    }

    public boolean isEnableRotate() {
        return enableRotate;
    }

    public boolean isRotateReplaceSource() {
        return rotateReplaceSource;
    }

    public boolean isFromChat() {
        return fromChat;
    }

    public boolean isFromPersonSettings() {
        return fromPersonSettings;
    }

    public boolean isFromPostFloorAddImg() {
        return fromPostFloorAddImg;
    }

    /**
     * Returns the stored list, not a copy, so a caller that changes it changes this config.
     */
    public ArrayList<PhotoInfo> getSelected() {
        return selected;
    }

    public static class Builder {
        /**
         * The default of 1 means a single pick; no range check is done here, so a value of 0 or
         * below still builds and is only rejected when opened.
         */
        private int maxSize = 1;
        private boolean enableCamera;
        private boolean enableRotate;
        private boolean rotateReplaceSource;
        private boolean fromChat;
        private boolean fromPersonSettings;
        private boolean fromPostFloorAddImg;
        /**
         * Starts non-null, and setSelected never stores null, so getSelected never returns null.
         */
        private ArrayList<PhotoInfo> selected = new ArrayList<>();

        public Builder setMutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setEnableCamera(boolean enableCamera) {
            this.enableCamera = enableCamera;
            return this;
        }

        public Builder setEnableRotate(boolean enableRotate) {
            this.enableRotate = enableRotate;
            return this;
        }

        public Builder setRotateReplaceSource(boolean rotateReplaceSource) {
            this.rotateReplaceSource = rotateReplaceSource;
            return this;
        }

        public Builder setFromChat(boolean fromChat) {
            this.fromChat = fromChat;
            return this;
        }

        public Builder setFromPersonSettings(boolean fromPersonSettings) {
            this.fromPersonSettings = fromPersonSettings;
            return this;
        }

        public Builder setFromPostFloorAddImg(boolean fromPostFloorAddImg) {
            this.fromPostFloorAddImg = fromPostFloorAddImg;
            return this;
        }

        public Builder setSelected(List<PhotoInfo> selected) {
            // A null argument becomes an empty list, and any other list is copied, so later edits
            // to the caller's list do not reach the builder.
            this.selected = selected == null ? new ArrayList<PhotoInfo>() : new ArrayList<>(selected);
            return this;
        }

        /**
         * Configs built from the same builder share its current selection list object, because the
         * constructor keeps the reference.
         */
        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
