package com.zenvetia.core.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.core.R;

/**
 * The not-logged-in prompt; only Login opens the sign-in screen, and Cancel just closes the dialog.
 */
public class LoginDialogUtil {

    public static void showLoginDialog(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme_staffapp);
        builder.setTitle("温馨提示");
        builder.setMessage("您尚未登录，无操作权限，您是否立刻去登录");
        builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No flag and no callback are passed to the sign-in screen.
                ARouter.getInstance().build("/main/ZenvetiaSignInActivity").navigation(context);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setCancelable(true);
        builder.create().show();
    }
}
