/*
 * Lazily creates one shared cached thread pool and hands runnable jobs, such as image uploads, to
 * it so they run off the caller's thread.
 */
package com.zenvetia.message.im.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 介绍：图片上传管理类
 */

public class ImageUploadManager {

    /**
     * Volatile so the double-checked locking in getInstance gives other threads a fully built
     * instance.
     */
    private static volatile ImageUploadManager instance;

    private ExecutorService executor;

    private ImageUploadManager() {
        executor = Executors.newCachedThreadPool();
    }

    public static ImageUploadManager getInstance() {
        if (instance == null) {
            synchronized (ImageUploadManager.class) {
                if (instance == null) {
                    instance = new ImageUploadManager();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable command) {
        // A null command is dropped without reaching the pool.
        if (command != null) {
            executor.execute(command);
        }
    }
}
