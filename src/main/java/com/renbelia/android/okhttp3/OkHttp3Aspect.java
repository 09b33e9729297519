/*
 * AspectJ singleton aspect that wraps every call to a public build() returning OkHttpClient. If
 * the target is an OkHttpClient.Builder and the "net" task is running, it adds a
 * NetWorkInterceptor before the build proceeds. The static initialiser creates the single
 * instance. If construction fails, the cause is kept and aspectOf reports it in a
 * NoAspectBoundException.
 */
package com.renbelia.android.okhttp3;

import com.renbelia.android.api.Client;

import okhttp3.OkHttpClient;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class OkHttp3Aspect {

    private static Throwable ajc$initFailureCause;
    public static final OkHttp3Aspect ajc$perSingletonInstance;

    static {
        OkHttp3Aspect instance = null;
        try {
            instance = new OkHttp3Aspect();
        } catch (Throwable t) {
            ajc$initFailureCause = t;
        }
        ajc$perSingletonInstance = instance;
    }

    /** The single instance of this aspect, as ajc generates it for a singleton aspect. */
    public static OkHttp3Aspect aspectOf() {
        if (ajc$perSingletonInstance == null) {
            throw new org.aspectj.lang.NoAspectBoundException("com.renbelia.android.okhttp3.OkHttp3Aspect", ajc$initFailureCause);
        }
        return ajc$perSingletonInstance;
    }

    @Pointcut("call(public okhttp3.OkHttpClient build())")
    public void build() {
    }

    @Around("build()")
    public Object aroundBuild(ProceedingJoinPoint pjp) throws Throwable {
        // The target is the object build() was called on. Targets other than OkHttpClient.Builder
        // proceed unchanged.
        Object object = pjp.getTarget();
        if (object instanceof OkHttpClient.Builder) {
            // The task state is checked at build time, so a client built while the task is off
            // never gets the interceptor.
            if (Client.isTaskRunning("net")) {
                ((OkHttpClient.Builder) object).addInterceptor(new NetWorkInterceptor());
            }
        }
        return pjp.proceed();
    }
}
