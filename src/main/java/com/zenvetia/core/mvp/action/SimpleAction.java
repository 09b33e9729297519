/*
 * Marker action type that SimpleActionHandler executes on the RxJava io scheduler.
 */
package com.zenvetia.core.mvp.action;

import com.zenvetia.core.mvp.ActionContract;

public interface SimpleAction<R> extends ActionContract.Action<R> {
}
