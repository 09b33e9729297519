/*
 * Builds a course-activity record from network, location, device, account and time data, turns it
 * into JSON with Gson, encrypts it with AESEncryption and posts it through a Retrofit/RxJava
 * interface to the data-center domain taken from NetEnv. Each instance builds its own OkHttpClient
 * and PointApi in its constructor, so recordAction can be called as soon as the object exists. The
 * public recordAction passes empty strings for the three optional fields and delegates to the
 * private overload, which assembles and sends the record. The request runs on the io scheduler,
 * and its result comes back on the main thread, where the subscriber does nothing with it.
 */
package com.zenvetia.course.ui.live.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvetia.core.net.DeviceInfoHelper;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.security.AESEncryption;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.NetUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.ui.live.entity.PointEntity;
import com.zenvetia.course.ui.live.entity.PointResult;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description: 用户行为记录工具类 (数据中心)
 */
public class DataCenterPointUtils {

    /**
     * Retrofit proxy created once per instance in the constructor; every recordAction call on this
     * instance sends through it.
     */
    private PointApi pointApi;

    /**
     * Both values are milliseconds, because createApi passes them with TimeUnit.MILLISECONDS: 20 *
     * 1000 gives 20 s to connect and 30 * 1000 gives 30 s to read.
     */
    public static final int CONNECT_TIMEOUT = 20 * 1000; // 连接超时
    public static final int READ_TIMEOUT = 30 * 1000;   // 数据读取超时


    public DataCenterPointUtils() {
        pointApi = createApi();
    }

    /**
     * Returns a fresh instance on every call, so each call also builds a new OkHttpClient and
     * Retrofit proxy; nothing is cached or shared.
     */
    public static DataCenterPointUtils getInstance() {
        return new DataCenterPointUtils();
    }

    /**
     * The path begins with a slash, so Retrofit resolves it against the host of the base URL and
     * drops any path that the base URL carries.
     */
    public interface PointApi {
        @POST("/datacenter_app/dataService/course")
        Observable<PointResult> coursePoint(@Body RequestBody body);
    }

