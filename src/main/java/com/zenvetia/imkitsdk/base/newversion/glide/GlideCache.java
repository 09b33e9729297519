/*
 * Registers a Glide module that swaps the loader for GlideUrl models, so network images are
 * fetched through an OkHttp client that carries ProgressInterceptor.
 */
package com.zenvetia.imkitsdk.base.newversion.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;
import com.zenvetia.core.image.newversion.glide.ProgressInterceptor;

/**
 * @description  Glide 模块，网络图片改用带进度拦截器的 OkHttp 加载
 */

public class GlideCache extends AppGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        super.registerComponents(context, glide, registry);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new ProgressInterceptor());

        OkHttpClient client = builder.build();
        OkHttpUrlLoader.Factory factory =
                new OkHttpUrlLoader.Factory(client);

        // Using replace rather than append removes Glide's existing GlideUrl-to-InputStream
        // loaders, so every URL load goes through this client.
        registry.replace(GlideUrl.class, InputStream.class, factory);
    }
}
