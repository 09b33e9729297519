/*
 * Downloads rules from the cloud. request builds a body of CRLF-separated key=value lines
 * describing the device and app, and posts it through HttpRequest. It then parses a reply whose
 * first line holds a status code. The text after that line is returned only when the status is 0;
 * every other outcome returns null. The parameter builder is made on the first call with a
 * non-empty appId and then reused, so arguments passed to later calls are ignored.
 */
package com.renbelia.android.network.cloudrule;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.renbelia.android.ApmConfig;
import com.renbelia.android.CloudRequest;
import com.renbelia.android.DeviceInfo;
import com.renbelia.android.HttpRequest;
import com.renbelia.android.RequestKeys;

/**
 * 神奇规则云控下载请求
 *
 */

public class RuleSyncRequest implements CloudRequest {

    private static final String SUB_TAG = "RuleSyncRequest";
    private HttpRequest mRequest;
    private Builder mCloudCheckParamsBuilder;

    public RuleSyncRequest() {

        mRequest = new HttpRequest("https://rules.example/safe_update.php", "https://rules.example/safe_update.php", false);
        mRequest.setOption(RequestKeys.OPTION, (byte) 0);
        mRequest.addFlag(RequestKeys.FLAG);
    }

    /**
     * 初始化请求参数
     */
    private void initCloudCheckParams(Context context, String appId, String sdkVersion, String appVersion,
                                      String product) {

        // With an empty appId no builder is created, so request() fails inside its try block and
        // returns null.
        if (!TextUtils.isEmpty(appId)) {
            mCloudCheckParamsBuilder = new Builder();
            mCloudCheckParamsBuilder.setApmid(appId)
                    .setApmVer(sdkVersion)
                    .setVapp(appVersion)
                    .setContext(context)
                    .setDebug(false);
        }
    }

    @Override
    public String request(Context context, String appId, String sdkVersion, String appVersion,  String product) {

        if (mCloudCheckParamsBuilder == null) {
            initCloudCheckParams(context, appId, sdkVersion, appVersion, product);
        }
        try {
            // Any exception from building, posting or parsing, including a NumberFormatException
            // on the status line, is printed, and null is returned.
            byte[] contents = mRequest.post(mCloudCheckParamsBuilder.build());
            return getResponentContent(contents);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String getResponentContent(byte[] content) {
        if (content == null || content.length == 0) {
            Log.d(ApmConfig.CLOUD_RULE_TAG, "cloudrule content ："  + " is null");
            return null;
        }
        // Decoded with the platform default charset, the same charset build() uses to encode.
        String str = new String(content);
        int index = str.indexOf("\r\n");
        if (index < 0 || index >= str.length()) {
            return null;
        }
        String header = str.substring(0, index);
        int status = 0;
        // The status is the header text before an optional semicolon. "0;ok\r\nRULES" gives header
        // "0;ok", status 0, and returns "RULES". "3\r\nX" gives status 3 and returns null.
        int semicolon = header.indexOf(";");
        if (semicolon >= 0 && semicolon < header.length()) {
            status = Integer.parseInt(header.substring(0, semicolon).trim());
        } else {
            status = Integer.parseInt(header.trim());
        }

        Log.d(ApmConfig.CLOUD_RULE_TAG, "cloudrule response " + status);

        String rules = null;
        if (status == 0) {
            // index + 2 skips the CRLF that ends the header line.
            rules = str.substring(index + 2);
        }
        return rules;
    }

    public static class Builder {

        private boolean isDebug = false;
        /**
         * Fields default to empty strings, so build() appends nothing after the key when a setter
         * was never called.
         */
        private String apmid = "";
        private String vapp = "";
        private String apmVer = "";
        private Context context;

        public Builder setVapp(String vapp) {
            this.vapp = vapp;
            return this;
        }

        public Builder setDebug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setApmid(String apmid) {
            this.apmid = apmid;
            return this;
        }

        public Builder setApmVer(String apmver) {
            this.apmVer = apmver;
            return this;
        }

        public byte[] build() {
            // The empty-apmid check only runs when ApmConfig.DEBUG is set. Otherwise an empty
            // apmid is sent as-is.
            if (ApmConfig.DEBUG) {
                if (TextUtils.isEmpty(apmid)) {
                    throw new IllegalArgumentException("cloudcheck apmid is empty");
                }
            }

            StringBuilder builder = new StringBuilder();

            // One machine id fills both the mid and wid lines.
            String mid = DeviceInfo.getMachineId(context);
            builder.append("product=mobile\r\n");
            builder.append("combo=apm\r\n");
            builder.append("pa=x86\r\n");
            builder.append("mid=").append(mid).append("\r\n");
            builder.append("wid=").append(mid).append("\r\n");
            builder.append("imei=").append(DeviceInfo.getImei(context)).append("\r\n");
            builder.append("os=").append(Build.VERSION.RELEASE).append("\r\n");
            builder.append("model=").append(Build.MODEL).append("\r\n");
            builder.append("manufacturer=").append(Build.MANUFACTURER).append("\r\n");

            //设置debug信息
            if (isDebug) {
                builder.append("debug=true").append("\r\n");
            }

            builder.append("apmid=").append(apmid).append("\r\n");
            builder.append("vsdk=").append(apmVer).append("\r\n");
            builder.append("vapp=").append(vapp).append("\r\n");
            // The timestamp in milliseconds is taken at each build, so two bodies built from the
            // same builder differ.
            builder.append("t=").append(System.currentTimeMillis()).append("\r\n");

            if (ApmConfig.DEBUG) {
                Log.d(ApmConfig.TAG, "cloudrule parmas : " + builder);
            }

            return builder.toString().getBytes();
        }

    }
}
