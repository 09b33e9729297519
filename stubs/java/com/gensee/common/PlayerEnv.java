/*
 * A stand-in for the Gensee SDK (com.gensee), not that SDK: only the members this app calls,
 * written from its callers. There is no Gensee service here: rooms and replays are joined and
 * report their states to the callbacks, but carry no audio, video or documents.
 */
package com.gensee.common;

/** The native libraries of the replay player (none are needed here). */
public class PlayerEnv {
    public static boolean loadLibrary() {
        return true;
    }
}
