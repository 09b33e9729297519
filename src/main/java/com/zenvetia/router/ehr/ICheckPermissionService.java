/*
 * ARouter provider contract grouping three no-argument void hooks: checkCalendarPermission,
 * onLogout and onCheckPermissionResume.
 */
package com.zenvetia.router.ehr;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ICheckPermissionService extends IProvider {

    void checkCalendarPermission();

    void onLogout();

    void onCheckPermissionResume();
}
