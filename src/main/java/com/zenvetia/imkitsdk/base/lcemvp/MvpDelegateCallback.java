package com.zenvetia.imkitsdk.base.lcemvp;

import android.support.annotation.NonNull;

import com.zenvetia.core.ui.base.MvpPresenter;
import com.zenvetia.core.ui.base.MvpView;

/**
 * What a screen of the mvp base classes gives them: its presenter (made once by createPresenter)
 * and itself as the view.
 */
public interface MvpDelegateCallback<V extends MvpView, P extends MvpPresenter<V>> {

    @NonNull
    P createPresenter();

    @NonNull
    P getPresenter();

    void setPresenter(@NonNull P presenter);

    @NonNull
    V getMvpView();
}
