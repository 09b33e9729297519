// A stand-in for the BaiJia live SDK's document-list view model interface, not the SDK itself.
package com.baijiahulian.livecore.viewmodels;

public interface DocListVM {
    void destroy();
}
