/*
 * Keeps the signed-in user's profile, flags and settings in key-value preferences through
 * PreferenceUtil, with one getter, setter and often a clear method per key. saveUserInfo copies a
 * whole User into these keys and sets the logged-in flag. clearLoginData removes them again, but
 * only while that flag is true. The user id and push registration id both fall back to the stored
 * visitor id, so a signed-out device still has an identity. logout chains the push-unbind request,
 * the preference and database wipes, the IM logout and a restart at the sign-in screen, in that
 * order. The static timestamp is shared by every avatar URL.
 */
package com.zenvetia.staffapp.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.zenvetia.staffapp.dao.DaoSession;
import com.zenvetia.staffapp.dao.DaoUtil;
import com.zenvetia.staffapp.daoutils.VideoPlayDataEntityDaoUtil;
import com.zenvetia.staffapp.entity.User;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.NetEnv;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaPostFormBuilder;
import com.zenvetia.staffapp.ui.bbs.SectionSendPostFragment;
import com.zenvetia.staffapp.ui.launching.ZenvetiaSignInActivity;
import com.zenvetia.staffapp.ui.material.MaterialConst;
import com.melsanor.internal.imsdk.imservice.manager.IMLoginManager;
import com.tencent.wxop.stat.StatService;

import org.json.JSONObject;

/**
 * 描述：用户相关信息
 */

public class AccountUtils {

    // 时间戳,用于服务器头像更新后当前页面头像不会显示旧头像
    private static Long timestamp = System.currentTimeMillis();

    public static void setXiaomiPushRegId(Context context,String regId){
        PreferenceUtil.getInstance(context).putString("xiaomi_push_regid",regId);
    }

    public static String getXiaomiPushRegId(Context context){
        String xiaomi_push_regid = PreferenceUtil.getInstance(context).getString("xiaomi_push_regid", "");
        // An empty registration id is replaced by the visitor id, so callers get a non-empty value
        // whenever a visitor id has been stored.
        if(TextUtils.isEmpty(xiaomi_push_regid)){
            xiaomi_push_regid = getVisitId(context);
        }
        return xiaomi_push_regid;
    }
    /*
     * 用户服务器id，需要保存
	 */
    public static void setUserId(Context context, String id) {
        PreferenceUtil.getInstance(context).putString("userId", id);
    }

    public static void setUserIMId(Context context, String id) {
        PreferenceUtil.getInstance(context).putString("userIMId", id);
    }
    /*
     * 用户服务器id，没有时返回游客id
	 */
    public static String getUserId(Context context) {
        String userId = PreferenceUtil.getInstance(context).getString("userId", "");
        // Falls back to the visitor id when no account id is stored, for example after logout,
        // because clearLoginData removes "userId" but leaves "visitId" in place.
        if(TextUtils.isEmpty(userId)){
            userId = getVisitId(context);
        }
        return userId;
    }


    public static String getUserIMId(Context context) {
        return PreferenceUtil.getInstance(context).getString("userIMId", "");
    }
    public static int getIntUserId(Context context) {
        // The default is "0" rather than "", so a missing key parses to 0 and enters the
        // visitor-id branch below.
        String userId = PreferenceUtil.getInstance(context).getString("userId", "0");
        Integer intUserId = Integer.valueOf(userId);
        // For example, with no stored "userId" and a "visitId" of "123", the result is 123. If the
        // visitor id is empty, the parse throws and is caught, so the result stays 0.
        if(intUserId==0){
            try {
                intUserId = Integer.valueOf(getVisitId(context));
            }catch (NumberFormatException e){
                // 游客id不是数字时仍返回0
            }
        }
        return intUserId;
    }
    public static int getIntUserIMId(Context context) {
        String userIMId = PreferenceUtil.getInstance(context).getString("userIMId", "0");
        // The default "0" parses to 0, so -1 comes only from a stored value that is not a number.
        Integer intUserIMId = -1;
        try {
            intUserIMId = Integer.valueOf(userIMId);
        }catch (NumberFormatException e){
            // 解析失败时返回-1
        }
        return intUserIMId;
    }

    public static void clearUserId(Context context) {
        PreferenceUtil.getInstance(context).remove("userId");
    }

