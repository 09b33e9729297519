/*
 * Around closure that holds the fragment and its join point; when the permission aspect proceeds,
 * run passes both to EmployeeSecondFragment.getPicFromCameraImpl and returns null.
 */
package com.zenvetia.staffapp.main.employee;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetPicFromCameraClosure extends AroundClosure{

    public GetPicFromCameraClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        EmployeeSecondFragment.getPicFromCameraImpl((EmployeeSecondFragment) state[0],(JoinPoint) state[1]);
        return null;
    }
}
