/*
 * Picks service addresses for the live SDK by environment. setEnv stores a static Env that is
 * RELEASE until changed, and each getter branches on it (DEBUG, QA, otherwise release), hands a
 * key and the matching constant to NetEnv.getValueInProperties and returns the result. Getters
 * read the Env on every call, so setEnv must run before addresses are fetched, and values callers
 * have kept do not follow later changes. getGatewayUrl alone builds its address from host
 * constants without that lookup, and both IM getters give DEBUG the same addresses as QA.
 */
package com.melsanor.melsanor_live_sdk.utils;

import com.zenvetia.core.net.NetEnv;

public class LiveNetEnv {

    public static final String HTTP_PREFIX = "http:";
    /**
     * Fixed for all environments; no getter switches it.
     */
    public static final String STATIC_BASE_URL = HTTP_PREFIX + "//static.platform.example";

    /**
     * Each getter tests only DEBUG and QA, so any other value takes the release branch.
     */
    public enum  Env{  //枚举环境
        DEBUG, QA, RELEASE
    }

    //开发环境
    private static final String WSS_PREFIX = "wss:";
    private static final String DEV_HOST = "dev-live.devplatform.example";
    private static final String DEV_LIVE_BASE_URL = HTTP_PREFIX + "//" + DEV_HOST;
    private static final String DEV_LIVE_ALT_URL = HTTP_PREFIX + "//" + "dev-live.devplatform.example";
    private static final String DEV_VIDEO_IP_URL = HTTP_PREFIX + "//172.16.116.49/video";

    //测试环境
    private static final String WSS_PREFIX_ALT = "wss:";
    private static final String TEST_HOST = "test-live.platform.example";
    private static final String TEST_LIVE_BASE_URL = HTTP_PREFIX + "//" + TEST_HOST;
    private static final String TEST_VIDEO_BASE_URL = HTTP_PREFIX + "//" + "test-video.platform.example";
    private static final String TEST_VIDEO_URL = TEST_VIDEO_BASE_URL + "/video";

    //生产环境
    private static final String WSS_PREFIX_PROD = "wss:";
    private static final String PROD_HOST = "live.platform.example";
    private static final String PROD_LIVE_BASE_URL = HTTP_PREFIX + "//" + PROD_HOST;
    private static final String PROD_VIDEO_BASE_URL = HTTP_PREFIX + "//" + "video.platform.example";
    private static final String PROD_VIDEO_URL = PROD_VIDEO_BASE_URL + "/video";
    private static final String PROD_CATON_REPORT_URL = HTTP_PREFIX + "//caton-report-live.platform.example";

    private static final String DEV_LIVE_URL_3 = HTTP_PREFIX+"//dev-live.devplatform.example";
    private static final String TEST_LIVE_URL_ALT = HTTP_PREFIX+"//test-live.platform.example";
    private static final String PROD_APP_LIVE_URL = HTTP_PREFIX+"//applive.platform.example";

    private static final String TEST_IM_WSS_URL = "wss://test-liveim.platform.example";//IM
    private static final String TEST_IM_HTTPS_URL = "https://test-liveim.platform.example/h";
    private static final String PROD_IM_WSS_URL = "wss://liveim.platform.example";
    private static final String PROD_IM_HTTPS_URL = "https://liveim.platform.example/h";

    /**
     * Shared by all getters; it stays RELEASE unless setEnv is called.
     */
    private static Env currentEnv = Env.RELEASE;//环境-默认发布

    //设置当前环境
    public static void setEnv(final Env env) {
        currentEnv = env;
    }

    /**
     * Returns only the scheme, "wss:" by default, without "//", so callers must add the separator
     * and the host.
     */
    public static String getWssScheme(){  //wss关联
        if (currentEnv == Env.DEBUG) {
            return NetEnv.getValueInProperties("WSS_PREFIX", WSS_PREFIX);
        } else if (currentEnv == Env.QA) {
            return NetEnv.getValueInProperties("WSS_PREFIX_ALT", WSS_PREFIX_ALT);
        } else {
            return NetEnv.getValueInProperties("WSS_PREFIX_PROD", WSS_PREFIX_PROD);
        }
    }

