/*
 * Plays back recorded data as if a server sent it, on one background thread. Callers post numbered
 * commands to a blocking deque. The serving thread takes them one at a time, in order, and reads
 * from the SignalFile and MessageStore. It hands each resulting list to the listener. The thread
 * first opens the signal file and sends a startup batch of signals. It then loops until
 * interrupted. Speed, offset and the read window are touched only on that thread. Both data
 * sources are closed when the thread exits, whether the loop ends or an IOException escapes.
 */
package com.ixtavan.player.engine;

import com.ixtavan.player.engine.data.MessageStore;
import com.ixtavan.player.engine.data.SignalFile;
import com.ixtavan.player.engine.message.MessageItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * 使用MockServer的方式，发起多个请求，每个请求有前后顺序
 */
public class MockServer {

    private static final Object LOCK = new Object();

    /**
     * Unbounded, so offer() never rejects a command. Commands are handled strictly in the order
     * they were posted.
     */
    private LinkedBlockingDeque<Message2> queue;

    private SignalFile signalFile;
    private MessageStore messageStore;


    private float speed = 1.0f;
    private ServeThread serveThread;
    private Player.Listener listener;
    /**
     * Current playback position, set by seek (command 2) and position updates (command 5). It
     * serves as the lower bound of reads.
     */
    private int offset;

    public MockServer(SignalFile signalFile, MessageStore store) {

        this.queue = new LinkedBlockingDeque<Message2>();

        this.signalFile = signalFile;
        this.messageStore = store;

        // The thread is only created here. setListener starts it, and Thread.start throws
        // IllegalThreadStateException if called twice, so setListener must be called once per
        // server.
        serveThread = new ServeThread();
    }

    /** Serving starts once the listener is set, so the signals read at the start reach it. */
    public void setListener(Player.Listener listener) {
        this.listener = listener;
        serveThread.start();
    }

    private class ServeThread extends Thread {

        @Override
        public void run() {

            try {

                signalFile.open();
                EngineLog.log("SignalFile has been open");

                // This read happens before any command is taken, so its result always reaches the
                // listener ahead of any command's response.
                List<? extends MessageItem> messages = signalFile.readSignals(-1, 0, true);
                dispatchResponse(messages);

                offset = 0;
                // endable is the end of the last position window. Commands 4 and 6 use it as their
                // read bound, so they cover data up to that point.
                int endable = offset;

                while (!interrupted()) {


                    Message2 message = null;
                    try {
                        // take() blocks until a command arrives. An interrupt during the wait ends
                        // the loop here. An interrupt while a command runs is caught by
                        // interrupted() at the top of the loop.
                        message = queue.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }

                    if (message == null) {
                        continue;
                    }

                    // Command codes: 1 speed, 2 seek, 3 document shapes, 4 users, 5 position
                    // update, 6 all messages.
                    switch (message.what) {
                        case 1:
                            EngineLog.log("speedUp " + message.speed);
                            speed = message.speed;
                            break;
                        case 2:
                            EngineLog.log("seekTo " + message.arg1);
                            // The listener receives three batches in order: the clear-cache
                            // marker, the stored messages up to the new offset, then the signals
                            // up to it. Unlike the startup and position reads, this signal read
                            // passes false as its last flag.
                            offset = message.arg1;

                            // 首先清除缓存
                            MessageItem msgClearCache = new MessageItem("{\"message_type\":\"mock_clear_cache\"}", offset, "mock_clear_cache");
                            List<MessageItem> tmpClearCache = new ArrayList<MessageItem>();
                            tmpClearCache.add(msgClearCache);
                            dispatchResponse(tmpClearCache);

                            // 重新seek信令文件
                            dispatchResponse(messageStore.readMessages(-1, offset));
                            dispatchResponse(signalFile.readSignals(-1, offset, false));
                            break;
                        case 3:
                            EngineLog.log("get doc shapes " + "docId:" + message.docId + ", page:" + message.arg1 + ", offset:" + endable);
                            // Shapes are read up to the current offset, although the log line
                            // prints endable.
                            dispatchResponse(signalFile.readDocShapes(message.docId, message.arg1, -1, offset));
                            break;
                        case 4:
                            EngineLog.log("get all users " + endable);
                            dispatchResponse(signalFile.readUsers(endable));
                            break;
                        case 5:
                            // The window width is speed truncated to an int. With offset 10 and
                            // speed 1.5, endable becomes 11. A reported position of 10 is below 11
                            // and is ignored. A position of 11 sets offset to 11 and endable to 12
                            // (11 + 1.5 = 12.5, truncated), then reads signals and messages
                            // between 11 and 12.
                            endable = (int) (offset + speed * 1);

                            if (message.arg1 < endable) {
                                break;
                            }
                            offset = message.arg1;
                            endable = (int) (offset + speed * 1);
                            EngineLog.log("update position " + message.arg1 + " ~ " + endable);
                            dispatchResponse(signalFile.readSignals(offset, endable, true));
                            dispatchResponse(messageStore.readMessages(offset, endable));
                            break;
                        case 6:
                            EngineLog.log("get all messages " + endable);
                            dispatchResponse(messageStore.readMessages(-1, endable));
                            break;
                        default:
                            break;
                    }

                }

            } catch (IOException e) {
                // An IOException from opening or reading ends serving. The finally block still
                // closes both sources.
                e.printStackTrace();
                EngineLog.log("SignalFile open Failed.");
            } finally {
                signalFile.close();
                messageStore.close();
            }

            EngineLog.log("MockServer has been destroy.");
        }
    }

    public void seekTo(int offset) {
        // Negative offsets are clamped to 0.
        int o = Math.max(0, offset);

        Message2 message = new Message2();
        message.what = 2;
        message.arg1 = o;
        queue.offer(message);

        start();
    }

    public void speedUp(float speed) {
        Message2 message = new Message2();
        message.what = 1;
        // Speed is clamped to the range 1.0 to 2.0. For example, 0.5 becomes 1.0 and 3.0 becomes
        // 2.0.
        message.speed = Math.max(1.0f, Math.min(speed, 2.0f));
        queue.offer(message);

        start();
    }

    public void updatePosition(int offset) {
        int o = Math.max(0, offset);

        Message2 message = new Message2();
        message.what = 5;
        message.arg1 = o;
        queue.offer(message);

        // notifyAll requires holding the monitor of LOCK, hence the synchronized block.
        synchronized (LOCK) {
            LOCK.notifyAll();
        }
    }

    public void requestDocShapes(String docID, int page) {
        Message2 message = new Message2();
        message.what = 3;
        message.docId = docID;
        // The page travels in arg1; command 3 reads it back together with docId.
        message.arg1 = page;
        queue.offer(message);
    }

    public void requestUsers() {
        Message2 message = new Message2();
        message.what = 4;
        queue.offer(message);
    }

    @Deprecated
    public void start() {
    }

    @Deprecated
    public void pause() {
    }

    /**
     * Only signals the thread. It does not wait for it. The thread finishes its current command,
     * leaves the loop and closes both sources.
     */
    public void release() {
        serveThread.interrupt();
        EngineLog.log("release");
    }

    /**
     * The listener is read at dispatch time and receives null as the player; Player's relay fills
     * that in. Exceptions thrown by the listener are printed and swallowed, so they cannot stop
     * the serving thread.
     */
    private void dispatchResponse(List<? extends MessageItem> messages) {
        try {
            if (listener != null) {
                listener.onResponse(null, messages);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One queued command. Only the fields its what code needs are set; the rest keep their
     * defaults.
     */
    private static final class Message2 {

        String docId;
        int what;
        int arg1;
        float speed;
    }



}
