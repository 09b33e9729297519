// A stand-in for the BaiJia live SDK's chat message, not the SDK itself: read from a replay's chat data.
package com.baijiahulian.livecore.models;

import com.baijiahulian.livecore.models.imodels.IMessageModel;
import com.baijiahulian.livecore.models.imodels.IUserModel;

import java.util.Date;

public class LPMessageModel implements IMessageModel {
    public String content;
    public LPUserModel from;
    /** Seconds since the start of the class. */
    public int offset;
    public Date time;

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public IUserModel getFrom() {
        return from;
    }

    @Override
    public Date getTimestamp() {
        return time;
    }
}
