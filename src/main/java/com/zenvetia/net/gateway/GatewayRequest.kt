/*
 * Turns the collected params and files into an OkHttp body whose format is chosen by requestType,
 * and wraps itself in a GatewayRequestCall when built. CommonType gives a URL-encoded form,
 * MultipartFormType a form with params and then files, and TextBodyType a JSON object of the
 * params. Only the multipart form carries files.
 */
package com.zenvetia.net.gateway

import com.zhy.http.okhttp.builder.PostFormBuilder
import com.zhy.http.okhttp.request.PostFormRequest
import com.zhy.http.okhttp.request.RequestCall
import okhttp3.FormBody
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONObject

class GatewayRequest : PostFormRequest {
    private val APPLICATION_JSON_UTF8 = "application/json;charset=UTF-8"

    var requestType: RequestType = RequestType.CommonType

    /**
     * Keeps its own reference to the file list so getMultipartRequestBody can read it.
     */
    private var fileList: List<PostFormBuilder.FileInput>? = null

    constructor(url: String?, tag: Any?, params: Map<String, String>?, headers: Map<String, String>?, files: List<PostFormBuilder.FileInput>?, id: Int)
            : super(url, tag, params, headers, files, id) {
        fileList = files
    }


    enum class RequestType {
        CommonType, MultipartFormType, TextBodyType
    }

    /**
     * Returns the call subclass that accepts a per-request OkHttpClient and timeouts.
     */
    override fun build(): RequestCall {
        return GatewayRequestCall(this)
    }

    override fun buildRequestBody(): RequestBody {
        return when (requestType) {
            RequestType.CommonType -> {
                getFormRequestBody(params)
            }
            RequestType.MultipartFormType -> {
                getMultipartRequestBody(params)
            }
            RequestType.TextBodyType -> {
                getRequestBody(param2Json(params))
            }
        }
    }

    /**
     * Every value is stored as a JSON string, so {age=3} becomes {"age":"3"}. Text that already
     * holds JSON, such as buildData's data field, is escaped inside a string rather than nested.
     */
    private fun param2Json(params: Map<String, String>?): String {

        val obj = JSONObject()
        if (params != null && params.isNotEmpty()) {
            for (key in params.keys) {
                obj.put(key, params[key])
            }
        }
        return obj.toString()
    }

    private fun getFormRequestBody(paramList: Map<String, String>?):
            RequestBody {
        val builder = FormBody.Builder()
        if (paramList != null && paramList.isNotEmpty()) {
            for (key in paramList.keys) {
                // Null values are skipped rather than sent as empty fields.
                if (paramList[key] != null)
                    builder.add(key, paramList[key])
            }
        }
        return builder.build()
    }

    private fun getRequestBody(bodyText: String?): RequestBody {
        val text = if (bodyText == null) "" else bodyText
        return RequestBody.create(
                MediaType.parse(APPLICATION_JSON_UTF8), text)
    }

    private fun getMultipartRequestBody(paramList: Map<String, String>?): RequestBody {
        val builder = MultipartBody.Builder()
        builder.setType(MultipartBody.FORM)
        if (paramList != null && paramList.isNotEmpty()) {
            for (key in paramList.keys) {
                if (paramList[key] != null)
                    builder.addFormDataPart(key, paramList[key])
            }
        }
        // Each file's MIME type is guessed from its filename, and file parts follow all text
        // parts.
        fileList?.forEach { fileInput ->
            builder.addFormDataPart(fileInput.key, fileInput.filename,
                    RequestBody.create(MediaType.parse(guessMimeType(fileInput.filename)), fileInput.file))
        }

        return builder.build()
    }

}
