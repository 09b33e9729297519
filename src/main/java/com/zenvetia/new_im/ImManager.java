/*
 * Keeps one signed-in websocket session for the account, turns method calls into JSON request
 * frames and matches each reply to its request by stanza. Control runs from init to connect, then
 * on the CONNECTED state to sendLogin and onLoginReply, which moves requests queued in
 * waitingForLogin into pendings and sends them. A CLOSED or FAIL state fails everything in
 * pendings and schedules reconnectTask with a doubling delay. onFrame hands a frame whose stanza
 * is in pendings to that request and sends all others to onPush. The instance lock guards the
 * connection flags and both request lists, and listener callbacks are posted to the main looper.
 */
package com.zenvetia.new_im;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.new_im.websocket.ImPacketListener;
import com.zenvetia.new_im.websocket.WebSocketClient;
import com.zenvetia.new_im.websocket.packet.ImGetGroupMemberListResPacket;
import com.zenvetia.new_im.websocket.packet.ImGroupMsgDataReadAckResponsePacket;
import com.zenvetia.new_im.websocket.packet.ImGroupMsgDataReadNotifyPacket;
import com.zenvetia.new_im.websocket.packet.ImGroupSyncMsgPacket;
import com.zenvetia.new_im.websocket.packet.ImInviteGroupMemberNotifyPacket;
import com.zenvetia.new_im.websocket.packet.ImKickUserNotifyPacket;
import com.zenvetia.new_im.websocket.packet.ImLoginResPacket;
import com.zenvetia.new_im.websocket.packet.ImLogoutResPacket;
import com.zenvetia.new_im.websocket.packet.ImMessageReadStatusListResPacket;
import com.zenvetia.new_im.websocket.packet.ImModifyGroupInfoNotify;
import com.zenvetia.new_im.websocket.packet.ImModifyGroupInfoResPacket;
import com.zenvetia.new_im.websocket.packet.ImMsgReadAckResPacket;
import com.zenvetia.new_im.websocket.packet.ImMsgReadNotify;
import com.zenvetia.new_im.websocket.packet.ImMsgSearchResPacket;
import com.zenvetia.new_im.websocket.packet.ImPullGroupSessionPropertyResPacket;
import com.zenvetia.new_im.websocket.packet.ImPullMsgRecordResPacket;
import com.zenvetia.new_im.websocket.packet.ImPullRecentSessionListResPacket;
import com.zenvetia.new_im.websocket.packet.ImPullRevokeMsgInfoListResPacket;
import com.zenvetia.new_im.websocket.packet.ImPullSessionPropertyResPacket;
import com.zenvetia.new_im.websocket.packet.ImQueryGroupManagerResPacket;
import com.zenvetia.new_im.websocket.packet.ImQueryMessageNoDisturbStatusResPacket;
import com.zenvetia.new_im.websocket.packet.ImQuerySessionBasicInfoResPacket;
import com.zenvetia.new_im.websocket.packet.ImReceivedGroupMsgPacket;
import com.zenvetia.new_im.websocket.packet.ImReceivedSingleMsgPacket;
import com.zenvetia.new_im.websocket.packet.ImRemoveGroupMemberNotifyPacket;
import com.zenvetia.new_im.websocket.packet.ImRemoveGroupMemberResPacket;
import com.zenvetia.new_im.websocket.packet.ImRevokeGroupMsgNotifyPacket;
import com.zenvetia.new_im.websocket.packet.ImRevokeGroupMsgResPacket;
import com.zenvetia.new_im.websocket.packet.ImRevokeMsgNotifyPacket;
import com.zenvetia.new_im.websocket.packet.ImRevokeMsgResPacket;
import com.zenvetia.new_im.websocket.packet.ImSendGroupMsgAckPacket;
import com.zenvetia.new_im.websocket.packet.ImSendSingleMsgAckPacket;
import com.zenvetia.new_im.websocket.packet.ImSetGroupSessionOptionNotifyPacket;
import com.zenvetia.new_im.websocket.packet.ImSetGroupSessionOptionResPacket;
import com.zenvetia.new_im.websocket.packet.ImSetMessageNoDisturbStatusResPacket;
import com.zenvetia.new_im.websocket.packet.ImSetSessionOptionNotifyPacket;
import com.zenvetia.new_im.websocket.packet.ImSetSessionOptionResPacket;
import com.zenvetia.new_im.websocket.packet.ImSyncMsgPacket;
import com.zenvetia.new_im.websocket.packet.ImTransferGroupIdentifyNotify;
import com.zenvetia.new_im.websocket.packet.ImTransferGroupLeaderResPacket;
import com.zenvetia.new_im.websocket.packet.ImUpdateUserDeviceTokenResPacket;
import com.zenvetia.new_im.websocket.packet.InviteGroupMemberResPacket;
import com.zenvetia.new_im.websocket.utils.WsUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import com.zenvetia.new_im.websocket.packet.ImSessionType;

/**
 * The IM client of the signed-in account: one websocket to the IM server (NetEnv.getImWsDomain),
 * signed in with the account's IM id, that reconnects until released.
 * <p>
 * Frames are JSON objects keyed by the message they carry, e.g. {"stanza":"…","IMMsgData":{…}}.
 * A request carries a stanza id; its reply comes back with the same stanza and a resultCode (0 =
 * done, ImErrorCode otherwise) and goes to the request's ImPacketListener on the main thread, or
 * onTimeOut after REQUEST_TIMEOUT_MS. Requests made before the sign-in completes wait for it.
 * Pushes (no stanza) are posted on EventBus as the beans their subscribers take.
 */
public class ImManager {

    private static final String TAG = "ImManager";
    /**
     * Measured from the moment the request is made. For a request queued before sign-in it covers
     * the wait for the sign-in as well as the round trip; the sign-in itself gets the same limit.
     */
    public static final long REQUEST_TIMEOUT_MS = 15000L;
    /**
     * Reconnect delays start here and double after each lost connection up to RECONNECT_MAX_MS:
     * 2000, 4000, 8000, 16000, then 30000 (32000 capped) and 30000 from then on. A successful
     * connect resets them.
     */
    private static final long RECONNECT_MIN_MS = 2000L;
    private static final long RECONNECT_MAX_MS = 30000L;
    /** Client type of this app in the sign-in: 1 = Android. */
    private static final int CLIENT_TYPE_ANDROID = 1;

