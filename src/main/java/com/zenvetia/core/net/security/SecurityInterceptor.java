/*
 * Encrypts outgoing request bodies and decrypts the resultMessage of incoming JSON responses
 * inside an OkHttp interceptor. intercept first asks needEncrypt; when encryption applies,
 * aesEncryptRequest takes one line out of the multipart body, AES-encrypts it with
 * AESEncryption.PORTAL_RAW_KEY and signs the ciphertext with Md5Signature. It then rebuilds the
 * request as a multipart form of data, token and version, and aesDecryptResponse rewrites the
 * successful response body. Decryption or parse failures fall back to the untouched response, and
 * encryption or signing failures fall back to empty strings, so requests are still sent.
 */
package com.zenvetia.core.net.security;

import android.content.Context;
import android.text.TextUtils;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.Utils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * AES 加密 拦截器
 */
public class SecurityInterceptor implements Interceptor {

    private static final String TAG = SecurityInterceptor.class.getSimpleName();

    private Context mContext;

    private final static String DATA = "data";
    private final static String TOKEN = "token";
    private final static String VERSION = "version";
    private final static String RESULTMESSAGE = "resultMessage";

    public SecurityInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        Request originRequest = chain.request();

        // on 不需要加密的请求 直接 proceed
        if (!needEncrypt(originRequest)) {
            return chain.proceed(originRequest);
        }

