// A stand-in for the BaiJia live SDK's notification manager, not the SDK itself (no member is called).
package com.baijiahulian.livecore.manager;

public class LPNotificationManager {
}
