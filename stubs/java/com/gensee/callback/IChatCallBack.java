/*
 * A stand-in for the Gensee SDK (com.gensee), not that SDK: only the members this app calls,
 * written from its callers. There is no Gensee service here: rooms and replays are joined and
 * report their states to the callbacks, but carry no audio, video or documents.
 */
package com.gensee.callback;

import com.gensee.entity.ChatMsg;

/** Chat events of a live room. */
public interface IChatCallBack {
    void onChatEnable(boolean enable);

    void onChatJoinConfirm(boolean confirm);

    void onChatCensor(long msgId, String content);

    void onChatMessage(ChatMsg chatMsg);
}
