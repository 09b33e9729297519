/*
 * Action type for LoadActionHandler; a non-null URI set is handed to a data observer.
 */
package com.zenvetia.core.mvp.action;

import android.net.Uri;

import com.zenvetia.core.mvp.ActionContract;

import java.util.Set;

public interface LoadAction <R> extends ActionContract.Action<R>{
    Set<Uri> getObserverUris();
}
