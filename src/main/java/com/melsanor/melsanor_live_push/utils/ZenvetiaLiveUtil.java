/*
 * Collects small network and data helpers for the live module. getUnsafeOkHttpClient builds an
 * OkHttpClient whose TLS uses the platform's default X509 trust manager. It passes the final
 * build() through OkHttp3Aspect's around advice, using a ZenvetiaLiveUtilClosure that calls back
 * into buildAroundBody. Other helpers add doubles through decimal strings, pull the host out of a
 * URL and resolve it on a background executor, thin a list by index, cancel OkHttp calls matching
 * a tag, and prefix avatar paths with the IM avatar host.
 */
package com.melsanor.melsanor_live_push.utils;

import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.renbelia.android.okhttp3.OkHttp3Aspect;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class ZenvetiaLiveUtil {

    //OkHttpClient.Builder.build()调用点的静态信息，供Argus APM的切面使用
    private static final JoinPoint.StaticPart BUILD_CALL_PART;

    static {
        // The static part describes a "method-call" join point for OkHttpClient$Builder.build
        // returning OkHttpClient. Every client built here reuses it when makeJP creates a per-call
        // join point.
        Factory factory = new Factory("ZenvetiaLiveUtil.java", ZenvetiaLiveUtil.class);
        BUILD_CALL_PART = factory.makeSJP("method-call",
                factory.makeMethodSig("1", "build", "okhttp3.OkHttpClient$Builder", "", "", "", "okhttp3.OkHttpClient"),
                66);
    }

    /**
     * 使用系统默认的https证书校验和主机名校验构建OkHttpClient<br/>
     *
     * @return
     */
    public static OkHttpClient getUnsafeOkHttpClient() {
        OkHttpClient okHttpClient = null;
        try {
            try {
                final X509TrustManager trustManager = getDefaultTrustManager();

                // The SSL context is initialised with only the default trust manager and a fresh
                // SecureRandom, and no key managers. The same trust manager is passed to the
                // builder beside the socket factory.
                final SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
                final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
                OkHttpClient.Builder builder = new OkHttpClient.Builder();

                builder.sslSocketFactory(sslSocketFactory, trustManager);
                //build()交给Argus APM的OkHttp切面执行
                JoinPoint joinPoint = Factory.makeJP(BUILD_CALL_PART, null, builder);
                OkHttp3Aspect aspect = OkHttp3Aspect.aspectOf();
                // The closure state holds the builder at index 0 and the join point at index 1,
                // which is the order ZenvetiaLiveUtilClosure.run reads them in.
                Object[] closureState = {builder, joinPoint};
                // aroundBuild calls back into ZenvetiaLiveUtilClosure.run, which performs the real
                // build().
                okHttpClient = (OkHttpClient) aspect.aroundBuild(new ZenvetiaLiveUtilClosure(closureState).linkClosureAndJoinPoint(16));
            } catch (Exception e) {
                // Checked and runtime exceptions from the TLS setup or the build are wrapped in a
                // RuntimeException. The outer catch then rethrows that wrapper, or any Error,
                // through sneakyThrow without further wrapping.
                throw new RuntimeException(e);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
        return okHttpClient;
    }

    private static X509TrustManager getDefaultTrustManager() throws Exception {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Passing a null KeyStore makes the factory fall back to the system's default trust store.
        // The first X509TrustManager it offers is returned.
        factory.init((KeyStore) null);
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    //切面闭包回调时真正执行build()
    static final OkHttpClient buildAroundBody(OkHttpClient.Builder self, JoinPoint joinPoint) {
        // This is where ZenvetiaLiveUtilClosure.run ends up, so the client returned by aroundBuild
        // comes from this call to build().
        return self.build();
    }

    /**
     * 返回double类型的数字的相加结果
     */
    public static double add(double a, double d) {
        // Going through Double.toString keeps the decimal text, so add(0.1, 0.2) returns 0.3
        // rather than 0.30000000000000004.
        BigDecimal b1 = new BigDecimal(Double.toString(a));
        BigDecimal b2 = new BigDecimal(Double.toString(d));
        return b1.add(b2).doubleValue();
    }

    public static String getDomain(String url) {

        int count = 0;

        int index1 = 0;
        int index2 = 0;


        for (int i = 0; i < url.length(); i++) {
            if (url.charAt(i) == '/') {
                count++;
                if (count == 2) {
                    index1 = i;
                } else if (count == 3) {
                    index2 = i;
                }
            }
        }

        //没有路径部分时域名一直到结尾
        if (index2 == 0) {
            index2 = url.length();
        }

        return url.substring(index1 + 1, index2);


    }

    public static String getIPByDomain(String domain) {

        // A failed lookup gives the empty string, not null.
        InetAddress address = getInetAddressByName(domain);
        if (address != null) {
            return address.getHostAddress();
        } else {
            return "";
        }

    }

    public static String getIPByUrl(String url) {
        return getIPByDomain(getDomain(url));
    }

    public static InetAddress getInetAddressByName(String domain) {

        // The lookup runs on AsyncTask's thread pool executor, since the network is off-limits on
        // the Android main thread.
        AsyncTask<String, Void, InetAddress> task = new AsyncTask<String, Void, InetAddress>() {
            @Override
            protected InetAddress doInBackground(String... params) {
                InetAddress inetAddress;
                try {
                    inetAddress = InetAddress.getByName(params[0]);
                } catch (UnknownHostException e) {
                    return null;
                }
                return inetAddress;
            }
        };
        try {
            // get() blocks the caller until the lookup finishes. An unknown host, an interruption
            // or an execution failure all give null.
            return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, domain).get();
        } catch (InterruptedException e) {
            return null;
        } catch (ExecutionException e) {
            return null;
        }
    }


    /**
     * 过滤数据
     *
     * @param listData
     * @param rate
     * @return
     */
    public static List filterData(List listData, int rate) {
        Iterator<Integer> iterator = listData.iterator();
        // Indices are walked from size-2 down to 1, removing each index not divisible by rate.
        // Walking downward keeps the lower indices stable. Index 0 and the last element always
        // stay. Example: with six items and rate 2, indices 3 and 1 are removed. A rate of 0
        // throws ArithmeticException.
        int i = listData.size() - 2;
        while (iterator.hasNext()) {
            if (i <= 0) {
                break;
            }
            if (i % rate != 0) {
                listData.remove(i);
            }
            i--;
        }
        return listData;
    }

    /**
     * 取消okhttp请求
     *
     * @param okHttpClient
     * @param tag
     */
    public static void cancelOkHttp(OkHttpClient okHttpClient, Object tag) {
        if (okHttpClient == null || tag == null) {
            return;
        }
        // Both the queued and the running calls are checked. A request matches when
        // tag.equals(request tag), so a call with a null tag never matches.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * 对图片地址进行拼接，如果以HTTP协议开头则直接返回；不是HTTP协议，则拼接域名
     *
     * @param url
     * @return
     */
    @Nullable
    public static String concatPortraitUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        //已经是http或https协议则直接返回
        if (url.startsWith("http")) {
            return url;
        }

        //如果不是http或者https协议，则拼接域名（IM头像服务器域名）
        if (!url.startsWith("https")) {
            return LiveNetEnv.IM_AVATAR_HOST + url;
        }

        return url;
    }

    //不经包装地抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


}
