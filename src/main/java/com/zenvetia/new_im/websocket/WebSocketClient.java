/*
 * connect sets the state to CONNECTING and opens a socket on a shared OkHttpClient. The OkHttp
 * callbacks then move the state through CONNECTED, CLOSING, CLOSED or FAIL, and setState forwards
 * each change to the listener. Each callback except onClosing's reply first checks that its socket
 * is still the current webSocket field. Because close() nulls that field, late callbacks of an old
 * socket are silenced. sendPacket writes only while the state is CONNECTED.
 */
package com.zenvetia.new_im.websocket;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * One websocket connection of the IM, on OkHttp's websocket. It reports its state and every text
 * frame to its listener, on OkHttp's reader thread; a client is used for one connection only.
 */
public class WebSocketClient {

    /** Normal closure (RFC 6455). */
    private static final int CLOSE_NORMAL = 1000;

    /**
     * Shared by all clients, so they reuse one connection pool and dispatcher. A read timeout of 0
     * disables it, because a websocket may sit idle. The 30-second ping keeps the link alive and
     * detects a dead peer.
     */
    private static final OkHttpClient HTTP_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(0, TimeUnit.MILLISECONDS)
            .pingInterval(30, TimeUnit.SECONDS)
            .build();

    public enum State {
        CONNECTING,
        CONNECTED,
        CLOSING,
        CLOSED,
        FAIL
    }

    public interface WsClientListener {
        void onStateReceived(State state);

        void onDataReceived(String data);
    }

    private final WsClientListener listener;
    private volatile WebSocket webSocket;
    private volatile State state = State.CLOSED;

    public WebSocketClient(WsClientListener listener) {
        this.listener = listener;
    }

    public void connect(String url) {
        setState(State.CONNECTING);
        Request request = new Request.Builder().url(url).build();
        // Assigning the returned socket here marks it as current for the identity checks in the
        // callbacks below.
        webSocket = HTTP_CLIENT.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                if (ws == webSocket) {
                    setState(State.CONNECTED);
                }
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                if (ws == webSocket && listener != null) {
                    listener.onDataReceived(text);
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                // Answers the peer's close frame to finish the closing handshake. This happens
                // even for a socket that is no longer current, so that socket does not stay half
                // open.
                ws.close(CLOSE_NORMAL, null);
                if (ws == webSocket) {
                    setState(State.CLOSING);
                }
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                if (ws == webSocket) {
                    setState(State.CLOSED);
                }
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                if (ws == webSocket) {
                    setState(State.FAIL);
                }
            }
        });
    }

    /** Queues text as one frame; false when the connection is not open. */
    public boolean sendPacket(String text) {
        WebSocket ws = webSocket;
        // The field is read once into ws, so a concurrent close() cannot null it between the check
        // and the send. OkHttp's send also returns false when the socket is closing or its
        // outgoing queue is full.
        return ws != null && state == State.CONNECTED && ws.send(text);
    }

    /** Closes the connection; the listener hears nothing more from this client. */
    public void close() {
        WebSocket ws = webSocket;
        // Cleared before closing, so the onClosing and onClosed that follow fail the identity
        // check and the listener hears nothing.
        webSocket = null;
        if (ws != null) {
            ws.close(CLOSE_NORMAL, null);
        }
        // Set directly rather than through setState, so no CLOSED event reaches the listener for a
        // local close.
        state = State.CLOSED;
    }

    public State getState() {
        return state;
    }

    private void setState(State newState) {
        state = newState;
        if (listener != null) {
            listener.onStateReceived(newState);
        }
    }
}
