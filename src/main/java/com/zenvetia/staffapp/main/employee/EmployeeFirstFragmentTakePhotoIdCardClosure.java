/*
 * Closure handed to the permission aspect for takePhotoIdCard: when proceeded, it takes the
 * fragment and join point from state, runs takePhotoIdCardImpl and returns null.
 */
package com.zenvetia.staffapp.main.employee;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EmployeeFirstFragmentTakePhotoIdCardClosure extends AroundClosure {
    public EmployeeFirstFragmentTakePhotoIdCardClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EmployeeFirstFragment.takePhotoIdCardImpl((EmployeeFirstFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
