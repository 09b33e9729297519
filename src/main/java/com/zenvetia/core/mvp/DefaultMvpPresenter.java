package com.zenvetia.core.mvp;

import android.support.annotation.CallSuper;

/**
 * Holds the attached view; subclasses hook in through onAttachSub.
 */
public class DefaultMvpPresenter<V extends MvpView> implements MvpPresenter<V> {

  private V mMvpView;

  @CallSuper
  @Override
  public void onAttach(V mvpView) {
    mMvpView = mvpView;
    onAttachSub(mvpView);
  }

  /**
   * Called at the end of onAttach, with the view already attached.
   */
  protected void onAttachSub(V mvpView) {
  }

  @CallSuper
  @Override
  public void onDetach() {
    mMvpView = null;
  }

  @Override
  public V getMvpView() {
    return mMvpView;
  }

  public boolean isViewAttached() {
    return mMvpView != null;
  }
}
