/*
 * Keeps the last result in mData and hands it back at once on start. It then reloads when a
 * content change was flagged, when no result exists yet, or when InterestingConfigChanges reports
 * a relevant change. The observer from the optional provider is created on first start and
 * unregistered on reset. A result that is replaced, canceled, or arrives after reset goes to
 * onReleaseResources.
 */
package com.zenvetia.new_im.loader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.AsyncTaskLoader;

/**
 * An AsyncTaskLoader that keeps its result, loads again when its DataObserver reports a change
 * or the configuration changed in a way that matters (InterestingConfigChanges), and lets
 * subclasses release a result no longer delivered.
 */
public abstract class AbsSimpleLoader<D> extends AsyncTaskLoader<D> {

    private final InterestingConfigChanges mLastConfig = new InterestingConfigChanges();
    private final DataObserverProvider mObserverProvider;
    private DataObserver mObserver;
    private D mData;

    public AbsSimpleLoader(@NonNull Context context) {
        this(context, null);
    }

    public AbsSimpleLoader(@NonNull Context context, DataObserverProvider observerProvider) {
        super(context);
        mObserverProvider = observerProvider;
    }

    @Override
    public void deliverResult(D data) {
        // A result arriving after reset is not kept, so it is released at once.
        if (isReset()) {
            if (data != null) {
                onReleaseResources(data);
            }
            return;
        }
        D oldData = mData;
        mData = data;
        // Stored even while stopped, so the next onStartLoading can redeliver it without loading
        // again.
        if (isStarted()) {
            super.deliverResult(data);
        }
        // The old result is released only after the new one was handed on. It is not released when
        // the same object comes back, as on the redelivery in onStartLoading.
        if (oldData != null && oldData != data) {
            onReleaseResources(oldData);
        }
    }

    @Override
    protected void onStartLoading() {
        if (mData != null) {
            deliverResult(mData);
        }
        // The null check keeps restarts from registering a second observer; without a provider no
        // observer is made.
        if (mObserver == null && mObserverProvider != null) {
            mObserver = mObserverProvider.generate(this);
            mObserver.register(getContext());
        }
        // Evaluated on every start, before the condition below, so the stored configuration stays
        // current even when a load is forced for another reason.
        boolean configChange = mLastConfig.applyNewConfig(getContext().getResources());
        if (takeContentChanged() || mData == null || configChange) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(D data) {
        super.onCanceled(data);
        if (data != null) {
            onReleaseResources(data);
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Stops any running load before the data and observer are released.
        onStopLoading();
        if (mData != null) {
            onReleaseResources(mData);
            mData = null;
        }
        if (mObserver != null) {
            mObserver.unregister(getContext());
            mObserver = null;
        }
    }

    /** Releases what a result holds once it is no longer delivered. */
    protected void onReleaseResources(D data) {
    }
}
