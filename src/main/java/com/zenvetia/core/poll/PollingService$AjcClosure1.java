/*
 * Holds a PollingService, its OkHttpClient.Builder and the join point as closure state so the
 * around advice can proceed; run unpacks them in that order and returns the client built by
 * buildAroundBody.
 */
package com.zenvetia.core.poll;

import okhttp3.OkHttpClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PollingService$AjcClosure1 extends AroundClosure {
    public PollingService$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PollingService service = (PollingService) state[0];
        OkHttpClient.Builder builder = (OkHttpClient.Builder) state[1];
        JoinPoint joinPoint = (JoinPoint) state[2];
        return PollingService.buildAroundBody(service, builder, joinPoint);
    }
}
