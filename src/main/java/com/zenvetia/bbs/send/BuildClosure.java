/*
 * Closure that, when run, builds an OkHttpClient from the presenter, OkHttpClient.Builder and join
 * point held in its state array.
 */
package com.zenvetia.bbs.send;

import okhttp3.OkHttpClient;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BuildClosure extends AroundClosure {
    public BuildClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        final Object[] state = this.state;
        // The args passed to run are ignored; only the captured state is used.
        return SectionSendPostPresenter.buildAroundBody0((SectionSendPostPresenter) state[0], (OkHttpClient.Builder) state[1], (JoinPoint) state[2]);
    }
}
