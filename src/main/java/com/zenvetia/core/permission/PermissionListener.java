package com.zenvetia.core.permission;

import java.util.List;

/**
 * Function: android 6.0权限申请通知
 */
public interface PermissionListener {
    void onPermissionGranted();//允许权限

    void onPermissionDenied(List<String> deniedPermissions);//拒绝权限

}
