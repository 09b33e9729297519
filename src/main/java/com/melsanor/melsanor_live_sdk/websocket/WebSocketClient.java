/*
 * Wraps one okhttp WebSocket at a time and tags each connect with a generation number, so
 * callbacks from a replaced socket change neither the state nor the listener. Text frames are
 * passed on unless close() was called. State changes go through setState, which records each one
 * and forwards it unless the user closed the client. close() sets CLOSED without notifying, and a
 * later connect() clears that flag and starts a new generation.
 */
package com.melsanor.melsanor_live_sdk.websocket;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * One websocket connection (okhttp). Text frames go to the listener as they come; every change of
 * the connection is reported as a State.
 */
public class WebSocketClient {

    private final String TAG = WebSocketClient.class.getSimpleName();

    public enum State {
        CONNECTING,
        CONNECTED,
        CLOSING,
        CLOSED,
        FAIL
    }

    public interface WsClientListener {
        void onDataReceived(String json);

        void onStateReceived(State state);
    }

    /**
     * Shared by all instances. A read timeout of 0 means no read timeout, so okhttp does not drop
     * a quiet socket.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .build();

    private final WsClientListener listener;
    private WebSocket webSocket;
    private volatile State state = State.CLOSED;
    /** Set by close(): callbacks of a socket the owner has let go are not passed on. */
    private volatile boolean closedByUser;
    /** Bumped by every connect(): callbacks of an older socket are not passed on. */
    private volatile int generation;

    public WebSocketClient(WsClientListener listener) {
        this.listener = listener;
    }

    public void connect(String url) {
        closedByUser = false;
        // The first connect gets gen 1 and a second gets gen 2. A late onClosed from the first
        // socket then sees 1 != 2 and is dropped.
        final int gen = ++generation;
        setState(State.CONNECTING);
        Request request = new Request.Builder().url(url).build();
        webSocket = CLIENT.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                if (gen == generation) setState(State.CONNECTED);
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                if (gen == generation && !closedByUser && listener != null) {
                    listener.onDataReceived(text);
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                // Answers the server's close with a normal close (1000) so the close handshake
                // finishes and onClosed follows.
                ws.close(1000, null);
                if (gen == generation) setState(State.CLOSING);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                if (gen == generation) setState(State.CLOSED);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                Log.e(TAG, String.valueOf(t));
                if (gen == generation) setState(State.FAIL);
            }
        });
    }

    public boolean sendPacket(String json) {
        // Nothing is sent before onOpen has set CONNECTED. The result is also false when okhttp's
        // send refuses the frame.
        return webSocket != null && state == State.CONNECTED && webSocket.send(json);
    }

    public boolean isConnected() {
        return state == State.CONNECTED;
    }

    public void close() {
        closedByUser = true;
        if (webSocket != null) {
            webSocket.close(1000, "close");
            webSocket = null;
        }
        // Assigned directly rather than through setState, so the listener gets no CLOSED for a
        // close the user asked for.
        state = State.CLOSED;
    }

    private void setState(State newState) {
        state = newState;
        // Once closedByUser is set, the state is still updated but the listener is not told.
        if (!closedByUser && listener != null) {
            listener.onStateReceived(newState);
        }
    }
}
