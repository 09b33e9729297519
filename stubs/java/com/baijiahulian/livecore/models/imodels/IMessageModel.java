// A stand-in for the BaiJia live SDK's chat message interface, not the SDK itself.
package com.baijiahulian.livecore.models.imodels;

import java.util.Date;

public interface IMessageModel {
    String getContent();

    IUserModel getFrom();

    Date getTimestamp();
}
