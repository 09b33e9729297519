// A stand-in for the BaiJia live SDK's class-end signal, not the SDK itself.
package com.baijiahulian.livecore.models.roomresponse;

public class LPResRoomClassEndModel {
}
