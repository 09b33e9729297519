// A stand-in for the BaiJia live SDK's recorder (camera/microphone), not the SDK itself.
package com.baijiahulian.livecore.wrapper;

public interface LPRecorder {
}
