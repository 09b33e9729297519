/*
 * Keeps the signed-in account's profile, login flags, push ids and many small UI switches in the
 * app's shared preferences, mostly behind small static save, get and remove methods that look up
 * PreferenceUtil for the given or the application context. insertUser writes a whole User in one
 * editor batch, and deleteUser removes those keys and more in another. Login status and phone
 * number are also mirrored through MultiFileUtils, so the paired helpers keep both stores in step.
 * signOut drives logout: it clears notifications and picks a partial or full wipe by the
 * small-number flag. The full wipe empties the user's greenDAO tables and logs out the IM and
 * permission services found through ARouter; either way signOut then resets the activity stack.
 */
package com.zenvetia.core.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.greendao.dao.DaoSession;
import com.zenvetia.core.greendao.dao.DaoUtil;
import com.zenvetia.core.greendao.daoutils.VideoPlayDataEntityDaoUtil;
import com.zenvetia.core.greendao.entity.User;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.push.PushBizUtil;
import com.zenvetia.core.sync.SyncUtils;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.router.ehr.ICheckPermissionService;
import com.zenvetia.router.imservice.ImMgrStub;
import com.tencent.stat.StatService;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * All members are static and hold no fields; every call fetches PreferenceUtil afresh. Methods
 * without a Context parameter use BaseApplication.getContext(), so they need the application to be
 * created first.
 */
public class AccountUtils {
	/** The Xinge push token; kept in the app preferences, no context needed. */
	public static void saveXinGeToken(String token) {
		PreferenceUtil.getInstance(BaseApplication.getContext()).saveString("xinge_token", token);
	}

	public static String getXinGeToken() {
		return PreferenceUtil.getInstance(BaseApplication.getContext()).getString("xinge_token", "");
	}

	public static void saveMiPushRegId(Context context, String regId) {
		PreferenceUtil.getInstance(context).saveString("xiaomi_push_regid", regId);
	}

	public static String getMiPushRegId(Context context) {
		return PreferenceUtil.getInstance(context).getString("xiaomi_push_regid", "");
	}

	public static void saveMobPushRegId(Context context, String registrationId) {
		PreferenceUtil.getInstance(context).saveString("mob_push_regid",
				registrationId);
	}

	/**
	 * Falls back to the visit id when no registration id is stored. The result is therefore empty
	 * only when both keys are unset or empty.
	 */
	public static String getMobPushRegId(Context context) {
		String mobId = PreferenceUtil.getInstance(context).getString(
				"mob_push_regid", "");
		if (!TextUtils.isEmpty(mobId)) {
			return mobId;
		}
		// Example: with mob_push_regid unset and visitId "v1", the method returns "v1".
		return getVisitId(context);
	}

	public static void saveUserId(Context context, String userId) {
		PreferenceUtil.getInstance(context).saveString("userId", userId);
	}

	public static void saveUserIMId(Context context, String userIMId) {
		PreferenceUtil.getInstance(context).saveString("userIMId", userIMId);
	}

	public static String getUserIMId(Context context) {
		return PreferenceUtil.getInstance(context).getString("userIMId", "");
	}

