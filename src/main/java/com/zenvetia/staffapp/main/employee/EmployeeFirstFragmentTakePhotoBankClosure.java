/*
 * Closure handed to the permission aspect for takePhotoBank: when proceeded, it takes the fragment
 * and join point from state, runs takePhotoBankImpl and returns null.
 */
package com.zenvetia.staffapp.main.employee;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EmployeeFirstFragmentTakePhotoBankClosure extends AroundClosure {
    public EmployeeFirstFragmentTakePhotoBankClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EmployeeFirstFragment.takePhotoBankImpl((EmployeeFirstFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
