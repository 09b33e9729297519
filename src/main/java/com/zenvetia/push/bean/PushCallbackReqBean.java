package com.zenvetia.push.bean;

/**
 * The signed body of /spushApi/pushCallBack: whether a push was received and clicked, with the
 * state of the device at that moment.
 */
public class PushCallbackReqBean {
    public String appId;
    public long timestamp;
    public String sign;
    private DataBean data;

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public String msgSrcId;
        public String userId;
        public String userType;
        public boolean isReceived;
        public boolean isClicked;
        public int clientType;
        public String phoneType;
        public String osVersion;
        public String deviceId;
        public String regId;
        public String networkType;
        public float battery;
        public String appVersion;
        public boolean foreGrd;
    }
}
