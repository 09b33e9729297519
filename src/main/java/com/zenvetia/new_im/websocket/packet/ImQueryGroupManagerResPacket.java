/*
 * Gson model for the group-manager reply. The member named by KEY decodes into
 * QueryGroupManagerResBean. That bean maps each group id to a list of GroupManagerMapBean entries,
 * one per manager, each with an id, a name and an identity.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Map;

/**
 * Reply to QueryGroupManagerReq: per group, its managers (identity 2 = leader).
 */
public class ImQueryGroupManagerResPacket {

    /**
     * Wire name of the wrapping member, shared with the annotation on the field below.
     */
    public static final String KEY = "QueryGroupManagerRes";

    /**
     * Null when the reply lacks the KEY member.
     */
    @SerializedName(KEY)
    private QueryGroupManagerResBean queryGroupManagerRes;

    public QueryGroupManagerResBean getQueryGroupManagerRes() {
        return queryGroupManagerRes;
    }

    /**
     * One manager of one group. The group id is not stored here; it is the map key the entry sits
     * under.
     */
    public static class GroupManagerMapBean {
        private long imid;
        private String userName;
        private int identity;

        public long getImid() {
            return imid;
        }

        public void setImid(long imid) {
            this.imid = imid;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }
    }

    public static class QueryGroupManagerResBean {
        private int resultCode;
        /**
         * JSON object keys arrive as strings, and Gson parses them into Long. For example,
         * {"1001":[{"imid":7,"userName":"x","identity":2}]} yields key 1001L mapping to a
         * one-element list whose identity is 2. The map is null when the member is missing.
         */
        private Map<Long, List<GroupManagerMapBean>> groupManagerMap;

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public Map<Long, List<GroupManagerMapBean>> getGroupManagerMap() {
            return groupManagerMap;
        }

        public void setGroupManagerMap(Map<Long, List<GroupManagerMapBean>> groupManagerMap) {
            this.groupManagerMap = groupManagerMap;
        }
    }
}