    /**
     * The base URL is read from NetEnv when this runs, so it stays fixed for the life of the
     * instance; the RxJava adapter lets coursePoint return an Observable, and the Gson converter
     * parses the reply into PointResult.
     */
    public PointApi createApi() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(NetEnv.getDataCenterDomain())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(buildClient(builder))
                .build();
        return retrofit.create(PointApi.class);
    }

    private OkHttpClient buildClient(OkHttpClient.Builder builder) {
        return builder.build();
    }

    /**
     * 上报直播用户行为数据
     *
     * @param context
     * @param isOnline          是否播放直播
     * @param broadcastId       直播广播id
     * @param action            type 记录动作
     */
    public void recordAction(Context context, boolean isOnline, String broadcastId, String action) {
        // Empty strings rather than null are passed for load time, fail message and pause time, so
        // Gson, which leaves null fields out by default, still writes these keys.
        recordAction(context, isOnline, broadcastId, action, "", "", "");
    }


    /**
     * 上报直播用户行为数据
     *
     * @param context
     * @param isOnline          是否播放直播
     * @param broadcastId       直播广播id
     * @param action            type 记录动作
     * @param loadTimeCost      page 加载时间
     * @param loadFailMsg       page 加载失败原因
     * @param pauseTime         stop 暂停时间
     */
    private void recordAction(Context context, boolean isOnline, String broadcastId, String action, String loadTimeCost, String loadFailMsg, String pauseTime) {
        // Without a context none of the lookups below can run, so nothing is sent.
        if (context == null) {
            return;
        }
        // 需要被上报的数据
        PointEntity m = null;
        // 上报 app 的信息
        PointEntity.AppInfoBean appInfo = null;
        // 上报 pc 的信息
        PointEntity.PcInfoBean pcInfo = null;
        // 上报 课程相关的信息
        PointEntity.CourseBean course = null;

        m = new PointEntity();
        m.setSource("mobile");
        appInfo = new PointEntity.AppInfoBean();
        // The network type is read twice, once for the type code and once for the online state;
        // for example "WIFI" gives net type "1" and state "1".
        appInfo.setNetType(getNetType(NetUtil.getNetworkType(context)));
        appInfo.setNetState(getUserState(NetUtil.getNetworkType(context)));
        // TextUtils.isEmpty treats null as empty, so a missing province or city is sent as "-1".
        appInfo.setProvince(TextUtils.isEmpty(AccountUtils.getProvinceName(context)) ? "-1" : AccountUtils.getProvinceName(context));
        appInfo.setCity(TextUtils.isEmpty(AccountUtils.getCityName(context)) ? "-1" : AccountUtils.getCityName(context));
        appInfo.setDeviceId(DeviceInfoHelper.getDeviceId(context));
        appInfo.setDeviceModel(Build.MANUFACTURER+" "+Build.MODEL);
        appInfo.setOsVersion(Utils.getOsVersion());
        appInfo.setAppVersion(Utils.getVersion(context));
        appInfo.setUserAuth(AccountUtils.getLiveToken(context));
        appInfo.setAppChannel(Utils.getChannel(context));
        m.setAppInfo(appInfo);

        pcInfo = new PointEntity.PcInfoBean();
        // Session id, course type and course id are always sent as empty strings from here.
        pcInfo.setSessionId("");
        m.setPcInfo(pcInfo);

        course = new PointEntity.CourseBean();
        course.setType("");
        course.setCourseId("");
        course.setUserId(AccountUtils.getUserId(context));
        course.setProvider("melsanor");
        // The timestamp is taken when the record is built, before the asynchronous request starts.
        course.setActionTime(getFormatActionTime());
        course.setActionType(isOnline ? "online":"replay");
        course.setOs("android");
        course.setBroadcastId(broadcastId);
        course.setAction(action);

        course.setLoadTimeCost(loadTimeCost);
        course.setLoadFailMsg(loadFailMsg);
        course.setPauseTime(pauseTime);

        m.setCourse(course);
        // Only the checked exceptions from encryption are caught here; network failures are
        // delivered to onError instead.
        try {
            // 上报数据的 json 字符串
            String strJson = new Gson().toJson(m);
            // 使用 AESEncryption.PORTAL_RAW_KEY 加密
            String strEncryption = AESEncryption.encrypt(strJson,AESEncryption.PORTAL_RAW_KEY);
            RequestBody body = RequestBody.create(MediaType.parse("json"), strEncryption);
            // The callbacks are empty, so the caller never learns whether the report reached the
            // server.
            pointApi.coursePoint(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PointResult>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(PointResult pointResult) {

                        }
                    });
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a network name to a code: "WIFI" gives "1", "4G" "2", "3G" "3", "2G" "4", and any other
     * value, "NONE" included, gives "-1". net_type must not be null, because a switch on a null
     * String throws NullPointerException.
     */
    private static String getNetType(String net_type) {
        switch (net_type) {
            case "WIFI":
                return "1";
            case "4G":
                return "2";
            case "3G":
                return "3";
            case "2G":
                return "4";
            default:
                return "-1";
        }
    }

    /**
     * Returns "2" only for the exact string "NONE"; any other value, null included, gives "1".
     */
    public static String getUserState(String net_Type){
        if(!"NONE".equals(net_Type)){
            return "1";
        }else{
            return "2";
        }
    }

    /**
     * Formats the current time as yyyy-MM-dd HH:mm:ss in the device's default time zone, since no
     * zone is set on the formatter. A new SimpleDateFormat is created on each call, so no
     * formatter state is shared between threads.
     */
    public static String getFormatActionTime(){
        Date date = new Date(System.currentTimeMillis()) ;
        Locale local = Locale.CHINA;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", local).format(date);
    }
}
