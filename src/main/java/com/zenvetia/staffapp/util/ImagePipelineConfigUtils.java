/*
 * Builds a Fresco image pipeline configuration that fetches over OkHttp and decodes bitmaps as
 * RGB_565. The bitmap memory cache is capped at a quarter of the heap limit, and there are two
 * disk caches: one for small images in the app cache directory and a main one under the external
 * storage root. Both trim registries are no-op, so system trim signals are never relayed to these
 * caches.
 */
package com.zenvetia.staffapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.disk.NoOpDiskTrimmableRegistry;
import com.facebook.common.internal.Supplier;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.imagepipeline.backends.okhttp.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.decoder.SimpleProgressiveJpegConfig;
import com.squareup.okhttp.OkHttpClient;

public class ImagePipelineConfigUtils {

    /**
     * Evaluated once when the class loads; Runtime.maxMemory() is the heap limit, narrowed here to
     * an int.
     */
    private static final int MAX_MEMORY = (int) (Runtime.getRuntime().maxMemory());
    private static final int MEMORY_CACHE_SIZE = MAX_MEMORY/4;
    public static ImagePipelineConfig createImagePipelineConfig(Context context){

        // In Fresco's argument order: total cache size, entry count, eviction-queue size,
        // eviction-queue entry count and largest single entry. Only the two sizes are bounded,
        // both to a quarter of the heap limit.
        final MemoryCacheParams memoryCacheParams = new MemoryCacheParams(MEMORY_CACHE_SIZE,
                Integer.MAX_VALUE, MEMORY_CACHE_SIZE, Integer.MAX_VALUE,
                Integer.MAX_VALUE);
        // Hands back the same params object on every get().
        Supplier<MemoryCacheParams> supplier = new Supplier<MemoryCacheParams>() {
            public MemoryCacheParams getMemoryCacheParams() {
                return memoryCacheParams;
            }

            @Override
            public MemoryCacheParams get() {
                return getMemoryCacheParams();
            }
        };


        // Each disk cache is limited to 200 MB, dropping to 60 MB on low disk space and 30 MB on
        // very low disk space.
        DiskCacheConfig diskSmallCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())
                .setBaseDirectoryName("zenvetia_small_img")
                .setMaxCacheSize(200 * 1024 * 1024)
                .setMaxCacheSizeOnLowDiskSpace(60 * 1024 * 1024)
                .setMaxCacheSizeOnVeryLowDiskSpace(30 * 1024 * 1024)
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance()).build();

        // The main cache directory is placed directly under the external storage root, not in an
        // app-specific folder.
        DiskCacheConfig diskLargeCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(Environment.getExternalStorageDirectory().getAbsoluteFile())
                .setBaseDirectoryName("zenvetia_large_img")
                .setMaxCacheSize(200 * 1024 * 1024)
                .setMaxCacheSizeOnLowDiskSpace(60 * 1024 * 1024)
                .setMaxCacheSizeOnVeryLowDiskSpace(30 * 1024 * 1024)
                .setDiskTrimmableRegistry(NoOpDiskTrimmableRegistry.getInstance()).build();

        // RGB_565 uses two bytes per pixel instead of four and drops alpha. Resize and rotate is
        // also enabled for network images, so they can be downscaled at decode time.
        return OkHttpImagePipelineConfigFactory.newBuilder(context, new OkHttpClient())
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setBitmapMemoryCacheParamsSupplier(supplier)
                .setSmallImageDiskCacheConfig(diskSmallCacheConfig)
                .setMainDiskCacheConfig(diskLargeCacheConfig)
                .setMemoryTrimmableRegistry(NoOpMemoryTrimmableRegistry.getInstance())
                .setProgressiveJpegConfig(new SimpleProgressiveJpegConfig())
                .setResizeAndRotateEnabledForNetwork(true).build();
    }
}
