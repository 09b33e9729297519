/*
 * Static helpers that send account requests through ZenvetiaOkHttp as form POSTs and pass each
 * reply to the caller's callback. The SMS code and account-existence calls use paths with no host
 * prefix. The login calls prefix their paths with NetEnv.getLoginDomain(). The two mobileLogin
 * overloads send the same request to the same endpoint and differ only in callback type. login263
 * adds an account-type parameter to the same credential fields.
 */
package com.zenvetia.core.net;

import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.util.KeyConstant;

public class AccountNetUtil {

  //    发送短信验证码
  public static void sentMobileNum(String mobileNum, JSONObjectCallback2 callback) {
    // The URL is a bare path; resolving it to a host is left to ZenvetiaOkHttp.
    ZenvetiaOkHttp.post()
        .url("mobile_um/userManage/msgVerification.action")
        .putParams("mobile", mobileNum)
        .build()
        .execute(callback);
  }

 // 验证手机号是否存在
  public static void numberExist(String account, JSONObjectCallback2 callback) {
    ZenvetiaOkHttp.post()
        .url("mobile_um/userManage/checkAccountIsExist.action")
        .putParams("account", account)
        .build()
        .execute(callback);
  }

  /**
   * Sends exactly the same request as the JSONObjectCallback2 overload; only the callback type
   * differs.
   */
  public static void mobileLogin(String loginAccount, String loginPsw,JSONObjectCallback callback) {
    ZenvetiaOkHttp.post()
        .url(NetEnv.getLoginDomain()+ "userManage/userLogin.do")
        .putParams("loginAccount", loginAccount)
        .putParams("loginPsw", loginPsw)
        .build()
        .execute(callback);
  }

  /**
   * 用户登陆验证
   */
  public static void mobileLogin(String loginAccount,String loginPsw,JSONObjectCallback2 jsonObjectCallback2) {
    ZenvetiaOkHttp.post()
        .url(NetEnv.getLoginDomain()+"userManage/userLogin.do")
        .putParams("loginAccount", loginAccount)
        .putParams("loginPsw", loginPsw)
        .build()
        .execute(jsonObjectCallback2);
  }

  /**
   * 263登陆
   */
  public static void login263(String loginAccount,String loginPsw,JSONObjectCallback2 jsonObjectCallback2) {
    // Uses a separate endpoint and adds loginAccountType from KeyConstant.LOGIN_TYPE_263.
    ZenvetiaOkHttp.post()
        .url(NetEnv.getLoginDomain()+"userManage/userLogin263.do")
        .putParams("loginAccount", loginAccount)
        .putParams("loginPsw", loginPsw)
        .putParams("loginAccountType", KeyConstant.LOGIN_TYPE_263)
        .build()
        .execute(jsonObjectCallback2);
  }



}
