/*
 * Ties a presenter to the fragment's view rather than to the fragment. Each onViewCreated makes
 * and attaches a new one and onDestroyView detaches it, so a fragment whose view is rebuilt gets a
 * fresh presenter.
 */
package com.zenvetia.core.ui.mvp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zenvetia.core.ui.base.MvpPresenter;
import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.core.ui.swipeback.SwipeBackFragment;

/**
 * A fragment with a presenter: created for each view in onViewCreated and detached in
 * onDestroyView.
 */
public abstract class MvpFragment<V extends MvpView, P extends MvpPresenter<V>>
        extends SwipeBackFragment implements MvpView {

    public P presenter;

    @NonNull
    public abstract P createPresenter();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = createPresenter();
        presenter.onAttach(getMvpView());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check covers a call before onViewCreated made the presenter.
        if (presenter != null) {
            presenter.onDetach();
        }
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public V getMvpView() {
        // This cast is unchecked, so the subclass must implement V.
        return (V) this;
    }

    @NonNull
    public P getPresenter() {
        return presenter;
    }
}