    /**
     * volatile, so the double-checked getInstance never hands another thread a half-built
     * instance.
     */
    private static volatile ImManager sInstance;

    private final Gson gson = new Gson();
    /**
     * Every listener callback, timeout and reconnect runs on the main looper through this handler.
     * A Pending is itself its timeout Runnable, so removeCallbacks(pending) cancels that timeout.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so the per-frame loops in clientListener can iterate while another thread
     * registers a listener, without taking the lock.
     */
    private final List<WebSocketClient.WsClientListener> wsClientListeners = new CopyOnWriteArrayList<>();
    /**
     * Sent requests awaiting a reply, keyed by stanza and guarded by the instance lock. Insertion
     * order is kept, so failPendings fails them in send order.
     */
    private final Map<String, Pending> pendings = new LinkedHashMap<>();
    /**
     * Requests made while not signed in. They are sent, and move into pendings, only when a
     * sign-in succeeds; otherwise they leave through their timeout or release. failPendings leaves
     * them here across reconnects.
     */
    private final List<Pending> waitingForLogin = new ArrayList<>();

    private Context context;
    private long imId;
    private String wsUrl;
    private String userName;
    private String userId;
    private String visitId;

    private WebSocketClient client;
    private boolean loggedIn;
    /**
     * Starts true, so nothing connects or reconnects before the first init.
     */
    private boolean released = true;
    /**
     * Set by a kick push. It blocks reconnecting and new requests until init clears it;
     * checkImConnection and checkImConnectionFromDeg do not.
     */
    private boolean kicked;
    /**
     * Delay for the next scheduled reconnect; it doubles each time one is scheduled.
     */
    private long reconnectDelay = RECONNECT_MIN_MS;

