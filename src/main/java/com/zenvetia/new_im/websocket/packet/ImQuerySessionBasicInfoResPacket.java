/*
 * Gson model for per-session unread info. The member named by KEY decodes into
 * QuerySessionBasicInfoResBean. That bean maps session ids to SessionBasicInfoMapBean entries
 * holding the session's type, an unread count and a list of message ids. Gson fills everything by
 * reflection, and the getters expose it.
 */
package com.zenvetia.new_im.websocket.packet;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import java.util.Map;

/**
 * Reply to QuerySessionBasicInfoReq: per session, the ids of the messages that @ this account and are unread.
 */
public class ImQuerySessionBasicInfoResPacket {

    /**
     * Wire name of the wrapping member, shared with the annotation below.
     */
    public static final String KEY = "QuerySessionBasicInfoRes";

    @SerializedName(KEY)
    private QuerySessionBasicInfoResBean querySessionBasicInfoRes;

    public QuerySessionBasicInfoResBean getQuerySessionBasicInfoRes() {
        return querySessionBasicInfoRes;
    }

    public static class QuerySessionBasicInfoResBean {
        private int resultCode;
        /**
         * JSON object keys are strings, and Gson parses them to Long. For example, {"42":{...}}
         * becomes key 42L. Each value repeats its own sessionId as well. The map is null when the
         * member is missing.
         */
        private Map<Long, SessionBasicInfoMapBean> sessionBasicInfoMap;

        public int getResultCode() {
            return resultCode;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public Map<Long, SessionBasicInfoMapBean> getSessionBasicInfoMap() {
            return sessionBasicInfoMap;
        }

        public void setSessionBasicInfoMap(Map<Long, SessionBasicInfoMapBean> sessionBasicInfoMap) {
            this.sessionBasicInfoMap = sessionBasicInfoMap;
        }

    /**
     * Declared inside QuerySessionBasicInfoResBean, so outside code reaches it through that class.
     */
    public static class SessionBasicInfoMapBean {
        private long sessionId;
        private int sessionType;
        /**
         * Held apart from unReadAtMsgIdList. Nothing here ties the two together, so the list's
         * size need not equal this number.
         */
        private int unReadNum;
        /**
         * Message ids are ints, matching msgId elsewhere in these packets. The list is null when
         * absent and keeps the JSON order.
         */
        private List<Integer> unReadAtMsgIdList;

        public long getSessionId() {
            return sessionId;
        }

        public void setSessionId(long sessionId) {
            this.sessionId = sessionId;
        }

        public int getSessionType() {
            return sessionType;
        }

        public void setSessionType(int sessionType) {
            this.sessionType = sessionType;
        }

        public int getUnReadNum() {
            return unReadNum;
        }

        public void setUnReadNum(int unReadNum) {
            this.unReadNum = unReadNum;
        }

        public List<Integer> getUnReadAtMsgIdList() {
            return unReadAtMsgIdList;
        }

        public void setUnReadAtMsgIdList(List<Integer> unReadAtMsgIdList) {
            this.unReadAtMsgIdList = unReadAtMsgIdList;
        }
    }
    }
}
