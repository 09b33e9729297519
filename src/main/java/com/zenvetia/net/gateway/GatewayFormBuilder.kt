/*
 * Builds gateway POST calls. The typed put methods collect string values in paramsMap, and build
 * or buildData copies them into the inherited params, adds the gateway header and passes
 * everything to GatewayRequest, whose body format follows type. build sends each entry as its own
 * field, while buildData folds all entries into one data field holding JSON text. The returned
 * GatewayRequestCall is given mClient, so all setup calls must come before build.
 */
package com.zenvetia.net.gateway

import android.text.TextUtils
import android.util.Log
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.zhy.http.okhttp.builder.PostFormBuilder
import com.zhy.http.okhttp.request.RequestCall
import okhttp3.OkHttpClient
import org.json.JSONException
import org.json.JSONObject
import java.io.File

class GatewayFormBuilder : PostFormBuilder {
    /**
     * Values wait here until build time. A repeated key keeps only its last value, and every typed
     * putter stores toString output, so putInt("n", 3) and putParams("n", "3") send the same text.
     */
    private val paramsMap = HashMap<String, String>()
    private var jsonObject: JSONObject? = null

    /**
     * Defaults to multipart, unlike GatewayRequest's own CommonType default; type() changes it.
     */
    private var type: GatewayRequest.RequestType = GatewayRequest.RequestType.MultipartFormType
    // post file
    private val files = ArrayList<PostFormBuilder.FileInput>()
    /**
     * build and buildData read this field, so the builder must come from the constructor that
     * takes a client, since reading an unset lateinit throws.
     */
    private lateinit var mClient: OkHttpClient

    constructor() {}

    constructor(httpClient: OkHttpClient) : this() {
        mClient = httpClient
    }

    override fun url(url: String): GatewayFormBuilder {
        super.url(url)
        return this
    }

    fun url(url: String, path: String): GatewayFormBuilder {
        super.url(url + path)
        return this
    }

    override fun addHeader(key: String, value: String): GatewayFormBuilder {
        super.addHeader(key, value)
        return this
    }

    fun putInt(key: String, value: Int): GatewayFormBuilder {
        paramsMap[key] = value.toString()
        return this
    }

    fun putParams(key: String, value: Int): GatewayFormBuilder {
        paramsMap[key] = value.toString()
        return this
    }

    fun putFloat(key: String, value: Float): GatewayFormBuilder {
        paramsMap[key] = value.toString()
        return this
    }

    fun putParams(key: String, value: Float): GatewayFormBuilder {
        paramsMap[key] = value.toString()
        return this
    }

    fun putParams(key: String, value: Long): GatewayFormBuilder {
        paramsMap[key] = value.toString()
        return this
    }

    fun putBoolean(key: String, value: Boolean): GatewayFormBuilder {
        paramsMap[key] = value.toString()
        return this
    }

    fun putParams(key: String, value: Boolean): GatewayFormBuilder {
        paramsMap[key] = value.toString()
        return this
    }

    fun putParams(key: String, value: Any): GatewayFormBuilder {
        paramsMap[key] = value.toString()
        return this
    }

    /**
     * Gson serializes the object and its top-level fields are merged in, overwriting keys already
     * put; a null map adds nothing.
     */
    fun putJavaBean(value: Any): GatewayFormBuilder {
        val map = javaObjToMap(value)
        if (null != map) {
            paramsMap.putAll(map)
        }
        return this
    }

    fun putParams(params: Map<String, String>): GatewayFormBuilder {
        for ((key, value) in params) {
            paramsMap[key] = value
        }
        return this
    }

    fun addChannelAppId(): GatewayFormBuilder {
        putParams("channelAppId", "YOUR_CHANNEL_APP_ID")
        return this
    }

    private fun getJson(): JSONObject {
        if (jsonObject == null) {
            jsonObject = JSONObject()
        }
        return jsonObject!!
    }

    /**
     * Each map key becomes the filename of one part, and all parts share the given form key. The
     * return type is the parent type, so GatewayFormBuilder-only calls can't follow in the same
     * chain.
     */
    override fun files(key: String, files: Map<String, File>): PostFormBuilder {
        for (filename in files.keys) {
            this.files.add(PostFormBuilder.FileInput(key, filename, files[filename]))
        }
        return this
    }

    override fun addFile(name: String, filename: String, file: File): PostFormBuilder {
        this.files.add(PostFormBuilder.FileInput(name, filename, file))
        return this
    }

    override fun build(): RequestCall {
        // Headers and params must be in place before the GatewayRequest constructor below reads
        // them.
        addHeader("gateway", "1")
        if (paramsMap.isNotEmpty()) {
            for (key in paramsMap.keys) {
                super.addParams(key, paramsMap[key])
            }
        }
        val request = GatewayRequest(url, tag, params, headers, files, id)
        request.requestType = type
        val call = request.build()
        if (call is GatewayRequestCall) {
            call.setOkHttpClient(mClient)
        }
        return call

    }

    @Throws(JSONException::class)
    fun buildData(): RequestCall {

        // With params {a=1, b=x} this sends the single field data={"a":"1","b":"x"}, with values
        // kept as strings. With no params, no data field is added.
        if (paramsMap.isNotEmpty()) {
            val json = JSONObject()
            for (key in paramsMap.keys) {
                json.put(key, paramsMap[key])
            }
            super.addParams("data", json.toString())
        }
        addHeader("gateway", "1")
        val request = GatewayRequest(url, tag, params, headers, files, id)
        request.requestType = type
        val call = request.build()
        if (call is GatewayRequestCall) {
            call.setOkHttpClient(mClient)
        }
        return call
    }


    /**
     * 添加非安全性模式标识。
     */
    fun unsafe(): GatewayFormBuilder {
        super.addHeader("Unsafe", "True")
        return this
    }

    fun type(type: GatewayRequest.RequestType): GatewayFormBuilder {
        this.type = type
        return this
    }

    /**
     * Returns null only for a null object or empty Gson output. On a parse error the error is
     * logged and the entries read before it are returned.
     */
    private fun javaObjToMap(`object`: Any?): Map<String, String>? {
        if (`object` == null) {
            return null
        }
        val gson = GsonBuilder().enableComplexMapKeySerialization().create()
        val jsonStr = gson.toJson(`object`)
        if (TextUtils.isEmpty(jsonStr)) {
            return null
        }
        val params = HashMap<String, String>()
        try {
            val jsonFiled = JsonParser().parse(jsonStr)
            for (entry in jsonFiled.asJsonObject.entrySet()) {
                // Nested objects, and arrays without exactly one element, are kept as JSON text.
                // Other values go through asString. Gson's default omits null fields, so they
                // produce no entry.
                if (entry.value is JsonObject || (entry.value.isJsonArray && entry.value.asJsonArray.size() != 1)) {
                    params[entry.key] = entry.value.toString()
                } else {
                    // A one-element array also lands here, so [5] is sent as 5.
                    params[entry.key] = entry.value.asString
                }
            }
        } catch (e: JsonSyntaxException) {
            Log.d("GatewayFormBuilder", "jsonToList: JsonSyntaxException error")
        } catch (jsonParseException: JsonParseException) {
            Log.d("GatewayFormBuilder", "jsonToList: JsonParseException error")
        }

        return params
    }
}
