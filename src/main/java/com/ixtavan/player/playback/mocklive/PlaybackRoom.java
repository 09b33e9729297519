/*
 * Plays back a recorded class by running a fixed chain of loading tasks on an LPSDKTaskQueue and
 * then pointing the bound player view at the video. Each constructor picks the chain. Two offline
 * chains unpack or load a local package, parse chat segments and attach an offline video path. One
 * online chain fetches room data over the API, downloads the command and chat files, downloads the
 * chat batches and parses them. The tasks share the roomData field and read what earlier tasks
 * stored, so their order matters. Player view callbacks are forwarded to the Player controller so
 * the recorded room events stay in step with the video. Features that only make sense in a live
 * room return null, throw, or do nothing.
 */
package com.ixtavan.player.playback.mocklive;

import android.content.Context;

import com.ixtavan.player.engine.Player;
import com.ixtavan.player.playback.PBRoom;
import com.ixtavan.player.playback.bean.PBRoomData;
import com.ixtavan.player.playback.dataloader.ChatFileDownloadTask;
import com.ixtavan.player.playback.dataloader.ChatSegmentParseTask;
import com.ixtavan.player.playback.dataloader.DataUnpackTask;
import com.ixtavan.player.playback.dataloader.LocalDataLoader;
import com.ixtavan.player.playback.dataloader.PlaybackApiClient;
import com.baijiahulian.common.cache.disk.DiskCacheV2;
import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.livecore.context.LPConstants;
import com.baijiahulian.livecore.context.LPError;
import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.context.OnLiveRoomListener;
import com.baijiahulian.livecore.launch.LPLaunchListener;
import com.baijiahulian.livecore.listener.OnRollCallListener;
import com.baijiahulian.livecore.manager.LPNotificationManager;
import com.baijiahulian.livecore.models.LPKVModel;
import com.baijiahulian.livecore.models.LPMediaModel;
import com.baijiahulian.livecore.models.imodels.IForbidChatModel;
import com.baijiahulian.livecore.models.imodels.IFreeCallResultModel;
import com.baijiahulian.livecore.models.imodels.IGiftModel;
import com.baijiahulian.livecore.models.imodels.ILoginConflictModel;
import com.baijiahulian.livecore.models.imodels.IUserInModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomClassEndModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomClassStartModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomCodeOnlyModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomGiftReceiveModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomLoginConflictModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserInModel;
import com.baijiahulian.livecore.models.roomresponse.LPResRoomUserOutModel;
import com.baijiahulian.livecore.models.roomresponse.LPRoomForbidChatModel;
import com.baijiahulian.livecore.utils.LPSDKTaskQueue;
import com.baijiahulian.livecore.viewmodels.ChatVM;
import com.baijiahulian.livecore.viewmodels.DocListVM;
import com.baijiahulian.livecore.viewmodels.OnlineUserVM;
import com.baijiahulian.livecore.viewmodels.PPTVM;
import com.baijiahulian.livecore.viewmodels.ShapeVM;
import com.baijiahulian.livecore.viewmodels.SpeakQueueVM;
import com.baijiahulian.livecore.viewmodels.SurveyVM;
import com.baijiahulian.livecore.viewmodels.impl.LPChatViewModel;
import com.baijiahulian.livecore.viewmodels.impl.LPDocListViewModel;
import com.baijiahulian.livecore.viewmodels.impl.LPOnlineUsersViewModel;
import com.baijiahulian.livecore.viewmodels.impl.LPPPTViewModel;
import com.baijiahulian.livecore.viewmodels.impl.LPShapeViewModel;
import com.baijiahulian.livecore.wrapper.LPPlayer;
import com.baijiahulian.livecore.wrapper.LPRecorder;
import com.baijiahulian.player.BJPlayerView;
import com.baijiahulian.player.OnPlayerViewListener;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Acts as the room facade, as the error listener of its own SDK context, and as the event listener
 * of the bound player view.
 */
public class PlaybackRoom implements PBRoom, OnLiveRoomListener, OnPlayerViewListener {

