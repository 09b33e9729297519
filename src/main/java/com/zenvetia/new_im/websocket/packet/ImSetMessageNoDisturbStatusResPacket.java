/*
 * Holds the reply to the account-wide no-disturb setting. Gson reads the
 * "SetMessageNoDisturbStatusRes" object into the nested bean, which holds a result code and the
 * resulting noDisturb flag.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to SetMessageNoDisturbStatusReq: noDisturb 1 when the account mutes all notifications.
 */
public class ImSetMessageNoDisturbStatusResPacket {

    public static final String KEY = "SetMessageNoDisturbStatusRes";

    @SerializedName(KEY)
    private SetMessageNoDisturbStatusResBean setMessageNoDisturbStatusRes;

    public SetMessageNoDisturbStatusResBean getSetMessageNoDisturbStatusRes() {
        return setMessageNoDisturbStatusRes;
    }

    public static class SetMessageNoDisturbStatusResBean {
        private int resultCode;
        /**
         * An int rather than a boolean, so the 0/1 value arrives exactly as the server sends it.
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
