/*
 * Adapts OkHttp to Glide's model loading. The factory holds a Call.Factory and hands it to each
 * loader it builds. Each loader wraps a GlideUrl in LoadData whose fetcher runs the request
 * through that Call.Factory. The no-argument factory shares one lazily created OkHttpClient across
 * all its instances.
 */
package com.zenvetia.imkitsdk.base.newversion.glide;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * @description  这个文件的作用，是用Okhttp 用来支持Glide加载
 */

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream>{

    public final Call.Factory callFactory;

    /**
     * The default factory for {@link OkHttpUrlLoader}s.
     */
    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream>{
        public static volatile Call.Factory internalCallFactory;

        public final Call.Factory callFactory;

        /**
         * Double-checked locking on the volatile field creates the shared client at most once,
         * even when factories are built on several threads.
         */
        public static Call.Factory getInternalCallFactory(){
            if(internalCallFactory == null){
                synchronized (Factory.class){
                    if(internalCallFactory == null){
                        internalCallFactory = new OkHttpClient();
                    }
                }
            }
            return internalCallFactory;
        }

        public Factory(){
            this(getInternalCallFactory());
        }

        public Factory(Call.Factory client){
            this.callFactory = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new OkHttpUrlLoader(callFactory);
        }

        @Override
        public void teardown() {
            // Do nothing, this instance doesn't own the client.
        }
    }

    public OkHttpUrlLoader(Call.Factory client){
        this.callFactory = client;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        // The GlideUrl itself serves as the cache key; width, height and options do not affect the
        // fetch.
        return new ModelLoader.LoadData<>(model, new OkHttpStreamFetcher(callFactory, model));
    }

    @Override
    public boolean handles(GlideUrl model) {
        // Accepts every GlideUrl.
        return true;
    }
}
