/*
 * Gson maps a push's KEY property onto the nested ModifyGroupInfoNotify bean, which gives the
 * group, the operator and a map of the items that changed.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;
import java.util.Map;

/**
 * Push: a group's info changed; modifyInfo maps what changed ("1": the group name) to its new value.
 */
public class ImModifyGroupInfoNotify {

    public static final String KEY = "ModifyGroupInfoNotify";

    @SerializedName(KEY)
    private ModifyGroupInfoNotify modifyGroupInfoNotify;

    /**
     * Returns null when the JSON lacks the ModifyGroupInfoNotify property.
     */
    public ModifyGroupInfoNotify getModifyGroupInfoNotify() {
        return modifyGroupInfoNotify;
    }

    public static class ModifyGroupInfoNotify {
        private long groupId;
        private long operatorId;
        /**
         * Keys stay strings as sent, so lookups must pass the string form of a code; a code the
         * push does not include has no entry and get returns null.
         */
        private Map<String, String> modifyInfo;

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public long getOperatorId() {
            return operatorId;
        }

        public void setOperatorId(long operatorId) {
            this.operatorId = operatorId;
        }

        public Map<String, String> getModifyInfo() {
            return modifyInfo;
        }

        public void setModifyInfo(Map<String, String> modifyInfo) {
            this.modifyInfo = modifyInfo;
        }
    }
}
