/*
 * Types the base result with TokenBean as its payload, so a parsed reply gives the token through
 * TokenBean.getToken, which stays null until setToken runs.
 */
package com.zenvetia.course.ui.live.entity;

import com.zenvetia.core.net.OkHttp.callback.ZenvetiaBaseResult;

/**
 * Reply of apiGatewayCommon/getUserToken.do: the user's live token.
 */
public class LiveTokenResult extends ZenvetiaBaseResult<LiveTokenResult.TokenBean> {
    public static class TokenBean {
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