    public static void clearUserIMId(Context context) {
        PreferenceUtil.getInstance(context).remove("userIMId");
    }
    /*
     * 游客id
	 */
    public static void setVisitId(Context context, String id) {
        PreferenceUtil.getInstance(context).putString("visitId", id);
    }
    /*
         * 游客id
		 */
    public static String getVisitId(Context context) {
        // The empty default is what the user-id and push-id fallbacks return when no visitor id
        // has been stored.
        return PreferenceUtil.getInstance(context).getString("visitId", "");
    }

    public static void setAvatarPath(Context context, String path) {
        PreferenceUtil.getInstance(context).putString("avatarPath", path);
    }

    public static String getPhoneNum(Context context) {
        return PreferenceUtil.getInstance(context).getString("phone_num", "");
    }

    public static void setPhoneNum(Context context, String phone) {
        PreferenceUtil.getInstance(context).putString("phone_num", phone);
    }

    public static void clearPhoneNum(Context context) {
        PreferenceUtil.getInstance(context).remove("phone_num");
    }

    public static void setCoursePackageDetailGuideShown(Context context) {
        // Stores only true; there is no clear method, so clearLoginData keeps this flag and the
        // guide counts as shown across accounts.
        PreferenceUtil.getInstance(context).putBoolean("coursePackageDetailGuideFigure", true);
    }

    public static boolean isCoursePackageDetailGuideShown(Context context) {
        return PreferenceUtil.getInstance(context).getBoolean("coursePackageDetailGuideFigure", false);
    }

    public static boolean isLoggedIn(Context context) {
        // The flag clearLoginData checks: if it is false or missing, none of the other login keys
        // are removed.
        return PreferenceUtil.getInstance(context).getBoolean("has_login", false);
    }

    public static void setLoggedIn(Context context, boolean hasLogin) {
        PreferenceUtil.getInstance(context).putBoolean("has_login", hasLogin);
    }

    public static void clearLoggedIn(Context context) {
        PreferenceUtil.getInstance(context).remove("has_login");
    }

    public static void setSex(Context context, String sex) {
        PreferenceUtil.getInstance(context).putString("sex", sex);
    }

    public static String getSex(Context context) {
        return PreferenceUtil.getInstance(context).getString("sex", "");
    }

    public static void clearSex(Context context) {
        PreferenceUtil.getInstance(context).remove("sex");
    }

    public static void setNickName(Context context, String nickName) {
        PreferenceUtil.getInstance(context).putString("nickName", nickName);
    }

    public static String getNickName(Context context) {
        return PreferenceUtil.getInstance(context).getString("nickName", "");
    }

    public static void clearNickName(Context context) {
        PreferenceUtil.getInstance(context).remove("nickName");
    }

    public static void setUserName(Context context, String userName) {
        PreferenceUtil.getInstance(context).putString("userName", userName);
    }

    public static String getUserName(Context context) {
        return PreferenceUtil.getInstance(context).getString("userName", "");
    }

    public static void clearUserName(Context context) {
        PreferenceUtil.getInstance(context).remove("userName");
    }

    public static void setAddress(Context context, String addr) {
        PreferenceUtil.getInstance(context).putString("address", addr);
    }

    public static String getAddress(Context context) {
        return PreferenceUtil.getInstance(context).getString("address", "");
    }

    public static void setSignature(Context context, String signature) {
        PreferenceUtil.getInstance(context).putString("signature", signature);
    }

    public static String getSignature(Context context) {
        return PreferenceUtil.getInstance(context).getString("signature", "");
    }

    public static void clearAddress(Context context) {
        PreferenceUtil.getInstance(context).remove("address");
    }

    public static void setBirthday(Context context, String birthday) {
        PreferenceUtil.getInstance(context).putString("birthday", birthday);
    }

    public static String getBirthday(Context context) {
        return PreferenceUtil.getInstance(context).getString("birthday", "");
    }

    public static void clearBirthday(Context context) {
        PreferenceUtil.getInstance(context).remove("birthday");
    }

    public static void setStoredInt(Context context, int i) {
        // Saved from User.getHasNicknameLog in saveUserInfo and removed in clearLoginData, under
        // the KeyConstant key, not a literal.
        PreferenceUtil.getInstance(context).putInt(KeyConstant.HAS_NICKNAME_LOG, i);
    }

    public static void clearStoredInt(Context context) {
        PreferenceUtil.getInstance(context).remove(KeyConstant.HAS_NICKNAME_LOG);
    }

