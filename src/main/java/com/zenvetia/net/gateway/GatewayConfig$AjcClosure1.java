/*
 * AspectJ around-closure that holds the OkHttpClient builder and its join point in its state. When
 * the advice proceeds, run casts both back in that order and calls
 * GatewayConfig.build_aroundBody0, which builds the client.
 */
package com.zenvetia.net.gateway;

import okhttp3.OkHttpClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GatewayConfig$AjcClosure1 extends AroundClosure {
   public GatewayConfig$AjcClosure1(Object[] state) {
      super(state);
   }

   @Override
   public Object run(Object[] args) {
      Object[] closureState = this.state;
      Object builder = closureState[0];
      Object joinPoint = closureState[1];
      return GatewayConfig.build_aroundBody0((OkHttpClient.Builder) builder, (JoinPoint) joinPoint);
   }
}
