/*
 * Runs a gateway request on an OkHttpClient chosen per call: the one given to setOkHttpClient, or
 * else the shared OkHttpUtils client. The timeout setters only record values. buildCall applies
 * them by deriving a new client, then creates the Call and keeps it for getCall, cancel and
 * execute.
 */
package com.zenvetia.net.gateway

import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.Callback
import com.zhy.http.okhttp.request.OkHttpRequest
import com.zhy.http.okhttp.request.RequestCall
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

class GatewayRequestCall : RequestCall {
    private var mCall: Call? = null
    /**
     * Zero means unset; values are in milliseconds.
     */
    private var readTimeOut: Long = 0
    private var writeTimeOut: Long = 0
    private var connTimeOut: Long = 0
    private var mOkHttpClient: OkHttpClient? = null

    constructor(request: OkHttpRequest) : super(request){}

    override fun readTimeOut(readTimeOut: Long): RequestCall {
        this.readTimeOut = readTimeOut
        return this
    }

    override fun writeTimeOut(writeTimeOut: Long): RequestCall {
        this.writeTimeOut = writeTimeOut
        return this
    }

    override fun connTimeOut(connTimeOut: Long): RequestCall {
        this.connTimeOut = connTimeOut
        return this
    }

    override fun buildCall(callback: Callback<*>?): Call? {
        val request = okHttpRequest.generateRequest(callback)

        if (mOkHttpClient == null) {
            mOkHttpClient = OkHttpUtils.getInstance().okHttpClient
            checkNotNull(mOkHttpClient) { "No OkHttpClient can be used" }
        }

        // If any timeout is set, the unset ones default to 10 seconds. For example,
        // readTimeOut(30_000) alone gives read 30 s, write 10 s and connect 10 s. With none set,
        // the client is used unchanged.
        if (readTimeOut > 0 || writeTimeOut > 0 || connTimeOut > 0) {
            readTimeOut = if (readTimeOut > 0) readTimeOut else 10_000
            writeTimeOut = if (writeTimeOut > 0) writeTimeOut else 10_000
            connTimeOut = if (connTimeOut > 0) connTimeOut else 10_000

            val readTimeOut = readTimeOut
            val writeTimeOut = writeTimeOut
            val connTimeOut = connTimeOut

            val clone = mOkHttpClient!!.newBuilder()
                    .readTimeout(readTimeOut, TimeUnit.MILLISECONDS)
                    .writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS)
                    .connectTimeout(connTimeOut, TimeUnit.MILLISECONDS)
                    .build()

            // The derived client replaces the stored one, so a later buildCall derives from it.
            mOkHttpClient = clone
        }

        mCall = mOkHttpClient!!.newCall(request)
        return mCall
    }

    fun setOkHttpClient(client: OkHttpClient) {
        mOkHttpClient = client
    }


    override fun getCall(): Call? {
        return mCall
    }

    /**
     * Does nothing until buildCall has created the Call.
     */
    override fun cancel() {
        if (mCall != null)
            mCall!!.cancel()
    }

    @Throws(IOException::class)
    override fun execute(): Response {
        // Builds with no callback, then runs the call synchronously on the calling thread.
        buildCall(null)
        return mCall!!.execute()
    }
}
