// A stand-in for the BaiJia live SDK's document-list view model, not the SDK itself (a replay shows
// no document list here).
package com.baijiahulian.livecore.viewmodels.impl;

import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.viewmodels.DocListVM;

public class LPDocListViewModel implements DocListVM {
    public LPDocListViewModel(LPSDKContext sdkContext) {
    }

    @Override
    public void destroy() {
    }
}
