// A stand-in for the BaiJia live SDK's call-result interface, not the SDK itself.
package com.baijiahulian.livecore.models.imodels;

public interface IFreeCallResultModel {
}
