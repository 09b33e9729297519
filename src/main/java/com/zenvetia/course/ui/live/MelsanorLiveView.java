/*
 * Callbacks the live presenter uses to hand a token result or a failure code to the screen.
 */
package com.zenvetia.course.ui.live;

import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.course.ui.live.entity.LiveTokenResult;

public interface MelsanorLiveView extends MvpView {
    //获取token
    void setToken(LiveTokenResult result);
    void getTokenFailed(String errorMsg);
}
