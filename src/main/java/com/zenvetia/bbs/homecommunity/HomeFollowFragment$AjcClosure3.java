/*
 * AspectJ around-closure that lets CatchExceptionAspectJ run the fragment's hide-no-data body;
 * run() ignores its argument and unpacks the fragment and join point from the stored state array.
 */
package com.zenvetia.bbs.homecommunity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeFollowFragment$AjcClosure3 extends AroundClosure {
    public HomeFollowFragment$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeFollowFragment.setNoDataStatusLayoutUnVisibleBody((HomeFollowFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
