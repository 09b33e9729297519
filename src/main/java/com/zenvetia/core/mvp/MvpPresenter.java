package com.zenvetia.core.mvp;

/**
 * A presenter bound to one view at a time.
 */
public interface MvpPresenter<V extends MvpView> {

  void onAttach(V mvpView);

  void onDetach();

  V getMvpView();
}
