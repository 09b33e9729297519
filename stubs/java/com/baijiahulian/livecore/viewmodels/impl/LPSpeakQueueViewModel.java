// A stand-in for the BaiJia live SDK's speak-queue view model, not the SDK itself: keeps the users
// whose media the room server announced and answers the active-users request with them.
package com.baijiahulian.livecore.viewmodels.impl;

import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.models.LPMediaModel;
import com.baijiahulian.livecore.models.imodels.IMediaModel;
import com.baijiahulian.livecore.viewmodels.SpeakQueueVM;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.observables.ConnectableObservable;
import rx.subjects.PublishSubject;

public class LPSpeakQueueViewModel implements SpeakQueueVM {
    private final Map<String, IMediaModel> activeUsers = new LinkedHashMap<>();
    private final PublishSubject<List<IMediaModel>> activeUsersSubject = PublishSubject.create();
    private final PublishSubject<IMediaModel> mediaNew = PublishSubject.create();
    private final PublishSubject<IMediaModel> mediaChange = PublishSubject.create();
    private final ConnectableObservable<List<IMediaModel>> activeUsersObservable = activeUsersSubject.publish();

    public LPSpeakQueueViewModel(LPSDKContext sdkContext) {
        sdkContext.getRoomServer().getObservableOfMedia().subscribe(new Action1<LPMediaModel>() {
            @Override
            public void call(LPMediaModel media) {
                String userId = media.getUser() == null ? null : media.getUser().getUserId();
                boolean known = activeUsers.containsKey(userId);
                if (media.isVideoOn() || media.isAudioOn()) {
                    activeUsers.put(userId, media);
                } else {
                    activeUsers.remove(userId);
                }
                if (known) {
                    mediaChange.onNext(media);
                } else {
                    mediaNew.onNext(media);
                }
            }
        });
    }

    @Override
    public ConnectableObservable<List<IMediaModel>> getObservableOfActiveUsers() {
        return activeUsersObservable;
    }

    @Override
    public void requestActiveUsers() {
        activeUsersSubject.onNext(new ArrayList<>(activeUsers.values()));
    }

    @Override
    public Observable<IMediaModel> getObservableOfMediaNew() {
        return mediaNew;
    }

    @Override
    public Observable<IMediaModel> getObservableOfMediaChange() {
        return mediaChange;
    }
}
