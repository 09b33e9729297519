// A stand-in for the BaiJia live SDK's user-in interface, not the SDK itself.
package com.baijiahulian.livecore.models.imodels;

public interface IUserInModel {
    IUserModel getUser();
}
