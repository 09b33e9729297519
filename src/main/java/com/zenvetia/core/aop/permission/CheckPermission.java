package com.zenvetia.core.aop.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*
 * 权限检测
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckPermission {
    /**
     * 获取需要检测的权限
     *
     */
    String[] permissions();

    /**
     * 权限申请被拒绝时回调
     *
     */
    String deniedCallback() default "";

    /**
     * 是否无限申请权限
     *
     */
    boolean infiniteCheck() default false;
}
