/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.event.dispatchEvent;

import com.zalrerex.sdk.module.NoticeEntity;

public interface HtDispatchNoticeListener extends BasicDispatchListener {
    void receiveNotice(NoticeEntity noticeEntity);
}
