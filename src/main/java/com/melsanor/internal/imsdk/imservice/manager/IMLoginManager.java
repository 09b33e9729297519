/*
 * Runs one sign-in at a time through IMSocketManager. login records the account and then does one
 * of two things: on a live socket it asks for the server time, otherwise it first asks for an
 * address, and getMsgServerListener connects to it. onServerTimeReceived then sends the request,
 * whose PacketListener ends in onLoginOk or onLoginFailed. Four volatile flags carry state between
 * these callbacks. loggingIn gates each step, so a late answer after a failure or logout does
 * nothing. loggedIn marks a finished sign-in. wantOnline and hasSignedIn decide whether
 * reconnecting should go on. Listeners are held weakly and called on the thread that reports the
 * change.
 */
package com.melsanor.internal.imsdk.imservice.manager;

import android.text.TextUtils;

import com.google.protobuf.CodedInputStream;
import com.melsanor.internal.imsdk.imservice.listeners.PacketListener;
import com.melsanor.internal.imsdk.imservice.model.MsgServerInfoModel;
import com.melsanor.internal.imsdk.protobuf.IMLogin;
import com.melsanor.internal.imsdk.utils.CollectionUtils;
import com.melsanor.internal.imsdk.utils.CommonUtil;
import com.melsanor.internal.imsdk.utils.ListenerUtils;
import com.melsanor.internal.imsdk.utils.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Signs the user in on the message server: asks for the server's address, connects, takes the
 * server time and then sends IMLoginReq (service 1). On success the heartbeat starts. The
 * password sent is the account, encrypted by the Encryptor the app sets.
 */
public class IMLoginManager extends IMManager {
    /**
     * Command ids sent with SERVICE_LOGIN. CID_KICK_USER is the one
     * IMPacketDispatcher.dispatchLoginPacket matches for unasked packets.
     */
    public static final int SERVICE_LOGIN = 1;
    public static final int CID_LOGIN_REQ = 259;
    public static final int CID_LOGIN_RES = 260;
    public static final int CID_LOGOUT_REQ = 261;
    public static final int CID_LOGOUT_RES = 262;
    public static final int CID_KICK_USER = 263;
    public static final int CID_DEVICE_TOKEN_REQ = 264;
    public static final int CID_DEVICE_TOKEN_RES = 265;

    /**
     * Sent in both the login and the device-token request. LOGIN_TYPE is picked from manualLogin.
     */
    public static final int CLIENT_TYPE_ANDROID = 18;
    public static final int LOGIN_TYPE_MANUAL = 1;
    public static final int LOGIN_TYPE_AUTO = 2;

    /**
     * Failure codes passed to onLoginFailed: no account, server address not found, server not
     * reached (also used for the server time), no answer to the login request. The server's own
     * result code is passed as it is.
     */
    public static final int ERR_NO_ACCOUNT = -1;
    public static final int ERR_REQ_MSG_SERVER = 1;
    public static final int ERR_CONNECT = 2;
    public static final int ERR_LOGIN_TIMEOUT = 3;

    /**
     * onLoggingIn fires at the start of each attempt. onLoginSuccess also fires when login repeats
     * the signed-in account. onLoginFailed fires on every failure path.
     */
    public interface LoginStatusListener {
        void onLoginSuccess();

        void onLoginFailed(int code);

        void onLoggingIn();
    }

    public interface KickedOutListener {
        void onKickedOut(int reason);
    }

    /**
     * Turns the account into the password for IMLoginReq. With none set, the plain account is
     * sent.
     */
    public interface Encryptor {
        String getEncrypted(String in);
    }

    /**
     * Created when the class loads. Instance field initialisers run before the constructor body,
     * so msgServerConnectListener is already set when the constructor registers it, despite being
     * declared further down.
     */
    private static final IMLoginManager instance = new IMLoginManager();

    public static IMLoginManager getInstance() {
        return instance;
    }

    private final Logger logger = Logger.getLogger(IMLoginManager.class);
    /**
     * Weak references, so a registered listener can be collected. Each notify loop drops the
     * cleared entries it meets.
     */
    private final List<WeakReference<LoginStatusListener>> loginStatusListeners = new ArrayList<>();
    private final List<WeakReference<KickedOutListener>> kickedOutListeners = new ArrayList<>();

