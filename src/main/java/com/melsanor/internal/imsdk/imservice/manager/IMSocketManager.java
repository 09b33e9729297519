/*
 * Manages the one TCP connection to the message server and the packet traffic over it. A
 * connection starts with requestMessageServer, which fetches server details over HTTP, and then
 * connectMsgServer, which starts a SocketThread. The on-methods record each connection outcome and
 * drive the next step; a successful connection, for example, sends the server-time request.
 * Outgoing requests go through sendRequest, which records a per-sequence-number listener in the
 * shared ListenerQueue; dispatchPacket later pops a listener by sequence number or, when none is
 * found, routes the packet by service id. socketEvent tracks the latest stage reached, while the
 * lock object guards every access to socketThread.
 */
package com.melsanor.internal.imsdk.imservice.manager;

import android.text.TextUtils;
import android.util.Log;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.melsanor.internal.imsdk.config.SdkConfig;
import com.melsanor.internal.imsdk.http.SimpleOKHttpManager;
import com.melsanor.internal.imsdk.http.callback.BaseCallback;
import com.melsanor.internal.imsdk.imservice.event.SocketEvent;
import com.melsanor.internal.imsdk.imservice.listeners.ListenerQueue;
import com.melsanor.internal.imsdk.imservice.listeners.PacketListener;
import com.melsanor.internal.imsdk.imservice.model.MsgServerInfoModel;
import com.melsanor.internal.imsdk.imservice.network.MsgServerHandler;
import com.melsanor.internal.imsdk.imservice.network.SocketThread;
import com.melsanor.internal.imsdk.protobuf.IMMessage;
import com.melsanor.internal.imsdk.protobuf.base.DataBuffer;
import com.melsanor.internal.imsdk.protobuf.base.DefaultHeader;
import com.melsanor.internal.imsdk.protobuf.base.Header;
import com.melsanor.internal.imsdk.utils.CollectionUtils;
import com.melsanor.internal.imsdk.utils.CommonUtil;
import com.melsanor.internal.imsdk.utils.ListenerUtils;
import com.melsanor.internal.imsdk.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBufferInputStream;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IMSocketManager 负责socket的连接以及
 * msgServer 链接的管理
 */
public class IMSocketManager extends IMManager {

    private Logger logger = Logger.getLogger(IMSocketManager.class);

    /**
     * Created when the class loads, so getInstance needs no locking and every caller shares this
     * one manager and its connection state.
     */
    private static final IMSocketManager instance = new IMSocketManager();

    public static IMSocketManager getInstance() {
        return instance;
    }

    private IMSocketManager() {
        logger.debug("login#creating IMSocketManager");
    }

    @Override
    public void reset() {

        // Only the progress marker goes back to NONE; the socket, the server info and the
        // listeners are kept, unlike in clear.
        socketEvent = SocketEvent.NONE;
    }

    /**
     * Full teardown: disconnectMsgServer closes the socket and stops the listener queue, then the
     * stage and the last server info given to connectMsgServer are forgotten.
     */
    public void clear() {
        disconnectMsgServer();
        socketEvent = SocketEvent.NONE;
        msgServerInfo = null;
    }

    /**
     * Shared callbacks keyed by packet sequence number; sendRequest pushes into it, and
     * dispatchPacket or a failed send pops from it.
     */
    private ListenerQueue listenerQueue = ListenerQueue.getInstance();

    /**
     * Set only by connectMsgServer and cleared by clear; the HTTP lookup in requestMessageServer
     * does not store its result here.
     */
    private MsgServerInfoModel msgServerInfo = null;

    /**
     * Current connection thread, or null when there is none; every access holds lock.
     */
    private SocketThread socketThread;

    /**
     * Latest stage reached in the address lookup, connect and server-time sequence, exposed
     * through getSocketEvent.
     */
    private SocketEvent socketEvent = SocketEvent.NONE;


    /**
     * No response listener is registered, and the send result is discarded.
     */
    public void sendRequest(GeneratedMessageLite req, int serviceId,int commandId) {
        sendRequest(req, serviceId, commandId, null);
    }

