package com.zenvetia.staffapp.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.launching.ZenvetiaSignInActivity;

/**
 * Three variants of the same not-logged-in prompt; only Login opens the sign-in screen, and Cancel
 * just closes the dialog.
 */
public class LoginDialogUtil {

    /**
     * These are static, and the click handlers read them when clicked. Opening a second dialog
     * before clicking the first changes what the first one passes on.
     */
    private static boolean loginFlag;  // 传给登录页的标记
    private static ZenvetiaSignInActivity.OnLoginSuccessListener loginListener;  // 登录成功的回调
    private static boolean fromPraise;  // 点赞标记
    private static ZenvetiaSignInActivity.OnLoginSuccessFromPraiseListener praiseListener;  // 点赞登录成功时的回调

    public static void showLoginDialog(final Context context) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme_staffapp);
        builder.a("温馨提示");
        builder.b("您尚未登录，无操作权限，您是否立刻去登录");
        builder.a("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The plain variant passes no flag and no callback to the sign-in screen.
                context.startActivity(new Intent(context, ZenvetiaSignInActivity.class));
            }
        });
        builder.b("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.a(true);
        builder.b().show();
    }

    /**
     * 点赞登录
     */
    public static void showLoginDialogFromPraise(final Context context, boolean fromPraiseFlag, ZenvetiaSignInActivity.OnLoginSuccessFromPraiseListener successListener) {
        fromPraise = fromPraiseFlag;
        praiseListener = successListener;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme_staffapp);
        builder.a("温馨提示");
        builder.b("您尚未登录，无操作权限，您是否立刻去登录");
        builder.a("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // fromPraise and praiseListener are read here at click time, not when the dialog
                // was built.
                context.startActivity(new Intent(ZenvetiaSignInActivity.createIntentFromPraise(context, fromPraise, praiseListener)));
            }
        });
        builder.b("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.a(true);
        builder.b().show();
    }

    /**
     * 带登录成功回调的登录
     */
    public static void showLoginDialogWithListener(final Context context, boolean loginFlag, ZenvetiaSignInActivity.OnLoginSuccessListener successListener) {
        // The parameter has the same name as the field, so the field must be qualified with the
        // class name.
        LoginDialogUtil.loginFlag = loginFlag;
        loginListener = successListener;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme_staffapp);
        builder.a("温馨提示");
        builder.b("您尚未登录，无操作权限，您是否立刻去登录");
        builder.a("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The non-final parameter cannot be captured by the anonymous class, so the static
                // field is read instead.
                context.startActivity(ZenvetiaSignInActivity.createIntentFromVideoDetail(context, LoginDialogUtil.loginFlag, loginListener));
            }
        });
        builder.b("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.a(true);
        builder.b().show();
    }
}
