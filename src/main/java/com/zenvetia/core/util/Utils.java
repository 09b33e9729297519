/*
 * Collects stateless helpers for sizes, package and device facts, activity starts, notification
 * channels, connectivity, files in the app's download folder, JPEG thumbnails, time and number
 * text, URL building and question text. Several helpers read AppInstance.INSTANCE, so they need
 * the application object to be set first. The only shared mutable state is fileLength, which
 * findFilePath writes and callers read afterwards. ShareUtils relies on getThumbBitmap for its
 * WeChat thumbnails.
 */
package com.zenvetia.core.util;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.MimeTypeMap;

import com.tencent.bugly.crashreport.CrashReport;
import com.zenvetia.core.net.NetEnv;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Small helpers shared by every module: screen and unit sizes, app and device facts, files,
 * network state and a few text formats.
 */
public class Utils {

    private static final String NOTIFICATION_CHANNEL_ID = "zenvetia_notification";
    private static final String NOTIFICATION_CHANNEL_NAME = "通知";

    private Utils() {
    }

    // ---------------------------------------------------------------- sizes

    public static float dip2px(Context context, float dpValue) {
        // The result is neither rounded nor truncated. For example, 10 dp at density 2.75 gives
        // 27.5.
        return dpValue * context.getResources().getDisplayMetrics().density;
    }

    public static float dip2px(float dpValue) {
        // Reads the system display metrics, so no Context is needed.
        return dpValue * android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }

    public static float px2dip(Context context, float pxValue) {
        return pxValue / context.getResources().getDisplayMetrics().density;
    }

    /**
     * @return {width, height} in pixels
     */
    public static int[] getScreenWH(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Example: 1080 pixels at density 3 gives 360 dp.
        return dm.widthPixels / dm.density;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    // ---------------------------------------------------------------- app and device

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // An empty string is returned when the package cannot be found.
        return info == null ? "" : info.versionName;
    }

