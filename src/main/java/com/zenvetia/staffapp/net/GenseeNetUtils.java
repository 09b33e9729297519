/*
 * Sends problem reports to the problemBack action, with or without a list of file names. Both
 * methods build a form POST with defaults and fill in the user, business and category fields. They
 * also add device, Android version and app version values, read at call time, and then fire the
 * request. The anonymous callbacks do nothing with an error or a reply, so the caller gets no
 * result back.
 */
package com.zenvetia.staffapp.net;

import android.content.Context;
import android.os.Build;

import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.util.Utils;

import java.io.File;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络请求的工具类
 */

public class GenseeNetUtils
{

    public static String defaultLabel = "路人甲";




    /**
     * 提交问题反馈，附带文件名列表
     * */
    public static void submitProblemBackWithFileList(Context context, int userId, int businessType, int businessId,
                                                     String describe, String problemCategory, String fileName,
                                                     String fileUrl, JSONArray fileNames, File[] file, int isAutoUpload)
    {
        // Builds the same request as submitProblemBack plus the fileNames array. The devices field
        // joins manufacturer and model with a space: a manufacturer of Acme and a model of X1 give
        // Acme X1. The osVersion field on API level 33 reads android-33.
        ZenvetiaOkHttp.newPostFormBuilder().withDefaults().url("mobile_uc/problem_back/problemBack.action")
                .addParam("userId", userId)
                .addParam("businessType", businessType)
                .addParam("businessId", businessId)
                .addParam("describe", (Object) describe)
                .addParam("problemCategory", (Object) problemCategory)
                .addParam("devices", (Object) (Build.MANUFACTURER + ' ' + Build.MODEL))
                .addParam("osVersion", (Object) ("android-" + Build.VERSION.SDK_INT))
                .addParam("appVersion", (Object) Utils.getAppVersion(context))
                .addParam("fileName", (Object) fileName)
                .addParam("fileUrl", (Object) fileUrl)
                .addParam("fileNames", fileNames)
                .addParam("isAutoUpload", isAutoUpload)
                .build().execute(new JSONObjectCallback()
        {
            // An error ends the request with no further action, because this body is empty.
            @Override
            public void onError(Call call, Exception e, int id)
            {

            }

            @Override
            public void onResponse(JSONObject response, int id)
            {
                // Forwards to handleResponse, which is empty, so the reply arrives but nothing
                // reads it.
                handleResponse(response, id);
            }

            public void handleResponse(JSONObject response, int id)
            {

            }
        });
    }

    /**
     * 提交问题反馈
     * */
    public static void submitProblemBack(Context context, int userId, int businessType, int businessId,
                                                     String describe, String problemCategory, String fileName,
                                                     String fileUrl, int isAutoUpload)
    {
        // Builds the same form as the method above except for fileNames, and posts to the same
        // action.
        ZenvetiaOkHttp.newPostFormBuilder().withDefaults().url("mobile_uc/problem_back/problemBack.action")
                .addParam("userId", userId)
                .addParam("businessType", businessType)
                .addParam("businessId", businessId)
                .addParam("describe", (Object) describe)
                .addParam("problemCategory", (Object) problemCategory)
                .addParam("devices", (Object) (Build.MANUFACTURER + ' ' + Build.MODEL))
                .addParam("osVersion", (Object) ("android-" + Build.VERSION.SDK_INT))
                .addParam("appVersion", (Object) Utils.getAppVersion(context))
                .addParam("fileName", (Object) fileName)
                .addParam("fileUrl", (Object) fileUrl)
                .addParam("isAutoUpload", isAutoUpload)
                .build().execute(new JSONObjectCallback()
        {
            @Override
            public void onError(Call call, Exception e, int id)
            {

            }

            @Override
            public void onResponse(JSONObject response, int id)
            {
                handleResponse(response, id);
            }

            public void handleResponse(JSONObject response, int id)
            {

            }
        });
    }


}
