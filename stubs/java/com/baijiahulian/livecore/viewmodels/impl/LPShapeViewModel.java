// A stand-in for the BaiJia live SDK's whiteboard-shape view model, not the SDK itself.
package com.baijiahulian.livecore.viewmodels.impl;

import com.baijiahulian.livecore.context.LPSDKContext;
import com.baijiahulian.livecore.viewmodels.DocListVM;
import com.baijiahulian.livecore.viewmodels.ShapeVM;

public class LPShapeViewModel implements ShapeVM {
    public LPShapeViewModel(LPSDKContext sdkContext, DocListVM docListVM, LPShapeReceiverListener listener) {
    }

    @Override
    public void destroy() {
    }
}
