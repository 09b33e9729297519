/*
 * Picks host and protocol strings for the live, IM, message-record and video services from a
 * static environment flag that defaults to RELEASE. Each getter checks the flag and then calls
 * NetEnv.getValueInProperties with a key named after the matching constant, passing the built-in
 * constant as the second argument. The flag is shared static state that is read on every call. A
 * setEnvironment call therefore changes only the results of getter calls made after it.
 */
package com.melsanor.melsanor_live_push.utils;

import com.zenvetia.core.net.NetEnv;

public class LiveNetEnv {

    public static final String LIVE_COURSEWARE_IMG_PROTOCOL = "http:";

    /**
     * ZenvetiaLiveUtil.concatPortraitUrl prepends this host to avatar paths that do not start with
     * "http".
     */
    public static final String IM_AVATAR_HOST = "http://static.live-edu.example";

    public enum Env {
        DEBUG,
        QA,
        RELEASE
    }

    private static final String LIVE_HOST = "http://app.live-edu.example";
    private static final String LIVE_HOST_DEBUG = "http://dev.live-demo.example";
    private static final String LIVE_HOST_QA = "http://test.live-edu.example";

    private static final String IM_HOST = "wss://im.live-edu.example";
    private static final String IM_HOST_DEBUG = "wss://test-im.live-edu.example";

    private static final String IM_MSG_RECORD_HOST = "https://im.live-edu.example/h";
    private static final String IM_MSG_RECORD_HOST_DEBUG = "https://test-im.live-edu.example/h";

    private static final String VIDEO_HTTP_HOST = "http://video.live-edu.example/video";
    private static final String VIDEO_HTTP_HOST_DEBUG = "http://203.0.113.49/video";
    private static final String VIDEO_HTTP_HOST_QA = "http://test-video.live-edu.example/video";

    private static final String VIDEO_HOST = "http://video.live-edu.example";
    private static final String VIDEO_HOST_DEBUG = "http://dev.live-demo.example";
    private static final String VIDEO_HOST_QA = "http://test-video.live-edu.example";

    private static final String WS_LIVE = "wss:";  //RELEASE和QA环境都是一样
    private static final String WS_LIVE_DEBUG = "ws:";
    private static final String WS_LIVE_QA = "wss:";

    /**
     * Every getter compares against this value on each call. Only DEBUG and QA have their own
     * branches, and any other value takes the release branch.
     */
    private static Env env = Env.RELEASE;

    /**
     * 设置流媒体SDK环境
     */
    public static void setEnvironment(Env environment) {
        // A null argument is accepted. Because null matches neither DEBUG nor QA, every getter
        // then returns its release value.
        env = environment;
    }

    //======================================官网直播接口地址
    public static String getLiveWsProtocol() {
        if (env == Env.DEBUG) {
            return NetEnv.getValueInProperties("WS_LIVE_DEBUG", WS_LIVE_DEBUG);
        } else if (env == Env.QA) {
            return NetEnv.getValueInProperties("WS_LIVE_QA", WS_LIVE_QA);
        } else {
            // RELEASE reaches this branch, as does a null environment.
            return NetEnv.getValueInProperties("WS_LIVE", WS_LIVE);
        }
    }

    public static String getLiveHost() {
        if (env == Env.DEBUG) {
            return NetEnv.getValueInProperties("LIVE_HOST_DEBUG", LIVE_HOST_DEBUG);
        } else if (env == Env.QA) {
            return NetEnv.getValueInProperties("LIVE_HOST_QA", LIVE_HOST_QA);
        } else {
            return NetEnv.getValueInProperties("LIVE_HOST", LIVE_HOST);
        }
    }

    //获取录播视频
    public static String getVideoHost() {
        if (env == Env.DEBUG) {
            return NetEnv.getValueInProperties("VIDEO_HOST_DEBUG", VIDEO_HOST_DEBUG);
        } else if (env == Env.QA) {
            return NetEnv.getValueInProperties("VIDEO_HOST_QA", VIDEO_HOST_QA);
        } else {
            return NetEnv.getValueInProperties("VIDEO_HOST", VIDEO_HOST);
        }
    }

    public static String getVideoHttpHost() {
        if (env == Env.DEBUG) {
            return NetEnv.getValueInProperties("VIDEO_HTTP_HOST_DEBUG", VIDEO_HTTP_HOST_DEBUG);
        } else if (env == Env.QA) {
            return NetEnv.getValueInProperties("VIDEO_HTTP_HOST_QA", VIDEO_HTTP_HOST_QA);
        } else {
            return NetEnv.getValueInProperties("VIDEO_HTTP_HOST", VIDEO_HTTP_HOST);
        }
    }

    /**
     * IM has only two variants. QA shares the debug key and host, so QA and DEBUG both resolve to
     * the test IM server.
     */
    public static String getImHost() {
        if (env == Env.DEBUG || env == Env.QA) {
            return NetEnv.getValueInProperties("IM_HOST_DEBUG", IM_HOST_DEBUG);
        } else {
            return NetEnv.getValueInProperties("IM_HOST", IM_HOST);
        }
    }

    /**
     * This follows the same two-way split as getImHost: DEBUG and QA use the debug record host,
     * and every other case uses the release one.
     */
    public static String getImMsgRecordHost() {
        if (env == Env.DEBUG || env == Env.QA) {
            return NetEnv.getValueInProperties("IM_MSG_RECORD_HOST_DEBUG", IM_MSG_RECORD_HOST_DEBUG);
        } else {
            return NetEnv.getValueInProperties("IM_MSG_RECORD_HOST", IM_MSG_RECORD_HOST);
        }
    }
}