    private String loginAccount;
    private int loginId;
    private boolean manualLogin;
    private volatile boolean loggingIn;
    private volatile boolean loggedIn;
    // Set while the user is meant to be signed in; cleared by logout and by a kick.
    private volatile boolean wantOnline;
    // Set once the current account has signed in.
    private volatile boolean hasSignedIn;
    private int serverTime;
    private String pushRegId;
    private Encryptor encryptor;

    private IMLoginManager() {
        IMSocketManager.getInstance().addMsgServerConnectListener(msgServerConnectListener);
    }

    /**
     * Clears only the sign-in flags, id and account. serverTime, pushRegId, the encryptor and the
     * listeners survive, so a set push id is still sent after the next sign-in.
     */
    @Override
    public void reset() {
        loggingIn = false;
        loggedIn = false;
        wantOnline = false;
        hasSignedIn = false;
        loginId = 0;
        loginAccount = null;
    }

    public void setSecretEncryptor(Encryptor encryptor) {
        this.encryptor = encryptor;
    }

    public void addLoginStatusListener(LoginStatusListener listener) {
        ListenerUtils.registerListener(loginStatusListeners, listener);
    }

    public void addKickedOutListener(KickedOutListener listener) {
        ListenerUtils.registerListener(kickedOutListeners, listener);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public int getLoginId() {
        return loginId;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    public int getServerTime() {
        return serverTime;
    }

    /**
     * True while the user should be online: signed in, or the connection dropped after signing
     * in. IMReconnectManager reconnects only then.
     */
    boolean shouldStayOnline() {
        // Example: a user signs in, then the link drops and the reconnect's login fails.
        // hasSignedIn is still true, so onLoginFailed keeps wantOnline and this stays true. A
        // first sign-in that fails clears wantOnline instead.
        return wantOnline && !TextUtils.isEmpty(loginAccount);
    }

    /**
     * @param account the user's IM id
     * @param manual  true when the user signs in, false for an automatic sign-in
     */
    public void login(String account, boolean manual) {
        // The failure path also clears loggingIn and loggedIn and may clear wantOnline, so an
        // empty account ends an existing sign-in state.
        if (TextUtils.isEmpty(account)) {
            onLoginFailed(ERR_NO_ACCOUNT);
            return;
        }
        // Nothing is sent. Listeners just hear success again.
        if (loggedIn && account.equals(loginAccount)) {
            notifyLoginSuccess();
            return;
        }
        // A new account has not signed in yet, so a failure now stops wanting to be online.
        // Repeating the same account keeps hasSignedIn.
        if (!account.equals(loginAccount)) {
            hasSignedIn = false;
        }
        loginAccount = account;
        manualLogin = manual;
        loggingIn = true;
        loggedIn = false;
        wantOnline = true;
        notifyLoggingIn();
        // Whichever branch runs, the request itself goes out from onServerTimeReceived while
        // loggingIn is still set.
        if (IMSocketManager.getInstance().isConnected()) {
            IMSocketManager.getInstance().requestServerTime();
        } else {
            IMSocketManager.getInstance().requestMessageServer(getMsgServerListener);
        }
    }

    /**
     * The logout request carries no listener, so no reply is awaited. It is handed to the socket
     * before reset, the heartbeat reset and the socket clear.
     */
    public void logout() {
        if (loggedIn) {
            IMLogin.IMLogoutReq req = IMLogin.IMLogoutReq.newBuilder().build();
            IMSocketManager.getInstance().sendRequest(req, SERVICE_LOGIN, CID_LOGOUT_REQ);
        }
        reset();
        IMHeartBeatManager.getInstance().resetHeartbeat();
        IMSocketManager.getInstance().clear();
    }

    /**
     * The socket is up and the server time known: sends the login request, if one is pending.
     */
    public void onServerTimeReceived(int serverTime) {
        // The time is stored even when no sign-in is pending. Without loggingIn, as after a
        // failure or logout, no request is sent.
        this.serverTime = serverTime;
        if (loggingIn) {
            reqLoginMsgServer();
        }
    }

    private void reqLoginMsgServer() {
        // A null result from the encryptor becomes "" below, as does a null pushRegId for the
        // device id.
        String password = encryptor == null ? loginAccount : encryptor.getEncrypted(loginAccount);
        IMLogin.IMLoginReq req = IMLogin.IMLoginReq.newBuilder()
                .setAccount(loginAccount)
                .setPassword(password == null ? "" : password)
                .setClientType(CLIENT_TYPE_ANDROID)
                .setLoginType(manualLogin ? LOGIN_TYPE_MANUAL : LOGIN_TYPE_AUTO)
                .setDeviceId(pushRegId == null ? "" : pushRegId)
                .build();
        CommonUtil.printLog("IMLoginManager, 发送登录请求 " + loginAccount);
        // Built with the no-argument constructor, so its timeout is PacketListener's 8000 ms
        // default. In ListenerQueue, which checks once a second, onTimeout comes between 8 and
        // about 9 seconds after push.
        boolean sent = IMSocketManager.getInstance().sendRequest(req, SERVICE_LOGIN, CID_LOGIN_REQ, new PacketListener() {
            @Override
            public void onSuccess(Object response) {
                try {
                    IMLogin.IMLoginRes res = IMLogin.IMLoginRes.parseFrom((CodedInputStream) response);
                    // Result code 0 means success. Any other code goes to listeners unchanged.
                    if (res.getResultCode() == 0) {
                        onLoginOk(res);
                    } else {
                        logger.error("login#failed, code:%d", res.getResultCode());
                        onLoginFailed(res.getResultCode());
                    }
                } catch (IOException e) {
                    logger.error("login#bad reply: %s", e.getMessage());
                    // A reply that cannot be parsed is reported with the same code as no reply.
                    onLoginFailed(ERR_LOGIN_TIMEOUT);
                }
            }

            @Override
            public void onFailure() {
                onLoginFailed(ERR_LOGIN_TIMEOUT);
            }

            @Override
            public void onTimeout() {
                onLoginFailed(ERR_LOGIN_TIMEOUT);
            }
        });
        // false means sendRequest did not send. The listener above is then not the one that ends
        // the attempt.
        if (!sent) {
            onLoginFailed(ERR_CONNECT);
        }
    }

    private void onLoginOk(IMLogin.IMLoginRes res) {
        // Example: a user id of 0 or no user info with account "10086" gives loginId 10086. With
        // account "abc" it gives 0.
        if (res.hasUserInfo() && res.getUserInfo().getUserId() != 0) {
            loginId = res.getUserInfo().getUserId();
        } else {
            try {
                loginId = Integer.parseInt(loginAccount);
            } catch (NumberFormatException e) {
                loginId = 0;
            }
        }
        loggingIn = false;
        loggedIn = true;
        // Set before notifying, so a later drop or failed reconnect keeps wantOnline.
        hasSignedIn = true;
        CommonUtil.printLog("IMLoginManager, 登录成功 " + loginId);
        // The heartbeat starts and the stored push id goes out before listeners hear of success.
        IMHeartBeatManager.getInstance().startHeartbeat();
        if (!TextUtils.isEmpty(pushRegId)) {
            sendDeviceToken(pushRegId);
        }
        notifyLoginSuccess();
    }

    /**
     * Example of the prune loop: with [A, cleared, B], index 1 is removed and i steps back to 0,
     * so B, now at index 1, is still called. Listeners are called while the list's lock is held.
     */
    public void onLoginFailed(int code) {
        loggingIn = false;
        loggedIn = false;
        if (!hasSignedIn) {
            wantOnline = false;
        }
        CommonUtil.printLog("IMLoginManager, 登录失败 code=" + code);
        if (!CollectionUtils.isEmpty(loginStatusListeners)) {
            synchronized (loginStatusListeners) {
                for (int i = 0; i < loginStatusListeners.size(); i++) {
                    WeakReference<LoginStatusListener> ref = loginStatusListeners.get(i);
                    if (ref != null && ref.get() != null) {
                        ref.get().onLoginFailed(code);
                    } else {
                        loginStatusListeners.remove(i--);
                    }
                }
            }
        }
    }

    /**
     * The push registration id goes to the server as the device token, now if signed in, or
     * right after the next sign-in.
     */
    public void setPushRegId(String regId) {
        // Stored even when null or empty. A null clears it, and a later sign-in then sends no
        // token.
        pushRegId = regId;
        if (loggedIn && !TextUtils.isEmpty(regId)) {
            sendDeviceToken(regId);
        }
    }

    private void sendDeviceToken(String token) {
        IMLogin.IMDeviceTokenReq req = IMLogin.IMDeviceTokenReq.newBuilder()
                .setClientType(CLIENT_TYPE_ANDROID)
                .setDeviceToken(token)
                .build();
        // Sent without a listener, so no reply is awaited and no failure is reported.
        IMSocketManager.getInstance().sendRequest(req, SERVICE_LOGIN, CID_DEVICE_TOKEN_REQ);
    }

    /**
     * The server signed this client out, because the account signed in elsewhere. No reconnect
     * follows.
     */
    public void onKickedOut(IMLogin.IMKickUser kickUser) {
        logger.warn("login#kicked out, reason:%d", kickUser.getReason());
        loggingIn = false;
        loggedIn = false;
        // loginAccount and hasSignedIn stay, but with wantOnline false, shouldStayOnline returns
        // false.
        wantOnline = false;
        IMHeartBeatManager.getInstance().resetHeartbeat();
        // The heartbeat is reset before the socket is dropped. Listeners hear of the kick only
        // after both.
        IMSocketManager.getInstance().disconnectMsgServer();
        if (!CollectionUtils.isEmpty(kickedOutListeners)) {
            synchronized (kickedOutListeners) {
                for (int i = 0; i < kickedOutListeners.size(); i++) {
                    WeakReference<KickedOutListener> ref = kickedOutListeners.get(i);
                    if (ref != null && ref.get() != null) {
                        ref.get().onKickedOut(kickUser.getReason());
                    } else {
                        kickedOutListeners.remove(i--);
                    }
                }
            }
        }
    }

    private void notifyLoggingIn() {
        if (!CollectionUtils.isEmpty(loginStatusListeners)) {
            synchronized (loginStatusListeners) {
                for (int i = 0; i < loginStatusListeners.size(); i++) {
                    WeakReference<LoginStatusListener> ref = loginStatusListeners.get(i);
                    if (ref != null && ref.get() != null) {
                        ref.get().onLoggingIn();
                    } else {
                        loginStatusListeners.remove(i--);
                    }
                }
            }
        }
    }

    private void notifyLoginSuccess() {
        if (!CollectionUtils.isEmpty(loginStatusListeners)) {
            synchronized (loginStatusListeners) {
                for (int i = 0; i < loginStatusListeners.size(); i++) {
                    WeakReference<LoginStatusListener> ref = loginStatusListeners.get(i);
                    if (ref != null && ref.get() != null) {
                        ref.get().onLoginSuccess();
                    } else {
                        loginStatusListeners.remove(i--);
                    }
                }
            }
        }
    }

    /**
     * Each callback checks loggingIn, so an answer that arrives after a failure or logout neither
     * connects nor reports.
     */
    private final IMSocketManager.GetMsgServerListener getMsgServerListener = new IMSocketManager.GetMsgServerListener() {
        @Override
        public void onRequestSuccess(MsgServerInfoModel info) {
            if (loggingIn) {
                IMSocketManager.getInstance().connectMsgServer(info);
            }
        }

        @Override
        public void onRequestFailed() {
            if (loggingIn) {
                onLoginFailed(ERR_REQ_MSG_SERVER);
            }
        }
    };

    private final IMSocketManager.MsgServerConnectListener msgServerConnectListener = new IMSocketManager.MsgServerConnectListener() {
        @Override
        public void onConnectSuccess() {
        }

        @Override
        public void onConnectFailed() {
            // Connect failures outside a sign-in are not reported as login failures.
            if (loggingIn) {
                onLoginFailed(ERR_CONNECT);
            }
        }

        @Override
        public void onDisconnected() {
            // A drop after sign-in is left to IMReconnectManager; only a sign-in under way fails.
            loggedIn = false;
            // The heartbeat is told of the drop whether or not a sign-in was under way.
            IMHeartBeatManager.getInstance().onChannelDisconnected();
            if (loggingIn) {
                onLoginFailed(ERR_CONNECT);
            }
        }
    };
}
