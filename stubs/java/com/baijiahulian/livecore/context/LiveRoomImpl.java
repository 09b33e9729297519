// A stand-in for the BaiJia live SDK's live room, not the SDK itself (the room server is not
// reached): the signed-in user's room, whose chat the room server relays back.
package com.baijiahulian.livecore.context;

import android.content.Context;

import com.baijiahulian.livecore.listener.OnRollCallListener;
import com.baijiahulian.livecore.manager.LPNotificationManager;
import com.baijiahulian.livecore.models.LPKVModel;
import com.baijiahulian.livecore.models.LPUserModel;
import com.baijiahulian.livecore.models.imodels.IForbidChatModel;
import com.baijiahulian.livecore.models.imodels.IFreeCallResultModel;
import com.baijiahulian.livecore.models.imodels.IGiftModel;
import com.baijiahulian.livecore.models.imodels.ILoginConflictModel;
import com.baijiahulian.livecore.models.imodels.IUserInModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiahulian.livecore.network.LPRoomServer;
import com.baijiahulian.livecore.viewmodels.ChatVM;
import com.baijiahulian.livecore.viewmodels.DocListVM;
import com.baijiahulian.livecore.viewmodels.OnlineUserVM;
import com.baijiahulian.livecore.viewmodels.PPTVM;
import com.baijiahulian.livecore.viewmodels.ShapeVM;
import com.baijiahulian.livecore.viewmodels.SpeakQueueVM;
import com.baijiahulian.livecore.viewmodels.SurveyVM;
import com.baijiahulian.livecore.viewmodels.impl.LPChatViewModel;
import com.baijiahulian.livecore.viewmodels.impl.LPDocListViewModel;
import com.baijiahulian.livecore.viewmodels.impl.LPGlobalViewModel;
import com.baijiahulian.livecore.viewmodels.impl.LPOnlineUsersViewModel;
import com.baijiahulian.livecore.viewmodels.impl.LPPPTViewModel;
import com.baijiahulian.livecore.viewmodels.impl.LPShapeViewModel;
import com.baijiahulian.livecore.viewmodels.impl.LPSpeakQueueViewModel;
import com.baijiahulian.livecore.wrapper.LPPlayer;
import com.baijiahulian.livecore.wrapper.LPRecorder;
import com.baijiahulian.livecore.wrapper.impl.LPPlayerImpl;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;

public class LiveRoomImpl implements LiveRoom, LPSDKContext {
    private final Context context;
    private final long roomId;
    private final LPUserModel currentUser;
    private final LPRoomServer roomServer = new LPRoomServer();
    private final LPGlobalViewModel globalVM = new LPGlobalViewModel();
    private final LPNotificationManager notificationManager = new LPNotificationManager();
    private final LPPlayer player = new LPPlayerImpl();
    private final BehaviorSubject<String> announcement = BehaviorSubject.create("");
    private OnLiveRoomListener liveRoomListener;
    private ChatVM chatVM;
    private DocListVM docListVM;
    private OnlineUserVM onlineUserVM;
    private SpeakQueueVM speakQueueVM;

    public LiveRoomImpl(Context context, long roomId, LPUserModel currentUser) {
        this.context = context;
        this.roomId = roomId;
        this.currentUser = currentUser;
    }

