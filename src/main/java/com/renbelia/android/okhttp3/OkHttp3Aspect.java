package com.renbelia.android.okhttp3;

import com.renbelia.android.api.Client;

import okhttp3.OkHttpClient;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

@Aspect
public class OkHttp3Aspect {

    @Pointcut("call(public okhttp3.OkHttpClient build())")
    public void build() {
    }

    @Around("build()")
    public Object aroundBuild(ProceedingJoinPoint pjp) throws Throwable {
        Object object = pjp.getTarget();
        if (object instanceof OkHttpClient.Builder) {
            if (Client.isTaskRunning("net")) {
                ((OkHttpClient.Builder) object).addInterceptor(new NetWorkInterceptor());
            }
        }
        return pjp.proceed();
    }
}
