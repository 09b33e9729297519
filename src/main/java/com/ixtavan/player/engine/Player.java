/*
 * Client-facing player that owns at most one MockServer at a time. open wraps the data file and
 * chat segments in a SignalFile and MessageStore. Server responses pass through a relay listener
 * that substitutes this Player for the null sender before calling the client's listener. Every
 * control call is ignored until open and after destroy. Seek offsets are shifted down by 1 and
 * position offsets by 2 before being passed on.
 */
package com.ixtavan.player.engine;

import com.ixtavan.player.engine.data.ChatSegment;
import com.ixtavan.player.engine.data.MessageStore;
import com.ixtavan.player.engine.data.SignalFile;
import com.ixtavan.player.engine.message.MessageItem;

import java.io.File;
import java.util.List;

public class Player {

    private MockServer mockServer;
    private Listener listener;

    /**
     * The relay looks up the client listener on each response, so setListener works before or
     * after open. Responses that arrive while no listener is set are dropped. It runs on the
     * server's thread.
     */
    private Listener relay = new Listener() {
        @Override
        public void onResponse(Player player, List<? extends MessageItem> messages) {
            if (Player.this.listener != null) {
                EngineLog.log("------------------will response size:(" + messages.size() + ")----------------------");
                Player.this.listener.onResponse(Player.this, messages);
            }
        }
    };

    public void open(File dataFile, ChatSegment[] segments) {

        mockServer = new MockServer(new SignalFile(dataFile), new MessageStore(segments));
        // Setting the listener starts the server thread, so responses can begin arriving as soon
        // as open returns.
        mockServer.setListener(relay);
    }

    public void destroy() {
        if (mockServer != null) {
            mockServer.release();
        }
        // Clearing the field makes every later control call return early.
        mockServer = null;
    }

    public void start() {
        if (mockServer == null) {
            return;
        }
        mockServer.start();
    }

    public void pause() {
        if (mockServer == null) {
            return;
        }
        mockServer.pause();
    }

    public void seekTo(int offset) {
        if (mockServer == null) {
            return;
        }
        // Shifted by one, then clamped by the server: seekTo(0) becomes -1, which is clamped to 0.
        mockServer.seekTo(offset - 1);
    }

    public void speedUp(float speed) {
        if (mockServer == null) {
            return;
        }
        mockServer.speedUp(speed);
    }

    public void updatePosition(int offset) {
        if (mockServer == null) {
            return;
        }
        // Shifted by two before the server clamps it: updatePosition(12) posts 10, and any value
        // below 2 posts 0.
        mockServer.updatePosition(offset - 2);
    }

    public void requestDocShapes(String docID, int page) {
        if (mockServer == null) {
            return;
        }

        mockServer.requestDocShapes(docID, page);
    }

    public void requestUsers() {
        if (mockServer == null) {
            return;
        }

        mockServer.requestUsers();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {

        void onResponse(Player player, List<? extends MessageItem> messages);
    }
}
