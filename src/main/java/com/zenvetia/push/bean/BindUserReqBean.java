package com.zenvetia.push.bean;

/**
 * The signed body of /spushApi/bindUser: which user (and type) this device's regId belongs to.
 */
public class BindUserReqBean {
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
        public int clientType;
        public String regId;
        public String phoneType;
        public String osVersion;
    }
}
