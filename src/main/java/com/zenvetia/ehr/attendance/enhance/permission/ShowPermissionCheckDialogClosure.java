/*
 * Wraps a join point in an around closure whose run method calls showPermissionCheckDialogBody, so
 * the exception aspect can run that body.
 */
package com.zenvetia.ehr.attendance.enhance.permission;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ShowPermissionCheckDialogClosure extends AroundClosure {
    /**
     * Construct an around closure instance
     */
    public ShowPermissionCheckDialogClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        // state[0] holds the join point placed there by showPermissionCheckDialog; args is never
        // read.
        PermissionUtil.showPermissionCheckDialogBody((JoinPoint) state[0]);
        return null;
    }
}
