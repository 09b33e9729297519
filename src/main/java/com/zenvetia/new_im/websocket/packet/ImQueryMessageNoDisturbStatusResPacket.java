/*
 * Gson model for the account-wide mute reply: the member named by KEY decodes into a bean with a
 * result code and the noDisturb flag.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to QueryMessageNoDisturbStatusReq: noDisturb 1 when the account mutes all notifications, 0 otherwise.
 */
public class ImQueryMessageNoDisturbStatusResPacket {

    /**
     * Wire name of the wrapping member; the annotation below reads it too.
     */
    public static final String KEY = "QueryMessageNoDisturbStatusRes";

    @SerializedName(KEY)
    private QueryMessageNoDisturbStatusResBean queryMessageNoDisturbStatusRes;

    public QueryMessageNoDisturbStatusResBean getQueryMessageNoDisturbStatusRes() {
        return queryMessageNoDisturbStatusRes;
    }

    public static class QueryMessageNoDisturbStatusResBean {
        private int resultCode;
        /**
         * An int flag compared as 1 or 0. An absent member also reads as 0.
         */
        private int noDisturb;

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public int getNoDisturb() {
            return noDisturb;
        }

        public void setNoDisturb(int noDisturb) {
            this.noDisturb = noDisturb;
        }
    }
}
