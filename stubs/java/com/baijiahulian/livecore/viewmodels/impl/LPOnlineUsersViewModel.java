// A stand-in for the BaiJia live SDK's online-users view model, not the SDK itself: follows the
// room's user count.
package com.baijiahulian.livecore.viewmodels.impl;

import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.viewmodels.OnlineUserVM;
import com.baijiahulian.livecore.viewmodels.SpeakQueueVM;

import rx.Subscription;
import rx.functions.Action1;

public class LPOnlineUsersViewModel implements OnlineUserVM {
    private int userCount;
    private final Subscription subscription;

    public LPOnlineUsersViewModel(LPSDKContext sdkContext, LPGlobalViewModel globalVM, SpeakQueueVM speakQueueVM) {
        subscription = globalVM.getPublishSubjectUserCount().subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer count) {
                userCount = count;
            }
        });
    }

    @Override
    public int getUserCount() {
        return userCount;
    }

    @Override
    public void destroy() {
        subscription.unsubscribe();
    }
}