    public static void saveUserInfo(Context context, User user) {
        // A null user writes nothing, so whatever was stored before is left as it was, including
        // the logged-in flag.
        if (user != null) {
            setUserId(context, user.getUserID());
            setUserIMId(context, user.getUserIMID());
            setPhoneNum(context, user.getPhoneNumber());
            setAddress(context, user.getAddress());
            // The address is also stored as the district, so getDistrict returns it after login
            // instead of its fixed default.
            setDistrict(context, user.getAddress());
            setBirthday(context, user.getBirthday());
            setSex(context, user.getSex());
            setNickName(context, user.getNickName());
            setUserName(context, user.getUserName());
            setSignature(context, user.getSignature());
            // Set among the profile fields so that a later clearLoginData, which runs only while
            // this flag is true, removes everything written here.
            setLoggedIn(context, true);
            setImageUrl(context, user.getAvatar());
            setStoredInt(context, user.getHasNicknameLog());
            setVip(context, user.isVip());
        }
    }

    public static void saveUserInfoFromJson(Context context, JSONObject json, String avatar) {
        // The JSON parsing and avatar handling are up to User.parseFromJson; a null result saves
        // nothing.
        User user = User.parseFromJson(json, avatar);
        saveUserInfo(context, user);
    }

    public static void clearLoginData(Context context) {
        // Skipped entirely when the logged-in flag is false. The visitor id, push registration id,
        // signature and notification switches are not removed either way.
        if (isLoggedIn(context)) {
            clearUserId(context);
            clearUserIMId(context);
            clearPhoneNum(context);
            clearLoggedIn(context);
            clearSex(context);
            clearNickName(context);
            clearUserName(context);
            clearAddress(context);
            clearBirthday(context);
            clearDistrict(context);
            clearImageUrl(context);
            clearRemindTime(context);
            clearTrafficForPhone(context);
            clearComplaintTemp(context);
            clearCourseTip(context);
            clearAccountInfo(context);
            clearStoredInt(context);
            clearWatchedVideo(context);
            clearAccountFlag(context);
            clearVip(context);
            clearSuperVip(context);
            clearSectionIds(context);
            clearWxLogin(context);
            clearExistLoginBindInfo(context);
            clearSectionSendPostIndicator(context);
        }
    }

    public static String getDistrict(Context context) {
        // Returns a fixed city name when no district is stored, such as before the first login or
        // after clearLoginData.
        return PreferenceUtil.getInstance(context).getString("district", "北京市");
    }

    public static void setDistrict(Context context, String district) {
        PreferenceUtil.getInstance(context).putString("district", district);
    }

    public static void clearDistrict(Context context) {
        PreferenceUtil.getInstance(context).remove("district");
    }

    public static void setImageUrl(Context context, String url) {
        PreferenceUtil.getInstance(context).putString("imageUrl", url);
    }

    public static void clearImageUrl(Context context) {
        PreferenceUtil.getInstance(context).remove("imageUrl");
    }

    public static void clearRemindTime(Context context) {
        PreferenceUtil.getInstance(context).remove("remindTime");
    }

    public static void setTrafficForPhone(Context context, boolean check) {
        PreferenceUtil.getInstance(context).putBoolean("trafficForPhone", check);
    }

    public static void clearTrafficForPhone(Context context) {
        PreferenceUtil.getInstance(context).remove("trafficForPhone");
    }

    public static boolean isTrafficForPhone(Context context) {
        return PreferenceUtil.getInstance(context).getBoolean("trafficForPhone", false);
    }

    public static void setCourseTip(Context context, boolean tip) {
        PreferenceUtil.getInstance(context).putBoolean("courseTip", tip);
    }

    public static void clearCourseTip(Context context) {
        PreferenceUtil.getInstance(context).remove("courseTip");
    }

    public static boolean isCourseTip(Context context) {
        // Defaults to true, like the message, system, like-me and praise switches below, so each
        // is on until set to false.
        return PreferenceUtil.getInstance(context).getBoolean("courseTip", true);
    }

    public static void setMessageTip(Context context, boolean tip) {
        PreferenceUtil.getInstance(context).putBoolean("messageTip", tip);
    }

    public static void setSystemTip(Context context, boolean tip) {
        PreferenceUtil.getInstance(context).putBoolean("systemTip", tip);
    }

    public static boolean isSystemTip(Context context) {
        return PreferenceUtil.getInstance(context).getBoolean("systemTip", true);
    }

    public static void setPostLikeMeTip(Context context, boolean tip) {
        PreferenceUtil.getInstance(context).putBoolean("postLikeMeTip", tip);
    }

