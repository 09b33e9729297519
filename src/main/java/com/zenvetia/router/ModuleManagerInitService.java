package com.zenvetia.router;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A module's initialiser, found through its route (RouterConstants.ROUTER_COURSE_MANAGER ...);
 * ARouter calls init(Context) on first navigation.
 */
public interface ModuleManagerInitService extends IProvider {
}
