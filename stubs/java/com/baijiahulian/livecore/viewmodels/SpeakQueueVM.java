// A stand-in for the BaiJia live SDK's speak-queue view model interface, not the SDK itself.
package com.baijiahulian.livecore.viewmodels;

import com.baijiahulian.livecore.models.imodels.IMediaModel;

import java.util.List;

import rx.Observable;
import rx.observables.ConnectableObservable;

public interface SpeakQueueVM {
    ConnectableObservable<List<IMediaModel>> getObservableOfActiveUsers();

    void requestActiveUsers();

    Observable<IMediaModel> getObservableOfMediaNew();

    Observable<IMediaModel> getObservableOfMediaChange();
}
