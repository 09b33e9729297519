package com.melsanor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** The steps the live tests share: signing in on the sign-in screen and going to a route. */
final class LiveSteps {

    private LiveSteps() {
    }

    /** Signs in on the sign-in screen as the program starts and returns the screen it ends on. */
    static Activity signIn(String account, String password) throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity screen = AppDriver.launch(1500);
        assertEquals(ZenvetiaSignInActivity.class, screen.getClass());
        return AppDriver.signIn(screen, account, password, 2000);
    }

    /** A finger's tap on the middle of the view id, the screen settled before and after (ButterKnife takes no tap until it has). */
    static void tap(Activity screen, int id) throws InterruptedException {
        AppDriver.waitUntil(() -> false, 200);
        AppDriver.tap(screen.findViewById(id));
        AppDriver.waitUntil(() -> false, 200);
    }

    /** A plain websocket client beside the app, keeping each text it receives. */
    static final class Socket extends WebSocketListener {
        final BlockingQueue<String> texts = new LinkedBlockingQueue<>();
        final WebSocket webSocket;

        Socket(String url) {
            webSocket = new OkHttpClient().newWebSocket(new Request.Builder().url(url).build(), this);
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            texts.add(text);
        }

        /** The next text holding part, running the app meanwhile (null after millis). */
        String next(String part, long millis) throws Exception {
            long end = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < end) {
                String text = texts.poll(20, TimeUnit.MILLISECONDS);
                if (text != null && text.contains(part)) {
                    return text;
                }
                AppDriver.nextStarted(20);
            }
            return null;
        }

        void send(String text) {
            webSocket.send(text);
        }

        void close() {
            webSocket.close(1000, "bye");
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            texts.add("FAILURE " + t);
        }
    }
}
