/*
 * Application entry class that adds nothing of its own to BaseApplication.
 */
package com.zenvetia.staffapp;

import com.zenvetia.core.ui.base.BaseApplication;

public class StaffApplication extends BaseApplication {
}
