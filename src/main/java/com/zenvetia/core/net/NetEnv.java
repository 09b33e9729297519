/*
 * Resolves every backend address the app calls. Each getter passes a properties key and a built-in
 * default to domain(). domain() returns the value from netconfig.properties when one is set, and
 * otherwise the default with test- or pre- put before the host under DEBUG or STAGING. The
 * properties are loaded lazily into a shared volatile field and reloaded by ensureConfigProperties
 * and switchEnv. The community paths, the polling collector and the MD5 key skip domain(), so the
 * environment never alters them; isOwnUrl checks a url's host against OWN_DOMAINS and against
 * every configured address.
 */
package com.zenvetia.core.net;

import android.net.Uri;
import android.text.TextUtils;

import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.L;

import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

/**
 * Every server address the app calls. Each address is a static final field; an entry of the same
 * name in netconfig.properties (read through NetStaticConfigUtil) takes its place, so a test or
 * a run points the app at another backend by writing that file. The entry "ENV" picks the
 * environment (DEBUG, STAGING or RELEASE); without it the build type decides.
 */
public class NetEnv {
    private static final String TAG = "NetEnv";

    /**
     * The properties key for the environment; its value must match one of the three names below
     * exactly, case included, or RELEASE is used.
     */
    private static final String KEY_ENV = "ENV";
    private static final String ENV_DEBUG = "DEBUG";
    private static final String ENV_STAGING = "STAGING";
    private static final String ENV_RELEASE = "RELEASE";

    // 登录
    private static final String LOGIN_DOMAIN = "https://login.platform.example/";
    // EHR
    private static final String EHR_DOMAIN = "https://ehr.platform.example/";
    private static final String POP_WINDOW_DOMAIN = "https://ehr-pop.platform.example/";
    private static final String APPROV_DOMAIN = "https://approve.platform.example/";
    private static final String PERCENTAGE_DOMAIN = "https://percentage.platform.example/";
    private static final String ACHIEVED_MEDAL_DOMAIN = "https://medal.platform.example/";
    // 考勤
    private static final String SMILE_DOMAIN = "https://smile.platform.example/";
    private static final String SCHEDULE_INFO = "https://schedule.platform.example/";
    private static final String MORE_SCHEDULE = "https://schedule-more.platform.example/";
    // 文件服务
    private static final String FILE_SERVER_DOMAIN = "https://file.platform.example/";
    private static final String NEW_IM_FILE_SERVER = "https://im-file.platform.example/";
    private static final String UPLOAD_PIC_DOMAIN = "https://pic.platform.example/";
    private static final String USER_AVATAR_DOMAIN = "https://avatar.platform.example/";
    // IM
    private static final String IM_DOMAIN = "https://im.platform.example/";
    private static final String ENTER_IM_DOMAIN = "https://im-enter.platform.example/";
    private static final String IM_WS_DOMAIN = "wss://im-ws.platform.example/";
    // 群聊 IM (protobuf): 消息服务器的发现地址, 即 SdkConfig 的 token
    private static final String IM_SDK_TOKEN = "https://im-sdk.platform.example/msg_server";
    private static final String WORK_NOTICE_DOMAIN = "https://notice.platform.example/";
    // 单点登录
    private static final String SSO_DOMAIN = "https://sso.platform.example/";
    // 通话录音
    private static final String RECORDING_DOMAIN = "https://recording.platform.example/";
    /**
     * Ends with a query separator, so what callers append becomes the query string.
     */
    private static final String RECORDING_SHARE_DOMAIN = "https://recording.platform.example/share/index.html?";
    // 社区
    private static final String NET_ZENVETIA_DOMAIN = "https://app.platform.example/";
    private static final String STAFF_COMMUNITY_DOMAIN = "https://staff-community.platform.example/";
    private static final String STUDENT_COMMUNITY_DOMAIN = "https://community.platform.example/";
    /**
     * Both community paths default to NetConstant.COMMUNITY; each can be changed on its own
     * through netconfig.properties.
     */
    private static final String STAFF_COMMUNITY_PATH = NetConstant.COMMUNITY;
    private static final String STUDENT_COMMUNITY_PATH = NetConstant.COMMUNITY;
    private static final String NET_ZENVETIA_BBS_SHARE = "https://m.platform.example/bbs/post/";
    private static final String TOPIC_SHARE = "https://m.platform.example/bbs/topic/";
    // 课程
    private static final String HUAN_TUO_DOMAIN = "https://live.platform.example/";
    private static final String DATA_CENTER_DOMAIN = "https://datacenter.platform.example/";
    /**
     * Unlike most defaults here, it has no trailing slash.
     */
    private static final String ZENVETIA_QUIZZES = "https://tiku.platform.example";
    // 其他
    private static final String ROOM_DOMAIN = "https://room.platform.example/";
    private static final String VERSION_UPDATE_DOMAIN = "https://version.platform.example/";
    // 素材: 落地页与推荐榜 (advertise-sv-war)
    private static final String AD_DOMAIN = "https://ad.platform.example/";
    private static final String MD5_KEY = "YOUR_MD5_KEY";
    // 性能采集 (PollingService)
    private static final String POLLING_DOMAIN = "http://203.0.113.10:9255/";
    // 自有页面: every address above but the collector lies under the first domain, the community site under the second
    private static final String[] OWN_DOMAINS = {"platform.example", "qiming.example"};