    /**
     * 用来发送具体的请求包
     */
    public boolean sendRequest(GeneratedMessageLite req, int serviceId, int commandId, PacketListener listener) {

        // Declared outside the try so the failure path below can still pop whatever listener was
        // pushed; it stays 0 if the header could not be built.
        short seqNo = 0;

        try {
            // 构建包以及整个包的大小
            Header header = new DefaultHeader(serviceId, commandId);
            // 包的大小是body + 固定头部的大小
            int pduLen = req.getSerializedSize() + 16;
            // Example: a body that serialises to 20 bytes gives a length of 36 in the header.
            header.setLength(pduLen);
            seqNo = header.getSeqnum();
            // The listener is queued before the bytes go out, so a reply reaching dispatchPacket
            // can find it under this sequence number.
            listenerQueue.push(seqNo, listener);
            // Holding lock stops connectMsgServer or closeStaleConnection from replacing or
            // nulling socketThread between the null check and the send.
            synchronized (lock) {
                if (socketThread != null) {
                    return socketThread.sendRequest(req, header);
                } else {
                    return false;
                }

            }
        } catch (Exception e) {
            // 异常时按发送失败处理
        }

        // Reached only when an exception was thrown above, since both branches inside the try
        // return; the caller's listener is told of the failure and its queue entry is popped.
        if (listener != null) {
            listener.onFailure();
        }

        listenerQueue.pop(seqNo);
        logger.error("#sendRequest#channel is close!");

        return false;
    }

    /**
     * 具体的处理IM的请求
     */
    public void dispatchPacket(ChannelBuffer msg) {

        DataBuffer packet = new DataBuffer(msg);
        Header header = new Header();
        // The header is decoded from the packet before the body stream is wrapped around the same
        // buffer, so this order must be kept.
        header.decode(packet);
        short commandId = header.getCommandId();
        short serviceId = header.getServiceId();
        short seqNo = header.getSeqnum();
        logger.debug("dispatch packet, serviceId:%d, commandId:%d", (int) serviceId, (int) commandId);

        InputStream is = new ChannelBufferInputStream(packet.getChannelBuffer());
        CodedInputStream inputStream = CodedInputStream.newInstance(is);

        // A reply to a request sent with a listener goes to that listener as a CodedInputStream;
        // only packets with no listener under their sequence number fall through to the routing
        // below.
        PacketListener listener = listenerQueue.pop(seqNo);
        if (listener != null) {
            listener.onSuccess(inputStream);
        } else {
            // Packets with no waiting listener are routed by service id to the matching
            // IMPacketDispatcher method along with their command id; any other service id is only
            // logged.
            switch (serviceId) {
                case 1:
                    IMPacketDispatcher.dispatchLoginPacket(commandId, inputStream);
                    break;
                case 2:
                    IMPacketDispatcher.dispatchBuddyPacket(commandId, inputStream);
                    break;

                case 3:
                    IMPacketDispatcher.dispatchMessagePacket(commandId, inputStream);
                    break;

                case 4:
                    IMPacketDispatcher.dispatchGroupPacket(commandId, inputStream);
                    break;

                default:
                    logger.error("packet#unhandled serviceId:%d, commandId:%d", (int) serviceId, (int) commandId);
                    break;
            }
        }
    }

    /**
     * 向RegionServer 获取地址信息
     */
    public void requestMessageServer(GetMsgServerListener listener) {
        CommonUtil.printLog("IMSocketManager, 开始请求消息服务器信息!");
        // Marks the lookup as in progress before the asynchronous HTTP call, whose callbacks later
        // set the success or failure stage.
        socketEvent = SocketEvent.REQING_MSG_SERVER_ADDRS;
        // The SDK token is passed as the first argument of the GET; in each callback the listener
        // passed in is told first and the registered GetMsgServerListeners afterwards.
        SimpleOKHttpManager.getInstance().get(SdkConfig.getToken(), new BaseCallback() {

            @Override
            public void onFailure(int code, String error) {
                Log.d(this.getClass().getSimpleName(), "requestMessageServer error=" + error);
                if (listener != null) {
                    listener.onRequestFailed();
                }
                CommonUtil.printLog("IMSocketManager, onError 请求消息服务器信息失败!");
                socketEvent = SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED;
                notifyRequestFailed();
            }

            @Override
            public void onSuccess(String response) {
                Log.d(this.getClass().getSimpleName(), "requestMessageServer response=" + response);
                // Null covers an empty body, malformed JSON and a non-zero code alike, and all of
                // them take the failure branch. The parsed model is kept in a local and is not
                // stored on the manager.
                MsgServerInfoModel msgServerInfo = parseMsgServerInfo(response);
                if (msgServerInfo!=null) {
                    if (listener != null) {
                        listener.onRequestSuccess(msgServerInfo);
                    }
                        socketEvent = SocketEvent.REQ_MSG_SERVER_ADDRS_SUCCESS;
                        notifyMsgServerInfo(msgServerInfo);
                    } else {
                        CommonUtil.printLog("IMSocketManager, onResponse 请求消息服务器信息失败!");
                        if (listener != null) {
                            listener.onRequestFailed();
                        }
                        socketEvent = SocketEvent.REQ_MSG_SERVER_ADDRS_FAILED;
                        notifyRequestFailed();
                    }
            }
        });
    }


