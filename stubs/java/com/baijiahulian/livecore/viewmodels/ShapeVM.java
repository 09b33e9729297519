// A stand-in for the BaiJia live SDK's whiteboard-shape view model interface, not the SDK itself.
package com.baijiahulian.livecore.viewmodels;

public interface ShapeVM {
    interface LPShapeReceiverListener {
    }

    void destroy();
}
