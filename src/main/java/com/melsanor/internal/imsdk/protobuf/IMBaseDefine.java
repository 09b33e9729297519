/*
 * Declares the protobuf-lite enum and message types for a messaging protocol: five enums whose
 * getNumber values are the numbers sent on the wire, and five message classes, each with a nested
 * Builder. A message is made in one of two ways. A Builder's setters set presence bits in
 * bitField0, and build() copies the values and the bits into a new instance. PARSER instead reads
 * tag after tag from a CodedInputStream into the fields. writeTo and getSerializedSize emit only
 * fields whose presence bit is set, in ascending field number, followed by any bytes kept as
 * unknown fields. Each message class has one static default instance with all bits clear, which
 * Builder.mergeFrom skips by reference.
 */
package com.melsanor.internal.imsdk.protobuf;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Holder type only: it declares no fields or methods and groups the enums, the message classes
 * with their Builders, and the empty OrBuilder interfaces as static nested types.
 */
public final class IMBaseDefine {

    /**
     * Status of a department, used as field 5 of DepartInfo; the two constants carry wire numbers
     * 0 and 1, which here equal their ordinals.
     */
    public enum DepartmentStatusType
            implements Internal.EnumLite {
        DEPT_STATUS_OK(0, 0), // 正常
        DEPT_STATUS_DELETE(1, 1); // 删除

        /**
         * Number-to-constant map expected of Internal.EnumLite types; it is assigned once in the
         * static block below and only forwards to forNumber, so both lookups always agree.
         */
        private static Internal.EnumLiteMap<DepartmentStatusType> valueMap;
        /**
         * Wire number of the constant, taken from the constructor's second argument and returned
         * by getNumber; DepartInfo.writeTo sends this number, not the ordinal.
         */
        private final int value;

        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Reverse lookup used by DepartInfo's parser: 0 gives DEPT_STATUS_OK, 1 gives
         * DEPT_STATUS_DELETE, and any other number, such as 2 or -1, gives null instead of an
         * exception, which the caller treats as an unrecognized value.
         */
        public static IMBaseDefine.DepartmentStatusType forNumber(int value) {
            DepartmentStatusType type;
            switch (value) {
                case 0:
                    type = DEPT_STATUS_OK;
                    break;
                case 1:
                    type = DEPT_STATUS_DELETE;
                    break;
                default:
                    type = null;
            }
            return type;
        }

        static {
            // The anonymous map is built in the static block, which runs after the enum constants
            // exist, so forNumber never sees them unassigned.
            valueMap = new Internal.EnumLiteMap<DepartmentStatusType>() {
                @Override
                public DepartmentStatusType findValueByNumber(int number) {
                    return DepartmentStatusType.forNumber(number);
                }
            };
        }

        /**
         * Stores the wire number; constants are created only here, once each, in declaration
         * order.
         */
        private DepartmentStatusType(int index, int value) {
            this.value = value;
        }
    }

    /**
     * Status of a contact session, carried as field 3 of ContactSessionInfo; 0 and 1 are the only
     * numbers that map to constants.
     */
    public enum SessionStatusType
            implements Internal.EnumLite {
        SESSION_STATUS_OK(0, 0),
        SESSION_STATUS_DELETE(1, 1);

        private static Internal.EnumLiteMap<SessionStatusType> valueMap;
        /**
         * Wire number that ContactSessionInfo.writeTo sends for field 3.
         */
        private final int value;

        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Maps 0 and 1 to the two constants and every other number to null; ContactSessionInfo's
         * parser turns that null into unknown bytes, so hasSessionStatus stays false and the
         * default SESSION_STATUS_OK stays in place.
         */
        public static IMBaseDefine.SessionStatusType forNumber(int value) {
            SessionStatusType type;
            switch (value) {
                case 0:
                    type = SESSION_STATUS_OK;
                    break;
                case 1:
                    type = SESSION_STATUS_DELETE;
                    break;
                default:
                    type = null;
            }
            return type;
        }

        static {
            // Forwards to forNumber, so the map and the static method return the same constant or
            // null for every input.
            valueMap = new Internal.EnumLiteMap<SessionStatusType>() {
                @Override
                public SessionStatusType findValueByNumber(int number) {
                    return SessionStatusType.forNumber(number);
                }
            };
        }

        private SessionStatusType(int index, int value) {
            this.value = value;
        }
    }

    /**
     * Message kinds whose wire numbers do not follow the ordinals: the first two constants use 1
     * and 2, the last three use 17, 18 and 19, so getNumber, never ordinal(), is what gets
     * written.
     */
    public enum MsgType
            implements Internal.EnumLite {
        MSG_TYPE_SINGLE_TEXT(0, 1), // 单聊文本
        MSG_TYPE_SINGLE_AUDIO(1, 2), // 单聊音频
        MSG_TYPE_GROUP_TEXT(2, 17), // 群聊文本
        MSG_TYPE_GROUP_AUDIO(3, 18), // 群聊音频
        MSG_TYPE_GROUP_PICTURE(4, 19); // 群聊图片

        private static Internal.EnumLiteMap<MsgType> valueMap;
        /**
         * Wire number for this kind, written by UnreadInfo and ContactSessionInfo as their
         * message-type field.
         */
        private final int value;

        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Switch over exact wire numbers; numbers in the gaps return null, e.g. forNumber(0) and
         * forNumber(3) through forNumber(16) all give null, while forNumber(18) gives
         * MSG_TYPE_GROUP_AUDIO. The parsers of UnreadInfo and ContactSessionInfo rely on that null
         * to keep such values as unknown bytes.
         */
        public static IMBaseDefine.MsgType forNumber(int value) {
            MsgType type;
            switch (value) {
                case 1:
                    type = MSG_TYPE_SINGLE_TEXT;
                    break;
                case 2:
                    type = MSG_TYPE_SINGLE_AUDIO;
                    break;
                case 17:
                    type = MSG_TYPE_GROUP_TEXT;
                    break;
                case 18:
                    type = MSG_TYPE_GROUP_AUDIO;
                    break;
                case 19:
                    type = MSG_TYPE_GROUP_PICTURE;
                    break;
                default:
                    type = null;
            }
            return type;
        }

        static {
            // Forwards to forNumber, so numbers between 3 and 16 also map to null here.
            valueMap = new Internal.EnumLiteMap<MsgType>() {
                @Override
                public MsgType findValueByNumber(int number) {
                    return MsgType.forNumber(number);
                }
            };
        }

        /**
         * Stores the wire number that getNumber returns.
         */
        private MsgType(int index, int value) {
            this.value = value;
        }
    }

    /**
     * Kind of session; numbering starts at 1, so no constant has number 0 and forNumber(0) returns
     * null.
     */
    public enum SessionType
            implements Internal.EnumLite {
        SESSION_TYPE_SINGLE(0, 1), // 单聊session
        SESSION_TYPE_GROUP(1, 2); // 群聊session

        private static Internal.EnumLiteMap<SessionType> valueMap;
        /**
         * Wire number sent as field 2 of UnreadInfo and ContactSessionInfo.
         */
        private final int value;

        @Override
        public final int getNumber() {
            return this.value;
        }

        /**
         * Returns SESSION_TYPE_SINGLE for 1, SESSION_TYPE_GROUP for 2 and null otherwise; a
         * received 0 is therefore kept as an unknown field, while the message's sessionType keeps
         * its SESSION_TYPE_SINGLE default with its presence bit clear.
         */
        public static IMBaseDefine.SessionType forNumber(int value) {
            SessionType type;
            switch (value) {
                case 1:
                    type = SESSION_TYPE_SINGLE;
                    break;
                case 2:
                    type = SESSION_TYPE_GROUP;
                    break;
                default:
                    type = null;
            }
            return type;
        }

        static {
            // Same delegation as the other enums: the map answers exactly what forNumber answers.
            valueMap = new Internal.EnumLiteMap<SessionType>() {
                @Override
                public SessionType findValueByNumber(int number) {
                    return SessionType.forNumber(number);
                }
            };
        }

        /**
         * Stores the wire number returned by getNumber.
         */
        private SessionType(int index, int value) {
            this.value = value;
        }
    }

    /**
     * Response codes 0 to 11, each wire number equal to its ordinal; this enum offers no static
     * forNumber, so numeric lookup goes through the valueMap scan below.
     */
    public enum ServerRespState
            implements Internal.EnumLite {
        RESP_OK(0, 0),
        RESP_ERROR(1, 1),
        RESP_FRIEND_REQ_EXPIRE_TIME(2, 2),
        RESP_FRIEND_HAS_BEEN_FRIEND(3, 3),
        RESP_FRIEND_REQ_NOT_RECEIVED(4, 4),
        RESP_MESSAGE_SENSITIVE(5, 5),
        RESP_MEMBER_FORBIDDEN(6, 6),
        RESP_GROUP_MEMBER_NO_PERMISSION(7, 7),
        RESP_GROUP_MEMBER_REACH_LIMIT(8, 8),
        RESP_GROUP_ALREADY_BE_MEMBER(9, 9),
        RESP_GROUP_NOT_EXIST(10, 10),
        RESP_GROUP_NOT_MEMBER(11, 11);

        /**
         * Number-to-constant map; it is the only numeric lookup this enum provides.
         */
        private static Internal.EnumLiteMap<ServerRespState> valueMap;
        /**
         * Wire number of the code, returned by getNumber and compared by the scan below.
         */
        private final int value;

        @Override
        public final int getNumber() {
            return this.value;
        }

        static {
            // Lookup by linear scan: findValueByNumber(7) compares RESP_OK through
            // RESP_GROUP_MEMBER_NO_PERMISSION, eight checks, and returns the last of them; 12 or
            // any negative number matches nothing and falls through to null.
            valueMap = new Internal.EnumLiteMap<ServerRespState>() {
                @Override
                public ServerRespState findValueByNumber(int number) {
                    // values() returns a new array on each call, so every lookup allocates one and
                    // makes at most twelve comparisons.
                    for (ServerRespState state : values()) {
                        if (state.getNumber() == number) {
                            return state;
                        }
                    }
                    return null;
                }
            };
        }

        /**
         * Stores the wire number; it equals the position in the list for all twelve constants.
         */
        private ServerRespState(int index, int value) {
            this.value = value;
        }
    }

