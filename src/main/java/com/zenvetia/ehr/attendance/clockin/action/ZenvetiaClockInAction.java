/*
 * Sends one clock-in request synchronously and turns the reply into a ClockInResult.
 * requestClockIn gathers the device id, Wi-Fi names, network location, network type, mock-location
 * details and virtual-environment details, then posts them. It passes the reply body through
 * convert(String) into a ClockInApiResult, and then through parse into the result;
 * convert(RsDespEntity) turns the optional tip into a TipsEntity. Local failures (a missing device
 * id, an I/O failure, an unparsable reply) become an unsuccessful result from createFailureResult
 * instead of an exception.
 */
package com.zenvetia.ehr.attendance.clockin.action;

import android.location.Location;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvetia.core.aop.VirtualAppChecker;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.LocationUtils;
import com.zenvetia.core.util.NetUtil;
import com.zenvetia.core.util.StringUtils;
import com.zenvetia.core.util.Utils;
import com.zenvetia.ehr.attandance.ClockInAction;
import com.zenvetia.ehr.attandance.ClockInResult;
import com.zenvetia.ehr.attandance.LocationRecord;
import com.zenvetia.ehr.attandance.TipsEntity;
import com.zenvetia.ehr.attendance.FailureType;
import com.zenvetia.ehr.attendance.RsDespEntity;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ZenvetiaClockInAction implements ClockInAction {

    private static final String TAG = "ZenvetiaClockInAction";

    /**
     * Runs the network call on the calling thread through execute(), and returns only after the
     * reply is read or the request fails.
     */
    @NonNull
    @Override
    public ClockInResult requestClockIn(String clockInType, double longitude, double latitude, long locationTimeInterval, LocationRecord locationRecord) {
        String androidId = Settings.Secure.getString(BaseApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Without an ANDROID_ID no request is sent.
        if (TextUtils.isEmpty(androidId)) {
            return createFailureResult(FailureType.OTHER_ERROR, "打卡异常", "无法获取设备标识");
        }
        String ssidWithBSSID = NetUtil.getSsid(BaseApplication.getContext());
        String ssid = "";
        String bssid = "";

        // The getSsid value is read as "ssid,bssid" and split at the first comma, so "Lab,02:00"
        // gives ssid "Lab" and bssid "02:00". With no comma, or an empty value, both stay empty
        // strings.
        if (!TextUtils.isEmpty(ssidWithBSSID) && ssidWithBSSID.contains(",")) {
            int sepIndex = ssidWithBSSID.indexOf(",");
            ssid = ssidWithBSSID.substring(0, sepIndex);
            bssid = ssidWithBSSID.substring(sepIndex + 1);
        }

        Location networkLocation = LocationUtils.getNetWorkLocation(BaseApplication.getContext());
        String netType = com.zenvetia.ehr.attendance.NetUtil.getCurrentNetType(BaseApplication.getContext());

        L.d(TAG,"是否双开"+VirtualAppChecker.isInVirtualEnv+"  "+VirtualAppChecker.virtualReason);

        try {
            Response response = ZenvetiaOkHttp.post()
                    .url(NetEnv.getEhrDomain() + "attendance/addEmployeeAttendanceData.do")
                    .putParams("deviceId", androidId)
                    .putParams("deviceType", "Android")
                    .putParams("version", Utils.getAppVersionName(BaseApplication.getContext()))
                    .putParams("account", AccountUtils.getPhoneNum(BaseApplication.getContext()))
                    .putParams("accountType", String.valueOf(1))
                    .putParams("latitude", String.valueOf(longitude))
                    .putParams("longitude", String.valueOf(latitude))
                    .putParams("internetStatus", netType)
                    .putParams("locationTimeInterval", String.valueOf(locationTimeInterval))
                    .putParams("isMock", locationRecord.isMock())
                    .putParams("mockReason", locationRecord.getMockReason())
                    .putParams("appAttendType", clockInType)
                    .putParams("localIp", NetUtil.getIPAddress(BaseApplication.getContext()))
                    .putParams("localMac", NetUtil.getMac(BaseApplication.getContext()))
                    .putParams("ssid", ssid)
                    .putParams("bssid", bssid)
                    .putParams("networkLocation", networkLocation == null ? "" : "latitude:" + networkLocation.getLatitude() + ",longitude:" + networkLocation.getLongitude())
                    .putParams("isInVirtualEnv", VirtualAppChecker.isInVirtualEnv)
                    .putParams("virtualReason", VirtualAppChecker.isInVirtualEnv ? VirtualAppChecker.virtualReason : "")
                    .putParams("virtualenvInfo", VirtualAppChecker.isInVirtualEnv ? VirtualAppChecker.virtualReasonDetail : "")
                    .build()
                    .connTimeOut(10000)
                    .execute();

            // A missing body is treated as a transport failure, so it reaches the IOException
            // branch and is reported as NO_CLOCKIN_RESPONSE.
            if (response.body() == null) {
                throw new IOException();
            }

            // The body can be read only once, so the text is kept here for both logging and
            // parsing.
            String clockInResultJson = response.body().string();
            if (response.request() != null) {
                L.d(TAG, response.request().toString());
            }
            L.d(TAG, "response: " + clockInResultJson);
            return parse(convert(clockInResultJson), clockInType);

        } catch (IOException e) {
            return createFailureResult(FailureType.NO_CLOCKIN_RESPONSE, "获取打卡结果异常", "请退出重进，查看打卡结果");
        } catch (Exception e) {
            // This branch catches a JSONException from convert, an unknown actionKey rejected by
            // FailureType.valueOf, and any other runtime failure, and reports them as OTHER_ERROR.
            return createFailureResult(FailureType.OTHER_ERROR, "打卡异常", "请退出重试");
        }
    }

    /**
     * A missing rs reads as 0, which parse reports as a server error. A reply without a
     * resultMessage object throws here even when rs is not 1, so it never reaches parse.
     */
    private static ClockInApiResult convert(String result) throws JSONException {
        ClockInApiResult recordResultMessage = new ClockInApiResult();
        JSONObject object = new JSONObject(result);

        recordResultMessage.setRs(object.optInt("rs"));
        String time;
        JSONObject resultMessage = object.optJSONObject("resultMessage");
        if (resultMessage != null) {
            time = resultMessage.optString("time");
        } else {
            throw new JSONException("打卡成功，解析时间时出错了");
        }
        ClockInApiResult.ResultMessageBean resultMessageBean = new ClockInApiResult.ResultMessageBean();
        resultMessageBean.setTime(time);
        recordResultMessage.setResultMessage(resultMessageBean);

        // rsdesp holds JSON text that Gson parses. The tip is kept only when actionKey, title and
        // message are all present; otherwise the result carries no tip. An absent key gives an
        // empty string, which the length check skips.
        String rsDepString = object.optString("rsdesp");
        if (rsDepString != null && rsDepString.length() > 0) {
            RsDespEntity rsDespEntity = new Gson().fromJson(rsDepString, RsDespEntity.class);
            if (rsDespEntity != null && rsDespEntity.getActionKey() != null && rsDespEntity.getTitle() != null && rsDespEntity.getMessage() != null) {
                recordResultMessage.setRsDespEntity(rsDespEntity);
            }
        }

        return recordResultMessage;
    }

    /**
     * A null input gives null. actionKey must name a FailureType constant; any other name makes
     * valueOf throw IllegalArgumentException.
     */
    private static TipsEntity convert(RsDespEntity rsDepString) {
        if (rsDepString == null) return null;
        TipsEntity tipsEntity = new TipsEntity();
        tipsEntity.setMessage(rsDepString.getMessage());
        tipsEntity.setTitle(rsDepString.getTitle());
        tipsEntity.setFailureType(FailureType.valueOf(rsDepString.getActionKey()));
        return tipsEntity;
    }

    /**
     * The tip is converted before the switch, so an invalid actionKey fails the whole parse
     * whatever the rs value is.
     */
    private static ClockInResult parse(ClockInApiResult data, String clockInType) {
        ClockInResult result = null;
        TipsEntity tipsEntity = convert(data.getRsDespEntity());
        switch (data.getRs()) {
            case 0:
                result = createFailureResult(FailureType.SERVER_ERROR, "打卡失败", "服务器开小差了，辛苦您再试一次");
                break;

            case 1:  //无异常
                // resultMessage is never null here, because convert throws when it is absent.
                String time = data.getResultMessage().getTime();
                if (StringUtils.isEmpty(time)) {
                    result = createFailureResult(FailureType.NO_TIME_RESPONSE, "打卡异常", "解析时间出错，请退出重进，查看打卡结果");
                } else {
                    result = new ClockInResult();
                    result.setSucceed(true);
                    result.setTime(time);
                    result.setTipsEntity(tipsEntity);
                }
                break;

            case 2:  //有异常
                // An rs of 2 needs a tip to explain the refusal; without one, a generic parse
                // failure is reported instead.
                if (tipsEntity == null) {
                    result = createFailureResult(FailureType.OTHER_ERROR, "打卡失败", "打卡失败,rs = 2解析异常");
                } else {
                    result = new ClockInResult();
                    result.setSucceed(false);
                    result.setTipsEntity(tipsEntity);
                }
                break;

            case 3:  //此设备功能被封停
                result = createFailureResult(FailureType.APP_SPAN, "打卡失败", "设备异常，被禁止打卡");
                break;

        }

        // clockInType is set only on results built here; failures that requestClockIn returns
        // directly leave it unset.
        if (result != null) {
            result.setClockInType(clockInType);
        }

        return result;
    }

    /**
     * Builds an unsuccessful result whose tip carries the given type, title and message; no time
     * and no clock-in type are set.
     */
    private static ClockInResult createFailureResult(FailureType failureType, String title, String message) {
        ClockInResult result = new ClockInResult();
        result.setSucceed(false);

        TipsEntity entity = new TipsEntity();
        entity.setFailureType(failureType);
        entity.setTitle(title);
        entity.setMessage(message);

        result.setTipsEntity(entity);
        return result;
    }
}
