/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.event.dispatchEvent;

import com.zalrerex.sdk.event.HtLotteryListener;
import com.zalrerex.sdk.event.HtVoteListener;

/** All room messages in one listener. */
public interface HtDispatchMessageListener extends HtDispatchChatMessageListener, HtDispatchNoticeListener,
        HtDispatchQuestionListener, HtDispatchRollAnnounceListener, HtDispatchRoomMemberNumListener,
        HtDispatchFlowerListener, HtLotteryListener, HtVoteListener {
    void sendSuccess(String msg);
}