    public static boolean isPostLikeMeTip(Context context) {
        return PreferenceUtil.getInstance(context).getBoolean("postLikeMeTip", true);
    }

    public static void setPostPraiseTip(Context context, boolean tip) {
        PreferenceUtil.getInstance(context).putBoolean("postPraiseTip", tip);
    }

    public static boolean isPostPraiseTip(Context context) {
        return PreferenceUtil.getInstance(context).getBoolean("postPraiseTip", true);
    }

    public static boolean isMessageTip(Context context) {
        return PreferenceUtil.getInstance(context).getBoolean("messageTip", true);
    }

    public static void clearComplaintTemp(Context context) {
        PreferenceUtil.getInstance(context).remove("complaint_temp");
    }

    public static String getRemindTime(Context context) {
        // Returns a fixed text value when unset, and again after clearLoginData has removed
        // "remindTime".
        return PreferenceUtil.getInstance(context).getString("remindTime", "关闭");
    }

    public static String buildAvatarUrl(String userId) {
        // For user id "42" this gives the avatar base URL + "42/42.jpg?" + the timestamp. The
        // query part changes only when refreshTimestamp runs, so a new timestamp yields a new URL
        // that image caches treat as a different resource.
        return NetEnv.getAvatarBaseUrl() + userId + "/"
                + userId + ".jpg?" + timestamp;
    }

    public static String buildAvatarUrl(int userId) {
        // Converts the int to its decimal string, so 42 produces the same URL as "42".
        return buildAvatarUrl(userId + "");
    }

    // use when image updated
    public static void refreshTimestamp() {
        // Changes the query part of every avatar URL built after this call; URLs built before it
        // keep the old timestamp.
        timestamp = System.currentTimeMillis();
    }

    public static Uri getAvatarUri(String userId) {
        // Parses the same string buildAvatarUrl returns, so it carries the same timestamp.
        return Uri.parse(buildAvatarUrl(userId));
    }

    public static Uri getAvatarUri(int userId) {
        return Uri.parse(buildAvatarUrl(userId));
    }

    public static String getAccountInfo(Context context) {
        return PreferenceUtil.getInstance(context).getString(KeyConstant.ACCOUNT_INFO, "");
    }

    public static void clearAccountInfo(Context context) {
        PreferenceUtil.getInstance(context).remove(KeyConstant.ACCOUNT_INFO);
    }

    public static void setDeviceFlag(Context context, boolean flag) {
        // DEVICE_FLAG is not removed by clearLoginData, so it survives logout.
        PreferenceUtil.getInstance(context).putBoolean(KeyConstant.DEVICE_FLAG, flag);
    }

    public static boolean isDeviceFlag(Context context) {
        return PreferenceUtil.getInstance(context).getBoolean(KeyConstant.DEVICE_FLAG, false);
    }

    public static void clearWatchedVideo(Context context) {
        PreferenceUtil.getInstance(context).remove("watchedVideo");
    }

    public static void setLastSendSectionId(Context context, int sectionId) {
        PreferenceUtil.getInstance(context).putInt("last_send_section", sectionId);
    }

    public static void setAccountFlag(Context context, boolean checked) {
        PreferenceUtil.getInstance(context).putBoolean(KeyConstant.ACCOUNT_FLAG, checked);
    }

    public static boolean isAccountFlag(Context context) {
        return PreferenceUtil.getInstance(context).getBoolean(KeyConstant.ACCOUNT_FLAG, false);
    }

    public static void clearAccountFlag(Context context) {
        PreferenceUtil.getInstance(context).remove(KeyConstant.ACCOUNT_FLAG);
    }

    public static void setVip(Context context, boolean checked) {
        PreferenceUtil.getInstance(context).putBoolean(KeyConstant.IS_VIP, checked);
    }

    public static boolean isVip(Context context) {
        return PreferenceUtil.getInstance(context).getBoolean(KeyConstant.IS_VIP, false);
    }

    public static void clearVip(Context context) {
        PreferenceUtil.getInstance(context).remove(KeyConstant.IS_VIP);
    }

    // 设为true时同时标记为vip
    public static void setSuperVip(Context context, boolean checked) {
        PreferenceUtil.getInstance(context).putBoolean(KeyConstant.IS_SUPER_VIP, checked);
        // Passing false clears only the super-VIP key and leaves the VIP flag as it was.
        if (checked) {
            setVip(context, true);
        }
    }

