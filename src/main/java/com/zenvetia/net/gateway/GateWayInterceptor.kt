/*
 * OkHttp interceptor that signs requests flagged with a gateway header of "1" using HMAC-SHA256,
 * and passes all other requests through unchanged. For a flagged request, concatNewRequest reads
 * the body as UTF-8 text. getAuthHeader then builds an x-date header and, for a non-empty body, a
 * SHA-256 digest header. getAuthHeaderValue signs those headers with the app secret from
 * PushContext's gateway config. The resulting headers are added to a rebuilt request before it
 * proceeds down the chain.
 */
package com.zenvetia.net.gateway

import android.content.Context
import android.text.TextUtils
import com.zenvetia.push.PushContext
import java.io.IOException
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger
import kotlin.text.Charsets
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import org.apache.commons.codec.binary.Base64
import org.apache.commons.codec.digest.DigestUtils
import org.apache.commons.codec.digest.HmacAlgorithms
import org.apache.commons.codec.digest.HmacUtils

class GateWayInterceptor(context: Context) : Interceptor {
    val mContext: Context = context.applicationContext

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        // The marker header itself stays on the request.
        if (TextUtils.equals(request.header("gateway"), "1")) {
            request = concatNewRequest(request)
        }
        return chain.proceed(request)
    }

    fun concatNewRequest(originalRequest: Request): Request? {
        val builder = originalRequest.newBuilder()
        val requestBodyStr = requestBodyToString(builder.build())
        val headers = getAuthHeader(requestBodyStr)
        // addHeader appends, so a header of the same name already on the request is kept alongside
        // the new one.
        addHeaders(headers, builder)
        return builder.build()
    }

    private fun requestBodyToString(request: Request?): String? {
        if (request?.body() == null) {
            return "request or request.body() null"
        }
        // An IOException while writing the body is rethrown; any other exception is swallowed and
        // a fixed text is returned instead.
        try {
            val copy = request.newBuilder().build()
            val buffer = Buffer()
            copy.body()!!.writeTo(buffer)
            return buffer.readUtf8()
        } catch (e: IOException) {
            throw e
        } catch (e: Exception) {
            return "requestBodyToString throws Exception"
        }

    }

    private fun addHeaders(headerMap: Map<String, String>, requestBuilder: Request.Builder) {
        if (!headerMap.isEmpty()) {
            for ((key, value) in headerMap) {
                requestBuilder.addHeader(key, value)
            }
        }
    }

    private val SPACE = " "
    private val NEW_LINE = "\n"

    /**
     * 签名使用的HTTP头部名称日期
     */
    private val DATE_HEADER_NAME = "x-date"

    /**
     * 签名验证用的HTTP头部名称
     */
    private val AUTH_HEADER_NAME = "proxy-authorization"

    /**
     * body摘要验证用的头部名称
     */
    private val BODY_DIGEST_HEADER_NAME = "digest"


    private val COLON = ":"

    /**
     * 签名验证消息头格式化
     */
    private val AUTH_HEADER_VALUE_FMT = "hmac username=\"%s\", algorithm=\"hmac-sha256\", headers=\"%s\", signature=\"%s\""

    fun getAuthHeader(bodyStr: String?): Map<String, String> {
        val headMap = HashMap<String, String>(2)
        // The same date string goes into both the sent header and the signed text, so the two
        // always agree.
        val dateStr = DateUtil.getGmtTimeStr(Date())
        val needSignHeaderMap = HashMap<String, String>(2)
        needSignHeaderMap.put(DATE_HEADER_NAME, dateStr)
        headMap.put(DATE_HEADER_NAME, dateStr)
        // 如果有POST数据，则计算摘要
        if (bodyStr != null && bodyStr != "") {
            val bodyDigest = getBodyDigest(bodyStr)
            needSignHeaderMap.put(BODY_DIGEST_HEADER_NAME, bodyDigest)
            headMap.put(BODY_DIGEST_HEADER_NAME, bodyDigest)
        }
        val authHeaderValue = getAuthHeaderValue(needSignHeaderMap)
        headMap.put(AUTH_HEADER_NAME, authHeaderValue)
        return headMap
    }

    /**
     * 计算body内容的SHA-256摘要
     */
    private fun getBodyDigest(bodyStr: String): String {
        val messageDigest = DigestUtils("SHA-256")
        // DigestUtils hashes the UTF-8 bytes of the string. The result reads "SHA-256=" followed
        // by the Base64 form of the 32-byte hash.
        val digest = messageDigest.digest(bodyStr)
        return "SHA-256=" + encodeBase64(digest)
    }


    /**
     * 根据需要签名的消息头生成签名并返回渲染后的authHeader。
     * 调用本方法前需确保body摘要，头部等已添加完成
     *
     * @param needSignHeaderMap 需要加入签名计算的消息头
     * @return 计算完签名的header值
     */
    private fun getAuthHeaderValue(needSignHeaderMap: Map<String, String>?): String {
        if (needSignHeaderMap == null || needSignHeaderMap.isEmpty()) {
            throw IllegalArgumentException("签名header不能为空！")
        }
        val headNameBuffer = StringBuilder()
        val headValueBuffer = StringBuilder()
        var count = AtomicInteger(1)
        // Both buffers are filled in one pass, so the order of names in headers matches the order
        // of lines in the signed text, whatever order the HashMap yields. For entries A and B:
        // count 1 < 2 adds a newline after "A: a", and count 2 < 2 does not. This gives "A: a\nB:
        // b" and the names "A B " before trimming.
        for ((key, value) in needSignHeaderMap) {
            headNameBuffer.append(key)
            headNameBuffer.append(COLON).append(SPACE).append(value)
            if (count.get() < needSignHeaderMap.size) {
                headNameBuffer.append(NEW_LINE)
            }
            count.getAndIncrement()
            headValueBuffer.append(key).append(SPACE)
        }

        // 根据头部以及消息体生成签名
        val pushContext = PushContext.getInstance(mContext)
        val gatewayConfig = pushContext.gatewayConfig

        val appKey = gatewayConfig.appKey

        // appSecret is the HMAC-SHA256 key over the joined header lines, and appKey fills the
        // username field. Trimming the names drops the trailing space left after the last one.
        val appSecret = gatewayConfig.appSecret

        // 生成签名sign值
        val signb = HmacUtils(HmacAlgorithms.HMAC_SHA_256, appSecret)
                .hmac(headNameBuffer.toString())
        // 对签名进行base64
        val base64Signb = encodeBase64(signb)
        // 渲染结果
        return String.format(AUTH_HEADER_VALUE_FMT, appKey, headValueBuffer.toString().trim(), base64Signb)
    }

    /**
     * Base64编码
     *
     * @param bytes 需要Base64的字节串
     * @return 原始字节串对应的Base64
     */
    private fun encodeBase64(bytes: ByteArray): String {
        return String(Base64.encodeBase64(bytes), Charsets.UTF_8)
    }
}
