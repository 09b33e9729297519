// A stand-in for the BaiJia AV SDK's codec library loader, not the SDK itself: the native codec
// library is not part of this build, so there is nothing to load.
package com.baijiahulian.avsdk.avcodec;

public class AVCodec {
    public static void LoadLibrary() {
    }
}
