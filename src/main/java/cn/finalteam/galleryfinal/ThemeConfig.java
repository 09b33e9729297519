/*
 * Immutable set of seven colour ints, built by the nested Builder. Each colour starts at a
 * default, and each setter overrides one of them. PhotoSelectActivity reads the title bar
 * background and text colours, and the two check-mark colours; if no theme is given, the layout's
 * own colours are kept.
 */
package cn.finalteam.galleryfinal;

import android.graphics.Color;

/**
 * Colours of the picker screens.
 */
public class ThemeConfig {

    private final int titleBarBgColor;
    private final int titleBarTextColor;
    private final int titleBarIconColor;
    private final int fabNornalColor;
    private final int fabPressedColor;
    private final int checkNornalColor;
    private final int checkSelectedColor;

    /**
     * Copies the builder's values once; later setter calls on the builder do not affect this
     * object.
     */
    private ThemeConfig(Builder builder) {
        titleBarBgColor = builder.titleBarBgColor;
        titleBarTextColor = builder.titleBarTextColor;
        titleBarIconColor = builder.titleBarIconColor;
        fabNornalColor = builder.fabNornalColor;
        fabPressedColor = builder.fabPressedColor;
        checkNornalColor = builder.checkNornalColor;
        checkSelectedColor = builder.checkSelectedColor;
    }

    public int getTitleBarBgColor() {
        return titleBarBgColor;
    }

    public int getTitleBarTextColor() {
        return titleBarTextColor;
    }

    public int getTitleBarIconColor() {
        return titleBarIconColor;
    }

    public int getFabNornalColor() {
        return fabNornalColor;
    }

    public int getFabPressedColor() {
        return fabPressedColor;
    }

    public int getCheckNornalColor() {
        return checkNornalColor;
    }

    public int getCheckSelectedColor() {
        return checkSelectedColor;
    }

    public static class Builder {
        /**
         * Color.rgb gives opaque colours (alpha 255); the title bar background, the normal fab and
         * the selected check mark share one default.
         */
        private int titleBarBgColor = Color.rgb(0x3F, 0x51, 0xB5);
        private int titleBarTextColor = Color.WHITE;
        private int titleBarIconColor = Color.WHITE;
        private int fabNornalColor = Color.rgb(0x3F, 0x51, 0xB5);
        /**
         * Every channel is lower than in the normal fab default, so the pressed state is darker.
         */
        private int fabPressedColor = Color.rgb(0x30, 0x3F, 0x9F);
        /**
         * The same colour as the placeholder 0xFFD2D2D7 that PhotoSelectActivity draws while a
         * thumbnail loads.
         */
        private int checkNornalColor = Color.rgb(0xD2, 0xD2, 0xD7);
        private int checkSelectedColor = Color.rgb(0x3F, 0x51, 0xB5);

        /**
         * Values are stored as given, with alpha included, so 0x3F51B5 without an alpha byte is
         * fully transparent.
         */
        public Builder setTitleBarBgColor(int color) {
            titleBarBgColor = color;
            return this;
        }

        public Builder setTitleBarTextColor(int color) {
            titleBarTextColor = color;
            return this;
        }

        public Builder setTitleBarIconColor(int color) {
            titleBarIconColor = color;
            return this;
        }

        public Builder setFabNornalColor(int color) {
            fabNornalColor = color;
            return this;
        }

        public Builder setFabPressedColor(int color) {
            fabPressedColor = color;
            return this;
        }

        public Builder setCheckNornalColor(int color) {
            checkNornalColor = color;
            return this;
        }

        public Builder setCheckSelectedColor(int color) {
            checkSelectedColor = color;
            return this;
        }

        /**
         * Can be called again; each call returns a new theme.
         */
        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
