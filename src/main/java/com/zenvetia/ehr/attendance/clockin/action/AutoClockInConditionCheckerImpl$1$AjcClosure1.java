/*
 * Adapter that lets the AspectJ around-advice run the body of
 * AutoClockInConditionCheckerImpl$1.onSuccess later, through the closure's run method.
 */
package com.zenvetia.ehr.attendance.clockin.action;

import com.zenvetia.core.net.base.MapResult;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AutoClockInConditionCheckerImpl$1$AjcClosure1 extends AroundClosure {
    public AutoClockInConditionCheckerImpl$1$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] args) {
        Object[] state = this.state;
        // The state slots follow the order onSuccess packed them in: callback instance, reply,
        // join point.
        AutoClockInConditionCheckerImpl$1.onSuccess_aroundBody0((AutoClockInConditionCheckerImpl$1)state[0], (MapResult)state[1], (JoinPoint)state[2]);
        return null;
    }
}
