/*
 * Maps the four action callbacks onto showLoading and hideLoading of whatever view the presenter
 * holds at the moment each callback arrives.
 */
package com.zenvetia.core.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;

/**
 * Shows the presenter's view loading while an action runs; subclasses handle the results.
 */
public class ActionCallbackImpl<R> implements ActionContract.ActionCallback<R> {

  private final MvpPresenter mPresenter;

  public ActionCallbackImpl(@NonNull MvpPresenter presenter) {
    mPresenter = presenter;
  }

  public MvpPresenter getPresenter() {
    return mPresenter;
  }

  /**
   * Read anew on every callback, since the presenter may have been detached or given another view
   * while the action ran; a null view means the loading state is simply not shown.
   */
  private MvpView view() {
    return mPresenter.getMvpView();
  }

  @Override
  public void onActionStart(int actionId, Bundle args) {
    MvpView view = view();
    if (view != null) {
      view.showLoading(actionId, args);
    }
  }

  @Override
  public void onActionFinish(int actionId, Bundle args, R result) {
    MvpView view = view();
    if (view != null) {
      view.hideLoading(actionId);
    }
  }

  @Override
  public void onActionFailed(int actionId, Bundle args, Throwable reason) {
    MvpView view = view();
    if (view != null) {
      view.hideLoading(actionId);
    }
  }

  @Override
  public void onActionCancel(int actionId, Bundle args) {
    MvpView view = view();
    if (view != null) {
      view.hideLoading(actionId);
    }
  }
}
