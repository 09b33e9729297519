/*
 * Acts as the app's single facade over the IM SDK. Its one instance is created when the class
 * loads, and it then registers login, reconnect, socket and group-push listeners with the SDK
 * managers and builds a NotifyHandler with its processors. reLogin starts the IM service and
 * fetches unread sessions over HTTP. It stores and announces them, and only then starts the SDK
 * login. Login success then pulls either the full session list or just the offline messages, which
 * are parsed and dispatched as group notifications. Public request methods mostly read IMDBHelper
 * rows first and fall back to HTTP, storing what comes back, while SDK events go out to weakly
 * held listener lists that prune dead entries as they dispatch.
 */
package com.zenvetia.message.im.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.dao.DaoUtil;
import com.zenvetia.message.im.common.IMDBHelper;
import com.zenvetia.message.im.common.NetRequestUtils;
import com.zenvetia.message.im.common.ParserUtils;
import com.zenvetia.core.greendao.imentity.GroupEntity;
import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.core.greendao.imentity.UserInfoEntity;
import com.zenvetia.message.im.model.BaseNotifyModel;
import com.zenvetia.message.im.model.GroupInfoNotifyModel;
import com.zenvetia.message.im.model.MemberInfoNotifyModel;
import com.zenvetia.message.im.model.MemberListNotifyModel;
import com.zenvetia.message.im.model.OfflineMessageModel;
import com.zenvetia.message.im.common.BaseListener;
import com.zenvetia.message.im.modules.onlinenotify.NotifyHandler;
import com.zenvetia.message.im.modules.onlinenotify.processor.GroupDismissProcessor;
import com.zenvetia.message.im.modules.onlinenotify.processor.GroupForbiddenProcessor;
import com.zenvetia.message.im.modules.onlinenotify.processor.GroupInfoChangeProcessor;
import com.zenvetia.message.im.modules.onlinenotify.processor.MemberForbiddenProcessor;
import com.zenvetia.message.im.modules.onlinenotify.processor.MemberIdentityChangeProcessor;
import com.zenvetia.message.im.modules.onlinenotify.processor.MemberInfoChangeProcessor;
import com.zenvetia.message.im.modules.onlinenotify.processor.UserInvitedProcessor;
import com.zenvetia.message.im.modules.onlinenotify.processor.UserKickedProcessor;
import com.zenvetia.message.im.modules.onlinenotify.processor.UserQuitProcessor;
import com.zenvetia.message.im.modules.message.IMMessageHelper;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.Utils;
import com.melsanor.internal.imsdk.imservice.listeners.ObjectResponseCallBack;
import com.melsanor.internal.imsdk.imservice.manager.IMGroupManager;
import com.melsanor.internal.imsdk.imservice.manager.IMLoginManager;
import com.melsanor.internal.imsdk.imservice.manager.IMMessageManager;
import com.melsanor.internal.imsdk.imservice.manager.IMReconnectManager;
import com.melsanor.internal.imsdk.imservice.manager.IMSocketManager;
import com.melsanor.internal.imsdk.imservice.model.BaseModel;
import com.melsanor.internal.imsdk.imservice.model.GroupPushModel;
import com.melsanor.internal.imsdk.imservice.model.MemberIdentityPushModel;
import com.melsanor.internal.imsdk.imservice.model.MemberInfoPushModel;
import com.melsanor.internal.imsdk.imservice.model.MemberListPushModel;
import com.melsanor.internal.imsdk.imservice.model.SucceedModel;
import com.melsanor.internal.imsdk.imservice.service.IMService;
import com.melsanor.internal.imsdk.utils.CollectionUtils;
import com.melsanor.internal.imsdk.utils.ListenerUtils;
import com.zenvetia.imkitsdk.base.utils.NetworkUtil;
import com.zhy.http.okhttp.request.RequestCall;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single entry point over the IM SDK managers. It drives login and session sync, stores server
 * results through IMDBHelper, and fans SDK events out to weakly held app listeners. Most calls
 * depend on the context set by init.
 */
public class SimpleImManager {
    
    /**
     * Created eagerly in the static initializer. The constructor's SDK registrations and
     * retryHandler's Looper binding therefore happen on whichever thread first touches this class,
     * before init has supplied a context.
     */
    private static final SimpleImManager instance = new SimpleImManager();
    /**
     * Listeners are held weakly. A caller must keep its own strong reference, or its listener is
     * dropped silently on the next dispatch.
     */
    private final List<WeakReference<OnNewMsgReceiveListener>> newMsgReceiveListeners = new ArrayList<>();
    /**
     * Uses the same weak-reference scheme as newMsgReceiveListeners. addKickedOutListener fills
     * it, and notifyKickedOut walks and prunes it.
     */
    private final List<WeakReference<UserKickedOutListener>> userKickedOutListeners = new ArrayList<>();
    /**
     * Shared by notifyServerConnected and notifyServerStatusChanged. One ServerConnectListener
     * therefore receives both reconnect successes and every connect-state change.
     */
    private final List<WeakReference<ServerConnectListener>> serverConnectListeners = new ArrayList<>();
    /**
     * Each unread-session fetch passes its parsed group sessions to these listeners through
     * notifyOfflineSession, after the rows are already stored.
     */
    private final List<WeakReference<OfflineSessionListener>> offlineSessionListeners = new ArrayList<>();
    
    /**
     * Assigned once by registerNotifyProcessors during construction. dispatchNotify and
     * registerGroupListener send every group notification and result listener through this one
     * instance.
     */
    private NotifyHandler notifyHandler;
    /**
     * Created on the first history request by getHistoryMsgHandler. It keeps the context that was
     * stored at that moment for its whole life.
     */
    private HistoryMsgHandler historyMsgHandler;
    /**
     * Created on the first send or resend by getMessageSender, together with a reference back to
     * this manager.
     */
    private MessageSender messageSender;
    /**
     * Created by the first init call and kept afterwards. Its context is therefore the one passed
     * to that first init, even if init runs again later.
     */
    private NewMessageHandler newMessageHandler;
    /**
     * One instance is shared by the history, sender and new-message handlers, so offline info
     * written by one is visible through the same object to the others.
     */
    private OfflineInfoHandler offlineInfoHandler;
    
