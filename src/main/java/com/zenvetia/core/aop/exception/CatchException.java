package com.zenvetia.core.aop.exception;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 捕获所有异常
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface CatchException {
}