    public long getRoomId() {
        return roomId;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public LPRoomServer getRoomServer() {
        return roomServer;
    }

    @Override
    public LPGlobalViewModel getGlobalVM() {
        return globalVM;
    }

    @Override
    public void setErrorListener(OnLiveRoomListener listener) {
        this.liveRoomListener = listener;
    }

    @Override
    public void onDestroy() {
        liveRoomListener = null;
    }

    @Override
    public void setOnLiveRoomListener(OnLiveRoomListener listener) {
        this.liveRoomListener = listener;
    }

    @Override
    public void setOnRollCallListener(OnRollCallListener rollCallListener) {
    }

    @Override
    public LPRecorder getRecorder() {
        return null;
    }

    @Override
    public LPPlayer getPlayer() {
        return player;
    }

    @Override
    public boolean isLiveRoom() {
        return true;
    }

    @Override
    public IUserModel getCurrentUser() {
        return currentUser;
    }

    @Override
    public IUserModel getTeacherUser() {
        return null;
    }

    @Override
    public ChatVM getChatVM() {
        if (chatVM == null) chatVM = new LPChatViewModel(this);
        return chatVM;
    }

    @Override
    public DocListVM getDocListVM() {
        if (docListVM == null) docListVM = new LPDocListViewModel(this);
        return docListVM;
    }

    @Override
    public OnlineUserVM getOnlineUserVM() {
        if (onlineUserVM == null) onlineUserVM = new LPOnlineUsersViewModel(this, globalVM, getSpeakQueueVM());
        return onlineUserVM;
    }

    @Override
    public LPNotificationManager getNotificationManager() {
        return notificationManager;
    }

    @Override
    public SpeakQueueVM getSpeakQueueVM() {
        if (speakQueueVM == null) speakQueueVM = new LPSpeakQueueViewModel(this);
        return speakQueueVM;
    }

    @Override
    public PPTVM newPPTVM(PPTVM.LPPPTFragmentInterface fragmentInterface) {
        return new LPPPTViewModel(fragmentInterface, this, getDocListVM());
    }

    @Override
    public ShapeVM newShapeVM(ShapeVM.LPShapeReceiverListener shapeReceiverListener) {
        return new LPShapeViewModel(this, getDocListVM(), shapeReceiverListener);
    }

    @Override
    public SurveyVM getSurveyVM() {
        return null;
    }

    @Override
    public void quitRoom() {
        if (chatVM != null) chatVM.destroy();
        if (docListVM != null) docListVM.destroy();
        if (onlineUserVM != null) onlineUserVM.destroy();
        onDestroy();
    }

    @Override
    public Observable<IGiftModel> getObservableOfGift() {
        return roomServer.getObservableOfGiftReceive().map(new Func1<Object, IGiftModel>() {
            @Override
            public IGiftModel call(Object o) {
                return (IGiftModel) o;
            }
        });
    }

    @Override
    public Observable<IFreeCallResultModel> requestFreeCall() {
        return roomServer.getObservableOfCallService().map(new Func1<Object, IFreeCallResultModel>() {
            @Override
            public IFreeCallResultModel call(Object o) {
                return (IFreeCallResultModel) o;
            }
        });
    }

    @Override
    public Observable<IUserInModel> getObservableOfUserIn() {
        return globalVM.getPublishSubjectUserIn().map(new Func1<LPResRoomUserInModel, IUserInModel>() {
            @Override
            public IUserInModel call(LPResRoomUserInModel m) {
                return m;
            }
        });
    }

    @Override
    public Observable<String> getObservableOfUserOut() {
        return globalVM.getPublishSubjectUserOut().map(new Func1<LPResRoomUserOutModel, String>() {
            @Override
            public String call(LPResRoomUserOutModel m) {
                return m.userId;
            }
        });
    }

    @Override
    public Observable<Integer> getObservableOfUserNumberChange() {
        return globalVM.getPublishSubjectUserCount();
    }

    @Override
    public Observable<String> getObservableOfAnnouncementChange() {
        return announcement;
    }

    @Override
    public Observable<Void> getObservableOfClassStart() {
        return roomServer.getObservableOfClassStart().map(new Func1<Object, Void>() {
            @Override
            public Void call(Object o) {
                return null;
            }
        });
    }

    @Override
    public Observable<Void> getObservableOfClassEnd() {
        return roomServer.getObservableOfClassEnd().map(new Func1<Object, Void>() {
            @Override
            public Void call(Object o) {
                return null;
            }
        });
    }

    @Override
    public Observable<ILoginConflictModel> getObservableOfLoginConflict() {
        return roomServer.getObservableOfLoginConfict().map(new Func1<Object, ILoginConflictModel>() {
            @Override
            public ILoginConflictModel call(Object o) {
                return (ILoginConflictModel) o;
            }
        });
    }

    @Override
    public Observable<Boolean> getObservableOfCloudRecordStatus() {
        return globalVM.getObservableOfCloudRecordStatus();
    }

    @Override
    public Observable<Boolean> getObservableOfForbidAllChatStatus() {
        return globalVM.getObservableOfForbidAllChatStatus();
    }

    @Override
    public void changeRoomAnnouncement(String text) {
        announcement.onNext(text);
    }

    @Override
    public void requestCloudRecord(boolean record) {
        globalVM.getObservableOfCloudRecordStatus().onNext(record);
    }

    @Override
    public void requestAnnouncement(Subscriber<String> requestSubscriber) {
        announcement.first().subscribe(requestSubscriber);
    }

    @Override
    public void requestClassStart() {
    }

    @Override
    public void requestClassEnd() {
    }

    @Override
    public void requestForbidAllChat(boolean forbid) {
        globalVM.getObservableOfForbidAllChatStatus().onNext(forbid);
    }

    @Override
    public void sendGift(float price, int amount) {
    }

    @Override
    public void forbidChat(IUserModel userModel, long endTime) {
    }

    @Override
    public Observable<IForbidChatModel> getObservableOfForbidChat() {
        return globalVM.getPublishSubjectForbidChatUser().map(new Func1<Object, IForbidChatModel>() {
            @Override
            public IForbidChatModel call(Object o) {
                return (IForbidChatModel) o;
            }
        });
    }

    @Override
    public Observable<Boolean> getObservableOfIsSelfChatForbid() {
        return globalVM.getPublishSubjectForbidChatSelf();
    }

    @Override
    public Observable<LPKVModel> getObservableOfBroadcast() {
        return globalVM.getPublishSubjectForBroadcastRev();
    }
}