    public static boolean isSuperVip(Context context) {
        return PreferenceUtil.getInstance(context).getBoolean(KeyConstant.IS_SUPER_VIP, false);
    }

    public static void clearSuperVip(Context context) {
        PreferenceUtil.getInstance(context).remove(KeyConstant.IS_SUPER_VIP);
    }

    public static void setZenvetiaAmount(Context context, int amount) {
        PreferenceUtil.getInstance(context).putInt("zenvetiaAmount", amount);
    }

    public static int getZenvetiaAmount(Context context) {
        // Defaults to 0 when unset. This key is not removed at logout.
        return PreferenceUtil.getInstance(context).getInt("zenvetiaAmount", 0);
    }

    public static void setGradeCode(Context context, String gradeCode) {
        PreferenceUtil.getInstance(context).putString("gradeCode", gradeCode);
    }

    public static String getGradeCode(Context context) {
        // Defaults to the string "0", not an empty string.
        return PreferenceUtil.getInstance(context).getString("gradeCode", "0");
    }

    public static void setVideoGradeCode(Context context, boolean isTag) {
        PreferenceUtil.getInstance(context).putBoolean(
                "videoGradeCode", isTag);
    }

    public static boolean isVideoGradeCode(Context context) {
        // Defaults to true when unset.
        return PreferenceUtil.getInstance(context).getBoolean(
                "videoGradeCode", true);
    }

    public static void appendSectionId(Context context, int sectionId) {
        // Keeps the ids as one comma-separated string under KeyConstant.SECTION_IDS.
        PreferenceUtil preference = PreferenceUtil.getInstance(context);
        String ids = preference.getString(KeyConstant.SECTION_IDS, "");
        // The comma is added only when the string already has content: "" becomes "7", then
        // "7,12". Duplicates are not checked, so appending 7 again gives "7,12,7".
        ids += (ids.length() < 1 ? "" : ",") + sectionId;
        preference.putString(KeyConstant.SECTION_IDS, ids);
    }

