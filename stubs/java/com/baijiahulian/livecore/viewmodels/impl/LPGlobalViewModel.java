// A stand-in for the BaiJia live SDK's room-wide view model, not the SDK itself: room-wide signals
// as subjects.
package com.baijiahulian.livecore.viewmodels.impl;

import com.baijiahulian.livecore.models.LPKVModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiahulian.livecore.models.roomresponse.LPRoomForbidChatModel;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class LPGlobalViewModel {
    private final PublishSubject<LPResRoomUserInModel> userIn = PublishSubject.create();
    private final PublishSubject<LPResRoomUserOutModel> userOut = PublishSubject.create();
    private final BehaviorSubject<Integer> userCount = BehaviorSubject.create(0);
    private final BehaviorSubject<Boolean> cloudRecord = BehaviorSubject.create(false);
    private final BehaviorSubject<Boolean> forbidAllChat = BehaviorSubject.create(false);
    private final PublishSubject<LPRoomForbidChatModel> forbidChatUser = PublishSubject.create();
    private final BehaviorSubject<Boolean> forbidChatSelf = BehaviorSubject.create(false);
    private final PublishSubject<LPKVModel> broadcast = PublishSubject.create();

    public PublishSubject<LPResRoomUserInModel> getPublishSubjectUserIn() {
        return userIn;
    }

    public PublishSubject<LPResRoomUserOutModel> getPublishSubjectUserOut() {
        return userOut;
    }

    public BehaviorSubject<Integer> getPublishSubjectUserCount() {
        return userCount;
    }

    public BehaviorSubject<Boolean> getObservableOfCloudRecordStatus() {
        return cloudRecord;
    }

    public BehaviorSubject<Boolean> getObservableOfForbidAllChatStatus() {
        return forbidAllChat;
    }

    public PublishSubject<LPRoomForbidChatModel> getPublishSubjectForbidChatUser() {
        return forbidChatUser;
    }

    public BehaviorSubject<Boolean> getPublishSubjectForbidChatSelf() {
        return forbidChatSelf;
    }

    public PublishSubject<LPKVModel> getPublishSubjectForBroadcastRev() {
        return broadcast;
    }
}
