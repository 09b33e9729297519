/*
 * A stand-in for the Gensee SDK (com.gensee), not that SDK: only the members this app calls,
 * written from its callers. There is no Gensee service here: rooms and replays are joined and
 * report their states to the callbacks, but carry no audio, video or documents.
 */
package com.gensee.taskret;

/** Result of an asynchronous SDK task. */
public interface OnTaskRet {
    void onTaskRet(boolean success, int code, String desc);
}
