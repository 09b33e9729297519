/*
 * Runs LoadAction instances through the support LoaderManager of an activity or fragment, using
 * the action id as the loader id. handle reports the start, then creates or restarts a loader
 * whose LoaderCallback builds an InnerLoader. The InnerLoader executes the action in the
 * background and stores either its result or the thrown error in a ResultWrapper. onLoadFinished
 * unwraps that wrapper into a finish or failure callback. The returned holder cancels whatever
 * loader holds that id at the moment cancel is called.
 */
package com.zenvetia.core.mvp.handler;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatActivity;

import com.zenvetia.core.loader.AbsSimpleLoader;
import com.zenvetia.core.loader.DataObserver;
import com.zenvetia.core.loader.DataObserverProvider;
import com.zenvetia.core.loader.DefaultDataBaseObserver;
import com.zenvetia.core.mvp.ActionContract;
import com.zenvetia.core.mvp.ActionHandler;
import com.zenvetia.core.mvp.action.LoadAction;
import com.zenvetia.core.util.ObjectsUtil;

import java.io.Closeable;
import java.io.IOException;
import java.util.Set;

/**
 * 基于 {@link android.support.v4.content.Loader} 的ActionHandler
 */
public class LoadActionHandler<R> implements ActionHandler<R, LoadAction<R>> {

    /**
     * Set once in a constructor; every loader this handler starts goes through this manager.
     */
    private LoaderManager mLoaderManager;
    private Context mContext;

    /**
     * Keeps the application context rather than the activity, so created loaders do not hold the
     * activity itself.
     */
    public LoadActionHandler(@NonNull AppCompatActivity activity) {
        this.mContext = activity.getApplicationContext();
        this.mLoaderManager = activity.getSupportLoaderManager();
    }

    /**
     * The context is only used for its application context, while loaders follow the fragment's
     * LoaderManager.
     */
    public LoadActionHandler(@NonNull Context context, @NonNull Fragment fragment) {
        this.mContext = context.getApplicationContext();
        this.mLoaderManager = fragment.getLoaderManager();
    }


    /**
     * onActionStart fires synchronously before any loader work. If a loader already exists for the
     * id, it is restarted with the new args and callback instead of being reused. For example, a
     * second call with id 5 and different args runs the action again rather than redelivering the
     * first result. A null callback just suppresses all notifications.
     */
    @Override
    public ActionContract.ActionHolder handle(final int actionId, final Bundle args, @NonNull LoadAction<R> action, final ActionContract.ActionCallback<R> cb) {
        if (null != cb) {
            cb.onActionStart(actionId, args);
        }

        Loader loader = mLoaderManager.getLoader(actionId);
        if (null == loader) {
            mLoaderManager.initLoader(actionId, args, new LoaderCallback<R>(mContext, args, action, cb));
        } else {
            mLoaderManager.restartLoader(actionId, args, new LoaderCallback<R>(mContext, args, action, cb));
        }

        return new ActionContract.ActionHolder() {
            @Override
            public void cancel() {
                // Looked up at cancel time, so this may act on a loader started by a later handle
                // call with the same id.
                Loader loader = mLoaderManager.getLoader(actionId);
                if (null != loader) {
                    // onActionCancel is reported only when cancelLoad returns true, meaning a load
                    // was actually cancelled; otherwise nothing is sent.
                    if (loader.cancelLoad() && cb != null) {
                        cb.onActionCancel(actionId, args);
                    }
                }
            }
        };
    }

    /**
     * Never lets the action's exception escape the background thread; success and failure both
     * arrive as a ResultWrapper.
     */
    private static class InnerLoader<R> extends AbsSimpleLoader<ResultWrapper<R>> {

        private final LoadAction<R> loadAction;

        private final Bundle args;

        /**
         * Each loader gets its own DefaultDataBaseObserver over the same URI set.
         */
        private static DataObserverProvider getDataObserverProvider(final Set<Uri> observedDataUris) {
            return new DataObserverProvider() {
                @NonNull
                @Override
                public DataObserver generate(Loader loader) {
                    return new DefaultDataBaseObserver(loader, observedDataUris);
                }
            };
        }

        /**
         * Chosen when the action reports observer URIs; the observer provider is passed to the
         * base loader.
         */
        InnerLoader(@NonNull Context context, Bundle args, @NonNull LoadAction<R> action, @NonNull Set<Uri> set) {
            super(context, getDataObserverProvider(set));
            this.loadAction = ObjectsUtil.requireNonNull(action);
            this.args = args;
        }

        /**
         * Chosen when the action's URI set is null, so no observer provider is passed.
         */
        InnerLoader(@NonNull Context context, Bundle args, @NonNull LoadAction<R> action) {
            super(context);
            this.loadAction = ObjectsUtil.requireNonNull(action);
            this.args = args;
        }


        /**
         * Catches Throwable, including Errors, so a failing action yields a wrapper with throwable
         * set and data left null.
         */
        @Override
        public ResultWrapper<R> loadInBackground() {
            ResultWrapper<R> data = new ResultWrapper<>();
            try {
                data.data = loadAction.execute(args);
            } catch (Throwable throwable) {
                data.throwable = throwable;
            }

            return data;
        }

        /**
         * A Closeable result is closed when the loader releases it; null wrappers and null results
         * are skipped, and an IOException from close is only printed.
         */
        @Override
        protected void onReleaseResources(ResultWrapper<R> data) {

            if (data != null && data.data != null) {
                try {
                    if (data.data instanceof Closeable) {
                        ((Closeable) data.data).close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * After loadInBackground at most one field is non-null; a successful action that returns null
     * leaves both null.
     */
    private static class ResultWrapper<R> {
        R data;
        Throwable throwable;
    }

    /**
     * Holds the args and callback of one handle call; each handle call creates a fresh instance.
     */
    private static class LoaderCallback<R> implements LoaderManager.LoaderCallbacks<ResultWrapper<R>> {
        Context context;
        Bundle args;
        LoadAction<R> loadAction;
        ActionContract.ActionCallback<R> rc;

        LoaderCallback(@NonNull Context context, Bundle args, @NonNull LoadAction<R> action, ActionContract.ActionCallback<R> rc) {
            this.context = ObjectsUtil.requireNonNull(context.getApplicationContext());
            this.args = args;
            this.loadAction = ObjectsUtil.requireNonNull(action);
            this.rc = rc;
        }

        @NonNull
        @Override
        public InnerLoader<R> onCreateLoader(int id, @Nullable Bundle args) {
            // The URIs are read once, when the loader is created, not on every load.
            Set<Uri> observerUris = loadAction.getObserverUris();
            if (null != observerUris) {
                return new InnerLoader<>(context, args, loadAction, observerUris);
            }
            return new InnerLoader<>(context, args, loadAction);
        }

        @Override
        public void onLoadFinished(@NonNull Loader<ResultWrapper<R>> loader, ResultWrapper<R> data) {
            // The action id is recovered from the loader id. A set throwable takes precedence;
            // otherwise the result is reported as finished even when it is null.
            int actId = loader.getId();
            if (null != rc) {
                if (data.throwable != null) {
                    rc.onActionFailed(actId, args, data.throwable);
                } else {
                    rc.onActionFinish(actId, args, data.data);
                }
            }
        }

        /**
         * Nothing to clear here, because neither the callback nor the loader keeps a reference to
         * delivered data beyond the ResultWrapper.
         */
        @Override
        public void onLoaderReset(@NonNull Loader<ResultWrapper<R>> loader) {

        }
    }
}
