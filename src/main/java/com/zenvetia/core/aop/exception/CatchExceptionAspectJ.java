/*
 * Wraps each method annotated with @CatchException in around-advice. The advice runs the method
 * and catches any Throwable, logging its trace through AopUtil.printTrace instead of rethrowing.
 */
package com.zenvetia.core.aop.exception;

import com.zenvetia.core.aop.AopUtil;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * 捕获所有异常切面
 */
@Aspect
public class CatchExceptionAspectJ {

    /**
     * The single instance ajc would create for this aspect; the hand-woven join points call
     * their advice on it.
     */
    private static final CatchExceptionAspectJ ajc$perSingletonInstance = new CatchExceptionAspectJ();

    /**
     * Returns the single shared instance on which the advice is invoked.
     */
    public static CatchExceptionAspectJ aspectOf() {
        return ajc$perSingletonInstance;
    }

    /**
     * 切点
     */
    @Pointcut("execution(@com.zenvetia.core.aop.exception.CatchException * *(..))")
    public void catchException() {

    }

    @Around("catchException()")
    public Object throwException(ProceedingJoinPoint joinPoint) {
        // Stays null when the method throws, so callers then receive null in place of the
        // exception.
        Object obj = null;
        try {
            obj = joinPoint.proceed();
        } catch (Throwable throwable) {
            AopUtil.printTrace(throwable, "");
        }
        return obj;
    }

}
