/*
 * Closure that CheckPermissionAspectJ proceeds through: state holds the activity and its join
 * point, and run calls launchMainUI's body with them, returning null.
 */
package com.zenvetia.staffapp.main.launch;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LaunchingActivity$AjcClosure1 extends AroundClosure
{
  public LaunchingActivity$AjcClosure1(Object[] state)
  {
    super(state);
  }

  public Object run(Object[] args)
  {
    Object[] state = this.state;
    LaunchingActivity.launchMainUI_aroundBody0((LaunchingActivity)state[0], (JoinPoint)state[1]);
    return null;
  }
}