    /**
     * Set true by both file-based constructors; at launch end it decides whether the view gets a
     * local path or a video id plus token.
     */
    private boolean offlinePlayback = false;
    /**
     * Mapped to a player format in bindPlayerView; the online chain also passes its type to
     * RoomDataTask.
     */
    private LPConstants.LPDeployType deployType = LPConstants.LPDeployType.Product;
    /**
     * Holds room JSON under the key "pb_" plus the room id; stays null if creation failed.
     */
    private DiskCacheV2 diskCache;
    private BJPlayerView playerView;
    /**
     * Filled in by the loading tasks; it is null until the first task that sets it has run.
     */
    private PBRoomData roomData;
    /**
     * Only the online constructor creates this; none of the tasks in the offline chains defined
     * here use it.
     */
    private PlaybackApiClient dataLoader;
    private LPSDKContext sdkContext;
    /**
     * Built once per constructor; enterRoom queues them in array order.
     */
    private LPSDKTaskQueue.TaskItem<PBRoomData>[] loadTasks;
    /**
     * Drives the recorded room events; the view callbacks below keep it aligned with video
     * position, play state and speed.
     */
    private com.ixtavan.player.engine.Player playbackController;
    private OnPlayerListener playerListener;
    private OnLiveRoomListener liveRoomListener;

    private ChatVM chatVM;
    private DocListVM docListVM;
    private OnlineUserVM onlineUserVM;