	/**
	 * The stored IM id as a number: 0 when none is stored, -1 when it is not numeric.
	 */
	public static int getIntUserIMId(Context context) {
		try {
			return Integer.parseInt(PreferenceUtil.getInstance(context).getString("userIMId", "0"));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Whether the group chat still shows its first-use guide; true until setShowChatGuide(false).
	 */
	public static boolean shouldShowChatGuide(Context context) {
		return PreferenceUtil.getInstance(context).getBoolean("showChatGuide", true);
	}

	public static void setShowChatGuide(Context context, boolean show) {
		PreferenceUtil.getInstance(context).saveBoolean("showChatGuide", show);
	}

	public static void saveEhrIMId(Context context, long userIMId) {
		PreferenceUtil.getInstance(context).saveLong("ehrImId", userIMId);
	}

	/**
	 * Same fallback as getMobPushRegId: an empty or missing userId yields the visit id, so callers
	 * cannot tell a guest id from a real one by this value alone.
	 */
	public static String getUserId(Context context) {
		String userId = PreferenceUtil.getInstance(context).getString("userId",
				"");
		if (!TextUtils.isEmpty(userId)) {

			return userId;
		}
		return getVisitId(context);
	}

	public static long getEhrIMId(Context context) {
		return PreferenceUtil.getInstance(context).getLong("ehrImId", 0);
	}

	/**
	 * Reads userId with a default of "0" and treats 0 as "no user". In that case it tries the
	 * visit id as a number. Example: userId absent and visitId "57" gives 57. userId absent and
	 * visitId "" makes valueOf throw NumberFormatException; that exception is swallowed and 0 is
	 * returned.
	 */
	public static int getIntUserId(Context context) {
		Integer intUserId = Integer.valueOf(PreferenceUtil.getInstance(context)
				.getString("userId", "0"));
		// The Integer is unboxed for this comparison; valueOf has already succeeded, so it is
		// non-null here.
		if (intUserId == 0) {
			try {
				String visitId = getVisitId(context);
				intUserId = Integer.valueOf(visitId);
			} catch (NumberFormatException e) {
			}
		}
		return intUserId.intValue();
	}

	public static void removeUserId(Context context) {
		PreferenceUtil.getInstance(context).remove("userId");
	}

	public static void removeEhrIMId(Context context) {
		PreferenceUtil.getInstance(context).remove("ehrImId");
	}

	public static void saveVisitId(Context context, String visitId) {
		PreferenceUtil.getInstance(context).saveString("visitId", visitId);
	}

	public static String getVisitId(Context context) {
		return PreferenceUtil.getInstance(context).getString("visitId", "");
	}

	public static void removeVisitId(Context context) {
		PreferenceUtil.getInstance(context).remove("visitId");
	}

	public static void saveAvaPath(Context context, String avaPath) {
		PreferenceUtil.getInstance(context).saveString("avatarPath", avaPath);
	}

	public static String getAvaPath(Context context) {
		return PreferenceUtil.getInstance(context).getString("avatarPath", "");
	}

	public static String getPhoneNum(Context context) {

		return PreferenceUtil.getInstance(context).getString("phone_num", "");
	}

	/**
	 * The phone number is written to preferences and also mirrored through MultiFileUtils. Writing
	 * phone_num any other way leaves the mirror unchanged.
	 */
	public static void savePhoneNum(Context context, String phoneNum) {
		PreferenceUtil.getInstance(context).saveString("phone_num", phoneNum);
		MultiFileUtils.savePhoneNumber(phoneNum);
	}

	public static void removePhoneNum(Context context) {
		PreferenceUtil.getInstance(context).remove("phone_num");
		MultiFileUtils.savePhoneNumber("");
	}

	public static boolean getLoginStatus(Context context) {
		return PreferenceUtil.getInstance(context).getBoolean("has_login",
				false);
	}

	/**
	 * Like savePhoneNum, this keeps has_login and the MultiFileUtils copy equal. insertUser,
	 * deleteUser and removeLoginStatus also update both.
	 */
	public static void saveLoginStatus(Context context, boolean loginStatus) {
		PreferenceUtil.getInstance(context).saveBoolean("has_login",
				loginStatus);
		// 将是否登陆的信息保存到本地
		MultiFileUtils.saveLoginStatus(loginStatus);
	}

	/**
	 * Removing the key makes getLoginStatus read false, and the mirror is set to false to match.
	 */
	public static void removeLoginStatus(Context context) {
		PreferenceUtil.getInstance(context).remove("has_login");
		MultiFileUtils.saveLoginStatus(false);
	}

	public static void saveAccountSex(Context context, String sex) {
		PreferenceUtil.getInstance(context).saveString("sex", sex);
	}

	public static String getAccountSex(Context context) {
		return PreferenceUtil.getInstance(context).getString("sex", "");
	}

	public static void removeAccountSex(Context context) {
		PreferenceUtil.getInstance(context).remove("sex");
	}

	public static void saveNickName(Context context, String nickName) {
		PreferenceUtil.getInstance(context).saveString("nickName", nickName);
	}

	public static String getNickName(Context context) {
		return PreferenceUtil.getInstance(context).getString("nickName", "");
	}

	public static void removeNickName(Context context) {
		PreferenceUtil.getInstance(context).remove("nickName");
	}

	public static void saveUserName(Context context, String userName) {
		PreferenceUtil.getInstance(context).saveString("userName", userName);
	}

	public static String getUserName(Context context) {
		return PreferenceUtil.getInstance(context).getString("userName", "");
	}

	public static void removeUserName(Context context) {
		PreferenceUtil.getInstance(context).remove("userName");
	}

	public static void saveAddress(Context context, String address) {
		PreferenceUtil.getInstance(context).saveString("address", address);
	}

	public static String getAddress(Context context) {
		return PreferenceUtil.getInstance(context).getString("address", "");
	}

	/**
	 * 保存签名
	 * 
	 * @param context
	 * @param signature
	 */
	public static void saveSignature(Context context, String signature) {
		PreferenceUtil.getInstance(context).saveString("signature", signature);
	}

	/**
	 * 获取签名
	 * 
	 * @param context
	 * @return
	 */
	public static String getSignature(Context context) {
		return PreferenceUtil.getInstance(context).getString("signature", "");
	}

	public static void removeAddress(Context context) {
		PreferenceUtil.getInstance(context).remove("address");
	}

	public static void saveBirthday(Context context, String birthday) {
		PreferenceUtil.getInstance(context).saveString("birthday", birthday);
	}

	public static String getBirthday(Context context) {
		return PreferenceUtil.getInstance(context).getString("birthday", "");
	}

	public static void removeBirthDay(Context context) {
		PreferenceUtil.getInstance(context).remove("birthday");
	}

	public static void saveAvataUri(Context context, String uri) {
		PreferenceUtil.getInstance(context).saveString("user_avata_uri", uri);
	}

	public static String getAvataUri(Context context) {
		return PreferenceUtil.getInstance(context)
				.getString("user_avata_uri", "");
	}

	/**
	 * insertUser sets this key from User.isNeedInformation() and deleteUser removes it, so it
	 * reads false when nobody is signed in.
	 */
	public static void saveNeedInfo(Context context, boolean isNeedInformation) {
		PreferenceUtil.getInstance(context).saveBoolean(KeyConstant.NEED_INFO,
				isNeedInformation);
	}

	public static boolean isNeedInfo(Context context) {
		return PreferenceUtil.getInstance(context).getBoolean(
				KeyConstant.NEED_INFO, false);
	}

	public static void removeNeedInfo(Context context) {
		PreferenceUtil.getInstance(context).remove(KeyConstant.NEED_INFO);
	}

	public static void saveIdNum(Context context, String idnum) {
		PreferenceUtil.getInstance(context)
				.saveString(KeyConstant.ID_NUM, idnum);
	}

	public static String getIdNum(Context context) {
		return PreferenceUtil.getInstance(context).getString(KeyConstant.ID_NUM,
				"");
	}

	public static void removeIdNum(Context context) {
		PreferenceUtil.getInstance(context).remove(KeyConstant.ID_NUM);
	}

	public static void saveEmployeeId(Context context, String employeeId) {
		PreferenceUtil.getInstance(context).saveString(
				KeyConstant.EMPLOYEE_ID, employeeId);
	}

	/**
	 * Unlike most string getters here, the default is "0" rather than empty, so an unset employee
	 * id still looks like a number.
	 */
	public static String getEmployeeId(Context context) {
		return PreferenceUtil.getInstance(context).getString(
				KeyConstant.EMPLOYEE_ID, "0");
	}

	public static void removeEmployeeId(Context context) {
		PreferenceUtil.getInstance(context).remove(KeyConstant.EMPLOYEE_ID);
	}

	public static void saveEmployeeType(Context context, String employeeType) {
		PreferenceUtil.getInstance(context).saveString("employeeType",
				employeeType);
	}

	public static String getEmployeeType(Context context) {
		return PreferenceUtil.getInstance(context).getString("employeeType", "");
	}

	public static void removeEmployeeType(Context context) {
		PreferenceUtil.getInstance(context).remove("employeeType");
	}

	/**
	 * A null user is ignored. All fields go into a single editor, so readers see them together
	 * once apply() runs. This write also sets has_login to true, so a later deleteUser will not
	 * return early.
	 */
	public static void insertUser(Context context, User user) {
		if (user == null) {
			return;
		}
		SharedPreferences.Editor editor = PreferenceUtil.getInstance(context)
				.getEditor();
		if (editor != null) {
			editor.putString("userId", user.getUserID());
			editor.putString("userIMId", user.getUserIMID());
			editor.putLong("ehrImId", user.getEhrImId());
			editor.putString("phone_num", user.getPhoneNumber());
			editor.putString("address", user.getAddress());
			// district receives the address value, so getDistrict returns the user's address after
			// login until saveDistrict replaces it.
			editor.putString("district", user.getAddress());
			editor.putString("birthday", user.getBirthday());
			editor.putString("sex", user.getSex());
			editor.putString("nickName", user.getNickName());
			editor.putString("userName", user.getUserName());
			editor.putString("employee263Id", user.getEmployee263Id());
			editor.putString("signature", user.getSignature());
			editor.putBoolean("has_login", true);
			editor.putString("imageUrl", user.getAvatar());
			// isVip() is stored as an int; isVip(Context) treats only the value 1 as VIP.
			editor.putInt(KeyConstant.ISVIP, user.isVip());
			editor.putBoolean(KeyConstant.NEED_INFO, user.isNeedInformation());
			editor.putString(KeyConstant.ID_NUM, user.getIdNum());
			editor.putString(KeyConstant.EMPLOYEE_ID, user.getEmployeeId());
			editor.putString("employeeType", user.getEmployeeType());
			editor.putString(KeyConstant.PASS, user.getPassWord());
			editor.putInt("idType", user.getIdType());
			// apply() updates the in-memory preferences at once and writes to disk in the
			// background, so getters called right after see the new values.
			editor.apply();
			// 将登陆信息保存到本地
			MultiFileUtils.saveLoginStatus(true);
			MultiFileUtils.savePhoneNumber(user.getPhoneNumber());
		}
		// The sync account is named by phone number and only created when userName is non-empty.
		// Any exception from SyncUtils is dropped, so login still completes if account creation
		// fails.
		if (!TextUtils.isEmpty(user.getUserName())) {
			try {
				SyncUtils.createSyncAccount(context, user.getPhoneNumber());
			} catch (Exception e1) {
			}
		}

	}

	/**
	 * 清除app商店缓存信息
	 * 
	 * @param context
	 */
	private static void clearAppCache(Context context) {
		SharedPreferences.Editor editor = PreferenceUtil.getInstance(context)
				.getEditor();
		if (editor != null) {
			editor.remove("ALL_APPS");
			editor.remove("MY_APPS");
			editor.remove("LIMIT_APPS");
			editor.remove("UPDATE_MY_APP");
			editor.remove("JOB_MSG_COUNT");
			editor.remove("JOB_MSG_CONTENT");
			editor.remove("JOB_MSG_TIME");
			// commit() writes synchronously. These app-store and job-message keys are gone before
			// deleteUser goes on to its live token and auth removal.
			editor.commit();
		}
	}

	public static void savePassword(Context context, String pass) {
		PreferenceUtil.getInstance(context).saveString(KeyConstant.PASS, pass);
	}

	public static String getPassword(Context context) {
		return PreferenceUtil.getInstance(context).getString(KeyConstant.PASS,
				"");
	}

	public static void removePassword(Context context) {
		PreferenceUtil.getInstance(context).remove(KeyConstant.PASS);
	}

	/**
	 * Parses the login JSON into a User with the given password and login type, then runs the same
	 * steps as insertUser(Context, User).
	 */
	public static void insertUser(Context context, JSONObject jsonRoot,
			String password, String loginType) {
		insertUser(context, User.parseFromJson(jsonRoot, password, loginType));
	}

	/**
	 * 删除非263账号的部分信息
	 */
	public static void deleteUnStaffUser(Context context) {
		// Clears only the identity and login keys: userName, password, employee type, userId,
		// has_login and the SMALL_NUMBER_LOGIN and UN_STAFF_LOGIN flags. Phone, profile fields and
		// IM ids are left in place. signOut uses this path when the small-number flag is set.
		SharedPreferences.Editor editor = PreferenceUtil.getInstance(context)
				.getEditor();
		if (editor != null) {
			editor.remove("userName");
			editor.remove(KeyConstant.PASS);
			editor.remove("employeeType");
			editor.remove("SMALL_NUMBER_LOGIN");
			editor.remove("userId");
			editor.remove("has_login");
			editor.remove("UN_STAFF_LOGIN");
			editor.commit();
		}
	}

	/**
	 * Runs only while has_login is true. If that flag is absent or false, nothing is removed,
	 * including the app cache and live keys below.
	 */
	public static void deleteUser(Context context) {
		if (!getLoginStatus(context)) {
			return;
		}
		// The sync account must be removed first, because it is found by the phone_num value that
		// the editor below deletes.
		removeSyncAcount(context);
		SharedPreferences.Editor editor = PreferenceUtil.getInstance(context).getEditor();
		if (editor != null) {

			editor.remove("userId");
			editor.remove("ehrImId");
			editor.remove("phone_num");
			editor.remove("has_login");
			editor.remove("IS_263_LOGIN");
			editor.remove("IS_PHONE_LOGIN");
			editor.remove("UN_STAFF_LOGIN");
			editor.remove("sex");
			editor.remove("nickName");
			editor.remove("userName");
			editor.remove("address");
			editor.remove("birthday");
			editor.remove("district");
			editor.remove("imageUrl");
			editor.remove("trafficForPhone");
			editor.remove(KeyConstant.ISVIP);
			editor.remove(KeyConstant.ID_NUM);
			editor.remove(KeyConstant.EMPLOYEE_ID);
			editor.remove("employeeType");

			editor.remove("employee263Id");
			editor.remove("signature");
			editor.remove(KeyConstant.PERCENTAGE_ROLE);
			editor.remove("user_avata_uri");
			editor.remove(KeyConstant.NEED_INFO);
			editor.remove(KeyConstant.WATCHEDADVISORS);
			editor.remove(KeyConstant.PASS);
			editor.remove("idType");
			editor.remove(KeyConstant.CLOCK_OUT_SUCCESS_SOUND_SWITCH);
			editor.remove(KeyConstant.SMILE_REGISTER_INFO);
			editor.remove("LIVE_TOKEN");
			editor.remove("socialValid");
			// After this commit the MultiFileUtils mirror is reset to an empty phone and
			// logged-out state, matching the removed keys.
			editor.commit();
			MultiFileUtils.savePhoneNumber("");
			MultiFileUtils.saveLoginStatus(false);
		}
		// Runs even when getEditor returned null above, since clearAppCache fetches its own
		// editor.
		clearAppCache(context);
		// 注销视频相关信息
		removeLiveToken(context);
		// LIVE_AUTH is not in the editor's list above, so this call is what clears it on logout.
		removeLiveAuth(context);
	}

	/**
	 * 移除以手机号为名的同步账户
	 */
	private static void removeSyncAcount(Context context) {
		// Uses the stored phone number as the account name, the same name insertUser passed to
		// createSyncAccount. With no phone stored, nothing is removed.
		String accountName = AccountUtils.getPhoneNum(context);
		if (!TextUtils.isEmpty(accountName)) {
			SyncUtils.removeSyncAcount(context, accountName);
		}
	}

	/**
	 * Unlike the other string getters, this one has a non-empty default, so callers always receive
	 * some district.
	 */
	public static String getDistrict(Context context) {
		return PreferenceUtil.getInstance(context).getString("district", "北京市");
	}

	public static void saveDistrict(Context context, String district) {
		PreferenceUtil.getInstance(context).saveString("district", district);
	}

	public static void removeDistrict(Context context) {
		PreferenceUtil.getInstance(context).remove("district");
	}

	/**
	 * Removes the same key as removeDistrict.
	 */
	public static void remove(Context context) {
		PreferenceUtil.getInstance(context).remove("district");
	}

	public static String getAvatar(Context context) {
		return PreferenceUtil.getInstance(context).getString("imageUrl", "");
	}

	public static void saveAvatar(Context context, String url) {
		PreferenceUtil.getInstance(context).saveString("imageUrl", url);
	}

	public static void removeAvatar(Context context) {
		PreferenceUtil.getInstance(context).remove("imageUrl");
	}

	public static void saveTraffic(Context context, boolean trafficForPhone) {
		PreferenceUtil.getInstance(context).saveBoolean("trafficForPhone",
				trafficForPhone);
	}

	public static void removeTraffic(Context context) {
		PreferenceUtil.getInstance(context).remove("trafficForPhone");
	}

	public static boolean getTraffic(Context context) {
		return PreferenceUtil.getInstance(context).getBoolean("trafficForPhone",
				false);
	}

	public static void saveMessageTip(Context context, boolean messageTip) {
		PreferenceUtil.getInstance(context).saveBoolean("messageTip",
				messageTip);
	}

	public static void removeMessageTip(Context context) {
		PreferenceUtil.getInstance(context).remove("messageTip");
	}

	/**
	 * 系统消息提醒
	 * 
	 * @param context
	 * @param isOpen
	 */
	public static void saveSystemTip(Context context, boolean isOpen) {
		PreferenceUtil.getInstance(context).saveBoolean("systemTip", isOpen);
	}

	/**
	 * 获取是否系统消息提醒
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getSystemTip(Context context) {
		return PreferenceUtil.getInstance(context).getBoolean("systemTip", true);
	}

	/**
	 * 帖子被赞提醒
	 * 
	 * @param context
	 * @param isOpen
	 */
	public static void savePostLikeMeTip(Context context, boolean isOpen) {
		PreferenceUtil.getInstance(context).saveBoolean("postLikeMeTip", isOpen);
	}

	/**
	 * 获取帖子被赞状态是否提醒
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getPostLikeMeTip(Context context) {
		return PreferenceUtil.getInstance(context).getBoolean("postLikeMeTip",
				true);
	}

	/**
	 * 帖子评论状态提醒
	 * 
	 * @param context
	 * @param isOpen
	 */
	public static void savePostPraiseTip(Context context, boolean isOpen) {
		PreferenceUtil.getInstance(context)
				.saveBoolean("postPraiseTip", isOpen);
	}

	/**
	 * 获取帖子评论状态是否提醒
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getPostPraiseTip(Context context) {
		return PreferenceUtil.getInstance(context).getBoolean("postPraiseTip",
				true);
	}

	public static boolean getMessageTip(Context context) {
		return PreferenceUtil.getInstance(context).getBoolean("messageTip",
				true);
	}

	public static void saveGtIndexTip(Context context, boolean isOpen) {
		PreferenceUtil.getInstance(context).saveBoolean("gtIndexTip", isOpen);
	}

	public static boolean getGtIndexTip(Context context) {
		return PreferenceUtil.getInstance(context).getBoolean("gtIndexTip",
				true);
	}

	/** Draws a new random for the avatar addresses, so the next avatar shown is fetched afresh. */
	public static void refreshRandom() {
		// A new Random is made per call. The long may be negative, so the query part can read like
		// "?-123".
		PreferenceUtil.getInstance(BaseApplication.getContext()).saveLong("avatarRandom",
				new java.util.Random().nextLong());
	}

	/**
	 * Builds the URL from the avatar domain, the id twice and the stored random value. Example:
	 * userId "42" with avatarRandom 7 gives domain + "42/42.jpg?7". Before refreshRandom is ever
	 * called the query is "?0".
	 */
	public static String getAccountAvatarByUserId(String userId) {
		return NetEnv.getUserAvatarDomain() + userId + "/" + userId + ".jpg?"
				+ PreferenceUtil.getInstance(BaseApplication.getContext()).getLong("avatarRandom", 0);
	}

	/**
	 * Converts the int with string concatenation, so 42 becomes "42" and the same URL as the
	 * String overload results.
	 */
	public static String getAccountAvatarByUserId(int userId) {
		return AccountUtils.getAccountAvatarByUserId(userId + "");
	}

	/**
	 * When userId equals the current id from getUserId, the URL is also saved as the account's
	 * avatar uri. Note that getUserId may be the visit id.
	 */
	public static Uri getImageUriFromUserId(String userId) {
		String accountIconUrl = getAccountAvatarByUserId(userId);
		if (!TextUtils.isEmpty(accountIconUrl)) {
			if (!TextUtils.isEmpty(userId)
					&& userId.equals(AccountUtils.getUserId(AppInstance.INSTANCE))) {
				AccountUtils.saveAvataUri(BaseApplication.getContext(),
						accountIconUrl);
			}
			return Uri.parse(accountIconUrl);
		} else {
			return null;
		}
	}

	/**
	 * 根据userId获取头像Uri
	 * 
	 * @param userId
	 * @return
	 */
	public static Uri getImageUriFromUserId(int userId) {
		// Unlike the String overload, this never saves the avatar uri, even for the current user.
		return Uri.parse(getAccountAvatarByUserId(userId));
	}

	/**
	 * 保存用户VIP/普通用户状态
	 * 
	 * @param context
	 * @param isVip
	 */
	public static void saveVip(Context context, int isVip) {
		PreferenceUtil.getInstance(context).saveInt(KeyConstant.ISVIP, isVip);
	}

	/**
	 * 是否是VIP
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isVip(Context context) {
		// Only the exact value 1 counts as VIP. The default 0 and any other number read as false.
		return PreferenceUtil.getInstance(context).getInt(KeyConstant.ISVIP, 0) == 1;
	}

	public static void removeIsVip(Context context) {
		PreferenceUtil.getInstance(context).remove(KeyConstant.ISVIP);
	}

	/**
	 * 保存阳光币
	 * 
	 * @param context
	 * @param amount
	 */
	public static void saveZenvetiaAmount(Context context, int amount) {
		PreferenceUtil.getInstance(context).saveInt("zenvetiaAmount", amount);
	}

	/**
	 * 获取阳光币
	 * 
	 * @param context
	 * @return
	 */
	public static int getZenvetiaAmount(Context context) {
		return PreferenceUtil.getInstance(context).getInt("zenvetiaAmount", 0);
	}

	public static void saveGradeCode(Context context, String code) {
		PreferenceUtil.getInstance(context).saveString("gradeCode", code);
	}

	/**
	 * Defaults to the string "0" when unset, not to "".
	 */
	public static String getGradeCode(Context context) {
		return PreferenceUtil.getInstance(context).getString("gradeCode", "0");
	}

	public static boolean hasPackages(Context context) {
		return PreferenceUtil.getInstance(context).getBoolean(KeyConstant.HASPACKAGES, false);
	}

	public static void setPackageDetailNoticeClosed(Context context) {
		PreferenceUtil.getInstance(context).saveBoolean("packageDetailNoticeClosed", true);
	}

	public static boolean getPackageDetailNoticeClosed(Context context) {
		return PreferenceUtil.getInstance(context).getBoolean("packageDetailNoticeClosed", false);
	}

	public static void saveVideoGuideFigure(Context context, boolean isShow) {
		// The key is videoGradeCode, which is separate from the gradeCode key used by
		// saveGradeCode. The getter's default is true.
		PreferenceUtil.getInstance(context).saveBoolean("videoGradeCode", isShow);
	}

	public static boolean getVideoGuideFiqure(Context context) {
		return PreferenceUtil.getInstance(context).getBoolean("videoGradeCode",
				true);
	}

	/**
	 * Appends to a comma-separated list without checking for duplicates. Example: "" then 5 gives
	 * "5", then 7 gives "5,7", and 5 again gives "5,7,5".
	 */
	public static void saveWatchedAdvisor(Context context, int advisorId) {
		PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(context);
		String advisors = preferenceUtil.getString(
				KeyConstant.WATCHEDADVISORS, "");
		String newAdvisors = advisors + (advisors.length() < 1 ? "" : ",")
				+ advisorId;
		preferenceUtil.saveString(KeyConstant.WATCHEDADVISORS, newAdvisors);
	}

	/**
	 * An unset or empty list gives an empty array, so checkAdvisor can loop without a null check
	 * on this path. Example: "5,7" gives [5, 7].
	 */
	public static int[] getWatchedAdvisor(Context context) {
		String advisors = PreferenceUtil.getInstance(context).getString(
				KeyConstant.WATCHEDADVISORS, "");
		if (TextUtils.isEmpty(advisors)) {
			return new int[0];
		}
		String[] watchedAdvisor = advisors.split(",");
		if (watchedAdvisor != null && watchedAdvisor.length >= 1) {
			int[] ids = new int[watchedAdvisor.length];
			for (int i = 0; i < watchedAdvisor.length; i++) {
				try {
					// An entry that fails to parse is logged and leaves its slot at the array
					// default of 0. Example: "5,x" gives [5, 0].
					ids[i] = Integer.parseInt(watchedAdvisor[i]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return ids;
		}
		return null;
	}

	/**
	 * A null context returns false before any preference lookup. Otherwise this is a linear scan,
	 * so duplicates in the list make no difference.
	 */
	public static boolean checkAdvisor(Context context, int advisorId) {
		if (context == null) {
			return false;
		}
		int[] watchedAdvisor = getWatchedAdvisor(context);
		for (int i : watchedAdvisor) {
			if (advisorId == i) {
				return true;
			}
		}
		return false;
	}

	public static void removeWatchedAdvisor(Context context) {
		PreferenceUtil.getInstance(context).remove(KeyConstant.WATCHEDADVISORS);
	}

	public static void setRemarkSysMsg(Context context, String remark) {
		PreferenceUtil.getInstance(context).saveString("remark_sys_msg", remark);
	}

	public static String getRemarkSysMsg(Context context) {
		return PreferenceUtil.getInstance(context).getString("remark_sys_msg", "");
	}

	public static void setRemarkFriendsRequest(Context context, String remark) {
		PreferenceUtil.getInstance(context).saveString("remark_friends_request", remark);
	}

	public static String getRemarkFriendsRequest(Context context) {
		return PreferenceUtil.getInstance(context).getString("remark_friends_request", "");
	}

	public static int getRemarkMySystemCount(Context context) {
		return PreferenceUtil.getInstance(context).getInt("remark_my_system_count", 0);
	}

	public static void saveReplyRemark(Context context, String remark) {
		PreferenceUtil.getInstance(context).saveString("remark_reply_me",
				remark);
	}

	public static String getReplyRemark(Context context) {

		return PreferenceUtil.getInstance(context).getString("remark_reply_me",
				"");
	}

	public static void removeReplyRemark(Context context) {
		PreferenceUtil.getInstance(context).remove("remark_reply_me");
	}

	public static void saveMyPraiseRemark(Context context, String remark) {
		PreferenceUtil.getInstance(context).saveString("remark_my_praise",
				remark);
	}

	public static String getMyPraiseRemark(Context context) {

		return PreferenceUtil.getInstance(context).getString("remark_my_praise",
				"");
	}

	public static void saveReplyCount(Context context, int count) {
		PreferenceUtil.getInstance(context).saveInt("remark_my_reply_count",
				count);
	}

	public static int getReplyCount(Context context) {

		return PreferenceUtil.getInstance(context).getInt("remark_my_reply_count",
				0);
	}

	public static void removeReplyCount(Context context) {
		PreferenceUtil.getInstance(context).remove("remark_my_reply_count");
	}

	public static void removeMyPraiseRemark(Context context) {
		PreferenceUtil.getInstance(context).remove("remark_my_praise");
	}

	public static void saveHasNewPraise(Context context, boolean isNewPraise) {
		PreferenceUtil.getInstance(context).saveBoolean("has_new_praise",
				isNewPraise);
	}

	public static boolean getHasNewPraise(Context context) {

		return PreferenceUtil.getInstance(context).getBoolean("has_new_praise",
				false);
	}

	public static void removeHasNewPraise(Context context) {
		PreferenceUtil.getInstance(context).remove("has_new_praise");
	}

	public static void savePageKey(Context context, String key) {
		PreferenceUtil.getInstance(context).saveString("page_key", key);
	}

	public static String getPageKey(Context context) {

		return PreferenceUtil.getInstance(context).getString("page_key", "");
	}

	public static void saveProvinceName(Context context, String provinceName) {
		PreferenceUtil.getInstance(context).saveString("provinceName",
				provinceName);
	}

	public static String getProvinceName(Context context) {

		return PreferenceUtil.getInstance(context).getString("provinceName", "");
	}

	public static void saveCityName(Context context, String cityName) {
		PreferenceUtil.getInstance(context).saveString("cityName", cityName);
	}

	public static String getCityName(Context context) {

		return PreferenceUtil.getInstance(context).getString("cityName", "");
	}

	public static void saveLatLng(Context context, String latLng) {
		PreferenceUtil.getInstance(context).saveString("latlng", latLng);
	}

	public static String getLatLng(Context context) {

		return PreferenceUtil.getInstance(context).getString("latlng", "");
	}

	public static void saveAddressInfo(Context context, String addressInfo) {
		PreferenceUtil.getInstance(context).saveString("addressInfo",
				addressInfo);
	}

	public static String getAddressInfo(Context context) {

		return PreferenceUtil.getInstance(context).getString("addressInfo", "");
	}

	/**
	 * Encryption reads as on until it is explicitly saved as false.
	 */
	public static boolean getEncryptStatus(Context context) {
		return PreferenceUtil.getInstance(context).getBoolean("encryptStatus",
				true);
	}

	public static void saveEncryptStatus(Context context, Boolean isChecked) {
		PreferenceUtil.getInstance(context).saveBoolean("encryptStatus",
				isChecked);
	}

	public static void saveCollegeId(Context context, int id_college) {
		PreferenceUtil.getInstance(context).saveInt("collegeId", id_college);
	}

	/**
	 * -1 means no college is stored, which separates it from a real id of 0.
	 */
	public static int getCollegeId(Context context) {
		return PreferenceUtil.getInstance(context).getInt("collegeId", -1);
	}

	public static void saveCollegeName(Context context, String collegeName) {
		PreferenceUtil.getInstance(context).saveString("collegeName",
				collegeName);
	}

	public static String getCollegeName(Context context) {

		return PreferenceUtil.getInstance(context).getString("collegeName", "");
	}

	public static void saveFromPage(Context context, String fromPage) {
		PreferenceUtil.getInstance(context).saveString("from_page", fromPage);
	}

	public static String getFromPage(Context context) {
		return PreferenceUtil.getInstance(context).getString("from_page", "");
	}

	/**
	 * 课程老师介绍视频名称
	 * 
	 * @param context
	 * @param materialName
	 */
	public static void saveMaterialName(Context context, String materialName) {
		PreferenceUtil.getInstance(context).saveString("materialName",
				materialName);
	}

	/**
	 * 课程老师介绍视频名称
	 * 
	 * @param context
	 */
	public static String getMaterialName(Context context) {
		return PreferenceUtil.getInstance(context).getString("materialName", "");
	}

	// 移除课程老师介绍视频名称
	public static void removeMaterialName(Context context) {
		PreferenceUtil.getInstance(context).remove("materialName");
	}

	/**
	 * 课程老师介绍视频类型
	 * 
	 * @param context
	 * @param materialType
	 */
	public static void saveMaterialType(Context context, String materialType) {
		PreferenceUtil.getInstance(context).saveString("materialType",
				materialType);
	}

	/**
	 * 课程老师介绍视频类型
	 * 
	 * @param context
	 */
	public static String getMaterialType(Context context) {
		return PreferenceUtil.getInstance(context).getString("materialType", "");
	}

	// 移除课程老师介绍视频类型
	public static void removeMaterialType(Context context) {
		PreferenceUtil.getInstance(context).remove("materialType");
	}

	/**
	 * 是否要显示“群功能小技巧”教学
	 * 
	 * @param context
	 */
	public static void saveGroupGuideTip(Context context, boolean isTipModle) {
		PreferenceUtil.getInstance(context).saveBoolean("SHOW_GROUP_GUIDE",
				isTipModle);
	}

	/**
	 * 是否要显示“群功能小技巧”教学
	 * 
	 * @param context
	 */
	public static boolean getGroupGuideTip(Context context) {
		// The group guide shows until saveGroupGuideTip(false) is stored; no logout path shown
		// here removes this key.
		return PreferenceUtil.getInstance(context).getBoolean("SHOW_GROUP_GUIDE",
				true);
	}

	/**
	 * 保存是否显示广告页引导图
	 * 
	 * @param context
	 * @param isTipModle
	 */
	public static void saveGuideAdPage(Context context, boolean isTipModle) {
		PreferenceUtil.getInstance(context).saveBoolean(
				"ad_page_first_in_guide", isTipModle);
	}

	/**
	 * 获取是否显示过广告页引导图
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getGuideAdPage(Context context) {
		return PreferenceUtil.getInstance(context).getBoolean(
				"ad_page_first_in_guide", false);
	}

	/**
	 * 移除广告页引导图
	 * 
	 * @param context
	 */
	public static void removeGuideAdPage(Context context) {
		PreferenceUtil.getInstance(context).remove("ad_page_first_in_guide");
	}

	/**
	 * 保存web广告页引导图是否显示过
	 * 
	 * @param context
	 * @param isShow
	 */
	public static void saveGuideWebAdPage(Context context, boolean isShow) {
		PreferenceUtil.getInstance(context).saveBoolean(
				"ad_page_first_in_web_guide", isShow);
	}

	/**
	 * 获取是否显示过web广告页引导图
	 * 
	 * @param context
	 * @return true，表示已经显示过了 false，表示还没有显示过
	 */
	public static boolean getGuideWebAdPage(Context context) {
		return PreferenceUtil.getInstance(context).getBoolean(
				"ad_page_first_in_web_guide", false);
	}

	/**
	 * 移除web广告页引导图
	 * 
	 * @param context
	 */
	public static void removeGuideWebAdPage(Context context) {
		PreferenceUtil.getInstance(context)
				.remove("ad_page_first_in_web_guide");
	}

	/**
	 * 保存下载方式选择
	 * 
	 * @param context
	 * @param isByUser
	 */
	public static void saveDownloadWay(Context context, boolean isByUser) {
		PreferenceUtil.getInstance(context).saveBoolean(
				KeyConstant.DOWNLOAD_WAY_BY_USER, isByUser);
	}

	/**
	 * 获取下载方式
	 * 
	 * @param context
	 * @return
	 */
	public static boolean getDownloadWay(Context context) {
		return PreferenceUtil.getInstance(context).getBoolean(
				KeyConstant.DOWNLOAD_WAY_BY_USER, false);
	}

	public static void saveRole(Context context, String role) {
		// PERCENTAGE_ROLE is removed by deleteUser, so getRole returns empty after a full logout.
		PreferenceUtil.getInstance(context).saveString(
				KeyConstant.PERCENTAGE_ROLE, role);
	}

	public static String getRole(Context context) {
		return PreferenceUtil.getInstance(context).getString(
				KeyConstant.PERCENTAGE_ROLE, "");
	}

	public static void signOut(Context context) {
		// The analytics event and push unbinding happen first, while the user's ids are still in
		// preferences.
		StatService.trackCustomEvent(context, "configure-quit");
		PushBizUtil.unbindUnityPushPlatform(context);
		SharedPreferences.Editor editor = PreferenceUtil.getInstance(context)
				.getEditor();
		// These guide keys are cleared on every sign-out, so the ad-page guide flags read false
		// again for the next user.
		editor.remove("materialName");
		editor.remove("materialType");
		editor.remove("ad_page_first_in_guide");
		editor.remove("ad_page_first_in_web_guide");
		editor.commit();
		// 取消所有的通知
		cancelAllNotification(context);
		// 小号登陆时只清除相关的几个SharedPreferences变量，其他数据不需要清除
		if (AccountUtils.getSmallNumberFlag(context)) {
			// The small-number flag is read before this call, which removes SMALL_NUMBER_LOGIN
			// itself. The branch choice is therefore fixed by the state at sign-out time.
			AccountUtils.deleteUnStaffUser(context);
		} else {
			// 删除SharedPreferences中的用户信息
			AccountUtils.deleteUser(context);
			// deleteUser can skip its work when has_login is false, but the database wipe and the
			// service logouts below still run on this path.
			clearRelatedDatabases(context);
			// The IM manager is looked up by route; logout is only called when the route yields an
			// ImMgrStub.
			Object imMgrStub = ARouter.getInstance()
					.build("/message/ImMgrDelegate").navigation();
			if (imMgrStub instanceof ImMgrStub) {
				((ImMgrStub) imMgrStub).logout();
			}
			// The permission service is asked to handle logout when the route resolves to an
			// object.
			ICheckPermissionService service = (ICheckPermissionService) ARouter
					.getInstance()
					.build("/ehr/check/calendar/permission")
					.navigation();
			if (service != null) {
				service.onLogout();
			}
		}

		// In the foreground, the sign-in screen opens with NEW_TASK and CLEAR_TASK, which removes
		// the existing back stack. In the background, all tracked activities are finished instead.
		if (LifecycleHandler.getInstance().isForeground()) {
			ARouter.getInstance().build("/main/ZenvetiaSignInActivity")
					.withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
		} else {
			LifecycleHandler.getInstance().finishAllActivitys();
		}
	}

	/**
	 * 移除通讯录上传标记
	 */
	private static void removeContacts() {
		PreferenceUtil.getInstance(BaseApplication.getContext()).remove(
				KeyConstant.SHOULD_TRY_UPLOAD_CONTACTS);
	}

	/**
	 * 取消所有的状态栏通知
	 * 
	 * @param context
	 */
	private static void cancelAllNotification(Context context) {
		// cancelAll removes every notification this app has posted, including ones from before the
		// logout.
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
	}

	/**
	 * 清除和用户相关的数据库
	 * 
	 * @param context
	 */
	private static void clearRelatedDatabases(Context context) {
		// These tables are emptied only when a session is returned.
		DaoSession daoSession = DaoUtil.getDaoSession(context);
		if (daoSession != null) {
			daoSession.getChatMessageToUserEntityDao().deleteAll();
			daoSession.getChatMessageEntityDao().deleteAll();
			daoSession.getRemindingTaskEntityDao().deleteAll();
			daoSession.getTeacherChatMessageEntityDao().deleteAll();
			daoSession.getTeacherEntityDao().deleteAll();
			daoSession.getFriendRequestEntityDao().deleteAll();
			daoSession.getFriendEntityDao().deleteAll();
			daoSession.getSystemMessageEntityDao().deleteAll();
		}
		// Video playback records and the IM tables are cleared next, each with deleteAll on its
		// DAO.
		new VideoPlayDataEntityDaoUtil(context).deleteAll();
		DaoUtil.getDaoSession(context).getIMMessageDao().deleteAll();
		DaoUtil.getDaoSession(context).getIMGroupDao().deleteAll();
		DaoUtil.getDaoSession(context).getIMFriendsReqDao().deleteAll();
		DaoUtil.getDaoSession(context).getIMGroupMemberDao().deleteAll();
		DaoUtil.getDaoSession(context).getIMHeadTeacherDao().deleteAll();
		DaoUtil.getDaoSession(context).getIMMessageExtraDao().deleteAll();
		DaoUtil.getDaoSession(context).getIMSessionDao().deleteAll();
		DaoUtil.getDaoSession(context).getIMOffLineDao().deleteAll();
		DaoUtil.getDaoSession(context).getIMUserGroupDao().deleteAll();
		DaoUtil.getDaoSession(context).getIMUserInfoDao().deleteAll();
		// Reply and praise badges are removed, along with two job message keys, so the next
		// account starts with no unread markers.
		removeReplyRemark(context);
		removeMyPraiseRemark(context);
		removeReplyCount(context);
		removeHasNewPraise(context);
		PreferenceUtil preferenceUtil = PreferenceUtil.getInstance(context);
		preferenceUtil.remove("JOB_MSG_COUNT");
		preferenceUtil.remove("JOB_MSG_CONTENT");
	}

	/**
	 * 移除当前版本的指示标记
	 * 
	 * @param context
	 */
	public static void removeWatchedIndicator(Context context) {
		// Only the key for the running version code is removed. Example: with VERSION_CODE 120 the
		// key is "indicator_120", and keys from other versions stay.
		PreferenceUtil.getInstance(context).remove(
				"indicator_" + AppInstance.VERSION_CODE);
	}

	/**
	 * 检测特殊字符
	 */
	public static boolean compileExChar(String str) {
		// The character class lists ASCII punctuation together with full-width punctuation. The
		// ASCII hyphen, underscore and space are not in it.
		String limitEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
		Pattern pattern = Pattern.compile(limitEx);
		// find() returns true if any single character matches anywhere in str. Example: "ab!c"
		// gives true, while "abc_1" gives false. A null str throws NullPointerException from
		// matcher.
		return pattern.matcher(str).find();
	}

	public static String getEmployeeInfo(Context context) {
		return PreferenceUtil.getInstance(context).getString("employee_info", "");
	}

	public static void saveEmployeeInfo(Context context, String employeeInfo) {
		PreferenceUtil.getInstance(context).saveString("employee_info",
				employeeInfo);
	}

	public static void removeEmployeeInfo(Context context) {
		PreferenceUtil.getInstance(context).remove("employee_info");
	}

	// ------------------------263账号的存取---------------------------------------------
	public static void save263Account(String account) {
		// insertUser writes this key from User.getEmployee263Id(), and deleteUser removes it.
		PreferenceUtil.getInstance(BaseApplication.getContext()).saveString(
				"employee263Id", account);
	}

	public static String get263Account() {
		return PreferenceUtil.getInstance(BaseApplication.getContext())
				.getString("employee263Id", "");
	}

	public static void remove263Account() {

		PreferenceUtil.getInstance(BaseApplication.getContext()).remove(
				"employee263Id");
	}

	public static void saveClockOutSuccessSoundSwitch(boolean isOpen) {
		PreferenceUtil.getInstance(BaseApplication.getContext())
				.saveBoolean(KeyConstant.CLOCK_OUT_SUCCESS_SOUND_SWITCH, isOpen);
	}

	public static boolean isClockOutSuccessSoundSwitchOpen() {
		// The sound reads as on while the key is absent. deleteUser removes it, so the next login
		// starts with the sound on.
		return PreferenceUtil.getInstance(BaseApplication.getContext())
				.getBoolean(KeyConstant.CLOCK_OUT_SUCCESS_SOUND_SWITCH, true);
	}

	public static void removeClockOutSuccessSoundSwitch() {
		PreferenceUtil.getInstance(BaseApplication.getContext()).remove(
				KeyConstant.CLOCK_OUT_SUCCESS_SOUND_SWITCH);
	}

	/**
	 * 保存LIVE_TOKEN
	 * 
	 * @param context
	 * @param liveToken
	 */
	public static void saveLiveToken(Context context, String liveToken) {
		// deleteUser removes LIVE_TOKEN both through its editor and through removeLiveToken.
		PreferenceUtil.getInstance(context).saveString(
				"LIVE_TOKEN", liveToken);
	}

	/**
	 * 获取LIVE_TOKEN
	 * 
	 * @param context
	 * @return
	 */
	public static String getLiveToken(Context context) {
		return PreferenceUtil.getInstance(context).getString(
				"LIVE_TOKEN", "");
	}

	/**
	 * 注销LIVE_TOKEN
	 * 
	 * @param context
	 */
	public static void removeLiveToken(Context context) {
		PreferenceUtil.getInstance(context).remove(
				"LIVE_TOKEN");
	}

	/**
	 * 保存LIVE_AUTH
	 * 
	 * @param context
	 * @param liveAuth
	 */
	public static void saveLiveAuth(Context context, String liveAuth) {
		PreferenceUtil.getInstance(context).saveString(
				"LIVE_AUTH", liveAuth);
	}

	/**
	 * 获取LIVE_AUTH
	 * 
	 * @param context
	 * @return
	 */
	public static String getLiveAuth(Context context) {
		return PreferenceUtil.getInstance(context).getString(
				"LIVE_AUTH", "");
	}

	/**
	 * 注销LIVE_AUTH
	 * 
	 * @param context
	 */
	public static void removeLiveAuth(Context context) {
		PreferenceUtil.getInstance(context).remove(
				"LIVE_AUTH");
	}

	/**
	 * 移除微笑注册信息
	 */
	public static void removeSmileRegisterInfo() {
		PreferenceUtil.getInstance(BaseApplication.getContext()).remove(
				KeyConstant.SMILE_REGISTER_INFO);
	}

	public static void save263LoginFlag(Context context, boolean loginFlag) {
		// deleteUser removes IS_263_LOGIN and IS_PHONE_LOGIN, but deleteUnStaffUser leaves both in
		// place.
		PreferenceUtil.getInstance(context).saveBoolean(
				"IS_263_LOGIN", loginFlag);
	}

	public static boolean get263LoginFlag(Context context) {
		return PreferenceUtil.getInstance(context).getBoolean(
				"IS_263_LOGIN", false);
	}

	public static void remove263LoginFlag(Context context) {
		PreferenceUtil.getInstance(context).remove(
				"IS_263_LOGIN");
	}

	public static void savePhoneLoginFlag(Context context, boolean loginFlag) {
		PreferenceUtil.getInstance(context).saveBoolean(
				"IS_PHONE_LOGIN", loginFlag);
	}

	public static boolean getPhoneLoginFlag(Context context) {
		return PreferenceUtil.getInstance(context).getBoolean(
				"IS_PHONE_LOGIN", false);
	}

	public static void removePhoneLoginFlag(Context context) {
		PreferenceUtil.getInstance(context).remove(
				"IS_PHONE_LOGIN");
	}

	// 存储非员工号码登录标记
	public static void saveUnStaffFlag(Context context, boolean loginFlag) {
		PreferenceUtil.getInstance(context).saveBoolean(
				"UN_STAFF_LOGIN", loginFlag);
	}

	// 获取非员工号码登录标记
	public static boolean getUnStaffFlag(Context context) {
		return PreferenceUtil.getInstance(context).getBoolean(
				"UN_STAFF_LOGIN", false);
	}

	public static void removeUnStaffFlag(Context context) {
		PreferenceUtil.getInstance(context).remove(
				"UN_STAFF_LOGIN");
	}

	// 存储小号登录标记
	public static void saveSmallNumberFlag(Context context, boolean loginFlag) {
		// This flag decides which branch signOut takes. deleteUnStaffUser removes it; deleteUser
		// does not.
		PreferenceUtil.getInstance(context).saveBoolean(
				"SMALL_NUMBER_LOGIN", loginFlag);
	}

	// 获取小号登录标记
	public static boolean getSmallNumberFlag(Context context) {
		return PreferenceUtil.getInstance(context).getBoolean(
				"SMALL_NUMBER_LOGIN", false);
	}

	// 移除小号登录标记
	public static void removeSmallNumberFlag(Context context) {
		PreferenceUtil.getInstance(context).remove(
				"SMALL_NUMBER_LOGIN");
	}

	public static void saveAppInstallNum(int installNum) {
		// Uses the application context; the default when unset is 0.
		PreferenceUtil.getInstance(BaseApplication.getContext()).saveInt(
				"APK_INSTALL_COUNT", installNum);
	}

	public static int getAppInstallNum() {
		return PreferenceUtil.getInstance(BaseApplication.getContext()).getInt(
				"APK_INSTALL_COUNT", 0);
	}

	/*****************
	 * 证件类型*********
	 ****************/
	public static void saveIdType(String type) {
		PreferenceUtil.getInstance(BaseApplication.getContext()).saveString(
				"idType", type);
	}

	public static String getIdType() {
		// insertUser stores the type as an int
		int idType = PreferenceUtil.getInstance(BaseApplication.getContext())
				.getInt("idType", -1);
		// -1 marks an unset type and becomes an empty string. Example: a stored 2 gives "2".
		return idType == -1 ? "" : String.valueOf(idType);
	}
}
