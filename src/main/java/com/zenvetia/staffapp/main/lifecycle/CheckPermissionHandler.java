/*
 * Each time the app returns to the foreground on an ordinary activity, sends a storage read/write
 * permission check through CheckPermissionAspectJ. The static initializer builds the static
 * join-point part once. Each check creates a join point and a CheckPermissionClosure that holds
 * this handler and that join point. It passes both, with the method's CheckPermission annotation,
 * to the aspect, which can proceed into checkCommonPermissionsBody through the closure.
 */
package com.zenvetia.staffapp.main.lifecycle;

import android.Manifest.permission;
import android.app.Activity;

import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.aop.permission.CheckPermission;
import com.zenvetia.core.aop.permission.CheckPermissionAspectJ;

import java.lang.annotation.Annotation;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 检查程序必要的动态申请权限SD读写权限
 */
public class CheckPermissionHandler extends LifecycleHandler.LifecycleCallbackAdapter {
    /**
     * Filled lazily on the first check from the method's reflection data and reused after that.
     */
    private static Annotation checkPermissionAnnotation;
    private static JoinPoint.StaticPart checkPermissionStaticPart = null;

    static {
        initStaticParts();
    }

    //织入切面所需的静态连接点
    private static void initStaticParts() {
        Factory factory = new Factory("CheckPermissionHandler.java", CheckPermissionHandler.class);
        checkPermissionStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "checkCommonPermissions",
                        "com.zenvetia.staffapp.main.lifecycle.CheckPermissionHandler", "", "", "", "void"), 36);
    }

    @Override
    public void onAppToForeGround(Activity topActivity) {
        super.onAppToForeGround(topActivity);
        if(topActivity == null){
            return;
        }

        // Matching is by simple class name, so a class with either name is skipped whatever its
        // package.
        String name = topActivity.getClass().getSimpleName();
        //Launching页面和权限申请页面不需要检测权限
        if(name.equals("LaunchingActivity") || name.equals("TedPermissionActivity")){
            return;
        }

        //当APP回到前台时候再次检查动态权限
        checkCommonPermissions();
    }

    @CheckPermission(permissions = {permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE}, infiniteCheck = true)
    private void checkCommonPermissions() { //实际执行的hook方法
        try {
            JoinPoint joinPoint = Factory.makeJP(checkPermissionStaticPart, this, this);
            CheckPermissionAspectJ aspect = CheckPermissionAspectJ.aspectOf();
            // The order matters: CheckPermissionClosure.run reads index 0 as the handler and index
            // 1 as the join point.
            Object[] state = {this, joinPoint};
            ProceedingJoinPoint proceedingJoinPoint = new CheckPermissionClosure(state).linkClosureAndJoinPoint(69648);
            Annotation annotation = checkPermissionAnnotation;
            if (annotation == null) {
                annotation = CheckPermissionHandler.class.getDeclaredMethod("checkCommonPermissions")
                        .getAnnotation(CheckPermission.class);
                checkPermissionAnnotation = annotation;
            }
            aspect.checkPermission(proceedingJoinPoint, (CheckPermission) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void checkCommonPermissionsBody(CheckPermissionHandler handler, JoinPoint joinPoint) {

    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
