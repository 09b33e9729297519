/*
 * Module start-up hook registered under an ARouter path. init(Context) stores the context in a
 * static field, then sets up the file downloader, turns on chat messages in the Gensee config and
 * starts the playback downloader with one download thread. The context must be stored before
 * init() runs, because each setup call reads it, and getContext returns null until then.
 */
package com.zenvetia.course.manager;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gensee.common.GenseeConfig;
import com.liulishuo.filedownloader.FileDownloader;
import com.zenvetia.router.ModuleManagerInitService;
import com.zalrerex.sdk.offline.PlaybackDownloader;

@Route(path = "/course/CourseModuleManager")
public class CourseModuleManager implements ModuleManagerInitService {
    /**
     * Static so that getContext can hand it to other classes; the lint warning about holding a
     * Context in a static field is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static String applicationId;

    @Override
    public void init(Context context) {
        initContext(context);
    }

    private void init(Context context, String applicationId) {
        this.context = context;
        this.applicationId = applicationId;
        init();
    }

    private void initContext(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        FileDownloader.init(context);
        GenseeConfig.isNeedChatMsg=true;//是否需要聊天消息
        initTalk(context);
    }

    public static Context getContext() {
        return context;
    }

    private static void initTalk(Context context) {
        PlaybackDownloader.getInstance().init(context);
        // Limits playback downloads to a single thread at a time.
        PlaybackDownloader.getInstance().setDownLoadThreadSize(1);
    }
}
