// A stand-in for the BaiJia live SDK's gift interface, not the SDK itself.
package com.baijiahulian.livecore.models.imodels;

public interface IGiftModel {
}
