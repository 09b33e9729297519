// A stand-in for the BaiJia playback SDK's async helper, not the SDK itself: runs a task's
// background step on a worker thread, then its post step on the main thread.
package com.ixtavan.player.playback.dataloader;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DispatchAsync {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface AsyncTask2 {
        void doInBackground();

        void onPostExecute();
    }

    public static abstract class AsyncTaskWithState implements AsyncTask2 {
    }

    public static void dispatchAsync(final AsyncTask2 task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.doInBackground();
                } finally {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onPostExecute();
                        }
                    });
                }
            }
        });
    }
}
