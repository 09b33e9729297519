/*
 * Gson maps the reply's KEY property onto a bean with the same group id and string-keyed change
 * map as the ModifyGroupInfoNotify push, but with resultCode where the push has operatorId.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;
import java.util.Map;

/**
 * Reply to ModifyGroupInfoReq; modifyInfo maps what changed ("1": the group name) to its new value.
 */
public class ImModifyGroupInfoResPacket {

    public static final String KEY = "ModifyGroupInfoRes";

    @SerializedName(KEY)
    private ModifyGroupInfoRes modifyGroupInfoRes;

    public ModifyGroupInfoRes getModifyGroupInfoRes() {
        return modifyGroupInfoRes;
    }

    public static class ModifyGroupInfoRes {
        private int resultCode;
        private long groupId;
        /**
         * Same string-keyed shape as the push's map, so one lookup can serve both; null when the
         * reply omits it.
         */
        private Map<String, String> modifyInfo;

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public Map<String, String> getModifyInfo() {
            return modifyInfo;
        }

        public void setModifyInfo(Map<String, String> modifyInfo) {
            this.modifyInfo = modifyInfo;
        }
    }
}
