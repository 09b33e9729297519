package com.zenvetia.imkitsdk.base.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Description: 权限检查和权限回调的注解
 * 使用在方法上
 * <p/>
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckPermission {
    /**
     * 要检查的权限,AndroidManifest.xml中声明的权限
     *
     * @return
     */
    String[] permissions();


    /**
     * 授权结果回调函数
     *
     * @return
     */
    String deniedCallback() default "";

    /**
     * 是否无限制检查权限
     *
     * @return
     */
    boolean infiniteCheck() default false;

}
