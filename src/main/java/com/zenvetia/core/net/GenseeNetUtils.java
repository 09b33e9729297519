/*
 * Sends user feedback to the problemBack endpoint as unsafe form POSTs. Both methods fill the
 * device, OS and app version fields themselves, from Build and from the given context. Both
 * methods use empty callbacks, so neither the reply nor any error reaches the caller. The two
 * methods differ only in what goes into the file-related fields.
 */
package com.zenvetia.core.net;

import android.content.Context;
import android.os.Build;

import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.util.Utils;

import java.io.File;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenseeNetUtils {


  /**
   * Public and static, so any code can read or replace this default name.
   */
  public static String nickName = "路人甲";

  public static void setFeedBack(Context context, int user_id, int businessType, int businessId, String describe,
                                 String problemCategory, String devices, String osVersion, JSONArray fileName, File[] fileUrl, int isautoupload) {
    // The devices and osVersion arguments are not sent under their own keys. Those keys come from
    // Build, and the two arguments are sent as fileName and fileUrl. The fileName array is sent as
    // fileNames.
    ZenvetiaOkHttp.post()
            .unsafe()
            .url("mobile_uc/problem_back/problemBack.action")
            .putParams("userId", user_id)
            .putParams("businessType", businessType)
            .putParams("businessId", businessId)
            .putParams("describe", describe)
            .putParams("problemCategory", problemCategory)
            .putParams("devices", Build.MANUFACTURER + " " + Build.MODEL)
            .putParams("osVersion", "android-" + Build.VERSION.SDK_INT)
            .putParams("appVersion", Utils.getAppVersionName(context))
            .putParams("fileName", devices)
            .putParams("fileUrl", osVersion)
            .putParams("fileNames", fileName)
            .putParams("isAutoUpload", isautoupload)
            .build().execute(new JSONObjectCallback() {
      // The empty body drops the parsed reply.
      @Override
      public void onResponse(JSONObject response, int id) {

      }

      // Any failure is ignored here, so callers cannot tell whether the feedback was accepted.
      @Override
      public void onError(Call call, Exception e, int id) {

      }
    });
  }

  /**
   * Courseware variant: coursewareId is sent as fileName and emailPrefix as fileUrl. No fileNames
   * field is sent.
   */
  public static void setCoursewareFeedBack(Context context, int user_id, int businessType, int businessId, String describe,
                          String problemCategory, String coursewareId, String emailPrefix, int isautoupload) {
    ZenvetiaOkHttp.post()
            .unsafe()
            .url("mobile_uc/problem_back/problemBack.action")
            .putParams("userId", user_id)
            .putParams("businessType", businessType)
            .putParams("businessId", businessId)
            .putParams("describe", describe)
            .putParams("problemCategory", problemCategory)
            .putParams("devices", Build.MANUFACTURER + " " + Build.MODEL)
            .putParams("osVersion", "android-" + Build.VERSION.SDK_INT)
            .putParams("appVersion", Utils.getAppVersionName(context))
            .putParams("fileName", coursewareId)
            .putParams("fileUrl", emailPrefix)
            .putParams("isAutoUpload", isautoupload)
            .build().execute(new JSONObjectCallback() {
      @Override
      public void onResponse(JSONObject response, int id) {

      }

      @Override
      public void onError(Call call, Exception e, int id) {

      }
    });
  }
}
