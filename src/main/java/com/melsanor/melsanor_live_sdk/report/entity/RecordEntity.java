/*
 * Holds one report record that Gson serializes under the JSON keys given by its SerializedName
 * annotations, so renaming a Java field leaves the payload unchanged. The constructor takes the
 * event values (message type, URI, load time, failure text, biz, load speed) and fills the rest
 * from ReportConfig statics and from device and network queries made at creation time. net_speed
 * is the only field that can change afterwards, through its setter.
 */
package com.melsanor.melsanor_live_sdk.report.entity;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.google.gson.annotations.SerializedName;
import com.melsanor.melsanor_live_sdk.report.ReportConfig;
import com.melsanor.melsanor_live_sdk.utils.DnsUtils;

public class RecordEntity {
    @SerializedName("appType")
    private int appType = 1;
    @SerializedName("appVersion")
    private String appVersion = ReportConfig.APP_NAME + " | 100.1.0";
    @SerializedName("rid")
    private long rid = ReportConfig.RID;
    @SerializedName("uid")
    private String uid = ReportConfig.UID;
    @SerializedName("courseId")
    private int courseId = ReportConfig.COURSE_ID;
    @SerializedName("pageId")
    private int pageId = ReportConfig.PAGE_ID;
    @SerializedName("msgType")
    private int msgType;
    @SerializedName("uri")
    private String uri;
    @SerializedName("loadTime")
    private long loadTime;
    @SerializedName("failMsg")
    private String failMsg;
    @SerializedName("biz")
    private int biz;
    @SerializedName("load_speed")
    private int load_speed;

    /**
     * 网络状态
     * 1-4G, 2-WIFI, 3-3G, 0-其他
     */
    @SerializedName("net_env")
    private int net_env;

    /**
     * 设备类型
     */
    @SerializedName("devc_type")
    private String devc_type;

    /**
     * 操作系统环境
     */
    @SerializedName("os_env")
    private String os_env;

    /**
     * 上传设备信息-网络信息
     */
    @SerializedName("ISP")
    private String ISP;

    /**
     * 网络速度采样
     */
    @SerializedName("net_speed")
    private int net_speed;


    /**
     * 解析好的IP
     */
    @SerializedName("uri_ip")
    private String uri_ip;

    /**
     *
     * @param msgType 日志类型
     * @param uri 影响网络访问的URL
     * @param loadTime 加载时间
     * @param failMsg 失败信息
     * @param load_speed 网路速度
     *
     */
    public RecordEntity(int msgType, String uri, long loadTime, String failMsg, int biz, int load_speed) {
        this.msgType = msgType;
        this.uri = uri;
        // The IP is resolved inside the constructor, so the record keeps the address looked up
        // when it was created.
        this.uri_ip = DnsUtils.resolveIp(uri);
        this.loadTime = loadTime;
        this.failMsg = failMsg;
        this.biz = biz;
        this.load_speed = load_speed;
        // The network code is a snapshot taken at construction and does not follow later network
        // changes.
        this.net_env = this.getNetworkType();
        // Joins manufacturer and model with a single space, for example "Acme X1".
        this.devc_type = DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel();
        this.os_env = "Android " + DeviceUtils.getSDKVersionName();

        this.ISP = NetworkUtils.getNetworkOperatorName();

    }

    /**
     * The constructor never sets net_speed, so it serializes as 0 unless this is called before the
     * record is serialized.
     */
    public void setNet_speed(final int net_speed) {
        this.net_speed = net_speed;
    }

    /**
     * @return 1-4G, 2-WIFI, 3-3G, 默认其他：0
     */
    private int getNetworkType() {
        // NETWORK_4G maps to 1, NETWORK_WIFI to 2 and NETWORK_3G to 3; any other value, such as 2G
        // or no network, falls through to 0.
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        if (networkType == NetworkUtils.NetworkType.NETWORK_4G) {
            return 1;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
            return 2;
        } else if (networkType == NetworkUtils.NetworkType.NETWORK_3G) {
            return 3;
        } else {
            return 0;
        }
    }
}
