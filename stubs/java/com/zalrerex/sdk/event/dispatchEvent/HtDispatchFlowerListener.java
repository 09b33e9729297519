/*
 * A stand-in for the Talk-fun SDK (com.zalrerex), not that SDK: only the members this app and the
 * SDK parts in the repo call, written from their callers.
 */
package com.zalrerex.sdk.event.dispatchEvent;

public interface HtDispatchFlowerListener extends BasicDispatchListener {
    void getFlowerNum(int num);

    void getFlowerLeftTime(int leftTime);

    void getTotalFlower(int total);
}
