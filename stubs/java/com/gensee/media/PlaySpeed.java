/*
 * A stand-in for the Gensee SDK (com.gensee), not that SDK: only the members this app calls,
 * written from its callers. There is no Gensee service here: rooms and replays are joined and
 * report their states to the callbacks, but carry no audio, video or documents.
 */
package com.gensee.media;

/** Replay speeds. */
public enum PlaySpeed {
    SPEED_NORMAL,
    SPEED_125,
    SPEED_150,
    SPEED_200
}
