package com.zenvetia.core.loader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.AsyncTaskLoader;

/**
 * An AsyncTaskLoader that caches its result, reloads when its optional DataObserver reports a
 * change, and lets subclasses release a result it no longer holds.
 */
public abstract class AbsSimpleLoader<D> extends AsyncTaskLoader<D> {

  private D mData;
  private DataObserverProvider mObserverProvider;
  private DataObserver mObserver;

  public AbsSimpleLoader(@NonNull Context context) {
    super(context);
  }

  public AbsSimpleLoader(@NonNull Context context, DataObserverProvider observerProvider) {
    super(context);
    mObserverProvider = observerProvider;
  }

  @Override
  public void deliverResult(D data) {
    if (isReset()) {
      if (data != null) {
        onReleaseResources(data);
      }
      return;
    }
    D oldData = mData;
    mData = data;
    if (isStarted()) {
      super.deliverResult(data);
    }
    if (oldData != null && oldData != data) {
      onReleaseResources(oldData);
    }
  }

  @Override
  protected void onStartLoading() {
    if (mData != null) {
      deliverResult(mData);
    }
    if (mObserver == null && mObserverProvider != null) {
      mObserver = mObserverProvider.generate(this);
      mObserver.register(getContext());
    }
    if (takeContentChanged() || mData == null) {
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

  /**
   * Releases what a result holds once it is no longer delivered; nothing by default.
   */
  protected void onReleaseResources(D data) {
  }
}