    public static String getLiveBaseUrl() { //基于不同环境
        if (currentEnv == Env.DEBUG) {
            return NetEnv.getValueInProperties("DEV_LIVE_BASE_URL", DEV_LIVE_BASE_URL);
        } else if (currentEnv == Env.QA) {
            return NetEnv.getValueInProperties("TEST_LIVE_BASE_URL", TEST_LIVE_BASE_URL);
        } else {
            return NetEnv.getValueInProperties("PROD_LIVE_BASE_URL", PROD_LIVE_BASE_URL);
        }
    }

    public static String getAppLiveBaseUrl() {
        if (currentEnv == Env.DEBUG) {
            return NetEnv.getValueInProperties("DEV_LIVE_URL_3", DEV_LIVE_URL_3);
        } else if (currentEnv == Env.QA) {
            return NetEnv.getValueInProperties("TEST_LIVE_URL_ALT", TEST_LIVE_URL_ALT);
        } else {
            return NetEnv.getValueInProperties("PROD_APP_LIVE_URL", PROD_APP_LIVE_URL);
        }
    }

    public static String getGatewayUrl() {
        String host;
        if (currentEnv == Env.DEBUG) {
            host = DEV_HOST;
        } else if (currentEnv == Env.QA) {
            host = TEST_HOST;
        } else {
            host = PROD_HOST;
        }
        return WSS_PREFIX + "//" + host + "/gate";
    }

    public static String getVideoBaseUrl() {
        if (currentEnv == Env.DEBUG) {
            // Uses the same key and constant as the DEBUG branch of getLiveBaseUrl, so one
            // property value for DEV_LIVE_BASE_URL changes both results.
            return NetEnv.getValueInProperties("DEV_LIVE_BASE_URL", DEV_LIVE_BASE_URL);
        } else if (currentEnv == Env.QA) {
            return NetEnv.getValueInProperties("TEST_VIDEO_BASE_URL", TEST_VIDEO_BASE_URL);
        } else {
            return NetEnv.getValueInProperties("PROD_VIDEO_BASE_URL", PROD_VIDEO_BASE_URL);
        }
    }

    public static String getVideoUrl() {
        if (currentEnv == Env.DEBUG) {
            return NetEnv.getValueInProperties("DEV_VIDEO_IP_URL", DEV_VIDEO_IP_URL);
        } else if (currentEnv == Env.QA) {
            return NetEnv.getValueInProperties("TEST_VIDEO_URL", TEST_VIDEO_URL);
        } else {
            return NetEnv.getValueInProperties("PROD_VIDEO_URL", PROD_VIDEO_URL);
        }
    }

    /**
     * 获取卡顿上报的接口
     */
    public static String getCatonReportUrl() {
        // DEBUG and QA reuse the live base URL keys; only release has a host of its own for stall
        // reports.
        if (currentEnv == Env.DEBUG) {
            return NetEnv.getValueInProperties("DEV_LIVE_BASE_URL", DEV_LIVE_BASE_URL);
        } else if (currentEnv == Env.QA) {
            return NetEnv.getValueInProperties("TEST_LIVE_BASE_URL", TEST_LIVE_BASE_URL);
        } else {
            return NetEnv.getValueInProperties("PROD_CATON_REPORT_URL", PROD_CATON_REPORT_URL);
        }
    }

    public static String getImWssUrl() {
        // DEBUG and QA both read the test IM key, so there is no separate development IM address.
        if (currentEnv == Env.DEBUG || currentEnv == Env.QA) {
            return NetEnv.getValueInProperties("TEST_IM_WSS_URL", TEST_IM_WSS_URL);
        } else {
            return NetEnv.getValueInProperties("PROD_IM_WSS_URL", PROD_IM_WSS_URL);
        }
    }

    public static String getImHttpsUrl() {
        // Follows the same split as getImWssUrl, with the https endpoint ending in "/h".
        if (currentEnv == Env.DEBUG || currentEnv == Env.QA) {
            return NetEnv.getValueInProperties("TEST_IM_HTTPS_URL", TEST_IM_HTTPS_URL);
        } else {
            return NetEnv.getValueInProperties("PROD_IM_HTTPS_URL", PROD_IM_HTTPS_URL);
        }
    }



}