    /**
     * Null until the first read; each reload swaps in a whole new Properties object, and the
     * volatile write makes it visible to other threads. It is never set back to null.
     */
    private static volatile Properties sProperties;

    /**
     * (Re)reads netconfig.properties. Runs off the main thread at launch, before the first screen
     * is chosen; a missing file leaves every address at its default.
     */
    public static synchronized void ensureConfigProperties() {
        // A null result, such as for a missing file, is replaced by an empty Properties so every
        // lookup falls back to its default.
        Properties properties = NetStaticConfigUtil.getNetConfigProperties();
        sProperties = properties != null ? properties : new Properties();
    }

    /**
     * The value stored under key in netconfig.properties, or defaultValue when there is none.
     */
    public static String getValueInProperties(String key, String defaultValue) {
        // Loads on first use when the launch-time load has not run yet.
        if (sProperties == null) {
            ensureConfigProperties();
        }
        String value = sProperties.getProperty(key);
        // An empty value counts as absent; a set value is trimmed, so stray spaces in the file are
        // dropped.
        return TextUtils.isEmpty(value) ? defaultValue : value.trim();
    }

    /**
     * Whether url is a page of the app's own servers: its host lies under one of OWN_DOMAINS (in every
     * environment) or is the host of an address set in netconfig.properties.
     */
    public static boolean isOwnUrl(String url) {
        // Empty input and strings with no host, such as relative paths, are never own urls.
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Lower-cased with the root locale, so matching ignores case whatever the device language.
        host = host.toLowerCase(Locale.ROOT);
        for (String domain : OWN_DOMAINS) {
            // The dot keeps a host that merely ends with the same letters from matching: with an
            // entry d, x.d matches but xd does not.
            if (host.equals(domain) || host.endsWith("." + domain)) {
                return true;
            }
        }
        if (sProperties == null) {
            ensureConfigProperties();
        }
        // Every entry is tried, ENV included if present; values that parse with no host give null
        // and never match.
        for (String key : sProperties.stringPropertyNames()) {
            // Each value is trimmed before parsing, the same way getValueInProperties reads
            // values.
            if (host.equalsIgnoreCase(Uri.parse(sProperties.getProperty(key).trim()).getHost())) {
                return true;
            }
        }
        return false;
    }

    public static Environment getCurrEnv() {
        // Without an ENV entry, the debug build flag wins over the staging flag; when neither is
        // set, RELEASE is used.
        String defaultEnv = AppInstance.isDebug() ? ENV_DEBUG
                : AppInstance.isStaging() ? ENV_STAGING : ENV_RELEASE;
        String env = getValueInProperties(KEY_ENV, defaultEnv);
        if (ENV_DEBUG.equals(env)) {
            return Environment.DEBUG;
        } else if (ENV_STAGING.equals(env)) {
            return Environment.STAGING;
        }
        // Any unrecognised value also lands here.
        return Environment.RELEASE;
    }

    /**
     * Stores the chosen environment in netconfig.properties and rereads it.
     */
    public static void switchEnv(Environment environment) {
        try {
            NetStaticConfigUtil.put(KEY_ENV, environment.name());
        } catch (IOException e) {
            // On failure only a log line records it; the reread below still runs.
            L.d(TAG, "switchEnv failed: " + e.getMessage());
        }
        // Rereading makes the next getCurrEnv and every later domain() call see the stored value
        // at once.
        ensureConfigProperties();
    }

    /**
     * The address stored under key, or the default, with the host moved to the test (DEBUG) or
     * pre-release (STAGING) machine.
     */
    private static String domain(String key, String releaseUrl) {
        // A value set in the file is returned as is, with no environment prefix, so an override
        // names the exact address.
        String value = getValueInProperties(key, null);
        if (value != null) {
            return value;
        }
        // The environment is worked out again on each call, so switchEnv takes effect without a
        // restart.
        switch (getCurrEnv()) {
            case DEBUG:
                return releaseUrl.replaceFirst("://", "://test-");
            case STAGING:
                return releaseUrl.replaceFirst("://", "://pre-");
            default:
                return releaseUrl;
        }
    }

    public static String getLoginDomain() {
        return domain("LOGIN_DOMAIN", LOGIN_DOMAIN);
    }

    public static String getEhrDomain() {
        return domain("EHR_DOMAIN", EHR_DOMAIN);
    }

