package com.zenvetia.core.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Actions are registered under an id together with a callback, then started by id with a bundle of
 * arguments.
 */
public interface ActionContract {

  <R> void registerAction(int actionId, @NonNull Action<R> action);

  <R> void registerActionCallback(int actionId, ActionCallback<R> callback);

  /**
   * @return a holder to cancel the running action, or null when no action is registered under the
   * id
   */
  ActionHolder startAction(int actionId, Bundle args);

  /**
   * Runs an action once, without registering it.
   */
  <R> ActionHolder startActionDirectly(Bundle args, @NonNull Action<R> action,
      ActionCallback<R> callback);

  /**
   * A unit of work; execute runs off the main thread.
   */
  interface Action<R> {
    R execute(Bundle args) throws Throwable;
  }

  /**
   * Receives an action's progress on the main thread.
   */
  interface ActionCallback<R> {
    void onActionStart(int actionId, Bundle args);

    void onActionFinish(int actionId, Bundle args, R result);

    void onActionFailed(int actionId, Bundle args, Throwable reason);

    void onActionCancel(int actionId, Bundle args);
  }

  interface ActionHolder {
    void cancel();
  }
}
