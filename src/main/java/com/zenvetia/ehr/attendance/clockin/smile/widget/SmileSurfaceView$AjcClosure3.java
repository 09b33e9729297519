/*
 * AspectJ around-closure that unpacks the view and join point stored by startPreview and runs
 * SmileSurfaceView.doStartPreview with them.
 */
package com.zenvetia.ehr.attendance.clockin.smile.widget;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SmileSurfaceView$AjcClosure3 extends
		AroundClosure {
	public SmileSurfaceView$AjcClosure3(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		Object[] state = this.state;
		SmileSurfaceView.doStartPreview((SmileSurfaceView) state[0],
				(JoinPoint) state[1]);
		return null;
	}
}
