// A stand-in for the BaiJia live SDK's room-server connection, not the SDK itself: the signals a
// room receives, as subjects a context feeds.
package com.baijiahulian.livecore.network;

import com.baijiahulian.livecore.models.LPMediaModel;
import com.baijiahulian.livecore.models.LPMessageModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomClassEndModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomClassStartModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomCodeOnlyModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomGiftReceiveModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomLoginConflictModel;

import rx.subjects.PublishSubject;

public class LPRoomServer {
    private final PublishSubject<LPMediaModel> media = PublishSubject.create();
    private final PublishSubject<LPResRoomGiftReceiveModel> gift = PublishSubject.create();
    private final PublishSubject<LPResRoomCodeOnlyModel> callService = PublishSubject.create();
    private final PublishSubject<LPResRoomClassStartModel> classStart = PublishSubject.create();
    private final PublishSubject<LPResRoomClassEndModel> classEnd = PublishSubject.create();
    private final PublishSubject<LPResRoomLoginConflictModel> loginConflict = PublishSubject.create();
    private final PublishSubject<LPMessageModel> receiveMessage = PublishSubject.create();
    private final PublishSubject<Void> messageClear = PublishSubject.create();

    public PublishSubject<LPMediaModel> getObservableOfMedia() {
        return media;
    }

    public PublishSubject<LPResRoomGiftReceiveModel> getObservableOfGiftReceive() {
        return gift;
    }

    public PublishSubject<LPResRoomCodeOnlyModel> getObservableOfCallService() {
        return callService;
    }

    public PublishSubject<LPResRoomClassStartModel> getObservableOfClassStart() {
        return classStart;
    }

    public PublishSubject<LPResRoomClassEndModel> getObservableOfClassEnd() {
        return classEnd;
    }

    public PublishSubject<LPResRoomLoginConflictModel> getObservableOfLoginConfict() {
        return loginConflict;
    }

    public PublishSubject<LPMessageModel> getObservableOfReceiveMessage() {
        return receiveMessage;
    }

    public PublishSubject<Void> getObservableOfMessageClear() {
        return messageClear;
    }
}
