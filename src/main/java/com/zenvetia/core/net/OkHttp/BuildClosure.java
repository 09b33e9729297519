/*
 * Adapts a pending OkHttpClient.Builder.build() call into an AspectJ around closure, so advice can
 * proceed into RequestCallDecorator.doBuild with the captured builder.
 */
package com.zenvetia.core.net.OkHttp;

import okhttp3.OkHttpClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BuildClosure extends AroundClosure {

  public BuildClosure(Object[] args) {
    super(args);
  }

  @Override public Object run(Object[] args) {
    Object[] state = this.state;
    return RequestCallDecorator.doBuild((RequestCallDecorator) state[0],
        (OkHttpClient.Builder) state[1], (JoinPoint) state[2]);
  }
}
