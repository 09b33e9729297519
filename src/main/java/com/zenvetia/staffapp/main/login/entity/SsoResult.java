package com.zenvetia.staffapp.main.login.entity;

/**
 * Answer of qrCode/authLogin: a code, a message and the page the scanning side signs in to.
 */
public class SsoResult {
    private String code;
    private String msg;
    private SsoData data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public SsoData getData() {
        return data;
    }

    public static class SsoData {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