    /**
     * Runs later on the main looper, so it checks the state again under the lock. A release, a
     * kick or a newer connect in between makes it do nothing.
     */
    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            synchronized (ImManager.this) {
                if (!released && !kicked && (client == null || client.getState() == WebSocketClient.State.CLOSED
                        || client.getState() == WebSocketClient.State.FAIL)) {
                    connect();
                }
            }
        }
    };

    /**
     * Creates the instance on first use. The second null check under the class lock keeps two
     * racing threads from each creating one.
     */
    public static ImManager getInstance() {
        if (sInstance == null) {
            synchronized (ImManager.class) {
                if (sInstance == null) {
                    sInstance = new ImManager();
                }
            }
        }
        return sInstance;
    }

    /** A request waiting for its reply. */
    private abstract class Pending implements Runnable {
        /**
         * The key under which the request waits in pendings, and the value the reply's stanza must
         * carry.
         */
        final String stanza;
        /**
         * The complete JSON text as sent, kept so a request queued in waitingForLogin can be sent
         * unchanged after the sign-in.
         */
        final String frame;

        Pending(String stanza, String frame) {
            this.stanza = stanza;
            this.frame = frame;
        }

        /** The reply arrived (any thread). */
        abstract void onReply(JsonObject reply);

        abstract void onFailed();

        abstract void onTimeOut();

        /** Timeout. */
        @Override
        public void run() {
            boolean mine;
            synchronized (ImManager.this) {
                // The non-short-circuit | runs both removals, so the request is taken from
                // whichever list holds it. If a reply or a release already took it, mine is false
                // and onTimeOut is skipped, so a reply and a timeout never both report.
                mine = pendings.remove(stanza) != null | waitingForLogin.remove(this);
            }
            if (mine) {
                onTimeOut();
            }
        }
    }

    /** A request whose reply is parsed (whole frame, or only the replyKey member) as resultType. */
    private class Request<T> extends Pending {
        final String replyKey;
        final Type resultType;
        /**
         * true parses the whole frame as resultType (the packet classes); false parses only the
         * member named replyKey (the nested bean classes).
         */
        final boolean wholeFrame;
        final ImPacketListener<T> listener;

        Request(String stanza, String frame, String replyKey, Type resultType, boolean wholeFrame, ImPacketListener<T> listener) {
            super(stanza, frame);
            this.replyKey = replyKey;
            this.resultType = resultType;
            this.wholeFrame = wholeFrame;
            this.listener = listener;
        }

        @Override
        void onReply(JsonObject reply) {
            final T result;
            try {
                // A missing replyKey member, or a JSON null, ends as a null result, which is
                // reported below as a failure rather than as a success with null.
                JsonElement source = wholeFrame ? reply : reply.get(replyKey);
                result = source == null ? null : gson.<T>fromJson(source, resultType);
            } catch (JsonParseException e) {
                Log.e(TAG, "bad reply to " + stanza, e);
                onFailed();
                return;
            }
            if (result == null) {
                onFailed();
                return;
            }
            // A parsed reply goes to onSuccess whatever its resultCode holds; the listener reads
            // the code from the result. With a null listener the outcome is dropped.
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(result);
                    }
                });
            }
        }

        @Override
        void onFailed() {
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(stanza);
                    }
                });
            }
        }

        @Override
        void onTimeOut() {
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onTimeOut(stanza);
                    }
                });
            }
        }
    }

    /**
     * onClientState and onFrame run before the forwarded callbacks, so registered listeners see
     * ImManager's flags and request lists already updated for that state or frame.
     */
    private final WebSocketClient.WsClientListener clientListener = new WebSocketClient.WsClientListener() {
        @Override
        public void onStateReceived(WebSocketClient.State state) {
            onClientState(state);
            for (WebSocketClient.WsClientListener l : wsClientListeners) {
                l.onStateReceived(state);
            }
        }

        @Override
        public void onDataReceived(String data) {
            onFrame(data);
            for (WebSocketClient.WsClientListener l : wsClientListeners) {
                l.onDataReceived(data);
            }
        }
    };

    // ------------------------------------------------------------------ connection

    /**
     * Signs imId in over wsUrl (and keeps it signed in). A second call for the same IM id and
     * address while connected does nothing.
     */
    public synchronized void init(Context context, long imId, String wsUrl, String userName, String userId, String visitId) {
        // Only the application context is kept, since this instance outlives any Activity passed
        // in.
        this.context = context.getApplicationContext();
        // Computed before the fields change. It is true only when not released, with the same IM
        // id and address and a client that is connecting or connected; then only the new names are
        // stored and the open connection is kept.
        boolean same = !released && this.imId == imId && TextUtils.equals(this.wsUrl, wsUrl) && client != null
                && (client.getState() == WebSocketClient.State.CONNECTING || client.getState() == WebSocketClient.State.CONNECTED);
        this.imId = imId;
        this.wsUrl = wsUrl;
        this.userName = userName;
        this.userId = userId;
        this.visitId = visitId;
        // init clears a release or a kick, so connecting and reconnecting resume.
        released = false;
        kicked = false;
        if (same) {
            return;
        }
        reconnectDelay = RECONNECT_MIN_MS;
        connect();
    }

    private void connect() {
        // Drops any reconnect already scheduled, so one connect is not followed by another, and
        // closes the old client before a new one starts.
        mainHandler.removeCallbacks(reconnectTask);
        if (client != null) {
            client.close();
        }
        // Every new socket must sign in again before requests are sent directly.
        loggedIn = false;
        // With no address, or an IM id of 0 or less, no socket is opened and no reconnect is
        // scheduled.
        if (TextUtils.isEmpty(wsUrl) || imId <= 0) {
            return;
        }
        // Each connect builds a fresh client bound to clientListener; the previous one was closed
        // above.
        client = new WebSocketClient(clientListener);
        client.connect(wsUrl);
    }

    private void onClientState(WebSocketClient.State state) {
        synchronized (this) {
            // A fresh connection resets the backoff and signs in at once. Requests keep waiting in
            // waitingForLogin until the sign-in reply.
            if (state == WebSocketClient.State.CONNECTED) {
                reconnectDelay = RECONNECT_MIN_MS;
                sendLogin();
            } else if (state == WebSocketClient.State.CLOSED || state == WebSocketClient.State.FAIL) {
                loggedIn = false;
                // Requests sent on this socket cannot get their replies on a new one, so they fail
                // now; queued ones stay for the next sign-in.
                failPendings();
                if (!released && !kicked) {
                    // The delay is posted before it doubles, so the first retry waits 2000 ms, the
                    // next 4000 ms, and so on up to 30000 ms.
                    mainHandler.postDelayed(reconnectTask, reconnectDelay);
                    reconnectDelay = Math.min(RECONNECT_MAX_MS, reconnectDelay * 2);
                }
            }
        }
    }

    /** Requests sent on a lost connection get no reply: they fail now. */
    private void failPendings() {
        // Copied and cleared before the callbacks run, so they iterate a list no one else changes;
        // the caller already holds the lock.
        final List<Pending> lost = new ArrayList<>(pendings.values());
        pendings.clear();
        for (Pending pending : lost) {
            // Cancels the request's timeout so it cannot also report onTimeOut.
            mainHandler.removeCallbacks(pending);
            pending.onFailed();
        }
    }

    /**
     * Called under the lock from onClientState on CONNECTED, and from nowhere else.
     */
    private void sendLogin() {
        JsonObject body = new JsonObject();
        body.addProperty("imId", imId);
        body.addProperty("userName", userName);
        body.addProperty("userId", userId);
        body.addProperty("visitId", visitId);
        body.addProperty("clientType", CLIENT_TYPE_ANDROID);
        // A new random stanza for each sign-in, so a late reply to an earlier sign-in matches
        // nothing in pendings.
        final String stanza = WsUtil.randomUuid();
        // The sign-in bypasses request(), which would queue it in waitingForLogin behind itself
        // while loggedIn is false.
        Pending login = new Pending(stanza, frame(stanza, "UserLoginReq", body)) {
            @Override
            void onReply(JsonObject reply) {
                // Parses only the ImLoginResPacket.KEY member. A frame without it gives null and
                // is ignored, leaving loggedIn false.
                ImLoginResPacket.UserLoginResBean bean = gson.fromJson(reply.get(ImLoginResPacket.KEY), ImLoginResPacket.UserLoginResBean.class);
                if (bean == null) {
                    return;
                }
                // loggedIn is set and the queued requests are sent before EventBus subscribers
                // hear of the sign-in.
                onLoginReply(bean);
                EventBus.getDefault().post(bean);
            }

            // Left empty: the sign-in fails only when the connection is lost or released, and the
            // state handling already reconnects or stops.
            @Override
            void onFailed() {
            }

            @Override
            void onTimeOut() {
                // A sign-in with no reply in time closes the socket and runs the CLOSED path by
                // hand, which fails pendings and schedules a reconnect with backoff. It is skipped
                // once signed in or with no client.
                synchronized (ImManager.this) {
                    if (client != null && !loggedIn) {
                        client.close();
                        onClientState(WebSocketClient.State.CLOSED);
                    }
                }
            }
        };
        pendings.put(stanza, login);
        // The timeout is armed before the send, so a frame lost on the way still ends in
        // onTimeOut.
        mainHandler.postDelayed(login, REQUEST_TIMEOUT_MS);
        client.sendPacket(login.frame);
    }

    /**
     * Runs on whichever thread delivered the frame. It is synchronized because it changes loggedIn
     * and both request lists.
     */
    private synchronized void onLoginReply(ImLoginResPacket.UserLoginResBean bean) {
        // A refused sign-in only logs. loggedIn stays false, and queued requests keep waiting
        // until their timeouts.
        if (bean.getResultCode() != 0) {
            Log.w(TAG, "IM login refused: " + bean.getResultCode());
            return;
        }
        loggedIn = true;
        // Their timeouts have run since request(), so a long wait for the sign-in shortens the
        // time left for each reply.
        for (Pending pending : waitingForLogin) {
            pendings.put(pending.stanza, pending);
            client.sendPacket(pending.frame);
        }
        waitingForLogin.clear();
    }

    /** Registers l for the connection's state changes and frames. */
    public void registerWsClientListener(WebSocketClient.WsClientListener l) {
        // contains keeps a listener from being added twice and so receiving each callback twice;
        // null is ignored.
        if (l != null && !wsClientListeners.contains(l)) {
            wsClientListeners.add(l);
        }
    }

    /** True when signed in; when not, and not released, reconnects at once. */
    public synchronized boolean checkImConnection() {
        if (loggedIn) {
            return true;
        }
        // Reconnects only when no socket exists or it is closed or failed. A client still
        // CONNECTING, or CONNECTED but not signed in, is left to finish.
        if (!released && !kicked && (client == null || client.getState() == WebSocketClient.State.CLOSED
                || client.getState() == WebSocketClient.State.FAIL)) {
            reconnectDelay = RECONNECT_MIN_MS;
            connect();
        }
        return false;
    }

    /**
     * The app came to the foreground: makes sure the account's IM is connected, signing in again
     * from the stored account when this process never signed in.
     */
    public void checkImConnectionFromDeg(Context context, String wsUrl) {
        boolean initialized;
        synchronized (this) {
            // imId is 0 after release and before the first init, so this is false then and init
            // signs in from the stored account.
            initialized = !released && this.imId > 0;
        }
        if (!initialized) {
            // Called outside the lock, since init takes it itself.
            init(context, AccountUtils.getEhrIMId(context), wsUrl, AccountUtils.getUserName(context),
                    AccountUtils.getUserId(context), AccountUtils.getVisitId(context));
        } else {
            checkImConnection();
        }
    }

    /** Signs the account out of the IM server; call release afterwards. */
    public void logout(Context context, String wsUrl, ImPacketListener<ImLogoutResPacket> listener) {
        JsonObject body = new JsonObject();
        body.addProperty("imId", imId);
        // Goes through request(), so when not signed in it waits for a sign-in first, and after
        // release or a kick it fails at once.
        request("UserLogoutReq", body, ImLogoutResPacket.KEY, ImLogoutResPacket.class, true, listener);
    }

    /** Closes the connection for good (until the next init) and drops requests in flight. */
    public void release() {
        final List<Pending> dropped;
        synchronized (this) {
            // The flags are set first, so a reconnectTask or state callback racing with this sees
            // released and stops.
            released = true;
            loggedIn = false;
            mainHandler.removeCallbacks(reconnectTask);
            if (client != null) {
                client.close();
                client = null;
            }
            dropped = new ArrayList<>(pendings.values());
            dropped.addAll(waitingForLogin);
            pendings.clear();
            waitingForLogin.clear();
            // Clearing imId makes the next checkImConnectionFromDeg sign in again from the stored
            // account.
            imId = 0;
        }
        // onFailed runs outside the lock. For a Request it posts listener.onFailed to the main
        // thread; for the sign-in it does nothing.
        for (Pending pending : dropped) {
            mainHandler.removeCallbacks(pending);
            pending.onFailed();
        }
    }

    // ------------------------------------------------------------------ frames

    private String frame(String stanza, String key, JsonObject body) {
        // Example: stanza "s1", key "RevokeMsgReq" and body {"msgId":5} give
        // {"stanza":"s1","RevokeMsgReq":{"msgId":5}}.
        JsonObject frame = new JsonObject();
        frame.addProperty("stanza", stanza);
        frame.add(key, body);
        return frame.toString();
    }

    /**
     * The common path of every call below: it builds the frame and arms the timeout, then sends at
     * once when signed in, or else queues the request and prods the connection.
     */
    private <T> void request(String key, JsonObject body, String replyKey, Type resultType, boolean wholeFrame,
                             ImPacketListener<T> listener) {
        String stanza = WsUtil.randomUuid();
        Request<T> request = new Request<>(stanza, frame(stanza, key, body), replyKey, resultType, wholeFrame, listener);
        synchronized (this) {
            // After release or a kick, or before any init, the request fails at once instead of
            // waiting.
            if (released || kicked || client == null) {
                request.onFailed();
                return;
            }
            // Armed on both paths, so a queued request also times out if no sign-in comes.
            mainHandler.postDelayed(request, REQUEST_TIMEOUT_MS);
            if (loggedIn) {
                pendings.put(stanza, request);
                // If the client refuses the send, the registration is undone and the failure
                // reported at once.
                if (!client.sendPacket(request.frame)) {
                    pendings.remove(stanza);
                    mainHandler.removeCallbacks(request);
                    request.onFailed();
                }
            } else {
                waitingForLogin.add(request);
                // May start a reconnect when the socket is closed or failed; the request itself is
                // sent from onLoginReply.
                checkImConnection();
            }
        }
    }

    private void onFrame(String text) {
        JsonObject frame;
        try {
            // A frame that is not a JSON object is dropped without a log.
            JsonElement element = com.google.gson.JsonParser.parseString(text);
            if (!element.isJsonObject()) {
                return;
            }
            frame = element.getAsJsonObject();
        } catch (JsonParseException e) {
            Log.e(TAG, "bad frame " + text, e);
            return;
        }
        JsonElement stanzaElement = frame.get("stanza");
        // A stanza that matches no pending request, such as a reply arriving after its timeout,
        // falls through to onPush, which posts something only if the frame holds a push key.
        if (stanzaElement != null && !stanzaElement.isJsonNull()) {
            Pending pending;
            synchronized (this) {
                pending = pendings.remove(stanzaElement.getAsString());
            }
            if (pending != null) {
                // Cancels the timeout. Even if it already fired, pendings no longer holds the
                // request, so its run() reports nothing.
                mainHandler.removeCallbacks(pending);
                pending.onReply(frame);
                return;
            }
        }
        try {
            onPush(frame);
        } catch (JsonParseException e) {
            Log.e(TAG, "bad push " + text, e);
        }
    }

    /** Posts the push's bean (or packet) on EventBus. */
    private void onPush(JsonObject frame) {
        // Every member of the frame is checked, so keys such as "stanza" just hit default, and a
        // frame with two push keys posts two events.
        for (Map.Entry<String, JsonElement> entry : frame.entrySet()) {
            String key = entry.getKey();
            switch (key) {
                case ImReceivedSingleMsgPacket.KEY:
                    EventBus.getDefault().post(gson.fromJson(entry.getValue(), ImReceivedSingleMsgPacket.IMMsgDataDeliverBean.class));
                    break;
                case ImReceivedGroupMsgPacket.KEY:
                    EventBus.getDefault().post(gson.fromJson(entry.getValue(), ImReceivedGroupMsgPacket.IMGroupMsgDataDeliverBean.class));
                    break;
                case ImSyncMsgPacket.KEY:
                    EventBus.getDefault().post(gson.fromJson(entry.getValue(), ImSyncMsgPacket.IMMsgDataTerminalSyncBean.class));
                    break;
                case ImGroupSyncMsgPacket.KEY:
                    EventBus.getDefault().post(gson.fromJson(entry.getValue(), ImGroupSyncMsgPacket.IMGroupMsgDataTerminalSyncBean.class));
                    break;
                case ImMsgReadNotify.KEY:
                    // This case and the two session-option cases parse the whole frame into the
                    // packet class; the others parse only the key's member into its bean.
                    EventBus.getDefault().post(gson.fromJson(frame, ImMsgReadNotify.class));
                    break;
                case ImGroupMsgDataReadNotifyPacket.KEY:
                    EventBus.getDefault().post(gson.fromJson(entry.getValue(), ImGroupMsgDataReadNotifyPacket.IMGroupMsgDataReadNotifyBean.class));
                    break;
                case ImRevokeMsgNotifyPacket.KEY:
                    EventBus.getDefault().post(gson.fromJson(entry.getValue(), ImRevokeMsgNotifyPacket.RevokeMsgNotifyBean.class));
                    break;
                case ImRevokeGroupMsgNotifyPacket.KEY:
                    EventBus.getDefault().post(gson.fromJson(entry.getValue(), ImRevokeGroupMsgNotifyPacket.RevokeGroupMsgNotifyBean.class));
                    break;
                case ImInviteGroupMemberNotifyPacket.KEY:
                    EventBus.getDefault().post(gson.fromJson(entry.getValue(), ImInviteGroupMemberNotifyPacket.InviteGroupMemberNotifyBean.class));
                    break;
                case ImRemoveGroupMemberNotifyPacket.KEY:
                    EventBus.getDefault().post(gson.fromJson(entry.getValue(), ImRemoveGroupMemberNotifyPacket.RemoveGroupMemberNotifyBean.class));
                    break;
                case ImModifyGroupInfoNotify.KEY:
                    EventBus.getDefault().post(gson.fromJson(entry.getValue(), ImModifyGroupInfoNotify.ModifyGroupInfoNotify.class));
                    break;
                case ImTransferGroupIdentifyNotify.KEY:
                    EventBus.getDefault().post(gson.fromJson(entry.getValue(), ImTransferGroupIdentifyNotify.TransferGroupIdentifyNotify.class));
                    break;
                case ImSetSessionOptionNotifyPacket.KEY:
                    EventBus.getDefault().post(gson.fromJson(frame, ImSetSessionOptionNotifyPacket.class));
                    break;
                case ImSetGroupSessionOptionNotifyPacket.KEY:
                    EventBus.getDefault().post(gson.fromJson(frame, ImSetGroupSessionOptionNotifyPacket.class));
                    break;
                case ImKickUserNotifyPacket.KEY:
                    // onKicked runs first, so subscribers to the kick bean find the socket closed
                    // and reconnecting stopped.
                    onKicked();
                    EventBus.getDefault().post(gson.fromJson(entry.getValue(), ImKickUserNotifyPacket.IMKickUserBean.class));
                    break;
                default:
                    break;
            }
        }
    }

    /** Another sign-in of this IM id took over: no reconnecting. */
    private synchronized void onKicked() {
        // Unlike release, this keeps imId, so checkImConnectionFromDeg takes the checkImConnection
        // branch, which does not reconnect while kicked; only init clears the flag.
        kicked = true;
        loggedIn = false;
        mainHandler.removeCallbacks(reconnectTask);
        if (client != null) {
            client.close();
            client = null;
        }
    }

    // ------------------------------------------------------------------ messages

    /**
     * Sends a single-chat message to the IM id toId; the reply packet carries uniqueKey and the
     * message id.
     */
    public void sendSingleMsg(long toId, String content, int msgType, String uniqueKey, String fromUserName,
                              String fromUserImageUrl, ImPacketListener<ImSendSingleMsgAckPacket> listener) {
        JsonObject body = new JsonObject();
        body.addProperty("toUserId", toId);
        body.addProperty("msgContent", content);
        body.addProperty("msgType", msgType);
        body.addProperty("uniqueKey", uniqueKey);
        body.addProperty("fromUserName", fromUserName);
        body.addProperty("fromUserImageUrl", fromUserImageUrl);
        // createTime is this device's clock in milliseconds at the moment of the call.
        body.addProperty("createTime", System.currentTimeMillis());
        request("IMMsgData", body, ImSendSingleMsgAckPacket.KEY, ImSendSingleMsgAckPacket.class, true, listener);
    }

    /** Sends a group message mentioning nobody. */
    public void sendGroupMsg(long groupId, String content, int msgType, String uniqueKey, String fromUserName,
                             String fromUserImageUrl, String sessionName, String sessionImageUrl,
                             ImPacketListener<ImSendGroupMsgAckPacket> listener) {
        // Passes groupAtType 0 and a null member string, which jsonObjectOf sends as {}.
        sendGroupMsg(groupId, content, msgType, uniqueKey, fromUserName, fromUserImageUrl, sessionName, sessionImageUrl,
                listener, 0, null);
    }

    /**
     * Sends a group message; groupAtType 1 mentions the members of groupAtMember (a JSON object of
     * IM id to name), 2 everybody.
     */
    public void sendGroupMsg(long groupId, String content, int msgType, String uniqueKey, String fromUserName,
                             String fromUserImageUrl, String sessionName, String sessionImageUrl,
                             ImPacketListener<ImSendGroupMsgAckPacket> listener, int groupAtType, String groupAtMember) {
        JsonObject body = new JsonObject();
        body.addProperty("groupId", groupId);
        body.addProperty("msgContent", content);
        body.addProperty("msgType", msgType);
        body.addProperty("uniqueKey", uniqueKey);
        body.addProperty("fromUserName", fromUserName);
        body.addProperty("fromUserImageUrl", fromUserImageUrl);
        body.addProperty("sessionName", sessionName);
        body.addProperty("sessionImageUrl", sessionImageUrl);
        body.addProperty("createTime", System.currentTimeMillis());
        body.addProperty("groupAtType", groupAtType);
        // groupAtMember goes out as a JSON object, not as a string holding JSON: the text
        // {"12":"A"} is sent as the object {"12":"A"}.
        body.add("groupAtMember", jsonObjectOf(groupAtMember));
        request("IMGroupMsgData", body, ImSendGroupMsgAckPacket.KEY, ImSendGroupMsgAckPacket.class, true, listener);
    }

    private JsonObject jsonObjectOf(String json) {
        // Examples: null or "" → {}; "[1,2]" → {} because it is not an object; "{\"7\":\"B\"}" →
        // {"7":"B"}; unparsable text → {}.
        if (TextUtils.isEmpty(json)) {
            return new JsonObject();
        }
        try {
            JsonElement element = com.google.gson.JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            return new JsonObject();
        }
    }

    /**
     * One page of a session's history: up to size messages from cursorMsgId (-1: the newest) in
     * direction sort (-1 older, 1 newer), with the peers' read state when withReadStatus is 1.
     */
    public void pullMsgRecord(int sessionType, long sessionId, int cursorMsgId, int sort, int size, int withReadStatus,
                              ImPacketListener<ImPullMsgRecordResPacket> listener) {
        JsonObject body = new JsonObject();
        body.addProperty("sessionType", sessionType);
        body.addProperty("sessionId", sessionId);
        body.addProperty("cursorMsgId", cursorMsgId);
        body.addProperty("sort", sort);
        body.addProperty("size", size);
        body.addProperty("withReadStatus", withReadStatus);
        // Parsed whole, so the listener gets the packet itself rather than a member bean.
        request("PullChatMsgRecordReq", body, ImPullMsgRecordResPacket.KEY, ImPullMsgRecordResPacket.class, true, listener);
    }

    /** Tells the peer sessionId that this account read its messages up to endMsgId. */
    public void sendMsgReadAck(long sessionId, int startMsgId, int endMsgId,
                               ImPacketListener<ImMsgReadAckResPacket.IMMsgDataReadAckResponseBean> listener) {
        JsonObject body = new JsonObject();
        body.addProperty("sessionId", sessionId);
        body.addProperty("startMsgId", startMsgId);
        body.addProperty("endMsgId", endMsgId);
        // wholeFrame is false, so the listener receives the bean under ImMsgReadAckResPacket.KEY,
        // not the packet.
        request("IMMsgDataReadAck", body, ImMsgReadAckResPacket.KEY, ImMsgReadAckResPacket.IMMsgDataReadAckResponseBean.class, false, listener);
    }

    /** Tells the group sessionId that this account read its messages up to endMsgId. */
    public void sendGroupMsgReadAck(long sessionId, int startMsgId, int endMsgId,
                                    ImPacketListener<ImGroupMsgDataReadAckResponsePacket.IMGroupMsgDataReadAckResponseBean> listener) {
        JsonObject body = new JsonObject();
        body.addProperty("sessionId", sessionId);
        body.addProperty("startMsgId", startMsgId);
        body.addProperty("endMsgId", endMsgId);
        request("IMGroupMsgDataReadAck", body, ImGroupMsgDataReadAckResponsePacket.KEY,
                ImGroupMsgDataReadAckResponsePacket.IMGroupMsgDataReadAckResponseBean.class, false, listener);
    }

    /** One page of the members who read the group message msgId (page from 1). */
    public void queryGroupMsgReadStatusList(long sessionId, int msgId, int page, int pageSize,
                                            ImPacketListener<ImMessageReadStatusListResPacket.QueryGroupMsgReadStatusListResBean> listener) {
        JsonObject body = new JsonObject();
        body.addProperty("sessionId", sessionId);
        body.addProperty("msgId", msgId);
        body.addProperty("page", page);
        body.addProperty("pageSize", pageSize);
        request("QueryGroupMsgReadStatusListReq", body, ImMessageReadStatusListResPacket.KEY,
                ImMessageReadStatusListResPacket.QueryGroupMsgReadStatusListResBean.class, false, listener);
    }

    public void revokeMsg(long sessionId, int msgId, ImPacketListener<ImRevokeMsgResPacket.RevokeMsgResBean> listener) {
        JsonObject body = new JsonObject();
        body.addProperty("sessionId", sessionId);
        body.addProperty("msgId", msgId);
        // Same body as revokeGrpMsg; only the request key and the reply bean differ.
        request("RevokeMsgReq", body, ImRevokeMsgResPacket.KEY, ImRevokeMsgResPacket.RevokeMsgResBean.class, false, listener);
    }

    public void revokeGrpMsg(long sessionId, int msgId, ImPacketListener<ImRevokeGroupMsgResPacket.RevokeGroupMsgResBean> listener) {
        JsonObject body = new JsonObject();
        body.addProperty("sessionId", sessionId);
        body.addProperty("msgId", msgId);
        request("RevokeGroupMsgReq", body, ImRevokeGroupMsgResPacket.KEY, ImRevokeGroupMsgResPacket.RevokeGroupMsgResBean.class, false, listener);
    }

    /** The revokes made since sendTime (ms) in this account's sessions. */
    public void pullRevokeMsgInfoList(long sendTime, ImPacketListener<ImPullRevokeMsgInfoListResPacket.PullRevokeMsgInfoListResBean> listener) {
        JsonObject body = new JsonObject();
        body.addProperty("sendTime", sendTime);
        request("PullRevokeMsgInfoListReq", body, ImPullRevokeMsgInfoListResPacket.KEY,
                ImPullRevokeMsgInfoListResPacket.PullRevokeMsgInfoListResBean.class, false, listener);
    }

    /** The messages of this account's sessions whose text holds keyword. */
    public void searchMsg(String keyword, ImPacketListener<ImMsgSearchResPacket.MsgSearchResBean> listener) {
        JsonObject body = new JsonObject();
        body.addProperty("keyword", keyword);
        request("MsgSearchReq", body, ImMsgSearchResPacket.KEY, ImMsgSearchResPacket.MsgSearchResBean.class, false, listener);
    }

    // ------------------------------------------------------------------ sessions

    /** This account's sessions changed since latestUpdateTime (0: all). */
    public void pullRecentSessionList(long latestUpdateTime, ImPacketListener<ImPullRecentSessionListResPacket> listener) {
        JsonObject body = new JsonObject();
        body.addProperty("latestUpdateTime", latestUpdateTime);
        // latestUpdateTime is passed through as given, and the reply is parsed as the whole
        // packet.
        request("PullRecentSessionListReq", body, ImPullRecentSessionListResPacket.KEY, ImPullRecentSessionListResPacket.class, true, listener);
    }

    /**
     * The peer (sessionType 1: PullSingleChatPropertyResBean) or group (2:
     * PullGroupChatPropertyResBean) and this account's pin and mute of it.
     */
    public <T> void pullSessionProperty(long sessionId, int sessionType, ImPacketListener<T> listener) {
        JsonObject body = new JsonObject();
        body.addProperty("sessionId", sessionId);
        // Any sessionType other than TYPE_SINGLE_CHAT takes the group branch. T is unchecked, so
        // the caller's listener type must match the bean of the branch taken, or the listener gets
        // a ClassCastException.
        if (sessionType == ImSessionType.TYPE_SINGLE_CHAT) {
            request("PullSingleChatPropertyReq", body, ImPullSessionPropertyResPacket.KEY,
                    ImPullSessionPropertyResPacket.PullSingleChatPropertyResBean.class, false, listener);
        } else {
            request("PullGroupChatPropertyReq", body, ImPullGroupSessionPropertyResPacket.KEY,
                    ImPullGroupSessionPropertyResPacket.PullGroupChatPropertyResBean.class, false, listener);
        }
    }

    /** action: 1 pin, 2 unpin, 3 mute, 4 unmute, 5 delete the single chat with sessionId. */
    public void setSessionOption(long sessionId, int action, ImPacketListener<ImSetSessionOptionResPacket> listener) {
        JsonObject body = new JsonObject();
        body.addProperty("sessionId", sessionId);
        body.addProperty("action", action);
        request("SetSessionOptionReq", body, ImSetSessionOptionResPacket.KEY, ImSetSessionOptionResPacket.class, true, listener);
    }

    /** action: 1 pin, 2 unpin, 3 mute, 4 unmute, 5 delete the group chat sessionId. */
    public void setGroupSessionOption(long sessionId, int action, ImPacketListener<ImSetGroupSessionOptionResPacket> listener) {
        JsonObject body = new JsonObject();
        body.addProperty("sessionId", sessionId);
        body.addProperty("action", action);
        request("SetGroupSessionOptionReq", body, ImSetGroupSessionOptionResPacket.KEY, ImSetGroupSessionOptionResPacket.class, true, listener);
    }

    /**
     * Per session of the lists, its unread count and (withUnReadAtMsg) the unread messages that
     * mention this account.
     */
    public void querySessionBasicInfo(ImPacketListener<ImQuerySessionBasicInfoResPacket.QuerySessionBasicInfoResBean> listener,
                                      List<Long> singleSessionIds, List<Long> groupSessionIds, boolean withUnReadAtMsg) {
        JsonObject body = new JsonObject();
        // A null list is sent as [] rather than left out, and Gson writes each List<Long> as a
        // JSON array of numbers.
        body.add("singleSessionIds", gson.toJsonTree(singleSessionIds == null ? new ArrayList<Long>() : singleSessionIds));
        body.add("groupSessionIds", gson.toJsonTree(groupSessionIds == null ? new ArrayList<Long>() : groupSessionIds));
        body.addProperty("withUnReadAtMsg", withUnReadAtMsg);
        request("QuerySessionBasicInfoReq", body, ImQuerySessionBasicInfoResPacket.KEY,
                ImQuerySessionBasicInfoResPacket.QuerySessionBasicInfoResBean.class, false, listener);
    }

    /** Whether this account mutes all notifications (noDisturb true) or not. */
    public void setMessageNoDisturb(boolean noDisturb,
                                    ImPacketListener<ImSetMessageNoDisturbStatusResPacket.SetMessageNoDisturbStatusResBean> listener) {
        JsonObject body = new JsonObject();
        // The boolean goes out as 1 or 0, unlike isXiaoMi in updateDeviceToken, which goes out as
        // a JSON boolean.
        body.addProperty("noDisturb", noDisturb ? 1 : 0);
        request("SetMessageNoDisturbStatusReq", body, ImSetMessageNoDisturbStatusResPacket.KEY,
                ImSetMessageNoDisturbStatusResPacket.SetMessageNoDisturbStatusResBean.class, false, listener);
    }

    public void queryMessageNoDisturb(ImPacketListener<ImQueryMessageNoDisturbStatusResPacket.QueryMessageNoDisturbStatusResBean> listener) {
        request("QueryMessageNoDisturbStatusReq", new JsonObject(), ImQueryMessageNoDisturbStatusResPacket.KEY,
                ImQueryMessageNoDisturbStatusResPacket.QueryMessageNoDisturbStatusResBean.class, false, listener);
    }

    /** The push token of this device (Xiaomi push or another), empty to keep none. */
    public void updateDeviceToken(boolean isXiaoMi, String token,
                                  ImPacketListener<ImUpdateUserDeviceTokenResPacket.UpdateUserDeviceTokenResBean> listener) {
        JsonObject body = new JsonObject();
        // deviceType reuses the client-type value 1.
        body.addProperty("deviceType", CLIENT_TYPE_ANDROID);
        body.addProperty("isXiaoMi", isXiaoMi);
        body.addProperty("deviceToken", token);
        request("UpdateUserDeviceTokenReq", body, ImUpdateUserDeviceTokenResPacket.KEY,
                ImUpdateUserDeviceTokenResPacket.UpdateUserDeviceTokenResBean.class, false, listener);
    }

    // ------------------------------------------------------------------ groups

    /** The group's members (memberNumber of them, 0: all), the leader first. */
    public void fetchGroupMemberList(long groupId, int memberNumber,
                                     ImPacketListener<ImGetGroupMemberListResPacket.GetGroupMemberListResBean> listener) {
        JsonObject body = new JsonObject();
        body.addProperty("groupId", groupId);
        body.addProperty("memberNumber", memberNumber);
        request("GetGroupMemberListReq", body, ImGetGroupMemberListResPacket.KEY,
                ImGetGroupMemberListResPacket.GetGroupMemberListResBean.class, false, listener);
    }

    public void queryGroupManager(long groupId, ImPacketListener<ImQueryGroupManagerResPacket.QueryGroupManagerResBean> listener) {
        JsonObject body = new JsonObject();
        JsonArray ids = new JsonArray();
        // The request takes a list of group ids; this one asks about a single group.
        ids.add(groupId);
        body.add("groupIds", ids);
        request("QueryGroupManagerReq", body, ImQueryGroupManagerResPacket.KEY,
                ImQueryGroupManagerResPacket.QueryGroupManagerResBean.class, false, listener);
    }

    /** Adds the members to the group groupId, or with groupId 0 makes a new group of them. */
    public void inviteGroupMember(long groupId, String groupName, String groupImageUrl, List<Long> memberIds,
                                  ImPacketListener<InviteGroupMemberResPacket.InviteGroupMemberResBean> listener) {
        // This overload fixes groupType at 0.
        inviteGroupMember(groupId, groupName, groupImageUrl, memberIds, 0, listener);
    }

    /** As above; groupType is the kind of the group (0: an ordinary new group). */
    public void inviteGroupMember(long groupId, String groupName, String groupImageUrl, List<Long> memberIds, int groupType,
                                  ImPacketListener<InviteGroupMemberResPacket.InviteGroupMemberResBean> listener) {
        JsonObject body = new JsonObject();
        body.addProperty("groupId", groupId);
        body.addProperty("groupName", groupName);
        body.addProperty("imageUrl", groupImageUrl);
        body.add("memberIds", gson.toJsonTree(memberIds));
        body.addProperty("groupType", groupType);
        request("InviteGroupMemberReq", body, InviteGroupMemberResPacket.KEY,
                InviteGroupMemberResPacket.InviteGroupMemberResBean.class, false, listener);
    }

    /** Joins memberIds to the group groupId by the QR code inviterId shared. */
    public void inviteGroupMemberByQrCode(long groupId, long inviterId, String groupName, String groupImageUrl,
                                          List<Long> memberIds, int groupType,
                                          ImPacketListener<InviteGroupMemberResPacket.InviteGroupMemberResBean> listener) {
        JsonObject body = new JsonObject();
        body.addProperty("groupId", groupId);
        // Same body as inviteGroupMember plus inviterId, and the reply is read into the same bean.
        body.addProperty("inviterId", inviterId);
        body.addProperty("groupName", groupName);
        body.addProperty("imageUrl", groupImageUrl);
        body.add("memberIds", gson.toJsonTree(memberIds));
        body.addProperty("groupType", groupType);
        request("InviteGroupMemberByQrCodeReq", body, InviteGroupMemberResPacket.KEY,
                InviteGroupMemberResPacket.InviteGroupMemberResBean.class, false, listener);
    }

    /** Removes the members from the group; this account's own id among them leaves the group. */
    public void removeGroupMember(long groupId, long[] memberIds,
                                  ImPacketListener<ImRemoveGroupMemberResPacket.RemoveGroupMemberResBean> listener) {
        JsonObject body = new JsonObject();
        body.addProperty("groupId", groupId);
        // Gson writes the long[] as a JSON array; for example, {3, 9} becomes [3,9].
        body.add("memberIds", gson.toJsonTree(memberIds));
        request("RemoveGroupMemberReq", body, ImRemoveGroupMemberResPacket.KEY,
                ImRemoveGroupMemberResPacket.RemoveGroupMemberResBean.class, false, listener);
    }

    /** Changes the group's info: key 1 is its name. */
    public void modifyGroupInfo(long groupId, Map<Integer, String> modifyInfo,
                                ImPacketListener<ImModifyGroupInfoResPacket.ModifyGroupInfoRes> listener) {
        JsonObject body = new JsonObject();
        body.addProperty("groupId", groupId);
        // Gson writes Integer map keys as strings: a map of 1 to "New" becomes {"1":"New"}.
        body.add("modifyInfo", gson.toJsonTree(modifyInfo));
        request("ModifyGroupInfoReq", body, ImModifyGroupInfoResPacket.KEY, ImModifyGroupInfoResPacket.ModifyGroupInfoRes.class, false, listener);
    }

    /**
     * Sends groupId and newLeaderId; the reply bean is read from the KEY member, not from the
     * whole frame.
     */
    public void transferGroupLeader(long groupId, long newLeaderId,
                                    ImPacketListener<ImTransferGroupLeaderResPacket.ImTransferGroupLeaderRes> listener) {
        JsonObject body = new JsonObject();
        body.addProperty("groupId", groupId);
        body.addProperty("newLeaderId", newLeaderId);
        request("TransferGroupLeaderReq", body, ImTransferGroupLeaderResPacket.KEY,
                ImTransferGroupLeaderResPacket.ImTransferGroupLeaderRes.class, false, listener);
    }
}
