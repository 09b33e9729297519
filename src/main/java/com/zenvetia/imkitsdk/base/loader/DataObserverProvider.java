package com.zenvetia.imkitsdk.base.loader;

import android.support.annotation.NonNull;
import android.support.v4.content.Loader;

import com.zenvetia.new_im.loader.DataObserver;

/**
 * Makes the observer that tells a loader of changes to its data.
 */
public interface DataObserverProvider {
    @NonNull
    DataObserver createDataObserver(Loader loader);
}