    /**
     * Message with seven fields, numbered 1 to 7 on the wire, all of which isInitialized requires;
     * it is built by its Builder or read by PARSER.
     */
    public static final class UnreadInfo
            extends GeneratedMessageLite
            implements UnreadInfoOrBuilder {
        /**
         * Shared instance with every presence bit clear and default values, created in the static
         * block near the end of the class.
         */
        private static final UnreadInfo defaultInstance;
        /**
         * Presence bits, one per field: 1 sessionId, 2 sessionType, 4 unreadCount, 8 latestMsgId,
         * 16 latestMsgData, 32 msgType, 64 lastUpdateTime. Serialization and the has methods read
         * only these bits, never the field values.
         */
        private int bitField0;
        private int sessionId;
        private IMBaseDefine.SessionType sessionType;
        private int unreadCount;
        private int latestMsgId;
        private ByteString latestMsgData;
        private IMBaseDefine.MsgType msgType;
        private int lastUpdateTime;
        /**
         * Cache for isInitialized: -1 means not yet computed, 0 means some required field was
         * missing, 1 means all seven were present.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Cached byte count from getSerializedSize; -1 until the first call computes it.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Raw bytes of fields this class does not recognize, including enum numbers without a
         * matching constant; writeTo appends them unchanged after the known fields.
         */
        private final ByteString unknownFields;

        /**
         * Used by Builder.buildPartial, which assigns the field values and bitField0 right after
         * this returns; only the unknown bytes come from the builder here.
         */
        private UnreadInfo(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Parsing constructor behind PARSER: it reads tags until the stream reports end of input
         * or the library ends the message, storing each known field and setting its presence bit.
         */
        private UnreadInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            // Defaults are set before reading, so a field absent from the input still holds a
            // non-null value, e.g. latestMsgData is ByteString.EMPTY.
            this.initFields();
            // Unrecognized tags and values are re-encoded into this buffer, which becomes
            // unknownFields once parsing stops.
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            boolean done = false;

            try {
                while (!done) {
                    // A tag is the field number shifted left by three, ORed with the wire type;
                    // readTag returns 0 at end of input, which is why case 0 ends the loop.
                    int tag = input.readTag();
                    int value;
                    SessionType sessionTypeValue;
                    MsgType msgTypeValue;
                    switch (tag) {
                        case 0:
                            done = true;
                            continue;
                        // 8 = field 1 with wire type 0, an unsigned varint.
                        case 8:
                            this.bitField0 |= 1;
                            this.sessionId = input.readUInt32();
                            continue;
                        // 16 = field 2 as a varint holding the session-type number.
                        case 16:
                            value = input.readEnum();
                            sessionTypeValue = SessionType.forNumber(value);
                            if (sessionTypeValue == null) {
                                // unknown enum values are kept as unknown fields
                                unknownFieldsCodedOutput.writeRawVarint32(tag);
                                unknownFieldsCodedOutput.writeRawVarint32(value);
                                continue;
                            }

                            // The presence bit is set only for a recognized number, so for a
                            // received value of 5 the tag byte 16 and the value byte 5 go to the
                            // unknown buffer, hasSessionType stays false and getSessionType still
                            // returns SESSION_TYPE_SINGLE.
                            this.bitField0 |= 2;
                            this.sessionType = sessionTypeValue;
                            continue;
                        // 24 = field 3, unsigned varint; a repeated tag simply overwrites the
                        // earlier value.
                        case 24:
                            this.bitField0 |= 4;
                            this.unreadCount = input.readUInt32();
                            continue;
                        // 32 = field 4, unsigned varint.
                        case 32:
                            this.bitField0 |= 8;
                            this.latestMsgId = input.readUInt32();
                            continue;
                        // 42 = (5 << 3) | 2: field 5, length-delimited; readBytes reads the length
                        // prefix and then that many bytes.
                        case 42:
                            this.bitField0 |= 16;
                            this.latestMsgData = input.readBytes();
                            continue;
                        // 48 = field 6, the message-type enum; unknown numbers take the same path
                        // as field 2, leaving bit 32 clear.
                        case 48:
                            value = input.readEnum();
                            msgTypeValue = MsgType.forNumber(value);
                            if (msgTypeValue == null) {
                                unknownFieldsCodedOutput.writeRawVarint32(tag);
                                unknownFieldsCodedOutput.writeRawVarint32(value);
                                continue;
                            }

                            this.bitField0 |= 32;
                            this.msgType = msgTypeValue;
                            continue;
                        // 56 = field 7, unsigned varint, the last known field.
                        case 56:
                            this.bitField0 |= 64;
                            this.lastUpdateTime = input.readUInt32();
                            continue;
                    }

                    // Any other tag is handed to the library, which copies it into the unknown
                    // buffer; a false result ends the loop without an error.
                    if (!this.parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partly filled message so Builder.mergeFrom with a stream can still
                // merge the fields read before the failure.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other I/O failures are rewrapped as InvalidProtocolBufferException, again
                // carrying the partial message.
                throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            } finally {
                try {
                    // Flushing must come first, or bytes still buffered in the coded stream would
                    // be missing from unknownFields; a flush failure is swallowed so the
                    // assignment below still runs.
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    // Done in a finally block so even a failed parse leaves unknownFields assigned
                    // on the message attached to the exception.
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }

                this.makeExtensionsImmutable();
            }

        }

        /**
         * Called only from the static block; field values stay unset until initFields runs there,
         * and bitField0 stays 0.
         */
        private UnreadInfo(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Returns the one shared default instance; Builder.mergeFrom compares against it by
         * reference.
         */
        public static UnreadInfo getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public UnreadInfo getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        /**
         * Each has method tests one bit of bitField0; with bitField0 = 5, bits 1 and 4, only
         * hasSessionId and hasUnreadCount return true.
         */
        public boolean hasSessionId() {
            return (this.bitField0 & 1) == 1;
        }

        public boolean hasSessionType() {
            return (this.bitField0 & 2) == 2;
        }

        public boolean hasUnreadCount() {
            return (this.bitField0 & 4) == 4;
        }

        public boolean hasLatestMsgId() {
            return (this.bitField0 & 8) == 8;
        }

        public boolean hasLatestMsgData() {
            return (this.bitField0 & 16) == 16;
        }

        public boolean hasMsgType() {
            return (this.bitField0 & 32) == 32;
        }

        public boolean hasLastUpdateTime() {
            return (this.bitField0 & 64) == 64;
        }

        /**
         * Getters return the stored value whether or not its bit is set, so an absent field reads
         * as the initFields or builder default rather than signalling absence.
         */
        public int getSessionId() {
            return this.sessionId;
        }

        public SessionType getSessionType() {
            return this.sessionType;
        }

        public int getUnreadCount() {
            return this.unreadCount;
        }

        public int getLatestMsgId() {
            return this.latestMsgId;
        }

        public ByteString getLatestMsgData() {
            return this.latestMsgData;
        }

        public MsgType getMsgType() {
            return this.msgType;
        }

        public int getLastUpdateTime() {
            return this.lastUpdateTime;
        }

        /**
         * Defaults for every field; the two enum defaults are SESSION_TYPE_SINGLE and
         * MSG_TYPE_SINGLE_TEXT, both wire number 1, since neither enum has a constant numbered 0.
         */
        private void initFields() {
            this.sessionId = 0;
            this.sessionType = SessionType.SESSION_TYPE_SINGLE;
            this.unreadCount = 0;
            this.latestMsgId = 0;
            this.latestMsgData = ByteString.EMPTY;
            this.msgType = MsgType.MSG_TYPE_SINGLE_TEXT;
            this.lastUpdateTime = 0;
        }

        /**
         * Checks the seven presence bits in field order and caches the answer; the first missing
         * field ends the check with false, and later calls return the cached 0 or 1 without
         * testing bits again.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else if (!this.hasSessionId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasSessionType()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasUnreadCount()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasLatestMsgId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasLatestMsgData()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasMsgType()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasLastUpdateTime()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes set fields in ascending field number, each as tag plus value, then the unknown
         * bytes; unset fields produce no bytes even when their values differ from the defaults.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills memoizedSerializedSize before any bytes are written.
            int size = this.getSerializedSize();
            if ((this.bitField0 & 1) == 1) {
                output.writeUInt32(1, this.sessionId);
            }
            if ((this.bitField0 & 2) == 2) {
                // Enums go out as their wire number from getNumber, e.g. SESSION_TYPE_GROUP is
                // written as 2.
                output.writeEnum(2, this.sessionType.getNumber());
            }
            if ((this.bitField0 & 4) == 4) {
                output.writeUInt32(3, this.unreadCount);
            }
            if ((this.bitField0 & 8) == 8) {
                output.writeUInt32(4, this.latestMsgId);
            }
            if ((this.bitField0 & 16) == 16) {
                // writeBytes emits the tag, a varint length and then the bytes, so an empty
                // ByteString still costs two bytes when its bit is set.
                output.writeBytes(5, this.latestMsgData);
            }
            if ((this.bitField0 & 32) == 32) {
                output.writeEnum(6, this.msgType.getNumber());
            }
            if ((this.bitField0 & 64) == 64) {
                output.writeUInt32(7, this.lastUpdateTime);
            }

            // Unknown bytes always come last, so a field kept as unknown is re-emitted after field
            // 7 even if it arrived earlier in the input.
            output.writeRawBytes(this.unknownFields);
        }


        /**
         * Sums tag and value sizes of each set field plus the unknown bytes, then caches the
         * total. Example: sessionId 300 (3 bytes), sessionType 1 (2), unreadCount 0 (2),
         * latestMsgId 1 (2), 5 bytes of latestMsgData (7), msgType 17 (2) and lastUpdateTime 1000
         * (3) give 21 bytes.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                // A set field counts even when its value is zero: computeUInt32Size(1, 0) is 2,
                // one byte of tag and one of value.
                if ((this.bitField0 & 1) == 1) {
                    size += CodedOutputStream.computeUInt32Size(1, this.sessionId);
                }

                if ((this.bitField0 & 2) == 2) {
                    size += CodedOutputStream.computeEnumSize(2, this.sessionType.getNumber());
                }

                if ((this.bitField0 & 4) == 4) {
                    size += CodedOutputStream.computeUInt32Size(3, this.unreadCount);
                }

                if ((this.bitField0 & 8) == 8) {
                    size += CodedOutputStream.computeUInt32Size(4, this.latestMsgId);
                }

                if ((this.bitField0 & 16) == 16) {
                    size += CodedOutputStream.computeBytesSize(5, this.latestMsgData);
                }

                if ((this.bitField0 & 32) == 32) {
                    size += CodedOutputStream.computeEnumSize(6, this.msgType.getNumber());
                }

                if ((this.bitField0 & 64) == 64) {
                    size += CodedOutputStream.computeUInt32Size(7, this.lastUpdateTime);
                }

                // Unknown bytes are counted at their raw length, since writeTo copies them without
                // any prefix.
                size += this.unknownFields.size();
                // Later calls, including the one inside writeTo, return this cached total.
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Shared parser; parsePartialFrom returns the message without calling isInitialized, so a
         * missing required field is not reported at this stage.
         */
        public static Parser<UnreadInfo> PARSER = new AbstractParser() {
            public UnreadInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new UnreadInfo(input, extensionRegistry);
            }
        };

        @Override
        public Parser<UnreadInfo> getParserForType() {
            return PARSER;
        }

        /**
         * Every builder entry point ends at Builder.newBuilder, which returns a fresh Builder with
         * default values and no bits set.
         */
        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        public Builder newBuilderInstance() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return UnreadInfo.Builder.newBuilder();
        }

        /**
         * Copies only the fields whose bit is set in prototype, plus its unknown bytes.
         */
        public static Builder newBuilder(UnreadInfo prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * toBuilder and copyToBuilder both yield a new Builder seeded from this message; later
         * setter calls change the builder's fields, not this message's.
         */
        public MessageLite.Builder toBuilder() {
            return this.copyToBuilder();
        }

        public Builder copyToBuilder() {
            return newBuilder(this);
        }


        static {
            // The default instance gets its values here; since it was made with the no-init
            // constructor, bitField0 is 0 and every has method on it returns false.
            defaultInstance = new UnreadInfo(true);
            defaultInstance.initFields();
        }

        /**
         * Mutable builder holding the same seven fields and bit layout as UnreadInfo; setters set
         * a bit and a value, build() validates the result, buildPartial() does not.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<UnreadInfo, Builder>
                implements UnreadInfoOrBuilder {
            /**
             * Same bit assignments as UnreadInfo.bitField0; buildPartial transfers them bit for
             * bit.
             */
            private int bitField0;
            private int sessionId;
            private IMBaseDefine.SessionType sessionType = SessionType.SESSION_TYPE_SINGLE;
            private int unreadCount;
            private int latestMsgId;
            private ByteString latestMsgData;
            private IMBaseDefine.MsgType msgType;
            private int lastUpdateTime;

            /**
             * Starts from the same defaults as UnreadInfo.initFields; the int fields are already 0
             * and sessionType is set by its field initializer.
             */
            private Builder() {
                this.latestMsgData = ByteString.EMPTY;
                this.msgType = MsgType.MSG_TYPE_SINGLE_TEXT;
                this.initBuilder();
            }

            private void initBuilder() {
            }

            private static Builder newBuilder() {
                return new Builder();
            }

            /**
             * Snapshot copy: buildPartial turns the current state into a message, which is then
             * merged into a fresh builder, so only set fields and unknown bytes carry over;
             * clone() uses this.
             */
            public Builder mergedCopy() {
                return newBuilder().mergeFrom(this.buildPartial());
            }


            /**
             * Builds first and then asks the message's isInitialized, throwing the library's
             * uninitialized-message exception when any of the seven bits is missing.
             */
            public UnreadInfo build() {
                UnreadInfo result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies every value unconditionally but rebuilds the bit mask field by field, so the
             * result has exactly the builder's set bits; e.g. builder bits 1|2|4 give result bits
             * 7, with latestMsgData still ByteString.EMPTY.
             */
            public UnreadInfo buildPartial() {
                UnreadInfo result = new UnreadInfo(this);
                int from_bitField0_ = this.bitField0;
                int to_bitField0_ = 0;

                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                // The value is copied even when its bit is clear, so unset fields carry the
                // builder's defaults into the message.
                result.sessionId = this.sessionId;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.sessionType = this.sessionType;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.unreadCount = this.unreadCount;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }

                result.latestMsgId = this.latestMsgId;
                if ((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 16;
                }

                result.latestMsgData = this.latestMsgData;
                if ((from_bitField0_ & 32) == 32) {
                    to_bitField0_ |= 32;
                }

                result.msgType = this.msgType;
                if ((from_bitField0_ & 64) == 64) {
                    to_bitField0_ |= 64;
                }

                result.lastUpdateTime = this.lastUpdateTime;
                // The mask is stored last, after every value is in place.
                result.bitField0 = to_bitField0_;
                return result;
            }

            /**
             * Merge rule: each field set in other overwrites this builder's value and sets its
             * bit; fields unset in other leave this builder unchanged.
             */
            public Builder mergeFrom(UnreadInfo other) {
                // Reference comparison: a different message whose content equals the default is
                // still merged field by field.
                if (other == UnreadInfo.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasSessionId()) {
                        this.setSessionId(other.getSessionId());
                    }

                    if (other.hasSessionType()) {
                        this.setSessionType(other.getSessionType());
                    }

                    if (other.hasUnreadCount()) {
                        this.setUnreadCount(other.getUnreadCount());
                    }

                    if (other.hasLatestMsgId()) {
                        this.setLatestMsgId(other.getLatestMsgId());
                    }

                    if (other.hasLatestMsgData()) {
                        this.setLatestMsgData(other.getLatestMsgData());
                    }

                    if (other.hasMsgType()) {
                        this.setMsgType(other.getMsgType());
                    }

                    if (other.hasLastUpdateTime()) {
                        this.setLastUpdateTime(other.getLastUpdateTime());
                    }

                    // Other's unknown bytes are appended after the builder's existing ones, so
                    // merging the same message twice duplicates them.
                    this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
                    return this;
                }

            }

            /**
             * Recomputes from the builder's own bits on every call, with no cache since setters
             * can change them; true only when all seven bits are set.
             */
            public final boolean isInitialized() {
                if (!this.hasSessionId()) {
                    return false;
                } else if (!this.hasSessionType()) {
                    return false;
                } else if (!this.hasUnreadCount()) {
                    return false;
                } else if (!this.hasLatestMsgId()) {
                    return false;
                } else if (!this.hasLatestMsgData()) {
                    return false;
                } else if (!this.hasMsgType()) {
                    return false;
                } else {
                    return this.hasLastUpdateTime();
                }
            }

            /**
             * Parses a message from the stream and merges it; on failure the partial message is
             * merged in the finally block and the exception still propagates to the caller.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                UnreadInfo parsedMessage = null;

                try {
                    parsedMessage = UnreadInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The exception carries what was parsed before the error; the parsing
                    // constructor attached itself, so the cast matches.
                    parsedMessage = (UnreadInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // Null when no message was produced at all, in which case nothing is merged.
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasSessionId() {
                return (this.bitField0 & 1) == 1;
            }

            /**
             * Any int is accepted; it is written as an unsigned 32-bit varint, so a negative value
             * such as -1 costs five bytes and reads back as -1.
             */
            public Builder setSessionId(int value) {
                this.bitField0 |= 1;
                this.sessionId = value;
                return this;
            }


            public boolean hasSessionType() {
                return (this.bitField0 & 2) == 2;
            }

            /**
             * Null is rejected with NullPointerException before the bit is touched, so a failed
             * call leaves the builder unchanged.
             */
            public Builder setSessionType(IMBaseDefine.SessionType value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 2;
                    this.sessionType = value;
                    return this;
                }
            }

            public boolean hasUnreadCount() {
                return (this.bitField0 & 4) == 4;
            }

            public Builder setUnreadCount(int value) {
                this.bitField0 |= 4;
                this.unreadCount = value;
                return this;
            }

            public boolean hasLatestMsgId() {
                return (this.bitField0 & 8) == 8;
            }

            public Builder setLatestMsgId(int value) {
                this.bitField0 |= 8;
                this.latestMsgId = value;
                return this;
            }


            public boolean hasLatestMsgData() {
                return (this.bitField0 & 16) == 16;
            }

            /**
             * Null is rejected; any ByteString, including ByteString.EMPTY, sets bit 16 and so
             * counts as present for isInitialized.
             */
            public Builder setLatestMsgData(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 16;
                    this.latestMsgData = value;
                    return this;
                }
            }

            public boolean hasMsgType() {
                return (this.bitField0 & 32) == 32;
            }

            /**
             * Null is rejected; otherwise bit 32 is set, even when the value is the default
             * MSG_TYPE_SINGLE_TEXT.
             */
            public Builder setMsgType(IMBaseDefine.MsgType value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 32;
                    this.msgType = value;
                    return this;
                }
            }

