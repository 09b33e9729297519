/*
 * Defines protocol buffer lite message classes for friend requests, login status, user and
 * department lists and contact sessions, each paired with a Builder and a PARSER. Bytes come in
 * through PARSER, which runs a private constructor that loops over wire tags, fills the fields,
 * sets one presence bit per scalar field, and keeps unrecognized fields as raw bytes. Messages are
 * made by setting values on a Builder; build() or buildPartial() copies them into a new message
 * and maps the builder's bits onto the message's bits. Serialization goes through
 * getSerializedSize(), which caches the byte count, and writeTo(...), which emits present fields
 * in field-number order followed by the kept unknown bytes.
 */
package com.melsanor.internal.imsdk.protobuf;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts only as a namespace: it has no fields or methods of its own, and every nested message class
 * is static and final, with a matching OrBuilder interface that adds no methods.
 */
public final class IMBuddy {

    /**
     * Message with uint32 fields userId (1), friendId (2) and status (3), all three demanded by
     * isInitialized(), plus an optional bytes field extra (20). Fields are private and are
     * assigned only in constructors and in buildPartial() on the new result, so a finished
     * instance does not change, which is what lets isInitialized() and getSerializedSize() cache
     * their answers.
     */
    public static final class IMReviewFriendReq extends
            GeneratedMessageLite implements
            IMReviewFriendReqOrBuilder {
        /**
         * Shared instance with every field at its default and no presence bits set;
         * Builder.mergeFrom(...) compares against it by identity to skip work.
         */
        private static final IMReviewFriendReq defaultInstance;

        static {
            // The noInit constructor leaves the fields at Java defaults, so initFields() must run
            // right after it; without that call extra_ would stay null and getExtra() on the
            // default instance would return null.
            defaultInstance = new IMReviewFriendReq(true);
            defaultInstance.initFields();
        }

        /**
         * Raw bytes of every field the parser did not recognize; writeTo(...) writes them back
         * unchanged after the known fields.
         */
        private final ByteString unknownFields;
        /**
         * Three-state cache for isInitialized(): -1 not yet computed, 0 a demanded field is
         * missing, 1 all demanded fields present.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Cached byte count from getSerializedSize(); -1 means not yet computed.
         */
        private int memoizedSerializedSize = -1;

        // Use IMReviewFriendReq.newBuilder() to construct.
        private IMReviewFriendReq(GeneratedMessageLite.Builder builder) {
            // Only the unknown fields are taken from the builder here; buildPartial() then assigns
            // each value and bitField0_ on the new instance.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only by the static block to make defaultInstance; the flag is ignored and only
         * unknownFields is set.
         */
        private IMReviewFriendReq(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static IMReviewFriendReq getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMReviewFriendReq getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        /**
         * Parsing constructor. It reads tags until tag 0, or until parseUnknownField(...) returns false. Fields
         * may arrive in any order, and a scalar tag that repeats keeps the last value read.
         */
        private IMReviewFriendReq(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // Defaults go in first, so any field absent from the input keeps the value
                // initFields() gives it instead of a Java zero or null.
                initFields();
                // Unknown fields are copied into this buffer through unknownFieldsCodedOutput as
                // they are met, then frozen into unknownFields in the finally block.
                ByteString.Output unknownFieldsOutput =
                        ByteString.newOutput();
                CodedOutputStream unknownFieldsCodedOutput =
                        CodedOutputStream.newInstance(unknownFieldsOutput);
                try {
                    boolean done = false;
                    while (!done) {
                        // readTag() returns 0 at the end of the input or at the end of a
                        // length-limited region, which ends the loop through case 0.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Every tag not listed below goes to parseUnknownField(...) together with
                            // unknownFieldsCodedOutput, and a false result stops the loop. This
                            // includes a known field number sent with a different wire type, such
                            // as 10 for field 1. Java takes the default only when no case matches,
                            // so placing it above the cases changes nothing.
                            default: {
                                if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                        extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 8: {
                                // Tag 8 is field 1 as a varint, 1<<3|0. The bit is set before the
                                // read, so if readUInt32() throws, the unfinished message reports
                                // field 1 as present while userId_ still holds 0.
                                bitField0_ |= 0x00000001;
                                // readUInt32() returns the 32 unsigned bits in a Java int, so a
                                // wire value of 4294967295 comes back as -1.
                                userId_ = input.readUInt32();
                                break;
                            }
                            case 16: {
                                // Tag 16 = 2<<3|0, field 2 as a varint.
                                bitField0_ |= 0x00000002;
                                friendId_ = input.readUInt32();
                                break;
                            }
                            case 24: {
                                // Tag 24 = 3<<3|0, field 3 as a varint.
                                bitField0_ |= 0x00000004;
                                status_ = input.readUInt32();
                                break;
                            }
                            case 162: {
                                // Tag 162 = 20<<3|2, field 20 as a length-delimited value;
                                // readBytes() reads the length prefix and then that many bytes,
                                // and needs two varint bytes for the tag because 162 is above 127.
                                bitField0_ |= 0x00000008;
                                extra_ = input.readBytes();
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // Parse errors leave the constructor as InvalidProtocolBufferException after
                    // passing through e.setUnfinishedMessage(this).
                    throw e.setUnfinishedMessage(this);
                } catch (java.io.IOException e) {
                    // Any other I/O failure from the stream becomes an
                    // InvalidProtocolBufferException with the same message text, carrying this
                    // partly filled object.
                    throw new InvalidProtocolBufferException(
                            e.getMessage()).setUnfinishedMessage(this);
                } finally {
                    try {
                        // Flushing moves bytes still held in the coded stream's buffer into
                        // unknownFieldsOutput before it is turned into a ByteString; without it
                        // the last unknown fields could be lost.
                        unknownFieldsCodedOutput.flush();
                    } catch (java.io.IOException e) {
                        // a failed flush keeps what was collected so far
                    } finally {
                        // Sits in finally so that even a failed parse leaves the unknown fields
                        // read so far on the unfinished message attached to the exception.
                        this.unknownFields = unknownFieldsOutput.toByteString();
                    }
                    makeExtensionsImmutable();
                }
            } catch (Throwable undeclared$) {
                // Any Throwable, including the checked InvalidProtocolBufferException, leaves
                // through rethrow$ as the same object, so the constructor declares no throws
                // clause while PARSER's callers still see the parse exception.
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Shared by parseFrom(...) and Builder.mergeFrom(...). parsePartialFrom(...) runs the
         * parsing constructor without checking demanded fields; the inherited
         * AbstractParser.parseFrom(...) methods add that check afterwards.
         */
        public static Parser<IMReviewFriendReq> PARSER =
                new AbstractParser() {
                    public IMReviewFriendReq parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry) {
                        return new IMReviewFriendReq(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<IMReviewFriendReq> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x1 userId, 0x2 friendId, 0x4 status, 0x8 extra. A has method tests one
         * bit, so a field explicitly set to 0 still counts as present.
         */
        private int bitField0_;
        private int userId_;

        public boolean hasUserId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Returns 0 both when the field is absent and when 0 was sent; only hasUserId() tells the
         * two apart.
         */
        public int getUserId() {
            return userId_;
        }

        private int friendId_;

        public boolean hasFriendId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Same convention as getUserId(): 0 for absent, hasFriendId() to distinguish.
         */
        public int getFriendId() {
            return friendId_;
        }

        private int status_;

        public boolean hasStatus() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * Same convention: 0 for absent, hasStatus() to distinguish.
         */
        public int getStatus() {
            return status_;
        }

        private ByteString extra_;

        public boolean hasExtra() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * Returns ByteString.EMPTY rather than null when field 20 is absent, because initFields()
         * or the builder's default fills the slot and setExtra(...) refuses null.
         */
        public ByteString getExtra() {
            return extra_;
        }

        /**
         * Gives each field its proto default and leaves bitField0_ alone, so every field still
         * reads as absent.
         */
        private void initFields() {
            userId_ = 0;
            friendId_ = 0;
            status_ = 0;
            extra_ = ByteString.EMPTY;
        }

        @Override
        public final boolean isInitialized() {
            // A cached answer is returned at once; the checks below run only on the first call.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // Fields 1, 2 and 3 must all be present and extra is never checked. Example: with only
            // userId and friendId set, the status check fails, 0 is cached and false returned.
            if (!hasUserId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasFriendId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasStatus()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Called for its side effect of filling memoizedSerializedSize before any bytes go
            // out; its result is not used here.
            getSerializedSize();
            // Each field is written only when its bit is set, in field-number order, so a field
            // set to 0 is still written while an unset one is skipped.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, userId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, friendId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt32(3, status_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(20, extra_);
            }
            // Unknown fields always come last, so if input had an unrecognized field between
            // fields 1 and 2, rewriting the message moves it after field 20.
            output.writeRawBytes(unknownFields);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // Later calls return the cached count without walking the fields.
            if (size != -1) return size;

            size = 0;
            // Example: userId 1, friendId 2, status 0 and an empty extra cost 2 + 2 + 2 bytes for
            // the varints (one tag byte and one value byte each) plus 3 for field 20 (two tag
            // bytes and one length byte), 9 in all before unknown fields.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, userId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, friendId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt32Size(3, status_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(20, extra_);
            }
            // Unknown fields count at their raw length, matching the writeRawBytes(...) call in
            // writeTo(...).
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        public static IMReviewFriendReq parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            // AbstractParser.parseFrom(...) parses through parsePartialFrom(...) and then throws
            // InvalidProtocolBufferException if isInitialized() is false, so input lacking field
            // 1, 2 or 3 is rejected here.
            return PARSER.parseFrom(input);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(IMReviewFriendReq prototype) {
            // Starts an empty builder and copies every present field of prototype, plus its
            // unknown fields, into it.
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            // The builder is a separate object; changing it later does not reach this message.
            return newBuilder(this);
        }

        // Throws a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // The cast to T is erased at run time, so the exception passed in is thrown unchanged;
            // the RuntimeException return type only lets callers write throw rethrow$(...) so the
            // method ends in a throw.
            throw (T) thrown;
        }

        /**
         * Mutable holder with the same four fields and the same bit layout as the message; build()
         * and buildPartial() snapshot it into a new message and the builder stays usable
         * afterwards.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<IMReviewFriendReq, Builder> implements
                IMReviewFriendReqOrBuilder {
            /**
             * Bits: 0x1 userId, 0x2 friendId, 0x4 status, 0x8 extra, the same values the message
             * uses.
             */
            private int bitField0_;

            private int userId_;
            private int friendId_;
            private int status_;
            private ByteString extra_ = ByteString.EMPTY;

            @Override
            public Builder clone() {
                // Goes through buildPartial(), so a builder missing demanded fields can still be
                // cloned.
                return cloneBuilder();
            }

            // Construct using IMBuddy.IMReviewFriendReq.newBuilder()

            private Builder() {
                // maybeForceBuilderInitialization() has an empty body, so construction only sets
                // the field defaults declared above.
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder cloneBuilder() {
                // The snapshot is merged into a fresh builder, which takes its present fields and
                // unknown fields.
                return create().mergeFrom(buildPartial());
            }

            public IMReviewFriendReq build() {
                // buildPartial() runs first and the check follows, so a failing build() reports
                // the partial message it made.
                IMReviewFriendReq result = buildPartial();
                if (!result.isInitialized()) {
                    // newUninitializedMessageException(...) wraps result in an
                    // UninitializedMessageException, which is unchecked, so callers need no throws
                    // clause.
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public IMReviewFriendReq buildPartial() {
                // The constructor copies only the builder's unknown fields; each value and the
                // presence mask are assigned below.
                IMReviewFriendReq result = new IMReviewFriendReq(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                // Bits move one by one from the snapshot from_bitField0_ into to_bitField0_, while
                // values are copied whether set or not, so an unset field carries its default.
                // Example: bitField0_ 0x5 gives a message with userId and status present and
                // friendId absent but 0.
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.userId_ = userId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.friendId_ = friendId_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.status_ = status_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.extra_ = extra_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMReviewFriendReq other) {
                // Merging the shared default would change nothing, since it has no bits set and
                // empty unknown fields, so it returns early.
                if (other == IMReviewFriendReq.getDefaultInstance()) return this;
                // Only fields present in other overwrite this builder's values; absent ones leave
                // ours alone. Example: ours userId 5, friendId 6 and other with only friendId 9
                // give userId 5, friendId 9.
                if (other.hasUserId()) {
                    setUserId(other.getUserId());
                }
                if (other.hasFriendId()) {
                    setFriendId(other.getFriendId());
                }
                if (other.hasStatus()) {
                    setStatus(other.getStatus());
                }
                if (other.hasExtra()) {
                    setExtra(other.getExtra());
                }
                // other's unknown fields are combined with ours through getUnknownFields() and setUnknownFields(...).
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Unlike the message's version this is not cached, because the builder's bits keep
                // changing.
                if (!hasUserId()) {

                    return false;
                }
                if (!hasFriendId()) {

                    return false;
                }
                if (!hasStatus()) {

                    return false;
                }
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) {
                try {
                    // Stays null unless PARSER.d returns or the caught exception yields a message
                    // through e.getUnfinishedMessage().
                    IMReviewFriendReq parsedMessage = null;
                    try {
                        // makes the checked catch below legal
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        // parsePartialFrom(...) does not check demanded fields, so a stream
                        // missing some still merges; build() is where that gap turns into an
                        // exception.
                        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        // Whatever e.getUnfinishedMessage() yields is kept, so the finally block merges it before the
                        // exception continues.
                        parsedMessage = (IMReviewFriendReq) e.getUnfinishedMessage();
                        throw e;
                    } finally {
                        // The parsed message is merged like any other: scalars present in the
                        // stream replace ours, and its unknown fields are appended after ours.
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            public boolean hasUserId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public Builder setUserId(int value) {
                // Setting the bit makes the field present even for 0, so writeTo(...) emits it and
                // isInitialized() counts it.
                bitField0_ |= 0x00000001;
                userId_ = value;

                return this;
            }

            public boolean hasFriendId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public Builder setFriendId(int value) {
                bitField0_ |= 0x00000002;
                friendId_ = value;

                return this;
            }

            public boolean hasStatus() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public Builder setStatus(int value) {
                bitField0_ |= 0x00000004;
                status_ = value;

                return this;
            }

            public Builder setExtra(ByteString value) {
                // A null value is rejected before any state changes, so the bit and the old value
                // stay as they were.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                extra_ = value;

                return this;
            }

            // Throws a checked exception without declaring it.
            private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }

            @Override
            public IMReviewFriendReq getDefaultInstanceForType() {
                return IMReviewFriendReq.getDefaultInstance();
            }
        }
    }

    /**
     * Adds nothing to MessageLiteOrBuilder; both IMReviewFriendReq and its Builder implement it.
     */
    public interface IMReviewFriendReqOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Message with userId (1), friendId (2) and reason (3), all demanded by isInitialized(), plus
     * optional bytes extra (20). reason lives in one Object slot that holds either a String or its
     * UTF-8 bytes, and the two getters convert between them lazily and cache the result.
     */
    public static final class IMToBeFriendReq extends
            GeneratedMessageLite implements
            IMToBeFriendReqOrBuilder {
        private static final IMToBeFriendReq defaultInstance;

        static {
            // As with the other default instances, initFields() must follow the noInit
            // constructor; here it also makes reason_ a String so getReason() on the default
            // returns text without decoding.
            defaultInstance = new IMToBeFriendReq(true);
            defaultInstance.initFields();
        }

        /**
         * Unknown wire fields kept as raw bytes and appended by writeTo(...).
         */
        private final ByteString unknownFields;
        /**
         * Cache for isInitialized(): -1 unknown, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Cached result of getSerializedSize(), -1 until first computed.
         */
        private int memoizedSerializedSize = -1;

        // Use IMToBeFriendReq.newBuilder() to construct.
        private IMToBeFriendReq(GeneratedMessageLite.Builder builder) {
            // Values and bits are filled in afterwards by the builder's buildPartial().
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private IMToBeFriendReq(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static IMToBeFriendReq getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMToBeFriendReq getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        private IMToBeFriendReq(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // Runs before any tag is read, so an input with no tag 26 leaves reason_ as a
                // String and the presence bit 0x4 clear.
                initFields();
                ByteString.Output unknownFieldsOutput =
                        ByteString.newOutput();
                CodedOutputStream unknownFieldsCodedOutput =
                        CodedOutputStream.newInstance(
                                unknownFieldsOutput);
                try {
                    boolean done = false;
                    while (!done) {
                        // Known tags are 8, 16, 26 and 162; anything else, including a known field
                        // number with an unexpected wire type, falls to the default case.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Any other tag, or a known number with another wire type, is
                                // handed to parseUnknownField(...) along with unknownFieldsCodedOutput.
                                if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                        extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 8: {
                                // Tag 8 = 1<<3|0; if it repeats, userId_ is overwritten and the
                                // last value wins.
                                bitField0_ |= 0x00000001;
                                userId_ = input.readUInt32();
                                break;
                            }
                            case 16: {
                                // Tag 16 = 2<<3|0, friendId as a varint.
                                bitField0_ |= 0x00000002;
                                friendId_ = input.readUInt32();
                                break;
                            }
                            case 26: {
                                // Tag 26 = 3<<3|2. The bytes are stored undecoded, so invalid
                                // UTF-8 does not fail the parse; getReason() decodes them on first
                                // use.
                                ByteString bs = input.readBytes();
                                bitField0_ |= 0x00000004;
                                reason_ = bs;
                                break;
                            }
                            case 162: {
                                // Tag 162 = 20<<3|2, the extra bytes.
                                bitField0_ |= 0x00000008;
                                extra_ = input.readBytes();
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partly built object travels with the exception so Builder.mergeFrom(...)
                    // can still merge what was read before the failure.
                    throw e.setUnfinishedMessage(this);
                } catch (java.io.IOException e) {
                    // Plain I/O errors are turned into the parse exception type, with this object
                    // attached.
                    throw new InvalidProtocolBufferException(
                            e.getMessage()).setUnfinishedMessage(this);
                } finally {
                    try {
                        // Pushes buffered unknown-field bytes into unknownFieldsOutput before they
                        // are captured below.
                        unknownFieldsCodedOutput.flush();
                    } catch (java.io.IOException e) {
                        // a failed flush keeps what was collected so far
                    } finally {
                        // Runs on success or failure, so the unfinished message also carries the
                        // unknown fields read so far.
                        this.unknownFields = unknownFieldsOutput.toByteString();
                    }
                    makeExtensionsImmutable();
                }
            } catch (Throwable undeclared$) {
                // Rethrows the exception object unchanged, so a parse error reaches PARSER's
                // caller as InvalidProtocolBufferException.
                throw rethrow$(undeclared$);
            }
        }

        /**
         * parsePartialFrom(...) here builds through the parsing constructor and performs no check
         * of demanded fields.
         */
        public static Parser<IMToBeFriendReq> PARSER =
                new AbstractParser() {
                    public IMToBeFriendReq parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry) {
                        return new IMToBeFriendReq(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<IMToBeFriendReq> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x1 userId, 0x2 friendId, 0x4 reason, 0x8 extra.
         */
        private int bitField0_;
        private int userId_;

        public boolean hasUserId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * 0 when absent; hasUserId() distinguishes an explicit 0.
         */
        public int getUserId() {
            return userId_;
        }

        private int friendId_;

        public boolean hasFriendId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getFriendId() {
            return friendId_;
        }

        /**
         * Holds a String or a ByteString. Parsing stores a ByteString, initFields() a String, and
         * getReason() and getReasonBytes() swap the slot while caching.
         */
        private Object reason_;

        public boolean hasReason() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public String getReason() {
            // The slot is read once into ref so the instanceof test and the cast see the same
            // object.
            Object ref = reason_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                // Decoding happens before validity is known; malformed sequences still give a
                // String, with replacement characters where the bytes do not form UTF-8.
                String s = bs.toStringUtf8();
                // The decoded String replaces the bytes only when bs.isValidUtf8() holds. Otherwise the
                // bytes stay, and every call decodes them again.
                if (bs.isValidUtf8()) {
                    reason_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes a String reason to UTF-8 once and stores the ByteString in its place.
         * writeTo(...) and getSerializedSize() both call this, so after serialization reason_
         * holds bytes and the next getReason() decodes again.
         */
        public ByteString getReasonBytes() {
            Object ref = reason_;
            if (ref instanceof String) {
                // Example: three ASCII characters encode to 3 bytes, while each character from
                // U+0080 to U+07FF takes 2.
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                reason_ = b;
                return b;
            } else {
                // Already bytes, so they are returned as stored with no conversion.
                return (ByteString) ref;
            }
        }

        private ByteString extra_;

        public boolean hasExtra() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * Returns ByteString.EMPTY when field 20 is absent, since initFields() and the builder
         * default never leave it null.
         */
        public ByteString getExtra() {
            return extra_;
        }

        /**
         * Resets values only; all presence bits remain clear.
         */
        private void initFields() {
            userId_ = 0;
            friendId_ = 0;
            reason_ = "";
            extra_ = ByteString.EMPTY;
        }

        @Override
        public final boolean isInitialized() {
            // A cached answer skips the checks; only the first call walks the fields.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // Fields 1, 2 and 3 are checked in order and the first missing one caches 0; extra is
            // never checked.
            if (!hasUserId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasFriendId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasReason()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Fills the size cache, and through getReasonBytes() turns a String reason into bytes,
            // before output starts.
            getSerializedSize();
            // Present fields are written in field-number order 1, 2, 3, 20, each only when its bit
            // is set.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, userId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, friendId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // Goes through getReasonBytes() so a String reason is encoded, and cached as
                // bytes, before being written.
                output.writeBytes(3, getReasonBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(20, extra_);
            }
            // Unknown fields go last, whatever their position in the input.
            output.writeRawBytes(unknownFields);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            // Returns the cached value when one exists, so the reason is encoded at most once per
            // message for sizing.
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, userId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, friendId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // Same conversion as in writeTo(...). Example: userId 1, friendId 2, a 3-byte
                // reason and an empty extra give 2 + 2 + (1 tag + 1 length + 3) + 3 = 12 bytes.
                size += CodedOutputStream
                        .computeBytesSize(3, getReasonBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(20, extra_);
            }
            // Unknown bytes add their raw length, as writeRawBytes(...) writes them.
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        public static IMToBeFriendReq parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            // Rejects input missing userId, friendId or reason through AbstractParser's check of
            // isInitialized().
            return PARSER.parseFrom(input);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(IMToBeFriendReq prototype) {
            // Copies the prototype's present fields, including its reason slot as stored, into a
            // new builder.
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            // Changes made through the returned builder do not reach this message.
            return newBuilder(this);
        }

        // Throws a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // The cast is erased at run time, so the exception passed in is thrown unchanged
            // without a throws clause.
            throw (T) thrown;
        }

        /**
         * Builder for IMToBeFriendReq; its reason_ slot holds a String or a ByteString just as the
         * message's does.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<IMToBeFriendReq, Builder> implements
                IMToBeFriendReqOrBuilder {
            /**
             * Bits: 0x1 userId, 0x2 friendId, 0x4 reason, 0x8 extra, matching the message.
             */
            private int bitField0_;

            private int userId_;
            private int friendId_;
            /**
             * Starts as a String, matching the message default from initFields().
             */
            private Object reason_ = "";
            private ByteString extra_ = ByteString.EMPTY;

            @Override
            public Builder clone() {
                // Clones through buildPartial(), so no demanded-field check is made.
                return cloneBuilder();
            }

            // Construct using IMBuddy.IMToBeFriendReq.newBuilder()

            private Builder() {
                // The helper body is empty, so only the field initializers above run.
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder cloneBuilder() {
                // The snapshot's fields and unknown bytes are merged into a fresh builder.
                return create().mergeFrom(buildPartial());
            }

            public IMToBeFriendReq build() {
                // buildPartial() first, then the demanded-field check on the result.
                IMToBeFriendReq result = buildPartial();
                if (!result.isInitialized()) {
                    // Missing userId, friendId or reason ends here with an unchecked
                    // UninitializedMessageException.
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public IMToBeFriendReq buildPartial() {
                // Only the unknown fields come from the constructor; values and bits are assigned
                // below.
                IMToBeFriendReq result = new IMToBeFriendReq(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                // Bits are copied from the snapshot one at a time; values are copied regardless of
                // their bits. Example: bitField0_ 0x3 gives a message with userId and friendId
                // present and reason absent.
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.userId_ = userId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.friendId_ = friendId_;
                // The reason slot is passed by reference with whatever type it holds, String or
                // ByteString; the message's getters convert it later.
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.reason_ = reason_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.extra_ = extra_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMToBeFriendReq other) {
                // The shared default has no bits and no unknown bytes, so merging it is skipped.
                if (other == IMToBeFriendReq.getDefaultInstance()) return this;
                // Present scalars in other replace ours; absent ones leave ours unchanged.
                if (other.hasUserId()) {
                    setUserId(other.getUserId());
                }
                if (other.hasFriendId()) {
                    setFriendId(other.getFriendId());
                }
                if (other.hasReason()) {
                    // The raw slot is copied directly instead of through getReason(), so no UTF-8
                    // decoding or encoding happens during the merge, and bit 0x4 is set by hand.
                    bitField0_ |= 0x00000004;
                    reason_ = other.reason_;

                }
                if (other.hasExtra()) {
                    setExtra(other.getExtra());
                }
                // other's unknown bytes are appended after this builder's.
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Recomputed on every call because builder state keeps changing.
                if (!hasUserId()) {

                    return false;
                }
                if (!hasFriendId()) {

                    return false;
                }
                // reason must be present for build() to succeed.
                if (!hasReason()) {

                    return false;
                }
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) {
                try {
                    IMToBeFriendReq parsedMessage = null;
                    try {
                        // makes the checked catch below legal
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        // Parses a whole message first; its present fields are then merged into
                        // this builder.
                        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        // The result of e.getUnfinishedMessage(), if any, is merged in the finally block before the
                        // exception goes on.
                        parsedMessage = (IMToBeFriendReq) e.getUnfinishedMessage();
                        throw e;
                    } finally {
                        // Runs for a full parse and for a failed one that left an unfinished
                        // message.
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            public boolean hasUserId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public Builder setUserId(int value) {
                // Sets bit 0x1, so even 0 counts as present and will be written.
                bitField0_ |= 0x00000001;
                userId_ = value;

                return this;
            }

            public boolean hasFriendId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public Builder setFriendId(int value) {
                // Sets bit 0x2; the value is kept as given, with no range check.
                bitField0_ |= 0x00000002;
                friendId_ = value;

                return this;
            }

            public boolean hasReason() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public Builder setExtra(ByteString value) {
                // Rejects null before touching state, so the previous extra and its bit stay
                // intact.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                extra_ = value;

                return this;
            }

            // Throws a checked exception without declaring it.
            private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }

            @Override
            public IMToBeFriendReq getDefaultInstanceForType() {
                // Gives the message's shared default, not a builder.
                return IMToBeFriendReq.getDefaultInstance();
            }
        }
    }

    /**
     * Adds nothing to MessageLiteOrBuilder; IMToBeFriendReq and its Builder both implement it.
     */
    public interface IMToBeFriendReqOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Message of two varint fields, userId (1) and status (2), both demanded by isInitialized().
     * It has no bytes or list fields, so the unknown-field buffer is its only variable-length
     * data.
     */
    public static final class IMPCLoginStatusNotify extends
            GeneratedMessageLite implements
            IMPCLoginStatusNotifyOrBuilder {
        private static final IMPCLoginStatusNotify defaultInstance;

        static {
            // initFields() zeroes both fields right after the noInit constructor; no bits are set,
            // so the default reports both fields absent.
            defaultInstance = new IMPCLoginStatusNotify(true);
            defaultInstance.initFields();
        }

        /**
         * Raw bytes of unrecognized fields, written after status by writeTo(...).
         */
        private final ByteString unknownFields;
        /**
         * Cache for isInitialized(): -1 unknown, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Cache for getSerializedSize(); -1 until computed.
         */
        private int memoizedSerializedSize = -1;

        // Use IMPCLoginStatusNotify.newBuilder() to construct.
        private IMPCLoginStatusNotify(GeneratedMessageLite.Builder builder) {
            // Values and bits are assigned afterwards by buildPartial().
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private IMPCLoginStatusNotify(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static IMPCLoginStatusNotify getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMPCLoginStatusNotify getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        /**
         * Reads tags 8 = 1<<3|0 and 16 = 2<<3|0 until tag 0. Any other tag goes to parseUnknownField(...), and a
         * repeated tag keeps the last value.
         */
        private IMPCLoginStatusNotify(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // Both fields start at 0; presence comes only from the tags read below.
                initFields();
                ByteString.Output unknownFieldsOutput =
                        ByteString.newOutput();
                CodedOutputStream unknownFieldsCodedOutput =
                        CodedOutputStream.newInstance(
                                unknownFieldsOutput);
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        // Only tags 8 and 16 are recognized; other tags, such as a
                        // length-delimited field 1 (tag 10), go through parseUnknownField(...).
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                        extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 8: {
                                // Field 1 as a varint; a repeated tag overwrites the earlier
                                // value.
                                bitField0_ |= 0x00000001;
                                userId_ = input.readUInt32();
                                break;
                            }
                            case 16: {
                                // Field 2 as a varint; readUInt32() returns values above
                                // 2147483647 as negative ints.
                                bitField0_ |= 0x00000002;
                                status_ = input.readUInt32();
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The partly parsed object is attached so a builder can merge what was read.
                    throw e.setUnfinishedMessage(this);
                } catch (java.io.IOException e) {
                    // Other I/O failures are converted to the parse exception type with this
                    // object attached.
                    throw new InvalidProtocolBufferException(
                            e.getMessage()).setUnfinishedMessage(this);
                } finally {
                    try {
                        // Pushes buffered unknown-field bytes out before they are captured.
                        unknownFieldsCodedOutput.flush();
                    } catch (java.io.IOException e) {
                        // a failed flush keeps what was collected so far
                    } finally {
                        // Runs even after a failure, so the unfinished message keeps the unknown
                        // fields seen so far.
                        this.unknownFields = unknownFieldsOutput.toByteString();
                    }
                    makeExtensionsImmutable();
                }
            } catch (Throwable undeclared$) {
                // Rethrows the same exception object without a throws clause.
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Builds messages through the parsing constructor with no check of demanded fields.
         */
        public static Parser<IMPCLoginStatusNotify> PARSER =
                new AbstractParser() {
                    public IMPCLoginStatusNotify parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry) {
                        return new IMPCLoginStatusNotify(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<IMPCLoginStatusNotify> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x1 userId, 0x2 status.
         */
        private int bitField0_;
        private int userId_;

        public boolean hasUserId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * 0 when field 1 is absent; hasUserId() tells an explicit 0 apart.
         */
        public int getUserId() {
            return userId_;
        }

        private int status_;

        public boolean hasStatus() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * 0 when field 2 is absent; hasStatus() tells an explicit 0 apart.
         */
        public int getStatus() {
            return status_;
        }

        private void initFields() {
            userId_ = 0;
            status_ = 0;
        }

        @Override
        public final boolean isInitialized() {
            // Returns a cached answer when there is one; the fields are checked only once.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // Both fields must be present; the first missing one caches 0.
            if (!hasUserId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasStatus()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Fills the size cache before writing; the returned value is not used here.
            getSerializedSize();
            // Each field is written only when its bit is set.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, userId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, status_);
            }
            // Unknown bytes always follow field 2.
            output.writeRawBytes(unknownFields);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            // Example: userId 300 and status 1 take 1 + 2 and 1 + 1 bytes, since 300 needs two
            // varint bytes, 5 in all before unknown bytes.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, userId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, status_);
            }
            // Unknown fields add their raw length.
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        public static IMPCLoginStatusNotify parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            // AbstractParser's parseFrom(...) throws InvalidProtocolBufferException when userId or
            // status is missing after parsing.
            return PARSER.parseFrom(input);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(IMPCLoginStatusNotify prototype) {
            // Copies the prototype's present fields and unknown bytes into a new builder.
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            // The returned builder is independent of this message.
            return newBuilder(this);
        }

        // Throws a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // The exception is thrown unchanged; the cast to T is erased at run time.
            throw (T) thrown;
        }

        /**
         * Builder with the same two fields and the same bit values as the message.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<IMPCLoginStatusNotify, Builder> implements
                IMPCLoginStatusNotifyOrBuilder {
            /**
             * Bits: 0x1 userId, 0x2 status.
             */
            private int bitField0_;

            private int userId_;
            private int status_;

            @Override
            public Builder clone() {
                // Clones through buildPartial(), so it works with fields missing.
                return cloneBuilder();
            }

            // Construct using IMBuddy.IMPCLoginStatusNotify.newBuilder()

            private Builder() {
                // The helper body is empty; only field defaults apply.
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder cloneBuilder() {
                // A fresh builder takes the snapshot's present fields and unknown bytes.
                return create().mergeFrom(buildPartial());
            }

            public IMPCLoginStatusNotify build() {
                // Snapshot first, then the demanded-field check.
                IMPCLoginStatusNotify result = buildPartial();
                if (!result.isInitialized()) {
                    // Thrown when userId or status is unset; the exception is unchecked.
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public IMPCLoginStatusNotify buildPartial() {
                // The constructor takes only the builder's unknown bytes; values and bits follow.
                IMPCLoginStatusNotify result = new IMPCLoginStatusNotify(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                // Bit values match between builder and message, so each bit copies across
                // unchanged. Example: bitField0_ 0x2 gives a message with only status present and
                // userId 0.
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.userId_ = userId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.status_ = status_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMPCLoginStatusNotify other) {
                // Merging the shared default is skipped because it carries nothing.
                if (other == IMPCLoginStatusNotify.getDefaultInstance()) return this;
                // Present fields in other replace ours; absent ones leave ours alone.
                if (other.hasUserId()) {
                    setUserId(other.getUserId());
                }
                if (other.hasStatus()) {
                    setStatus(other.getStatus());
                }
                // other's unknown bytes go after this builder's.
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Recomputed each call; the builder is mutable.
                if (!hasUserId()) {

                    return false;
                }
                if (!hasStatus()) {

                    return false;
                }
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) {
                try {
                    IMPCLoginStatusNotify parsedMessage = null;
                    try {
                        // makes the checked catch below legal
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        // No demanded-field check happens during this parse; build() applies it
                        // later.
                        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        // A message yielded by e.getUnfinishedMessage() is still merged before the exception leaves.
                        parsedMessage = (IMPCLoginStatusNotify) e.getUnfinishedMessage();
                        throw e;
                    } finally {
                        // Merges whatever was parsed, even when the parse failed partway.
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            public boolean hasUserId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public Builder setUserId(int value) {
                // Sets bit 0x1, so 0 counts as present.
                bitField0_ |= 0x00000001;
                userId_ = value;

                return this;
            }

            public boolean hasStatus() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public Builder setStatus(int value) {
                // Sets bit 0x2, so 0 counts as present.
                bitField0_ |= 0x00000002;
                status_ = value;

                return this;
            }

            // Throws a checked exception without declaring it.
            private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }

            @Override
            public IMPCLoginStatusNotify getDefaultInstanceForType() {
                // Returns the message's shared default.
                return IMPCLoginStatusNotify.getDefaultInstance();
            }
        }
    }

    /**
     * Adds nothing to MessageLiteOrBuilder; IMPCLoginStatusNotify and its Builder implement it.
     */
    public interface IMPCLoginStatusNotifyOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Response holding userId (field 1, demanded by isInitialized()), a repeated list of
     * IMBaseDefine.UserInfo messages in field 2 and optional attachData bytes in field 20. The
     * list is unmodifiable in a finished message; the builder shares it until it needs to add
     * elements, and then copies.
     */
    public static final class IMUsersInfoRsp extends
            GeneratedMessageLite implements
            IMUsersInfoRspOrBuilder {
        private static final IMUsersInfoRsp defaultInstance;

        static {
            // initFields() must follow so that the default has an empty list rather than null.
            defaultInstance = new IMUsersInfoRsp(true);
            defaultInstance.initFields();
        }

        /**
         * Unrecognized field bytes, emitted after field 20 by writeTo(...).
         */
        private final ByteString unknownFields;
        /**
         * Cache for isInitialized(), covering the element checks as well.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Cached total size, including every element's size.
         */
        private int memoizedSerializedSize = -1;

        // Use IMUsersInfoRsp.newBuilder() to construct.
        private IMUsersInfoRsp(GeneratedMessageLite.Builder builder) {
            // The list and other values are assigned afterwards by buildPartial().
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private IMUsersInfoRsp(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static IMUsersInfoRsp getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMUsersInfoRsp getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        private IMUsersInfoRsp(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                initFields();
                // Local flag for the list only: its bit 0x2 means userInfoList_ was replaced by a
                // fresh ArrayList during this parse. It is separate from bitField0_, where 0x2
                // marks attachData.
                int mutable_bitField0_ = 0;
                ByteString.Output unknownFieldsOutput =
                        ByteString.newOutput();
                CodedOutputStream unknownFieldsCodedOutput =
                        CodedOutputStream.newInstance(
                                unknownFieldsOutput);
                try {
                    boolean done = false;
                    while (!done) {
                        // Tags read: 8 = 1<<3|0, 18 = 2<<3|2, and 162 = 20<<3|2. Each other tag
                        // goes to parseUnknownField(...).
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                        extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 8: {
                                bitField0_ |= 0x00000001;
                                userId_ = input.readUInt32();
                                break;
                            }
                            case 18: {
                                // The first element swaps the shared empty list from initFields()
                                // for a new ArrayList; later elements reuse it, so elements keep
                                // input order.
                                if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                                    userInfoList_ = new ArrayList<>();
                                    mutable_bitField0_ |= 0x00000002;
                                }
                                // readMessage(...) reads a length prefix and parses that many
                                // bytes with UserInfo's PARSER; a malformed element throws and
                                // stops this parse.
                                userInfoList_.add(input.readMessage(IMBaseDefine.UserInfo.PARSER, extensionRegistry));
                                break;
                            }
                            case 162: {
                                // Tag 162 sets bit 0x2 because the message's bits skip the
                                // repeated field: 0x1 userId, 0x2 attachData.
                                bitField0_ |= 0x00000002;
                                attachData_ = input.readBytes();
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The unfinished message is attached, with its list made unmodifiable by the
                    // finally block below.
                    throw e.setUnfinishedMessage(this);
                } catch (java.io.IOException e) {
                    // I/O failures become parse exceptions with this object attached.
                    throw new InvalidProtocolBufferException(
                            e.getMessage()).setUnfinishedMessage(this);
                } finally {
                    // Runs on success and failure alike, so the list in this object, and in any
                    // unfinished message attached to an exception, can no longer be changed.
                    if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                        userInfoList_ = Collections.unmodifiableList(userInfoList_);
                    }
                    try {
                        // Pushes buffered unknown-field bytes out before capture.
                        unknownFieldsCodedOutput.flush();
                    } catch (java.io.IOException e) {
                        // a failed flush keeps what was collected so far
                    } finally {
                        // Captured even on failure, so partial unknown fields survive in the
                        // unfinished message.
                        this.unknownFields = unknownFieldsOutput.toByteString();
                    }
                    makeExtensionsImmutable();
                }
            } catch (Throwable undeclared$) {
                // Rethrows the same exception object without a throws clause.
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Builds messages through the parsing constructor without checking userId or the elements.
         */
        public static Parser<IMUsersInfoRsp> PARSER =
                new AbstractParser() {
                    public IMUsersInfoRsp parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry) {
                        return new IMUsersInfoRsp(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<IMUsersInfoRsp> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x1 userId, 0x2 attachData; the list has no bit.
         */
        private int bitField0_;
        private int userId_;

        public boolean hasUserId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * 0 when field 1 is absent; hasUserId() tells an explicit 0 apart.
         */
        public int getUserId() {
            return userId_;
        }

        /**
         * Holds Collections.emptyList(), an unmodifiable wrapper or a list shared from another
         * message, never null once construction ends.
         */
        private List<IMBaseDefine.UserInfo> userInfoList_;

        /**
         * A repeated field has no presence bit; count 0 means nothing was sent or set.
         */
        public int getUserInfoListCount() {
            return userInfoList_.size();
        }

        /**
         * Throws IndexOutOfBoundsException when index is outside 0 to count minus 1.
         */
        public IMBaseDefine.UserInfo getUserInfoList(int index) {
            return userInfoList_.get(index);
        }

        private ByteString attachData_;

        public boolean hasAttachData() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * ByteString.EMPTY when field 20 is absent.
         */
        public ByteString getAttachData() {
            return attachData_;
        }

        /**
         * The list starts as the shared empty list; the parser replaces it only when a tag 18
         * arrives.
         */
        private void initFields() {
            userId_ = 0;
            userInfoList_ = Collections.emptyList();
            attachData_ = ByteString.EMPTY;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            // A cached answer skips re-checking userId and every element.
            if (isInitialized == 0) return false;

            // Only userId is demanded at this level; attachData is optional.
            if (!hasUserId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Every UserInfo element must itself be initialized, while an empty list passes. The
            // cached answer depends on the elements staying unchanged as well.
            for (int i = 0; i < getUserInfoListCount(); i++) {
                if (!getUserInfoList(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Fills the cached sizes, including each element's, before any bytes go out.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, userId_);
            }
            // Each element is written as its own field-2 entry, tag 18 then a length then the
            // element's bytes, in list order.
            for (int i = 0; i < userInfoList_.size(); i++) {
                output.writeMessage(2, userInfoList_.get(i));
            }
            // attachData follows the list to keep field-number order.
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(20, attachData_);
            }
            // Unknown bytes are written last.
            output.writeRawBytes(unknownFields);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // userId adds one tag byte plus its varint length.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, userId_);
            }
            // computeMessageSize(...) adds the tag, the length varint and the element's own size.
            // Example: two elements of 10 bytes each add 2 × (1 + 1 + 10) = 24.
            for (int i = 0; i < userInfoList_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(2, userInfoList_.get(i));
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(20, attachData_);
            }
            // Unknown bytes add their raw length.
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        public static IMUsersInfoRsp parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            // Rejects input missing userId, or with an element that fails its own isInitialized(),
            // through AbstractParser's check.
            return PARSER.parseFrom(input);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(IMUsersInfoRsp prototype) {
            // Copies userId, the list and attachData of the prototype into a new builder; the list
            // is shared, not copied.
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            // The builder may share the list, but any change to it copies first, so this message
            // stays as it is.
            return newBuilder(this);
        }

        // Throws a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // The exception passes through unchanged.
            throw (T) thrown;
        }

        /**
         * Builder whose bit 0x2 means this builder owns userInfoList_ as an ArrayList it may
         * change, not presence; attachData uses 0x4 here but 0x2 in the message.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<IMUsersInfoRsp, Builder> implements
                IMUsersInfoRspOrBuilder {
            /**
             * Bits: 0x1 userId, 0x2 list owned and mutable, 0x4 attachData.
             */
            private int bitField0_;

            private int userId_;
            /**
             * Starts as the shared empty list, not owned, so the first change copies it.
             */
            private List<IMBaseDefine.UserInfo> userInfoList_ = Collections.emptyList();
            private ByteString attachData_ = ByteString.EMPTY;

            @Override
            public Builder clone() {
                // Clones through buildPartial(), which also gives up list ownership in this
                // builder.
                return cloneBuilder();
            }

            // Construct using IMBuddy.IMUsersInfoRsp.newBuilder()

            private Builder() {
                // The helper is empty; construction only sets field defaults.
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder cloneBuilder() {
                // The new builder adopts the frozen list from the snapshot without copying.
                return create().mergeFrom(buildPartial());
            }

            public IMUsersInfoRsp build() {
                // Snapshot first; the check then covers userId and every element.
                IMUsersInfoRsp result = buildPartial();
                if (!result.isInitialized()) {
                    // Thrown, unchecked, for a missing userId or an uninitialized element.
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public IMUsersInfoRsp buildPartial() {
                // The constructor takes only unknown bytes; the fields follow.
                IMUsersInfoRsp result = new IMUsersInfoRsp(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                // userId's bit moves across unchanged, bit 0x1 on both sides.
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.userId_ = userId_;
                // If the builder owns a mutable list, it is wrapped as unmodifiable and ownership
                // given up; message and builder then share that view, and a later change in the
                // builder first copies it through ensureUserInfoListIsMutable().
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    userInfoList_ = Collections.unmodifiableList(userInfoList_);
                    bitField0_ = (bitField0_ & ~0x00000002);
                }
                result.userInfoList_ = userInfoList_;
                // Builder bit 0x4 becomes message bit 0x2. Example: builder bitField0_ 0x7 gives
                // to_bitField0_ 0x3 in the message and leaves the builder at 0x5.
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.attachData_ = attachData_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMUsersInfoRsp other) {
                // Merging the shared default is skipped.
                if (other == IMUsersInfoRsp.getDefaultInstance()) return this;
                // A present userId in other replaces ours.
                if (other.hasUserId()) {
                    setUserId(other.getUserId());
                }
                // Lists concatenate rather than replace: ours first, then other's elements.
                if (!other.userInfoList_.isEmpty()) {
                    // When ours is empty, other's unmodifiable list is adopted without copying and
                    // the ownership bit cleared, so the next addition copies before changing it.
                    if (userInfoList_.isEmpty()) {
                        userInfoList_ = other.userInfoList_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                    } else {
                        // Otherwise a private copy is made if needed and other's elements
                        // appended. Example: ours [a] and other [b, c] give [a, b, c].
                        ensureUserInfoListIsMutable();
                        userInfoList_.addAll(other.userInfoList_);
                    }

                }
                // A present attachData in other replaces ours.
                if (other.hasAttachData()) {
                    setAttachData(other.getAttachData());
                }
                // Unknown bytes concatenate, ours first.
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Recomputed each call because the builder changes.
                if (!hasUserId()) {

                    return false;
                }
                // Every element must be initialized for build() to succeed.
                for (int i = 0; i < getUserInfoListCount(); i++) {
                    if (!getUserInfoList(i).isInitialized()) {

                        return false;
                    }
                }
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) {
                try {
                    IMUsersInfoRsp parsedMessage = null;
                    try {
                        // makes the checked catch below legal
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        // Parses a separate message first, so its elements are appended to ours by
                        // the merge.
                        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        // A message yielded by e.getUnfinishedMessage() is still merged, list elements included,
                        // before the exception leaves.
                        parsedMessage = (IMUsersInfoRsp) e.getUnfinishedMessage();
                        throw e;
                    } finally {
                        // Merges the parsed or partly parsed message, list elements included.
                        if (parsedMessage != null) {
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            public boolean hasUserId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public Builder setUserId(int value) {
                // Sets bit 0x1, so 0 counts as present.
                bitField0_ |= 0x00000001;
                userId_ = value;

                return this;
            }

            /**
             * Copies the current list into a new ArrayList the first time a change is needed, then
             * sets bit 0x2 so later changes reuse that copy.
             */
            private void ensureUserInfoListIsMutable() {
                if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                    userInfoList_ = new ArrayList<>(userInfoList_);
                    bitField0_ |= 0x00000002;
                }
            }

            public int getUserInfoListCount() {
                // Counts the current list whether owned or shared.
                return userInfoList_.size();
            }

            public IMBaseDefine.UserInfo getUserInfoList(int index) {
                // Throws IndexOutOfBoundsException for an index outside the list.
                return userInfoList_.get(index);
            }

            /**
             * Sets bit 0x4, which buildPartial() maps to the message's 0x2.
             */
            public Builder setAttachData(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                attachData_ = value;

                return this;
            }

            // Throws a checked exception without declaring it.
            private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }

            @Override
            public IMUsersInfoRsp getDefaultInstanceForType() {
                // Returns the message's shared default.
                return IMUsersInfoRsp.getDefaultInstance();
            }
        }
    }

    /**
     * Adds nothing to MessageLiteOrBuilder; IMUsersInfoRsp and its Builder implement it.
     */
    public interface IMUsersInfoRspOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Response with userId (1) and resultCode (2), both demanded by isInitialized(), a repeated
     * UserInfo list in field 3 and optional attachData in field 20. Parsing, building and merging
     * follow IMUsersInfoRsp, except that the list uses bit 0x4 in the parser and builder, and
     * attachData is 0x8 in the builder but 0x4 in the message.
     */
    public static final class IMAllUserRsp extends
            GeneratedMessageLite implements
            IMAllUserRspOrBuilder {
        private static final IMAllUserRsp defaultInstance;

        static {
            // initFields() must follow so the default's list is empty rather than null.
            defaultInstance = new IMAllUserRsp(true);
            defaultInstance.initFields();
        }

        /**
         * Raw bytes of unrecognized fields, written last.
         */
        private final ByteString unknownFields;
        /**
         * Cache for isInitialized(), element checks included.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Cached total size, element sizes included.
         */
        private int memoizedSerializedSize = -1;

        // Use IMAllUserRsp.newBuilder() to construct.
        private IMAllUserRsp(GeneratedMessageLite.Builder builder) {
            // Values, including the list, are assigned by buildPartial() afterwards.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private IMAllUserRsp(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static IMAllUserRsp getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMAllUserRsp getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        private IMAllUserRsp(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                initFields();
                // Local list flag at 0x4; in bitField0_ the same value 0x4 means attachData.
                int mutable_bitField0_ = 0;
                ByteString.Output unknownFieldsOutput =
                        ByteString.newOutput();
                CodedOutputStream unknownFieldsCodedOutput =
                        CodedOutputStream.newInstance(
                                unknownFieldsOutput);
                try {
                    boolean done = false;
                    while (!done) {
                        // Known tags are 8, 16, 26 and 162; others go through
                        // parseUnknownField(...).
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                        extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 8: {
                                // Tag 8 = 1<<3|0, userId.
                                bitField0_ |= 0x00000001;
                                userId_ = input.readUInt32();
                                break;
                            }
                            case 16: {
                                // Tag 16 = 2<<3|0, resultCode; the last occurrence wins.
                                bitField0_ |= 0x00000002;
                                resultCode_ = input.readUInt32();
                                break;
                            }
                            case 26: {
                                // Tag 26 = 3<<3|2; the first element replaces the shared empty
                                // list with a new ArrayList.
                                if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                                    userInfoList_ = new ArrayList<>();
                                    mutable_bitField0_ |= 0x00000004;
                                }
                                // Each element is parsed from its own length-prefixed bytes by
                                // UserInfo's PARSER and appended in input order.
                                userInfoList_.add(input.readMessage(IMBaseDefine.UserInfo.PARSER, extensionRegistry));
                                break;
                            }
                            case 162: {
                                // Message bit 0x4 is attachData; the list has no presence bit.
                                bitField0_ |= 0x00000004;
                                attachData_ = input.readBytes();
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The unfinished message, with its list frozen by the finally block, travels
                    // with the exception.
                    throw e.setUnfinishedMessage(this);
                } catch (java.io.IOException e) {
                    // I/O failures are wrapped as parse exceptions.
                    throw new InvalidProtocolBufferException(
                            e.getMessage()).setUnfinishedMessage(this);
                } finally {
                    // Freezes the list on success and on failure, so no caller can change it.
                    if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                        userInfoList_ = Collections.unmodifiableList(userInfoList_);
                    }
                    try {
                        // Pushes buffered unknown-field bytes out before capture.
                        unknownFieldsCodedOutput.flush();
                    } catch (java.io.IOException e) {
                        // a failed flush keeps what was collected so far
                    } finally {
                        // Captured even on failure.
                        this.unknownFields = unknownFieldsOutput.toByteString();
                    }
                    makeExtensionsImmutable();
                }
            } catch (Throwable undeclared$) {
                // Rethrows the same exception object.
                throw rethrow$(undeclared$);
            }
        }

        /**
         * Builds messages without checking demanded fields or elements.
         */
        public static Parser<IMAllUserRsp> PARSER =
                new AbstractParser() {
                    public IMAllUserRsp parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry) {
                        return new IMAllUserRsp(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<IMAllUserRsp> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x1 userId, 0x2 resultCode, 0x4 attachData.
         */
        private int bitField0_;
        private int userId_;

        public boolean hasUserId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getUserId() {
            return userId_;
        }

        private int resultCode_;

        public boolean hasResultCode() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * 0 when absent; hasResultCode() tells an explicit 0 apart.
         */
        public int getResultCode() {
            return resultCode_;
        }

        /**
         * Holds Collections.emptyList(), an unmodifiable wrapper or a list shared from another
         * message.
         */
        private List<IMBaseDefine.UserInfo> userInfoList_;

        public int getUserInfoListCount() {
            // A count of 0 means no field-3 entries were sent or set.
            return userInfoList_.size();
        }

        public IMBaseDefine.UserInfo getUserInfoList(int index) {
            // Throws IndexOutOfBoundsException for an index outside the list.
            return userInfoList_.get(index);
        }

        private ByteString attachData_;

        public boolean hasAttachData() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public ByteString getAttachData() {
            // ByteString.EMPTY when field 20 is absent.
            return attachData_;
        }

        private void initFields() {
            userId_ = 0;
            resultCode_ = 0;
            userInfoList_ = Collections.emptyList();
            attachData_ = ByteString.EMPTY;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            // A cached answer skips all checks.
            if (isInitialized == 0) return false;

            // userId and resultCode must be present; the first missing one caches 0.
            if (!hasUserId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasResultCode()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Each UserInfo must itself be initialized; an empty list passes.
            for (int i = 0; i < getUserInfoListCount(); i++) {
                if (!getUserInfoList(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Fills the size caches, element sizes included, before writing.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, userId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, resultCode_);
            }
            // Elements go out as field 3, after resultCode and before attachData, keeping
            // field-number order.
            for (int i = 0; i < userInfoList_.size(); i++) {
                output.writeMessage(3, userInfoList_.get(i));
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(20, attachData_);
            }
            // Unknown bytes come last.
            output.writeRawBytes(unknownFields);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, userId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, resultCode_);
            }
            // Each element adds tag 26, a length varint and its body. Example: userId 1,
            // resultCode 0 and one 20-byte element give 2 + 2 + (1 + 1 + 20) = 26 bytes.
            for (int i = 0; i < userInfoList_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(3, userInfoList_.get(i));
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(20, attachData_);
            }
            // Unknown bytes add their raw length.
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        public static IMAllUserRsp parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            // Rejects input missing userId or resultCode, or holding an uninitialized element.
            return PARSER.parseFrom(input);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(IMAllUserRsp prototype) {
            // The prototype's list is shared, not copied, by the new builder.
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            // Any change to the list in the returned builder copies it first, leaving this message
            // unchanged.
            return newBuilder(this);
        }

        // Throws a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // The exception passes through unchanged.
            throw (T) thrown;
        }

        /**
         * Builder where bit 0x4 marks an owned, mutable list rather than presence.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<IMAllUserRsp, Builder> implements
                IMAllUserRspOrBuilder {
            /**
             * Bits: 0x1 userId, 0x2 resultCode, 0x4 list owned and mutable, 0x8 attachData.
             */
            private int bitField0_;

            private int userId_;
            private int resultCode_;
            /**
             * Shared empty list until a change forces a private copy.
             */
            private List<IMBaseDefine.UserInfo> userInfoList_ = Collections.emptyList();
            private ByteString attachData_ = ByteString.EMPTY;

            @Override
            public Builder clone() {
                // Clones through buildPartial(), which also freezes this builder's list.
                return cloneBuilder();
            }

            // Construct using IMBuddy.IMAllUserRsp.newBuilder()

            private Builder() {
                // The helper is empty; field defaults are all that construction sets.
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder cloneBuilder() {
                // The new builder adopts the snapshot's frozen list.
                return create().mergeFrom(buildPartial());
            }

            public IMAllUserRsp build() {
                // Snapshot first, then the check of both demanded fields and every element.
                IMAllUserRsp result = buildPartial();
                if (!result.isInitialized()) {
                    // Unchecked exception for a missing field or an uninitialized element.
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public IMAllUserRsp buildPartial() {
                // The constructor takes only the unknown bytes.
                IMAllUserRsp result = new IMAllUserRsp(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                // Bits 0x1 and 0x2 keep their values from builder to message.
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.userId_ = userId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.resultCode_ = resultCode_;
                // An owned list is wrapped as unmodifiable and ownership dropped, so message and
                // builder share one frozen view.
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    userInfoList_ = Collections.unmodifiableList(userInfoList_);
                    bitField0_ = (bitField0_ & ~0x00000004);
                }
                result.userInfoList_ = userInfoList_;
                // Builder bit 0x8 becomes message bit 0x4. Example: builder 0xF gives message 0x7
                // and leaves the builder at 0xB.
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.attachData_ = attachData_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMAllUserRsp other) {
                // Merging the shared default is skipped.
                if (other == IMAllUserRsp.getDefaultInstance()) return this;
                // Present scalars in other replace ours.
                if (other.hasUserId()) {
                    setUserId(other.getUserId());
                }
                if (other.hasResultCode()) {
                    setResultCode(other.getResultCode());
                }
                // Lists concatenate: ours first, then other's.
                if (!other.userInfoList_.isEmpty()) {
                    // An empty list of ours is replaced by other's frozen list without copying;
                    // clearing 0x4 makes the next change copy it.
                    if (userInfoList_.isEmpty()) {
                        userInfoList_ = other.userInfoList_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                    } else {
                        // Otherwise ours is made private if needed and other's elements appended.
                        ensureUserInfoListIsMutable();
                        userInfoList_.addAll(other.userInfoList_);
                    }

                }
                // A present attachData in other replaces ours.
                if (other.hasAttachData()) {
                    setAttachData(other.getAttachData());
                }
                // Unknown bytes concatenate, ours first.
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Recomputed each call because builder state changes.
                if (!hasUserId()) {

                    return false;
                }
                if (!hasResultCode()) {

                    return false;
                }
                // Each element must be initialized for build() to succeed.
                for (int i = 0; i < getUserInfoListCount(); i++) {
                    if (!getUserInfoList(i).isInitialized()) {

                        return false;
                    }
                }
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) {
                try {
                    IMAllUserRsp parsedMessage = null;
                    try {
                        // makes the checked catch below legal
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        // A separate message is parsed first; its elements are then appended to
                        // ours.
                        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        // A message yielded by e.getUnfinishedMessage() is still merged before the exception leaves.
                        parsedMessage = (IMAllUserRsp) e.getUnfinishedMessage();
                        throw e;
                    } finally {
                        if (parsedMessage != null) {
                            // Merges even a partly parsed message when the parse failed.
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            public boolean hasUserId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public Builder setUserId(int value) {
                // Sets bit 0x1, so 0 counts as present.
                bitField0_ |= 0x00000001;
                userId_ = value;

                return this;
            }

            public boolean hasResultCode() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public Builder setResultCode(int value) {
                // Sets bit 0x2, so 0 counts as present.
                bitField0_ |= 0x00000002;
                resultCode_ = value;

                return this;
            }

            /**
             * Copies the current list into a new ArrayList once, then marks it owned with 0x4.
             */
            private void ensureUserInfoListIsMutable() {
                if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                    userInfoList_ = new ArrayList<>(userInfoList_);
                    bitField0_ |= 0x00000004;
                }
            }

            public int getUserInfoListCount() {
                // Counts the current list, owned or shared.
                return userInfoList_.size();
            }

            public IMBaseDefine.UserInfo getUserInfoList(int index) {
                // Throws IndexOutOfBoundsException for an index outside the list.
                return userInfoList_.get(index);
            }

            public Builder setAttachData(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Sets builder bit 0x8, which buildPartial() maps to the message's 0x4.
                bitField0_ |= 0x00000008;
                attachData_ = value;

                return this;
            }

            // Throws a checked exception without declaring it.
            private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }

            @Override
            public IMAllUserRsp getDefaultInstanceForType() {
                // Returns the message's shared default.
                return IMAllUserRsp.getDefaultInstance();
            }
        }
    }

    /**
     * Adds nothing to MessageLiteOrBuilder; IMAllUserRsp and its Builder implement it.
     */
    public interface IMAllUserRspOrBuilder extends
            MessageLiteOrBuilder {
    }

    /**
     * Response laid out like IMAllUserRsp, except that field 3 holds IMBaseDefine.DepartInfo
     * messages. PARSER is declared before defaultInstance and static fields initialize in textual
     * order, but neither initializer reads the other, so that order has no effect.
     */
    public static final class IMDepartmentRsp extends
            GeneratedMessageLite implements
            IMDepartmentRspOrBuilder {
        public static Parser<IMDepartmentRsp> PARSER =
                new AbstractParser() {
                    public IMDepartmentRsp parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry) {
                        return new IMDepartmentRsp(input, extensionRegistry);
                    }
                };
        private static final IMDepartmentRsp defaultInstance;

        static {
            // initFields() must follow so the default's list is empty rather than null.
            defaultInstance = new IMDepartmentRsp(true);
            defaultInstance.initFields();
        }

        /**
         * Raw bytes of unrecognized fields, written last.
         */
        private final ByteString unknownFields;
        /**
         * Cache for isInitialized(), element checks included.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Cached total size, element sizes included.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Presence bits: 0x1 userId, 0x2 resultCode, 0x4 attachData; the list has no bit.
         */
        private int bitField0_;
        private int userId_;
        private int resultCode_;
        /**
         * Holds Collections.emptyList(), an unmodifiable wrapper or a list shared from another
         * message.
         */
        private List<IMBaseDefine.DepartInfo> departInfoList_;
        /**
         * ByteString.EMPTY until field 20 arrives or is set.
         */
        private ByteString attachData_;

        // Use IMDepartmentRsp.newBuilder() to construct.
        private IMDepartmentRsp(GeneratedMessageLite.Builder builder) {
            // Values and the list are assigned by buildPartial() afterwards.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private IMDepartmentRsp(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static IMDepartmentRsp getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMDepartmentRsp getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        private IMDepartmentRsp(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                initFields();
                // Local list flag at 0x4, distinct from bitField0_'s 0x4 for attachData.
                int mutable_bitField0_ = 0;
                ByteString.Output unknownFieldsOutput =
                        ByteString.newOutput();
                CodedOutputStream unknownFieldsCodedOutput =
                        CodedOutputStream.newInstance(
                                unknownFieldsOutput);
                try {
                    boolean done = false;
                    while (!done) {
                        // Known tags are 8, 16, 26 and 162; anything else goes to
                        // parseUnknownField(...).
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                        extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 8: {
                                // Tag 8 = 1<<3|0, userId.
                                bitField0_ |= 0x00000001;
                                userId_ = input.readUInt32();
                                break;
                            }
                            case 16: {
                                // Tag 16 = 2<<3|0, resultCode.
                                bitField0_ |= 0x00000002;
                                resultCode_ = input.readUInt32();
                                break;
                            }
                            case 26: {
                                // Tag 26 = 3<<3|2; the first element replaces the shared empty
                                // list with a new ArrayList.
                                if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                                    departInfoList_ = new ArrayList<IMBaseDefine.DepartInfo>();
                                    mutable_bitField0_ |= 0x00000004;
                                }
                                // Each DepartInfo is parsed from its own length-prefixed bytes and
                                // appended in input order; a malformed one throws.
                                departInfoList_.add(input.readMessage(IMBaseDefine.DepartInfo.PARSER, extensionRegistry));
                                break;
                            }
                            case 162: {
                                // Tag 162 = 20<<3|2; message bit 0x4 is attachData.
                                bitField0_ |= 0x00000004;
                                attachData_ = input.readBytes();
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The unfinished message, with a frozen list, travels with the exception.
                    throw e.setUnfinishedMessage(this);
                } catch (java.io.IOException e) {
                    // I/O failures are wrapped as parse exceptions.
                    throw new InvalidProtocolBufferException(
                            e.getMessage()).setUnfinishedMessage(this);
                } finally {
                    // Freezes the list whether parsing succeeded or failed.
                    if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                        departInfoList_ = Collections.unmodifiableList(departInfoList_);
                    }
                    try {
                        // Pushes buffered unknown-field bytes out before capture.
                        unknownFieldsCodedOutput.flush();
                    } catch (java.io.IOException e) {
                        // a failed flush keeps what was collected so far
                    } finally {
                        // Captured even on failure.
                        this.unknownFields = unknownFieldsOutput.toByteString();
                    }
                    makeExtensionsImmutable();
                }
            } catch (Throwable undeclared$) {
                // Rethrows the same exception object.
                throw rethrow$(undeclared$);
            }
        }

        @Override
        public Parser<IMDepartmentRsp> getParserForType() {
            return PARSER;
        }

        public boolean hasUserId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getUserId() {
            // 0 when absent; hasUserId() tells an explicit 0 apart.
            return userId_;
        }

        public boolean hasResultCode() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getResultCode() {
            // 0 when absent; hasResultCode() tells an explicit 0 apart.
            return resultCode_;
        }

        /**
         * A count of 0 means no field-3 entries were sent or set.
         */
        public int getDepartInfoListCount() {
            return departInfoList_.size();
        }

        public IMBaseDefine.DepartInfo getDepartInfoList(int index) {
            // Throws IndexOutOfBoundsException for an index outside the list.
            return departInfoList_.get(index);
        }

        public boolean hasAttachData() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public ByteString getAttachData() {
            // ByteString.EMPTY when field 20 is absent.
            return attachData_;
        }

        private void initFields() {
            userId_ = 0;
            resultCode_ = 0;
            departInfoList_ = Collections.emptyList();
            attachData_ = ByteString.EMPTY;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            // A cached answer skips all checks.
            if (isInitialized == 0) return false;

            // userId and resultCode must both be present.
            if (!hasUserId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasResultCode()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Each DepartInfo must itself be initialized; an empty list passes.
            for (int i = 0; i < getDepartInfoListCount(); i++) {
                if (!getDepartInfoList(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Fills the size caches before any output.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, userId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, resultCode_);
            }
            // Elements go out as field-3 entries in list order, between resultCode and attachData.
            for (int i = 0; i < departInfoList_.size(); i++) {
                output.writeMessage(3, departInfoList_.get(i));
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(20, attachData_);
            }
            // Unknown bytes come last.
            output.writeRawBytes(unknownFields);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, userId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, resultCode_);
            }
            // Each element adds tag 26, a length varint and its body. Example: three 5-byte
            // elements add 3 × (1 + 1 + 5) = 21 bytes.
            for (int i = 0; i < departInfoList_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(3, departInfoList_.get(i));
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(20, attachData_);
            }
            // Unknown bytes add their raw length.
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        public static IMDepartmentRsp parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            // Rejects input missing userId or resultCode, or with an uninitialized element.
            return PARSER.parseFrom(input);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(IMDepartmentRsp prototype) {
            // The new builder shares the prototype's list until it changes it.
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            // Changes to the returned builder's list copy it first, leaving this message alone.
            return newBuilder(this);
        }

        // Throws a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // The exception passes through unchanged.
            throw (T) thrown;
        }

        /**
         * Builder where bit 0x4 marks an owned, mutable departInfoList_.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<IMDepartmentRsp, Builder> implements
                IMDepartmentRspOrBuilder {
            /**
             * Bits: 0x1 userId, 0x2 resultCode, 0x4 list owned and mutable, 0x8 attachData.
             */
            private int bitField0_;

            private int userId_;
            private int resultCode_;
            /**
             * Shared empty list until a change forces a private copy.
             */
            private List<IMBaseDefine.DepartInfo> departInfoList_ = Collections.emptyList();
            private ByteString attachData_ = ByteString.EMPTY;

            @Override
            public Builder clone() {
                // Clones through buildPartial(), which also freezes this builder's list.
                return cloneBuilder();
            }

            // Construct using IMBuddy.IMDepartmentRsp.newBuilder()

            private Builder() {
                // The helper is empty; only field defaults apply.
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder cloneBuilder() {
                // The new builder adopts the snapshot's frozen list.
                return create().mergeFrom(buildPartial());
            }

            public IMDepartmentRsp build() {
                // Snapshot first, then the full check.
                IMDepartmentRsp result = buildPartial();
                if (!result.isInitialized()) {
                    // Unchecked exception for a missing field or an uninitialized element.
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public IMDepartmentRsp buildPartial() {
                // The constructor takes only unknown bytes.
                IMDepartmentRsp result = new IMDepartmentRsp(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                // Bits 0x1 and 0x2 keep their values from builder to message.
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.userId_ = userId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.resultCode_ = resultCode_;
                // An owned list is wrapped as unmodifiable and ownership dropped, so message and
                // builder share one frozen view.
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    departInfoList_ = Collections.unmodifiableList(departInfoList_);
                    bitField0_ = (bitField0_ & ~0x00000004);
                }
                result.departInfoList_ = departInfoList_;
                // Builder bit 0x8 becomes message bit 0x4. Example: builder 0xD (userId, owned
                // list, attachData) gives message 0x5 and leaves the builder at 0x9.
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.attachData_ = attachData_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMDepartmentRsp other) {
                // Merging the shared default is skipped.
                if (other == IMDepartmentRsp.getDefaultInstance()) return this;
                // Present scalars in other replace ours.
                if (other.hasUserId()) {
                    setUserId(other.getUserId());
                }
                if (other.hasResultCode()) {
                    setResultCode(other.getResultCode());
                }
                // Lists concatenate: ours first, then other's.
                if (!other.departInfoList_.isEmpty()) {
                    // An empty list of ours is replaced by other's frozen list without copying;
                    // clearing 0x4 makes the next change copy it.
                    if (departInfoList_.isEmpty()) {
                        departInfoList_ = other.departInfoList_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                    } else {
                        // Otherwise ours is made private if needed and other's elements appended.
                        ensureDepartInfoListIsMutable();
                        departInfoList_.addAll(other.departInfoList_);
                    }

                }
                // A present attachData in other replaces ours.
                if (other.hasAttachData()) {
                    setAttachData(other.getAttachData());
                }
                // Unknown bytes concatenate, ours first.
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Recomputed each call because builder state changes.
                if (!hasUserId()) {

                    return false;
                }
                if (!hasResultCode()) {

                    return false;
                }
                // Each element must be initialized for build() to succeed.
                for (int i = 0; i < getDepartInfoListCount(); i++) {
                    if (!getDepartInfoList(i).isInitialized()) {

                        return false;
                    }
                }
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) {
                try {
                    IMDepartmentRsp parsedMessage = null;
                    try {
                        // makes the checked catch below legal
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        // A separate message is parsed first; its elements are then appended to
                        // ours.
                        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        // A message yielded by e.getUnfinishedMessage() is still merged before the exception leaves.
                        parsedMessage = (IMDepartmentRsp) e.getUnfinishedMessage();
                        throw e;
                    } finally {
                        if (parsedMessage != null) {
                            // Merges even a partly parsed message.
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            public boolean hasUserId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public Builder setUserId(int value) {
                // Sets bit 0x1, so 0 counts as present.
                bitField0_ |= 0x00000001;
                userId_ = value;

                return this;
            }

            public boolean hasResultCode() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public Builder setResultCode(int value) {
                // Sets bit 0x2, so 0 counts as present.
                bitField0_ |= 0x00000002;
                resultCode_ = value;

                return this;
            }

            /**
             * Copies the current list into a new ArrayList once and marks it owned with 0x4.
             */
            private void ensureDepartInfoListIsMutable() {
                if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                    departInfoList_ = new ArrayList<IMBaseDefine.DepartInfo>(departInfoList_);
                    bitField0_ |= 0x00000004;
                }
            }

            public int getDepartInfoListCount() {
                // Counts the current list, owned or shared.
                return departInfoList_.size();
            }

            public IMBaseDefine.DepartInfo getDepartInfoList(int index) {
                // Throws IndexOutOfBoundsException for an index outside the list.
                return departInfoList_.get(index);
            }

            public Builder setAttachData(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Sets builder bit 0x8, mapped to message bit 0x4 by buildPartial().
                bitField0_ |= 0x00000008;
                attachData_ = value;

                return this;
            }

            // Throws a checked exception without declaring it.
            private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }

            @Override
            public IMDepartmentRsp getDefaultInstanceForType() {
                // Returns the message's shared default.
                return IMDepartmentRsp.getDefaultInstance();
            }
        }
    }

    /**
     * Adds nothing to MessageLiteOrBuilder; IMDepartmentRsp and its Builder implement it.
     */
    public interface IMDepartmentRspOrBuilder extends
            MessageLiteOrBuilder {

    }

    /**
     * Response with four fields demanded by isInitialized(), userId (1), resultCode (2),
     * sessionType (3, an IMBaseDefine.SessionType) and updateTime (4), plus optional attachData in
     * field 20. Builder and message use the same bit values because there is no repeated field to
     * shift them.
     */
    public static final class IMRemoveSessionRsp extends
            GeneratedMessageLite implements
            IMRemoveSessionRspOrBuilder {
        public static Parser<IMRemoveSessionRsp> PARSER =
                new AbstractParser() {
                    public IMRemoveSessionRsp parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry) {
                        return new IMRemoveSessionRsp(input, extensionRegistry);
                    }
                };
        private static final IMRemoveSessionRsp defaultInstance;

        static {
            // initFields() must follow so sessionType_ holds SESSION_TYPE_SINGLE rather than null.
            defaultInstance = new IMRemoveSessionRsp(true);
            defaultInstance.initFields();
        }

        /**
         * Raw bytes of unrecognized fields and of unrecognized enum numbers, written last.
         */
        private final ByteString unknownFields;
        /**
         * Cache for isInitialized(): -1 unknown, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Cached total size, -1 until computed.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Presence bits: 0x1 userId, 0x2 resultCode, 0x4 sessionType, 0x8 updateTime, 0x10
         * attachData.
         */
        private int bitField0_;
        private int userId_;
        private int resultCode_;
        /**
         * Not null in a parsed or built message: initFields() and the builder start it at
         * SESSION_TYPE_SINGLE and setSessionType(...) rejects null.
         */
        private IMBaseDefine.SessionType sessionType_;
        private int updateTime_;
        private ByteString attachData_;

        // Use IMRemoveSessionRsp.newBuilder() to construct.
        private IMRemoveSessionRsp(GeneratedMessageLite.Builder builder) {
            // Values and bits are assigned by buildPartial() afterwards.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private IMRemoveSessionRsp(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static IMRemoveSessionRsp getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMRemoveSessionRsp getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        private IMRemoveSessionRsp(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                // Defaults first, so an absent sessionType reads as SESSION_TYPE_SINGLE with bit
                // 0x4 clear.
                initFields();
                ByteString.Output unknownFieldsOutput =
                        ByteString.newOutput();
                CodedOutputStream unknownFieldsCodedOutput =
                        CodedOutputStream.newInstance(
                                unknownFieldsOutput);
                try {
                    boolean done = false;
                    while (!done) {
                        // Tags read: 8, 16, 24 and 32 (fields 1 to 4 as varints) and 162 =
                        // 20<<3|2. Any other tag goes to parseUnknownField(...).
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                        extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 8: {
                                // Field 1, a varint; the last occurrence wins.
                                bitField0_ |= 0x00000001;
                                userId_ = input.readUInt32();
                                break;
                            }
                            case 16: {
                                // Field 2, a varint.
                                bitField0_ |= 0x00000002;
                                resultCode_ = input.readUInt32();
                                break;
                            }
                            case 24: {
                                // readEnum() reads the number; forNumber(...) maps it to a
                                // constant, or to null for a number the enum lacks.
                                int rawValue = input.readEnum();
                                IMBaseDefine.SessionType value = IMBaseDefine.SessionType.forNumber(rawValue);
                                // An unrecognized number leaves sessionType_ at its default and
                                // bit 0x4 clear, so the message fails isInitialized() unless a
                                // later tag 24 brings a known number.
                                if (value == null) {
                                    // unknown enum values are kept as unknown fields
                                    unknownFieldsCodedOutput.writeRawVarint32(tag);
                                    unknownFieldsCodedOutput.writeRawVarint32(rawValue);
                                } else {
                                    // A known number replaces any earlier value; the last valid
                                    // tag 24 wins.
                                    bitField0_ |= 0x00000004;
                                    sessionType_ = value;
                                }
                                break;
                            }
                            case 32: {
                                // Tag 32 = 4<<3|0, updateTime as a varint.
                                bitField0_ |= 0x00000008;
                                updateTime_ = input.readUInt32();
                                break;
                            }
                            case 162: {
                                // Tag 162 sets bit 0x10, the fifth field's bit.
                                bitField0_ |= 0x00000010;
                                attachData_ = input.readBytes();
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The unfinished message travels with the exception.
                    throw e.setUnfinishedMessage(this);
                } catch (java.io.IOException e) {
                    // I/O failures become parse exceptions with this object attached.
                    throw new InvalidProtocolBufferException(
                            e.getMessage()).setUnfinishedMessage(this);
                } finally {
                    try {
                        // Pushes buffered bytes, including any unknown enum entries, out before
                        // capture.
                        unknownFieldsCodedOutput.flush();
                    } catch (java.io.IOException e) {
                        // a failed flush keeps what was collected so far
                    } finally {
                        // Captured even on failure.
                        this.unknownFields = unknownFieldsOutput.toByteString();
                    }
                    makeExtensionsImmutable();
                }
            } catch (Throwable undeclared$) {
                // Rethrows the same exception object.
                throw rethrow$(undeclared$);
            }
        }

        @Override
        public Parser<IMRemoveSessionRsp> getParserForType() {
            return PARSER;
        }

        public boolean hasUserId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getUserId() {
            // 0 when absent; hasUserId() tells an explicit 0 apart.
            return userId_;
        }

        public boolean hasResultCode() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getResultCode() {
            // 0 when absent; hasResultCode() tells an explicit 0 apart.
            return resultCode_;
        }

        public boolean hasSessionType() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * Returns SESSION_TYPE_SINGLE when field 3 was absent or held only unrecognized numbers;
         * hasSessionType() tells these apart from an explicit value.
         */
        public IMBaseDefine.SessionType getSessionType() {
            return sessionType_;
        }

        public boolean hasUpdateTime() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public int getUpdateTime() {
            // 0 when absent; hasUpdateTime() tells an explicit 0 apart.
            return updateTime_;
        }

        public boolean hasAttachData() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public ByteString getAttachData() {
            // ByteString.EMPTY when field 20 is absent.
            return attachData_;
        }

        /**
         * Values only; all bits stay clear.
         */
        private void initFields() {
            userId_ = 0;
            resultCode_ = 0;
            sessionType_ = IMBaseDefine.SessionType.SESSION_TYPE_SINGLE;
            updateTime_ = 0;
            attachData_ = ByteString.EMPTY;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            // A cached answer skips the checks.
            if (isInitialized == 0) return false;

            // The four fields are checked in order; the first missing one caches 0 and attachData
            // is never checked.
            if (!hasUserId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasResultCode()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasSessionType()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasUpdateTime()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Fills the size cache before output.
            getSerializedSize();
            // Fields go out in number order 1, 2, 3, 4, 20, each only when its bit is set.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, userId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, resultCode_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // Field 3 is written from sessionType_.getNumber() only when the bit is set.
                output.writeEnum(3, sessionType_.getNumber());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt32(4, updateTime_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(20, attachData_);
            }
            // Unknown bytes, including kept unrecognized enum entries, are written last.
            output.writeRawBytes(unknownFields);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Example: userId 1, resultCode 0, a session type whose number is below 128 and
            // updateTime 70000 give 2 + 2 + 2 + (1 + 3) = 10 bytes, since 70000 needs three varint
            // bytes.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, userId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, resultCode_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // Sized the same way writeTo writes it, from sessionType_.getNumber().
                size += CodedOutputStream
                        .computeEnumSize(3, sessionType_.getNumber());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt32Size(4, updateTime_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(20, attachData_);
            }
            // Unknown bytes add their raw length.
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        public static IMRemoveSessionRsp parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            // Rejects input missing any of the four demanded fields.
            return PARSER.parseFrom(input);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(IMRemoveSessionRsp prototype) {
            // Copies the prototype's present fields and unknown bytes into a new builder.
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            // The returned builder is independent of this message.
            return newBuilder(this);
        }

        // Throws a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // The exception passes through unchanged.
            throw (T) thrown;
        }

        /**
         * Builder with the same five fields and bit values as the message.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<IMRemoveSessionRsp, Builder> implements
                IMRemoveSessionRspOrBuilder {
            /**
             * Bits: 0x1 userId, 0x2 resultCode, 0x4 sessionType, 0x8 updateTime, 0x10 attachData.
             */
            private int bitField0_;

            private int userId_;
            private int resultCode_;
            /**
             * Starts at the same default as initFields() gives the message.
             */
            private IMBaseDefine.SessionType sessionType_ = IMBaseDefine.SessionType.SESSION_TYPE_SINGLE;
            private int updateTime_;
            private ByteString attachData_ = ByteString.EMPTY;

            @Override
            public Builder clone() {
                // Clones through buildPartial(), with no demanded-field check.
                return cloneBuilder();
            }

            // Construct using IMBuddy.IMRemoveSessionRsp.newBuilder()

            private Builder() {
                // The helper is empty; only field defaults apply.
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder cloneBuilder() {
                // A fresh builder takes the snapshot's present fields and unknown bytes.
                return create().mergeFrom(buildPartial());
            }

            public IMRemoveSessionRsp build() {
                // Snapshot first, then the check of all four demanded fields.
                IMRemoveSessionRsp result = buildPartial();
                if (!result.isInitialized()) {
                    // Unchecked exception when any demanded field is unset.
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public IMRemoveSessionRsp buildPartial() {
                // The constructor takes only unknown bytes.
                IMRemoveSessionRsp result = new IMRemoveSessionRsp(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                // Each bit copies across with the same value, since builder and message share the
                // layout. Example: bitField0_ 0x1B gives a message with userId, resultCode,
                // updateTime and attachData present but sessionType absent.
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.userId_ = userId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.resultCode_ = resultCode_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                // The enum reference is copied even when its bit is clear, so an unset sessionType
                // still reads as the default constant.
                result.sessionType_ = sessionType_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.updateTime_ = updateTime_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.attachData_ = attachData_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMRemoveSessionRsp other) {
                // Merging the shared default is skipped.
                if (other == IMRemoveSessionRsp.getDefaultInstance()) return this;
                // Present fields in other replace ours; absent ones leave ours alone.
                if (other.hasUserId()) {
                    setUserId(other.getUserId());
                }
                if (other.hasResultCode()) {
                    setResultCode(other.getResultCode());
                }
                // setSessionType(...) stores other's constant and sets bit 0x4.
                if (other.hasSessionType()) {
                    setSessionType(other.getSessionType());
                }
                if (other.hasUpdateTime()) {
                    setUpdateTime(other.getUpdateTime());
                }
                if (other.hasAttachData()) {
                    setAttachData(other.getAttachData());
                }
                // Unknown bytes concatenate, ours first.
                setUnknownFields(getUnknownFields().concat(
                        other.unknownFields));
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Recomputed each call because builder state changes.
                if (!hasUserId()) {

                    return false;
                }
                if (!hasResultCode()) {

                    return false;
                }
                // sessionType must be set for build() to succeed, even though its value has a
                // default.
                if (!hasSessionType()) {

                    return false;
                }
                if (!hasUpdateTime()) {

                    return false;
                }
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) {
                try {
                    IMRemoveSessionRsp parsedMessage = null;
                    try {
                        // makes the checked catch below legal
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        // No demanded-field check during this parse; build() applies it.
                        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        // A message yielded by e.getUnfinishedMessage() is still merged before the exception leaves.
                        parsedMessage = (IMRemoveSessionRsp) e.getUnfinishedMessage();
                        throw e;
                    } finally {
                        if (parsedMessage != null) {
                            // Merges even a partly parsed message.
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            public boolean hasUserId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public Builder setUserId(int value) {
                // Sets bit 0x1, so 0 counts as present.
                bitField0_ |= 0x00000001;
                userId_ = value;

                return this;
            }

            public boolean hasResultCode() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public Builder setResultCode(int value) {
                // Sets bit 0x2, so 0 counts as present.
                bitField0_ |= 0x00000002;
                resultCode_ = value;

                return this;
            }

            public boolean hasSessionType() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public Builder setSessionType(IMBaseDefine.SessionType value) {
                // A null value is rejected before any state changes.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                sessionType_ = value;

                return this;
            }

            public boolean hasUpdateTime() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public Builder setUpdateTime(int value) {
                // Sets bit 0x8; the value is kept as given.
                bitField0_ |= 0x00000008;
                updateTime_ = value;

                return this;
            }

            public Builder setAttachData(ByteString value) {
                // A null value is rejected before any state changes.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                attachData_ = value;

                return this;
            }

            // Throws a checked exception without declaring it.
            private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }

            @Override
            public IMRemoveSessionRsp getDefaultInstanceForType() {
                // Returns the message's shared default.
                return IMRemoveSessionRsp.getDefaultInstance();
            }
        }
    }

    /**
     * Adds nothing to MessageLiteOrBuilder; IMRemoveSessionRsp and its Builder implement it.
     */
    public interface IMRemoveSessionRspOrBuilder extends
            MessageLiteOrBuilder {

    }

    /**
     * Adds nothing to MessageLiteOrBuilder; declared before the class it serves, which is allowed
     * within the enclosing class.
     */
    public interface IMRecentContactSessionRspOrBuilder extends
            MessageLiteOrBuilder {

    }

    /**
     * Response with userId (field 1, demanded by isInitialized()), a repeated list of
     * IMBaseDefine.ContactSessionInfo in field 2 and optional attachData in field 20. Its bits
     * follow IMUsersInfoRsp: message 0x2 is attachData, while parser and builder use 0x2 for list
     * ownership and the builder uses 0x4 for attachData.
     */
    public static final class IMRecentContactSessionRsp extends
            GeneratedMessageLite implements
            IMRecentContactSessionRspOrBuilder {
        public static Parser<IMRecentContactSessionRsp> PARSER =
                new AbstractParser() {
                    public IMRecentContactSessionRsp parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry) {
                        return new IMRecentContactSessionRsp(input, extensionRegistry);
                    }
                };
        private static final IMRecentContactSessionRsp defaultInstance;

        static {
            // initFields() must follow so the default's list is empty rather than null.
            defaultInstance = new IMRecentContactSessionRsp(true);
            defaultInstance.initFields();
        }

        /**
         * Raw bytes of unrecognized fields, written last.
         */
        private final ByteString unknownFields;
        /**
         * Cache for isInitialized(), element checks included.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Cached total size, element sizes included.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Presence bits: 0x1 userId, 0x2 attachData; the list has no bit.
         */
        private int bitField0_;
        private int userId_;
        /**
         * Holds Collections.emptyList(), an unmodifiable wrapper or a list shared from another
         * message.
         */
        private List<IMBaseDefine.ContactSessionInfo> contactSessionInfoList_;
        private ByteString attachData_;

        // Use IMRecentContactSessionRsp.newBuilder() to construct.
        private IMRecentContactSessionRsp(GeneratedMessageLite.Builder builder) {
            // Values and the list are assigned by buildPartial() afterwards.
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private IMRecentContactSessionRsp(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        public static IMRecentContactSessionRsp getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMRecentContactSessionRsp getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        private IMRecentContactSessionRsp(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry) {
            try {
                initFields();
                // Local list flag at 0x2, distinct from bitField0_'s 0x2 for attachData.
                int mutable_bitField0_ = 0;
                ByteString.Output unknownFieldsOutput =
                        ByteString.newOutput();
                CodedOutputStream unknownFieldsCodedOutput =
                        CodedOutputStream.newInstance(
                                unknownFieldsOutput);
                try {
                    boolean done = false;
                    while (!done) {
                        // Known tags are 8, 18 and 162; anything else goes to
                        // parseUnknownField(...).
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default: {
                                if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                        extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 8: {
                                // Tag 8 = 1<<3|0, userId.
                                bitField0_ |= 0x00000001;
                                userId_ = input.readUInt32();
                                break;
                            }
                            case 18: {
                                // Tag 18 = 2<<3|2; the first element replaces the shared empty
                                // list with a new ArrayList.
                                if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                                    contactSessionInfoList_ = new ArrayList<IMBaseDefine.ContactSessionInfo>();
                                    mutable_bitField0_ |= 0x00000002;
                                }
                                // Each ContactSessionInfo is parsed from its own length-prefixed
                                // bytes and appended in input order; a malformed one throws.
                                contactSessionInfoList_.add(input.readMessage(IMBaseDefine.ContactSessionInfo.PARSER, extensionRegistry));
                                break;
                            }
                            case 162: {
                                // Tag 162 = 20<<3|2; message bit 0x2 is attachData.
                                bitField0_ |= 0x00000002;
                                attachData_ = input.readBytes();
                                break;
                            }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    // The unfinished message, with a frozen list, travels with the exception.
                    throw e.setUnfinishedMessage(this);
                } catch (java.io.IOException e) {
                    // I/O failures are wrapped as parse exceptions.
                    throw new InvalidProtocolBufferException(
                            e.getMessage()).setUnfinishedMessage(this);
                } finally {
                    // Freezes the list whether parsing succeeded or failed.
                    if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                        contactSessionInfoList_ = Collections.unmodifiableList(contactSessionInfoList_);
                    }
                    try {
                        // Pushes buffered unknown-field bytes out before capture.
                        unknownFieldsCodedOutput.flush();
                    } catch (java.io.IOException e) {
                        // a failed flush keeps what was collected so far
                    } finally {
                        // Captured even on failure.
                        this.unknownFields = unknownFieldsOutput.toByteString();
                    }
                    makeExtensionsImmutable();
                }
            } catch (Throwable undeclared$) {
                // Rethrows the same exception object.
                throw rethrow$(undeclared$);
            }
        }

        @Override
        public Parser<IMRecentContactSessionRsp> getParserForType() {
            return PARSER;
        }

        public boolean hasUserId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getUserId() {
            // 0 when absent; hasUserId() tells an explicit 0 apart.
            return userId_;
        }

        /**
         * A count of 0 means no field-2 entries were sent or set.
         */
        public int getContactSessionInfoListCount() {
            return contactSessionInfoList_.size();
        }

        public IMBaseDefine.ContactSessionInfo getContactSessionInfoList(int index) {
            // Throws IndexOutOfBoundsException for an index outside the list.
            return contactSessionInfoList_.get(index);
        }

        public boolean hasAttachData() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public ByteString getAttachData() {
            // ByteString.EMPTY when field 20 is absent.
            return attachData_;
        }

        private void initFields() {
            userId_ = 0;
            contactSessionInfoList_ = Collections.emptyList();
            attachData_ = ByteString.EMPTY;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            // A cached answer skips all checks.
            if (isInitialized == 0) return false;

            // Only userId is demanded at this level.
            if (!hasUserId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Each ContactSessionInfo must itself be initialized; an empty list passes.
            for (int i = 0; i < getContactSessionInfoListCount(); i++) {
                if (!getContactSessionInfoList(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Fills the size caches, element sizes included, before output.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, userId_);
            }
            // Elements go out as field-2 entries in list order, between userId and attachData.
            for (int i = 0; i < contactSessionInfoList_.size(); i++) {
                output.writeMessage(2, contactSessionInfoList_.get(i));
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(20, attachData_);
            }
            // Unknown bytes come last.
            output.writeRawBytes(unknownFields);
        }

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, userId_);
            }
            // Each element adds tag 18, a length varint and its body. Example: userId 1 and two
            // 30-byte elements give 2 + 2 × (1 + 1 + 30) = 66 bytes.
            for (int i = 0; i < contactSessionInfoList_.size(); i++) {
                size += CodedOutputStream
                        .computeMessageSize(2, contactSessionInfoList_.get(i));
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(20, attachData_);
            }
            // Unknown bytes add their raw length.
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        public static IMRecentContactSessionRsp parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            // Rejects input missing userId or holding an uninitialized element.
            return PARSER.parseFrom(input);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        @Override
        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(IMRecentContactSessionRsp prototype) {
            // The new builder shares the prototype's list until it changes it.
            return newBuilder().mergeFrom(prototype);
        }

        @Override
        public Builder toBuilder() {
            // Changes to the returned builder's list copy it first, leaving this message alone.
            return newBuilder(this);
        }

        // Throws a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
            // The exception passes through unchanged.
            throw (T) thrown;
        }

        /**
         * Builder where bit 0x2 marks an owned, mutable contactSessionInfoList_.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<IMRecentContactSessionRsp, Builder> implements
                IMRecentContactSessionRspOrBuilder {
            /**
             * Bits: 0x1 userId, 0x2 list owned and mutable, 0x4 attachData.
             */
            private int bitField0_;

            private int userId_;
            /**
             * Shared empty list until a change forces a private copy.
             */
            private List<IMBaseDefine.ContactSessionInfo> contactSessionInfoList_ = Collections.emptyList();
            private ByteString attachData_ = ByteString.EMPTY;

            @Override
            public Builder clone() {
                // Clones through buildPartial(), which also freezes this builder's list.
                return cloneBuilder();
            }

            // Construct using IMBuddy.IMRecentContactSessionRsp.newBuilder()

            private Builder() {
                // The helper is empty; only field defaults apply.
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder cloneBuilder() {
                // The new builder adopts the snapshot's frozen list.
                return create().mergeFrom(buildPartial());
            }

            public IMRecentContactSessionRsp build() {
                // Snapshot first, then the check of userId and every element.
                IMRecentContactSessionRsp result = buildPartial();
                if (!result.isInitialized()) {
                    // Unchecked exception for a missing userId or an uninitialized element.
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public IMRecentContactSessionRsp buildPartial() {
                // The constructor takes only unknown bytes.
                IMRecentContactSessionRsp result = new IMRecentContactSessionRsp(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                // userId keeps bit 0x1 on both sides.
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.userId_ = userId_;
                // An owned list is wrapped as unmodifiable and ownership dropped, so message and
                // builder share one frozen view.
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    contactSessionInfoList_ = Collections.unmodifiableList(contactSessionInfoList_);
                    bitField0_ = (bitField0_ & ~0x00000002);
                }
                result.contactSessionInfoList_ = contactSessionInfoList_;
                // Builder bit 0x4 becomes message bit 0x2. Example: builder 0x5 (userId,
                // attachData, list not owned) gives message 0x3 and leaves the builder at 0x5.
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.attachData_ = attachData_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMRecentContactSessionRsp other) {
                // Merging the shared default is skipped.
                if (other == IMRecentContactSessionRsp.getDefaultInstance()) return this;
                // A present userId in other replaces ours.
                if (other.hasUserId()) {
                    setUserId(other.getUserId());
                }
                // Lists concatenate: ours first, then other's.
                if (!other.contactSessionInfoList_.isEmpty()) {
                    // An empty list of ours is replaced by other's frozen list without copying;
                    // clearing 0x2 makes the next change copy it.
                    if (contactSessionInfoList_.isEmpty()) {
                        contactSessionInfoList_ = other.contactSessionInfoList_;
                        bitField0_ = (bitField0_ & ~0x00000002);
                    } else {
                        // Otherwise ours is made private if needed and other's elements appended.
                        ensureContactSessionInfoListIsMutable();
                        contactSessionInfoList_.addAll(other.contactSessionInfoList_);
                    }

                }
                // A present attachData in other replaces ours.
                if (other.hasAttachData()) {
                    setAttachData(other.getAttachData());
                }
                // Unknown bytes concatenate, ours first.
                setUnknownFields(getUnknownFields().concat(
                        other.unknownFields));
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Recomputed each call because builder state changes.
                if (!hasUserId()) {

                    return false;
                }
                // Each element must be initialized for build() to succeed.
                for (int i = 0; i < getContactSessionInfoListCount(); i++) {
                    if (!getContactSessionInfoList(i).isInitialized()) {

                        return false;
                    }
                }
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry) {
                try {
                    IMRecentContactSessionRsp parsedMessage = null;
                    try {
                        // makes the checked catch below legal
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        // A separate message is parsed first; its elements are then appended to
                        // ours.
                        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        // A message yielded by e.getUnfinishedMessage() is still merged before the exception leaves.
                        parsedMessage = (IMRecentContactSessionRsp) e.getUnfinishedMessage();
                        throw e;
                    } finally {
                        if (parsedMessage != null) {
                            // Merges even a partly parsed message.
                            mergeFrom(parsedMessage);
                        }
                    }
                    return this;
                } catch (Throwable undeclared$) {
                    throw rethrow$(undeclared$);
                }
            }

            public boolean hasUserId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public Builder setUserId(int value) {
                // Sets bit 0x1, so 0 counts as present.
                bitField0_ |= 0x00000001;
                userId_ = value;

                return this;
            }

            /**
             * Copies the current list into a new ArrayList once and marks it owned with 0x2.
             */
            private void ensureContactSessionInfoListIsMutable() {
                if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                    contactSessionInfoList_ = new ArrayList<IMBaseDefine.ContactSessionInfo>(contactSessionInfoList_);
                    bitField0_ |= 0x00000002;
                }
            }

            public int getContactSessionInfoListCount() {
                // Counts the current list, owned or shared.
                return contactSessionInfoList_.size();
            }

            public IMBaseDefine.ContactSessionInfo getContactSessionInfoList(int index) {
                // Throws IndexOutOfBoundsException for an index outside the list.
                return contactSessionInfoList_.get(index);
            }

            public Builder setAttachData(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Sets builder bit 0x4, mapped to message bit 0x2 by buildPartial().
                bitField0_ |= 0x00000004;
                attachData_ = value;

                return this;
            }

            // Throws a checked exception without declaring it.
            private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
                throw (T) thrown;
            }

            @Override
            public IMRecentContactSessionRsp getDefaultInstanceForType() {
                // Returns the message's shared default.
                return IMRecentContactSessionRsp.getDefaultInstance();
            }
        }
    }
}
