/*
 * Builds gateway calls whose body defaults to a JSON object of the params. putParams writes
 * straight into the inherited params, and build adds the gateway header and passes the params and
 * collected files to GatewayRequest.
 */
package com.zenvetia.net.gateway

import com.zhy.http.okhttp.builder.PostFormBuilder
import com.zhy.http.okhttp.request.RequestCall
import java.io.File

class GatewayTextBuilder : PostFormBuilder() {
    /**
     * Public and mutable. The files gathered below reach the body only if this is set to
     * MultipartFormType.
     */
    var type: GatewayRequest.RequestType = GatewayRequest.RequestType.TextBodyType
    override fun url(url: String): GatewayTextBuilder {
        super.url(url)
        return this
    }

    fun url(url: String, path: String): GatewayTextBuilder {
        super.url(url + path)
        return this
    }

    override fun addHeader(key: String, value: String): GatewayTextBuilder {
        super.addHeader(key, value)
        return this
    }

    /**
     * Stores value.toString(), so numbers and booleans end up as JSON strings in the text body.
     */
    fun putParams(key: String, value: Any): GatewayTextBuilder {
        super.addParams(key, value.toString())
        return this
    }

    fun putParams(params: Map<String, String>): GatewayTextBuilder {
        for ((key, value) in params) {
            putParams(key, value)
        }
        return this
    }

    // post file
    private val files = ArrayList<PostFormBuilder.FileInput>()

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
        addHeader("gateway", "1")
        val request = GatewayRequest(url, tag, params, headers, files, id)
        request.requestType = type
        // No client is set on the returned call, so GatewayRequestCall falls back to the shared
        // OkHttpUtils client.
        return request.build()

    }

    fun unsafe(): GatewayTextBuilder {
        super.addHeader("Unsafe", "True")
        return this
    }
}