    /**
     * Offline room built from a packed data file, which is unpacked into the playback cache folder
     * that quitRoom deletes.
     */
    public PlaybackRoom(Context context, long roomId, LPConstants.LPDeployType deployType, File offlineVideoFile, File packageFile) {
        this.deployType = deployType;
        this.offlinePlayback = true;

        this.playbackController = new Player();
        this.sdkContext = new PlaybackSDKContext(context, playbackController);
        this.sdkContext.setErrorListener(this);
        try {
            // An IOException is only printed, leaving diskCache null; within this class only
            // RoomDataTask reads it.
            this.diskCache = DiskCacheV2.create(new File(context.getCacheDir(), "baijiacloud/"), 1000, 1024 * 50);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // OfflineVideoTask reads getPreviousTaskItem().getResult(), so it must follow a task whose
        // result is a PBRoomData.
        this.loadTasks = new LPSDKTaskQueue.TaskItem[]{
                new DataUnpackTask(packageFile, new File(context.getCacheDir(), "baijiacloud/playback/")),
                new ChatSegmentParseTask(playbackController),
                new OfflineVideoTask(offlineVideoFile),
        };
    }

    /**
     * Same offline flow, but the room data comes from a local package path through LocalDataLoader
     * instead of unpacking a file.
     */
    public PlaybackRoom(Context context, long roomId, LPConstants.LPDeployType deployType, File offlineVideoFile, String localPackage) {
        this.deployType = deployType;
        this.offlinePlayback = true;

        this.playbackController = new Player();
        this.sdkContext = new PlaybackSDKContext(context, playbackController);
        this.sdkContext.setErrorListener(this);
        try {
            this.diskCache = DiskCacheV2.create(new File(context.getCacheDir(), "baijiacloud/"), 1000, 1024 * 50);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.loadTasks = new LPSDKTaskQueue.TaskItem[]{
                new LocalDataLoader(localPackage),
                new ChatSegmentParseTask(playbackController),
                new OfflineVideoTask(offlineVideoFile),
        };
    }

    /**
     * Online room: data comes from the API using the given token.
     */
    public PlaybackRoom(Context context, long roomId, String sdkToken, LPConstants.LPDeployType deployType) {
        this.deployType = deployType;
        this.offlinePlayback = false;

        this.playbackController = new Player();
        this.sdkContext = new PlaybackSDKContext(context, playbackController);
        this.sdkContext.setErrorListener(this);

        // The token stays inside the client; the launch listener reads it back with getToken() for
        // setVideoId.
        this.dataLoader = new PlaybackApiClient(sdkToken);
        try {
            this.diskCache = DiskCacheV2.create(new File(context.getCacheDir(), "baijiacloud/"), 1000, 1024 * 50);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // RoomDataTask sets roomData, and the three download tasks after it dereference
        // roomData.signal, so it must run first; fromCache is false, so each launch fetches from
        // the network but still refreshes the cache.
        this.loadTasks = new LPSDKTaskQueue.TaskItem[]{
                new RoomDataTask(roomId, deployType.getType(), false),
                new CommandFileTask(),
                new ChatFileTask(),
                new ChatBatchTask(),
                new ChatSegmentParseTask(playbackController),
        };
    }

    /**
     * A null view is ignored, leaving any previous binding in place.
     */
    @Override
    public void bindPlayerView(BJPlayerView playerView) {
        if (playerView == null) return;
        this.playerView = playerView;
        // Product and any other type give 2, Beta gives 1, Test gives 0; for example a Test room
        // calls initPartner(0, 0).
        int format = 2;
        switch (this.deployType) {
            case Beta:
                format = 1;
                break;
            case Test:
                format = 0;
                break;
            default:
                break;
        }
        this.playerView.initPartner(0, format);
        // From here on, view events come back through the OnPlayerViewListener methods of this
        // class.
        this.playerView.setOnPlayerViewListener(this);
    }

    /**
     * Only starts the event controller; the video view is started through its own controls, which
     * then call onPlay.
     */
    @Override
    public void play() {
        playbackController.start();
    }

    @Override
    public void pause() {
        playbackController.pause();
    }

    @Override
    public boolean isPlaying() {
        // Reports the view's state, not the controller's, and false before binding or after
        // quitRoom.
        if (playerView == null) return false;
        return playerView.isPlaying();
    }

    @Override
    public void seekTo(int position) {
        playbackController.seekTo(position);
    }

    @Override
    public void speedUp(float speed) {
        playbackController.speedUp(speed);
    }

    @Override
    public String getAudioUrl() {
        // Null until a loading task has stored roomData.
        return roomData == null ? null : roomData.audioUrl;
    }

    @Override
    public String getVideoUrl() {
        // The path comes from the view, which only gets a source when the launch queue completes.
        if (playerView == null) return null;
        return playerView.getVideoPath();
    }

    @Override
    public String getPackageSignalFile() {
        // Null when room data is not loaded yet or has no package signal.
        if (roomData == null || roomData.packageSignal == null) return null;
        return roomData.packageSignal.packageUrl;
    }

    @Override
    public void setOnPlayerListener(OnPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public Observable<LPMediaModel> getMediaInfo() {
        // Media info is served by the room server of the playback SDK context, not by the view.
        return sdkContext.getRoomServer().getObservableOfMedia();
    }

    /**
     * Each call builds a new queue, but it reuses the same task objects held in loadTasks.
     */
    @Override
    public void enterRoom(LPLaunchListener launchListener) {
        LPSDKTaskQueue queue = new LPSDKTaskQueue(new LaunchQueueListener(launchListener));
        for (LPSDKTaskQueue.TaskItem<PBRoomData> task : loadTasks) {
            queue.addTaskItem(task);
        }
        queue.start();
    }

    @Override
    public void setOnLiveRoomListener(OnLiveRoomListener listener) {
        liveRoomListener = listener;
    }

    @Override
    public void setOnRollCallListener(OnRollCallListener rollCallListener) {
        //dummy
    }

    @Override
    public LPRecorder getRecorder() {
        // A playback room has no recorder or live player, so both getters throw instead of
        // returning null.
        throw new UnsupportedOperationException();
    }

    @Override
    public LPPlayer getPlayer() {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isLiveRoom() {
        return false;
    }

    @Override
    public IUserModel getCurrentUser() {
        return sdkContext.getCurrentUser();
    }

    @Override
    public IUserModel getTeacherUser() {
        return sdkContext.getTeacherUser();
    }

    /**
     * Created on first call and reused afterwards; quitRoom destroys it only if it was created.
     */
    @Override
    public ChatVM getChatVM() {
        if (chatVM == null) {
            chatVM = new LPChatViewModel(sdkContext);
        }
        return chatVM;
    }

    @Override
    public DocListVM getDocListVM() {
        if (docListVM == null) {
            docListVM = new LPDocListViewModel(sdkContext);
        }
        return docListVM;
    }

    @Override
    public OnlineUserVM getOnlineUserVM() {
        if (onlineUserVM == null) {
            // The speak queue argument is the null returned by getSpeakQueueVM.
            onlineUserVM = new LPOnlineUsersViewModel(sdkContext, sdkContext.getGlobalVM(), getSpeakQueueVM());
        }
        return onlineUserVM;
    }

    @Override
    public LPNotificationManager getNotificationManager() {
        return sdkContext.getNotificationManager();
    }

    @Override
    public SpeakQueueVM getSpeakQueueVM() {
        return null;
    }

    @Override
    public PPTVM newPPTVM(PPTVM.LPPPTFragmentInterface fragmentInterface) {
        // A new PPT model on every call, all sharing the single lazily created DocListVM.
        return new LPPPTViewModel(fragmentInterface, sdkContext, getDocListVM());
    }

    @Override
    public ShapeVM newShapeVM(ShapeVM.LPShapeReceiverListener shapeReceiverListener) {
        return new LPShapeViewModel(sdkContext, getDocListVM(), shapeReceiverListener);
    }

    @Override
    public SurveyVM getSurveyVM() {
        return null;
    }

    /**
     * Deletes the unpacked playback files, then destroys the view models that were created, the
     * SDK context, the controller and the view. A failed deletion is swallowed so the rest of the
     * teardown still runs.
     */
    @Override
    public void quitRoom() {
        try {
            deleteRecursively(new File(sdkContext.getContext().getCacheDir(), "baijiacloud/playback/"));
        } catch (Exception e) {
            //ignore
        }
        if (chatVM != null) {
            chatVM.destroy();
        }
        if (docListVM != null) {
            docListVM.destroy();
        }
        if (onlineUserVM != null) {
            onlineUserVM.destroy();
        }
        sdkContext.onDestroy();
        playbackController.destroy();
        if (playerView != null) {
            playerView.onDestroy();
        }
        // Cleared so isPlaying and getVideoUrl fall back to false and null after quitting.
        playerView = null;
    }

    /**
     * Depth first: children go before their parent. listFiles gives null for a plain file or a
     * missing path, so those go straight to delete, whose result is not checked.
     */
    private static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    @Override
    public Observable<IGiftModel> getObservableOfGift() {
        // The map only widens the type; the same model object is emitted. The following wrappers
        // do the same.
        return sdkContext.getRoomServer().getObservableOfGiftReceive().map(new Func1<LPResRoomGiftReceiveModel, IGiftModel>() {
            @Override
            public IGiftModel call(LPResRoomGiftReceiveModel lpResRoomGiftReceiveModel) {
                return lpResRoomGiftReceiveModel;
            }
        });
    }

    @Override
    public Observable<IFreeCallResultModel> requestFreeCall() {
        return sdkContext.getRoomServer().getObservableOfCallService().map(new Func1<LPResRoomCodeOnlyModel, IFreeCallResultModel>() {
            @Override
            public IFreeCallResultModel call(LPResRoomCodeOnlyModel lpResRoomCodeOnlyModel) {
                return lpResRoomCodeOnlyModel;
            }
        });
    }

    @Override
    public Observable<IUserInModel> getObservableOfUserIn() {
        return sdkContext.getGlobalVM().getPublishSubjectUserIn().map(new Func1<LPResRoomUserInModel, IUserInModel>() {
            @Override
            public IUserInModel call(LPResRoomUserInModel lpResRoomUserInModel) {
                return lpResRoomUserInModel;
            }
        });
    }

    @Override
    public Observable<String> getObservableOfUserOut() {
        // Only the user id of the leaving user is emitted.
        return sdkContext.getGlobalVM().getPublishSubjectUserOut().map(new Func1<LPResRoomUserOutModel, String>() {
            @Override
            public String call(LPResRoomUserOutModel lpResRoomUserOutModel) {
                return lpResRoomUserOutModel.userId;
            }
        });
    }

    @Override
    public Observable<Integer> getObservableOfUserNumberChange() {
        return sdkContext.getGlobalVM().getPublishSubjectUserCount();
    }

    @Override
    public Observable<String> getObservableOfAnnouncementChange() {
        return null;
    }

    @Override
    public Observable<Void> getObservableOfClassStart() {
        // Class start and end are mapped to null Void values, so subscribers get the signal
        // without the model.
        return sdkContext.getRoomServer().getObservableOfClassStart().map(new Func1<LPResRoomClassStartModel, Void>() {
            @Override
            public Void call(LPResRoomClassStartModel lpResRoomClassStartModel) {
                return null;
            }
        });
    }

    @Override
    public Observable<Void> getObservableOfClassEnd() {
        return sdkContext.getRoomServer().getObservableOfClassEnd().map(new Func1<LPResRoomClassEndModel, Void>() {
            @Override
            public Void call(LPResRoomClassEndModel lpResRoomClassEndModel) {
                return null;
            }
        });
    }

    @Override
    public Observable<ILoginConflictModel> getObservableOfLoginConflict() {
        // The doOnNext step calls the empty local method, so the emitted models pass through
        // unchanged to the widening map.
        return sdkContext.getRoomServer().getObservableOfLoginConfict().doOnNext(new Action1<LPResRoomLoginConflictModel>() {
            @Override
            public void call(LPResRoomLoginConflictModel lpResRoomLoginConflictModel) {
                onLoginConflict(lpResRoomLoginConflictModel);
            }

            //just dummy code
            public void onLoginConflict(LPResRoomLoginConflictModel model) {
            }
        }).map(new Func1<LPResRoomLoginConflictModel, ILoginConflictModel>() {
            @Override
            public ILoginConflictModel call(LPResRoomLoginConflictModel lpResRoomLoginConflictModel) {
                return lpResRoomLoginConflictModel;
            }
        });
    }

    @Override
    public Observable<Boolean> getObservableOfCloudRecordStatus() {
        return sdkContext.getGlobalVM().getObservableOfCloudRecordStatus();
    }

    @Override
    public Observable<Boolean> getObservableOfForbidAllChatStatus() {
        return sdkContext.getGlobalVM().getObservableOfForbidAllChatStatus();
    }

    @Override
    public boolean isPlayBackOffline() {
        return offlinePlayback;
    }

    @Override
    public HashMap<String, String> tryLocalPPTFile() {
        // Returns the map held by roomData itself, so callers share it.
        return roomData.pptFiles;
    }

    //dummy code
    @Override
    public void changeRoomAnnouncement(String announcement) {
    }

    @Override
    public void requestCloudRecord(boolean record) {
    }

    @Override
    public void requestAnnouncement(Subscriber<String> requestSubscriber) {
    }

    @Override
    public void requestClassStart() {
    }

    @Override
    public void requestClassEnd() {
    }

    @Override
    public void requestForbidAllChat(boolean forbid) {
    }

    @Override
    public void sendGift(float price, int amount) {
    }

    @Override
    //dummy 禁言一人
    public void forbidChat(IUserModel userModel, long endTime) {
    }

    @Override
    public Observable<IForbidChatModel> getObservableOfForbidChat() {
        // Forbid-chat events are delivered on the Android main thread; the broadcast stream below
        // has no such switch.
        return sdkContext.getGlobalVM().getPublishSubjectForbidChatUser()
                .map(new Func1<LPRoomForbidChatModel, IForbidChatModel>() {
                    @Override
                    public IForbidChatModel call(LPRoomForbidChatModel lpRoomForbidChatModel) {
                        return lpRoomForbidChatModel;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    //禁言自己
    public Observable<Boolean> getObservableOfIsSelfChatForbid() {
        return sdkContext.getGlobalVM().getPublishSubjectForbidChatSelf().observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    //收取学生广播
    public Observable<LPKVModel> getObservableOfBroadcast() {
        return sdkContext.getGlobalVM().getPublishSubjectForBroadcastRev();
    }

    /**
     * The SDK context reports errors here, since each constructor registers this; they are
     * forwarded only if a room listener is set, otherwise dropped.
     */
    @Override
    public void onError(LPError error) {
        if (liveRoomListener != null) {
            liveRoomListener.onError(error);
        }
    }

    /**
     * View play and pause are mirrored to the controller so events stop and resume with the video.
     */
    @Override
    public void onPause(BJPlayerView playerView) {
        playbackController.pause();
    }

    @Override
    public void onPlay(BJPlayerView playerView) {
        playbackController.start();
    }

    /**
     * The controller is paused before the listener hears of the error.
     */
    @Override
    public void onError(BJPlayerView playerView, int errorCode) {
        playbackController.pause();
        if (playerListener != null) {
            playerListener.onError(playerView, errorCode);
        }
    }

    @Override
    public void onVideoInfoInitialized(BJPlayerView playerView, HttpException exception) {
    }

    /**
     * Each position tick is given to the controller before the listener, so the controller has
     * already advanced when the listener runs.
     */
    @Override
    public void onUpdatePosition(BJPlayerView playerView, int position) {
        // at position 1 the controller is also seeked there
        if (position == 1) {
            playbackController.seekTo(1);
        }
        playbackController.updatePosition(position);
        if (playerListener != null) {
            playerListener.onUpdatePosition(playerView, position);
        }
    }

    /**
     * Goes through seekTo, so the controller jumps to where the view finished seeking.
     */
    @Override
    public void onSeekComplete(BJPlayerView playerView, int position) {
        seekTo(position);
        if (playerListener != null) {
            playerListener.onSeekComplete(playerView, position);
        }
    }

    /**
     * The controller's speed follows the view's speed.
     */
    @Override
    public void onSpeedUp(BJPlayerView playerView, float speed) {
        speedUp(speed);
        if (playerListener != null) {
            playerListener.onSpeedUp(playerView, speed);
        }
    }

    @Override
    public void onVideoDefinition(BJPlayerView playerView, int definition) {
        if (playerListener != null) {
            playerListener.onVideoDefinition(playerView, definition);
        }
    }

    /**
     * At the end of the video the controller is paused, so no further events are replayed.
     */
    @Override
    public void onPlayCompleted(BJPlayerView playerView, VideoItem videoItem, SectionItem sectionItem) {
        playbackController.pause();
        if (playerListener != null) {
            playerListener.onPlayCompleted(playerView, videoItem, sectionItem);
        }
    }

    /**
     * Prepared is reported as two callbacks: first onVideoInfoInitialized with the view's duration
     * and a null exception, then onVideoPrepared; the view's own info callback above is ignored.
     */
    @Override
    public void onVideoPrepared(BJPlayerView playerView) {
        if (playerListener != null) {
            playerListener.onVideoInfoInitialized(playerView, playerView.getDuration(), null);
        }
        if (playerListener != null) {
            playerListener.onVideoPrepared(playerView);
        }
    }

    /**
     * First online step: gets the PBRoomData, either from the disk cache when fromCache is set or
     * from the API, and stores it in the roomData field.
     */
    private class RoomDataTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {
        private long roomId;
        private int type;
        private boolean fromCache;

        public RoomDataTask(long roomId, int playbackType, boolean fromCache) {
            super(null);
            this.roomId = roomId;
            this.type = playbackType;
            this.fromCache = fromCache;
        }

        @Override
        public void run() {
            if (fromCache) {
                // For room 42 the key is "pb_42", the same key onRoomDataReady writes.
                String cachedJson = diskCache.getString("pb_" + roomId);
                if (cachedJson != null) {
                    try {
                        PBRoomData roomData = new Gson().fromJson(cachedJson, PBRoomData.class);
                        PlaybackRoom.this.roomData = roomData;
                        setResult(roomData);
                        return;
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The room id is sent as a string, together with the deploy type's number.
            dataLoader.getPlayInfo(String.valueOf(roomId), type, new PlaybackApiClient.Callback2<PBRoomData>() {
                @Override
                public void onSuccess(PBRoomData result) {
                    onRoomDataReady(result);
                }

                @Override
                public void onFailure2(LPError error) {
                    setError(error);
                }

                void onRoomDataReady(PBRoomData roomData) {
                    // Every successful fetch rewrites the cache entry before the result is handed
                    // on.
                    diskCache.put("pb_" + roomId, new Gson().toJson(roomData));
                    PlaybackRoom.this.roomData = roomData;
                    setResult(roomData);
                }
            });
        }
    }

    /**
     * Downloads the command signal file into the cache directory and records the local copy on
     * roomData.
     */
    private class CommandFileTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {

        public CommandFileTask() {
            super(null);
        }

        @Override
        public void run() {
            // The fallback is written into roomData, so later readers of signal.command also see
            // the all file.
            if (roomData.signal.command == null) {
                roomData.signal.command = roomData.signal.all; //if no command file, fallback to use all file
            }
            dataLoader.downloadFile(roomData.signal.command.url, sdkContext.getContext().getCacheDir(), new PlaybackApiClient.Callback2<File>() {
                @Override
                public void onSuccess(File result) {
                    onCommandFileReady(result);
                }

                @Override
                public void onFailure2(LPError error) {
                    setError(error);
                }

                void onCommandFileReady(File localFile) {
                    roomData.signal.command.localFile = localFile;
                    setResult(roomData);
                }
            });
        }
    }

    /**
     * The chat file is optional: when the signal has no chatFileInfo the task succeeds at once
     * with the unchanged data.
     */
    private class ChatFileTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {

        public ChatFileTask() {
            super(null);
        }

        @Override
        public void run() {
            if (roomData.signal.chatFileInfo == null) {
                setResult(roomData);
                return;
            }
            dataLoader.downloadFile(roomData.signal.chatFileInfo.url, sdkContext.getContext().getCacheDir(), new PlaybackApiClient.Callback2<File>() {
                @Override
                public void onSuccess(File result) {
                    onLocalFileReady(result);
                }

                @Override
                public void onFailure2(LPError error) {
                    setError(error);
                }

                // The local copy is stored on the shared roomData before the task reports success.
                void onLocalFileReady(File localFile) {
                    roomData.signal.chatFileInfo.localFile = localFile;
                    setResult(roomData);
                }
            });
        }
    }

    /**
     * Downloads chat segments through a nested queue, one ChatFileDownloadTask per entry of
     * signal.chat. This task reports success only when that queue completes; with no chat entries
     * it succeeds at once.
     */
    private class ChatBatchTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {

        public ChatBatchTask() {
            super(null);
        }

        @Override
        public void run() {
            if (roomData.signal.chat == null) {
                setResult(roomData);
                return;
            }
            LPSDKTaskQueue queue = new LPSDKTaskQueue(new LPSDKTaskQueue.LPTaskQueueListener() {
                @Override
                public void onTaskQueueShouldStart(LPSDKTaskQueue queue) {
                }

                @Override
                public boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue queue, LPSDKTaskQueue.TaskItem item) {
                    // The first failing download pauses the nested queue and marks this task
                    // failed, which the launch listener then reports.
                    if (item.getError() != null) {
                        setError(item.getError());
                        ChatBatchTask.this.setError(item.getError());
                    }
                    return item.getError() != null;
                }

                @Override
                public void onTaskQueueFinished(LPSDKTaskQueue queue) {
                    // A queue paused by an error is not in the Completed state, so no result is
                    // set.
                    if (queue.getState() == LPSDKTaskQueue.TaskQueueState.Completed) {
                        setResult(roomData);
                    }
                }
            });
            // With three chat entries, tasks for indexes 0, 1 and 2 are queued and run in that
            // order.
            for (int i = 0; i < roomData.signal.chat.length; i++) {
                queue.addTaskItem(new ChatFileDownloadTask(roomData, i, sdkContext.getContext().getCacheDir(), dataLoader));
            }
            queue.start();
        }
    }

    /**
     * Last offline step: adds the offline video path to the data produced by the previous task.
     */
    private class OfflineVideoTask extends LPSDKTaskQueue.TaskItem<PBRoomData> {

        private File videoFile;

        OfflineVideoTask(File file) {
            super(null);
            this.videoFile = file;
        }

        @Override
        public void run() {
            // Reads the data from the previous task's result rather than from the field.
            PBRoomData roomData = (PBRoomData) getPreviousTaskItem().getResult();
            roomData.offlineVideoPath = videoFile.getAbsolutePath();
            // Also stored in the field so the getters of the room see the offline data.
            PlaybackRoom.this.roomData = roomData;
            setResult(roomData);
        }
    }

    /**
     * Turns queue events into launch progress, error and success callbacks, and gives the video
     * source to the view when the queue succeeds.
     */
    private class LaunchQueueListener implements LPSDKTaskQueue.LPTaskQueueListener {

        private LPLaunchListener launchListener;
        /**
         * Raised once when the queue starts and once after each successful task. For five online
         * tasks the reports are 1 of 5 through 5 of 5.
         */
        int stepIndex = 0;

        private LaunchQueueListener(LPLaunchListener listener) {
            this.launchListener = listener;
        }

        @Override
        public void onTaskQueueShouldStart(LPSDKTaskQueue taskQueue) {
            stepIndex++;
        }

        @Override
        public boolean areYouNeedPauseTheTaskQueue(LPSDKTaskQueue queue, LPSDKTaskQueue.TaskItem item) {
            // An error is reported once and pauses the queue by returning true, so no later task
            // runs.
            if (item.getError() != null) {
                if (launchListener != null) {
                    launchListener.onLaunchError(item.getError());
                }
            } else {
                if (launchListener != null) {
                    launchListener.onLaunchSteps(stepIndex, queue.getTaskCount());
                    stepIndex++;
                }
            }
            return item.getError() != null;
        }

        @Override
        public void onTaskQueueFinished(LPSDKTaskQueue taskQueue) {
            // The view only gets its source if bindPlayerView was called before the queue
            // finished: the API video id and token online, or the local file path offline.
            if (taskQueue.getState() == LPSDKTaskQueue.TaskQueueState.Completed) {
                if (playerView != null) {
                    if (!offlinePlayback) {
                        playerView.setVideoId(roomData.videoId, dataLoader.getToken());
                    } else {
                        playerView.setVideoPath(roomData.offlineVideoPath);
                    }
                }
                if (launchListener != null) {
                    launchListener.onLaunchSuccess(PlaybackRoom.this);
                }
            }
        }
    }
}
