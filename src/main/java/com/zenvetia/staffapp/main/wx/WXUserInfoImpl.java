package com.zenvetia.staffapp.main.wx;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * @description 获取微信用户信息: asks the WeChat app to authorise reading the user's profile. The
 * app answers through the SDK's callback activity; without WeChat installed nothing is sent.
 */
public class WXUserInfoImpl {
    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String SCOPE_USER_INFO = "snsapi_userinfo";
    private static final String STATE_USER_INFO = "wx_user_info";

    public void beforeLogin(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, false);
        if (!api.isWXAppInstalled()) {
            return;
        }
        api.registerApp(WX_APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SCOPE_USER_INFO;
        req.state = STATE_USER_INFO;
        api.sendReq(req);
    }
}
