/*
 * Around-advice for @CheckLogin methods. The method body runs only when AopUtil.isLogin reports
 * the executing object's context as logged in; otherwise the call does nothing.
 */
package com.zenvetia.core.aop.login;

import com.zenvetia.core.aop.AopUtil;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/*
 * 登录检测切面
 */
@Aspect
public class CheckLoginAspectJ {

    /**
     * 切点
     */
    @Pointcut("execution(@com.zenvetia.core.aop.login.CheckLogin * *(..))")
    public void checkLogin() {
    }


    /**
     * 仅在已登录时执行被注解的方法
     *
     * @param joinPoint 连接点
     */
    @Around("checkLogin()")
    public void isLogin(ProceedingJoinPoint joinPoint) throws Throwable {
        // getThis is null for a static method, so getContext then falls back to the application
        // context.
        if (AopUtil.isLogin(joinPoint.getThis())) {
            joinPoint.proceed();
        }
    }

}
