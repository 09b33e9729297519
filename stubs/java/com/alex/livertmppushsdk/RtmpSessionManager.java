/*
 * A stand-in for the RTMP push SDK's RtmpSessionManager (com.alex.livertmppushsdk), not that SDK:
 * the members this app calls. It holds the session of one push URL and the frames handed to it
 * in order; it sends nothing over the network (there is no RTMP server to push to here).
 */
package com.alex.livertmppushsdk;

import java.util.concurrent.atomic.AtomicLong;

public class RtmpSessionManager {

    private volatile String url;
    private final AtomicLong videoFrames = new AtomicLong();
    private final AtomicLong audioFrames = new AtomicLong();
    private final AtomicLong bytes = new AtomicLong();

    public void Start(String rtmpUrl) {
        url = rtmpUrl;
        videoFrames.set(0);
        audioFrames.set(0);
        bytes.set(0);
    }

    public void Stop() {
        url = null;
    }

    public void InsertVideoData(byte[] data) {
        if (url != null && data != null) {
            videoFrames.incrementAndGet();
            bytes.addAndGet(data.length);
        }
    }

    public void InsertAudioData(byte[] data) {
        if (url != null && data != null) {
            audioFrames.incrementAndGet();
            bytes.addAndGet(data.length);
        }
    }

    public boolean isStarted() {
        return url != null;
    }

    public long getVideoFrameCount() {
        return videoFrames.get();
    }

    public long getAudioFrameCount() {
        return audioFrames.get();
    }

    public long getByteCount() {
        return bytes.get();
    }
}
