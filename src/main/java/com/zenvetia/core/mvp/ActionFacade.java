/*
 * Stores one screen's actions and callbacks in id-keyed SparseArrays. startAction looks up both by
 * id, and startActionDirectly takes fresh negative ids. Both go through handle, which dispatches
 * on the action's class to a lazily built LoadActionHandler or SimpleActionHandler. The
 * LoadActionHandler is tied to the activity or to the fragment, whichever constructor was used.
 */
package com.zenvetia.core.mvp;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;

import com.zenvetia.core.mvp.action.LoadAction;
import com.zenvetia.core.mvp.action.SimpleAction;
import com.zenvetia.core.mvp.handler.LoadActionHandler;
import com.zenvetia.core.mvp.handler.SimpleActionHandler;

/**
 * Keeps the actions and callbacks of one screen by id and runs each with the handler of its kind:
 * loader actions through the screen's LoaderManager, simple actions on RxJava's io scheduler.
 */
public class ActionFacade implements ActionContract {

  /**
   * Ids given to actions started directly, below any id a screen registers.
   */
  private static int sDirectActionId = -1000;

  /**
   * Raw types, as actions of different result types share one array.
   */
  private final SparseArray<Action> mActions = new SparseArray<>();
  private final SparseArray<ActionCallback> mCallbacks = new SparseArray<>();

  private AppCompatActivity mActivity;
  private Context mContext;
  private Fragment mFragment;

  private LoadActionHandler mLoadActionHandler;
  private SimpleActionHandler mSimpleActionHandler;

  public ActionFacade(@NonNull AppCompatActivity activity) {
    mActivity = activity;
  }

  public ActionFacade(@NonNull Context context, @NonNull Fragment fragment) {
    mContext = context;
    mFragment = fragment;
  }

  @Override
  public <R> void registerAction(int actionId, @NonNull Action<R> action) {
    // An id used again replaces the earlier action, and the same holds for callbacks.
    mActions.put(actionId, action);
  }

  @Override
  public <R> void registerActionCallback(int actionId, ActionCallback<R> callback) {
    mCallbacks.put(actionId, callback);
  }

  @Override
  public ActionHolder startAction(int actionId, Bundle args) {
    Action action = mActions.get(actionId);
    if (action == null) {
      return null;
    }
    // The callback may be absent, in which case null reaches the handler.
    return handle(actionId, args, action, mCallbacks.get(actionId));
  }

  @Override
  public <R> ActionHolder startActionDirectly(Bundle args, @NonNull Action<R> action,
      ActionCallback<R> callback) {
    int actionId;
    // The counter is static and shared by every facade, so the lock on the class keeps two ids
    // from coinciding; the first direct action gets -1000, the next -1001.
    synchronized (ActionFacade.class) {
      actionId = sDirectActionId--;
    }
    return handle(actionId, args, action, callback);
  }

  @SuppressWarnings("unchecked")
  private ActionHolder handle(int actionId, Bundle args, Action action, ActionCallback callback) {
    // An action that is both kinds goes to the loader handler, since that check comes first.
    if (action instanceof LoadAction) {
      return loadActionHandler().handle(actionId, args, (LoadAction) action, callback);
    }
    if (action instanceof SimpleAction) {
      return simpleActionHandler().handle(actionId, args, (SimpleAction) action, callback);
    }
    throw new IllegalArgumentException("no handler for action " + action.getClass().getName());
  }

  private LoadActionHandler loadActionHandler() {
    if (mLoadActionHandler == null) {
      // Exactly one of mActivity or the context-fragment pair is set, depending on which
      // constructor ran.
      mLoadActionHandler = mActivity != null ? new LoadActionHandler(mActivity)
          : new LoadActionHandler(mContext, mFragment);
    }
    return mLoadActionHandler;
  }

  private SimpleActionHandler simpleActionHandler() {
    if (mSimpleActionHandler == null) {
      mSimpleActionHandler = new SimpleActionHandler();
    }
    return mSimpleActionHandler;
  }
}
