/*
 * Runs a DispatchRunnable through a BJAsyncTask. The task's background hook calls runInBackground
 * and returns the same object, and its post-execute hook passes that object to runInMain, so
 * runInMain runs after runInBackground returns.
 */
package com.baijiahulian.player.utils;

/**
 * 在后台线程执行任务，完成后回到主线程
 */
public class DispatchAsync {

    public static void dispatchAsync(final DispatchRunnable dispatchRunnable) {
        // Each call creates a new task, so calls are independent and each one runs its runnable
        // once.
        new DispatchAsyncTask().execute(dispatchRunnable);
    }

    private final static class DispatchAsyncTask extends BJAsyncTask<DispatchRunnable, Void, DispatchRunnable> {

        @Override
        protected DispatchRunnable doInBackground(DispatchRunnable... params) {
            return runTaskInBackground(params);
        }

        protected DispatchRunnable runTaskInBackground(DispatchRunnable... params) {
            DispatchRunnable dispatchRunnable = null;
            // With no argument the result is null, and runTaskOnMain then skips runInMain.
            if (params != null && params.length != 0) {
                dispatchRunnable = params[0];
                dispatchRunnable.runInBackground();
            }
            return dispatchRunnable;
        }

        @Override
        protected void onPostExecute(DispatchRunnable dispatchRunnable) {
            runTaskOnMain(dispatchRunnable);
        }

        protected void runTaskOnMain(DispatchRunnable dispatchRunnable) {
            if (dispatchRunnable != null) {
                dispatchRunnable.runInMain();
            }
        }
    }

    public interface DispatchRunnable {
        void runInBackground();

        void runInMain();
    }

    /**
     * Base for callers that only need runInMain, since its background step does nothing.
     */
    public static abstract class SimpleDispatchRunnable implements DispatchRunnable {

        @Override
        public void runInBackground() {

        }
    }
}
