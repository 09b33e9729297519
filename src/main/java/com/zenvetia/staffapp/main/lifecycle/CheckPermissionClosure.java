/*
 * An AspectJ AroundClosure that, when the aspect proceeds, unpacks its state array and calls
 * CheckPermissionHandler.checkCommonPermissionsBody with the handler and the join point.
 */
package com.zenvetia.staffapp.main.lifecycle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CheckPermissionClosure extends AroundClosure {
    public CheckPermissionClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        CheckPermissionHandler.checkCommonPermissionsBody((CheckPermissionHandler) state[0], (JoinPoint) state[1]);
        return null;
    }
}