        // on 加密 & 解密
        try {
            Request encryptRequest = aesEncryptRequest(originRequest);
            Response response = chain.proceed(encryptRequest);
            return aesDecryptResponse(response);
        } catch (IOException e) {
            throw e;
        } catch (RuntimeException e) {
            // Runtime failures during rewriting are rethrown as IOException, so callers only see
            // the exception type the chain declares.
            throw new IOException(e);
        }
    }

    /**
     * 判断当前 请求 是否需要加密 ？
     */
    private boolean needEncrypt(Request request) {
        // on 调试版本读取储存的加密状态
        if (AppInstance.isDebug()){
            // Only debug builds consult the stored setting; in release builds the header check
            // below alone decides.
            if (!AccountUtils.getEncryptStatus(mContext)){
                return false;
            }
        }

        // Any value of an "Unsafe" header, even an empty one, sends the request unencrypted.
        if (request.header("Unsafe") != null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * aes加密 request
     *
     * @param originRequest
     * @return 修改过请求参数的request
     */
    private Request aesEncryptRequest(Request originRequest) {

        // Requests without a body, such as GETs, pass through unchanged and get no data, token or
        // version parts.
        if (originRequest.body() == null) {
            return originRequest;
        }

        // 1.拼接需要加密的参数
        String contentToEncrypt = getContentToEncrypt(originRequest);

        // 2.aes加密拿到参数
        String dataEncrypted = encryptData(contentToEncrypt);

        // 3.md5签名拿到token
        String token = signatureData(dataEncrypted);

        // 4.生成新的request
        String version = getVersion(originRequest);
        Request newRequest = concatNewRequest(originRequest, dataEncrypted, token, version);

        return newRequest;
    }

    private String getVersion(Request originRequest) {
        String version = "";
        // Requests whose URL starts with the domain from NetEnv.getStudentComunityDomain send a
        // fixed version string; all others send the installed app's version name.
        if (originRequest.url().toString().startsWith(NetEnv.getStudentComunityDomain())) {
            // FIXME get version name for student_comunity
            version = "2.8.0";
        } else {
            version = Utils.getAppVersionName(mContext);
        }
        return version;
    }

    /**
     * aes解密
     *
     * @param originResponse
     * @return response 重新构造的response
     */
    private Response aesDecryptResponse(Response originResponse) {

        // Responses with a status outside 200–299 are returned as received.
        if (originResponse.isSuccessful()) {
            // 指定 mediaType
            String contentType = originResponse.header("Content-Type");
            if (TextUtils.isEmpty(contentType)) {
                contentType = "application/json";
            }

            // response --> json
            String json = responseBodyToString(originResponse);
            JSONObject jsonObject;
            try {
                // A body that is not a JSON object returns the original response; it can still be
                // read because responseBodyToString reads a copy of the buffered bytes.
                jsonObject = new JSONObject(json); // --> json
            } catch (JSONException e) {
                e.printStackTrace();
                return originResponse;
            }
            // Responses without resultMessage are still rebuilt below from the parsed object.
            if (jsonObject.has(RESULTMESSAGE)) {
                try { // 替换原数据
                    String rawData = jsonObject.getString(RESULTMESSAGE);
                    String destString;
                    try {
                        destString = AESEncryption.decrypt(rawData, AESEncryption.PORTAL_RAW_KEY);
                    } catch (Exception e) {
                        return originResponse;
                    }
                    // 这里可能是jsonobject，或者jsonarray，甚至可能是个字符串
                    Object oneObject;
                    try {
                        // The decrypted text is tokenized to find its JSON kind: {"a":1} becomes a
                        // nested object, [1,2] a nested array, and a number such as 42, a boolean
                        // or a non-JSON string is stored as a plain string.
                        oneObject = new JSONTokener(destString).nextValue();
                    } catch (JSONException e) {
                        oneObject = destString; // a plain string that is no JSON literal, e.g. a route path
                    }
                    if (oneObject instanceof JSONObject){
                        jsonObject.put(RESULTMESSAGE, new JSONObject(destString));
                    } else if (oneObject instanceof JSONArray){
                        jsonObject.put(RESULTMESSAGE, new JSONArray(destString));
                    } else {
                        jsonObject.put(RESULTMESSAGE, String.valueOf(destString));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return originResponse;
                }
            }

            // The JSON is serialized again into a new body, so subscribers receive resultMessage
            // already decrypted.
            String destBody = jsonObject.toString();
            Response.Builder builder = originResponse.newBuilder();
            builder.body(ResponseBody.create(MediaType.parse(contentType), destBody));
            return builder.build();
        } else {// on not success
            return originResponse;
        }
    }


    /**
     * (得到)拼接 需要加密的内容
     *
     * @param request 原始的POST请求
     * @return 拼接的字符串 不为空
     */
    private String getContentToEncrypt(Request request) {
        String result = "";
        RequestBody requestBody = request.body();
        MediaType type = request.body().contentType();

        if (requestBody == null) {
            return "";
        }

        String originBody = bodyToString(request); // on give me body.---------

        // Only multipart/form-data bodies contribute content; any other type yields an empty
        // string, which is then encrypted as is.
        if (type.toString().contains("multipart/form-data")) {
            String[] strings = originBody.split("\\r?\\n");
            // 第5行是 data 部分的内容
            if (strings.length > 4){
                result = strings[4];
            }
        }
        return result;
    }

    /**
     * AES 加密 params
     *
     * @param contentToEncrypt 拼接的字符串
     * @return AES 加密后的 字符串 或 ""
     */
    private String encryptData(String contentToEncrypt) {
        String dataEncrypted = "";
        try {
            dataEncrypted = AESEncryption.encrypt(contentToEncrypt, AESEncryption.PORTAL_RAW_KEY);
        } catch (Exception e) {
            L.d(TAG, "AES encryption exception: " + e.toString());
        }

        return dataEncrypted;
    }

    /**
     * md5签名拿到token
     *
     * @param dataEncrypted
     * @return token string
     */
    private String signatureData(String dataEncrypted) {
        String token = "";
        try {
            // The token is the MD5 hex of the ciphertext, not of the plain text, and it is empty
            // when signing fails.
            token = Md5Signature.genSignature(dataEncrypted);
        } catch (Exception e) {
            L.d(TAG, "Md5 signature exception: " + e.toString());
        }
        return token;
    }

    /**
     * 生成一个新的 Request
     *
     * @param originRequest
     * @param dataEncrypted
     * @return new request
     */
    private Request concatNewRequest(Request originRequest, String dataEncrypted, String token, String version) {
        // 1.准备好数据
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"data\""), RequestBody.create(null, dataEncrypted));
        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"token\""), RequestBody.create(null, token));
        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"version\""), RequestBody.create(null, version));
        MultipartBody infoPart = builder.build();

        // 2.重新构造data，token，version 并添加到新的request中
        Request multipartRequest = originRequest.newBuilder().post(infoPart).build();

        // The length is measured on the serialized body as a string. The boundary is read from
        // infoPart because the builder generated it, and the Content-Type header must name that
        // same boundary for the parts to be split.
        int bodyLength = bodyToString(multipartRequest).length();
        String boundary = infoPart.boundary();
        return multipartRequest
                .newBuilder()
                .removeHeader("Content-Type") // remove
                .removeHeader("Content-Length") // remove
                .addHeader("Content-Type", "multipart/form-data; boundary=" + boundary)
                .addHeader("Content-Length", bodyLength+"")
                .build();
    }


    /**
     * request body 转字符串
     */
    private static String bodyToString(final Request request) {
        try {
            // The body is written into an in-memory buffer and read back as UTF-8; if writing
            // fails, a fixed placeholder text is returned instead.
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * response body 转字符串
     */
    private String responseBodyToString(final Response response) {
        final ResponseBody body = response.body();
        BufferedSource source = body.source();
        try {
            // request(Long.MAX_VALUE) buffers the whole body, and reading from a clone leaves that
            // buffer intact so the same body can still be consumed later.
            source.request(Long.MAX_VALUE);
        } catch (IOException e) {
            return "did not work";
        }
        Buffer buffer = source.buffer();
        return buffer.clone().readString(Charset.forName("UTF-8"));
    }

}
