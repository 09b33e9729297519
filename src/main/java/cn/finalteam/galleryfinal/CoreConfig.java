/*
 * An immutable set of picker-wide settings, assembled by the nested Builder. The Builder
 * constructor fixes the context, the image loader and the theme. Its setters add the function
 * config, the scroll listener and the animation flag, and build copies every field once.
 * GalleryFinal.init stores the result and takes its function config as the current one.
 * PhotoSelectActivity later reads the theme, loader and scroll listener from it.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;

/**
 * What GalleryFinal.init keeps for the picker: the context, the app's image loader, the theme
 * and the function config of the next open.
 */
public class CoreConfig {

    private final Context context;
    private final ImageLoader imageLoader;
    private final ThemeConfig themeConfig;
    private final FunctionConfig functionConfig;
    private final PauseOnScrollListener pauseOnScrollListener;
    /**
     * Stays false unless setNoAnimcation(true) was called on the builder.
     */
    private final boolean noAnimcation;

    /**
     * The builder's fields are read only here, so setter calls made after build do not change a
     * config that is already built.
     */
    private CoreConfig(Builder builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        themeConfig = builder.themeConfig;
        functionConfig = builder.functionConfig;
        pauseOnScrollListener = builder.pauseOnScrollListener;
        noAnimcation = builder.noAnimcation;
    }

    public Context getContext() {
        return context;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public ThemeConfig getThemeConfig() {
        return themeConfig;
    }

    public FunctionConfig getFunctionConfig() {
        return functionConfig;
    }

    public PauseOnScrollListener getPauseOnScrollListener() {
        return pauseOnScrollListener;
    }

    public boolean isNoAnimcation() {
        return noAnimcation;
    }

    public static class Builder {
        /**
         * The three final fields must be given to the constructor, but nothing here checks them
         * for null; GalleryFinal.openGalleryMuti is where a null loader gets rejected.
         */
        private final Context context;
        private final ImageLoader imageLoader;
        private final ThemeConfig themeConfig;
        /**
         * Stays null if never set; init then leaves GalleryFinal with no current function config
         * until openGalleryMuti or openCrop supplies one.
         */
        private FunctionConfig functionConfig;
        /**
         * May stay null; PhotoSelectActivity only attaches it to its grid when it is non-null.
         */
        private PauseOnScrollListener pauseOnScrollListener;
        private boolean noAnimcation;

        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.themeConfig = themeConfig;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public Builder setPauseOnScrollListener(PauseOnScrollListener pauseOnScrollListener) {
            this.pauseOnScrollListener = pauseOnScrollListener;
            return this;
        }

        public Builder setNoAnimcation(boolean noAnimcation) {
            this.noAnimcation = noAnimcation;
            return this;
        }

        /**
         * Can be called more than once; each call returns a new config from the builder's state at
         * that moment.
         */
        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
