/*
 * Holds gateway credentials and the environment choice per instance, plus one process-wide
 * OkHttpClient shared through a static field. The client is built lazily under a class lock, with
 * fixed timeouts, no connection retry and the gateway network interceptor. Its build call goes
 * through OkHttp3Aspect's around advice, and GatewayConfig$AjcClosure1 carries the builder back to
 * build_aroundBody0.
 */
package com.zenvetia.net.gateway;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renbelia.android.okhttp3.OkHttp3Aspect;
import com.zenvetia.core.net.NetEnv;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.jetbrains.annotations.NotNull;

public class GatewayConfig {


    private static volatile OkHttpClient mClient;
    private final String appKey;
    private final String appSecret;
    private static final String GATEWAY_PROD = "https://api-prod.gateway.example";
    private static final String GATEWAY_TEST = "https://api-test.gateway.example";

    private final boolean isTest;

    // Join point of the woven OkHttpClient.Builder#build call
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        // The static part must exist before any client is built, because initOkHttpClient passes
        // it to Factory.makeJP.
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("GatewayConfig.java", GatewayConfig.class);
        ajc$tjp_0 = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "build", "okhttp3.OkHttpClient$Builder", "", "", "", "okhttp3.OkHttpClient"),
                125);
    }

    public GatewayConfig(@NonNull String appKey, @NonNull String appSecret) {
        this(appKey, appSecret, false);
    }

    public GatewayConfig(@NonNull String appKey, @NonNull String appSecret, boolean isTest) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.isTest = isTest;

        // Validation runs after the fields are assigned. A null or empty key or secret throws
        // IllegalArgumentException, so no instance exists without both.
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            throw new IllegalArgumentException("key or secret is null");
        }

    }

    @NotNull
    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getZenvetiaApi(){
        // The test flag picks which NetEnv property key is read, and the matching built-in address
        // is passed as the second argument.
        return isTest ? NetEnv.getValueInProperties("GATEWAY_TEST", GATEWAY_TEST)
                : NetEnv.getValueInProperties("GATEWAY_PROD", GATEWAY_PROD);
    }

    public static final String TAG = "Gateway";
    public static final String UNSAFE = "Unsafe";


    public static OkHttpClient getOkHttpClient(Context context) {
        // Double-checked locking: the volatile field makes the built client visible to all
        // threads. The context matters only on the first call; later callers get the same client
        // whatever context they pass.
        if (mClient == null) {
            synchronized (GatewayConfig.class) {
                if (mClient == null) {
                    mClient = initOkHttpClient(context);
                }
            }
        }
        return mClient;
    }

    private static OkHttpClient initOkHttpClient(Context context) {
        OkHttpClient client = null;
        try {
            try {

                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .connectTimeout(20000, TimeUnit.MILLISECONDS)
                        .readTimeout(30000, TimeUnit.MILLISECONDS)
                        .retryOnConnectionFailure(false)
                        .addNetworkInterceptor(new GateWayInterceptor(context));

                // build() runs through the APM aspect
                JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, null, builder);
                OkHttp3Aspect aspect = OkHttp3Aspect.aspectOf();
                Object[] state = {builder, joinPoint};
                // Builder and join point go into the closure state in the order that
                // GatewayConfig$AjcClosure1.run reads them.
                client = (OkHttpClient) aspect.aroundBuild(
                        new GatewayConfig$AjcClosure1(state).linkClosureAndJoinPoint(16));

            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
        return client;
    }

    static final OkHttpClient build_aroundBody0(OkHttpClient.Builder builder, JoinPoint joinPoint) {
        return builder.build();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
