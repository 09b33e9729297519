/*
 * Reply to a pull of recorded chat messages: a result code with a reason, a message count, and the
 * list of MessageRecord entries. Each entry carries the sender's ids, name, identity and portrait,
 * plus the message type, content, timestamp and display mode.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.im;

import java.util.List;

public class PullVideoMsgRecord {

    private int result;
    private String reason;
    private int message_num;
    /**
     * The getter returns this list as stored, not a copy, and it is null unless assigned;
     * message_num is a separate field and is never computed from the list's size.
     */
    private List<MessageRecord> message_list;

    public int getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public int getMessage_num() {
        return message_num;
    }

    public List<MessageRecord> getMessage_list() {
        return message_list;
    }

    public static class MessageRecord {

        private int message_id;
        private long sender_id;
        /**
         * The sender id is held both as a long and as a string, and the two are stored
         * independently.
         */
        private String sender_id_str;
        private String user_name;
        private int user_identity;
        private String user_portrait;
        private int message_type;
        private String message_content;
        private long message_ts;
        private int display_mode;

        public int getMessage_id() {
            return message_id;
        }

        public long getSender_id() {
            return sender_id;
        }

        public String getSender_id_str() {
            return sender_id_str;
        }

        public String getUser_name() {
            return user_name;
        }

        public int getUser_identity() {
            return user_identity;
        }

        public String getUser_portrait() {
            return user_portrait;
        }

        /**
         * Portrait is the only MessageRecord field with a setter, so it can be replaced after the
         * record exists while the rest stay read-only.
         */
        public void setUser_portrait(String user_portrait) {
            this.user_portrait = user_portrait;
        }

        public int getMessage_type() {
            return message_type;
        }

        public String getMessage_content() {
            return message_content;
        }

        public long getMessage_ts() {
            return message_ts;
        }

        public int getDisplay_mode() {
            return display_mode;
        }
    }
}
