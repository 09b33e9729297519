package com.zenvetia.staffapp.main.login.entity;

/**
 * The SSO confirmation sent by SsoLoginActivity: the scanned QR payload, the signed-in 263
 * account and its AES-encrypted password. Gson turns it into the JSON that is encrypted again
 * as the request's "data".
 */
public class SsoEntity {
    private String ssoData;
    private String employee263;
    private String password;

    public SsoEntity(String ssoData, String employee263, String password) {
        this.ssoData = ssoData;
        this.employee263 = employee263;
        this.password = password;
    }

    public String getSsoData() {
        return ssoData;
    }

    public String getEmployee263() {
        return employee263;
    }

    public String getPassword() {
        return password;
    }
}
