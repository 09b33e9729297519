// A stand-in for the BaiJia live SDK's roll-call listener, not the SDK itself (nothing in a replay calls it).
package com.baijiahulian.livecore.listener;

public interface OnRollCallListener {
}
