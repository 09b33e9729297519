/*
 * Three account requests to the user-management service. Each one builds a form POST to a relative
 * action path and passes the reply straight to the caller's callback: a verification request for a
 * phone number, an account-existence check, and a login.
 */
package com.zenvetia.staffapp.net;

import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONObjectCallback2;

public class AccountNetUtil
{

    /**
     * Takes JSONObjectCallback2, unlike the other two methods, which take JSONObjectCallback.
     */
    public static void sendMsgVerification(String phonenumber, JSONObjectCallback2 callback2)
    {
        ZenvetiaOkHttp.newPostFormBuilder().url("mobile_um/userManage/msgVerification.action")
                     .addParam("mobile", (Object) phonenumber)
                     .build().execute(callback2);
    }

    public static void checkAccountExists(String mobile, JSONObjectCallback callback2)
    {
        ZenvetiaOkHttp.newPostFormBuilder().url("mobile_um/userManage/checkAccountIsExist.action")
                     .addParam("account", (Object) mobile)
                     .build().execute(callback2);
    }

    /**
     * Sends the account and password as the loginAccount and loginPsw form fields; the outcome
     * reaches the caller only through the callback.
     */
    public static void userLogin(String account, String password, JSONObjectCallback callback2)
    {
        ZenvetiaOkHttp.newPostFormBuilder().url("mobile_um/userManage/userLogin.action")
                     .addParam("loginAccount", (Object) account)
                     .addParam("loginPsw", (Object) password)
                     .build().execute(callback2);
    }

}
