/*
 * A stand-in for the RTMP push SDK's AAC encoder (com.alex.livertmppushsdk), not that SDK: the
 * members this app calls. There is no native encoder here: a frame comes back as the PCM given.
 */
package com.alex.livertmppushsdk;

public class FdkAacEncode {

    private int nextHandle = 1;

    /** A handle for an encoder of sampleRate Hz and channels channels (never 0). */
    public int FdkAacInit(int sampleRate, int channels) {
        return nextHandle++;
    }

    public byte[] FdkAacEncode(int handle, byte[] pcm) {
        if (handle == 0 || pcm == null) {
            return null;
        }
        return pcm.clone();
    }

    public void FdkAacDeInit(int handle) {
    }
}
