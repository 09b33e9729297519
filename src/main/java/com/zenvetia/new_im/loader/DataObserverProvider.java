/*
 * Factory contract that builds a non-null DataObserver for a given loader.
 */
package com.zenvetia.new_im.loader;

import android.support.annotation.NonNull;
import android.support.v4.content.Loader;

public interface DataObserverProvider {
    @NonNull
    DataObserver generate(Loader loader);
}