    public static String popWindowDomain() {
        return domain("POP_WINDOW_DOMAIN", POP_WINDOW_DOMAIN);
    }

    public static String getApprovDomain() {
        return domain("APPROV_DOMAIN", APPROV_DOMAIN);
    }

    public static String getPercentageEnvDomain() {
        return domain("PERCENTAGE_DOMAIN", PERCENTAGE_DOMAIN);
    }

    public static String achievedMedalDomain() {
        return domain("ACHIEVED_MEDAL_DOMAIN", ACHIEVED_MEDAL_DOMAIN);
    }

    public static String getSmileDomain() {
        return domain("SMILE_DOMAIN", SMILE_DOMAIN);
    }

    public static String getScheduleInfo() {
        return domain("SCHEDULE_INFO", SCHEDULE_INFO);
    }

    public static String getMoreSchedule() {
        return domain("MORE_SCHEDULE", MORE_SCHEDULE);
    }

    public static String getFileServerDomain() {
        return domain("FILE_SERVER_DOMAIN", FILE_SERVER_DOMAIN);
    }

    public static String getNewImFileServer() {
        return domain("NEW_IM_FILE_SERVER", NEW_IM_FILE_SERVER);
    }

    public static String upLoadPicDomain() {
        return domain("UPLOAD_PIC_DOMAIN", UPLOAD_PIC_DOMAIN);
    }

    public static String getUserAvatarDomain() {
        return domain("USER_AVATAR_DOMAIN", USER_AVATAR_DOMAIN);
    }

    public static String getImDomain() {
        return domain("IM_DOMAIN", IM_DOMAIN);
    }

    public static String getEnterImDomain() {
        return domain("ENTER_IM_DOMAIN", ENTER_IM_DOMAIN);
    }

    public static String getImWsDomain() {
        return domain("IM_WS_DOMAIN", IM_WS_DOMAIN);
    }

    public static String getSdkToken() {
        return domain("IM_SDK_TOKEN", IM_SDK_TOKEN);
    }

    public static String workNoticeDomain() {
        return domain("WORK_NOTICE_DOMAIN", WORK_NOTICE_DOMAIN);
    }

    public static String getSSODomain() {
        return domain("SSO_DOMAIN", SSO_DOMAIN);
    }

    public static String recordingDomain() {
        return domain("RECORDING_DOMAIN", RECORDING_DOMAIN);
    }

    public static String recordingShareDomain() {
        return domain("RECORDING_SHARE_DOMAIN", RECORDING_SHARE_DOMAIN);
    }

    public static String getNetZenvetiaDomain() {
        return domain("NET_ZENVETIA_DOMAIN", NET_ZENVETIA_DOMAIN);
    }

    public static String getStaffComunityDomain() {
        return domain("STAFF_COMMUNITY_DOMAIN", STAFF_COMMUNITY_DOMAIN);
    }

    public static String getStudentComunityDomain() {
        return domain("STUDENT_COMMUNITY_DOMAIN", STUDENT_COMMUNITY_DOMAIN);
    }

    public static String getStaffCommunityPath() {
        return getValueInProperties("STAFF_COMMUNITY_PATH", STAFF_COMMUNITY_PATH);
    }

    public static String getStudentCommunityPath() {
        return getValueInProperties("STUDENT_COMMUNITY_PATH", STUDENT_COMMUNITY_PATH);
    }

    public static String getNetZenvetiaBbsShare() {
        return domain("NET_ZENVETIA_BBS_SHARE", NET_ZENVETIA_BBS_SHARE);
    }

    public static String getTopicShare() {
        return domain("TOPIC_SHARE", TOPIC_SHARE);
    }

    public static String getHuanTuoDomain() {
        return domain("HUAN_TUO_DOMAIN", HUAN_TUO_DOMAIN);
    }

    public static String getDataCenterDomain() {
        return domain("DATA_CENTER_DOMAIN", DATA_CENTER_DOMAIN);
    }

    public static String getZenvetiaQuizzes() {
        return domain("ZENVETIA_QUIZZES", ZENVETIA_QUIZZES);
    }

    public static String getRoomDomain() {
        return domain("ROOM_DOMAIN", ROOM_DOMAIN);
    }

    public static String getVersionUpdateDomain() {
        return domain("VERSION_UPDATE_DOMAIN", VERSION_UPDATE_DOMAIN);
    }

    public static String getAdDomain() {
        return domain("AD_DOMAIN", AD_DOMAIN);
    }

    /** The collector PollingService uploads to; one fixed machine, not moved by the environment. */
    public static String getPollingDomain() {
        // A DEBUG or STAGING build still reaches the same collector unless the file names another.
        return getValueInProperties("POLLING_DOMAIN", POLLING_DOMAIN);
    }

    public static String getMd5key() {
        return getValueInProperties("MD5_KEY", MD5_KEY);
    }
}
