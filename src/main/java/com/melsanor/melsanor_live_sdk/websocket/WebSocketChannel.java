/*
 * Manages one WebSocket connection for a subclass that defines the packet format, login, heartbeat
 * packet and data handling. Callbacks from WebSocketClient are queued on a single-thread executor.
 * Incoming data is then posted to the main looper for handleData. State changes trigger login on
 * CONNECTED, notify the subclass, and ask the reconnector to retry whenever shouldReConnect holds.
 * Network broadcasts and heartbeat death feed the same retry path. release should be the last
 * call: it blocks further reconnects, unregisters the receiver and shuts down the executor, after
 * which callbacks are ignored.
 */
package com.melsanor.melsanor_live_sdk.websocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.blankj.utilcode.util.NetworkUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * WebSocket通信通道基类
 * 将WebSocketClient真正进行连接的线程，与对外提供触发的方法的线程隔离
 *
 * @param <D> 发送的数据包类型
 */
public abstract class WebSocketChannel<D> implements WebSocketClient.WsClientListener {
    private final String TAG = WebSocketChannel.class.getSimpleName();
    final Context mContext;
    private String host;
    ReConnector reConnector;
    private NetWorkReceiver mNetWorkReceiver;
    ExecutorService threadExecutor;
    WebSocketClient wsClient;
    HeartbeatCenter heartbeatCenter;
    /**
     * Holds the last state reported by onStateReceived and starts as CLOSED; shouldReConnect reads
     * it to decide whether a retry is allowed.
     */
    private WebSocketClient.State state = WebSocketClient.State.CLOSED;
    /**
     * Bound to the main looper so that handleData always runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Only release sets this to true, and once it is true shouldReConnect stays false for good.
     */
    private boolean isClosing;
    
    WebSocketChannel(Context context, String host, long PING_INTERVAL) {
        this.host = host;
        mContext = context;
        // A single worker runs the state, data and heartbeat-death tasks one at a time, in the
        // order they were submitted.
        threadExecutor = Executors.newSingleThreadExecutor();
        isClosing = false;
        heartbeatCenter = new HeartbeatCenter(this, PING_INTERVAL);
        // Registering here ties the receiver to mContext, so every channel needs release to
        // unregister it.
        registerNetworkReceiver();
        
        // The check runs again when the retry actually fires, so a retry queued earlier does
        // nothing once the state has left CLOSED or FAIL or release has run.
        reConnector = new ReConnector() {
            @Override
            void reConnect() {
                if (shouldReConnect()) {
                    connect();
                }
            }
        };
    }
    
    /**
     * 注册网络广播监听器
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NetWorkReceiver.ACTION_NETWORK_CHANGE);
        mNetWorkReceiver = new NetWorkReceiver();
        mContext.registerReceiver(mNetWorkReceiver, intentFilter);
    }
    
    /**
     * 创建WebSocket实例进行连接
     */
    public void connect() {
        // Closing and dropping any previous client first keeps at most one client attached to this
        // channel.
        disconnect();
        wsClient = new WebSocketClient(this);
        wsClient.connect(host);
    }
    
    /**
     * 发送消息
     */
    abstract void sendPacket(D packet);
    
    /**
     * 发送心跳包
     */
    abstract void sendHeartbeatPacket();
    
    /**
     * 处理收到的消息
     *
     * @param json 收到的数据
     */
    abstract void handleData(String json);
    
    /**
     * 登录WebSocket服务器
     */
    abstract void loginWebSocket();
    
    /**
     * WebSocket状态改变
     *
     * @param state 目标状态
     */
    abstract void onStateChanged(WebSocketClient.State state);
    
    /**
     * 释放连接
     */
    public void release() {
        // Set before the client closes, so that a CLOSED state reported during the close fails
        // shouldReConnect and schedules no retry.
        isClosing = true;
        disconnect();
        if (mNetWorkReceiver != null) {
            mContext.unregisterReceiver(mNetWorkReceiver);
        }
        if (reConnector != null) {
            reConnector.reSet();
        }
        heartbeatCenter.release();
        // shutdownNow followed by nulling the field makes isThreadNotWork true, so later callbacks
        // return early.
        stopWorkThread();
    }
    