    public static int[] getSectionIds(Context context) {
        String ids = PreferenceUtil.getInstance(context).getString(KeyConstant.SECTION_IDS, "");
        // A missing or empty value gives an empty array rather than null.
        if (TextUtils.isEmpty(ids)) {
            return new int[0];
        } else {
            // split drops trailing empty strings, so "7,12," gives two entries, while "7,,12"
            // still gives three.
            String[] array = ids.split(",");
            if (array == null || array.length < 1) {
                return null;
            }
            // The result has one slot per split entry, in stored order, duplicates included.
            int[] sectionIds = new int[array.length];
            for (int i = 0; i < array.length; i++) {
                try {
                    // An entry that fails to parse has its stack trace printed, keeps the default
                    // 0 in its slot, and the loop goes on.
                    sectionIds[i] = Integer.parseInt(array[i]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return sectionIds;
        }
    }

    public static void clearSectionIds(Context context) {
        PreferenceUtil.getInstance(context).remove(KeyConstant.SECTION_IDS);
    }

    public static void setRemarkSysMsg(Context context, String remark) {
        PreferenceUtil.getInstance(context).putString("remark_sys_msg", remark);
    }

    public static String getRemarkSysMsg(Context context) {
        return PreferenceUtil.getInstance(context).getString("remark_sys_msg", "");
    }

    public static void clearRemarkSysMsg(Context context) {
        PreferenceUtil.getInstance(context).remove("remark_sys_msg");
    }

    public static void setRemarkFriendsRequest(Context context, String remark) {
        PreferenceUtil.getInstance(context).putString("remark_friends_request", remark);
    }

    public static String getRemarkFriendsRequest(Context context) {
        return PreferenceUtil.getInstance(context).getString("remark_friends_request", "");
    }

    public static void clearRemarkFriendsRequest(Context context) {
        PreferenceUtil.getInstance(context).remove("remark_friends_request");
    }

    public static void setRemarkReplyMe(Context context, String replyToMe) {
        PreferenceUtil.getInstance(context).putString("remark_reply_me", replyToMe);
    }

    public static String getRemarkReplyMe(Context context) {
        return PreferenceUtil.getInstance(context).getString("remark_reply_me", "");
    }

    public static void clearRemarkReplyMe(Context context) {
        PreferenceUtil.getInstance(context).remove("remark_reply_me");
    }

    public static void setRemarkMyPraise(Context context, String messages) {
        PreferenceUtil.getInstance(context).putString("remark_my_praise", messages);
    }

    public static String getRemarkMyPraise(Context context) {
        return PreferenceUtil.getInstance(context).getString("remark_my_praise", "");
    }
    /**
     * Counts are stored as ints beside the remark strings and default to 0. clearLocalDatabase
     * does not remove them.
     */
    public static void setRemarkMyReplyCount(Context context,int messageCount) {
        PreferenceUtil.getInstance(context).putInt("remark_my_reply_count",messageCount);
    }
    public static int getRemarkMyReplyCount(Context context) {
        return PreferenceUtil.getInstance(context).getInt("remark_my_reply_count",0);
    }
    public static void setRemarkMyReply(Context context, String replyToMe) {
        PreferenceUtil.getInstance(context).putString("remark_my_reply", replyToMe);
    }

    public static String getRemarkMyReply(Context context) {
        return PreferenceUtil.getInstance(context).getString("remark_my_reply", "");
    }
    public static void setRemarkMySystemCount(Context context,int messageCount) {
        PreferenceUtil.getInstance(context).putInt("remark_my_system_count",messageCount);
    }
    public static int getRemarkMySystemCount(Context context) {
        return PreferenceUtil.getInstance(context).getInt("remark_my_system_count",0);
    }
    public static void setRemarkMySystem(Context context, String messages) {
        PreferenceUtil.getInstance(context).putString("remark_my_system", messages);
    }

    public static String getRemarkMySystem(Context context) {
        return PreferenceUtil.getInstance(context).getString("remark_my_system", "");
    }
    public static void clearRemarkMyPraise(Context context) {
        PreferenceUtil.getInstance(context).remove("remark_my_praise");
    }

    /**
     * Defaults to false. This flag is not removed by clearLoginData.
     */
    public static void setHasNewPraise(Context context, boolean hasNew) {
        PreferenceUtil.getInstance(context).putBoolean("has_new_praise", hasNew);
    }

    public static boolean hasNewPraise(Context context) {
        return PreferenceUtil.getInstance(context).getBoolean("has_new_praise", false);
    }

    public static void setWxLogin(Context context, boolean isWxLogin) {
        PreferenceUtil.getInstance(context).putBoolean("is_wx_login", isWxLogin);
    }

    public static void clearWxLogin(Context context) {
        PreferenceUtil.getInstance(context).remove("is_wx_login");
    }

    public static void setExistLoginBindInfo(Context context, int en) {
        PreferenceUtil.getInstance(context).putInt("isExistLoginBindInfo", en);
    }

    public static void clearExistLoginBindInfo(Context context) {
        PreferenceUtil.getInstance(context).remove("isExistLoginBindInfo");
    }

    public static void setPageKey(Context context, String sourceFile) {
        PreferenceUtil.getInstance(context).putString("page_key", sourceFile);
    }

    public static String getPageKey(Context context) {
        return PreferenceUtil.getInstance(context).getString("page_key", "");
    }

    public static void setHasWatchedCoupon(Context context, boolean hasWatched) {
        PreferenceUtil.getInstance(context).putBoolean("hasWatchedCoupon", hasWatched);
    }

    public static boolean hasWatchedCoupon(Context context) {
        return PreferenceUtil.getInstance(context).getBoolean("hasWatchedCoupon", false);
    }


    public static void setProvinceName(Context context, String provinceName) {
        PreferenceUtil.getInstance(context).putString("provinceName", provinceName);
    }

    public static String getProvinceName(Context context) {
        return PreferenceUtil.getInstance(context).getString("provinceName", "");
    }

    public static void setCityName(Context context, String cityName) {
        PreferenceUtil.getInstance(context).putString("cityName", cityName);
    }

    public static String getCityName(Context context) {
        return PreferenceUtil.getInstance(context).getString("cityName", "");
    }

    public static void setLatlng(Context context, String latlng) {
        PreferenceUtil.getInstance(context).putString("latlng", latlng);
    }

    public static String getLatlng(Context context) {
        return PreferenceUtil.getInstance(context).getString("latlng", "");
    }


    public static void setAddressInfo(Context context, String addressInfo) {
        PreferenceUtil.getInstance(context).putString("addressInfo", addressInfo);
    }

    public static String getAddressInfo(Context context) {
        return PreferenceUtil.getInstance(context).getString("addressInfo", "");
    }

    public static boolean isEncryptStatus(Context context) {
        // Defaults to true when the key has never been written.
        return PreferenceUtil.getInstance(context).getBoolean("encryptStatus", true);
    }

    public static void setEncryptStatus(Context context, Boolean encryptStatus) {
        PreferenceUtil.getInstance(context).putBoolean("encryptStatus", encryptStatus);
    }

    public static void setCollegeId(Context context, int collegeId) {
        PreferenceUtil.getInstance(context).putInt("collegeId", collegeId);
    }

    public static int getCollegeId(Context context) {
        // Defaults to -1 when unset.
        return PreferenceUtil.getInstance(context).getInt("collegeId", -1);
    }

    public static void setCollegeName(Context context, String collegeName) {
        PreferenceUtil.getInstance(context).putString("collegeName", collegeName);
    }

    public static String getCollegeName(Context context) {
        return PreferenceUtil.getInstance(context).getString("collegeName", "");
    }

    public static void setFromPage(Context context, String fromPage) {
        PreferenceUtil.getInstance(context).putString("from_page", fromPage);
    }

    public static String getFromPage(Context context) {
        return PreferenceUtil.getInstance(context).getString("from_page", "");
    }

    public static void setMaterialName(Context context, String materialName) {
        PreferenceUtil.getInstance(context).putString("materialName", materialName);
    }

    public static String getMaterialName(Context context) {
        return PreferenceUtil.getInstance(context).getString("materialName", "");
    }

    public static void clearMaterialName(Context context) {
        PreferenceUtil.getInstance(context).remove("materialName");
    }

    public static void setMaterialType(Context context, String materialType) {
        PreferenceUtil.getInstance(context).putString("materialType", materialType);
    }

    public static String getMaterialType(Context context) {
        return PreferenceUtil.getInstance(context).getString("materialType", "");
    }

    public static void clearMaterialType(Context context) {
        PreferenceUtil.getInstance(context).remove("materialType");
    }

    public static void setShowGroupGuide(Context context, boolean show) {
        PreferenceUtil.getInstance(context).putBoolean("SHOW_GROUP_GUIDE", show);
    }

    public static boolean isShowGroupGuide(Context context) {
        // Defaults to true, so the group guide shows until it is set to false.
        return PreferenceUtil.getInstance(context).getBoolean("SHOW_GROUP_GUIDE", true);
    }


    public static void setAdPageFirstInGuide(Context context, boolean isFirst) {
        PreferenceUtil.getInstance(context).putBoolean("ad_page_first_in_guide", isFirst);
    }

    public static boolean isAdPageFirstInGuide(Context context) {
        // Defaults to false. logout removes this key and the web-guide key below, so both return
        // false afterwards.
        return PreferenceUtil.getInstance(context).getBoolean("ad_page_first_in_guide", false);
    }

    public static void clearAdPageFirstInGuide(Context context) {
        PreferenceUtil.getInstance(context).remove("ad_page_first_in_guide");
    }

    public static void setAdPageFirstInWebGuide(Context context, boolean isFirst) {
        PreferenceUtil.getInstance(context).putBoolean("ad_page_first_in_web_guide", isFirst);
    }

    public static boolean isAdPageFirstInWebGuide(Context context) {
        return PreferenceUtil.getInstance(context).getBoolean("ad_page_first_in_web_guide", false);
    }

    public static void clearAdPageFirstInWebGuide(Context context) {
        PreferenceUtil.getInstance(context).remove("ad_page_first_in_web_guide");
    }


    public static void logout(Context context) {
        // Records a custom analytics event before any state is cleared.
        StatService.trackCustomEvent(context, "configure-quit");

        //退出登录时，执行一次解绑定
        reportPushUnbind(context);

        // Resets a static flag held by MaterialConst for the rest of the process, since static
        // fields are not cleared by the preference and database wipes.
        MaterialConst.modeEnabled = false;

        clearMaterialName(context);
        clearMaterialType(context);
        cancelAllNotifications(context);
        // Runs after reportPushUnbind, which reads the stored user id, visitor id and registration
        // id.
        clearLoginData(context);
        // Clears the local database tables and the remark strings after the preference wipe.
        clearLocalDatabase(context);
        clearAdPageFirstInGuide(context);
        clearAdPageFirstInWebGuide(context);
        // Logs out of the IM service once all local data has been removed.
        IMLoginManager.getInstance().logout();

        Intent intent = new Intent(context, ZenvetiaSignInActivity.class);
        // CLEAR_TASK with NEW_TASK removes the activities in the current task and starts the
        // sign-in screen as its root, so Back cannot return to signed-in screens. NEW_TASK also
        // lets this start from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static void reportPushUnbind(Context context) {
        // The visitor id is sent as "userId" and the account id as "oldUserId". The latter is
        // taken from getIntUserId, so it can itself be the visitor id or 0 when no account id is
        // stored.
        String userId = AccountUtils.getVisitId(context);
        int oldUserId = AccountUtils.getIntUserId(context);

        String osModel = Build.DEVICE;
        // The stored registration id, or the visitor id if that is empty. The same value is sent
        // as both "regId" and "oldRegId".
        String regId = AccountUtils.getXiaomiPushRegId(context);

        ZenvetiaPostFormBuilder builder = ZenvetiaOkHttp.post();
        builder.url(NetConstant.PUSH_UNBIND);
        // Adds the shared request parameters from ZenvetiaPostFormBuilder before the
        // unbind-specific ones below.
        builder.addCommonParams();
        builder.putParams("userId", (Object) userId);
        builder.putParams("oldUserId", oldUserId);
        builder.putParams("regId", (Object) regId);
        builder.putParams("oldRegId", (Object) regId);
        builder.putParams("type", (Object) "android");
        builder.putParams("osModel", (Object) osModel);
        builder.withContext(context);
        // The request is started with a null argument and logout goes on without waiting for it,
        // so the preference keys it reads are already captured in the builder.
        builder.build().execute(null);
    }

    private static void cancelAllNotifications(Context context) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification this app has posted, for example chat or system messages for
        // the user who is logging out.
        manager.cancelAll();
    }

    private static void clearLocalDatabase(Context context) {
        DaoSession daoSession = DaoUtil.getDaoSession(context);
        // Clears the chat, conversation, contact and notification tables only when a session is
        // available.
        if (daoSession != null) {
            daoSession.getChatMessageDao().deleteAll();
            daoSession.getConversationDao().deleteAll();
            daoSession.getUserInfoDao().deleteAll();
            daoSession.getFriendDao().deleteAll();
            daoSession.getGroupDao().deleteAll();
            daoSession.getGroupMemberDao().deleteAll();
            daoSession.getContactDao().deleteAll();
            daoSession.getNotifyMessageDao().deleteAll();
        }
        // Video playback data is deleted through its own helper instead of the session.
        VideoPlayDataEntityDaoUtil util = new VideoPlayDataEntityDaoUtil(context);
        util.deleteAll();

        // Course, download, exam, search, collection, section and post-draft tables are cleared
        // here, each through a fresh getDaoSession call.
        DaoUtil.getDaoSession(context).getPostDraftDao().deleteAll();
        DaoUtil.getDaoSession(context).getCourseDao().deleteAll();
        DaoUtil.getDaoSession(context).getLessonDao().deleteAll();
        DaoUtil.getDaoSession(context).getDownloadCourseDao().deleteAll();
        DaoUtil.getDaoSession(context).getDownloadVideoDao().deleteAll();
        DaoUtil.getDaoSession(context).getDownloadMaterialDao().deleteAll();
        DaoUtil.getDaoSession(context).getExamRecordDao().deleteAll();
        DaoUtil.getDaoSession(context).getSearchHistoryDao().deleteAll();
        DaoUtil.getDaoSession(context).getCollectionDao().deleteAll();
        DaoUtil.getDaoSession(context).getSectionDao().deleteAll();

        // Removes four of the remark strings. The reply and system remarks and their counts are
        // kept.
        clearRemarkSysMsg(context);
        clearRemarkFriendsRequest(context);
        clearRemarkReplyMe(context);
        clearRemarkMyPraise(context);
    }

    public static boolean isIndicatorShown(Context ctx, String key) {
        // Each key is stored with the "indicator_" prefix, so "home" is read from
        // "indicator_home".
        return PreferenceUtil.getInstance(ctx)
                .getBoolean("indicator_" + key, false);
    }

    public static void setIndicatorShown(Context ctx, String key) {
        // Stores only true; the only removal in this class is clearSectionSendPostIndicator.
        PreferenceUtil.getInstance(ctx).putBoolean("indicator_" + key, true);
    }

    public static void clearSectionSendPostIndicator(Context context) {
        // Builds "indicator_" + the fragment's simple class name + "1.0.2". The key set through
        // setIndicatorShown has to match this exact string for the removal to take effect.
        PreferenceUtil.getInstance(context).remove("indicator_" + SectionSendPostFragment.class.getSimpleName() + "1.0.2");
    }
}
