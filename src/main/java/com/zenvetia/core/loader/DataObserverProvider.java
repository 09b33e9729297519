package com.zenvetia.core.loader;

import android.support.annotation.NonNull;
import android.support.v4.content.Loader;

/**
 * Makes one observer for the given loader.
 */
public interface DataObserverProvider {
  @NonNull
  DataObserver generate(Loader loader);
}
