/*
 * Presenter contract: onAttach hands over the view, onDetach ends that binding.
 */
package com.zenvetia.core.ui.base;

public interface MvpPresenter<V extends MvpView> {

    void onAttach(V mvpView);

    void onDetach();
}
