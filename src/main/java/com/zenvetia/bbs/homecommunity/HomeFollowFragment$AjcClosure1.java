/*
 * AspectJ around-closure that lets CatchExceptionAspectJ run the fragment's show-no-data body;
 * run() ignores its argument and unpacks the fragment and join point from the stored state array.
 */
package com.zenvetia.bbs.homecommunity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeFollowFragment$AjcClosure1 extends AroundClosure {
    public HomeFollowFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        HomeFollowFragment.setNoDataStatusLayoutVisibleBody((HomeFollowFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
