// A stand-in for the BaiJia live SDK's class-start signal, not the SDK itself.
package com.baijiahulian.livecore.models.roomresponse;

public class LPResRoomClassStartModel {
}
