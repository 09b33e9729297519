// A stand-in for Fresco's imagepipeline-okhttp module (OkHttpImagePipelineConfigFactory), not that
// module: only the member the app calls. No registry serves the module at Fresco 1.13.0. It hands
// back Fresco's own pipeline builder, whose built-in network fetcher does the downloading; the
// OkHttp 2 client passed in is not used.
package com.facebook.imagepipeline.backends.okhttp;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.squareup.okhttp.OkHttpClient;

public class OkHttpImagePipelineConfigFactory {
    public static ImagePipelineConfig.Builder newBuilder(Context context, OkHttpClient okHttpClient) {
        return ImagePipelineConfig.newBuilder(context);
    }
}
