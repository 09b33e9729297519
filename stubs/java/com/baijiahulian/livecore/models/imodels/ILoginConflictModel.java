// A stand-in for the BaiJia live SDK's login-conflict interface, not the SDK itself.
package com.baijiahulian.livecore.models.imodels;

public interface ILoginConflictModel {
}
