/*
 * Guards @CheckPermission methods. The advice reads the annotation's permissions, resolves a
 * Context from the executing object and runs the method at once when the permissions are already
 * granted. Otherwise it hands the request to TedPermission. The listener proceeds with the method
 * on grant; on denial it either asks again when infiniteCheck is set or reflectively calls the
 * method named by deniedCallback. The advice returns void, so the advised method's return value is
 * discarded.
 */
package com.zenvetia.core.aop.permission;

import android.content.Context;
import android.text.TextUtils;

import com.zenvetia.core.aop.AopUtil;
import com.zenvetia.core.permission.PermissionListener;
import com.zenvetia.core.permission.TedPermission;
import com.zenvetia.core.permission.TedPermissionBase;

import java.lang.reflect.Method;
import java.util.List;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;

/*
 * 权限检验切面
 */
@Aspect
public class CheckPermissionAspectJ{

    /**
     * The single instance ajc would create for this aspect; the hand-woven join points call
     * their advice on it.
     */
    private static final CheckPermissionAspectJ ajc$perSingletonInstance = new CheckPermissionAspectJ();

    /**
     * Returns the single shared instance on which the advice is invoked.
     */
    public static CheckPermissionAspectJ aspectOf() {
        return ajc$perSingletonInstance;
    }

    @Around("execution(@com.zenvetia.core.aop.permission.CheckPermission * *(..))" + " && @annotation(checkPermission)")
    public void checkPermission(final ProceedingJoinPoint joinPoint, CheckPermission checkPermission) throws Throwable {
        MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
        Method method = methodSignature.getMethod();
        CheckPermission joinPointAnntation = method.getAnnotation(CheckPermission.class);
        String[] permissions = joinPointAnntation.permissions();
        // An empty permissions array returns without running the method at all.
        if (permissions.length == 0) return;
        // 目标 Object
        final Object aspectThis = joinPoint.getThis();
        // 检查权限申请代码
        for (String permission : permissions) {
            // Only logs a warning with the current call stack; a misspelled name is still passed
            // on to the permission check and request.
            if (!permission.contains("android.permission.")) {
                // 打印提示：Please check your apply xx, name is correct.
                String message = String.valueOf(aspectThis) + ", Please check your apply " + permission
                        + " name is correct.\n";
                AopUtil.printTrace(null, message);
            }
        }
        // 获取 context
        final Context context = AopUtil.getContext(aspectThis);
        // A fragment detached from its activity yields a null context, and the method is then
        // skipped silently.
        if (context == null) return;
        // When everything is already granted, the method proceeds directly and no request is made.
        if (TedPermissionBase.isPermissionGrantedStrict(context, permissions)) {
            // 已授权
            joinPoint.proceed();
            return;
        }
        // 申请权限
        final String deniedCallback = joinPointAnntation.deniedCallback();
        final boolean infiniteCheck = joinPointAnntation.infiniteCheck();

        // proceed is not called on this path; whether the method runs is decided later in the
        // listener.
        startCheckPermission(context, joinPoint, infiniteCheck, deniedCallback, permissions);
    }

    /**
     * Builds and starts one permission request. When infiniteCheck is set, each denial calls this
     * method again with the same arguments, starting a fresh request. The denial message is the
     * deduplicated label list from AopUtil.getTipsWithPermission.
     */
    private void startCheckPermission(final Context context, final ProceedingJoinPoint joinPoint, final boolean infiniteCheck, final String deniedCallback, final String[] permissions) {
        TedPermission.with(context)
                .setPermissionListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        try {
                            // onPermissionGranted declares no throws clause, so failures of the
                            // delayed method run are logged here instead of propagated.
                            joinPoint.proceed();
                        } catch (Throwable throwable) {
                            AopUtil.printTrace(throwable, "");
                        }
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                        if (infiniteCheck) {
                            // 循环申请
                            startCheckPermission(context, joinPoint, infiniteCheck, deniedCallback, permissions);
                        } else if (!TextUtils.isEmpty(deniedCallback)) {
                            // 调用拒绝回调方法
                            final Class<?> thisClass = joinPoint.getTarget().getClass();
                            try {
                                // getDeclaredMethod finds a no-argument method declared in the
                                // target's own class, private ones included. If that lookup or the
                                // call fails, getMethod retries among public methods, inherited
                                // ones included. Only no-argument callbacks can be found.
                                Method method = thisClass.getDeclaredMethod(deniedCallback);
                                // Needed so a private callback can be invoked.
                                method.setAccessible(true);
                                method.invoke(joinPoint.getTarget());
                            } catch (Exception e1) {
                                try {
                                    Method method = thisClass.getMethod(deniedCallback);
                                    method.invoke(joinPoint.getTarget());
                                } catch (Throwable e2) {
                                    // Reached when both attempts fail; the error is logged and the
                                    // denial otherwise has no effect.
                                    AopUtil.printTrace(e2, "");
                                }
                            }

                        }
                    }
                })
                .setDeniedMessage(AopUtil.getTipsWithPermission(permissions))
                .setPermissions(permissions)
                .check();
    }

}
