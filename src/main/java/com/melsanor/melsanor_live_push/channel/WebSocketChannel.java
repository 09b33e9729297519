/*
 * Keeps one websocket connection to a host and passes its traffic to a subclass. Connecting,
 * closing and dispatching are all queued on one single-thread executor, so a close queued by
 * disconnect runs before the next client is created. Received data is then posted to the main
 * looper for handleData. Each state report is recorded, and when the network is up, the state is
 * CLOSED or FAIL and release has not begun, the heartbeat stops and the reconnector retries. A
 * network-change broadcast can also start a retry. Subclasses supply login, packet sending,
 * heartbeat packets and state handling.
 */
package com.melsanor.melsanor_live_push.channel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.melsanor.melsanor_live_push.utils.LogUtil;
import com.melsanor.melsanor_live_push.utils.NetworkUtils;
import com.melsanor.melsanor_live_push.websocket.HeartbeatCenter;
import com.melsanor.melsanor_live_push.websocket.ReConnector;
import com.melsanor.melsanor_live_push.websocket.WebSocketClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 基础通道类
 */
public abstract class WebSocketChannel<D> implements WebSocketClient.WsClientListener, HeartbeatCenter.Listener {

    private final String TAG = WebSocketChannel.class.getSimpleName();
    private String host;
    private Context mContext;
    protected WebSocketClient wsClient;
    protected HeartbeatCenter heartbeatCenter;
    protected ExecutorService threadExecutor;
    protected ReConnector reConnector;
    private NetWorkReceiver mNetWorkReceiver;
    /**
     * Set only by release and never cleared afterwards, so shouldReConnect stays false for the
     * rest of this object's life.
     */
    private boolean isClosing;
    /**
     * Starts as CLOSED and is overwritten by every onStateReceived call, even when no task is
     * queued, so shouldReConnect always sees the latest reported state.
     */
    private WebSocketClient.State state = WebSocketClient.State.CLOSED;
    /**
     * Bound to the main looper, so handleData runs on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    WebSocketChannel(Context context, long heartbeatInterval) {
        initComponent(context, heartbeatInterval);
    }

    void setHost(String host) {
        this.host = host;
    }

    private void initComponent(Context context, long heartbeatInterval) {
        this.mContext = context;
        // One worker thread keeps every queued client operation in the order it was submitted.
        this.threadExecutor = Executors.newSingleThreadExecutor();
        this.isClosing = false;
        this.heartbeatCenter = new HeartbeatCenter(this, heartbeatInterval);
        registerNetworkReceiver();
        // When reConnect is called it checks shouldReConnect again, so a retry that fires after
        // release or while CONNECTED does nothing.
        this.reConnector = new ReConnector() {
            @Override
            public void reConnect() {
                if (shouldReConnect()) {
                    connect();
                }
            }
        };
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this custom action reach onNetWorkChanged.
        filter.addAction("com.melsanor.melsanor_live_sdk.RECEIVED_NETWORK_CHANGE");
        this.mNetWorkReceiver = new NetWorkReceiver();
        if (mContext != null) {
            mContext.registerReceiver(mNetWorkReceiver, filter);
        }
    }

    /**
     * Throws NullPointerException when the host is null or empty, so setHost must be called first.
     * The old client's close is queued ahead of the new client's creation on the same thread.
     */
    public void connect() {
        if (TextUtils.isEmpty(host)) {
            throw new NullPointerException("should setHost() before connect");
        }
        disconnect();
        threadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                wsClient = new WebSocketClient(WebSocketChannel.this);
                wsClient.connect(host);
            }
        });
    }

    public void release() {
        // Set first, so state callbacks that arrive during teardown no longer schedule a
        // reconnect.
        isClosing = true;
        disconnect();
        if (mNetWorkReceiver != null && mContext != null) {
            mContext.unregisterReceiver(mNetWorkReceiver);
        }
        // Cleared only after unregistering, because unregisterReceiver needs the context.
        mContext = null;
        if (reConnector != null) {
            reConnector.reSet();
        }
        heartbeatCenter.release();
        stopWorkThread();
    }

    /**
     * Returns at once when the worker is gone. Otherwise the close and the clearing of wsClient
     * run on the worker, after any task already queued.
     */
    void disconnect() {
        if (isThreadNotWork()) {
            return;
        }
        try {
            threadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (wsClient != null) {
                        wsClient.close();
                        wsClient = null;
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public boolean isConnected() {
        return wsClient != null && wsClient.isConnected();
    }

    @Override
    public void onDataReceived(final String json) {
        if (isThreadNotWork()) {
            return;
        }
        try {
            threadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Passing through the worker keeps received data in order with connection work
                    // before it is handed to the main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleData(json);
                        }
                    });
                }
            });
        } catch (Exception e) {
            LogUtil.eTag(TAG, e);
        }
    }

    abstract void handleData(String json);

    @Override
    public void onStateReceived(final WebSocketClient.State state) {
        // Stored before the worker check, so the value is kept even when the task below is
        // skipped.
        this.state = state;
        if (isThreadNotWork()) {
            return;
        }
        try {
            threadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // On CONNECTED, reConnector.reSet runs before loginWebSocket, and only then do
                    // subclasses see the state in onStateChanged.
                    if (state == WebSocketClient.State.CONNECTED) {
                        if (reConnector != null) {
                            reConnector.reSet();
                        }
                        loginWebSocket();
                    }
                    onStateChanged(state);
                    // Example: a FAIL report while the network is up and before release stops the
                    // heartbeat and calls reTry. A CONNECTED report never does, because
                    // shouldReConnect accepts only CLOSED or FAIL.
                    if (shouldReConnect()) {
                        heartbeatCenter.stopHeartbeat();
                        reConnector.reTry();
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.eTag(TAG, e);
        }
    }

    /**
     * True when the executor is null (cleared by stopWorkThread) or shut down; every caller then
     * skips queueing work.
     */
    boolean isThreadNotWork() {
        return threadExecutor == null || threadExecutor.isShutdown() || threadExecutor.isTerminated();
    }

    private void stopWorkThread() {
        if(threadExecutor == null){
            return;
        }
        if (!threadExecutor.isShutdown()) {
            // shutdown accepts no new tasks but still runs the queued ones, including a close
            // queued by disconnect.
            threadExecutor.shutdown();
        }
        threadExecutor = null;
    }

    abstract void sendPacket(D data);

    abstract void loginWebSocket();

    abstract void onStateChanged(WebSocketClient.State state);

    private void onNetWorkChanged(Intent intent) {
        // A broadcast without the available extra counts as available; only an explicit false
        // returns early.
        boolean isNetWorkAvailable = intent.getBooleanExtra("available", true);
        if (!isNetWorkAvailable) {
            return;
        }
        if (shouldReConnect()) {
            reConnector.reTry();
        }
    }

    /**
     * Example: FAIL with the network reported connected and no release gives true; the same with
     * CONNECTED gives false.
     */
    public boolean shouldReConnect() {
        return NetworkUtils.isConnected(mContext)
                && (state == WebSocketClient.State.CLOSED || state == WebSocketClient.State.FAIL)
                && reConnector != null
                && !isClosing;
    }

    @Override
    public abstract void sendHeartbeatPacket();

    /**
     * Left empty, so a heartbeat death does nothing here unless a subclass overrides it.
     */
    @Override
    public void onHeartbeatDeath(){}

    /**
     * An inner class, so onReceive can reach this channel's private onNetWorkChanged. It is
     * registered in registerNetworkReceiver and unregistered in release.
     */
    public class NetWorkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            onNetWorkChanged(intent);
        }
    }
}
