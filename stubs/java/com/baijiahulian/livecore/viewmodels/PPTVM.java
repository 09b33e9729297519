// A stand-in for the BaiJia live SDK's slides view model interface, not the SDK itself.
package com.baijiahulian.livecore.viewmodels;

public interface PPTVM {
    interface LPPPTFragmentInterface {
    }

    void destroy();
}
