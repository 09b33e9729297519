// A stand-in for PlaybackSDKContext of the BaiJia playback SDK (not served), not that SDK's code: only the members
// its callers in this repo use, written from them.
package com.ixtavan.player.playback.mocklive;

import android.content.Context;

import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.context.OnLiveRoomListener;
import com.baijiahulian.livecore.manager.LPNotificationManager;
import com.baijiahulian.livecore.models.LPMessageModel;
import com.baijiahulian.livecore.models.LPUserModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomClassEndModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomClassStartModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiahulian.livecore.network.LPRoomServer;
import com.baijiahulian.livecore.viewmodels.impl.LPGlobalViewModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtavan.player.engine.Player;
import com.ixtavan.player.engine.message.MessageItem;

import java.util.Date;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Room context of a replay: the recorded messages the signal Player replays are handed to the room
 * server and the room-wide view model, as a live room server would deliver them.
 */
public class PlaybackSDKContext implements LPSDKContext {
    private final Context context;
    private final LPRoomServer roomServer = new LPRoomServer();
    private final LPGlobalViewModel globalVM = new LPGlobalViewModel();
    private final LPNotificationManager notificationManager = new LPNotificationManager();
    private final Gson gson = new Gson();
    private OnLiveRoomListener errorListener;
    private volatile LPUserModel teacher;
    /** Counted down once the Player has handed over the signals read as the replay opens. */
    private final CountDownLatch opened = new CountDownLatch(1);

    public PlaybackSDKContext(Context context, Player player) {
        this.context = context;
        player.setListener(new Player.Listener() {
            @Override
            public void onResponse(Player p, List<? extends MessageItem> messages) {
                for (MessageItem message : messages) {
                    dispatch(message);
                }
                opened.countDown();
            }
        });
    }

    private void dispatch(MessageItem message) {
        try {
            switch (message.getType()) {
                case "mock_clear_cache":
                    roomServer.getObservableOfMessageClear().onNext(null);
                    break;
                case "message_receive":
                    LPMessageModel chat = gson.fromJson(message.getData(), LPMessageModel.class);
                    if (chat.offset == 0) chat.offset = message.getOffset();
                    // its time is the second of the class the chat file gives it
                    chat.time = new Date(chat.offset * 1000L);
                    roomServer.getObservableOfReceiveMessage().onNext(chat);
                    break;
                case "user_in":
                    LPResRoomUserInModel in = gson.fromJson(message.getData(), LPResRoomUserInModel.class);
                    if (in.user != null && in.user.getType() == LPConstants.LPUserType.Teacher) teacher = in.user;
                    globalVM.getPublishSubjectUserIn().onNext(in);
                    break;
                case "user_out":
                    globalVM.getPublishSubjectUserOut().onNext(gson.fromJson(message.getData(), LPResRoomUserOutModel.class));
                    break;
                case "user_count_change":
                    JsonObject o = new JsonParser().parse(message.getData()).getAsJsonObject();
                    if (o.has("accumulative_count")) {
                        globalVM.getPublishSubjectUserCount().onNext(o.get("accumulative_count").getAsInt());
                    }
                    break;
                case "class_start":
                    roomServer.getObservableOfClassStart().onNext(new LPResRoomClassStartModel());
                    break;
                case "class_end":
                    roomServer.getObservableOfClassEnd().onNext(new LPResRoomClassEndModel());
                    break;
                default:
                    break;
            }
        } catch (RuntimeException e) {
            if (errorListener != null) {
                errorListener.onError(new LPError(-1, e.getMessage()));
            }
        }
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
        this.errorListener = listener;
    }

    @Override
    public IUserModel getCurrentUser() {
        return null;
    }

    @Override
    public IUserModel getTeacherUser() {
        // The teacher comes with the signals the Player reads on its own thread as the replay
        // opens; a caller right after launch waits for them (a few seconds at most).
        try {
            opened.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return teacher;
    }

    @Override
    public LPNotificationManager getNotificationManager() {
        return notificationManager;
    }

    @Override
    public void onDestroy() {
        errorListener = null;
    }
}