    /**
     * 断开连接
     */
    void disconnect() {
        if (wsClient != null) {
            wsClient.close();
            wsClient = null;
        }
    }
    
    /**
     * 是否处于连接状态
     */
    public boolean isConnected() {
        return wsClient != null && wsClient.isConnected();
    }
    
    /**
     * 处理WebSocketClient回调的消息
     *
     * @param json 消息
     */
    @Override
    public void onDataReceived(final String json) {
        // After release the executor is gone, so late messages are dropped. A release between the
        // check and execute is caught below.
        if (isThreadNotWork()) {
            return;
        }
        try {
            // Passing through the executor keeps data in order with state handling before it is
            // posted to the main thread.
            threadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // responses on MainThread
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleData(json);
                        }
                    });
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "onDataReceived", e);
        }
        
    }
    
    /**
     * 收到WebSocket状态改变的消息
     * 进行相关连接重连的处理
     *
     * @param state 目标状态
     */
    @Override
    public void onStateReceived(final WebSocketClient.State state) {
        // Stored even when the executor is gone, so shouldReConnect always sees the latest
        // reported state.
        this.state = state;
        if (isThreadNotWork()) {
            return;
        }
        
        try {
            threadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // On CONNECTED the reconnector is reset and login is sent before the subclass
                    // hears of the change.
                    if (state == WebSocketClient.State.CONNECTED) {
                        if (reConnector != null) {
                            reConnector.reSet();
                        }
                        loginWebSocket();
                    }
                    onStateChanged(state);
                    // After a CLOSED or FAIL report, the heartbeat is stopped before a retry is
                    // requested, so pings do not run against a dead client.
                    if (shouldReConnect()) {
                        heartbeatCenter.stopHeartbeat();
                        reConnector.reTry();
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }
    
    /**
     * 线程是否不可用
     */
    boolean isThreadNotWork() {
        // True after release, because the field is nulled, and also if the executor was shut down
        // by any other means.
        return (threadExecutor == null
                || threadExecutor.isShutdown()
                || threadExecutor.isTerminated());
    }
    
    /**
     * 结束线程
     */
    private void stopWorkThread() {
        if (threadExecutor != null) {
            if (!threadExecutor.isShutdown()) {
                threadExecutor.shutdownNow();
            }
            threadExecutor = null;
        }
    }
    
    /**
     * 网络连接发生改变
     *
     * @param intent 网络状态传入
     */
    public void onNetWorkChanged(Intent intent) {
        // A broadcast without the extra counts as available, because the default passed here is
        // true.
        boolean available = intent.getBooleanExtra(NetWorkReceiver.ACTION_AVAILABLE, true);
        if (available && shouldReConnect()) {
            reConnector.reTry();
        }
    }
    
    public boolean shouldReConnect() {
        // All four conditions must hold: the device reports a network connection, the last state
        // is CLOSED or FAIL, a reconnector exists, and release has not run.
        return NetworkUtils.isConnected() &&
                (state == WebSocketClient.State.CLOSED ||
                        state == WebSocketClient.State.FAIL) &&
                reConnector != null && !isClosing;
    }
    
    /**
     * 心跳死亡
     */
    void onHeartbeatDeath() {
        // This clears wsClient but leaves state unchanged, so the queued retry depends on the
        // state most recently reported.
        disconnect();
        if (isThreadNotWork()) {
            return;
        }
        threadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (shouldReConnect()) {
                    reConnector.reTry();
                }
            }
        });
    }
    
    /**
     * 网络状态广播监测器
     */
    public class NetWorkReceiver extends BroadcastReceiver {
        /**
         * The action the channel registers for; a sender may attach the boolean extra named by
         * ACTION_AVAILABLE.
         */
        public static final String ACTION_NETWORK_CHANGE =
                "com.melsanor.melsanor_live_sdk.RECEIVED_NETWORK_CHANGE";
        public static final String ACTION_AVAILABLE = "available";
        
        @Override
        public void onReceive(Context context, Intent intent) {
            onNetWorkChanged(intent);
        }
    }
}