            public boolean hasLastUpdateTime() {
                return (this.bitField0 & 64) == 64;
            }

            /**
             * Sets bit 64; like the other int fields, zero is a present value, not an absent one.
             */
            public Builder setLastUpdateTime(int value) {
                this.bitField0 |= 64;
                this.lastUpdateTime = value;
                return this;
            }

            /**
             * Returns an independent Builder holding this one's set fields and unknown bytes, via
             * mergedCopy.
             */
            @Override
            public Builder clone() {
                return this.mergedCopy();
            }

            /**
             * Gives the shared default message, the same object that mergeFrom skips.
             */
            @Override
            public UnreadInfo getDefaultInstanceForType() {
                return UnreadInfo.getDefaultInstance();
            }
        }
    }

    /**
     * Marker interface that adds no methods; both the message and its Builder implement it.
     */
    public interface UnreadInfoOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Message with five fields, numbered 1 to 5, all required by isInitialized; it has no enum
     * fields, so every tag it knows is stored directly.
     */
    public static final class MsgInfo
            extends GeneratedMessageLite
            implements MsgInfoOrBuilder {
        /**
         * Shared default with all five bits clear, set up in the static block below.
         */
        private static final MsgInfo defaultInstance;
        /**
         * Presence bits: 1 msgId, 2 fromUserId, 4 toSessionId, 8 createTime, 16 msgData.
         */
        private int bitField0;
        private int msgId;
        private int fromUserId;
        private int toSessionId;
        private int createTime;
        private ByteString msgData;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private final ByteString unknownFields;

        /**
         * Builder path: buildPartial fills the values and bits afterwards; the two caches start at
         * -1 from their field initializers.
         */
        private MsgInfo(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Reads tags 8, 16, 24 and 32 as unsigned varints and tag 42 as length-delimited bytes,
         * storing each value and its bit; any other tag goes to the unknown buffer.
         */
        private MsgInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            // Ensures msgData is ByteString.EMPTY rather than null when field 5 never arrives.
            this.initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            boolean done = false;

            try {
                while (!done) {
                    // A repeated tag overwrites the earlier value, so the last occurrence in the
                    // input wins.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            continue;
                        case 8:
                            this.bitField0 |= 1;
                            this.msgId = input.readUInt32();
                            continue;
                        case 16:
                            this.bitField0 |= 2;
                            this.fromUserId = input.readUInt32();
                            continue;
                        case 24:
                            this.bitField0 |= 4;
                            this.toSessionId = input.readUInt32();
                            continue;
                        case 32:
                            this.bitField0 |= 8;
                            this.createTime = input.readUInt32();
                            continue;
                        // 42 = (5 << 3) | 2: field 5, length-delimited message bytes.
                        case 42:
                            this.bitField0 |= 16;
                            this.msgData = input.readBytes();
                            continue;
                    }

                    // Unrecognized tags are copied into the unknown buffer by the library; a false
                    // result stops reading.
                    if (!this.parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches the partial message so Builder.mergeFrom can merge what was read before
                // the error.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Non-protocol I/O errors are wrapped the same way, keeping the partial message.
                throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            } finally {
                try {
                    // Flushes buffered unknown bytes before they are turned into a ByteString; a
                    // failure here is ignored so the assignment still happens.
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    // Assigned in finally so the partial message on a failed parse still has its
                    // unknown bytes.
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }

                this.makeExtensionsImmutable();
            }

        }

        /**
         * Default-instance constructor; bitField0 stays 0 and the values come from initFields in
         * the static block.
         */
        private MsgInfo(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Returns the one shared default, used by reference in Builder.mergeFrom.
         */
        public static MsgInfo getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public MsgInfo getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        /**
         * Presence of field 1, bit 1; getMsgId returns 0 when it is absent rather than signalling
         * anything.
         */
        public boolean hasMsgId() {
            return (this.bitField0 & 1) == 1;
        }

        public int getMsgId() {
            return this.msgId;
        }

        /**
         * Presence of field 2, bit 2.
         */
        public boolean hasFromUserId() {
            return (this.bitField0 & 2) == 2;

        }

        public int getFromUserId() {
            return this.fromUserId;
        }

        public boolean hasToSessionId() {
            return (this.bitField0 & 4) == 4;

        }

        public int getToSessionId() {
            return this.toSessionId;
        }

        public boolean hasCreateTime() {
            return (this.bitField0 & 8) == 8;

        }

        public int getCreateTime() {
            return this.createTime;
        }

        /**
         * Bit 16 set means field 5 was present, even with zero length.
         */
        public boolean hasMsgData() {
            return (this.bitField0 & 16) == 16;
        }

        public ByteString getMsgData() {
            return this.msgData;
        }

        /**
         * Defaults used by parsing and by the default instance: all ints 0 and msgData
         * ByteString.EMPTY.
         */
        private void initFields() {
            this.msgId = 0;
            this.fromUserId = 0;
            this.toSessionId = 0;
            this.createTime = 0;
            this.msgData = ByteString.EMPTY;
        }

        /**
         * Five required fields checked in order; the result is cached as 0 or 1 and reused on
         * later calls.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else if (!this.hasMsgId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasFromUserId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasToSessionId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasCreateTime()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasMsgData()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Emits fields 1 to 5 for set bits, then the unknown bytes; output order is fixed by field
         * number, not by the order in which fields arrived.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache before writing.
            int size = this.getSerializedSize();
            if ((this.bitField0 & 1) == 1) {
                output.writeUInt32(1, this.msgId);
            }
            if ((this.bitField0 & 2) == 2) {
                output.writeUInt32(2, this.fromUserId);
            }
            if ((this.bitField0 & 4) == 4) {
                output.writeUInt32(3, this.toSessionId);
            }
            if ((this.bitField0 & 8) == 8) {
                output.writeUInt32(4, this.createTime);
            }
            if ((this.bitField0 & 16) == 16) {
                // Length-delimited: tag 42, a varint length, then the bytes.
                output.writeBytes(5, this.msgData);
            }
            // Unknown bytes follow the known fields verbatim.
            output.writeRawBytes(this.unknownFields);
        }

        /**
         * Example: msgId 1, fromUserId 200, toSessionId 5, createTime 0 and three bytes of msgData
         * cost 2 + 3 + 2 + 2 + 5 = 14 bytes, with no unknown bytes.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0 & 1) == 1) {
                    size += CodedOutputStream.computeUInt32Size(1, this.msgId);
                }
                if ((this.bitField0 & 2) == 2) {
                    size += CodedOutputStream.computeUInt32Size(2, this.fromUserId);
                }
                if ((this.bitField0 & 4) == 4) {
                    size += CodedOutputStream.computeUInt32Size(3, this.toSessionId);
                }
                if ((this.bitField0 & 8) == 8) {
                    size += CodedOutputStream.computeUInt32Size(4, this.createTime);
                }
                if ((this.bitField0 & 16) == 16) {
                    size += CodedOutputStream.computeBytesSize(5, this.msgData);
                }
                // Raw length of the unknown bytes, matching what writeTo appends.
                size += this.unknownFields.size();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Shared parser; it does not check required fields, so callers that need that must call
         * isInitialized.
         */
        public static Parser<MsgInfo> PARSER = new AbstractParser() {
            public MsgInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new MsgInfo(input, extensionRegistry);
            }
        };

        @Override
        public Parser<MsgInfo> getParserForType() {
            return PARSER;
        }

        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        public Builder newBuilderInstance() {
            return newBuilder();
        }

        /**
         * Returns a fresh Builder with defaults and no bits set.
         */
        public static Builder newBuilder() {
            return MsgInfo.Builder.newBuilder();
        }

        /**
         * Seeds a new builder with the set fields and unknown bytes of prototype.
         */
        public static Builder newBuilder(MsgInfo prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Produces a new Builder from this message through newBuilder(this).
         */
        public MessageLite.Builder toBuilder() {
            return this.copyToBuilder();
        }

        public Builder copyToBuilder() {
            return newBuilder(this);
        }

        static {
            // Default values are assigned here, after construction, leaving every presence bit
            // clear.
            defaultInstance = new MsgInfo(true);
            defaultInstance.initFields();
        }

        /**
         * Builder for MsgInfo with the same bit layout; only setMsgData checks for null, since the
         * other setters take ints.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<MsgInfo, Builder>
                implements MsgInfoOrBuilder {
            private int bitField0;
            private int msgId;
            private int fromUserId;
            private int toSessionId;
            private int createTime;
            private ByteString msgData;

            /**
             * Starts with msgData as ByteString.EMPTY; the ints default to 0.
             */
            private Builder() {
                this.msgData = ByteString.EMPTY;
                this.initBuilder();
            }

            private void initBuilder() {
            }

            private static Builder newBuilder() {
                return new Builder();
            }

            /**
             * Builds a message from the current state and merges it into a new builder; clone()
             * relies on this.
             */
            public Builder mergedCopy() {
                return newBuilder().mergeFrom(this.buildPartial());
            }

            /**
             * Throws when any of the five bits is missing; otherwise returns the built message.
             */
            public MsgInfo build() {
                MsgInfo result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies all five values and the set bits; e.g. a builder where only setMsgId(9) was
             * called yields msgId 9, bitField0 1, and msgData ByteString.EMPTY.
             */
            public MsgInfo buildPartial() {
                MsgInfo result = new MsgInfo(this);
                int from_bitField0_ = this.bitField0;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.msgId = this.msgId;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.fromUserId = this.fromUserId;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }
                result.toSessionId = this.toSessionId;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.createTime = this.createTime;
                if ((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 16;
                }
                result.msgData = this.msgData;
                // The mask equals the builder's bits since each of the five is copied one to one.
                result.bitField0 = to_bitField0_;
                return result;
            }

            /**
             * Overwrites only fields set in other and returns at once for the default instance.
             */
            public Builder mergeFrom(MsgInfo other) {
                // Identity check, not equality; an equal but distinct message is merged normally.
                if (other == MsgInfo.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasMsgId()) {
                        this.setMsgId(other.getMsgId());
                    }
                    if (other.hasFromUserId()) {
                        this.setFromUserId(other.getFromUserId());
                    }
                    if (other.hasToSessionId()) {
                        this.setToSessionId(other.getToSessionId());
                    }
                    if (other.hasCreateTime()) {
                        this.setCreateTime(other.getCreateTime());
                    }
                    if (other.hasMsgData()) {
                        this.setMsgData(other.getMsgData());
                    }
                    // Appends other's unknown bytes after the existing ones.
                    this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
                    return this;
                }
            }

            /**
             * True only when all five presence bits are set; computed fresh each call.
             */
            public final boolean isInitialized() {
                if (!this.hasMsgId()) {
                    return false;
                } else if (!this.hasFromUserId()) {
                    return false;
                } else if (!this.hasToSessionId()) {
                    return false;
                } else if (!this.hasCreateTime()) {
                    return false;
                } else {
                    return this.hasMsgData();
                }
            }

            /**
             * Parses and merges; on error the partial result is merged before the exception
             * leaves.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                MsgInfo parsedMessage = null;
                try {
                    parsedMessage = MsgInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Recovers whatever the parsing constructor had read before failing.
                    parsedMessage = (MsgInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // Skipped when no message was produced.
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public boolean hasMsgId() {

                return (this.bitField0 & 1) == 1;
            }


            /**
             * Sets bit 1; any int including 0 or a negative value counts as present.
             */
            public Builder setMsgId(int value) {
                this.bitField0 |= 1;
                this.msgId = value;
                return this;
            }


            public boolean hasFromUserId() {
                return (this.bitField0 & 2) == 2;
            }

            /**
             * Sets bit 2 for field 2.
             */
            public Builder setFromUserId(int value) {
                this.bitField0 |= 2;
                this.fromUserId = value;
                return this;
            }

            public boolean hasToSessionId() {
                return (this.bitField0 & 4) == 4;
            }

            /**
             * Sets bit 4 for field 3.
             */
            public Builder setToSessionId(int value) {
                this.bitField0 |= 4;
                this.toSessionId = value;
                return this;
            }

            public boolean hasCreateTime() {
                return (this.bitField0 & 8) == 8;
            }

            /**
             * Sets bit 8 for field 4; zero still counts as present.
             */
            public Builder setCreateTime(int value) {
                this.bitField0 |= 8;
                this.createTime = value;
                return this;
            }

            public boolean hasMsgData() {
                return (this.bitField0 & 16) == 16;
            }

            /**
             * Null is rejected before the bit changes; ByteString.EMPTY is accepted and marks
             * field 5 present.
             */
            public Builder setMsgData(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 16;
                    this.msgData = value;
                    return this;
                }
            }

            /**
             * Independent copy of set fields and unknown bytes, made through mergedCopy.
             */
            @Override
            public Builder clone() {
                return this.mergedCopy();
            }

            /**
             * Returns the shared default used as the merge no-op.
             */
            @Override
            public MsgInfo getDefaultInstanceForType() {
                return MsgInfo.getDefaultInstance();
            }
        }
    }

    /**
     * Marker interface that declares no methods of its own.
     */
    public interface MsgInfoOrBuilder
            extends MessageLiteOrBuilder {
    }


    /**
     * Session summary with eight required fields. Its numbering differs from UnreadInfo:
     * sessionStatus takes field 3, shifting unreadCount through lastUpdateTime to fields 4 to 8,
     * so bytes of one type do not decode as the other with the same meaning.
     */
    public static final class ContactSessionInfo
            extends GeneratedMessageLite
            implements ContactSessionInfoOrBuilder {
        /**
         * Shared default with all eight bits clear.
         */
        private static final ContactSessionInfo defaultInstance;
        /**
         * Bits: 1 sessionId, 2 sessionType, 4 sessionStatus, 8 unreadCount, 16 latestMsgId, 32
         * latestMsgData, 64 msgType, 128 lastUpdateTime.
         */
        private int bitField0;
        private int sessionId;
        private IMBaseDefine.SessionType sessionType;
        private IMBaseDefine.SessionStatusType sessionStatus;
        private int unreadCount;
        private int latestMsgId;
        private ByteString latestMsgData;
        private IMBaseDefine.MsgType msgType;
        private int lastUpdateTime;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private final ByteString unknownFields;

        /**
         * Values and bits are assigned by buildPartial right after this; only unknown bytes come
         * from the builder.
         */
        private ContactSessionInfo(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Parsing constructor; three of its tags carry enums, and each of those keeps an
         * unrecognized number as unknown bytes instead of setting the field.
         */
        private ContactSessionInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            // Defaults first, so absent enum fields read as SESSION_TYPE_SINGLE, SESSION_STATUS_OK
            // and MSG_TYPE_SINGLE_TEXT.
            this.initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            boolean done = false;

            try {
                while (!done) {
                    // Tag 0 means end of input; other values are field number times eight plus
                    // wire type.
                    int tag = input.readTag();
                    int value;
                    SessionType sessionTypeValue;
                    SessionStatusType sessionStatusValue;
                    MsgType msgTypeValue;
                    switch (tag) {
                        case 0:
                            done = true;
                            continue;
                        case 8:
                            this.bitField0 |= 1;
                            this.sessionId = input.readUInt32();
                            continue;
                        // 16 = field 2, the session-type enum.
                        case 16:
                            value = input.readEnum();
                            sessionTypeValue = SessionType.forNumber(value);
                            if (sessionTypeValue == null) {
                                // unknown enum values are kept as unknown fields
                                unknownFieldsCodedOutput.writeRawVarint32(tag);
                                unknownFieldsCodedOutput.writeRawVarint32(value);
                                continue;
                            }

                            // Bit 2 is set only for 1 or 2; other numbers went to unknown bytes
                            // above.
                            this.bitField0 |= 2;
                            this.sessionType = sessionTypeValue;
                            continue;
                        // 24 = field 3, the session status enum; at this tag UnreadInfo reads
                        // unreadCount instead.
                        case 24:
                            value = input.readEnum();
                            sessionStatusValue = SessionStatusType.forNumber(value);
                            // Values other than 0 and 1 are kept as unknown bytes and bit 4 stays
                            // clear.
                            if (sessionStatusValue == null) {
                                unknownFieldsCodedOutput.writeRawVarint32(tag);
                                unknownFieldsCodedOutput.writeRawVarint32(value);
                                continue;
                            }
                            this.bitField0 |= 4;
                            this.sessionStatus = sessionStatusValue;
                            continue;
                        // 32 = field 4, unread count as unsigned varint.
                        case 32:
                            this.bitField0 |= 8;
                            this.unreadCount = input.readUInt32();
                            continue;
                        // 40 = field 5, latest message id.
                        case 40:
                            this.bitField0 |= 16;
                            this.latestMsgId = input.readUInt32();
                            continue;
                        // 50 = (6 << 3) | 2: field 6, length-delimited bytes.
                        case 50:
                            this.bitField0 |= 32;
                            this.latestMsgData = input.readBytes();
                            continue;
                        // 56 = field 7, message-type enum; numbers 3 to 16 and 0 fall into the
                        // unknown branch.
                        case 56:
                            value = input.readEnum();
                            msgTypeValue = MsgType.forNumber(value);
                            if (msgTypeValue == null) {
                                unknownFieldsCodedOutput.writeRawVarint32(tag);
                                unknownFieldsCodedOutput.writeRawVarint32(value);
                                continue;
                            }
                            this.bitField0 |= 64;
                            this.msgType = msgTypeValue;
                            continue;
                        // 64 = field 8, the last field, bit 128.
                        case 64:
                            this.bitField0 |= 128;
                            this.lastUpdateTime = input.readUInt32();
                            continue;
                    }
                    // Other tags are copied into the unknown buffer by the library; false ends
                    // reading.
                    if (!this.parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial message travels with the exception for Builder.mergeFrom.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            } finally {
                try {
                    // Flush before reading the buffer so no buffered bytes are lost; errors here
                    // are ignored.
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    // Assigned in finally so a failed parse still sets unknownFields.
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
                this.makeExtensionsImmutable();
            }
        }

        /**
         * Default-instance constructor; values come later from initFields.
         */
        private ContactSessionInfo(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Returns the shared default that Builder.mergeFrom skips by reference.
         */
        public static ContactSessionInfo getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public ContactSessionInfo getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        /**
         * Has methods mirror the bit table; e.g. bitField0 = 130, that is 128 | 2, makes only
         * hasSessionType and hasLastUpdateTime true.
         */
        public boolean hasSessionId() {
            return (this.bitField0 & 1) == 1;
        }

        public int getSessionId() {
            return this.sessionId;
        }

        public boolean hasSessionType() {
            return (this.bitField0 & 2) == 2;
        }

        public SessionType getSessionType() {
            return this.sessionType;
        }

        public boolean hasSessionStatus() {
            return (this.bitField0 & 4) == 4;
        }

        /**
         * Returns SESSION_STATUS_OK when field 3 was absent or unrecognized; hasSessionStatus
         * tells the two apart from a real 0.
         */
        public SessionStatusType getSessionStatus() {
            return this.sessionStatus;
        }

        public boolean hasUnreadCount() {
            return (this.bitField0 & 8) == 8;
        }

        public int getUnreadCount() {
            return this.unreadCount;
        }

        public boolean hasLatestMsgId() {
            return (this.bitField0 & 16) == 16;
        }

        public int getLatestMsgId() {
            return this.latestMsgId;
        }

        public boolean hasLatestMsgData() {
            return (this.bitField0 & 32) == 32;
        }

        public ByteString getLatestMsgData() {
            return this.latestMsgData;
        }

        public boolean hasMsgType() {
            return (this.bitField0 & 64) == 64;
        }

        public MsgType getMsgType() {
            return this.msgType;
        }

        public boolean hasLastUpdateTime() {
            return (this.bitField0 & 128) == 128;
        }

        public int getLastUpdateTime() {
            return this.lastUpdateTime;
        }

        /**
         * Defaults for all eight fields; every enum starts at its first constant.
         */
        private void initFields() {
            this.sessionId = 0;
            this.sessionType = SessionType.SESSION_TYPE_SINGLE;
            this.sessionStatus = SessionStatusType.SESSION_STATUS_OK;
            this.unreadCount = 0;
            this.latestMsgId = 0;
            this.latestMsgData = ByteString.EMPTY;
            this.msgType = MsgType.MSG_TYPE_SINGLE_TEXT;
            this.lastUpdateTime = 0;
        }

        /**
         * Checks the eight bits in field order, caching 0 on the first miss or 1 when all are set.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else if (!this.hasSessionId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasSessionType()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasSessionStatus()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasUnreadCount()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasLatestMsgId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasLatestMsgData()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasMsgType()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasLastUpdateTime()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes fields 1 to 8 for set bits in ascending order, then unknown bytes.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            int size = this.getSerializedSize();
            if ((this.bitField0 & 1) == 1) {
                output.writeUInt32(1, this.sessionId);
            }
            if ((this.bitField0 & 2) == 2) {
                output.writeEnum(2, this.sessionType.getNumber());
            }
            if ((this.bitField0 & 4) == 4) {
                // Field 3 is written as the status number, 0 or 1.
                output.writeEnum(3, this.sessionStatus.getNumber());
            }
            if ((this.bitField0 & 8) == 8) {
                output.writeUInt32(4, this.unreadCount);
            }
            if ((this.bitField0 & 16) == 16) {
                output.writeUInt32(5, this.latestMsgId);
            }
            if ((this.bitField0 & 32) == 32) {
                output.writeBytes(6, this.latestMsgData);
            }
            if ((this.bitField0 & 64) == 64) {
                output.writeEnum(7, this.msgType.getNumber());
            }
            if ((this.bitField0 & 128) == 128) {
                output.writeUInt32(8, this.lastUpdateTime);
            }
            // Unknown bytes, including unrecognized enum numbers, are appended last.
            output.writeRawBytes(this.unknownFields);
        }

        /**
         * Example: all eight set with values below 128 and 4 bytes of latestMsgData give seven
         * 2-byte fields plus 1 + 1 + 4 for the bytes, 20 in total.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0 & 1) == 1) {
                    size += CodedOutputStream.computeUInt32Size(1, this.sessionId);
                }
                if ((this.bitField0 & 2) == 2) {
                    size += CodedOutputStream.computeEnumSize(2, this.sessionType.getNumber());
                }
                if ((this.bitField0 & 4) == 4) {
                    size += CodedOutputStream.computeEnumSize(3, this.sessionStatus.getNumber());
                }
                if ((this.bitField0 & 8) == 8) {
                    size += CodedOutputStream.computeUInt32Size(4, this.unreadCount);
                }
                if ((this.bitField0 & 16) == 16) {
                    size += CodedOutputStream.computeUInt32Size(5, this.latestMsgId);
                }
                if ((this.bitField0 & 32) == 32) {
                    size += CodedOutputStream.computeBytesSize(6, this.latestMsgData);
                }
                if ((this.bitField0 & 64) == 64) {
                    size += CodedOutputStream.computeEnumSize(7, this.msgType.getNumber());
                }
                if ((this.bitField0 & 128) == 128) {
                    size += CodedOutputStream.computeUInt32Size(8, this.lastUpdateTime);
                }
                // Adds the raw unknown bytes and caches the sum for writeTo and later calls.
                size += this.unknownFields.size();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Shared parser; required fields are not checked at this stage.
         */
        public static Parser<ContactSessionInfo> PARSER = new AbstractParser() {
            public ContactSessionInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new ContactSessionInfo(input, extensionRegistry);
            }
        };

        @Override
        public Parser<ContactSessionInfo> getParserForType() {
            return PARSER;
        }

        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        public Builder newBuilderInstance() {
            return newBuilder();
        }

        /**
         * Fresh Builder with default enum values and no bits set.
         */
        public static Builder newBuilder() {
            return Builder.newBuilder();
        }

        /**
         * Copies only prototype's set fields and unknown bytes.
         */
        public static Builder newBuilder(ContactSessionInfo prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public MessageLite.Builder toBuilder() {
            return this.copyToBuilder();
        }

        public Builder copyToBuilder() {
            return newBuilder(this);
        }

        static {
            // The default instance gets values here and keeps bitField0 at 0.
            defaultInstance = new ContactSessionInfo(true);
            defaultInstance.initFields();
        }

        /**
         * Builder with the same eight fields and bit layout as ContactSessionInfo; the three enum
         * setters and setLatestMsgData reject null.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<ContactSessionInfo, Builder>
                implements ContactSessionInfoOrBuilder {
            private int bitField0;
            private int sessionId;
            private SessionType sessionType;
            private SessionStatusType sessionStatus;
            private int unreadCount;
            private int latestMsgId;
            private ByteString latestMsgData;
            private MsgType msgType;
            private int lastUpdateTime;

            /**
             * Same defaults as ContactSessionInfo.initFields, so a buildPartial with no setter
             * calls matches the default instance's values.
             */
            private Builder() {
                this.sessionType = SessionType.SESSION_TYPE_SINGLE;
                this.sessionStatus = SessionStatusType.SESSION_STATUS_OK;
                this.latestMsgData = ByteString.EMPTY;
                this.msgType = MsgType.MSG_TYPE_SINGLE_TEXT;
                this.initBuilder();
            }

            private void initBuilder() {
            }

            private static Builder newBuilder() {
                return new Builder();
            }

            //clone
            public Builder mergedCopy() {
                // Builds a message from the current state and merges it into a new builder; only
                // set fields and unknown bytes survive.
                return newBuilder().mergeFrom(this.buildPartial());
            }

            /**
             * Throws when any of the eight bits is missing.
             */
            public ContactSessionInfo build() {
                ContactSessionInfo result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies all eight values regardless of bits and transfers each set bit, so the
             * result's mask equals the builder's.
             */
            public ContactSessionInfo buildPartial() {
                ContactSessionInfo result = new ContactSessionInfo(this);
                int from_bitField0_ = this.bitField0;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.sessionId = this.sessionId;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.sessionType = this.sessionType;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                result.sessionStatus = this.sessionStatus;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }

                result.unreadCount = this.unreadCount;
                if ((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 16;
                }

                result.latestMsgId = this.latestMsgId;
                if ((from_bitField0_ & 32) == 32) {
                    to_bitField0_ |= 32;
                }

                result.latestMsgData = this.latestMsgData;
                if ((from_bitField0_ & 64) == 64) {
                    to_bitField0_ |= 64;
                }

                result.msgType = this.msgType;
                if ((from_bitField0_ & 128) == 128) {
                    to_bitField0_ |= 128;
                }

                result.lastUpdateTime = this.lastUpdateTime;
                // Mask stored after all values are copied.
                result.bitField0 = to_bitField0_;
                return result;
            }


            /**
             * Each field set in other replaces this builder's value and sets its bit; unset fields
             * are left alone.
             */
            public Builder mergeFrom(ContactSessionInfo other) {
                // Skips the shared default by reference; equal but distinct messages are still
                // merged.
                if (other == ContactSessionInfo.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasSessionId()) {
                        this.setSessionId(other.getSessionId());
                    }

                    if (other.hasSessionType()) {
                        this.setSessionType(other.getSessionType());
                    }

                    if (other.hasSessionStatus()) {
                        this.setSessionStatus(other.getSessionStatus());
                    }

                    if (other.hasUnreadCount()) {
                        this.setUnreadCount(other.getUnreadCount());
                    }

                    if (other.hasLatestMsgId()) {
                        this.setLatestMsgId(other.getLatestMsgId());
                    }

                    if (other.hasLatestMsgData()) {
                        this.setLatestMsgData(other.getLatestMsgData());
                    }

                    if (other.hasMsgType()) {
                        this.setMsgType(other.getMsgType());
                    }

                    if (other.hasLastUpdateTime()) {
                        this.setLastUpdateTime(other.getLastUpdateTime());
                    }

                    // Other's unknown bytes are appended after this builder's.
                    this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
                    return this;
                }
            }

            /**
             * True only when all eight bits are set; not cached because setters may change bits.
             */
            public final boolean isInitialized() {
                if (!this.hasSessionId()) {
                    return false;
                } else if (!this.hasSessionType()) {
                    return false;
                } else if (!this.hasSessionStatus()) {
                    return false;
                } else if (!this.hasUnreadCount()) {
                    return false;
                } else if (!this.hasLatestMsgId()) {
                    return false;
                } else if (!this.hasLatestMsgData()) {
                    return false;
                } else if (!this.hasMsgType()) {
                    return false;
                } else {
                    return this.hasLastUpdateTime();
                }
            }

            /**
             * Parses then merges; a failed parse still merges the partial message before the
             * exception propagates.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                ContactSessionInfo parsedMessage = null;

                try {
                    parsedMessage = ContactSessionInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The exception carries the message as far as it was read.
                    parsedMessage = (ContactSessionInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // Nothing is merged when no partial message exists.
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasSessionId() {
                return (this.bitField0 & 1) == 1;
            }

            /**
             * Sets bit 1; zero counts as present.
             */
            public Builder setSessionId(int value) {
                this.bitField0 |= 1;
                this.sessionId = value;
                return this;
            }
            public boolean hasSessionType() {
                return (this.bitField0 & 2) == 2;
            }

            /**
             * Null rejected with NullPointerException, leaving bit 2 unchanged.
             */
            public Builder setSessionType(SessionType value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 2;
                    this.sessionType = value;
                    return this;
                }
            }

            public boolean hasSessionStatus() {
                return (this.bitField0 & 4) == 4;
            }

            /**
             * Null rejected; otherwise sets bit 4, making the status count as present even when it
             * is the default SESSION_STATUS_OK.
             */
            public Builder setSessionStatus(SessionStatusType value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 4;
                    this.sessionStatus = value;
                    return this;
                }
            }

            public boolean hasUnreadCount() {
                return (this.bitField0 & 8) == 8;
            }

            /**
             * Sets bit 8 for field 4.
             */
            public Builder setUnreadCount(int value) {
                this.bitField0 |= 8;
                this.unreadCount = value;
                return this;
            }

            public boolean hasLatestMsgId() {
                return (this.bitField0 & 16) == 16;
            }

            /**
             * Sets bit 16 for field 5.
             */
            public Builder setLatestMsgId(int value) {
                this.bitField0 |= 16;
                this.latestMsgId = value;
                return this;
            }

            public boolean hasLatestMsgData() {
                return (this.bitField0 & 32) == 32;
            }

            /**
             * Null rejected; an empty ByteString still sets bit 32.
             */
            public Builder setLatestMsgData(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 32;
                    this.latestMsgData = value;
                    return this;
                }
            }

            public boolean hasMsgType() {
                return (this.bitField0 & 64) == 64;
            }

            /**
             * Null rejected; any constant sets bit 64.
             */
            public Builder setMsgType(MsgType value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 64;
                    this.msgType = value;
                    return this;
                }
            }

            public boolean hasLastUpdateTime() {
                return (this.bitField0 & 128) == 128;
            }

            /**
             * Sets bit 128 for field 8.
             */
            public Builder setLastUpdateTime(int value) {
                this.bitField0 |= 128;
                this.lastUpdateTime = value;
                return this;
            }

            /**
             * Independent builder copy made through mergedCopy.
             */
            @Override
            public Builder clone() {
                return this.mergedCopy();
            }

            /**
             * Shared default message used as the merge no-op.
             */
            @Override
            public ContactSessionInfo getDefaultInstanceForType() {
                return ContactSessionInfo.getDefaultInstance();
            }
        }
    }

    /**
     * Marker interface that adds no methods.
     */
    public interface ContactSessionInfoOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * User record with eleven fields: four unsigned ints and seven text fields. Text fields are
     * held as Object so each can be either the received ByteString or a decoded String;
     * isInitialized requires the first ten fields but not remark.
     */
    public static final class UserInfo
            extends GeneratedMessageLite
            implements UserInfoOrBuilder {
        /**
         * Shared default with all eleven bits clear and empty-string text fields.
         */
        private static final UserInfo defaultInstance;
        /**
         * Bits 1 to 1024 in field order: userId, gender, userName, nickName, departId, email,
         * phone, avatarUrl, sign, status, remark.
         */
        private int bitField0;
        private int userId;
        private int gender;
        /**
         * Holds a String or a ByteString; the getters below switch it between the two forms on
         * demand.
         */
        private Object userName;
        private Object nickName;
        private int departId;
        private Object email;
        private Object phone;
        private Object avatarUrl;
        private Object sign;
        private int status;
        private Object remark;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private final ByteString unknownFields;

        /**
         * Values and bits are filled by buildPartial; unknown bytes come from the builder.
         */
        private UserInfo(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Parses fields 1 to 11; the seven text fields are stored as raw ByteString without
         * decoding, so invalid UTF-8 is accepted here and only matters when a String getter runs.
         */
        private UserInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            // Sets every text field to the empty String, so absent text fields never hold null.
            this.initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            boolean done = false;

            try {
                while (!done) {
                    // Holds the bytes of the current text field; reset for each tag.
                    ByteString bs = null;
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            continue;
                        case 8:
                            this.bitField0 |= 1;
                            this.userId = input.readUInt32();
                            continue;
                        case 16:
                            this.bitField0 |= 2;
                            this.gender = input.readUInt32();
                            continue;
                        // 26 = (3 << 3) | 2, field 3 length-delimited; the same pattern gives 34,
                        // 50, 58, 66, 74 and 90 for fields 4, 6, 7, 8, 9 and 11.
                        case 26:
                            bs = input.readBytes();
                            this.bitField0 |= 4;
                            this.userName = bs;
                            continue;
                        case 34:
                            bs = input.readBytes();
                            this.bitField0 |= 8;
                            this.nickName = bs;
                            continue;
                        // 40 = field 5 as an unsigned varint.
                        case 40:
                            this.bitField0 |= 16;
                            this.departId = input.readUInt32();
                            continue;
                        case 50:
                            bs = input.readBytes();
                            this.bitField0 |= 32;
                            this.email = bs;
                            continue;
                        case 58:
                            bs = input.readBytes();
                            this.bitField0 |= 64;
                            this.phone = bs;
                            continue;
                        case 66:
                            bs = input.readBytes();
                            this.bitField0 |= 128;
                            this.avatarUrl = bs;
                            continue;
                        case 74:
                            bs = input.readBytes();
                            this.bitField0 |= 256;
                            this.sign = bs;
                            continue;
                        // 80 = field 10 as an unsigned varint.
                        case 80:
                            this.bitField0 |= 512;
                            this.status = input.readUInt32();
                            continue;
                        // 90 = field 11, the last text field, bit 1024.
                        case 90:
                            bs = input.readBytes();
                            this.bitField0 |= 1024;
                            this.remark = bs;
                            continue;
                    }
                    // Unrecognized tags go to the unknown buffer through the library; false ends
                    // reading.
                    if (!this.parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial message is attached so Builder.mergeFrom can keep the fields read so
                // far.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    // Assigned in finally so the partial message always has its unknown bytes.
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
                this.makeExtensionsImmutable();
            }
        }

        /**
         * Default-instance constructor; initFields in the static block supplies the values.
         */
        private UserInfo(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Returns the shared default that Builder.mergeFrom skips by reference.
         */
        public static UserInfo getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public UserInfo getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        public boolean hasUserId() {
            return (this.bitField0 & 1) == 1;
        }

        public int getUserId() {
            return this.userId;
        }

        public boolean hasGender() {
            return (this.bitField0 & 2) == 2;
        }

        public int getGender() {
            return this.gender;
        }

        /**
         * Bit 4 marks presence of field 3, independent of whether the stored text is empty.
         */
        public boolean hasUserName() {
            return (this.bitField0 & 4) == 4;
        }

        // decodes the bytes lazily and caches the string when it is valid UTF-8
        public String getUserName() {
            Object ref = this.userName;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // Bytes that are not valid UTF-8 still decode, with bad sequences replaced, but
                // the result is not cached, so the field keeps the exact received bytes for
                // getUserNameBytes and writeTo.
                if (bs.isValidUtf8()) {
                    this.userName = s;
                }
                return s;
            }
        }

        /**
         * Returns the stored ByteString, or encodes a stored String as UTF-8 and stores the
         * encoded form in its place; e.g. the String "é" becomes a two-byte ByteString and later
         * calls return it directly.
         */
        public ByteString getUserNameBytes() {
            Object ref = this.userName;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.userName = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Bit 8 marks presence of field 4.
         */
        public boolean hasNickName() {
            return (this.bitField0 & 8) == 8;
        }

        /**
         * Same lazy decode as getUserName: valid UTF-8 is cached as a String, invalid bytes are
         * decoded on every call and left as bytes.
         */
        public String getNickName() {
            Object ref = this.nickName;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.nickName = s;
                }
                return s;
            }
        }

        /**
         * Encodes and caches a String form, or returns the stored bytes as they are.
         */
        public ByteString getNickNameBytes() {
            Object ref = this.nickName;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.nickName = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasDepartId() {
            return (this.bitField0 & 16) == 16;
        }

        public int getDepartId() {
            return this.departId;
        }

        public boolean hasEmail() {
            return (this.bitField0 & 32) == 32;
        }

        /**
         * Decodes field 6 on demand and caches the String only for valid UTF-8.
         */
        public String getEmail() {
            Object ref = this.email;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.email = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 6; converting replaces the stored String with its encoding.
         */
        public ByteString getEmailBytes() {
            Object ref = this.email;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.email = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasPhone() {
            return (this.bitField0 & 64) == 64;
        }

        /**
         * Decodes field 7 on demand with the same caching rule.
         */
        public String getPhone() {
            Object ref = this.phone;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.phone = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 7, cached after the first encoding.
         */
        public ByteString getPhoneBytes() {
            Object ref = this.phone;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.phone = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasAvatarUrl() {
            return (this.bitField0 & 128) == 128;
        }

        /**
         * Decodes field 8 on demand with the same caching rule.
         */
        public String getAvatarUrl() {
            Object ref = this.avatarUrl;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.avatarUrl = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 8, cached after the first encoding.
         */
        public ByteString getAvatarUrlBytes() {
            Object ref = this.avatarUrl;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.avatarUrl = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasSign() {
            return (this.bitField0 & 256) == 256;
        }

        /**
         * Decodes field 9 on demand with the same caching rule.
         */
        public String getSign() {
            Object ref = this.sign;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.sign = s;
                }
                return s;
            }
        }

        /**
         * Bytes form of field 9, cached after the first encoding.
         */
        public ByteString getSignBytes() {
            Object ref = this.sign;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.sign = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Bit 512 marks field 10, the last field isInitialized checks.
         */
        public boolean hasStatus() {
            return (this.bitField0 & 512) == 512;
        }

        public int getStatus() {
            return this.status;
        }

        /**
         * Bit 1024 marks field 11, the one text field isInitialized does not check.
         */
        public boolean hasRemark() {
            return (this.bitField0 & 1024) == 1024;
        }

        /**
         * Only a bytes accessor exists for remark; it converts a String form to ByteString and
         * caches it like the others.
         */
        public ByteString getRemarkBytes() {
            Object ref = this.remark;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.remark = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Defaults: ints 0 and text fields the empty String, so a getter on an absent text field
         * returns "" without decoding.
         */
        private void initFields() {
            this.userId = 0;
            this.gender = 0;
            this.userName = "";
            this.nickName = "";
            this.departId = 0;
            this.email = "";
            this.phone = "";
            this.avatarUrl = "";
            this.sign = "";
            this.status = 0;
            this.remark = "";
        }

        /**
         * Checks ten bits, userId through status, in order and caches the result; remark may be
         * absent.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else if (!this.hasUserId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasGender()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasUserName()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasNickName()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasDepartId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasEmail()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasPhone()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasAvatarUrl()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasSign()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasStatus()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Text fields are written through their Bytes getters, which may replace a cached String
         * with its encoded ByteString as a side effect.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            int size = this.getSerializedSize();
            if ((this.bitField0 & 1) == 1) {
                output.writeUInt32(1, this.userId);
            }
            if ((this.bitField0 & 2) == 2) {
                output.writeUInt32(2, this.gender);
            }
            if ((this.bitField0 & 4) == 4) {
                // Field 3 as tag 26, a length and the UTF-8 bytes.
                output.writeBytes(3, this.getUserNameBytes());
            }
            if ((this.bitField0 & 8) == 8) {
                output.writeBytes(4, this.getNickNameBytes());
            }
            if ((this.bitField0 & 16) == 16) {
                output.writeUInt32(5, this.departId);
            }
            if ((this.bitField0 & 32) == 32) {
                output.writeBytes(6, this.getEmailBytes());
            }
            if ((this.bitField0 & 64) == 64) {
                output.writeBytes(7, this.getPhoneBytes());
            }
            if ((this.bitField0 & 128) == 128) {
                output.writeBytes(8, this.getAvatarUrlBytes());
            }
            if ((this.bitField0 & 256) == 256) {
                output.writeBytes(9, this.getSignBytes());
            }
            if ((this.bitField0 & 512) == 512) {
                output.writeUInt32(10, this.status);
            }
            if ((this.bitField0 & 1024) == 1024) {
                // Field 11 is written whenever bit 1024 is set, even though it is not required.
                output.writeBytes(11, this.getRemarkBytes());
            }
            // Unknown bytes come after field 11.
            output.writeRawBytes(this.unknownFields);
        }

        /**
         * Computes sizes through the same Bytes getters; because those cache the encoding, writeTo
         * afterwards reuses the ByteStrings rather than encoding again. Example: a userName of
         * "ab" costs 1 + 1 + 2 = 4 bytes.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0 & 1) == 1) {
                    size += CodedOutputStream.computeUInt32Size(1, this.userId);
                }
                if ((this.bitField0 & 2) == 2) {
                    size += CodedOutputStream.computeUInt32Size(2, this.gender);
                }
                if ((this.bitField0 & 4) == 4) {
                    size += CodedOutputStream.computeBytesSize(3, this.getUserNameBytes());
                }
                if ((this.bitField0 & 8) == 8) {
                    size += CodedOutputStream.computeBytesSize(4, this.getNickNameBytes());
                }
                if ((this.bitField0 & 16) == 16) {
                    size += CodedOutputStream.computeUInt32Size(5, this.departId);
                }
                if ((this.bitField0 & 32) == 32) {
                    size += CodedOutputStream.computeBytesSize(6, this.getEmailBytes());
                }
                if ((this.bitField0 & 64) == 64) {
                    size += CodedOutputStream.computeBytesSize(7, this.getPhoneBytes());
                }
                if ((this.bitField0 & 128) == 128) {
                    size += CodedOutputStream.computeBytesSize(8, this.getAvatarUrlBytes());
                }
                if ((this.bitField0 & 256) == 256) {
                    size += CodedOutputStream.computeBytesSize(9, this.getSignBytes());
                }
                if ((this.bitField0 & 512) == 512) {
                    size += CodedOutputStream.computeUInt32Size(10, this.status);
                }
                if ((this.bitField0 & 1024) == 1024) {
                    size += CodedOutputStream.computeBytesSize(11, this.getRemarkBytes());
                }
                // Adds raw unknown bytes and caches the total.
                size += this.unknownFields.size();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Shared parser; text fields come out as ByteString and required fields are not checked.
         */
        public static Parser<UserInfo> PARSER = new AbstractParser() {
            public UserInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new UserInfo(input, extensionRegistry);
            }
        };

        @Override
        public Parser<UserInfo> getParserForType() {
            return PARSER;
        }

        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        public Builder newBuilderInstance() {
            return newBuilder();
        }

        /**
         * Fresh Builder with empty-string text fields and no bits set.
         */
        public static Builder newBuilder() {
            return Builder.newBuilder();
        }

        /**
         * Seeds a new builder with prototype's set fields and unknown bytes.
         */
        public static Builder newBuilder(UserInfo prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public MessageLite.Builder toBuilder() {
            return this.copyToBuilder();
        }

        public Builder copyToBuilder() {
            return newBuilder(this);
        }


        static {
            // Gives the default instance its values while keeping bitField0 at 0.
            defaultInstance = new UserInfo(true);
            defaultInstance.initFields();
        }
        /**
         * Builder for UserInfo; it has setters for the four int fields, and its text fields are
         * filled from another UserInfo through mergeFrom, which copies the stored object in
         * whatever form it has.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<UserInfo, Builder>
                implements UserInfoOrBuilder {
            /**
             * Same bit layout as UserInfo.bitField0.
             */
            private int bitField0;
            private int userId;
            private int gender;
            private Object userName;
            private Object nickName;
            private int departId;
            private Object email;
            private Object phone;
            private Object avatarUrl;
            private Object sign;
            private int status;
            private Object remark;

            /**
             * Empty-string defaults matching UserInfo.initFields.
             */
            private Builder() {
                this.userName = "";
                this.nickName = "";
                this.email = "";
                this.phone = "";
                this.avatarUrl = "";
                this.sign = "";
                this.remark = "";
                this.initBuilder();
            }

            private void initBuilder() {
            }

            private static Builder newBuilder() {
                return new Builder();
            }

            /**
             * Snapshot into a message, then merge into a fresh builder; used by clone().
             */
            public Builder mergedCopy() {
                return newBuilder().mergeFrom(this.buildPartial());
            }


            /**
             * Throws when any of the ten required bits is missing.
             */
            public UserInfo build() {
                UserInfo result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies all eleven values, text fields by reference to the same String or ByteString
             * object, and rebuilds the mask from the builder's bits.
             */
            public UserInfo buildPartial() {
                UserInfo result = new UserInfo(this);
                int from_bitField0_ = this.bitField0;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }
                result.userId = this.userId;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.gender = this.gender;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }
                // The message receives the builder's object itself, in whichever form it is held.
                result.userName = this.userName;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.nickName = this.nickName;
                if ((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 16;
                }

                result.departId = this.departId;
                if ((from_bitField0_ & 32) == 32) {
                    to_bitField0_ |= 32;
                }

                result.email = this.email;
                if ((from_bitField0_ & 64) == 64) {
                    to_bitField0_ |= 64;
                }

                result.phone = this.phone;
                if ((from_bitField0_ & 128) == 128) {
                    to_bitField0_ |= 128;
                }
                result.avatarUrl = this.avatarUrl;
                if ((from_bitField0_ & 256) == 256) {
                    to_bitField0_ |= 256;
                }
                result.sign = this.sign;
                if ((from_bitField0_ & 512) == 512) {
                    to_bitField0_ |= 512;
                }
                result.status = this.status;
                if ((from_bitField0_ & 1024) == 1024) {
                    to_bitField0_ |= 1024;
                }
                result.remark = this.remark;
                // Mask stored after every value is in place.
                result.bitField0 = to_bitField0_;
                return result;
            }
            /**
             * Copies each field set in other and sets its bit; fields unset in other keep this
             * builder's values.
             */
            public Builder mergeFrom(UserInfo other) {
                if (other == UserInfo.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasUserId()) {
                        this.setUserId(other.getUserId());
                    }
                    if (other.hasGender()) {
                        this.setGender(other.getGender());
                    }
                    // Copies the field object directly, not through a getter, so no decoding or
                    // encoding happens during the merge; a ByteString with invalid UTF-8 stays as
                    // those bytes.
                    if (other.hasUserName()) {
                        this.bitField0 |= 4;
                        this.userName = other.userName;
                    }
                    if (other.hasNickName()) {
                        this.bitField0 |= 8;
                        this.nickName = other.nickName;
                    }
                    if (other.hasDepartId()) {
                        this.setDepartId(other.getDepartId());
                    }
                    if (other.hasEmail()) {
                        this.bitField0 |= 32;
                        this.email = other.email;
                    }
                    if (other.hasPhone()) {
                        this.bitField0 |= 64;
                        this.phone = other.phone;
                    }
                    if (other.hasAvatarUrl()) {
                        this.bitField0 |= 128;
                        this.avatarUrl = other.avatarUrl;
                    }
                    if (other.hasSign()) {
                        this.bitField0 |= 256;
                        this.sign = other.sign;
                    }
                    if (other.hasStatus()) {
                        this.setStatus(other.getStatus());
                    }
                    if (other.hasRemark()) {
                        this.bitField0 |= 1024;
                        this.remark = other.remark;
                    }
                    // Other's unknown bytes are appended after the existing ones.
                    this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
                    return this;
                }
            }
            /**
             * Requires the same ten bits as the message's check; remark may be absent.
             */
            public final boolean isInitialized() {
                if (!this.hasUserId()) {
                    return false;
                } else if (!this.hasGender()) {
                    return false;
                } else if (!this.hasUserName()) {
                    return false;
                } else if (!this.hasNickName()) {
                    return false;
                } else if (!this.hasDepartId()) {
                    return false;
                } else if (!this.hasEmail()) {
                    return false;
                } else if (!this.hasPhone()) {
                    return false;
                } else if (!this.hasAvatarUrl()) {
                    return false;
                } else if (!this.hasSign()) {
                    return false;
                } else {
                    return this.hasStatus();
                }
            }
            /**
             * Parses then merges; on error the partial message is merged before the exception
             * propagates.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                UserInfo parsedMessage = null;

                try {
                    parsedMessage = UserInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Recovers the partial message carried by the exception.
                    parsedMessage = (UserInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    // Nothing is merged when no message was produced.
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasUserId() {
                return (this.bitField0 & 1) == 1;
            }


            /**
             * Sets bit 1; zero counts as present.
             */
            public Builder setUserId(int value) {
                this.bitField0 |= 1;
                this.userId = value;
                return this;
            }
            public boolean hasGender() {
                return (this.bitField0 & 2) == 2;
            }

            /**
             * Sets bit 2 for field 2.
             */
            public Builder setGender(int value) {
                this.bitField0 |= 2;
                this.gender = value;
                return this;
            }

            /**
             * Has methods for text fields read bits that, in this builder, only mergeFrom sets.
             */
            public boolean hasUserName() {
                return (this.bitField0 & 4) == 4;
            }

            public boolean hasNickName() {
                return (this.bitField0 & 8) == 8;
            }

            public boolean hasDepartId() {
                return (this.bitField0 & 16) == 16;
            }

            /**
             * Sets bit 16 for field 5.
             */
            public Builder setDepartId(int value) {
                this.bitField0 |= 16;
                this.departId = value;
                return this;
            }

            public boolean hasEmail() {
                return (this.bitField0 & 32) == 32;
            }

            public boolean hasPhone() {
                return (this.bitField0 & 64) == 64;
            }

            public boolean hasAvatarUrl() {
                return (this.bitField0 & 128) == 128;
            }

            public boolean hasSign() {
                return (this.bitField0 & 256) == 256;
            }

            public boolean hasStatus() {
                return (this.bitField0 & 512) == 512;
            }

            /**
             * Sets bit 512, the last bit the required check looks at.
             */
            public Builder setStatus(int value) {
                this.bitField0 |= 512;
                this.status = value;
                return this;
            }

            /**
             * Independent builder copy made through mergedCopy.
             */
            @Override
            public Builder clone() {
                return this.mergedCopy();
            }

            @Override
            public UserInfo getDefaultInstanceForType() {
                return UserInfo.getDefaultInstance();
            }
        }
    }

    /**
     * Marker interface that adds no methods.
     */
    public interface UserInfoOrBuilder
            extends MessageLiteOrBuilder {
    }


    /**
     * Department record with five required fields: id, parent id, name, priority and a status enum
     * at field 5.
     */
    public static final class DepartInfo
            extends GeneratedMessageLite
            implements DepartInfoOrBuilder {
        /**
         * Shared default with all five bits clear.
         */
        private static final DepartInfo defaultInstance;
        /**
         * Bits: 1 departId, 2 parentDepartId, 4 departName, 8 priority, 16 status.
         */
        private int bitField0;
        private int departId;
        private int parentDepartId;
        /**
         * Name as String or ByteString; only the bytes accessor is present, and it caches the
         * encoded form.
         */
        private Object departName;
        private int priority;
        private IMBaseDefine.DepartmentStatusType status;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;
        private final ByteString unknownFields;

        /**
         * Values and bits come from buildPartial; unknown bytes from the builder.
         */
        private DepartInfo(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Parser; the name is read as raw bytes and the status number is checked against
         * DepartmentStatusType.
         */
        private DepartInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            // Defaults first: empty name and DEPT_STATUS_OK.
            this.initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput = CodedOutputStream.newInstance(unknownFieldsOutput);
            boolean done = false;
            try {
                while (!done) {
                    // Holds the name bytes for the current tag.
                    ByteString bs = null;
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            continue;
                        case 8:
                            this.bitField0 |= 1;
                            this.departId = input.readUInt32();
                            continue;
                        case 16:
                            this.bitField0 |= 2;
                            this.parentDepartId = input.readUInt32();
                            continue;
                        // 26 = field 3, length-delimited name bytes, stored undecoded.
                        case 26:
                            bs = input.readBytes();
                            this.bitField0 |= 4;
                            this.departName = bs;
                            continue;
                        // 32 = field 4, priority as an unsigned varint.
                        case 32:
                            this.bitField0 |= 8;
                            this.priority = input.readUInt32();
                            continue;
                        // 40 = field 5, the department status; values other than 0 and 1 become
                        // unknown bytes.
                        case 40:
                            int value = input.readEnum();
                            DepartmentStatusType statusValue = DepartmentStatusType.forNumber(value);
                            if (statusValue == null) {
                                // unknown enum values are kept as unknown fields
                                unknownFieldsCodedOutput.writeRawVarint32(tag);
                                unknownFieldsCodedOutput.writeRawVarint32(value);
                                continue;
                            }
                            // Bit 16 is set only after a recognized number, so an unknown status
                            // leaves getStatus at DEPT_STATUS_OK and hasStatus false, which fails
                            // isInitialized.
                            this.bitField0 |= 16;
                            this.status = statusValue;
                            continue;
                    }
                    // Other tags go to the unknown buffer through the library; false ends reading.
                    if (!this.parseUnknownField(input, unknownFieldsCodedOutput, extensionRegistry, tag)) {
                        done = true;
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial message rides on the exception for Builder.mergeFrom.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                } finally {
                    // Assigned in finally so even a failed parse sets unknownFields.
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
                this.makeExtensionsImmutable();
            }
        }

        /**
         * Default-instance constructor; values come from initFields in the static block.
         */
        private DepartInfo(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Returns the shared default that Builder.mergeFrom skips by reference.
         */
        public static DepartInfo getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public DepartInfo getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        /**
         * Bit 1 marks field 1; getDepartId returns 0 when it is absent.
         */
        public boolean hasDepartId() {
            return (this.bitField0 & 1) == 1;
        }

        public int getDepartId() {
            return this.departId;
        }

        public boolean hasParentDepartId() {
            return (this.bitField0 & 2) == 2;
        }

        public int getParentDepartId() {
            return this.parentDepartId;
        }

        public boolean hasDepartName() {
            return (this.bitField0 & 4) == 4;
        }

        /**
         * Returns the name as bytes; a String form, such as the "" from initFields, is encoded
         * once and replaced by the ByteString.
         */
        public ByteString getDepartNameBytes() {
            Object ref = this.departName;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.departName = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }


        /**
         * Bit 8 marks field 4.
         */
        public boolean hasPriority() {
            return (this.bitField0 & 8) == 8;
        }

        public int getPriority() {
            return this.priority;
        }

        public boolean hasStatus() {
            return (this.bitField0 & 16) == 16;
        }

        /**
         * Returns DEPT_STATUS_OK when field 5 was absent or held an unknown number.
         */
        public DepartmentStatusType getStatus() {
            return this.status;
        }

        /**
         * Defaults: ints 0, name the empty String, status DEPT_STATUS_OK.
         */
        private void initFields() {
            this.departId = 0;
            this.parentDepartId = 0;
            this.departName = "";
            this.priority = 0;
            this.status = DepartmentStatusType.DEPT_STATUS_OK;
        }

        /**
         * Checks the five bits in order and caches the answer as 0 or 1.
         */
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else if (!this.hasDepartId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasParentDepartId()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasDepartName()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasPriority()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else if (!this.hasStatus()) {
                this.memoizedIsInitialized = 0;
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes fields 1 to 5 for set bits, then the unknown bytes.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            int size = this.getSerializedSize();
            if ((this.bitField0 & 1) == 1) {
                output.writeUInt32(1, this.departId);
            }
            if ((this.bitField0 & 2) == 2) {
                output.writeUInt32(2, this.parentDepartId);
            }
            if ((this.bitField0 & 4) == 4) {
                // The name goes through getDepartNameBytes, which may swap a String for its
                // encoding.
                output.writeBytes(3, this.getDepartNameBytes());
            }
            if ((this.bitField0 & 8) == 8) {
                output.writeUInt32(4, this.priority);
            }
            if ((this.bitField0 & 16) == 16) {
                output.writeEnum(5, this.status.getNumber());
            }
            // Unknown bytes, including unrecognized status numbers, come last.
            output.writeRawBytes(this.unknownFields);

        }

        /**
         * Example: departId 10, parentDepartId 0, a 6-byte name, priority 1 and status
         * DEPT_STATUS_DELETE give 2 + 2 + 8 + 2 + 2 = 16 bytes.
         */
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0 & 1) == 1) {
                    size += CodedOutputStream.computeUInt32Size(1, this.departId);
                }
                if ((this.bitField0 & 2) == 2) {
                    size += CodedOutputStream.computeUInt32Size(2, this.parentDepartId);
                }
                if ((this.bitField0 & 4) == 4) {
                    size += CodedOutputStream.computeBytesSize(3, this.getDepartNameBytes());
                }
                if ((this.bitField0 & 8) == 8) {
                    size += CodedOutputStream.computeUInt32Size(4, this.priority);
                }
                if ((this.bitField0 & 16) == 16) {
                    size += CodedOutputStream.computeEnumSize(5, this.status.getNumber());
                }

                // Adds the raw unknown bytes and caches the total.
                size += this.unknownFields.size();
                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Shared parser; required fields are not checked at this stage.
         */
        public static Parser<DepartInfo> PARSER = new AbstractParser() {
            public DepartInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new DepartInfo(input, extensionRegistry);
            }
        };

        @Override
        public Parser<DepartInfo> getParserForType() {
            return PARSER;
        }

        public MessageLite.Builder newBuilderForType() {
            return newBuilderInstance();
        }

        public Builder newBuilderInstance() {
            return newBuilder();
        }

        /**
         * Fresh Builder with an empty name, DEPT_STATUS_OK and no bits set.
         */
        public static Builder newBuilder() {
            return DepartInfo.Builder.newBuilder();
        }

        /**
         * Copies prototype's set fields and unknown bytes into a new builder.
         */
        public static Builder newBuilder(DepartInfo prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public MessageLite.Builder toBuilder() {
            return this.copyToBuilder();
        }

        public Builder copyToBuilder() {
            return newBuilder(this);
        }

        static {
            // Values for the default instance; bitField0 stays 0.
            defaultInstance = new DepartInfo(true);
            defaultInstance.initFields();
        }

        /**
         * Builder for DepartInfo with the same bit layout; the name reaches it only through
         * mergeFrom.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<DepartInfo, Builder>
                implements DepartInfoOrBuilder {
            private int bitField0;
            private int departId;
            private int parentDepartId;
            private Object departName;
            private int priority;
            private IMBaseDefine.DepartmentStatusType status;

            /**
             * Defaults matching DepartInfo.initFields.
             */
            private Builder() {
                this.departName = "";
                this.status = DepartmentStatusType.DEPT_STATUS_OK;
                this.initBuilder();
            }

            private void initBuilder() {
            }

            private static Builder newBuilder() {
                return new Builder();
            }

            /**
             * Snapshot into a message, then merge into a fresh builder; used by clone().
             */
            public Builder mergedCopy() {
                return newBuilder().mergeFrom(this.buildPartial());
            }


            /**
             * Throws when any of the five bits is missing.
             */
            public DepartInfo build() {
                DepartInfo result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies all five values and the set bits; the name object is shared with the builder,
             * not re-encoded.
             */
            public DepartInfo buildPartial() {
                DepartInfo result = new DepartInfo(this);
                int from_bitField0_ = this.bitField0;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }
                result.departId = this.departId;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }
                result.parentDepartId = this.parentDepartId;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }
                // Passes the name in whichever form the builder holds it.
                result.departName = this.departName;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 8;
                }
                result.priority = this.priority;
                if ((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 16;
                }
                result.status = this.status;
                // Mask stored after all values.
                result.bitField0 = to_bitField0_;
                return result;
            }
            /**
             * Copies each field set in other and sets its bit; unset fields keep this builder's
             * values.
             */
            public Builder mergeFrom(DepartInfo other) {
                if (other == DepartInfo.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasDepartId()) {
                        this.setDepartId(other.getDepartId());
                    }

                    if (other.hasParentDepartId()) {
                        this.setParentDepartId(other.getParentDepartId());
                    }

                    // The name is copied as its stored object, in whichever form the other message
                    // holds it, and bit 4 is set directly.
                    if (other.hasDepartName()) {
                        this.bitField0 |= 4;
                        this.departName = other.departName;
                    }

                    if (other.hasPriority()) {
                        this.setPriority(other.getPriority());
                    }

                    if (other.hasStatus()) {
                        this.setStatus(other.getStatus());
                    }

                    // Other's unknown bytes are appended after the existing ones.
                    this.setUnknownFields(this.getUnknownFields().concat(other.unknownFields));
                    return this;
                }
            }
            /**
             * True only when all five bits are set; recomputed on every call.
             */
            public final boolean isInitialized() {
                if (!this.hasDepartId()) {
                    return false;
                } else if (!this.hasParentDepartId()) {
                    return false;
                } else if (!this.hasDepartName()) {
                    return false;
                } else if (!this.hasPriority()) {
                    return false;
                } else {
                    return this.hasStatus();
                }
            }
            /**
             * Parses then merges; a failed parse still merges its partial message before
             * rethrowing.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                DepartInfo parsedMessage = null;
                try {
                    parsedMessage = DepartInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Recovers the partial message carried by the exception.
                    parsedMessage = (DepartInfo) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            public boolean hasDepartId() {
                return (this.bitField0 & 1) == 1;
            }

            /**
             * Sets bit 1; zero counts as present.
             */
            public Builder setDepartId(int value) {
                this.bitField0 |= 1;
                this.departId = value;
                return this;
            }

            public boolean hasParentDepartId() {
                return (this.bitField0 & 2) == 2;
            }

            /**
             * Sets bit 2 for field 2.
             */
            public Builder setParentDepartId(int value) {
                this.bitField0 |= 2;
                this.parentDepartId = value;
                return this;
            }

            public boolean hasDepartName() {
                return (this.bitField0 & 4) == 4;
            }

            public boolean hasPriority() {
                return (this.bitField0 & 8) == 8;
            }

            /**
             * Sets bit 8 for field 4.
             */
            public Builder setPriority(int value) {
                this.bitField0 |= 8;
                this.priority = value;
                return this;
            }

            public boolean hasStatus() {
                return (this.bitField0 & 16) == 16;
            }

            /**
             * Null rejected before bit 16 changes; DEPT_STATUS_OK still marks the field present.
             */
            public Builder setStatus(DepartmentStatusType value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0 |= 16;
                    this.status = value;
                    return this;
                }
            }

            /**
             * Independent builder copy made through mergedCopy.
             */
            @Override
            public Builder clone() {
                return this.mergedCopy();
            }

            @Override
            public DepartInfo getDefaultInstanceForType() {
                return DepartInfo.getDefaultInstance();
            }
        }
    }


    /**
     * Marker interface that adds no methods.
     */
    public interface DepartInfoOrBuilder
            extends MessageLiteOrBuilder {
    }
}
