/*
 * A stand-in for the Gensee SDK (com.gensee), not that SDK: only the members this app calls,
 * written from its callers. There is no Gensee service here: rooms and replays are joined and
 * report their states to the callbacks, but carry no audio, video or documents.
 */
package com.gensee.callback;

/** Screen-share events of a live room. */
public interface IAsCallBack {
    void onAsJoinConfirm(boolean confirm);

    void onAsBegin(long userId);

    void onAsData(byte[] data, int width, int height);

    void onAsEnd();
}
