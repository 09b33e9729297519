// A stand-in for the BaiJia live SDK's slides view model, not the SDK itself.
package com.baijiahulian.livecore.viewmodels.impl;

import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.viewmodels.DocListVM;
import com.baijiahulian.livecore.viewmodels.PPTVM;

public class LPPPTViewModel implements PPTVM {
    public LPPPTViewModel(LPPPTFragmentInterface fragmentInterface, LPSDKContext sdkContext, DocListVM docListVM) {
    }

    @Override
    public void destroy() {
    }
}
