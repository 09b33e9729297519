/*
 * Acts as the AspectJ around-closure that OkHttp3Aspect runs: run unpacks the builder and join
 * point from the state array and calls ZenvetiaLiveUtil.buildAroundBody to build the client.
 */
package com.melsanor.melsanor_live_push.utils;

import okhttp3.OkHttpClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ZenvetiaLiveUtilClosure extends AroundClosure
{
    public ZenvetiaLiveUtilClosure(Object[] state)
    {
        super(state);
    }

    @Override
    public Object run(Object[] args)
    {
        Object[] closureState = this.state;
        return ZenvetiaLiveUtil.buildAroundBody((OkHttpClient.Builder) closureState[0], (JoinPoint) closureState[1]);
    }
}