    /**
     * Set by init and read by the database and request calls at the time they run. While it is
     * null, startImService does nothing.
     */
    private Context context;
    /**
     * Set to true only by reLogin and cleared by login. onLoginSuccess reads it to choose between
     * the full sync and the offline-message-only pull.
     */
    private boolean isInitialSync = false;
    /**
     * Marks a login in flight. onLoggingIn sets it, login success or failure clears it, and login
     * and reLogin also reset it. tryLoadUnreadSessions does nothing while it is true.
     */
    private boolean loginOk = false;
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first loads this class, and that thread needs a Looper. Message 17 is the only one
     * handled; it re-runs tryLoadUnreadSessions.
     */
    private Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Posted with a 20000 ms delay by two paths: onLoginFailed, and the error branch
                // of unreadSessionListCallback.
                case 17:
                    // Runs on the handler's Looper thread. Because tryLoadUnreadSessions checks
                    // loginOk and the SDK login state again here, a retry that fires after a new
                    // login has started does nothing.
                    tryLoadUnreadSessions();
                    break;
                default:
                    break;
            }
        }
    };
    
    /**
     * Registered with IMLoginManager in the constructor. Its three callbacks drive the sync that
     * follows login, the retry after a failed login, and the in-flight marker.
     */
    private final IMLoginManager.LoginStatusListener loginStatusListener = new IMLoginManager.LoginStatusListener() {
        @Override
        public void onLoginSuccess() {
            // Clearing the flag lets later reconnects reach tryLoadUnreadSessions again. The
            // isLoggedIn check then stops it while the session is up.
            loginOk = false;
            // The push registration id is handed to the SDK after every successful login. It is
            // read through AccountUtils with the stored context, so it needs init to have run.
            IMLoginManager.getInstance().setPushRegId(AccountUtils.getMiPushRegId(context));
            // isInitialSync is true only after reLogin(). On that path, a device with no stored
            // group sessions gets the full session and group sync, while one that already has them
            // only pulls offline messages. login() clears the flag, so a direct login always takes
            // the full sync.
            if (isInitialSync) {
                // On the reLogin path, unreadSessionListCallback wrote these rows just before it
                // started the login, so an empty result means the server returned no group
                // sessions.
                List<ChatMessageEntity> entities = IMDBHelper.getGroupChatMessages(context);
                if (CollectionUtils.isEmpty(entities)) {
                    // With no stored group sessions, the device needs both the complete session
                    // list and the group list.
                    syncSessions();
                } else {
                    // Stored sessions already exist, so only messages that arrived while offline
                    // are fetched.
                    syncOfflineMessages();
                }
            } else {
                syncSessions();
                isInitialSync = false;
            }
        }
        
        @Override
        public void onLoginFailed(int i) {
            // Clearing the flag before scheduling lets the delayed retry get past the guard in
            // tryLoadUnreadSessions.
            loginOk = false;
            // A failed login schedules the same 20-second retry of the unread-session fetch, which
            // then starts login again.
            retryHandler.sendEmptyMessageDelayed(17, 20000L);
        }
        
        @Override
        public void onLoggingIn() {
            // While this flag is true, tryLoadUnreadSessions does nothing.
            loginOk = true;
        }
    };
    
    /**
     * Returns the eagerly created singleton. Callers still need init before any method that reads
     * the context.
     */
    public static SimpleImManager getInstance() {
        return instance;
    }
    
    /**
     * Instance field initializers run before this body, so the listener fields declared further
     * down are already assigned when they are registered here. Registration happens once per
     * process, because the only instance is created when the class loads.
     */
    private SimpleImManager() {
        // SDK kick-out events reach UserKickedOutListeners through kickedOutListener and
        // notifyKickedOut, and no local state is changed.
        IMLoginManager.getInstance().addKickedOutListener(kickedOutListener);
        IMLoginManager.getInstance().addLoginStatusListener(loginStatusListener);
        // The SecretEncryptor is installed on the login manager during construction, so it is in
        // place before any login this class starts.
        IMLoginManager.getInstance().setSecretEncryptor(new SecretEncryptor());
        // Two separate reconnect hooks are registered. The first reports reconnect outcomes to
        // ServerConnectListeners, and the second reloads unread sessions.
        IMReconnectManager.getInstance().addReconnectListener(reconnectListener);
        IMReconnectManager.getInstance().addRealReconnectListener(realReconnectListener);
        // Socket connect failures and disconnects are reported as CONNECT_SERVER and
        // DISCONNECT_SERVER. Socket connect success is not forwarded.
        IMSocketManager.getInstance().addMsgServerConnectListener(msgServerConnectListener);
        // Registers the nine group-push listener fields declared near the end of the class. Each
        // wraps its push model and passes it to dispatchNotify.
        registerGroupListeners();
        // This runs before the constructor returns, so notifyHandler is non-null by the time any
        // caller can reach registerGroupListener.
        registerNotifyProcessors();
    }
    
    private void registerNotifyProcessors() {
        // Nine processors are registered on a fresh NotifyHandler, and each is constructed with a
        // reference to this manager.
        notifyHandler = new NotifyHandler();
        notifyHandler.registerProcessor(new UserInvitedProcessor(this));
        notifyHandler.registerProcessor(new UserKickedProcessor(this));
        notifyHandler.registerProcessor(new UserQuitProcessor(this));
        notifyHandler.registerProcessor(new GroupDismissProcessor(this));
        notifyHandler.registerProcessor(new GroupForbiddenProcessor(this));
        notifyHandler.registerProcessor(new GroupInfoChangeProcessor(this));
        notifyHandler.registerProcessor(new MemberForbiddenProcessor(this));
        notifyHandler.registerProcessor(new MemberInfoChangeProcessor(this));
        notifyHandler.registerProcessor(new MemberIdentityChangeProcessor(this));
    }
    
    /**
     * HistoryMsgHandler, MessageSender and NewMessageHandler all share the single
     * OfflineInfoHandler instance.
     */
    private HistoryMsgHandler getHistoryMsgHandler() {
        // Built on first use with whatever context init has stored by then. Later calls reuse it
        // unchanged, even after a new init.
        if (historyMsgHandler == null) {
            // The shared OfflineInfoHandler is created here too if no earlier call has built it.
            historyMsgHandler = new HistoryMsgHandler(getOfflineInfoHandler());
            historyMsgHandler.init(context);
        }
        return historyMsgHandler;
    }
    
    private OfflineInfoHandler getOfflineInfoHandler() {
        // The first getter to run creates this handler. History, send and init all go through this
        // method, so they share the one instance.
        if (offlineInfoHandler == null) {
            offlineInfoHandler = new OfflineInfoHandler();
            offlineInfoHandler.setAppContext(context);
        }
        return offlineInfoHandler;
    }
    
    private MessageSender getMessageSender() {
        // Built on first use with this manager, the shared OfflineInfoHandler and the current
        // context. Later calls reuse it unchanged.
        if (messageSender == null) {
            messageSender = new MessageSender(this, getOfflineInfoHandler());
            messageSender.setContext(context);
        }
        return messageSender;
    }
    
    /*****************************       初始化部分      **********************************/
    
    public void init(Context context) {
        // The lazily built handlers take the context current at their first use, so init must run
        // before any other call.
        this.context = context;
        // Only the first init creates the handler. A later init with a different context updates
        // this.context but leaves the handler with the old one.
        if (newMessageHandler == null) {
            newMessageHandler = new NewMessageHandler(context, this, getOfflineInfoHandler());
        }
        // Registration repeats on every init call, each time with the same handler object.
        IMMessageManager.getInstance().addMessageReceiveListener(newMessageHandler);
    }
    
    /**
     * Returns the stored context. It is null until init runs.
     */
    public Context getAppContext() {
        return context;
    }
    
    /*****************************       登录/连接管理      **********************************/
    
    public void login(String accountId) {
        // A direct login resets both flags. onLoginSuccess then takes the full-sync branch, and
        // the unread-session guard is open again.
        isInitialSync = false;
        loginOk = false;
        // The flag passed here is true, while unreadSessionListCallback passes false. Its meaning
        // is defined by IMLoginManager.
        IMLoginManager.getInstance().login(accountId, true);
    }
    
    public void logOut() {
        // Only the SDK is logged out. Flags, lazily built handlers and listener lists stay as they
        // are, so a following reLogin reuses them.
        IMLoginManager.getInstance().logout();
    }
    
    public void reLogin() {
        // Marks the reLogin path so onLoginSuccess may choose the offline-only sync.
        isInitialSync = true;
        loginOk = false;
        // The service is started before any account lookup, so it runs even when the later IM id
        // lookup fails.
        startImService();
        // With no stored IM id, it is first looked up from the user id, and tryLoadUnreadSessions
        // runs only after the lookup stores it. If the user id is empty too, nothing is loaded.
        if (TextUtils.isEmpty(AccountUtils.getUserIMId(context))) {
            //没有IM ID,需要通过用户ID获取
            String userId = AccountUtils.getUserId(context);
            // An empty user id skips the lookup entirely. No unread-session fetch, login or retry
            // is scheduled in that case.
            if (!TextUtils.isEmpty(userId)) {
                requestUserImId(userId, new RequestUserIMIdCallback() {
                    @Override
                    public void onSuccess(String userImId) {
                        // requestUserImId has already saved the IM id, so the unread-session
                        // request built next carries it.
                        tryLoadUnreadSessions();
                    }
                    
                    // A failed lookup ends the reLogin attempt here. No retry is scheduled, so
                    // reLogin has to be called again.
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                    
                    }
                });
            }
        } else {
            // An IM id is already stored, so the unread-session fetch can start at once, subject
            // to the in-flight and logged-in guard.
            tryLoadUnreadSessions();
        }
    }
    
    private void tryLoadUnreadSessions() {
        // Runs only when no login is in flight and the SDK is not already logged in. onLoggingIn
        // sets loginOk to true, and login success or failure clears it. This keeps a retry or
        // reconnect that arrives mid-login from starting a second unread-session fetch and login.
        if (!loginOk && !IMLoginManager.getInstance().isLoggedIn()) {
            loadUnreadSessions();
        }
    }
    
    private void startImService() {
        // running is set before the service actually starts, so repeated reLogin calls do not
        // start it twice. It is reset only if startService throws.
        if (!IMService.running && context != null) {
            try {
                // The intent names the service class directly, so it resolves within this app.
                Intent imIntent = new Intent(context, IMService.class);
                context.startService(imIntent);
                IMService.running = true;
            } catch (Exception e) {
                // If startService throws, the stack trace is printed and the flag is cleared, so
                // the next reLogin tries again.
                e.printStackTrace();
                IMService.running = false;
            }
        }
    }
    
    /**
     * The list holds WeakReferences, so registration keeps no strong hold on the listener. The
     * caller's own reference keeps it alive.
     */
    public void addServerConnectListener(ServerConnectListener listener) {
        ListenerUtils.registerListener(serverConnectListeners, listener);
    }
    
    /**
     * Called only from reconnectListener on a successful reconnect, always with RECONNECT_SERVER.
     */
    private void notifyServerConnected(ConnectType type) {
        if (!CollectionUtils.isEmpty(serverConnectListeners)) {
            synchronized (serverConnectListeners) {
                // Cleared or null references are removed during the walk. i is stepped back so the
                // element shifted into slot i is not skipped.
                for (int i = 0; i < serverConnectListeners.size(); i++) {
                    WeakReference<ServerConnectListener> ref = serverConnectListeners.get(i);
                    // A null slot is treated like a cleared reference and removed in the same way.
                    ServerConnectListener target = ref != null ? ref.get() : null;
                    if (target != null) {
                        // Listeners run on the thread that delivered the SDK callback, while the
                        // list's lock is held.
                        target.onConnected(type);
                    } else {
                        serverConnectListeners.remove(i);
                        i--;
                    }
                }
            }
        }
    }
    
    /**
     * Carries connect failures, disconnects and failed reconnects to listeners through
     * onConnectStateChanged.
     */
    private void notifyServerStatusChanged(ConnectType type) {
        if (!CollectionUtils.isEmpty(serverConnectListeners)) {
            synchronized (serverConnectListeners) {
                // Same prune-while-iterating pattern as notifyServerConnected.
                for (int i = 0; i < serverConnectListeners.size(); i++) {
                    WeakReference<ServerConnectListener> ref = serverConnectListeners.get(i);
                    ServerConnectListener target = ref != null ? ref.get() : null;
                    if (target != null) {
                        target.onConnectStateChanged(type);
                    } else {
                        serverConnectListeners.remove(i);
                        i--;
                    }
                }
            }
        }
    }
    
    private void notifyReconnecting() {
        // Reconnect failures reach listeners only while the SDK is not logged in.
        if (!IMLoginManager.getInstance().isLoggedIn()) {
            // Example: the socket drops while logged out and the reconnect fails, so listeners get
            // onConnectStateChanged(RECONNECT_SERVER). The same failure while still logged in is
            // not reported.
            notifyServerStatusChanged(ConnectType.RECONNECT_SERVER);
        }
    }
    
    /*****************************       会话管理      **********************************/
    
    private void syncSessions() {
        // requestMyGroups with a null callback only stores the groups. The two requests run
        // independently of each other.
        loadAllSessions();
        requestMyGroups(null);
    }
    
    /**
     * Fetches every session of the account. The JSON array goes to sessionListCallback, which
     * stores it and then pulls offline messages.
     */
    private void loadAllSessions() {
        NetRequestUtils.buildRequest(NetConstant.ALL_SESSION_LIST, AccountUtils.getUserId(context),
                AccountUtils.getUserIMId(context), Utils.getAppVersionName(context)).build().execute(sessionListCallback);
    }
    
    /**
     * Fetches only the sessions with unread messages. unreadSessionListCallback stores them,
     * announces them and then starts the SDK login.
     */
    private void loadUnreadSessions() {
        NetRequestUtils.buildRequest(NetConstant.UNREAD_SESSION_LIST, AccountUtils.getUserId(context),
                AccountUtils.getUserIMId(context), Utils.getAppVersionName(context)).build().execute(unreadSessionListCallback);
    }
    
    public void addOfflineSessionListener(OfflineSessionListener listener) {
        // Listeners are stored through WeakReferences like the other lists, and pruned during
        // notifyOfflineSession once they are collected.
        ListenerUtils.registerListener(offlineSessionListeners, listener);
    }
    
    /**
     * entities may be null when the server returned no group sessions.
     */
    public void notifyOfflineSession(List<ChatMessageEntity> entities) {
        if (!CollectionUtils.isEmpty(offlineSessionListeners)) {
            synchronized (offlineSessionListeners) {
                // Same prune-while-iterating pattern as notifyServerConnected.
                for (int i = 0; i < offlineSessionListeners.size(); i++) {
                    WeakReference<OfflineSessionListener> ref = offlineSessionListeners.get(i);
                    OfflineSessionListener target = ref != null ? ref.get() : null;
                    if (target != null) {
                        // Every live listener receives the same list object, so a change one
                        // listener makes is seen by the listeners after it.
                        target.onOfflineSessions(entities);
                    } else {
                        offlineSessionListeners.remove(i);
                        i--;
                    }
                }
            }
        }
    }
    
    private List<ChatMessageEntity> parseChatSessions(JSONArray jsonArray) {
        List<ChatMessageEntity> entities = null;
        // Returns null, not an empty list, for a null or empty array. Only entries with
        // session_type 2 are kept, and entries that fail to parse are skipped.
        if (jsonArray != null && jsonArray.length() != 0) {
            entities = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for entries that are not JSON objects, and those
                // entries are skipped.
                JSONObject jsonObj = jsonArray.optJSONObject(i);
                if (jsonObj != null && jsonObj.optInt("session_type") == 2) {
                    // ParserUtils turns the JSON object into a session row. A null result is
                    // treated as a parse failure and dropped.
                    ChatMessageEntity entity = ParserUtils.parseChatMessage(jsonObj);
                    if (entity != null) {
                        entities.add(entity);
                    }
                }
            }
        }
        // A non-empty array whose entries all fail the filter gives an empty list, not null. For
        // example, [{"session_type":1}] yields an empty list.
        return entities;
    }
    
    /**
     * loadAllSessions uses this callback during the full sync, which runs after a direct login or
     * after a reLogin that found no stored sessions.
     */
    private final JSONArrayCallback sessionListCallback = new JSONArrayCallback() {
        @Override
        public void onResponse(JSONArray response, int id) {
            // Offline messages are fetched only after the full session list is stored and
            // converted.
            List<ChatMessageEntity> entities = parseChatSessions(response);
            // Rows are written as parsed. An empty response reaches IMDBHelper as a null list.
            IMDBHelper.saveChatMessages(context, entities);
            // The same parsed list is converted into message rows right after the session rows are
            // saved.
            IMDBHelper.convertChatMessagesToMessages(context, entities);
            fetchOfflineMessages();
        }
        
        @Override
        public void onError(Call call, Exception exception, int id) {
            // A null exception is not logged at all, and the full sync has no retry path.
            if (exception != null) {
                exception.printStackTrace();
                if (TextUtils.isEmpty(exception.getLocalizedMessage())) {
                    Log.e(getClass().getSimpleName(), "获取全部会话列表失败！");
                } else {
                    Log.e(getClass().getSimpleName(), exception.getLocalizedMessage());
                }
            }
        }
    };
    
    private final JSONArrayCallback unreadSessionListCallback = new JSONArrayCallback() {
        @Override
        public void onResponse(JSONArray response, int id) {
            List<ChatMessageEntity> entities = parseChatSessions(response);
            // Offline info and unread counts are stored before listeners are notified, so
            // listeners read the updated database.
            getOfflineInfoHandler().saveOfflineInfoFromOfflineSession(entities);
            // This path calls accumulateChatMessages where the full sync calls saveChatMessages,
            // so the two fetches store their rows through different IMDBHelper operations.
            IMDBHelper.accumulateChatMessages(context, entities);
            IMDBHelper.convertChatMessagesToMessages(context, entities);
            notifyOfflineSession(entities);
            // The IM login starts only after the unread sessions are stored and announced, so the
            // isInitialSync branch of onLoginSuccess finds them in the database.
            IMLoginManager.getInstance().login(AccountUtils.getUserIMId(context), false);
        }
        
        @Override
        public void onError(Call call, Exception exception, int id) {
            // The message text is logged when present, and a fixed message otherwise.
            if (exception != null) {
                exception.printStackTrace();
                if (TextUtils.isEmpty(exception.getLocalizedMessage())) {
                    Log.e(getClass().getSimpleName(), "获取未读会话列表失败！");
                } else {
                    Log.e(getClass().getSimpleName(), exception.getLocalizedMessage());
                }
            }
            // On failure the fetch is retried after 20 seconds (20000 ms) through retryHandler.
            // Login is not attempted until a fetch succeeds.
            retryHandler.sendEmptyMessageDelayed(17, 20000L);
        }
    };
    
    /*****************************       离线消息管理      **********************************/
    
    private void syncOfflineMessages() {
        // Used on the reLogin path with stored sessions. The session-list fetch is skipped and the
        // flow goes straight to offline messages.
        fetchOfflineMessages();
    }
    
    private void fetchOfflineMessages() {
        // Both ids are read from AccountUtils at call time, so a changed account between fetches
        // uses the new ids.
        requestOfflineMessages(AccountUtils.getUserId(context), AccountUtils.getUserIMId(context));
    }
    
    private void requestOfflineMessages(String userId, String userImId) {
        // The response is parsed and dispatched on the callback's thread. Errors are only logged
        // and are never retried.
        NetRequestUtils.buildRequest(NetConstant.OFFLINE_MESSAGE_LIST, userId, userImId, Utils.getAppVersionName(context)).build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(JSONArray response, int id) {
                        // A null or empty response gives a null list, which processOfflineMessages
                        // ignores.
                        List<OfflineMessageModel> messages = parseOfflineMessages(response);
                        processOfflineMessages(messages);
                    }
                    
                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        if (exception != null) {
                            exception.printStackTrace();
                            if (TextUtils.isEmpty(exception.getLocalizedMessage())) {
                                Log.e(getClass().getSimpleName(), "获取离线消息列表失败！");
                            } else {
                                Log.e(getClass().getSimpleName(), exception.getLocalizedMessage());
                            }
                        }
                    }
                });
    }
    
    /**
     * Unlike parseChatSessions, every entry goes to ParserUtils even when optJSONObject returns
     * null, so ParserUtils decides what a non-object entry yields.
     */
    private List<OfflineMessageModel> parseOfflineMessages(JSONArray array) {
        List<OfflineMessageModel> list = null;
        if (array != null && array.length() != 0) {
            list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObj = array.optJSONObject(i);
                OfflineMessageModel model = ParserUtils.parseOfflineMessage(jsonObj);
                if (model != null) {
                    list.add(model);
                }
            }
        }
        return list;
    }
    
    /**
     * Passes the type code, model and foreground flag on to NotifyHandler. The null check matters
     * only while registerNotifyProcessors has not yet run in the constructor.
     */
    private void dispatchNotify(int type, BaseNotifyModel model, boolean foreground) {
        if (notifyHandler != null) {
            notifyHandler.handleNotify(type, model, foreground);
        }
    }
    
    private void processOfflineMessages(List<OfflineMessageModel> models) {
        // A null or empty list does nothing. Only types 0, 1, 4 and 5 (member list) and 7 and 8
        // (member info) are dispatched, always as foreground; other types are ignored.
        if (!CollectionUtils.isEmpty(models)) {
            BaseNotifyModel notifyModel;
            int type;
            for (OfflineMessageModel model : models) {
                // Both values are reset for each message, so a skipped or unknown type cannot
                // reuse the previous iteration's model.
                notifyModel = null;
                type = 0;
                if (model.getContent() == null) {  //内容为空
                    continue;
                }
                switch (model.getMsgType()) {
                    case 0: {
                        // A type-0 message is dropped when this batch holds a type-1 message for
                        // the same group with a greater msgSender. Every other type-0 message is
                        // dispatched.
                        if (!isSupersededOffline(models, model)) {
                            type = 0;
                            // The model is built from the offline message and carries the same
                            // type code that is dispatched with it.
                            notifyModel = new MemberListNotifyModel(0, model);
                        }
                        break;
                    }
                    case 1: {
                        // Type-1 messages are never filtered, even when several in the batch
                        // target the same group.
                        type = 1;
                        notifyModel = new MemberListNotifyModel(1, model);
                        break;
                    }
                    case 4: {
                        type = 4;
                        notifyModel = new MemberListNotifyModel(4, model);
                        break;
                    }
                    case 5: {
                        type = 5;
                        notifyModel = new MemberListNotifyModel(5, model);
                        break;
                    }
                    case 7: {
                        type = 7;
                        // Types 7 and 8 are wrapped in MemberInfoNotifyModel, while the other four
                        // use MemberListNotifyModel.
                        notifyModel = new MemberInfoNotifyModel(7, model);
                        break;
                    }
                    case 8: {
                        type = 8;
                        notifyModel = new MemberInfoNotifyModel(8, model);
                        break;
                    }
                    default:
                        // Types 2, 3 and 6, and any other value, end here with a null model, so
                        // nothing is dispatched.
                        break;
                }
                if (notifyModel != null) {
                    // Every offline dispatch is marked foreground, while the public notify methods
                    // take the flag from their caller.
                    dispatchNotify(type, notifyModel, true);
                }
            }
        }
    }
    
    // 同一对象存在更晚的类型1消息时，类型0消息不再分发
    private boolean isSupersededOffline(List<OfflineMessageModel> models, OfflineMessageModel curr) {
        // curr has non-null content because the caller skips empty messages first. Every candidate
        // is checked against the whole batch, so 50 messages cost up to 50 × 50 = 2,500
        // comparisons.
        for (OfflineMessageModel model : models) {
            // The whole batch is scanned, including curr itself. curr never matches because its
            // type is 0.
            if (model.getMsgType() == 1
                    && model.getContent() != null
                    && model.getContent().getGroupId() == curr.getContent().getGroupId()
                    && model.getCreate().compareTo(curr.getCreate()) > 0) {
                // Matching compares the two getCreate() values with compareTo. A type-1 message
                // whose create value sorts after the type-0 one suppresses it, and an equal value
                // does not.
                return true;
            }
        }
        return false;
    }
    
    /*****************************       消息管理      **********************************/
    
    
    public void removeSession(final ChatMessageEntity entity, final RemoveSessionCallback callback) {
        // The entity must be non-null, because its target id and session type are read while the
        // request is built. The IM session type is derived from the entity's own session type.
        NetRequestUtils.buildRequest(NetConstant.REMOVE_SESSION, AccountUtils.getUserId(context),
                AccountUtils.getUserIMId(context), Utils.getAppVersionName(context))
                .putParams("object_id", entity.getToUserId())
                .putParams("session_type",
                        IMMessageHelper.getIMSessionType(entity.getSessionType()))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // Local rows are removed only after the server answers, and the response
                        // body is never inspected.
                        clearSessionData(entity);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                    
                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        // An error while the network is up is treated as success: local data is
                        // cleared and onSuccess fires. The caller gets onFailure only when
                        // offline, with the exception text or a fixed message.
                        if (NetworkUtil.isNetworkAvailable(context)) {
                            // This mirrors the success branch, so with the network up the local
                            // session disappears whatever the server reported.
                            clearSessionData(entity);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        } else if (callback != null) {
                            if (exception != null) {
                                String exMsg = exception.getLocalizedMessage();
                                if (!TextUtils.isEmpty(exMsg)) {
                                    // The error code given to the caller is the HTTP callback's
                                    // request id. The other callbacks in this class use the same
                                    // convention.
                                    callback.onFailure(id, exMsg);
                                    return;
                                }
                            }
                            callback.onFailure(id, "删除会话失败");
                        }
                    }
                });
    }
    
    /**
     * Removes the session row, the group row, its member rows and its messages. Every lookup uses
     * the entity's toUserId as the group id.
     */
    private void clearSessionData(ChatMessageEntity entity) {
        // The session row is deleted through the entity itself. The later deletes look up rows by
        // the entity's toUserId.
        IMDBHelper.deleteChatMessage(context, entity);
        IMDBHelper.deleteGroupById(context, entity.getToUserId());
        // Member rows are read before deletion because deleteGroupMembers takes a list of rows,
        // not a group id.
        List<GroupMemberEntity> memberEntities = IMDBHelper.getGroupMembers(context, entity.getToUserId());
        IMDBHelper.deleteGroupMembers(context, memberEntities);
        // getMessagesByType is called with the same target id as its key.
        List<MessageEntity> messageEntities = IMDBHelper.getMessagesByType(context, entity.getToUserId());
        IMDBHelper.deleteMessages(context, messageEntities);
    }
    
    public void addNewMsgListener(OnNewMsgReceiveListener listener) {
        // Registering the same listener twice is handled by ListenerUtils. removeNewMsgListener
        // removes only the first matching entry.
        ListenerUtils.registerListener(newMsgReceiveListeners, listener);
    }
    
    public void removeNewMsgListener(OnNewMsgReceiveListener listener) {
        // A null listener is ignored, and a listener that is not in the list leaves it unchanged.
        if (listener != null) {
            synchronized (newMsgReceiveListeners) {
                for (int i = 0; i < newMsgReceiveListeners.size(); i++) {
                    WeakReference<OnNewMsgReceiveListener> ref = newMsgReceiveListeners.get(i);
                    // Identity comparison, not equals. It removes the entry referring to this
                    // listener and stops; cleared references ahead of it stay in place.
                    if (ref != null && ref.get() == listener) {
                        newMsgReceiveListeners.remove(i);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Every live listener is asked, even after one has claimed the message, so all of them see
     * each message.
     */
    private boolean dispatchNewMessage(MessageEntity entity) {
        boolean isMine = false;
        if (!CollectionUtils.isEmpty(newMsgReceiveListeners)) {
            synchronized (newMsgReceiveListeners) {
                for (int i = 0; i < newMsgReceiveListeners.size(); i++) {
                    WeakReference<OnNewMsgReceiveListener> ref = newMsgReceiveListeners.get(i);
                    OnNewMsgReceiveListener target = ref != null ? ref.get() : null;
                    if (target != null) {
                        // A listener claims the message by returning the message's toImId. Any
                        // other return value, or no live listener at all, leaves isMine false.
                        if (entity.getToImId() == target.onMessageReceived(entity)) {
                            isMine = true;
                        }
                    } else {
                        newMsgReceiveListeners.remove(i);
                        i--;
                    }
                }
            }
        }
        return isMine;
    }
    
    /**
     * Public entry for an incoming message. Listeners are tried first, and the database is touched
     * only for a message nobody claimed.
     */
    public void checkAndNotifyNewMessageReceived(MessageEntity entity) {
        // An unclaimed message bumps the unread count of the session keyed by its toImId.
        if (!dispatchNewMessage(entity)) {
            IMDBHelper.incrementChatMessageCount(context, entity.getToImId());
        }
    }
    
    
    /*****************************       踢下线      **********************************/
    
    public void addKickedOutListener(UserKickedOutListener kickedOutListener) {
        ListenerUtils.registerListener(userKickedOutListeners, kickedOutListener);
    }
    
    /**
     * The SDK's kick code is passed unchanged to every live listener.
     */
    private void notifyKickedOut(int i) {
        if (!CollectionUtils.isEmpty(userKickedOutListeners)) {
            synchronized (userKickedOutListeners) {
                // Same prune-while-iterating pattern as notifyServerConnected.
                for (int j = 0; j < userKickedOutListeners.size(); j++) {
                    WeakReference<UserKickedOutListener> ref = userKickedOutListeners.get(j);
                    UserKickedOutListener target = ref != null ? ref.get() : null;
                    if (target != null) {
                        target.onUserKickedOut(i);
                    } else {
                        userKickedOutListeners.remove(j);
                        j--;
                    }
                }
            }
        }
    }
    
    
    /*****************************       对外开放接口      **********************************/
    
    public void requestMessages(int toImId, int sessionType, String createTime, int compare,
                                int count, final RequestMessageCallback callback) {
        // History loading is delegated to HistoryMsgHandler, which is built on first use.
        // createTime, compare and count are passed through without checks.
        getHistoryMsgHandler().loadHistory(toImId, sessionType, createTime, compare, count, callback);
    }
    
    public void requestMessagesExtended(int toImId, int fromImId, int sessionType, String createTime, int compare,
                                        int count, final RequestMessageCallback callback) {
        // Uses the same handler through loadHistoryFromDb, which also receives the sender's IM id.
        getHistoryMsgHandler().loadHistoryFromDb(toImId, fromImId, sessionType, createTime, compare, count, callback);
    }
    
    public void sendMessage(MessageEntity entity, SendMessageCallback callback) {
        // Delegates to MessageSender, which shares the OfflineInfoHandler with the other handlers.
        getMessageSender().sendMessage(entity, callback);
    }
    
    public void resendMessage(MessageEntity entity, SendMessageCallback callback) {
        // Resend goes through sendPreparedMessage, so the entity is sent as it already stands
        // instead of passing through sendMessage.
        getMessageSender().sendPreparedMessage(entity, callback);
    }
    
    
    public void requestGroupMembers(final int groupId, boolean reload, final RequestMemberCallback callback) {
        if (!reload) {
            // Only an existing group row with a stored update time can mark the cache as stale. A
            // missing row or stamp leaves reload false.
            GroupEntity groupEntity = IMDBHelper.getSingleGroupFromDB(context, groupId);
            if (groupEntity != null) {
                String updateTime = groupEntity.getUpdateTime();
                if (!TextUtils.isEmpty(updateTime)) {
                    long nowMills = System.currentTimeMillis();
                    try {
                        // The stamp is the millisecond time written by the success path below. A
                        // non-numeric value is logged, and the cached members are then used as if
                        // fresh.
                        long groupUpdateMills = Long.parseLong(updateTime);
                        //每12小时拉取一次
                        if (nowMills - groupUpdateMills > 12 * 3600 * 1000) {
                            // Example: a row stamped 13 hours ago is 46,800,000 ms old, which
                            // exceeds 12 × 3600 × 1000 = 43,200,000 ms, so the members are fetched
                            // again.
                            reload = true;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        String userId = AccountUtils.getUserId(context);
        // The cache path calls callback without a null check, so callback must be non-null
        // whenever cached members exist.
        if (!reload) {
            // An empty member cache falls through to the network even when the group itself is
            // fresh.
            List<GroupMemberEntity> memberEntities = IMDBHelper.getGroupMembers(context, groupId);
            if (!CollectionUtils.isEmpty(memberEntities)) {
                callback.onSuccess(memberEntities);
                return;
            }
        }
        // group_id is added to the common fields built from the user id, IM id and app version.
        NetRequestUtils.buildRequest(NetConstant.GROUP_MEMBER_LIST, userId, AccountUtils.getUserIMId(context),
                Utils.getAppVersionName(context))
                .putParams("group_id", groupId)
                .build().execute(new JSONArrayCallback() {
            @Override
            public void onResponse(JSONArray response, int id) {
                List<GroupMemberEntity> memberEntities = parseGroupMembers(groupId, response);
                // An empty or unparsable response is reported as failure with code -1, and nothing
                // is saved.
                if (CollectionUtils.isEmpty(memberEntities)) {
                    if (callback != null) {
                        callback.onFailure(-1, "No member found!");
                    }
                } else {
                    // Members are saved first, and then the group row gets the current time in
                    // milliseconds as its stamp.
                    IMDBHelper.saveGroupMembers(context, memberEntities);
                    GroupEntity entity = IMDBHelper.getSingleGroupFromDB(context, groupId);
                    // Only an existing group row is stamped. Without one, the staleness check
                    // never runs and cached members are served until reload is requested.
                    if (entity != null) {
                        // This is the value the 12-hour check above reads back with
                        // Long.parseLong.
                        entity.setUpdateTime(String.valueOf(System.currentTimeMillis()));
                        IMDBHelper.saveGroupInfo(context, entity);
                    }
                    if (callback != null) {
                        callback.onSuccess(memberEntities);
                    }
                }
            }
            
            @Override
            public void onError(Call call, Exception exception, int id) {
                if (callback != null) {
                    if (exception != null) {
                        String exMsg = exception.getLocalizedMessage();
                        if (!TextUtils.isEmpty(exMsg)) {
                            callback.onFailure(id, exMsg);
                            return;
                        }
                    }
                    callback.onFailure(id, "获取群成员列表失败！");
                }
            }
        });
    }
    
    /**
     * Saves each row's user info as a side effect, even when no member row parses. Returns null,
     * not an empty list, for a null or empty array.
     */
    private List<GroupMemberEntity> parseGroupMembers(int groupId, JSONArray array) {
        List<GroupMemberEntity> list = null;
        if (array != null && array.length() != 0) {
            list = new ArrayList<>();
            // User-info rows are collected separately and written in a single call after the loop.
            List<UserInfoEntity> userInfoEntities = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObj = array.optJSONObject(i);
                if (jsonObj != null) {
                    GroupMemberEntity entity = ParserUtils.parseGroupMember(groupId, jsonObj);
                    if (entity != null) {
                        list.add(entity);
                    }
                    // Parsed from the same JSON object, whether or not the member row parsed.
                    UserInfoEntity userInfoEntity = ParserUtils.parseMemberUserInfo(jsonObj);
                    if (userInfoEntity != null) {
                        userInfoEntities.add(userInfoEntity);
                    }
                }
            }
            // Called even when no user info parsed, in which case it gets an empty list.
            IMDBHelper.saveUserInfos(context, userInfoEntities);
        }
        return list;
    }
    
    public void requestUserInfoByImId(int userId, RequestUserInfoCallback callback) {
        // A stored row is always returned as is. The network is used only when no row exists, so
        // this method never refreshes a cached user.
        UserInfoEntity userInfo = IMDBHelper.getUserInfo(context, userId);
        if (userInfo != null) {
            if (callback != null) {
                callback.onGetUserSuccess(userInfo);
            }
        } else {
            // The callback may be null here. requestUserInfo then only stores the fetched row.
            requestUserInfo(userId, callback);
        }
    }
    
    public void requestUserInfo(int userId, final RequestUserInfoCallback callback) {
        // Built directly rather than through NetRequestUtils, with imUserId as its only declared
        // parameter.
        RequestCall requestCall = ZenvetiaOkHttp.post()
                .url("mobile_um/userManage/queryUserInfoByImId.action")
                .putParams("imUserId", userId)
                .build();
        // Without a callback, the shared userInfoCallback only stores the result and logs
        // failures.
        if (callback == null) {
            requestCall.execute(userInfoCallback);
        } else {
            requestCall.execute(new JSONObjectCallback() {
                @Override
                public void onResponse(JSONObject response, int id) {
                    UserInfoEntity entity = ParserUtils.parseUserInfo(response);
                    // The row is saved before the callback runs, so a caller that reads the
                    // database inside onGetUserSuccess finds it.
                    IMDBHelper.saveUserInfo(context, entity);
                    callback.onGetUserSuccess(entity);
                }
                
                @Override
                public void onError(Call call, Exception exception, int id) {
                    if (callback != null) {
                        if (exception != null) {
                            String exMsg = exception.getLocalizedMessage();
                            if (!TextUtils.isEmpty(exMsg)) {
                                callback.onGetUserFailed(id, exMsg);
                                return;
                            }
                        }
                        callback.onGetUserFailed(id, "从服务器请求用户信息失败！");
                    }
                }
            });
        }
    }
    
    public void requestUserImId(final String userId, final RequestUserIMIdCallback callback) {
        // Built directly like requestUserInfo, with userId as the only declared parameter.
        ZenvetiaOkHttp.post()
                .url("mobile_um/userManage/queryImUserIdByUserId.action")
                .putParams("userId", userId)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        // callback is invoked here without a null check, so it must be non-null.
                        // The IM id is persisted before onSuccess, so follow-up requests built
                        // from AccountUtils already carry it.
                        if (response == null) {
                            callback.onFailure(id, "response is null");
                        } else {
                            // optString returns an empty string when the key is missing, and the
                            // check below reports that as a failure.
                            String imId = response.optString("imUserId");
                            if (!TextUtils.isEmpty(imId)) {
                                AccountUtils.saveUserIMId(context, imId);
                                callback.onSuccess(imId);
                            } else {
                                callback.onFailure(id, "parse user im id is empty");
                            }
                        }
                    }
                    
                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        if (callback != null) {
                            if (exception != null) {
                                String exMsg = exception.getLocalizedMessage();
                                if (!TextUtils.isEmpty(exMsg)) {
                                    callback.onFailure(id, exMsg);
                                    return;
                                }
                            }
                            callback.onFailure(id, "获取用户IMID失败！");
                        }
                    }
                });
    }
    
    public void requestMyGroups(final RequestMyGroupCallback callback) {
        String userId = AccountUtils.getUserId(context);
        NetRequestUtils.buildRequest(NetConstant.MY_GROUP_LIST, userId, AccountUtils.getUserIMId(context),
                Utils.getAppVersionName(context)).build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(JSONArray response, int id) {
                        List<GroupEntity> groups = parseGroups(response);
                        // An empty or unparsable list stores nothing, so groups saved earlier
                        // remain untouched.
                        if (CollectionUtils.isEmpty(groups)) {
                            if (callback != null) {
                                callback.onFailure(-1, "No group info found!");
                            }
                        } else {
                            // Groups are written in one transaction, replacing rows with the same
                            // key.
                            DaoUtil.getDaoSession(context).getIMGroupDao().insertOrReplaceInTx(groups);
                            if (callback != null) {
                                callback.onSuccess(groups);
                            }
                        }
                    }
                    
                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        if (callback != null) {
                            if (exception != null) {
                                String exMsg = exception.getLocalizedMessage();
                                if (!TextUtils.isEmpty(exMsg)) {
                                    callback.onFailure(id, exMsg);
                                    return;
                                }
                            }
                            callback.onFailure(id, "获取我的群组列表失败！");
                        }
                    }
                });
    }
    
    //解析JSON获取群组信息
    private List<GroupEntity> parseGroups(JSONArray array) {
        // Same null-for-empty convention as the other parse helpers. Non-object entries and failed
        // parses are skipped.
        List<GroupEntity> groups = null;
        if (array != null && array.length() != 0) {
            groups = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObj = array.optJSONObject(i);
                if (jsonObj != null) {
                    GroupEntity group = ParserUtils.parseGroup(jsonObj);
                    if (group != null) {
                        groups.add(group);
                    }
                }
            }
        }
        return groups;
    }
    
    public void requestGroupInfo(final int groupId, final RequestGroupInfoCallback callback) {
        GroupEntity entity = IMDBHelper.getSingleGroupFromDB(context, groupId);
        // A null callback forces the network fetch even when the group is cached. This refreshes
        // the stored row without reporting back.
        if (entity == null || callback == null) {
            String userId = AccountUtils.getUserId(context);
            // member_id (the current user's IM id) and group_id are added to the common request
            // fields.
            NetRequestUtils.buildRequest(NetConstant.GROUP_INFO, userId, AccountUtils.getUserIMId(context),
                    Utils.getAppVersionName(context))
                    .putParams("member_id", AccountUtils.getUserIMId(context))
                    .putParams("group_id", groupId)
                    .build()
                    .execute(new JSONObjectCallback() {
                        @Override
                        public void onResponse(JSONObject response, int id) {
                            if (response == null) {
                                if (callback != null) {
                                    callback.onFailure(-1, "empty group info");
                                }
                            } else {
                                // The single response object is parsed with the same
                                // ParserUtils.parseGroup used for the entries of the group list.
                                GroupEntity entity = ParserUtils.parseGroup(response);
                                if (entity != null) {
                                    IMDBHelper.saveGroupInfo(context, entity);
                                    if (callback != null) {
                                        callback.onSuccess(entity);
                                    }
                                    // Returning here keeps a successful parse from falling through
                                    // to the failure report below.
                                    return;
                                }
                                if (callback != null) {
                                    callback.onFailure(-1, "parse group failed");
                                }
                            }
                        }
                        
                        @Override
                        public void onError(Call call, Exception exception, int id) {
                            if (callback != null) {
                                if (exception != null) {
                                    String exMsg = exception.getLocalizedMessage();
                                    if (!TextUtils.isEmpty(exMsg)) {
                                        callback.onFailure(id, exMsg);
                                        return;
                                    }
                                }
                                callback.onFailure(id, "获取群信息失败！");
                            }
                        }
                    });
        } else {
            // On a cache hit with a callback, no request is made and the stored row is returned as
            // is.
            callback.onSuccess(entity);
        }
    }
    
    public void quitGroup(final int groupId, int userImId, String userName, String exitReason, final QuitGroupCallback callback) {
        // The quit request goes through the SDK's group manager rather than HTTP. The local
        // session is removed afterwards through removeSession.
        IMGroupManager.getInstance().quitGroup(groupId, userImId, userName, exitReason, new ObjectResponseCallBack() {
            @Override
            public void onSuccess(BaseModel baseModel) {
                // Local session cleanup runs only when the SDK returns a SucceedModel with
                // succeeded true. The caller's onSuccess still fires for any success response.
                if (baseModel instanceof SucceedModel && ((SucceedModel) baseModel).getSucceeded()) {
                    removeGroupSessions(groupId);
                }
                if (callback != null) {
                    callback.onQuitSuccess();
                }
            }
            
            @Override
            public void onFailure(int i, String s) {
                if (callback != null) {
                    callback.onQuitFailed(i, s);
                }
            }
        });
    }
    
    /**
     * 删除会话
     *
     * @param groupId 群ID
     */
    private void removeGroupSessions(int groupId) {
        // Looks up the stored session for the group and passes it to removeSession with no
        // callback, so the result of the removal is not reported.
        ChatMessageEntity entity = IMDBHelper.getSingleSessionFromDB(context, groupId);
        removeSession(entity, null);
    }
    
    /**
     * The new state is sent to the server first. The group row and the session row are changed
     * only after it answers.
     */
    public void setGroupDisturb(final long groupId, final int state, final SetGroupDisturbCallback callback) {
        String userId = AccountUtils.getUserId(context);
        NetRequestUtils.buildRequest(NetConstant.SET_GROUP_DISTURB, userId, AccountUtils.getUserIMId(context),
                Utils.getAppVersionName(context))
                .putParams("member_id", AccountUtils.getUserIMId(context))
                .putParams("group_id", groupId)
                .putParams("state", state)
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        //更新群信息
                        GroupEntity entity = IMDBHelper.getSingleGroupFromDB(context, groupId);
                        if (entity != null) {
                            // The group row stores the state value exactly as it was sent.
                            entity.setIsNotDisturb(state);
                            IMDBHelper.saveGroupInfo(context, entity);
                        }
                        // The long group id is narrowed to int for the session lookup. The group
                        // lookup above uses the long directly.
                        ChatMessageEntity messageEntity = IMDBHelper.getSingleSessionFromDB(context, ((int) groupId));
                        if (messageEntity != null) {
                            // The session entry follows the disturb state: state 2 stores 4, and
                            // any other state stores 3.
                            messageEntity.setFromIsVip(state == 2 ? 4 : 3);
                            IMDBHelper.saveSession(context, messageEntity);
                        }
                        if (callback != null) {
                            callback.onSetSuccess();
                        }
                    }
                    
                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        if (callback != null) {
                            if (exception != null) {
                                String exMsg = exception.getLocalizedMessage();
                                if (!TextUtils.isEmpty(exMsg)) {
                                    callback.onSetFailed(id, exMsg);
                                    return;
                                }
                            }
                            callback.onSetFailed(id, "设置群状态失败！");
                        }
                    }
                });
    }
    
    public void requestGroupForbidden(final long groupId, final RequestGroupForbiddenCallback callback) {
        String userId = AccountUtils.getUserId(context);
        // The group id is narrowed to int for the request parameter.
        NetRequestUtils.buildRequest(NetConstant.GROUP_FORBIDDEN_STATE, userId, AccountUtils.getUserIMId(context),
                Utils.getAppVersionName(context))
                .putParams("group_id", ((int) groupId))
                .build()
                .execute(new JSONObjectCallback() {
                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (response == null) {
                            if (callback != null) {
                                callback.onFailure(-1, "response is empty!");
                            }
                        } else {
                            // optInt yields 0 for a missing key. Each callback fires only when the
                            // matching local row exists; if neither row exists, the caller hears
                            // nothing on success.
                            int groupState = response.optInt("group_state");
                            // Group state and member state are applied independently, so a missing
                            // group row does not stop the member update.
                            GroupEntity groupEntity = IMDBHelper.getSingleGroupFromDB(context, groupId);
                            if (groupEntity != null) {
                                groupEntity.setIsBanned(groupState);
                                IMDBHelper.saveGroupInfo(context, groupEntity);
                                if (callback != null) {
                                    callback.onGroupLoaded(groupEntity);
                                }
                            }
                            int memberState = response.optInt("member_state");
                            // The member row is found by the current user's IM id, read as an int
                            // through AccountUtils.
                            GroupMemberEntity memberEntity = IMDBHelper.getSingleMemberFromDB(context, groupId,
                                    AccountUtils.getIntUserIMId(context));
                            if (memberEntity != null) {
                                memberEntity.setIsBaned(memberState);
                                IMDBHelper.saveMemberInfo(context, memberEntity);
                                if (callback != null) {
                                    callback.onMemberLoaded(memberEntity);
                                }
                            }
                        }
                    }
                    
                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        if (callback != null) {
                            if (exception != null) {
                                String exMsg = exception.getLocalizedMessage();
                                if (!TextUtils.isEmpty(exMsg)) {
                                    callback.onFailure(id, exMsg);
                                    return;
                                }
                            }
                            callback.onFailure(id, "获取群禁言状态失败！");
                        }
                    }
                });
    }
    
    public void updateMemberNickName(int userImId, String userNickName) {
        // An empty or null nickname is ignored entirely, and nothing is written.
        if (!TextUtils.isEmpty(userNickName)) {
            // -1 is passed as the excluded group id, so every row of this user whose group id is
            // not -1 gets the new nickname.
            List<GroupMemberEntity> memberEntities = loadGroupMemberEntities(-1, userImId, userNickName);
            if (!CollectionUtils.isEmpty(memberEntities)) {
                // Rows are deleted and then written back carrying the new nickname.
                IMDBHelper.deleteGroupMembers(context, memberEntities);
                IMDBHelper.replaceGroupMembers(context, memberEntities);
                //修改个人的相关信息
                IMDBHelper.updateUserName(context, userImId, userNickName);
                // The SDK update walks every stored group, not only the groups whose member rows
                // were renamed.
                List<GroupEntity> groupEntities = IMDBHelper.getAllGroups(context);
                if (!CollectionUtils.isEmpty(groupEntities)) {
                    for (GroupEntity entity : groupEntities) {
                        // The SDK is told of the change only for groups with status 1.
                        if (entity.getGroupStatus() == 1) {
                            // The long group id is narrowed to int, and no callback is passed, so
                            // the SDK's answer is not observed.
                            IMGroupManager.getInstance().updateGroupMemberInfo(((int) entity.getGroupId()),
                                    userImId, userNickName, null);
                        }
                    }
                }
            }
        }
    }
    
    public List<GroupMemberEntity> loadGroupMemberEntities(int groupId, int userImId, String userNickName) {
        // Reads every member row of the user and renames them in memory. Nothing is written here;
        // updateMemberNickName does the saving.
        List<GroupMemberEntity> memberEntities = IMDBHelper.getGroupMembersByType(context, userImId);
        if (CollectionUtils.isEmpty(memberEntities)) {
            memberEntities = null;
        } else {
            for (GroupMemberEntity entity : memberEntities) {
                // Rows in groupId keep their nickname. An empty result comes back as null.
                if (entity.getGroupId() != groupId) {
                    // Example: with groupId 12, rows in groups 3 and 12 come back together, but
                    // only the group-3 row gets the new name.
                    entity.setUserGroupNickName(userNickName);
                }
            }
        }
        return memberEntities;
    }
    
    
    public void registerGroupListener(BaseListener listener) {
        // These are the same type codes that processOfflineMessages and the notify methods
        // dispatch with. The first matching interface wins, so a listener implementing several is
        // registered for only one type. Any other BaseListener is filed under type 0.
        int notifyType = 0;
        if (listener instanceof NewMembersListener) {
            notifyType = 0;
        } else if (listener instanceof MemberKickedListener) {
            notifyType = 1;
        } else if (listener instanceof MemberQuitListener) {
            notifyType = 4;
        } else if (listener instanceof GroupDismissedListener) {
            notifyType = 5;
        } else if (listener instanceof GroupInfoChangedListener) {
            notifyType = 6;
        } else if (listener instanceof GroupForbiddenListener) {
            notifyType = 10;
        } else if (listener instanceof MemberForbiddenListener) {
            notifyType = 7;
        } else if (listener instanceof MemberInfoChangedListener) {
            notifyType = 9;
        } else if (listener instanceof MemberIdentityUpdateListener) {
            notifyType = 8;
        }
        // notifyHandler is set during construction, so this can run any time after getInstance.
        notifyHandler.registerResultListener(notifyType, listener);
    }
    
    /**
     * Invited-user pushes from IMGroupManager are wrapped in a MemberListNotifyModel built from
     * the push, and a null push is ignored.
     */
    private final IMGroupManager.UserInvitedListener userInvitedListener = new IMGroupManager.UserInvitedListener() {
        @Override
        public void onUserInvited(MemberListPushModel model) {
            if (model != null) {
                dispatchNotify(model.getGroupId(), new MemberListNotifyModel(model), true);
            }
        }
    };
    
    /**
     * Kicked-user pushes are wrapped in a MemberListNotifyModel in the same way.
     */
    private final IMGroupManager.UserKickedListener userKickedListener = new IMGroupManager.UserKickedListener() {
        @Override
        public void onUserKicked(MemberListPushModel model) {
            if (model != null) {
                dispatchNotify(model.getGroupId(), new MemberListNotifyModel(model), true);
            }
        }
    };
    
    /**
     * Quit pushes are wrapped in a MemberListNotifyModel in the same way.
     */
    private final IMGroupManager.UserQuitListener userQuitListener = new IMGroupManager.UserQuitListener() {
        @Override
        public void onUserQuit(MemberListPushModel model) {
            if (model != null) {
                dispatchNotify(model.getGroupId(), new MemberListNotifyModel(model), true);
            }
        }
    };
    /**
     * Dismissal pushes also arrive as MemberListPushModel and are wrapped like the member events.
     */
    private final IMGroupManager.GroupDismissedListener groupDismissedListener = new IMGroupManager.GroupDismissedListener() {
        @Override
        public void onGroupDismissed(MemberListPushModel model) {
            if (model != null) {
                dispatchNotify(model.getGroupId(), new MemberListNotifyModel(model), true);
            }
        }
    };
    
    /**
     * Group-info pushes arrive as GroupPushModel and are wrapped in GroupInfoNotifyModel.
     */
    private final IMGroupManager.GroupInfoChangedListener groupInfoChangedListener = new IMGroupManager.GroupInfoChangedListener() {
        @Override
        public void onGroupInfoChanged(GroupPushModel model) {
            if (model != null) {
                dispatchNotify(model.getGroupId(), new GroupInfoNotifyModel(model), true);
            }
        }
    };
    
    /**
     * Group-ban pushes share GroupPushModel and GroupInfoNotifyModel with the group-info change.
     */
    private final IMGroupManager.GroupForbidListener groupForbidListener = new IMGroupManager.GroupForbidListener() {
        @Override
        public void onGroupForbid(GroupPushModel model) {
            if (model != null) {
                dispatchNotify(model.getGroupId(), new GroupInfoNotifyModel(model), true);
            }
        }
    };
    
    /**
     * Member-ban pushes arrive as MemberInfoPushModel and are wrapped in MemberInfoNotifyModel.
     */
    private final IMGroupManager.GroupMemberForbidListener groupMemberForbidListener = new IMGroupManager.GroupMemberForbidListener() {
        @Override
        public void onMemberForbidden(MemberInfoPushModel model) {
            if (model != null) {
                dispatchNotify(model.getUserId(), new MemberInfoNotifyModel(model), true);
            }
        }
    };
    
    /**
     * Member-info pushes use the same MemberInfoPushModel and MemberInfoNotifyModel pair.
     */
    private final IMGroupManager.MemberInfoChangeListener memberInfoChangeListener = new IMGroupManager.MemberInfoChangeListener() {
        @Override
        public void onMemberInfoChanged(MemberInfoPushModel model) {
            if (model != null) {
                dispatchNotify(model.getUserId(), new MemberInfoNotifyModel(model), true);
            }
        }
    };
    
    /**
     * Identity pushes arrive as MemberIdentityPushModel and are also wrapped in
     * MemberInfoNotifyModel.
     */
    private final IMGroupManager.GroupMemberIdentityUpdateListener memberIdentityUpdateListener = new IMGroupManager.GroupMemberIdentityUpdateListener() {
        @Override
        public void onIdentityUpdate(MemberIdentityPushModel model) {
            if (model != null) {
                dispatchNotify(model.getGroupId(), new MemberInfoNotifyModel(model), true);
            }
        }
    };
    
    private void registerGroupListeners() {
        // Each listener is added once per process, from the constructor of the single instance.
        IMGroupManager.getInstance().addUserInvitedListener(userInvitedListener);
        IMGroupManager.getInstance().addUserKickedListener(userKickedListener);
        IMGroupManager.getInstance().addUserQuitListener(userQuitListener);
        IMGroupManager.getInstance().addGroupDismissedListener(groupDismissedListener);
        IMGroupManager.getInstance().addGroupInfoChangedListener(groupInfoChangedListener);
        IMGroupManager.getInstance().addGroupForbidListener(groupForbidListener);
        IMGroupManager.getInstance().addGroupMemberForbidListener(groupMemberForbidListener);
        IMGroupManager.getInstance().addMemberInfoChangeListener(memberInfoChangeListener);
        IMGroupManager.getInstance().addGroupMemberIdentityUpdateListener(memberIdentityUpdateListener);
    }
    
    public void notifyMembersKicked(int groupId, int operatorId, List<Integer> members, boolean foreground) {
        // Builds the model from plain values with type 1, the code registerGroupListener assigns
        // to MemberKickedListener.
        dispatchNotify(1, new MemberListNotifyModel(
                1, groupId, operatorId, members), foreground);
    }
    
    public void notifyGroupDismissed(int groupId, int operatorId, boolean foreground) {
        // Type 5 matches GroupDismissedListener. The member list is null because a dismissal names
        // no members.
        dispatchNotify(5, new MemberListNotifyModel(
                5, groupId, operatorId, null), foreground);
    }
    
    public void notifyMemberForbidden(int operatorId, int groupId, int userId, int forbidden, boolean foreground) {
        // Dispatches only when the member row is stored locally, since the nickname and role come
        // from it.
        GroupMemberEntity entity = IMDBHelper.getSingleMemberFromDB(context, groupId, userId);
        if (entity != null) {
            // Type 7 matches MemberForbiddenListener. The nickname and role come from the stored
            // row, and forbidden is passed as given.
            dispatchNotify(7, new MemberInfoNotifyModel(
                    7, operatorId, groupId, userId,
                    entity.getUserGroupNickName(), entity.getGroupRole(), forbidden), foreground);
        }
    }
    
    /**
     * Return the message's toImId to claim it. Otherwise the session's unread count is
     * incremented.
     */
    public interface OnNewMsgReceiveListener {
        int onMessageReceived(MessageEntity message);
    }
    
    public interface NewMembersListener extends BaseListener {
        void onNewMembers(List<GroupMemberEntity> newMembers);
    }
    
    public interface MemberKickedListener extends BaseListener {
        void onMemberKicked(List<GroupMemberEntity> members);
    }
    
    public interface MemberQuitListener extends BaseListener {
        void onMemberQuit(List<GroupMemberEntity> members);
    }
    
    public interface GroupDismissedListener extends BaseListener {
        void onGroupDismissed(GroupEntity dismissedGroup);
    }
    
    public interface GroupInfoChangedListener extends BaseListener {
        void onGroupInfoChange(GroupEntity group);
    }
    
    public interface GroupForbiddenListener extends BaseListener {
        void onGroupForbidden(GroupEntity forbiddenGroup);
    }
    
    public interface MemberForbiddenListener extends BaseListener {
        void onMemberForbidden(GroupMemberEntity group);
    }
    
    public interface MemberInfoChangedListener extends BaseListener {
        void onMemberInfoChanged(List<GroupMemberEntity> updatedMembers);
    }
    
    public interface MemberIdentityUpdateListener extends BaseListener {
        void onMemberIdentityUpdate(GroupMemberEntity member);
    }
    
    /**
     * Receives the SDK's kick code through notifyKickedOut. This class changes no state of its own
     * on a kick-out.
     */
    public interface UserKickedOutListener {
        void onUserKickedOut(int kickedUserId);
    }
    
    /**
     * Each method receives a ConnectType, and the enum's comment tells which events use which.
     */
    public interface ServerConnectListener {
        void onConnected(ConnectType type);
        
        void onConnectStateChanged(ConnectType type);
    }
    
    /**
     * The list may be null or empty. It is the same object that was just stored, so listeners
     * should not change it.
     */
    public interface OfflineSessionListener {
        void onOfflineSessions(List<ChatMessageEntity> entities);
    }
    
    /**
     * CONNECT_SERVER is sent when a connect attempt fails, DISCONNECT_SERVER on disconnect, and
     * RECONNECT_SERVER for both reconnect outcomes.
     */
    public enum ConnectType {
        CONNECT_SERVER,
        RECONNECT_SERVER,
        DISCONNECT_SERVER,
    }
    
    /**
     * removeSession invokes onSuccess on a server answer, and also on a request error while the
     * network is up.
     */
    public interface RemoveSessionCallback {
        void onSuccess();
        
        void onFailure(int errorCode, String errorMsg);
    }
    
    public interface RequestMessageCallback {
        void onSuccess(List<MessageEntity> messages);
        
        void onFailure(int errorCode, String errorMsg);
    }
    
    public interface SendMessageCallback {
        void onSendSuccess(MessageEntity entity);
        
        void onSendFailure(MessageEntity entity, int errorCode, String errorMsg);
    }
    
    /**
     * onFailure receives -1 when the server's member list is empty or unparsable, and the request
     * id for transport errors.
     */
    public interface RequestMemberCallback {
        void onSuccess(List<GroupMemberEntity> memberEntities);
        
        void onFailure(int errorCode, String errorMsg);
    }
    
    public interface RequestUserInfoCallback {
        void onGetUserSuccess(UserInfoEntity entity);
        
        void onGetUserFailed(int errorCode, String errorMsg);
    }
    
    public interface RequestUserIMIdCallback {
        void onSuccess(String userImId);
        
        void onFailure(int errorCode, String errorMsg);
    }
    
    /**
     * A null callback is allowed. The groups are still stored, as syncSessions relies on.
     */
    public interface RequestMyGroupCallback {
        void onSuccess(List<GroupEntity> groups);
        
        void onFailure(int errorCode, String errorMsg);
    }
    
    public interface RequestGroupInfoCallback {
        void onSuccess(GroupEntity groupEntity);
        
        void onFailure(int errorCode, String errorMsg);
    }
    
    /**
     * onQuitSuccess fires for any SDK success response, whether or not the local session was
     * removed.
     */
    public interface QuitGroupCallback {
        void onQuitSuccess();
        
        void onQuitFailed(int errorCode, String errorMsg);
    }
    
    public interface SetGroupDisturbCallback {
        void onSetSuccess();
        
        void onSetFailed(int errorCode, String errorMsg);
    }
    
    public interface RequestGroupForbiddenCallback {
        void onGroupLoaded(GroupEntity groupEntity);
        
        void onMemberLoaded(GroupMemberEntity memberEntity);
        
        void onFailure(int errorCode, String errorMsg);
    }
    
    /*****************************       内部监听接口      **********************************/
    
    private final IMLoginManager.KickedOutListener kickedOutListener = new IMLoginManager.KickedOutListener() {
        @Override
        public void onKickedOut(int i) {
            // Forwards the SDK's kick code straight to UserKickedOutListeners, with no local state
            // change.
            notifyKickedOut(i);
        }
    };
    
    private JSONObjectCallback userInfoCallback = new JSONObjectCallback() {
        @Override
        public void onResponse(JSONObject response, int id) {
            //成功获取后保存到本地数据库
            UserInfoEntity entity = ParserUtils.parseUserInfo(response);
            IMDBHelper.saveUserInfo(context, entity);
        }
        
        // Unlike the other error handlers here, this one does not print the stack trace, and a
        // null exception logs nothing.
        @Override
        public void onError(Call call, Exception exception, int id) {
            if (exception != null) {
                if (TextUtils.isEmpty(exception.getLocalizedMessage())) {
                    Log.e(getClass().getSimpleName(), "获取用户信息失败！");
                } else {
                    Log.e(getClass().getSimpleName(), exception.getLocalizedMessage());
                }
            }
        }
    };
    
    /**
     * A successful reconnect reaches listeners as onConnected and a failed one as
     * onConnectStateChanged, both with RECONNECT_SERVER.
     */
    private final IMReconnectManager.ReconnectListener reconnectListener = new IMReconnectManager.ReconnectListener() {
        @Override
        public void onReconnectSuccess() {
            // The only path that calls onConnected, because socket connect success is left empty
            // below.
            notifyServerConnected(ConnectType.RECONNECT_SERVER);
        }
        
        @Override
        public void onReconnectFailed() {
            // A failed reconnect is reported only when the SDK is not logged in.
            notifyReconnecting();
        }
    };
    
    /**
     * Reloads unread sessions on reconnect, under the same in-flight and logged-in guard.
     */
    private final IMReconnectManager.RealReconnectListener realReconnectListener = new IMReconnectManager.RealReconnectListener() {
        @Override
        public void onRealReconnect() {
            // Goes through the same in-flight and logged-in guard, so a reconnect that arrives
            // during a login starts no second fetch.
            tryLoadUnreadSessions();
        }
    };
    
    private final IMSocketManager.MsgServerConnectListener msgServerConnectListener = new IMSocketManager.MsgServerConnectListener() {
        @Override
        public void onConnectFailed() {
            // Reported through onConnectStateChanged, like disconnects and failed reconnects.
            notifyServerStatusChanged(ConnectType.CONNECT_SERVER);
        }
        
        @Override
        public void onDisconnected() {
            notifyServerStatusChanged(ConnectType.DISCONNECT_SERVER);
        }
        
        // Left empty, so listeners learn of a working connection only through a successful
        // reconnect.
        @Override
        public void onConnectSuccess() {
        }
    };
    
}
