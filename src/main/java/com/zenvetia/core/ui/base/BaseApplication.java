/*
 * Acts as the Tinker entry Application: the constructor hands Tinker the delegate and loader class
 * names, while static accessors expose the app context and two process-wide flags.
 */
package com.zenvetia.core.ui.base;

import android.app.Application;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * Application代理包装类,为了支持android自动拆完包后填补Tinker要求补的信息
 *
 */
public class  BaseApplication extends TinkerApplication {

    private static boolean mUpdateDialogShowed;
    private static boolean isFromPush;

    /**
     * Both class names are strings resolved at run time, so renaming either class means changing
     * these literals.
     */
    public BaseApplication() {
        // 7: dex, native library and resource patching enabled
        super(7, "com.zenvetia.core.ui.base.StaffApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

    public static Application getContext(){
        return StaffApplicationLike.getContext();
    }

    public static boolean isUpdateDialogShowed() {
        return mUpdateDialogShowed;
    }

    public static void setUpdateDialogShowed(boolean updateDialogShowed) {
        mUpdateDialogShowed = updateDialogShowed;
    }

    public static boolean isFromPush() {
        return isFromPush;
    }

    public static void setFromPush(boolean fromPush) {
        isFromPush = fromPush;
    }
}
