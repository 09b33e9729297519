/*
 * Connects a second IM client to the IM server address that NetEnv gives, over its own OkHttp
 * websocket. It also holds the view and sign-in helpers that the IM tests share. OkHttp's reader
 * thread parses each incoming text frame into a JSON object and queues it in frames. next drains
 * that queue on the test thread and keeps the app's main looper running through AppDriver, so the
 * app and the peer both make progress. The constructor finishes its sign-in exchange and clears
 * the queue, so later waits see only frames that arrive after sign-in.
 */
package com.zenvetia.new_im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.home.HomeActivity;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/** A colleague on a second IM client of the local IM server, and the steps the IM tests share. */
final class ImPeer implements AutoCloseable {

    /**
     * The listener thread fills this queue and the test thread reads it, so it must be
     * thread-safe; next takes off and drops every frame that lacks the key it waits for.
     */
    final BlockingQueue<JsonObject> frames = new LinkedBlockingQueue<>();
    private final WebSocket socket;
    /**
     * Counter behind each frame's stanza id; only send changes it, so the first frame carries
     * peer-1.
     */
    private int stanza;

    /** Signs imId in on its own websocket client. */
    ImPeer(long imId, String name) throws Exception {
        socket = new OkHttpClient().newWebSocket(new Request.Builder().url(NetEnv.getImWsDomain()).build(),
                new WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket webSocket, String text) {
                        // Runs on OkHttp's reader thread; each text frame must be a JSON object,
                        // or getAsJsonObject throws.
                        frames.add(JsonParser.parseString(text).getAsJsonObject());
                    }
                });
        JsonObject body = new JsonObject();
        body.addProperty("imId", imId);
        body.addProperty("userName", name);
        body.addProperty("clientType", 1);
        send("UserLoginReq", body);
        // Waits up to 5 s for the login reply, dropping any other frames that come first.
        JsonObject reply = next("UserLoginRes", 5000);
        assertNotNull("the peer is not signed in", reply);
        // resultCode 0 is taken as a successful sign-in.
        assertEquals(0, reply.getAsJsonObject("UserLoginRes").get("resultCode").getAsInt());
        // Drops whatever arrived with or after the reply, so later waits start from frames sent
        // after sign-in.
        frames.clear();
    }

    /**
     * Wraps the body under key in an envelope with a stanza id unique within this peer, e.g. the
     * third send carries stanza peer-3.
     */
    void send(String key, JsonObject body) {
        JsonObject frame = new JsonObject();
        frame.addProperty("stanza", "peer-" + (++stanza));
        frame.add(key, body);
        socket.send(frame.toString());
    }

    /** Sends a text to a user (sessionType 1) or a group (2) and waits for the server's ack. */
    void sendText(int sessionType, long to, String fromName, String text) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty(sessionType == 2 ? "groupId" : "toUserId", to);
        body.addProperty("msgType", 1);
        body.addProperty("msgContent", text);
        // A nanoTime-based key keeps two texts sent in a row distinct.
        body.addProperty("uniqueKey", "peer-" + System.nanoTime());
        body.addProperty("fromUserName", fromName);
        send(sessionType == 2 ? "IMGroupMsgData" : "IMMsgData", body);
        // Only the ack's arrival is checked, not its content; frames of other kinds read while
        // waiting are lost.
        assertNotNull("the server does not ack the text", next(sessionType == 2 ? "IMGroupMsgDataAck" : "IMMsgDataAck", 5000));
    }

    /** The next frame holding key, running the app's looper meanwhile (null after millis). */
    JsonObject next(String key, long millis) throws Exception {
        // Each round polls up to 20 ms, then lets the app run at least one 20 ms looper idle;
        // nextStarted also takes the next started-activity intent off the queue, and this loop
        // does not keep it.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            JsonObject frame = frames.poll(20, TimeUnit.MILLISECONDS);
            if (frame != null && frame.has(key)) {
                return frame;
            }
            AppDriver.nextStarted(10);
        }
        return null;
    }

    @Override
    public void close() {
        // cancel drops the connection at once without a close handshake and discards frames still
        // queued to send.
        socket.cancel();
    }

    /** Signs zhangsan in through the sign-in screen and returns the home screen. */
    static Activity signIn() throws Exception {
        // If the launcher already reaches the home screen, the form is skipped; otherwise screen
        // is taken to be the sign-in screen.
        Activity screen = AppDriver.launch(1500);
        if (!(screen instanceof HomeActivity)) {
            screen = AppDriver.signIn(screen, "zhangsan", "zs123456", 2000);
        }
        assertEquals(HomeActivity.class, screen.getClass());
        return screen;
    }

    /** Runs the app until a shown TextView under root holds text (null after millis). */
    static TextView waitForText(View root, String text, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            TextView found = findText(root, text);
            if (found != null) {
                return found;
            }
            AppDriver.nextStarted(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Taps the list row that holds the view. */
    static void clickRow(View view) {
        // Climbs to the row, the direct child of a RecyclerView; view must lie inside one, or the
        // climb ends in an exception.
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /**
     * Depth-first, pre-order search; the match is by substring, e.g. "ab" finds a view showing
     * "xaby", and EditText counts because it extends TextView.
     */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