    /**
     * 获取服务器时间
     */
    public void requestServerTime() {

        CommonUtil.printLog("IMSocketManager, 开始请求服务器时间！");
        //请求服务器时间
        IMMessage.IMClientTimeReq builder = IMMessage.IMClientTimeReq.newBuilder().build();
        socketEvent = SocketEvent.REQING_SERVER_TIME;
        // Sent with a listener, so the reply arrives in onSuccess below and not through the
        // service-id routing in dispatchPacket.
        getInstance().sendRequest(builder, 3, 773, new PacketListener() {
            @Override
            public void onSuccess(Object packet) {
                try {
                    // The packet is the CodedInputStream built by dispatchPacket; a parse error
                    // lands in the IOException branch.
                    IMMessage.IMClientTimeRsp response = IMMessage.IMClientTimeRsp.parseFrom((CodedInputStream) packet);
                    if (response != null) {
                        CommonUtil.printLog("IMMessageManager, 请求服务器时间成功" + response.getServerTime());
                        socketEvent = SocketEvent.REQ_SERVER_TIME_SUCCESS;
                        // On success the server time is handed to IMLoginManager.
                        IMLoginManager.getInstance().onServerTimeReceived(response.getServerTime());
                    } else {
                        socketEvent = SocketEvent.REQ_SERVER_TIME_FAILED;
                        // A null response, a parse error, a send failure and a timeout all set
                        // REQ_SERVER_TIME_FAILED and report a login failure with the same code, 2.
                        IMLoginManager.getInstance().onLoginFailed(2);
                    }
                } catch (IOException e) {
                    socketEvent = SocketEvent.REQ_SERVER_TIME_FAILED;
                    IMLoginManager.getInstance().onLoginFailed(2);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure() {
                CommonUtil.printLog("IMMessageManager, 请求服务器时间失败");
                socketEvent = SocketEvent.REQ_SERVER_TIME_FAILED;
                IMLoginManager.getInstance().onLoginFailed(2);

            }

            @Override
            public void onTimeout() {
                CommonUtil.printLog("IMMessageManager, 请求服务器时间失败，超时！");
                socketEvent = SocketEvent.REQ_SERVER_TIME_FAILED;
                IMLoginManager.getInstance().onLoginFailed(2);
            }
        });
    }

    /**
     * Returns a model only when the body is non-empty, parses as JSON and has code 0; a missing
     * code also reads as 0 through optInt. Otherwise it returns null. Fields are read with opt
     * getters, so absent keys give defaults and throw no exceptions.
     */
    private MsgServerInfoModel parseMsgServerInfo(String response) {
        JSONObject json;
        MsgServerInfoModel msgServerInfo = null;
        if (!TextUtils.isEmpty(response)) {
            try {
                json = new JSONObject(response);

                int code = json.optInt("code");
                if (code == 0) {
                    msgServerInfo = new MsgServerInfoModel();
                    msgServerInfo.setHost(json.optString("backupIP"));
                    msgServerInfo.setIp(json.optString("discovery"));
                    msgServerInfo.setPath(json.optString("msfsBackup"));
                    msgServerInfo.setProtocol(json.optString("msfsPrior"));
                    msgServerInfo.setPort(json.optInt("port"));
                    msgServerInfo.setToken(json.optString("priorIP"));
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }


        }
        return msgServerInfo;
    }

    /**
     * Guards socketThread. Java monitors are reentrant, which lets connectMsgServer call
     * closeStaleConnection while it already holds this lock.
     */
    private final Object lock = new Object();

    /**
     * 链接MessageServer 功能：
     * 1.tcp的链接
     */
    public void connectMsgServer(MsgServerInfoModel info) {

        // A null info is ignored without changing socketEvent or notifying anyone.
        if (null != info) {
            socketEvent = SocketEvent.CONNECTING_MSG_SERVER;
            msgServerInfo = info;
            synchronized (lock) {
                // Any previous thread is closed before the new one is created, so at most one
                // SocketThread is tracked at a time.
                closeStaleConnection();
                CommonUtil.printLog("IMSocketManager, connectMsgServer 连接消息服务器!");
                // The model's token and port go to SocketThread along with the shared
                // msgServerHandler.
                socketThread = new SocketThread(info.getToken(), info.getPort(), msgServerHandler);
                socketThread.start();
            }

        }
    }

    /**
     * Returns true only if a thread existed and was closed, which lets disconnectMsgServer tell a
     * real disconnect from a no-op.
     */
    private boolean closeStaleConnection() {
        boolean staleConnectionClosed = false;
        synchronized (lock) {
            if (null != socketThread) {
                CommonUtil.printLog("IMSocketManager, connectMsgServer 关闭过时的消息服务器连接!");
                socketThread.close();
                socketThread = null;
                staleConnectionClosed = true;
            }
        }
        return staleConnectionClosed;
    }

    /**
     * 断开socket
     */
    public void disconnectMsgServer() {
        // The listener queue is stopped here and started again only in onMsgServerConnected.
        listenerQueue.stop();
        CommonUtil.printLog("IMSocketManager, disconnectMsgServer 断开与消息服务器的连接!");
        logger.info("login#disconnectMsgServer");
        boolean bFlag = closeStaleConnection();
        if (bFlag) {
            logger.info("login#do real disconnectMsgServer ok");
        }
    }

    /**
     * Socket Thread实例来判断是否可以接收消息
     */
    public boolean isConnected() {
        // True only while a thread exists and does not report itself closed.
        boolean connected = false;
        synchronized (lock) {
            if (null != socketThread && !socketThread.isClosed()) {
                connected = true;
            }
        }
        return connected;
    }

    /**
     * One handler instance is reused by every SocketThread created in connectMsgServer.
     */
    private final MsgServerHandler msgServerHandler = new MsgServerHandler();

    /**
     * 连接消息服务器成功
     *
     */
    public void onMsgServerConnected() {
        logger.info("login#onMsgServerConnected");
        // Starting the queue before requestServerTime at the end means that request pushes its
        // listener into a started queue.
        listenerQueue.start();
        socketEvent = SocketEvent.CONNECT_MSG_SERVER_SUCCESS;
        CommonUtil.printLog("IMSocketManager, onMsgServerConnected 连接消息服务器成功!");

        notifyMsgServerConnected();
        // A successful connection at once triggers the server-time request, whose outcome is
        // reported to IMLoginManager.
        requestServerTime();
    }

    /**
     * socket 断开链接
     */
    public void onMsgServerDisconnect() {
        logger.warn("login#onMsgServerDisconn");
        CommonUtil.printLog("IMSocketManager, onMsgServerDisconnect 消息服务器连接断开!");
        // While a reconnect is in progress the drop is only logged, and the socket, stage and
        // listeners are left as they are.
        if(IMReconnectManager.getInstance().isReconnecting()) {
            CommonUtil.printLog("IMSocketManager, onMsgServerDisconnect 正在重连中…… socketStatus" + socketEvent);
        } else {
            // Otherwise the socket is torn down first, then the stage changes and listeners are
            // told.
            disconnectMsgServer();
            socketEvent = SocketEvent.MSG_SERVER_DISCONNECTED;
            notifyMsgServerDisconnected();
        }
    }

    public void onConnectMsgServerFail() {
        // The failure is only recorded and broadcast; no socket cleanup happens here.
        socketEvent = SocketEvent.CONNECT_MSG_SERVER_FAILED;
        CommonUtil.printLog("IMSocketManager, onConnectMsgServerFail 连接消息服务器失败!");
        notifyConnectFailed();
    }

    public SocketEvent getSocketEvent() {
        return socketEvent;
    }

    public interface GetMsgServerListener {

        //当请求消息服务器信息成功时调用
        void onRequestSuccess(MsgServerInfoModel info);
        //当请求消息服务器信息失败时调用
        void onRequestFailed();
    }

    public interface MsgServerConnectListener {

        //当连接消息服务器成功时调用
        void onConnectSuccess();

        //当连接消息服务器失败时调用
        void onConnectFailed();

        //当消息服务器断开连接时调用
        void onDisconnected();
    }

    /**
     * Held weakly, so a listener that is garbage collected without unregistering is dropped during
     * the next notification pass.
     */
    private final List<WeakReference<MsgServerConnectListener>> msgServerConnectListeners = new ArrayList<>();

    public void addMsgServerConnectListener(MsgServerConnectListener listener) {
        ListenerUtils.registerListener(msgServerConnectListeners, listener);
    }

    public void removeMsgServerConnectListener(MsgServerConnectListener listener) {
        ListenerUtils.unregisterListener(msgServerConnectListeners, listener);
    }

    public void notifyMsgServerConnected() {
        // The emptiness check runs before synchronizing; the iteration and pruning run under the
        // list's own monitor.
        if (!CollectionUtils.isEmpty(msgServerConnectListeners)) {
            synchronized (msgServerConnectListeners) {
                for (int i = 0; i < msgServerConnectListeners.size(); i++) {
                    WeakReference<MsgServerConnectListener> weakReference = msgServerConnectListeners.get(i);
                    if (null != weakReference && null != weakReference.get()) {
                        weakReference.get().onConnectSuccess();
                    } else {
                        // remove(i--) keeps the index on the element that shifted down. With three
                        // entries and entry 1 cleared, entry 1 is removed, i goes back to 0, and
                        // the loop then reads index 1, which now holds the former entry 2.
                        msgServerConnectListeners.remove(i--);
                    }
                }
            }
        }
    }

    /**
     * Same pruning pass as notifyMsgServerConnected, but it calls onDisconnected.
     */
    public void notifyMsgServerDisconnected() {
        if (!CollectionUtils.isEmpty(msgServerConnectListeners)) {
            synchronized (msgServerConnectListeners) {
                for (int i = 0; i < msgServerConnectListeners.size(); i++) {
                    WeakReference<MsgServerConnectListener> weakReference = msgServerConnectListeners.get(i);
                    if (null != weakReference && null != weakReference.get()) {
                        weakReference.get().onDisconnected();
                    } else {
                        msgServerConnectListeners.remove(i--);
                    }
                }
            }
        }
    }

    /**
     * Same pruning pass, calling onConnectFailed; used by onConnectMsgServerFail.
     */
    public void notifyConnectFailed() {
        if (!CollectionUtils.isEmpty(msgServerConnectListeners)) {
            synchronized (msgServerConnectListeners) {
                for (int i = 0; i < msgServerConnectListeners.size(); i++) {
                    WeakReference<MsgServerConnectListener> weakReference = msgServerConnectListeners.get(i);
                    if (null != weakReference && null != weakReference.get()) {
                        weakReference.get().onConnectFailed();
                    } else {
                        msgServerConnectListeners.remove(i--);
                    }
                }
            }
        }
    }

    /**
     * Held weakly like msgServerConnectListeners and pruned the same way while notifying.
     */
    private final List<WeakReference<GetMsgServerListener>> getMsgServerListeners = new ArrayList<>();

    public void addGetMsgServerListener(GetMsgServerListener listener) {
        ListenerUtils.registerListener(getMsgServerListeners, listener);
    }

    public void removeGetMsgServerListener(GetMsgServerListener listener) {
        ListenerUtils.unregisterListener(getMsgServerListeners, listener);
    }

    /**
     * Called from the HTTP success callback after the listener passed directly to
     * requestMessageServer has already been told.
     */
    public void notifyMsgServerInfo(MsgServerInfoModel msgServerInfoModel) {
        if (!CollectionUtils.isEmpty(getMsgServerListeners)) {
            synchronized (getMsgServerListeners) {
                for (int i = 0; i < getMsgServerListeners.size(); i++) {
                    WeakReference<GetMsgServerListener> weakReference = getMsgServerListeners.get(i);
                    if (null != weakReference && null != weakReference.get()) {
                        weakReference.get().onRequestSuccess(msgServerInfoModel);
                    } else {
                        getMsgServerListeners.remove(i--);
                    }
                }
            }
        }
    }

    /**
     * Reports a failed lookup to every live registered listener, both for HTTP errors and for
     * responses that parse to no model.
     */
    public void notifyRequestFailed() {
        if (!CollectionUtils.isEmpty(getMsgServerListeners)) {
            synchronized (getMsgServerListeners) {
                for (int i = 0; i < getMsgServerListeners.size(); i++) {
                    WeakReference<GetMsgServerListener> weakReference = getMsgServerListeners.get(i);
                    if (null != weakReference && null != weakReference.get()) {
                        weakReference.get().onRequestFailed();
                    } else {
                        getMsgServerListeners.remove(i--);
                    }
                }
            }
        }
    }

}
