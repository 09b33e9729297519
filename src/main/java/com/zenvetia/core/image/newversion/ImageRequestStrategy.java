package com.zenvetia.core.image.newversion;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * 图片加载实现策略
 * 可通过实现该接口完成不同框架的切换
 *
 */

public interface ImageRequestStrategy {
    /**
     * 图片加载
     *
     * @param imageView
     * @param builder
     */
    void loadImage(ImageView imageView, RequestManager manager, RequestBuilder builder);

    /**
     * 删除缓存
     */
    void deleteCache();

    /**
     * 取消请求
     *
     * @param context
     * @param view
     */
    void clear(Context context, View view);

    /**
     * 判断url是否在缓存中
     *
     * @param context
     * @param url
     * @return
     */
    boolean isUrlCached(Context context, String url);

    /**
     * 清除缓存
     *
     * @param context
     * @param url
     * @return 是否删除成功
     */
    boolean deleteUrlCache(Context context, String url);
}
