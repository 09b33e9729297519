package com.zenvetia.core.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Runs one kind of action and reports to its callback.
 */
public interface ActionHandler<R, A extends ActionContract.Action<R>> {

  ActionContract.ActionHolder handle(int actionId, Bundle args, @NonNull A action,
      ActionContract.ActionCallback<R> callback);
}