    /**
     * The version code as text, e.g. "1540".
     */
    public static String getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // "0" is returned when the package cannot be found.
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    public static String getVersion(Context context) {
        return getAppVersionName(context);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The install channel, from the application meta-data "CHANNEL"; empty when there is none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = ai.metaData;
            // The value is read as an Object and turned into text, so a numeric meta-data value
            // also works. For example, 101 gives "101".
            if (metaData != null && metaData.get("CHANNEL") != null) {
                return String.valueOf(metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // no channel
        }
        return "";
    }

    public static String getOsVersion() {
        // Gives the API level, such as "Android-28", while getSystemVersion gives the release
        // name.
        return "Android-" + Build.VERSION.SDK_INT;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static void initBugly() {
        // Needs AppInstance.INSTANCE to be set. The strategy is filled in before initCrashReport,
        // and the user id is set after it.
        Context context = AppInstance.INSTANCE;
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppChannel(getChannel(context));
        strategy.setAppPackageName(context.getPackageName());
        strategy.setAppVersion(getAppVersionName(context));
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
        CrashReport.setUserId(AccountUtils.getUserId(context));
    }

    /**
     * Starts the intent from the application context, as a new task.
     */
    public static void startActivity(Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppInstance.INSTANCE.startActivity(intent);
    }

    /**
     * Starts the intent from context, as a new task when context is no activity.
     */
    public static void startActivity(Context context, Intent intent) {
        // An activity context can start into its own task, so the flag is added only for other
        // contexts.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        // The fragment must be added, not detached, and hosted by a live activity. A fragment
        // without an activity fails the last check, because a null activity is not alive.
        return fragment != null && fragment.isAdded() && !fragment.isDetached()
                && isActivityAlive(fragment.getActivity());
    }

    /**
     * The channel notifications are posted to; it is created on Android O and later.
     */
    public static String createNotificationChannel(NotificationManager manager) {
        // Channels exist only from Android O on, so older releases just get the id back. Creating
        // a channel whose id already exists adds no second channel, so repeated calls give one
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(channel);
        }
        return NOTIFICATION_CHANNEL_ID;
    }

    // ---------------------------------------------------------------- network

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobile(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only TYPE_MOBILE counts here, whereas NetUtil.getNetworkState reports every connection
        // that is not Wi-Fi as mobile.
        return info != null && info.isConnected()
                && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    // ---------------------------------------------------------------- files

    /**
     * The external storage root, ending with "/".
     */
    public static String getSDPath() {
        // The trailing separator lets callers append a folder name directly, as with "zenvetia/".
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    /**
     * Whether the file exists; a bare name is looked up in the app's download folder.
     */
    public static boolean getFileEsxist(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        File file = new File(fileName);
        // A relative name such as "a.pdf" is looked up as the storage root followed by
        // zenvetia/a.pdf. An absolute path is checked as given.
        if (!file.isAbsolute()) {
            file = new File(getSDPath() + "zenvetia/", fileName);
        }
        return file.exists();
    }

    public static Uri getFileUri(String path) {
        return getFileUri(new File(path));
    }

    /**
     * A content uri through the app's FileProvider from Android N on, a file uri before.
     */
    public static Uri getFileUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FileProvider throws IllegalArgumentException when the file lies outside the paths
            // configured for this authority.
            return FileProvider.getUriForFile(AppInstance.INSTANCE, AppInstance.APPLICATION_ID, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * An intent that opens the file with an app for its type, or null when the file is missing.
     */
    public static Intent getOpenFileIntent(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Only the part after the last dot counts, lowercased. "Report.PDF" gives "pdf" and
        // "a.tar.gz" gives "gz", while a name without a dot gives an empty extension.
        String ext = dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the receiving app open the content uri, and the new-task flag allows
        // the start from any context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(getFileUri(file), type == null ? "*/*" : type);
        return intent;
    }

    /**
     * A byte count as text, e.g. 1536 gives "1.50KB".
     */
    public static String getSize(Long size) {
        // A null size counts as 0 bytes.
        long bytes = size == null ? 0 : size;
        DecimalFormat df = new DecimalFormat("0.00");
        // The thresholds are powers of 1024. For example, 1023 gives "1023B" and 1048576 gives
        // "1.00MB".
        if (bytes < 1024) {
            return bytes + "B";
        } else if (bytes < 1024 * 1024) {
            return df.format(bytes / 1024d) + "KB";
        } else if (bytes < 1024L * 1024 * 1024) {
            return df.format(bytes / (1024d * 1024)) + "MB";
        }
        return df.format(bytes / (1024d * 1024 * 1024)) + "GB";
    }

    /**
     * Length of the file the last findFilePath call found.
     */
    public static long fileLength;

    /**
     * The files in the app's download folder, empty when there are none.
     */
    public static File[] getDownloadedFiles() {
        // listFiles returns null when the folder is missing or is not a directory, and that
        // becomes an empty array.
        File[] files = new File(getSDPath() + "zenvetia/").listFiles();
        return files == null ? new File[0] : files;
    }

    /**
     * The path of the file with this name among files, or null; sets fileLength to its length.
     */
    public static String findFilePath(File[] files, String name) {
        if (files != null && !TextUtils.isEmpty(name)) {
            for (File file : files) {
                // The first matching plain file wins, and directories with the name are skipped.
                // When nothing matches, fileLength keeps its previous value.
                if (file.isFile() && name.equals(file.getName())) {
                    fileLength = file.length();
                    return file.getAbsolutePath();
                }
            }
        }
        return null;
    }

    /**
     * Total bytes of the files under dir.
     */
    public static long getDirSize(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            // listFiles is null for a plain file or a missing path, so a file gives its own length
            // and a missing path gives 0.
            return dir.length();
        }
        long size = 0;
        for (File file : files) {
            // Subdirectories are summed recursively.
            size += file.isDirectory() ? getDirSize(file) : file.length();
        }
        return size;
    }

    /**
     * The log files the Gensee SDK writes, empty when there are none.
     */
    public static File[] getGenseeLog() {
        File dir = new File(getSDPath() + "gensee/log");
        File[] files = dir.listFiles();
        return files == null ? new File[0] : files;
    }

    public static JSONArray getFileNameForGensee(File[] files) {
        JSONArray names = new JSONArray();
        if (files != null) {
            for (File file : files) {
                // Only names are collected, not paths, and a null array gives an empty JSON array.
                names.put(file.getName());
            }
        }
        return names;
    }

    // ---------------------------------------------------------------- images

    /**
     * Scales the bitmap down until its JPEG form fits in limit bytes.
     */
    public static Bitmap getThumbBitmap(Bitmap bitmap, int limit) {
        if (bitmap == null) {
            return null;
        }
        Bitmap thumb = bitmap;
        // Each pass scales both sides to three quarters, such as 400x300 to 300x225 to 225x168,
        // and re-encodes the result to measure it. Integer division keeps each side at least 1.
        // The loop stops once a side reaches 1, even if the limit is still exceeded. An input that
        // already fits is returned unchanged.
        while (jpegSize(thumb) > limit && thumb.getWidth() > 1 && thumb.getHeight() > 1) {
            thumb = Bitmap.createScaledBitmap(thumb, thumb.getWidth() * 3 / 4,
                    thumb.getHeight() * 3 / 4, true);
        }
        return thumb;
    }

    private static int jpegSize(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The size is measured at quality 100, which is the largest JPEG form of the bitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.size();
    }

    public static String getHeadPortrait(String uid) {
        return AccountUtils.getAccountAvatarByUserId(uid);
    }

    // ---------------------------------------------------------------- text

    /**
     * Milliseconds as "mm:ss", or "hh:mm:ss" from one hour on.
     */
    public static String millsecondsToStr(long millseconds) {
        // Example: 3,725,000 ms is 3725 s, which gives hour 1, minute 2 and second 5, so
        // "01:02:05". 65,000 ms gives "01:05". The remainders keep minutes and seconds below 60,
        // and fractions of a second are dropped.
        long seconds = millseconds / 1000;
        long hour = seconds / 3600;
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        if (hour > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }

    /**
     * A number given as text without trailing zeros, e.g. "12.50" gives "12.5" and "3.0" gives "3".
     */
    public static String float2String(String value) {
        try {
            // At most two decimals are kept, using DecimalFormat's default half-even rounding.
            // Text that does not parse, null included, is returned unchanged.
            return new DecimalFormat("0.##").format(Double.parseDouble(value));
        } catch (Exception e) {
            return value;
        }
    }

    public static int float2Int(String value) {
        try {
            // The cast truncates toward zero, so "3.9" gives 3 and "-3.9" gives -3. Values beyond
            // the int range clamp to its limits, and text that does not parse gives 0.
            return (int) Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean containsEmoji(String source) {
        if (source == null) {
            return false;
        }
        for (int i = 0; i < source.length(); i++) {
            if (isEmojiCharacter(source.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isEmojiCharacter(char c) {
        // A char counts as emoji when it falls outside the listed ranges. That covers both halves
        // of a surrogate pair, so any supplementary character is caught. It also covers control
        // chars below 0x20 other than NUL, tab, line feed and carriage return, as well as 0xFFFE
        // and 0xFFFF.
        return !((c == 0x0) || (c == 0x9) || (c == 0xA) || (c == 0xD)
                || ((c >= 0x20) && (c <= 0xD7FF)) || ((c >= 0xE000) && (c <= 0xFFFD)));
    }

    /**
     * Whether the text holds a character the answer markup reserves.
     */
    public static boolean containsReservedCharacter(String text) {
        return text != null && Pattern.compile("[<>&]").matcher(text).find();
    }

    /**
     * Milliseconds as {days, hours, minutes, seconds}.
     */
    public static long[] toDayHourMinuteSecond(long millseconds) {
        long seconds = millseconds / 1000;
        // Example: 90,061,000 ms is 90061 s, which gives {1, 1, 1, 1}.
        return new long[]{seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60};
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileNO(String mobile) {
        // The whole string must match: exactly eleven digits with a leading 1, so spaces, dashes
        // or a country prefix fail.
        return mobile != null && Pattern.matches("^1\\d{10}$", mobile);
    }

    public static String stringMD5(String input) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // The text is hashed as UTF-8, and each digest byte is written as two lowercase hex
            // digits, which gives 32 characters. Any exception, a null input included, gives null.
            byte[] digest = md5.digest(input.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The url with the signed-in user's id and phone appended as query parameters.
     */
    public static String addAccount(String url, Context context) {
        if (url == null) {
            return null;
        }
        // appendQueryParameter encodes the values and keeps any query the url already has, adding
        // these parameters after it.
        return Uri.parse(url).buildUpon()
                .appendQueryParameter("userId", AccountUtils.getUserId(context))
                .appendQueryParameter("account", AccountUtils.getPhoneNum(context))
                .build().toString();
    }

    /**
     * The community H5 page named skipName, for the signed-in user.
     */
    public static Uri getCommonH5Uri(Context context, String skipName) {
        // appendEncodedPath adds skipName without encoding it, so any slashes in it act as path
        // separators.
        return Uri.parse(NetEnv.getStaffComunityDomain()).buildUpon()
                .appendEncodedPath(skipName)
                .appendQueryParameter("userId", AccountUtils.getUserId(context))
                .build();
    }

    public static String getWrongText(int totalNum) {
        return "错题" + totalNum + "道";
    }

    /**
     * The Chinese name of a server question type, e.g. "SINGLE_CHOICE" gives "单选题".
     */
    public static String getQuestionType(String questionType) {
        if (questionType == null) {
            return "";
        }
        // Any value not listed, like null above, gives an empty string.
        switch (questionType) {
            case "SINGLE_CHOICE":
                return "单选题";
            case "MULTI_CHOICE":
                return "多选题";
            case "JUDGE_CHOICE":
                return "判断题";
            case "ACCOUNTING_ENTRY":
                return "会计计算分析题";
            case "FILLIN_BLANKS":
                return "填空题";
            case "SHORT_ANSWER":
                return "主观题";
            case "UNCERTAIN_CHOICE":
                return "不定项选择题";
            default:
                return "";
        }
    }

    public static CharSequence getQuestionTitleText(String header, String text) {
        return headed(header, text, Color.parseColor("#3296FA"));
    }

    public static CharSequence getAnswerDetailText(String header, String text) {
        return headed(header, text, Color.parseColor("#F5A623"));
    }

    private static CharSequence headed(String header, String text, int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(header);
        // The spans cover only the header. EXCLUSIVE_EXCLUSIVE keeps them from spreading over the
        // text appended after it.
        builder.setSpan(new ForegroundColorSpan(color), 0, header.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, header.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(text);
        return builder;
    }

    // ---------------------------------------------------------------- course packages

    /**
     * Keeps the college of the package at position as the user's current college.
     */
    public static void saveCollegeInfo(Context context, JSONArray packages, int position) {
        if (packages == null) {
            return;
        }
        // optJSONObject gives null for a position out of range or an entry that is not an object,
        // and then nothing is saved. A missing collegeId is saved as -1 and a missing name as an
        // empty string.
        JSONObject item = packages.optJSONObject(position);
        if (item == null) {
            return;
        }
        AccountUtils.saveCollegeId(context, item.optInt("collegeId", -1));
        AccountUtils.saveCollegeName(context, item.optString("collegeName", ""));
    }

    /**
     * first / second rounded half up to one decimal place (bytes to MB in the update dialog).
     */
    public static float deciMal(int first, int second) {
        // Example: 1,500,000 / 1,048,576 is about 1.43, which gives 1.4. The division is done in
        // float before rounding. A second of 0 makes the quotient infinite or NaN, which the
        // BigDecimal constructor rejects with NumberFormatException.
        return new java.math.BigDecimal((float) first / second).setScale(1, java.math.BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
