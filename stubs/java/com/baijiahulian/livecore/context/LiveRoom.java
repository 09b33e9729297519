// A stand-in for the BaiJia live SDK's room interface, not the SDK itself: the members its rooms
// implement and the screens call.
package com.baijiahulian.livecore.context;

import com.baijiahulian.livecore.listener.OnRollCallListener;
import com.baijiahulian.livecore.manager.LPNotificationManager;
import com.baijiahulian.livecore.models.LPKVModel;
import com.baijiahulian.livecore.models.imodels.IForbidChatModel;
import com.baijiahulian.livecore.models.imodels.IFreeCallResultModel;
import com.baijiahulian.livecore.models.imodels.IGiftModel;
import com.baijiahulian.livecore.models.imodels.ILoginConflictModel;
import com.baijiahulian.livecore.models.imodels.IUserInModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;
import com.baijiahulian.livecore.viewmodels.ChatVM;
import com.baijiahulian.livecore.viewmodels.DocListVM;
import com.baijiahulian.livecore.viewmodels.OnlineUserVM;
import com.baijiahulian.livecore.viewmodels.PPTVM;
import com.baijiahulian.livecore.viewmodels.ShapeVM;
import com.baijiahulian.livecore.viewmodels.SpeakQueueVM;
import com.baijiahulian.livecore.viewmodels.SurveyVM;
import com.baijiahulian.livecore.wrapper.LPPlayer;
import com.baijiahulian.livecore.wrapper.LPRecorder;

import rx.Observable;
import rx.Subscriber;

public interface LiveRoom {
    void setOnLiveRoomListener(OnLiveRoomListener listener);

    void setOnRollCallListener(OnRollCallListener rollCallListener);

    LPRecorder getRecorder();

    LPPlayer getPlayer();

    boolean isLiveRoom();

    IUserModel getCurrentUser();

    IUserModel getTeacherUser();

    ChatVM getChatVM();

    DocListVM getDocListVM();

    OnlineUserVM getOnlineUserVM();

    LPNotificationManager getNotificationManager();

    SpeakQueueVM getSpeakQueueVM();

    PPTVM newPPTVM(PPTVM.LPPPTFragmentInterface fragmentInterface);

    ShapeVM newShapeVM(ShapeVM.LPShapeReceiverListener shapeReceiverListener);

    SurveyVM getSurveyVM();

    void quitRoom();

    Observable<IGiftModel> getObservableOfGift();

    Observable<IFreeCallResultModel> requestFreeCall();

    Observable<IUserInModel> getObservableOfUserIn();

    Observable<String> getObservableOfUserOut();

    Observable<Integer> getObservableOfUserNumberChange();

    Observable<String> getObservableOfAnnouncementChange();

    Observable<Void> getObservableOfClassStart();

    Observable<Void> getObservableOfClassEnd();

    Observable<ILoginConflictModel> getObservableOfLoginConflict();

    Observable<Boolean> getObservableOfCloudRecordStatus();

    Observable<Boolean> getObservableOfForbidAllChatStatus();

    void changeRoomAnnouncement(String announcement);

    void requestCloudRecord(boolean record);

    void requestAnnouncement(Subscriber<String> requestSubscriber);

    void requestClassStart();

    void requestClassEnd();

    void requestForbidAllChat(boolean forbid);

    void sendGift(float price, int amount);

    void forbidChat(IUserModel userModel, long endTime);

    Observable<IForbidChatModel> getObservableOfForbidChat();

    Observable<Boolean> getObservableOfIsSelfChatForbid();

    Observable<LPKVModel> getObservableOfBroadcast();
}
