/*
 * ARouter provider contract for starting a course download service for one DownloadIndexEntity,
 * optionally in a paused state.
 */
package com.zenvetia.router.course;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface CourseDownloadService extends IProvider {

    void startDownloadService(Context context, DownloadIndexEntity indexEntity);

    /**
     * 启动下载service，可暂停下载
     * @param isStop 是否暂停下载
     */
    void startDownloadServiceWithStop(Context context, DownloadIndexEntity indexEntity, boolean isStop);
}
