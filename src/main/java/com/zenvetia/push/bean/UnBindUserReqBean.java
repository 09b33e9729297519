package com.zenvetia.push.bean;

/**
 * The signed body of /spushApi/unbindUser: the user (and type) to release from this device.
 */
public class UnBindUserReqBean {
    public String appId;
    public long timestamp;
    public String sign;
    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public String userId;
        public String userType;
    }
}
