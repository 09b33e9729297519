/*
 * Around closure that holds the fragment and its join point; when the permission aspect proceeds,
 * run passes both to EmployeeSecondFragment.toAddImageImpl and returns null.
 */
package com.zenvetia.staffapp.main.employee;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ToAddImageClosure extends AroundClosure{

    public ToAddImageClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;

        EmployeeSecondFragment.toAddImageImpl((EmployeeSecondFragment) state[0],(JoinPoint) state[1]);
        return null;
    }
}
