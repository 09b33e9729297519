/*
 * Defines protocol-buffer lite messages that carry group and member ids, text fields, optional
 * payload bytes and repeated uint32 lists, each paired with a Builder. Incoming bytes go through
 * PARSER or Builder.mergeFrom(CodedInputStream) into a private stream constructor. That
 * constructor switches on wire tags, sets presence bits in bitField0_ and keeps unrecognized
 * fields as raw unknownFields. Outgoing data is set on a Builder, copied into a message by
 * buildPartial(), checked for required fields by build(), and written by writeTo(). writeTo()
 * first calls getSerializedSize() to fill its cache. String fields switch lazily between String
 * and ByteString forms.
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
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolStringList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only a container: each message type is a static nested class, and IMGroup itself holds no fields
 * or methods of its own.
 */
public final class IMGroup {

    /**
     * Declares no accessors, so code typed against it sees only MessageLiteOrBuilder methods; the
     * message and its Builder both implement it.
     */
    public interface IMGroupMemberApplyReqOrBuilder
            extends MessageLiteOrBuilder {

    }

    /**
     * Immutable message with uint32 fields 1, 2 and 4, a text field 3 and a bytes field 20;
     * isInitialized() requires fields 1 to 3. Instances come from the stream constructor, from
     * Builder.buildPartial(), or once from the static block that fills defaultInstance.
     */
    public static final class IMGroupMemberApplyReq extends
            GeneratedMessageLite implements
            IMGroupMemberApplyReqOrBuilder {
        // Use IMGroupMemberApplyReq.newBuilder() to construct.
        private IMGroupMemberApplyReq(Builder builder) {
            // Used only by buildPartial(); the caller assigns every field and bitField0_ right
            // after this constructor returns, so the object is incomplete until then.
            super(builder);
            // Takes the bytes the builder gathered through mergeFrom, so unknown fields from
            // merged messages survive into the built message and are written again by writeTo().
            this.unknownFields = builder.getUnknownFields();
        }

        private IMGroupMemberApplyReq(boolean noInit) {
            // Used once, by the static block; the other fields stay at Java defaults (reason_ is
            // null) until that block calls initFields().
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Shared empty instance with no presence bits set; Builder.mergeFrom compares against it
         * by reference to skip the merge work entirely.
         */
        private static final IMGroupMemberApplyReq defaultInstance;

        public static IMGroupMemberApplyReq getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMGroupMemberApplyReq getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        /**
         * Raw wire bytes of every field the stream constructor did not recognize, in input order;
         * empty for the default instance and for builder-made messages that merged nothing
         * unknown.
         */
        private final ByteString unknownFields;

        /**
         * Stream constructor behind PARSER. It reads tags until tag 0 or until parseUnknownField(...) returns
         * false. Each known tag sets a presence bit, and all other tags go to the default branch.
         */
        private IMGroupMemberApplyReq(CodedInputStream input,
                                      ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults are assigned first, so a field absent from the input reads as 0, "" or
            // ByteString.EMPTY instead of null.
            initFields();
            ByteString.Output unknownFieldsOutput =
                    ByteString.newOutput();
            // This stream wraps the ByteString.Output above; parseUnknownField writes skipped
            // fields into it, and the finally block turns the collected bytes into unknownFields.
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // A tag is the field number shifted left three bits, ORed with the wire type;
                    // readTag() gives 0 when the input or the current limit is exhausted, which
                    // ends the loop.
                    int tag = input.readTag();
                    // The default branch is written first, but Java still matches every case label
                    // before falling to it, so only unmatched tags reach parseUnknownField.
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Copies the unknown field, tag included, into
                            // unknownFieldsCodedOutput; a false result, which comes from an
                            // end-group tag, stops reading without an error.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // 8 is field 1 with wire type 0 (varint): (1 << 3) | 0.
                        case 8: {
                            // The presence bit goes up before the read, so if readUInt32() throws,
                            // the unfinished message reports groupId as present with its default
                            // value 0.
                            bitField0_ |= 0x00000001;
                            // Values above Integer.MAX_VALUE arrive negative: a wire value of
                            // 3000000000 is stored as -1294967296, and writeUInt32 later restores
                            // the same wire bytes.
                            groupId_ = input.readUInt32();
                            break;
                        }
                        // 16 is field 2 as a varint: (2 << 3) | 0.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            memberId_ = input.readUInt32();
                            break;
                        }
                        // 26 is field 3 with wire type 2 (length-delimited). The bytes are kept as
                        // a ByteString without any UTF-8 check; getReasonBytes() later returns
                        // them unchanged.
                        case 26: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            reason_ = bs;
                            break;
                        }
                        // 32 is field 4 as a varint: (4 << 3) | 0. applyType is optional, so its
                        // absence does not affect isInitialized().
                        case 32: {
                            bitField0_ |= 0x00000008;
                            applyType_ = input.readUInt32();
                            break;
                        }
                        // 162 is field 20, length-delimited: (20 << 3) | 2. Because 162 exceeds
                        // 127, its tag takes two varint bytes on the wire, a cost
                        // getSerializedSize() counts through computeBytesSize.
                        case 162: {
                            bitField0_ |= 0x00000010;
                            payload_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Both catch paths pass the partly filled message to setUnfinishedMessage(...) before rethrowing. Any
                // other IOException is rewrapped so the constructor throws only
                // InvalidProtocolBufferException.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Converts I/O failures of the underlying stream so callers of PARSER handle a
                // single exception type, which still carries the partial message.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    // The coded stream buffers internally; without this flush, the last unknown
                    // fields written could be missing from unknownFieldsOutput.
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // a failed flush is ignored
                } finally {
                    // Sits in the inner finally so unknownFields is assigned even when the flush
                    // fails or parsing threw, leaving the unfinished message attached to the
                    // exception in a usable state.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                // Runs last, on success and on failure alike, after every field including
                // unknownFields holds its final value.
                makeExtensionsImmutable();
            }
        }

        /**
         * Each call creates a new message through the stream constructor, and the parser keeps no
         * state between calls. parsePartialFrom skips the required-field check, while
         * AbstractParser.parseFrom applies it.
         */
        public static Parser<IMGroupMemberApplyReq> PARSER =
                new AbstractParser<IMGroupMemberApplyReq>() {
                    public IMGroupMemberApplyReq parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new IMGroupMemberApplyReq(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<IMGroupMemberApplyReq> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x01 groupId, 0x02 memberId, 0x04 reason, 0x08 applyType, 0x10 payload.
         * writeTo and getSerializedSize test these bits, never the field values.
         */
        private int bitField0_;
        private int groupId_;

        public boolean hasGroupId() {
            // True whenever field 1 was read or set, even with value 0, so an explicit 0 can be
            // told apart from an absent field.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getGroupId() {
            return groupId_;
        }

        private int memberId_;

        public boolean hasMemberId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getMemberId() {
            return memberId_;
        }

        /**
         * Holds a String when it came from initFields() or a builder, and a ByteString when
         * parsed; getReasonBytes() swaps a String for its encoded ByteString on first use.
         */
        private Object reason_;

        public boolean hasReason() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public ByteString getReasonBytes() {
            Object ref = reason_;
            // Converts once and caches: for "ok" the first call stores a 2-byte ByteString, and
            // every later call, including those from getSerializedSize and writeTo, takes the else
            // branch.
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                reason_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private int applyType_;

        public boolean hasApplyType() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public int getApplyType() {
            return applyType_;
        }

        private ByteString payload_;

        public boolean hasPayload() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public ByteString getPayload() {
            return payload_;
        }

        /**
         * Called by the stream constructor and for defaultInstance; it resets values only and
         * leaves bitField0_ untouched.
         */
        private void initFields() {
            groupId_ = 0;
            memberId_ = 0;
            reason_ = "";
            applyType_ = 0;
            payload_ = ByteString.EMPTY;
        }

        /**
         * Tri-state cache: -1 not yet checked, 0 missing a required field, 1 complete. Keeping it
         * is sound because the message's fields do not change after construction.
         */
        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // Fields 1 to 3 are required. A message with groupId and memberId but no reason fails
            // here, and 0 is cached so the next call returns at the second test.
            if (!hasGroupId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMemberId()) {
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

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // The return value is discarded; the call fills memoizedSerializedSize and, through
            // getReasonBytes(), replaces a String reason with the ByteString that the write below
            // reuses.
            getSerializedSize();
            // Fields are emitted in ascending field number and only when their presence bit is
            // set; a groupId explicitly set to 0 is still written.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, groupId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, memberId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getReasonBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt32(4, applyType_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(20, payload_);
            }
            // Unknown bytes go after all known fields, so a round trip keeps them but not their
            // original position among the known fields.
            output.writeRawBytes(unknownFields);
        }

        /**
         * -1 means not computed yet; once set, writeTo and outside callers share the cached value.
         */
        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            // Worked example: groupId 5, memberId 300 and reason "ok" give 2 (tag + 1 byte) + 3
            // (tag + 2 varint bytes) + 4 (tag + length + 2 bytes) = 9 bytes.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, groupId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, memberId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getReasonBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt32Size(4, applyType_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                // A 10-byte payload counts 2 tag bytes for field 20, 1 length byte and 10 data
                // bytes, 13 in all.
                size += CodedOutputStream
                        .computeBytesSize(20, payload_);
            }
            // Unknown fields are already encoded with their tags, so their raw length is added as
            // it is.
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        public static IMGroupMemberApplyReq parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            // Unlike parsePartialFrom, this rejects input missing groupId, memberId or reason,
            // throwing InvalidProtocolBufferException.
            return PARSER.parseFrom(input);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(IMGroupMemberApplyReq prototype) {
            // Copies only fields whose presence bit is set, plus unknown fields, through
            // mergeFrom; passing the default instance itself yields an empty builder.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart of the message. Here its bitField0_ uses the same bit per field as
         * the message, so buildPartial() copies bits one to one.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        IMGroupMemberApplyReq, Builder>
                implements IMGroupMemberApplyReqOrBuilder {
            // Construct using IMGroupMemberApplyReq.newBuilder()
            private Builder() {
                // The hook has an empty body, so a new Builder holds only the field initializers
                // declared further down.
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clone() {
                // Goes through buildPartial() rather than build(), so a builder missing required
                // fields can still be cloned; the copy shares the immutable values and
                // ByteStrings.
                return create().mergeFrom(buildPartial());
            }

            /**
             * Same as buildPartial, but throws what parseUnknownField(...) returns when a required field is
             * missing. Use buildPartial to get an incomplete message.
             */
            public IMGroupMemberApplyReq build() {
                // buildPartial() does not alter this builder, so when the check below fails the
                // builder can still be completed and built again.
                IMGroupMemberApplyReq result = buildPartial();
                if (!result.isInitialized()) {
                    // Throws the unchecked UninitializedMessageException; no message is returned
                    // when a required field is unset.
                    throw newUninitializedMessageException((MessageLite) result);
                }
                return result;
            }

            public IMGroupMemberApplyReq buildPartial() {
                IMGroupMemberApplyReq result =
                        new IMGroupMemberApplyReq(this);
                // Snapshot of the builder's presence bits; to_bitField0_ collects the message's
                // bits. Values are copied even when their bit is clear, but without the bit
                // has-methods report false and writeTo skips them.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.groupId_ = groupId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.memberId_ = memberId_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                // Copied in whichever form it holds, String or ByteString; any encoding happens
                // later, inside the message.
                result.reason_ = reason_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.applyType_ = applyType_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.payload_ = payload_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMGroupMemberApplyReq other) {
                // Reference check only: a different instance with no fields set still runs the
                // body, which then changes nothing except appending its unknown bytes.
                if (other
                        == IMGroupMemberApplyReq.getDefaultInstance()) {
                    return this;
                }
                // Set fields in other overwrite: builder groupId 7 merged with other.groupId 9
                // becomes 9, while an other without groupId leaves 7 in place.
                if (other.hasGroupId()) {
                    setGroupId(other.getGroupId());
                }
                if (other.hasMemberId()) {
                    setMemberId(other.getMemberId());
                }
                if (other.hasReason()) {
                    // The bit is set directly and the raw String or ByteString is copied, so no
                    // UTF-8 conversion happens during a merge.
                    bitField0_ |= 0x00000004;
                    reason_ = other.reason_;

                }
                if (other.hasApplyType()) {
                    setApplyType(other.getApplyType());
                }
                if (other.hasPayload()) {
                    setPayload(other.getPayload());
                }
                // Concatenates, never replaces: merging the same message twice stores its unknown
                // bytes twice, and writeTo then emits both copies.
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            /**
             * Checks the same required fields as the message, recomputed on every call because
             * builder state can change between calls.
             */
            public final boolean isInitialized() {
                if (!hasGroupId()) {

                    return false;
                }
                if (!hasMemberId()) {

                    return false;
                }
                if (!hasReason()) {

                    return false;
                }
                return true;
            }

            /**
             * If the parse fails, the exception's getUnfinishedMessage() value is cast to this message type. When it
             * is non-null, it is merged in the finally block before the exception propagates, so a
             * failed parse can still leave fields set in this builder.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                IMGroupMemberApplyReq parsedReq = null;
                try {
                    // No required-field check here; a partial message is merged and build()
                    // decides later whether it is complete.
                    parsedReq = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The stream constructor attaches itself with setUnfinishedMessage, so this
                    // usually holds the fields read before the failure; the null check below
                    // covers an exception that has none.
                    parsedReq = (IMGroupMemberApplyReq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedReq != null) {
                        // Runs on both paths: after success it merges the full message, after
                        // failure the partial one, before the exception leaves this method.
                        mergeFrom(parsedReq);
                    }
                }
                return this;
            }

            /**
             * Builder presence bits, one per field at the same positions as the message's
             * bitField0_.
             */
            private int bitField0_;

            private int groupId_;

            public boolean hasGroupId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * No range check: any int is accepted, and a negative value is written as a 5-byte
             * uint32 varint.
             */
            public Builder setGroupId(int value) {
                bitField0_ |= 0x00000001;
                groupId_ = value;

                return this;
            }

            private int memberId_;

            public boolean hasMemberId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public Builder setMemberId(int value) {
                bitField0_ |= 0x00000002;
                memberId_ = value;

                return this;
            }

            /**
             * Default "" matches the message's initFields(), so an unset reason copied by
             * buildPartial() reads as empty rather than null.
             */
            private Object reason_ = "";

            public boolean hasReason() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            private int applyType_;

            public Builder setApplyType(int value) {
                bitField0_ |= 0x00000008;
                applyType_ = value;

                return this;
            }

            private ByteString payload_ = ByteString.EMPTY;

            /**
             * Null is rejected before the bit is set, so a failed call leaves the builder
             * unchanged; an empty ByteString is accepted and still marks payload present.
             */
            public Builder setPayload(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                payload_ = value;

                return this;
            }

            @Override
            public IMGroupMemberApplyReq getDefaultInstanceForType() {
                return IMGroupMemberApplyReq.getDefaultInstance();
            }
        }

        static {
            // Static initialization runs in text order, so this block follows PARSER's
            // initializer; the instance keeps bitField0_ at 0, so every has-method on it returns
            // false.
            defaultInstance = new IMGroupMemberApplyReq(true);
            // Fills defaults so getters on the shared instance return 0, "" and ByteString.EMPTY
            // rather than null.
            defaultInstance.initFields();
        }
    }

    /**
     * Accessor-free marker implemented by IMGroupMemberQuitReq and its Builder.
     */
    public interface IMGroupMemberQuitReqOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Immutable message with uint32 fields 1 and 2, text fields 3 and 4, and bytes field 20.
     * Fields 1 to 3 must be present for isInitialized(); note (4) and payload (20) are optional.
     */
    public static final class IMGroupMemberQuitReq extends
            GeneratedMessageLite implements
            IMGroupMemberQuitReqOrBuilder {
        // Use IMGroupMemberQuitReq.newBuilder() to construct.
        private IMGroupMemberQuitReq(Builder builder) {
            super(builder);
            // Unknown bytes accumulated by the builder's merges become part of the message and are
            // emitted again by writeTo.
            this.unknownFields = builder.getUnknownFields();
        }

        private IMGroupMemberQuitReq(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        private static final IMGroupMemberQuitReq defaultInstance;

        public static IMGroupMemberQuitReq getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMGroupMemberQuitReq getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        /**
         * Fields from the input that the switch did not match, replayed verbatim after the known
         * ones on write.
         */
        private final ByteString unknownFields;

        private IMGroupMemberQuitReq(CodedInputStream input,
                                     ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults come first so fields missing from the input read as 0, "" or empty bytes
            // instead of null.
            initFields();
            ByteString.Output unknownFieldsOutput =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // Each loop turn consumes one whole field; a zero tag means the end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unmatched tags, including known field numbers arriving with an
                            // unexpected wire type, land here and are preserved: field 1 sent
                            // length-delimited has tag 10, which no case matches.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            groupId_ = input.readUInt32();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            memberId_ = input.readUInt32();
                            break;
                        }
                        case 26: {
                            // The bytes are read before the presence bit is set, so a truncated
                            // string leaves bit 0x04 clear in the unfinished message.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            reason_ = bs;
                            break;
                        }
                        // 34 is field 4, length-delimited: (4 << 3) | 2. Like reason, the bytes
                        // are stored without UTF-8 validation.
                        case 34: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000008;
                            note_ = bs;
                            break;
                        }
                        // Field 20 with wire type 2; the payload is kept as raw bytes and this
                        // class never decodes it.
                        case 162: {
                            bitField0_ |= 0x00000010;
                            payload_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly read message is passed to setUnfinishedMessage(...) before rethrowing.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other IOException becomes an InvalidProtocolBufferException with the same
                // message text and the partial message attached.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    // Must precede toByteString(); bytes still sitting in the coded stream's
                    // buffer would otherwise be dropped from unknownFields.
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // a failed flush is ignored
                } finally {
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                // Called after every field, unknownFields included, holds its final value, whether
                // or not parsing succeeded.
                makeExtensionsImmutable();
            }
        }

        /**
         * Stateless parser shared by all callers; each parse allocates a fresh message through the
         * stream constructor.
         */
        public static Parser<IMGroupMemberQuitReq> PARSER =
                new AbstractParser<IMGroupMemberQuitReq>() {
                    public IMGroupMemberQuitReq parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new IMGroupMemberQuitReq(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<IMGroupMemberQuitReq> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x01 groupId, 0x02 memberId, 0x04 reason, 0x08 note, 0x10 payload.
         */
        private int bitField0_;
        private int groupId_;

        public boolean hasGroupId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getGroupId() {
            // Returns the raw int; a wire value at or above 2^31 shows up negative, for example
            // 4294967295 as -1.
            return groupId_;
        }

        private int memberId_;

        public boolean hasMemberId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getMemberId() {
            return memberId_;
        }

        /**
         * A String from the builder or the defaults, a ByteString from parsing; getReasonBytes()
         * normalises it to a ByteString on its first call.
         */
        private Object reason_;

        public boolean hasReason() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public ByteString getReasonBytes() {
            Object ref = reason_;
            // After the first conversion the field holds a ByteString, so repeated size and write
            // calls reuse a single encoding.
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                reason_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Optional text field 4, stored like reason_: a String before encoding, a ByteString after
         * getNoteBytes() or parsing.
         */
        private Object note_;

        public boolean hasNote() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public ByteString getNoteBytes() {
            Object ref = note_;
            // Example: a note of "é" encodes to 2 UTF-8 bytes, so getNoteBytes().size() is 2
            // although the String length is 1.
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                note_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private ByteString payload_;

        public boolean hasPayload() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public ByteString getPayload() {
            return payload_;
        }

        /**
         * Resets values, not bits: note_ starts as "" and has no presence bit until it is read or
         * set.
         */
        private void initFields() {
            groupId_ = 0;
            memberId_ = 0;
            reason_ = "";
            note_ = "";
            payload_ = ByteString.EMPTY;
        }

        /**
         * -1 unchecked, 0 incomplete, 1 complete; the answer can be cached because the message
         * does not change.
         */
        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // groupId, memberId and reason are required; note and payload are never checked.
            if (!hasGroupId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMemberId()) {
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

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Called for its side effects: the size cache gets filled and a String reason or note
            // becomes the cached ByteString reused below.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, groupId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, memberId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getReasonBytes());
            }
            // Field 4 is written only when its bit is set; an explicitly empty note still produces
            // tag 34 and a zero length byte.
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getNoteBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(20, payload_);
            }
            // Unknown fields follow field 20, wherever they appeared in the input.
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            // Worked example: groupId 1, memberId 2, reason "a" and note "bc" give 2 + 2 + 3 + 4 =
            // 11 bytes.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, groupId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, memberId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getReasonBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getNoteBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(20, payload_);
            }
            size += unknownFields.size();
            // Cached so later writeTo calls and any caller needing the length avoid walking the
            // fields again.
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(IMGroupMemberQuitReq prototype) {
            // The builder starts empty and takes over each field that has its presence bit set in
            // prototype, plus its unknown bytes.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart; its presence bits sit at the same positions as the message's, so
         * buildPartial copies them one for one.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        IMGroupMemberQuitReq, Builder>
                implements IMGroupMemberQuitReqOrBuilder {
            // Construct using IMGroupMemberQuitReq.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clone() {
                // Copies through buildPartial(), so required fields need not be set for a clone to
                // succeed.
                return create().mergeFrom(buildPartial());
            }

            public IMGroupMemberQuitReq build() {
                IMGroupMemberQuitReq result = buildPartial();
                if (!result.isInitialized()) {
                    // Required fields 1 to 3 must be set, otherwise an unchecked
                    // UninitializedMessageException is thrown instead of returning the message.
                    throw newUninitializedMessageException((MessageLite) result);
                }
                return result;
            }

            public IMGroupMemberQuitReq buildPartial() {
                IMGroupMemberQuitReq result =
                        new IMGroupMemberQuitReq(this);
                // Builder bits are read once; each field value is copied whether or not its bit is
                // set, but only set bits reach to_bitField0_.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.groupId_ = groupId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.memberId_ = memberId_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.reason_ = reason_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                // Copied as String or ByteString without conversion; the message encodes on
                // demand.
                result.note_ = note_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.payload_ = payload_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMGroupMemberQuitReq other) {
                // Merging the shared default instance would change nothing, so it returns at once.
                if (other
                        == IMGroupMemberQuitReq.getDefaultInstance()) {
                    return this;
                }
                if (other.hasGroupId()) {
                    setGroupId(other.getGroupId());
                }
                if (other.hasMemberId()) {
                    setMemberId(other.getMemberId());
                }
                if (other.hasReason()) {
                    // Presence bit set directly and the value copied raw, avoiding a decode and
                    // re-encode of the other message's bytes.
                    bitField0_ |= 0x00000004;
                    reason_ = other.reason_;
                }
                if (other.hasNote()) {
                    // Same raw copy for note; merging a parsed message leaves a ByteString here,
                    // which buildPartial() then passes on unchanged.
                    bitField0_ |= 0x00000008;
                    note_ = other.note_;
                }
                if (other.hasPayload()) {
                    setPayload(other.getPayload());
                }
                // Unknown bytes of other are appended after this builder's, so both sets are
                // written later, this builder's first.
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                // Recomputed on every call, since setters can change the builder between checks.
                if (!hasGroupId()) {
                    return false;
                }
                if (!hasMemberId()) {
                    return false;
                }
                if (!hasReason()) {
                    return false;
                }
                return true;
            }

            /**
             * If the exception's getUnfinishedMessage() value is non-null, it is merged before the exception is
             * rethrown, so fields read before the failure can end up in this builder.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                IMGroupMemberQuitReq parsedReq = null;
                try {
                    // Partial parse without required-field enforcement; build() applies that check
                    // afterwards.
                    parsedReq = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Holds the fields read before the error, as attached by the stream
                    // constructor.
                    parsedReq = (IMGroupMemberQuitReq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedReq != null) {
                        // The merge sits in finally so it also runs while the exception is
                        // propagating.
                        mergeFrom(parsedReq);
                    }
                }
                return this;
            }

            private int bitField0_;

            private int groupId_;

            public boolean hasGroupId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Accepts any int; the value is stored as given and encoded as an unsigned 32-bit
             * varint.
             */
            public Builder setGroupId(int value) {
                bitField0_ |= 0x00000001;
                groupId_ = value;

                return this;
            }

            private int memberId_;

            public boolean hasMemberId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public Builder setMemberId(int value) {
                bitField0_ |= 0x00000002;
                memberId_ = value;

                return this;
            }

            private Object reason_ = "";

            public boolean hasReason() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * A null reason throws before any state changes; an empty String still counts as
             * present and satisfies the required-field check.
             */
            public Builder setReason(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                // Stored as a String; the built message converts it to UTF-8 bytes only when
                // getReasonBytes() first runs.
                reason_ = value;

                return this;
            }

            private Object note_ = "";

            /**
             * Optional field: calling this sets bit 0x08, and writeTo then emits field 4 even for
             * "".
             */
            public Builder setNote(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                note_ = value;

                return this;
            }

            private ByteString payload_ = ByteString.EMPTY;

            /**
             * Null is refused; the ByteString is stored by reference, which ByteString's
             * immutability permits.
             */
            public Builder setPayload(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                payload_ = value;

                return this;
            }

            @Override
            public IMGroupMemberQuitReq getDefaultInstanceForType() {
                return IMGroupMemberQuitReq.getDefaultInstance();
            }
        }

        static {
            // Runs after PARSER is assigned; the resulting instance has all presence bits clear.
            defaultInstance = new IMGroupMemberQuitReq(true);
            // Gives the default instance non-null field values.
            defaultInstance.initFields();
        }
    }

    /**
     * Accessor-free marker shared by IMGroupMemberQuitResp and its Builder.
     */
    public interface IMGroupMemberQuitRespOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Immutable message with uint32 fields 1, 2, 3 and 6, text fields 4 and 7, repeated uint32
     * field 5 and bytes field 20. isInitialized() needs fields 1, 2, 3, 4 and 6; the list, field 7
     * and field 20 are optional.
     */
    public static final class IMGroupMemberQuitResp extends
            GeneratedMessageLite implements
            IMGroupMemberQuitRespOrBuilder {
        // Use IMGroupMemberQuitResp.newBuilder() to construct.
        private IMGroupMemberQuitResp(Builder builder) {
            super(builder);
            // Carries over the unknown bytes merged into the builder, so they are written again
            // with this message.
            this.unknownFields = builder.getUnknownFields();
        }

        private IMGroupMemberQuitResp(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        private static final IMGroupMemberQuitResp defaultInstance;

        public static IMGroupMemberQuitResp getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMGroupMemberQuitResp getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        /**
         * Bytes of unrecognised fields, written back after field 20 by writeTo().
         */
        private final ByteString unknownFields;

        private IMGroupMemberQuitResp(CodedInputStream input,
                                      ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            // Local flag word for this parse: bit 0x10 records that memberIds_ now points to a
            // fresh ArrayList owned by the parse, which the finally block wraps as unmodifiable.
            int mutable_bitField0_ = 0;
            ByteString.Output unknownFieldsOutput =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // Reads the next tag; 0 signals end of input or of the enclosing limit.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unrecognised or wrongly typed fields are copied aside into the
                            // unknown-field stream rather than rejected.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Field 1 as a varint: (1 << 3) | 0 = 8.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            resultCode_ = input.readUInt32();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            version_ = input.readUInt32();
                            break;
                        }
                        // Field 3 as a varint: (3 << 3) | 0 = 24.
                        case 24: {
                            bitField0_ |= 0x00000004;
                            status_ = input.readUInt32();
                            break;
                        }
                        // Field 4, length-delimited: (4 << 3) | 2 = 34; kept as unvalidated bytes
                        // until getMessageBytes() is asked for them.
                        case 34: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000008;
                            message_ = bs;
                            break;
                        }
                        // 40 is field 5 as a single varint, the unpacked form; each occurrence
                        // appends exactly one element.
                        case 40: {
                            // The first element replaces the immutable Collections.emptyList()
                            // from initFields() with an ArrayList; later elements, unpacked or
                            // packed, reuse that list.
                            if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                                memberIds_ = new ArrayList();
                                mutable_bitField0_ |= 0x00000010;
                            }
                            memberIds_.add(input.readUInt32());
                            break;
                        }
                        // 42 is field 5 with wire type 2, the packed form: a byte length followed
                        // by varints that carry no tags.
                        case 42: {
                            // packed encoding
                            int length = input.pushLimit(input.readRawVarint32());
                            // A new list is allocated only when input.getBytesUntilLimit() is positive, and the
                            // same test bounds the read loop. An earlier allocation from tag 40 or
                            // 42 is kept and appended to.
                            if (!((mutable_bitField0_ & 0x00000010) == 0x00000010) && input.getBytesUntilLimit() > 0) {
                                memberIds_ = new ArrayList();
                                mutable_bitField0_ |= 0x00000010;
                            }
                            // Worked example: after tag 42, the bytes 03 01 AC 02 give length 3,
                            // then the values 1 and 300 (0x2C + 2 * 128).
                            while (input.getBytesUntilLimit() > 0) {
                                memberIds_.add(input.readUInt32());
                            }
                            // Restores the enclosing limit so reading resumes right after the
                            // packed run.
                            input.popLimit(length);
                            break;
                        }
                        // 48 is field 6 as a varint; it takes message bit 0x10 because the
                        // repeated field before it has no presence bit.
                        case 48: {
                            bitField0_ |= 0x00000010;
                            flags_ = input.readUInt32();
                            break;
                        }
                        // 58 is field 7, length-delimited; the bytes stay undecoded until
                        // getExtra() is called.
                        case 58: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000020;
                            extra_ = bs;
                            break;
                        }
                        // Field 20 bytes under tag 162; presence bit 0x40.
                        case 162: {
                            bitField0_ |= 0x00000040;
                            payload_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Only a list created by this parse is wrapped; if no element arrived, the field
                // is still the shared emptyList, which is already immutable.
                if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                    // Runs in finally, so even the unfinished message attached to an exception
                    // exposes a read-only list.
                    memberIds_ = Collections.unmodifiableList(memberIds_);
                }
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // a failed flush is ignored
                } finally {
                    // Assigned in an inner finally so it is set whether or not the flush succeeds.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Each parse constructs a new instance; the parser object itself keeps no state.
         */
        public static Parser<IMGroupMemberQuitResp> PARSER =
                new AbstractParser<IMGroupMemberQuitResp>() {
                    public IMGroupMemberQuitResp parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new IMGroupMemberQuitResp(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<IMGroupMemberQuitResp> getParserForType() {
            return PARSER;
        }

        /**
         * Message presence bits: 0x01 resultCode, 0x02 version, 0x04 status, 0x08 message, 0x10
         * flags, 0x20 extra, 0x40 payload. memberIds has no bit, and its size stands in for
         * presence.
         */
        private int bitField0_;
        private int resultCode_;

        public boolean hasResultCode() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getResultCode() {
            // Raw int holding a uint32; wire values of 2^31 and above appear negative.
            return resultCode_;
        }

        private int version_;

        public boolean hasVersion() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getVersion() {
            return version_;
        }

        private int status_;

        public boolean hasStatus() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public int getStatus() {
            return status_;
        }

        /**
         * A String until encoded, a ByteString when parsed; getMessageBytes() caches the encoded
         * form.
         */
        private Object message_;

        public boolean hasMessage() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public ByteString getMessageBytes() {
            Object ref = message_;
            // Encodes once and stores the result: a message of "done" yields a 4-byte ByteString
            // that later calls return directly.
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                message_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Read-only after construction: the shared emptyList, an unmodifiable wrapper made by the
         * parser, or the frozen list handed over by buildPartial().
         */
        private List<Integer> memberIds_;

        public List<Integer> getMemberIdsList() {
            // Returned directly without copying; parsing and buildPartial() both leave it
            // unmodifiable, so an add() by a caller throws UnsupportedOperationException.
            return memberIds_;
        }

        private int flags_;

        public boolean hasFlags() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public int getFlags() {
            return flags_;
        }

        /**
         * Text field 7, held as String or ByteString with two-way lazy conversion through
         * getExtra() and getExtraBytes().
         */
        private Object extra_;

        public boolean hasExtra() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * A decoded String is stored back only when bs.isValidUtf8() is true; otherwise every call decodes
         * again. getExtraBytes may later swap the cached form back to bytes.
         */
        public String getExtra() {
            Object ref = extra_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // Keeping the ByteString when it is not valid UTF-8 preserves the exact input
                // bytes for getExtraBytes() and writeTo(); caching the lossy decoded String would
                // change what gets written.
                if (bs.isValidUtf8()) {
                    extra_ = s;
                }
                return s;
            }
        }

        public ByteString getExtraBytes() {
            Object ref = extra_;
            // The opposite direction: encodes a cached String back to bytes and stores the bytes,
            // so alternating calls to getExtra() and getExtraBytes() can convert repeatedly.
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                extra_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private ByteString payload_;

        public boolean hasPayload() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        public ByteString getPayload() {
            return payload_;
        }

        /**
         * memberIds_ starts as Collections.emptyList(), an immutable shared list; the parser swaps
         * in an ArrayList only when an element arrives.
         */
        private void initFields() {
            resultCode_ = 0;
            version_ = 0;
            status_ = 0;
            message_ = "";
            memberIds_ = Collections.emptyList();
            flags_ = 0;
            extra_ = "";
            payload_ = ByteString.EMPTY;
        }

        /**
         * -1 unknown, 0 incomplete, 1 complete; cached since the message does not change after
         * construction.
         */
        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // Five fields are required: resultCode, version, status, message and flags. The list,
            // extra and payload are optional.
            if (!hasResultCode()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasVersion()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasStatus()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMessage()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasFlags()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fills the size cache and turns a String message or extra into cached bytes before
            // anything is written.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, resultCode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, version_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt32(3, status_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getMessageBytes());
            }
            // Elements are written unpacked, each with its own one-byte tag 40, even though the
            // parser also accepts the packed form.
            for (int i = 0; i < memberIds_.size(); i++) {
                output.writeUInt32(5, (int) memberIds_.get(i));
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeUInt32(6, flags_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBytes(7, getExtraBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(20, payload_);
            }
            // Unknown fields close the output, after field 20.
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, resultCode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, version_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt32Size(3, status_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getMessageBytes());
            }
            {
                // Worked example: memberIds [1, 200] gives dataSize 1 + 2 = 3, and the tag bytes
                // added after it bring the list to 5 bytes in all.
                int dataSize = 0;
                for (int i = 0; i < memberIds_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeUInt32SizeNoTag((int) memberIds_.get(i));
                }
                size += dataSize;
                // One tag byte per element fits because field 5 with wire type 0 gives tag 40,
                // below 128; this matches the unpacked writes in writeTo.
                size += 1 * getMemberIdsList().size();
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeUInt32Size(6, flags_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeBytesSize(7, getExtraBytes());
            }
            // Payload uses the two-byte tag of field 20 plus a length prefix.
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeBytesSize(20, payload_);
            }
            size += unknownFields.size();
            // Stored so repeated calls and writeTo skip the recount.
            memoizedSerializedSize = size;
            return size;
        }

        public static IMGroupMemberQuitResp parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            // Checks required fields after parsing, throwing InvalidProtocolBufferException when
            // any of the five is missing.
            return PARSER.parseFrom(input);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(IMGroupMemberQuitResp prototype) {
            // Copies set fields and list contents from prototype through mergeFrom.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder bits differ from the message's: 0x01 to 0x08 match, 0x10 marks memberIds_ as a
         * private mutable ArrayList, 0x20 is flags, 0x40 extra, 0x80 payload.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        IMGroupMemberQuitResp, Builder>
                implements IMGroupMemberQuitRespOrBuilder {
            // Construct using IMGroupMemberQuitResp.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clone() {
                // buildPartial() here can freeze the builder's own list, so the clone and the
                // original end up sharing one unmodifiable list and each copies it before any
                // later append.
                return create().mergeFrom(buildPartial());
            }

            public IMGroupMemberQuitResp build() {
                IMGroupMemberQuitResp result = buildPartial();
                // Throws an unchecked UninitializedMessageException when any of the five required
                // fields is unset.
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException((MessageLite) result);
                }
                return result;
            }

            public IMGroupMemberQuitResp buildPartial() {
                IMGroupMemberQuitResp result =
                        new IMGroupMemberQuitResp(this);
                // Worked example: builder bits 0x2F (fields 1 to 4 plus flags) produce message
                // bits 0x1F, since builder 0x20 maps to message 0x10.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.resultCode_ = resultCode_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.version_ = version_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.status_ = status_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.message_ = message_;
                // Tests the live builder word, not the snapshot, because this block also clears
                // bit 0x10 in it.
                if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    // Freezes the list and hands it to the message without copying; clearing bit
                    // 0x10 forces ensureMemberIdsIsMutable() to copy before the builder appends
                    // again, so the built message's list never changes afterwards.
                    memberIds_ = Collections.unmodifiableList(memberIds_);
                    bitField0_ = (bitField0_ & ~0x00000010);
                }
                result.memberIds_ = memberIds_;
                // Builder bit 0x20 (flags) becomes message bit 0x10.
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.flags_ = flags_;
                // Builder bit 0x40 (extra) becomes message bit 0x20.
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.extra_ = extra_;
                // Builder bit 0x80 (payload) becomes message bit 0x40.
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.payload_ = payload_;
                // The list has no presence bit, so to_bitField0_ uses at most the seven bits 0x01
                // to 0x40.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMGroupMemberQuitResp other) {
                if (other
                        == IMGroupMemberQuitResp.getDefaultInstance()) {
                    return this;
                }
                if (other.hasResultCode()) {
                    setResultCode(other.getResultCode());
                }
                if (other.hasVersion()) {
                    setVersion(other.getVersion());
                }
                if (other.hasStatus()) {
                    setStatus(other.getStatus());
                }
                if (other.hasMessage()) {
                    bitField0_ |= 0x00000008;
                    // Raw copy of the String or ByteString held by other; no re-encoding takes
                    // place.
                    message_ = other.message_;
                }
                // Lists are concatenated rather than replaced: a builder holding [1] merged with
                // other [2, 3] ends with [1, 2, 3].
                if (!other.memberIds_.isEmpty()) {
                    if (memberIds_.isEmpty()) {
                        // An empty builder list adopts other's unmodifiable list by reference;
                        // clearing bit 0x10 records that the builder does not own it, so a later
                        // append copies first.
                        memberIds_ = other.memberIds_;
                        bitField0_ = (bitField0_ & ~0x00000010);
                    } else {
                        // Copies into an owned ArrayList only if not already owned, then appends
                        // all of other's elements.
                        ensureMemberIdsIsMutable();
                        memberIds_.addAll(other.memberIds_);
                    }

                }
                if (other.hasFlags()) {
                    setFlags(other.getFlags());
                }
                if (other.hasExtra()) {
                    // The builder bit for extra is 0x40, one position above the message's 0x20.
                    bitField0_ |= 0x00000040;
                    extra_ = other.extra_;
                }
                if (other.hasPayload()) {
                    setPayload(other.getPayload());
                }
                // other's unknown bytes follow this builder's existing ones.
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                // Mirrors the message's five required fields, using builder bit 0x20 for flags;
                // the result is not cached.
                if (!hasResultCode()) {
                    return false;
                }
                if (!hasVersion()) {
                    return false;
                }
                if (!hasStatus()) {
                    return false;
                }
                if (!hasMessage()) {
                    return false;
                }
                if (!hasFlags()) {
                    return false;
                }
                return true;
            }

            /**
             * If the exception carries a non-null getUnfinishedMessage() value, it is merged in the finally block and
             * the exception is rethrown.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                IMGroupMemberQuitResp parsedResp = null;
                try {
                    // Partial parse; required fields are not enforced until build().
                    parsedResp = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The message attached by the stream constructor, holding whatever was read
                    // before the failure.
                    parsedResp = (IMGroupMemberQuitResp) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedResp != null) {
                        // Merging in finally means the partial data lands in the builder even as
                        // the exception propagates.
                        mergeFrom(parsedResp);
                    }
                }
                return this;
            }

            /**
             * Shared by the presence bits and the memberIds_ ownership flag, at the positions
             * listed on the Builder class.
             */
            private int bitField0_;

            private int resultCode_;

            public boolean hasResultCode() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Any int is accepted and written as an unsigned 32-bit varint.
             */
            public Builder setResultCode(int value) {
                bitField0_ |= 0x00000001;
                resultCode_ = value;

                return this;
            }

            private int version_;

            public boolean hasVersion() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public Builder setVersion(int value) {
                bitField0_ |= 0x00000002;
                version_ = value;

                return this;
            }

            private int status_;

            public boolean hasStatus() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public Builder setStatus(int value) {
                bitField0_ |= 0x00000004;
                status_ = value;

                return this;
            }

            private Object message_ = "";

            public boolean hasMessage() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * Starts as the shared immutable emptyList with ownership bit 0x10 clear, so the first
             * append goes through ensureMemberIdsIsMutable().
             */
            private List<Integer> memberIds_ = Collections.emptyList();

            private void ensureMemberIdsIsMutable() {
                // Copy-on-write: when the list is shared with a message or immutable, a private
                // ArrayList copy replaces it; once bit 0x10 is set, later calls do nothing.
                if (!((bitField0_ & 0x00000010) == 0x00000010)) {
                    memberIds_ = new ArrayList(memberIds_);
                    bitField0_ |= 0x00000010;
                }
            }

            private int flags_;

            public boolean hasFlags() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            /**
             * Sets builder bit 0x20, which buildPartial() maps to message bit 0x10.
             */
            public Builder setFlags(int value) {
                bitField0_ |= 0x00000020;
                flags_ = value;

                return this;
            }

            private Object extra_ = "";

            private ByteString payload_ = ByteString.EMPTY;

            public Builder setPayload(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Builder bit 0x80 for payload; buildPartial() moves it to message bit 0x40.
                bitField0_ |= 0x00000080;
                payload_ = value;

                return this;
            }

            @Override
            public IMGroupMemberQuitResp getDefaultInstanceForType() {
                return IMGroupMemberQuitResp.getDefaultInstance();
            }
        }

        static {
            // Default instance with no bits set and an empty member list.
            defaultInstance = new IMGroupMemberQuitResp(true);
            // Ensures getters on the default return 0, "", an empty list and empty bytes, never
            // null.
            defaultInstance.initFields();
        }
    }

    public interface IMGroupMemberInfoUpdateReqOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Immutable message with uint32 fields 1 and 2, text field 3 and bytes field 20;
     * isInitialized() requires fields 1 to 3.
     */
    public static final class IMGroupMemberInfoUpdateReq extends
            GeneratedMessageLite implements
            IMGroupMemberInfoUpdateReqOrBuilder {
        // Use IMGroupMemberInfoUpdateReq.newBuilder() to construct.
        private IMGroupMemberInfoUpdateReq(Builder builder) {
            super(builder);
            // Unknown bytes gathered on the builder move into the message here.
            this.unknownFields = builder.getUnknownFields();
        }

        private IMGroupMemberInfoUpdateReq(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        private static final IMGroupMemberInfoUpdateReq defaultInstance;

        public static IMGroupMemberInfoUpdateReq getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMGroupMemberInfoUpdateReq getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        /**
         * Unrecognised input fields, kept raw and rewritten last by writeTo().
         */
        private final ByteString unknownFields;

        private IMGroupMemberInfoUpdateReq(CodedInputStream input,
                                           ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Sets defaults so fields absent from the input never read as null.
            initFields();
            ByteString.Output unknownFieldsOutput =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // 0 ends the loop; any other value is matched against the four known tags.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Tags other than 8, 16, 26 and 162 are stored in unknownFields
                            // instead of being dropped.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Field 1 as a varint: (1 << 3) | 0.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            groupId_ = input.readUInt32();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            memberId_ = input.readUInt32();
                            break;
                        }
                        // Field 3, length-delimited: (3 << 3) | 2 = 26. Stored as bytes; no UTF-8
                        // check is made here.
                        case 26: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            nickname_ = bs;
                            break;
                        }
                        // Field 20, length-delimited, presence bit 0x08.
                        case 162: {
                            bitField0_ |= 0x00000008;
                            payload_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly read message is passed to setUnfinishedMessage(...) before rethrowing.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Wraps other I/O errors so callers only handle InvalidProtocolBufferException,
                // with the partial message attached.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    // Pushes buffered unknown bytes into the output before they are captured.
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // a failed flush is ignored
                } finally {
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                // Last step of every parse, successful or not.
                makeExtensionsImmutable();
            }
        }

        /**
         * Fresh message per parse; the parser object is stateless.
         */
        public static Parser<IMGroupMemberInfoUpdateReq> PARSER =
                new AbstractParser<IMGroupMemberInfoUpdateReq>() {
                    public IMGroupMemberInfoUpdateReq parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new IMGroupMemberInfoUpdateReq(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<IMGroupMemberInfoUpdateReq> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x01 groupId, 0x02 memberId, 0x04 nickname, 0x08 payload.
         */
        private int bitField0_;
        private int groupId_;

        public boolean hasGroupId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getGroupId() {
            return groupId_;
        }

        private int memberId_;

        public boolean hasMemberId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getMemberId() {
            // uint32 kept in an int: 2147483648 on the wire reads as -2147483648.
            return memberId_;
        }

        /**
         * A String from defaults or a builder setter, a ByteString after parsing.
         */
        private Object nickname_;

        public boolean hasNickname() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public ByteString getNicknameBytes() {
            Object ref = nickname_;
            // A String is encoded once and the bytes stored, so size and write calls reuse them.
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                nickname_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private ByteString payload_;

        public boolean hasPayload() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public ByteString getPayload() {
            return payload_;
        }

        private void initFields() {
            groupId_ = 0;
            memberId_ = 0;
            nickname_ = "";
            payload_ = ByteString.EMPTY;
        }

        /**
         * Cached tri-state: -1 unchecked, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            if (!hasGroupId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMemberId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // nickname must be present, though an empty value satisfies the check.
            if (!hasNickname()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Populates the size cache and converts a String nickname to its cached bytes before
            // writing.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, groupId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, memberId_);
            }
            // The nickname is written from its encoded bytes under tag 26.
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getNicknameBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(20, payload_);
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            // Worked example: groupId 10, memberId 20 and nickname "Bo" give 2 + 2 + 4 = 8 bytes.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, groupId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, memberId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getNicknameBytes());
            }
            // An empty payload that is present still costs 2 tag bytes plus a zero length byte, 3
            // in all.
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(20, payload_);
            }
            size += unknownFields.size();
            // The cache stays valid for the message's lifetime, since its fields do not change.
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(IMGroupMemberInfoUpdateReq prototype) {
            // The builder takes every set field and the unknown bytes from prototype.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable counterpart; bit positions match the message one for one.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        IMGroupMemberInfoUpdateReq, Builder>
                implements IMGroupMemberInfoUpdateReqOrBuilder {
            // Construct using IMGroupMemberInfoUpdateReq.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clone() {
                // Uses buildPartial(), so clones of incomplete builders are allowed.
                return create().mergeFrom(buildPartial());
            }

            public IMGroupMemberInfoUpdateReq build() {
                IMGroupMemberInfoUpdateReq result = buildPartial();
                if (!result.isInitialized()) {
                    // Unchecked UninitializedMessageException if groupId, memberId or nickname is
                    // unset.
                    throw newUninitializedMessageException((MessageLite) result);
                }
                return result;
            }

            public IMGroupMemberInfoUpdateReq buildPartial() {
                IMGroupMemberInfoUpdateReq result =
                        new IMGroupMemberInfoUpdateReq(this);
                // Bits 0x01 to 0x08 copy straight across; values are assigned unconditionally.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.groupId_ = groupId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.memberId_ = memberId_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                // Copied in its current form; encoding happens inside the message.
                result.nickname_ = nickname_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.payload_ = payload_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMGroupMemberInfoUpdateReq other) {
                // Nothing to merge from the shared default instance.
                if (other
                        == IMGroupMemberInfoUpdateReq.getDefaultInstance()) {
                    return this;
                }
                if (other.hasGroupId()) {
                    setGroupId(other.getGroupId());
                }
                if (other.hasMemberId()) {
                    setMemberId(other.getMemberId());
                }
                if (other.hasNickname()) {
                    // Raw copy with the bit set directly, skipping a decode and re-encode.
                    bitField0_ |= 0x00000004;
                    nickname_ = other.nickname_;
                }
                if (other.hasPayload()) {
                    setPayload(other.getPayload());
                }
                // Appends other's unknown bytes; repeated merges accumulate them.
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                // Recomputed on each call, unlike the message's cached check.
                if (!hasGroupId()) {
                    return false;
                }
                if (!hasMemberId()) {
                    return false;
                }
                if (!hasNickname()) {
                    return false;
                }
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                IMGroupMemberInfoUpdateReq parsedReq = null;
                try {
                    // No required-field enforcement at this stage; build() does it.
                    parsedReq = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // Partial message from the stream constructor, which can be null if the
                    // exception came without one.
                    parsedReq = (IMGroupMemberInfoUpdateReq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedReq != null) {
                        // Merged in finally so data read before an error is kept in the builder.
                        mergeFrom(parsedReq);
                    }
                }
                return this;
            }

            private int bitField0_;

            private int groupId_;

            public boolean hasGroupId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Stores any int; negative values are encoded as large uint32 values.
             */
            public Builder setGroupId(int value) {
                bitField0_ |= 0x00000001;
                groupId_ = value;

                return this;
            }

            private int memberId_;

            public boolean hasMemberId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public Builder setMemberId(int value) {
                bitField0_ |= 0x00000002;
                memberId_ = value;

                return this;
            }

            private Object nickname_ = "";

            public boolean hasNickname() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * Null throws before any state changes; the String is encoded only when the built
             * message asks for its bytes.
             */
            public Builder setNickname(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000004;
                nickname_ = value;

                return this;
            }

            private ByteString payload_ = ByteString.EMPTY;

            /**
             * Null is refused; empty bytes still mark payload present.
             */
            public Builder setPayload(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                payload_ = value;

                return this;
            }

            @Override
            public IMGroupMemberInfoUpdateReq getDefaultInstanceForType() {
                return IMGroupMemberInfoUpdateReq.getDefaultInstance();
            }
        }

        static {
            // Creates the default instance after PARSER is initialised.
            defaultInstance = new IMGroupMemberInfoUpdateReq(true);
            // Gives it non-null defaults while its presence bits stay 0.
            defaultInstance.initFields();
        }
    }

    public interface IMGroupMemberInfoUpdateRespOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Same field layout as IMGroupMemberQuitResp: uint32 fields 1, 2, 3 and 6, text 4 and 7,
     * repeated uint32 5 and bytes 20. Fields 1, 2, 3, 4 and 6 are required.
     */
    public static final class IMGroupMemberInfoUpdateResp extends
            GeneratedMessageLite implements
            IMGroupMemberInfoUpdateRespOrBuilder {
        // Use IMGroupMemberInfoUpdateResp.newBuilder() to construct.
        private IMGroupMemberInfoUpdateResp(Builder builder) {
            super(builder);
            // The builder's accumulated unknown bytes become the message's.
            this.unknownFields = builder.getUnknownFields();
        }

        private IMGroupMemberInfoUpdateResp(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        private static final IMGroupMemberInfoUpdateResp defaultInstance;

        public static IMGroupMemberInfoUpdateResp getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMGroupMemberInfoUpdateResp getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        private final ByteString unknownFields;

        private IMGroupMemberInfoUpdateResp(CodedInputStream input,
                                            ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            // Bit 0x10 here means memberIds_ was replaced by an ArrayList during this parse and
            // must be wrapped in the finally block.
            int mutable_bitField0_ = 0;
            ByteString.Output unknownFieldsOutput =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unknown or mistyped fields are stored and skipped.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8: field 1 as a varint.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            resultCode_ = input.readUInt32();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            version_ = input.readUInt32();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            status_ = input.readUInt32();
                            break;
                        }
                        // Tag 34: field 4, length-delimited, stored as bytes.
                        case 34: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000008;
                            message_ = bs;
                            break;
                        }
                        // Unpacked element of field 5; one value per tag 40.
                        case 40: {
                            // Allocates on the first element only; both tag forms share this flag,
                            // so mixed packed and unpacked runs append to one list in arrival
                            // order.
                            if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                                memberIds_ = new ArrayList();
                                mutable_bitField0_ |= 0x00000010;
                            }
                            memberIds_.add(input.readUInt32());
                            break;
                        }
                        // Tag 42: packed field 5, a length followed by tagless varints.
                        case 42: {
                            // packed encoding
                            int length = input.pushLimit(input.readRawVarint32());
                            // Allocation is skipped unless input.getBytesUntilLimit() is positive. An earlier list
                            // is kept.
                            if (!((mutable_bitField0_ & 0x00000010) == 0x00000010) && input.getBytesUntilLimit() > 0) {
                                memberIds_ = new ArrayList();
                                mutable_bitField0_ |= 0x00000010;
                            }
                            // Reads until the pushed limit; a zero-length run skips the loop and
                            // leaves the list as it was.
                            while (input.getBytesUntilLimit() > 0) {
                                memberIds_.add(input.readUInt32());
                            }
                            // Returns to the outer limit.
                            input.popLimit(length);
                            break;
                        }
                        // Tag 48: field 6 as a varint, message bit 0x10.
                        case 48: {
                            bitField0_ |= 0x00000010;
                            flags_ = input.readUInt32();
                            break;
                        }
                        // Tag 58: field 7 bytes, decoded lazily by getExtra().
                        case 58: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000020;
                            extra_ = bs;
                            break;
                        }
                        // Tag 162: field 20 bytes, bit 0x40.
                        case 162: {
                            bitField0_ |= 0x00000040;
                            payload_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Only a list allocated by this parse is wrapped; the default emptyList needs no
                // wrapping.
                if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                    memberIds_ = Collections.unmodifiableList(memberIds_);
                }
                try {
                    // Flush before capture so no buffered unknown bytes are lost.
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // a failed flush is ignored
                } finally {
                    // Assigned even if the flush failed.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Parser with no state; each parse builds a new message.
         */
        public static Parser<IMGroupMemberInfoUpdateResp> PARSER =
                new AbstractParser<IMGroupMemberInfoUpdateResp>() {
                    public IMGroupMemberInfoUpdateResp parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new IMGroupMemberInfoUpdateResp(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<IMGroupMemberInfoUpdateResp> getParserForType() {
            return PARSER;
        }

        /**
         * Bits 0x01 resultCode through 0x40 payload, with 0x10 for flags; the list is tracked by
         * its size, not by a bit.
         */
        private int bitField0_;
        private int resultCode_;

        public boolean hasResultCode() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getResultCode() {
            // A uint32 kept in an int; large wire values appear negative.
            return resultCode_;
        }

        private int version_;

        public boolean hasVersion() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getVersion() {
            return version_;
        }

        private int status_;

        public boolean hasStatus() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public int getStatus() {
            return status_;
        }

        private Object message_;

        public boolean hasMessage() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * Caches the UTF-8 encoding of a String message.
         */
        public ByteString getMessageBytes() {
            Object ref = message_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                message_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Unmodifiable once construction ends.
         */
        private List<Integer> memberIds_;

        public List<Integer> getMemberIdsList() {
            // Returns the stored list itself; modifying calls on it throw
            // UnsupportedOperationException.
            return memberIds_;
        }

        private int flags_;

        public boolean hasFlags() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public int getFlags() {
            return flags_;
        }

        /**
         * Two-way lazy text field, converted by getExtra() and getExtraBytes().
         */
        private Object extra_;

        public boolean hasExtra() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * The decoded String is stored back only when bs.isValidUtf8() is true; otherwise each call decodes
         * again.
         */
        public String getExtra() {
            Object ref = extra_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // An invalid byte sequence is decoded with replacements on each call but never
                // cached, so the original bytes stay the stored form.
                if (bs.isValidUtf8()) {
                    extra_ = s;
                }
                return s;
            }
        }

        public ByteString getExtraBytes() {
            Object ref = extra_;
            // Only valid UTF-8 is ever cached as a String, so re-encoding it gives back the same
            // bytes that were parsed.
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                extra_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private ByteString payload_;

        public boolean hasPayload() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        public ByteString getPayload() {
            return payload_;
        }

        /**
         * Defaults; memberIds_ starts as the immutable emptyList.
         */
        private void initFields() {
            resultCode_ = 0;
            version_ = 0;
            status_ = 0;
            message_ = "";
            memberIds_ = Collections.emptyList();
            flags_ = 0;
            extra_ = "";
            payload_ = ByteString.EMPTY;
        }

        /**
         * Tri-state cache for the five-field required check.
         */
        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // resultCode, version, status, message and flags must all be present.
            if (!hasResultCode()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasVersion()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasStatus()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMessage()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasFlags()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // The size is computed first, filling the caches and the byte forms of message and
            // extra.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, resultCode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, version_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt32(3, status_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getMessageBytes());
            }
            // Unpacked output: one tag 40 per element; an empty list writes nothing.
            for (int i = 0; i < memberIds_.size(); i++) {
                output.writeUInt32(5, (int) memberIds_.get(i));
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeUInt32(6, flags_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBytes(7, getExtraBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeBytes(20, payload_);
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            // Worked example: resultCode 0, version 1, status 2, message "" and flags 0 give 2 + 2
            // + 2 + 2 + 2 = 10 bytes.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, resultCode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, version_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt32Size(3, status_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getMessageBytes());
            }
            {
                // Element bytes only; the tag bytes are added separately below.
                int dataSize = 0;
                for (int i = 0; i < memberIds_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeUInt32SizeNoTag((int) memberIds_.get(i));
                }
                size += dataSize;
                // Field 5 tags are one byte each, since 40 is below 128.
                size += 1 * getMemberIdsList().size();
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeUInt32Size(6, flags_);
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeBytesSize(7, getExtraBytes());
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeBytesSize(20, payload_);
            }
            size += unknownFields.size();
            // Remembered for later calls.
            memoizedSerializedSize = size;
            return size;
        }

        public static IMGroupMemberInfoUpdateResp parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            // Parses, then enforces the five required fields.
            return PARSER.parseFrom(input);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(IMGroupMemberInfoUpdateResp prototype) {
            // Merges prototype into a fresh builder.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder bit layout: 0x01 to 0x08 as in the message, 0x10 list ownership, 0x20 flags,
         * 0x40 extra, 0x80 payload.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        IMGroupMemberInfoUpdateResp, Builder>
                implements IMGroupMemberInfoUpdateRespOrBuilder {
            // Construct using IMGroupMemberInfoUpdateResp.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clone() {
                // Cloning freezes this builder's list through buildPartial(); both builders then
                // copy it before any later append.
                return create().mergeFrom(buildPartial());
            }

            public IMGroupMemberInfoUpdateResp build() {
                IMGroupMemberInfoUpdateResp result = buildPartial();
                if (!result.isInitialized()) {
                    // Throws an unchecked exception when a required field is missing.
                    throw newUninitializedMessageException((MessageLite) result);
                }
                return result;
            }

            public IMGroupMemberInfoUpdateResp buildPartial() {
                IMGroupMemberInfoUpdateResp result =
                        new IMGroupMemberInfoUpdateResp(this);
                // Snapshot used for the bit mapping; the live word is still modified for the list
                // below.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.resultCode_ = resultCode_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.version_ = version_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.status_ = status_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.message_ = message_;
                // If the builder owns a mutable list, it is frozen and shared with the result, and
                // ownership is dropped so the builder cannot alter the message's list.
                if (((bitField0_ & 0x00000010) == 0x00000010)) {
                    memberIds_ = Collections.unmodifiableList(memberIds_);
                    bitField0_ = (bitField0_ & ~0x00000010);
                }
                result.memberIds_ = memberIds_;
                // Flags: builder 0x20 becomes message 0x10.
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.flags_ = flags_;
                // Extra: builder 0x40 becomes message 0x20.
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.extra_ = extra_;
                // Payload: builder 0x80 becomes message 0x40.
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.payload_ = payload_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMGroupMemberInfoUpdateResp other) {
                if (other
                        == IMGroupMemberInfoUpdateResp.getDefaultInstance()) {
                    return this;
                }
                if (other.hasResultCode()) {
                    setResultCode(other.getResultCode());
                }
                if (other.hasVersion()) {
                    setVersion(other.getVersion());
                }
                if (other.hasStatus()) {
                    setStatus(other.getStatus());
                }
                if (other.hasMessage()) {
                    bitField0_ |= 0x00000008;
                    message_ = other.message_;
                }
                // Lists merge by concatenation: [5] merged with [6] gives [5, 6]; an empty builder
                // list simply adopts other's.
                if (!other.memberIds_.isEmpty()) {
                    if (memberIds_.isEmpty()) {
                        memberIds_ = other.memberIds_;
                        // The adopted list is not owned; the bit is cleared so
                        // ensureMemberIdsIsMutable() copies before appending.
                        bitField0_ = (bitField0_ & ~0x00000010);
                    } else {
                        ensureMemberIdsIsMutable();
                        // Appends after making sure the list is a private ArrayList.
                        memberIds_.addAll(other.memberIds_);
                    }

                }
                if (other.hasFlags()) {
                    setFlags(other.getFlags());
                }
                if (other.hasExtra()) {
                    // Builder bit 0x40 for extra, followed by a raw copy.
                    bitField0_ |= 0x00000040;
                    extra_ = other.extra_;
                }
                if (other.hasPayload()) {
                    setPayload(other.getPayload());
                }
                // Keeps both sets of unknown bytes, this builder's first.
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                // Same five required fields, checked against live builder state.
                if (!hasResultCode()) {
                    return false;
                }
                if (!hasVersion()) {
                    return false;
                }
                if (!hasStatus()) {
                    return false;
                }
                if (!hasMessage()) {
                    return false;
                }
                if (!hasFlags()) {
                    return false;
                }
                return true;
            }

            /**
             * If the exception's getUnfinishedMessage() value is non-null, it is merged, then the exception is
             * rethrown.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                IMGroupMemberInfoUpdateResp parsedResp = null;
                try {
                    // Partial parse into a temporary message that is merged below.
                    parsedResp = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedResp = (IMGroupMemberInfoUpdateResp) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedResp != null) {
                        // The merge happens even when the parse threw.
                        mergeFrom(parsedResp);
                    }
                }
                return this;
            }

            private int bitField0_;

            private int resultCode_;

            public boolean hasResultCode() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Stores any int as a uint32 value.
             */
            public Builder setResultCode(int value) {
                bitField0_ |= 0x00000001;
                resultCode_ = value;

                return this;
            }

            private int version_;

            public boolean hasVersion() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public Builder setVersion(int value) {
                bitField0_ |= 0x00000002;
                version_ = value;

                return this;
            }

            private int status_;

            public boolean hasStatus() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public Builder setStatus(int value) {
                bitField0_ |= 0x00000004;
                status_ = value;

                return this;
            }

            private Object message_ = "";

            public boolean hasMessage() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            private List<Integer> memberIds_ = Collections.emptyList();

            /**
             * Makes the builder's list a private ArrayList copy once; a no-op while bit 0x10 is
             * set.
             */
            private void ensureMemberIdsIsMutable() {
                if (!((bitField0_ & 0x00000010) == 0x00000010)) {
                    memberIds_ = new ArrayList(memberIds_);
                    bitField0_ |= 0x00000010;
                }
            }

            private int flags_;

            public boolean hasFlags() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            public Builder setFlags(int value) {
                // Builder bit 0x20 for flags, moved to 0x10 by buildPartial().
                bitField0_ |= 0x00000020;
                flags_ = value;

                return this;
            }

            private Object extra_ = "";

            private ByteString payload_ = ByteString.EMPTY;

            public Builder setPayload(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Builder bit 0x80 for payload, moved to 0x40 by buildPartial().
                bitField0_ |= 0x00000080;
                payload_ = value;

                return this;
            }

            @Override
            public IMGroupMemberInfoUpdateResp getDefaultInstanceForType() {
                return IMGroupMemberInfoUpdateResp.getDefaultInstance();
            }
        }

        static {
            // Default instance with all bits clear.
            defaultInstance = new IMGroupMemberInfoUpdateResp(true);
            defaultInstance.initFields();
        }
    }

    public interface IMGroupBaseInfoAlterNotifyOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Immutable message with uint32 fields 1, 2, 6 and 7, text fields 3, 4 and 5, and repeated
     * uint32 field 8. Fields 1 to 7 are all required; only the list is optional.
     */
    public static final class IMGroupBaseInfoAlterNotify extends
            GeneratedMessageLite implements
            IMGroupBaseInfoAlterNotifyOrBuilder {
        // Use IMGroupBaseInfoAlterNotify.newBuilder() to construct.
        private IMGroupBaseInfoAlterNotify(Builder builder) {
            super(builder);
            // The builder's unknown bytes are carried over.
            this.unknownFields = builder.getUnknownFields();
        }

        private IMGroupBaseInfoAlterNotify(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        private static final IMGroupBaseInfoAlterNotify defaultInstance;

        public static IMGroupBaseInfoAlterNotify getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMGroupBaseInfoAlterNotify getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        private final ByteString unknownFields;

        private IMGroupBaseInfoAlterNotify(CodedInputStream input,
                                           ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            // Bit 0x80 marks that flags_ was replaced by an ArrayList owned by this parse.
            int mutable_bitField0_ = 0;
            ByteString.Output unknownFieldsOutput =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unknown tags go to the side stream.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            groupId_ = input.readUInt32();
                            break;
                        }
                        // Tag 16: field 2 as a varint.
                        case 16: {
                            bitField0_ |= 0x00000002;
                            groupType_ = input.readUInt32();
                            break;
                        }
                        // Tag 26: field 3 bytes; getName() decodes them lazily.
                        case 26: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            name_ = bs;
                            break;
                        }
                        // Tag 34: field 4 bytes, decoded by getNotice() on demand.
                        case 34: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000008;
                            notice_ = bs;
                            break;
                        }
                        // Tag 42: field 5 bytes for description.
                        case 42: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000010;
                            description_ = bs;
                            break;
                        }
                        // Tag 48: field 6 as a varint.
                        case 48: {
                            bitField0_ |= 0x00000020;
                            memberLimit_ = input.readUInt32();
                            break;
                        }
                        // Tag 56: field 7 as a varint.
                        case 56: {
                            bitField0_ |= 0x00000040;
                            maxMembers_ = input.readUInt32();
                            break;
                        }
                        // Tag 64: one unpacked element of field 8.
                        case 64: {
                            if (!((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                                flags_ = new ArrayList();
                                mutable_bitField0_ |= 0x00000080;
                            }
                            flags_.add(input.readUInt32());
                            break;
                        }
                        // Tag 66: packed field 8, (8 << 3) | 2.
                        case 66: {
                            // packed encoding
                            int length = input.pushLimit(input.readRawVarint32());
                            // A list is allocated only when input.getBytesUntilLimit() is positive.
                            if (!((mutable_bitField0_ & 0x00000080) == 0x00000080) && input.getBytesUntilLimit() > 0) {
                                flags_ = new ArrayList();
                                mutable_bitField0_ |= 0x00000080;
                            }
                            // Example: length 2 followed by the bytes 07 08 appends 7 and 8.
                            while (input.getBytesUntilLimit() > 0) {
                                flags_.add(input.readUInt32());
                            }
                            // Restores the enclosing limit.
                            input.popLimit(length);
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Wraps only a list created during this parse.
                if (((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                    flags_ = Collections.unmodifiableList(flags_);
                }
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // a failed flush is ignored
                } finally {
                    // Set in finally so it exists even after a failure.
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Stateless; one new message per parse.
         */
        public static Parser<IMGroupBaseInfoAlterNotify> PARSER =
                new AbstractParser<IMGroupBaseInfoAlterNotify>() {
                    public IMGroupBaseInfoAlterNotify parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new IMGroupBaseInfoAlterNotify(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<IMGroupBaseInfoAlterNotify> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits 0x01 groupId through 0x40 maxMembers, one per scalar or text field; flags_
         * has no bit.
         */
        private int bitField0_;
        private int groupId_;

        public boolean hasGroupId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getGroupId() {
            return groupId_;
        }

        private int groupType_;

        public boolean hasGroupType() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getGroupType() {
            // uint32 kept in an int; values of 2^31 and above read negative.
            return groupType_;
        }

        private Object name_;

        public boolean hasName() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * The decoded String is stored back only when bs.isValidUtf8() is true; the same rule applies to
         * notice and description below.
         */
        public String getName() {
            Object ref = name_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    // Otherwise the bytes stay in name_, so getNameBytes() and writeTo() still see
                    // the original input.
                    name_ = s;
                }
                return s;
            }
        }

        public ByteString getNameBytes() {
            Object ref = name_;
            // Encodes a cached String to bytes and stores them; alternating getName() and
            // getNameBytes() can flip the stored form back and forth.
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                name_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private Object notice_;

        public boolean hasNotice() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public String getNotice() {
            Object ref = notice_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // Invalid UTF-8 leaves notice_ holding the original bytes.
                if (bs.isValidUtf8()) {
                    notice_ = s;
                }
                return s;
            }
        }

        public ByteString getNoticeBytes() {
            Object ref = notice_;
            // Converts a String notice to bytes and caches them.
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                notice_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private Object description_;

        public boolean hasDescription() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public String getDescription() {
            Object ref = description_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // Same caching rule for description.
                if (bs.isValidUtf8()) {
                    description_ = s;
                }
                return s;
            }
        }

        public ByteString getDescriptionBytes() {
            Object ref = description_;
            // Encodes and caches the description bytes.
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                description_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private int memberLimit_;

        public boolean hasMemberLimit() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public int getMemberLimit() {
            return memberLimit_;
        }

        private int maxMembers_;

        public boolean hasMaxMembers() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        public int getMaxMembers() {
            return maxMembers_;
        }

        /**
         * Unmodifiable after construction; field 8 has no presence bit, so an empty list means
         * absent.
         */
        private List<Integer> flags_;

        public List<Integer> getFlagsList() {
            return flags_;
        }

        private void initFields() {
            groupId_ = 0;
            groupType_ = 0;
            name_ = "";
            notice_ = "";
            description_ = "";
            memberLimit_ = 0;
            maxMembers_ = 0;
            // Immutable shared empty list until the parser or a builder supplies one.
            flags_ = Collections.emptyList();
        }

        /**
         * -1 unchecked, 0 incomplete, 1 complete.
         */
        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // Seven required fields: groupId, groupType, name, notice, description, memberLimit
            // and maxMembers.
            if (!hasGroupId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasGroupType()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasName()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasNotice()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasDescription()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMemberLimit()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMaxMembers()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fills the size cache and encodes any String text fields once.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, groupId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, groupType_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getNameBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(4, getNoticeBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getDescriptionBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeUInt32(6, memberLimit_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeUInt32(7, maxMembers_);
            }
            // Unpacked: one tag 64 per element.
            for (int i = 0; i < flags_.size(); i++) {
                output.writeUInt32(8, (int) flags_.get(i));
            }
            // Unknown bytes come last.
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            // Worked example: groupId 1, groupType 2, name "g", notice "", description "",
            // memberLimit 100, maxMembers 500 and no flags give 2 + 2 + 3 + 2 + 2 + 2 + 3 = 16
            // bytes.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, groupId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, groupType_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getNameBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(4, getNoticeBytes());
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(5, getDescriptionBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeUInt32Size(6, memberLimit_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeUInt32Size(7, maxMembers_);
            }
            {
                // Per-element varint sizes, tags excluded.
                int dataSize = 0;
                for (int i = 0; i < flags_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeUInt32SizeNoTag((int) flags_.get(i));
                }
                size += dataSize;
                // Field 8 with wire type 0 is tag 64, a single byte per element.
                size += 1 * getFlagsList().size();
            }
            size += unknownFields.size();
            // Cached for reuse.
            memoizedSerializedSize = size;
            return size;
        }

        public static IMGroupBaseInfoAlterNotify parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            // Enforces the seven required fields after parsing.
            return PARSER.parseFrom(input);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(IMGroupBaseInfoAlterNotify prototype) {
            // The builder is seeded by merging prototype's set fields and flags.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder bits 0x01 to 0x40 match the message; 0x80 is the ownership flag for flags_.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        IMGroupBaseInfoAlterNotify, Builder>
                implements IMGroupBaseInfoAlterNotifyOrBuilder {
            // Construct using IMGroupBaseInfoAlterNotify.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clone() {
                // buildPartial() may freeze the flags list; both builders then copy it before
                // their next append.
                return create().mergeFrom(buildPartial());
            }

            public IMGroupBaseInfoAlterNotify build() {
                IMGroupBaseInfoAlterNotify result = buildPartial();
                if (!result.isInitialized()) {
                    // Unchecked exception if any of the seven required fields is unset.
                    throw newUninitializedMessageException((MessageLite) result);
                }
                return result;
            }

            public IMGroupBaseInfoAlterNotify buildPartial() {
                IMGroupBaseInfoAlterNotify result =
                        new IMGroupBaseInfoAlterNotify(this);
                // Bits 0x01 to 0x40 copy straight across.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.groupId_ = groupId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.groupType_ = groupType_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.name_ = name_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.notice_ = notice_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.description_ = description_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.memberLimit_ = memberLimit_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.maxMembers_ = maxMembers_;
                // Freezes an owned list and drops ownership, so the built message's list cannot
                // change through the builder.
                if (((bitField0_ & 0x00000080) == 0x00000080)) {
                    flags_ = Collections.unmodifiableList(flags_);
                    bitField0_ = (bitField0_ & ~0x00000080);
                }
                // Shared by reference with the message.
                result.flags_ = flags_;
                // No list bit reaches the message; 0x80 stays in the builder only.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMGroupBaseInfoAlterNotify other) {
                if (other
                        == IMGroupBaseInfoAlterNotify.getDefaultInstance()) {
                    return this;
                }
                if (other.hasGroupId()) {
                    setGroupId(other.getGroupId());
                }
                if (other.hasGroupType()) {
                    setGroupType(other.getGroupType());
                }
                if (other.hasName()) {
                    // Text fields are copied raw with their bits set directly.
                    bitField0_ |= 0x00000004;
                    name_ = other.name_;
                }
                if (other.hasNotice()) {
                    bitField0_ |= 0x00000008;
                    notice_ = other.notice_;
                }
                if (other.hasDescription()) {
                    bitField0_ |= 0x00000010;
                    description_ = other.description_;
                }
                if (other.hasMemberLimit()) {
                    setMemberLimit(other.getMemberLimit());
                }
                if (other.hasMaxMembers()) {
                    setMaxMembers(other.getMaxMembers());
                }
                // Concatenation: [1] merged with [2] gives [1, 2]; an empty builder list adopts
                // other's by reference.
                if (!other.flags_.isEmpty()) {
                    if (flags_.isEmpty()) {
                        flags_ = other.flags_;
                        // The adopted list is shared, so ownership is cleared.
                        bitField0_ = (bitField0_ & ~0x00000080);
                    } else {
                        // Private copy first, then the append.
                        ensureFlagsIsMutable();
                        flags_.addAll(other.flags_);
                    }

                }
                // other's unknown bytes are appended.
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                // All seven required fields are checked against live builder state.
                if (!hasGroupId()) {
                    return false;
                }
                if (!hasGroupType()) {
                    return false;
                }
                if (!hasName()) {
                    return false;
                }
                if (!hasNotice()) {
                    return false;
                }
                if (!hasDescription()) {
                    return false;
                }
                if (!hasMemberLimit()) {
                    return false;
                }
                if (!hasMaxMembers()) {
                    return false;
                }
                return true;
            }

            /**
             * If the exception carries a non-null getUnfinishedMessage() value, it is merged in finally, then the
             * exception is rethrown.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                IMGroupBaseInfoAlterNotify parsedNotify = null;
                try {
                    // Partial parse; required fields are not enforced here.
                    parsedNotify = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedNotify = (IMGroupBaseInfoAlterNotify) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedNotify != null) {
                        // The partial or full result is merged before leaving.
                        mergeFrom(parsedNotify);
                    }
                }
                return this;
            }

            private int bitField0_;

            private int groupId_;

            public boolean hasGroupId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Any int is stored as given.
             */
            public Builder setGroupId(int value) {
                bitField0_ |= 0x00000001;
                groupId_ = value;

                return this;
            }

            private int groupType_;

            public boolean hasGroupType() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public Builder setGroupType(int value) {
                bitField0_ |= 0x00000002;
                groupType_ = value;

                return this;
            }

            /**
             * Text fields default to "" and are filled by mergeFrom(), in whatever form the source
             * message holds them.
             */
            private Object name_ = "";

            public boolean hasName() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            private Object notice_ = "";

            public boolean hasNotice() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            private Object description_ = "";

            public boolean hasDescription() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            private int memberLimit_;

            public boolean hasMemberLimit() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            /**
             * Bit 0x20, the same position as in the message.
             */
            public Builder setMemberLimit(int value) {
                bitField0_ |= 0x00000020;
                memberLimit_ = value;

                return this;
            }

            private int maxMembers_;

            public boolean hasMaxMembers() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            public Builder setMaxMembers(int value) {
                bitField0_ |= 0x00000040;
                maxMembers_ = value;

                return this;
            }

            /**
             * Starts as the shared immutable emptyList, not owned.
             */
            private List<Integer> flags_ = Collections.emptyList();

            private void ensureFlagsIsMutable() {
                // Copy-on-write: a shared or immutable list is copied into a new ArrayList before
                // mutation.
                if (!((bitField0_ & 0x00000080) == 0x00000080)) {
                    flags_ = new ArrayList(flags_);
                    bitField0_ |= 0x00000080;
                }
            }

            @Override
            public IMGroupBaseInfoAlterNotify getDefaultInstanceForType() {
                return IMGroupBaseInfoAlterNotify.getDefaultInstance();
            }
        }

        static {
            // Default instance with bits clear and flags empty.
            defaultInstance = new IMGroupBaseInfoAlterNotify(true);
            defaultInstance.initFields();
        }
    }

    public interface IMGroupMemberListAlterNotifyOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Immutable message with uint32 field 1, repeated uint32 fields 2 and 4, repeated text field
     * 3, uint32 fields 5 and 6 and text field 7. Only groupId is required.
     */
    public static final class IMGroupMemberListAlterNotify extends
            GeneratedMessageLite implements
            IMGroupMemberListAlterNotifyOrBuilder {
        // Use IMGroupMemberListAlterNotify.newBuilder() to construct.
        private IMGroupMemberListAlterNotify(Builder builder) {
            super(builder);
            // The builder's unknown bytes are kept.
            this.unknownFields = builder.getUnknownFields();
        }

        private IMGroupMemberListAlterNotify(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        private static final IMGroupMemberListAlterNotify defaultInstance;

        public static IMGroupMemberListAlterNotify getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMGroupMemberListAlterNotify getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        private final ByteString unknownFields;

        private IMGroupMemberListAlterNotify(CodedInputStream input,
                                             ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            // Three ownership bits: 0x02 memberIds_, 0x04 names_, 0x08 roles_, each set when this
            // parse allocates that list.
            int mutable_bitField0_ = 0;
            ByteString.Output unknownFieldsOutput =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unknown tags are preserved.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            groupId_ = input.readUInt32();
                            break;
                        }
                        // Tag 16: unpacked element of field 2.
                        case 16: {
                            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                                memberIds_ = new ArrayList();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            memberIds_.add(input.readUInt32());
                            break;
                        }
                        // Tag 18: packed field 2.
                        case 18: {
                            // packed encoding
                            int length = input.pushLimit(input.readRawVarint32());
                            // A list is allocated only when input.getBytesUntilLimit() is positive.
                            if (!((mutable_bitField0_ & 0x00000002) == 0x00000002) && input.getBytesUntilLimit() > 0) {
                                memberIds_ = new ArrayList();
                                mutable_bitField0_ |= 0x00000002;
                            }
                            // Appends tagless varints until the length runs out.
                            while (input.getBytesUntilLimit() > 0) {
                                memberIds_.add(input.readUInt32());
                            }
                            input.popLimit(length);
                            break;
                        }
                        // Tag 26: one element of repeated text field 3; strings have no packed
                        // form, so each name arrives with its own tag.
                        case 26: {
                            ByteString bs = input.readBytes();
                            if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                                // The list stores each name as the ByteString read, so no decoding
                                // happens during the parse.
                                names_ = new LazyStringArrayList();
                                mutable_bitField0_ |= 0x00000004;
                            }
                            names_.add(bs);
                            break;
                        }
                        // Tag 32: unpacked element of field 4.
                        case 32: {
                            if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                                roles_ = new ArrayList();
                                mutable_bitField0_ |= 0x00000008;
                            }
                            roles_.add(input.readUInt32());
                            break;
                        }
                        // Tag 34: packed field 4.
                        case 34: {
                            // packed encoding
                            int length = input.pushLimit(input.readRawVarint32());
                            if (!((mutable_bitField0_ & 0x00000008) == 0x00000008) && input.getBytesUntilLimit() > 0) {
                                roles_ = new ArrayList();
                                mutable_bitField0_ |= 0x00000008;
                            }
                            // Reads every value inside the pushed limit.
                            while (input.getBytesUntilLimit() > 0) {
                                roles_.add(input.readUInt32());
                            }
                            input.popLimit(length);
                            break;
                        }
                        // Tag 40: field 5 as a varint; it takes message bit 0x02 because the lists
                        // before it have no bits.
                        case 40: {
                            bitField0_ |= 0x00000002;
                            version_ = input.readUInt32();
                            break;
                        }
                        // Tag 48: field 6 as a varint, bit 0x04.
                        case 48: {
                            bitField0_ |= 0x00000004;
                            opType_ = input.readUInt32();
                            break;
                        }
                        // Tag 58: field 7 bytes, bit 0x08.
                        case 58: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000008;
                            remark_ = bs;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Each list is wrapped only if this parse allocated it.
                if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                    memberIds_ = Collections.unmodifiableList(memberIds_);
                }
                if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                    // names_ gets a read-only view of the LazyStringArrayList.
                    names_ = names_.getUnmodifiableView();
                }
                if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                    roles_ = Collections.unmodifiableList(roles_);
                }
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // a failed flush is ignored
                } finally {
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                // Final step of the parse.
                makeExtensionsImmutable();
            }
        }

        /**
         * Stateless parser.
         */
        public static Parser<IMGroupMemberListAlterNotify> PARSER =
                new AbstractParser<IMGroupMemberListAlterNotify>() {
                    public IMGroupMemberListAlterNotify parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new IMGroupMemberListAlterNotify(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<IMGroupMemberListAlterNotify> getParserForType() {
            return PARSER;
        }

        /**
         * Presence bits: 0x01 groupId, 0x02 version, 0x04 opType, 0x08 remark. The three lists
         * carry no bits.
         */
        private int bitField0_;
        private int groupId_;

        public boolean hasGroupId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getGroupId() {
            return groupId_;
        }

        private List<Integer> memberIds_;

        public List<Integer> getMemberIdsList() {
            // Returns the unmodifiable list itself.
            return memberIds_;
        }

        private LazyStringList names_;

        public ProtocolStringList getNamesList() {
            // Read-only list of names, backed by the lazy list from parsing or building.
            return names_;
        }

        private List<Integer> roles_;

        public List<Integer> getRolesList() {
            return roles_;
        }

        /**
         * Unsigned field 5.
         */
        private int version_;

        public boolean hasVersion() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getVersion() {
            return version_;
        }

        private int opType_;

        public boolean hasOpType() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public int getOpType() {
            return opType_;
        }

        /**
         * A String or ByteString; getRemarkBytes() caches the encoded form.
         */
        private Object remark_;

        public boolean hasRemark() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public ByteString getRemarkBytes() {
            Object ref = remark_;
            // Encodes once, then the else branch serves later calls.
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                remark_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private void initFields() {
            groupId_ = 0;
            memberIds_ = Collections.emptyList();
            // LazyStringArrayList.EMPTY is a shared empty instance; the parser and builder replace
            // it rather than adding to it.
            names_ = LazyStringArrayList.EMPTY;
            roles_ = Collections.emptyList();
            version_ = 0;
            opType_ = 0;
            remark_ = "";
        }

        /**
         * Tri-state cache.
         */
        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // groupId is the only required field; a message carrying just field 1 is complete.
            if (!hasGroupId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fills the caches, including the byte form of remark.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, groupId_);
            }
            for (int i = 0; i < memberIds_.size(); i++) {
                output.writeUInt32(2, (int) memberIds_.get(i));
            }
            // Each name is written with its own tag 26 from its byte form.
            for (int i = 0; i < names_.size(); i++) {
                output.writeBytes(3, names_.getByteString(i));
            }
            // Roles are written unpacked, one tag 32 per element.
            for (int i = 0; i < roles_.size(); i++) {
                output.writeUInt32(4, (int) roles_.get(i));
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(5, version_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt32(6, opType_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeBytes(7, getRemarkBytes());
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            // Worked example: groupId 9, memberIds [1, 2], names ["ab"] and no roles give 2 + (2 +
            // 2) + (3 + 1) = 10 bytes.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, groupId_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < memberIds_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeUInt32SizeNoTag((int) memberIds_.get(i));
                }
                size += dataSize;
                // One byte per tag for field 2 (tag 16).
                size += 1 * getMemberIdsList().size();
            }
            {
                // Only the tag is counted per name here; the per-element bytes come from computeBytesSizeNoTag(...).
                int dataSize = 0;
                for (int i = 0; i < names_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeBytesSizeNoTag(names_.getByteString(i));
                }
                size += dataSize;
                size += 1 * getNamesList().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < roles_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeUInt32SizeNoTag((int) roles_.get(i));
                }
                size += dataSize;
                // Tag 32 for field 4 is one byte per element.
                size += 1 * getRolesList().size();
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(5, version_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt32Size(6, opType_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeBytesSize(7, getRemarkBytes());
            }
            size += unknownFields.size();
            // Cache for later calls.
            memoizedSerializedSize = size;
            return size;
        }

        public static IMGroupMemberListAlterNotify parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            // Rejects input that lacks groupId.
            return PARSER.parseFrom(input);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(IMGroupMemberListAlterNotify prototype) {
            // Builder filled from prototype.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder bits: 0x01 groupId, 0x02, 0x04 and 0x08 ownership of the three lists, 0x10
         * version, 0x20 opType, 0x40 remark.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        IMGroupMemberListAlterNotify, Builder>
                implements IMGroupMemberListAlterNotifyOrBuilder {
            // Construct using IMGroupMemberListAlterNotify.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clone() {
                // buildPartial() freezes any owned lists, so both builders copy before later
                // appends.
                return create().mergeFrom(buildPartial());
            }

            public IMGroupMemberListAlterNotify build() {
                IMGroupMemberListAlterNotify result = buildPartial();
                if (!result.isInitialized()) {
                    // Unchecked exception only when groupId is unset.
                    throw newUninitializedMessageException((MessageLite) result);
                }
                return result;
            }

            public IMGroupMemberListAlterNotify buildPartial() {
                IMGroupMemberListAlterNotify result =
                        new IMGroupMemberListAlterNotify(this);
                // Snapshot for the mapping; the live word loses its ownership bits below.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.groupId_ = groupId_;
                // Freezes and shares memberIds_, dropping ownership.
                if (((bitField0_ & 0x00000002) == 0x00000002)) {
                    memberIds_ = Collections.unmodifiableList(memberIds_);
                    bitField0_ = (bitField0_ & ~0x00000002);
                }
                result.memberIds_ = memberIds_;
                // names_ is frozen through getUnmodifiableView() and shared.
                if (((bitField0_ & 0x00000004) == 0x00000004)) {
                    names_ = names_.getUnmodifiableView();
                    bitField0_ = (bitField0_ & ~0x00000004);
                }
                result.names_ = names_;
                // The same for roles_.
                if (((bitField0_ & 0x00000008) == 0x00000008)) {
                    roles_ = Collections.unmodifiableList(roles_);
                    bitField0_ = (bitField0_ & ~0x00000008);
                }
                result.roles_ = roles_;
                // Builder 0x10 (version) becomes message 0x02.
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.version_ = version_;
                // Builder 0x20 (opType) becomes message 0x04.
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.opType_ = opType_;
                // Builder 0x40 (remark) becomes message 0x08. Example: builder bits 0x71 give
                // message bits 0x0F.
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.remark_ = remark_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMGroupMemberListAlterNotify other) {
                if (other
                        == IMGroupMemberListAlterNotify.getDefaultInstance()) {
                    return this;
                }
                if (other.hasGroupId()) {
                    setGroupId(other.getGroupId());
                }
                // Each list is concatenated; an empty builder list adopts other's by reference.
                if (!other.memberIds_.isEmpty()) {
                    if (memberIds_.isEmpty()) {
                        memberIds_ = other.memberIds_;
                        // Ownership is cleared for the adopted list.
                        bitField0_ = (bitField0_ & ~0x00000002);
                    } else {
                        ensureMemberIdsIsMutable();
                        memberIds_.addAll(other.memberIds_);
                    }

                }
                // Names merge the same way.
                if (!other.names_.isEmpty()) {
                    if (names_.isEmpty()) {
                        names_ = other.names_;
                        bitField0_ = (bitField0_ & ~0x00000004);
                    } else {
                        // Makes names_ a new LazyStringArrayList copy before appending.
                        ensureNamesIsMutable();
                        names_.addAll(other.names_);
                    }

                }
                if (!other.roles_.isEmpty()) {
                    if (roles_.isEmpty()) {
                        roles_ = other.roles_;
                        bitField0_ = (bitField0_ & ~0x00000008);
                    } else {
                        ensureRolesIsMutable();
                        roles_.addAll(other.roles_);
                    }

                }
                if (other.hasVersion()) {
                    setVersion(other.getVersion());
                }
                if (other.hasOpType()) {
                    setOpType(other.getOpType());
                }
                if (other.hasRemark()) {
                    // Builder bit 0x40 for remark; the value is copied raw.
                    bitField0_ |= 0x00000040;
                    remark_ = other.remark_;
                }
                // Unknown bytes appended.
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                // The builder needs only groupId.
                if (!hasGroupId()) {
                    return false;
                }
                return true;
            }

            /**
             * A non-null getUnfinishedMessage() value from the exception is merged before the exception is rethrown.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                IMGroupMemberListAlterNotify parsedNotify = null;
                try {
                    // Partial parse; only build() enforces groupId.
                    parsedNotify = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedNotify = (IMGroupMemberListAlterNotify) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedNotify != null) {
                        // Merged even on failure.
                        mergeFrom(parsedNotify);
                    }
                }
                return this;
            }

            private int bitField0_;

            private int groupId_;

            public boolean hasGroupId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Any int is accepted as a uint32.
             */
            public Builder setGroupId(int value) {
                bitField0_ |= 0x00000001;
                groupId_ = value;

                return this;
            }

            /**
             * Shared immutable empty list until owned.
             */
            private List<Integer> memberIds_ = Collections.emptyList();

            private void ensureMemberIdsIsMutable() {
                // Copies into an owned ArrayList once per ownership period.
                if (!((bitField0_ & 0x00000002) == 0x00000002)) {
                    memberIds_ = new ArrayList(memberIds_);
                    bitField0_ |= 0x00000002;
                }
            }

            private LazyStringList names_ = LazyStringArrayList.EMPTY;

            private void ensureNamesIsMutable() {
                // A new LazyStringArrayList copy of the current names, owned by the builder.
                if (!((bitField0_ & 0x00000004) == 0x00000004)) {
                    names_ = new LazyStringArrayList(names_);
                    bitField0_ |= 0x00000004;
                }
            }

            private List<Integer> roles_ = Collections.emptyList();

            private void ensureRolesIsMutable() {
                // Copy-on-write for roles.
                if (!((bitField0_ & 0x00000008) == 0x00000008)) {
                    roles_ = new ArrayList(roles_);
                    bitField0_ |= 0x00000008;
                }
            }

            private int version_;

            public Builder setVersion(int value) {
                // Bit 0x10 in the builder, 0x02 in the message.
                bitField0_ |= 0x00000010;
                version_ = value;

                return this;
            }

            private int opType_;

            public Builder setOpType(int value) {
                // Bit 0x20 in the builder, 0x04 in the message.
                bitField0_ |= 0x00000020;
                opType_ = value;

                return this;
            }

            /**
             * Remark defaults to ""; mergeFrom() fills it.
             */
            private Object remark_ = "";

            @Override
            public IMGroupMemberListAlterNotify getDefaultInstanceForType() {
                return IMGroupMemberListAlterNotify.getDefaultInstance();
            }
        }

        static {
            // Default instance with three empty lists and bits clear.
            defaultInstance = new IMGroupMemberListAlterNotify(true);
            defaultInstance.initFields();
        }
    }

    public interface IMMemberBaseInfoAlterNotifyOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Immutable message with uint32 fields 1 to 4, 6 and 7, text field 5 and repeated uint32 field
     * 8. Fields 1 to 7 are required.
     */
    public static final class IMMemberBaseInfoAlterNotify extends
            GeneratedMessageLite implements
            IMMemberBaseInfoAlterNotifyOrBuilder {
        // Use IMMemberBaseInfoAlterNotify.newBuilder() to construct.
        private IMMemberBaseInfoAlterNotify(Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private IMMemberBaseInfoAlterNotify(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        private static final IMMemberBaseInfoAlterNotify defaultInstance;

        public static IMMemberBaseInfoAlterNotify getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMMemberBaseInfoAlterNotify getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        private final ByteString unknownFields;

        private IMMemberBaseInfoAlterNotify(CodedInputStream input,
                                            ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            // Bit 0x80: tags_ was allocated by this parse.
            int mutable_bitField0_ = 0;
            ByteString.Output unknownFieldsOutput =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unrecognised fields are kept aside.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        // Tag 8: field 1 as a varint, memberId.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            memberId_ = input.readUInt32();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            gender_ = input.readUInt32();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            level_ = input.readUInt32();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            role_ = input.readUInt32();
                            break;
                        }
                        // Tag 42: field 5 bytes, nickname.
                        case 42: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000010;
                            nickname_ = bs;
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000020;
                            avatarType_ = input.readUInt32();
                            break;
                        }
                        case 56: {
                            bitField0_ |= 0x00000040;
                            status_ = input.readUInt32();
                            break;
                        }
                        // Tag 64: unpacked field 8 element.
                        case 64: {
                            if (!((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                                tags_ = new ArrayList();
                                mutable_bitField0_ |= 0x00000080;
                            }
                            tags_.add(input.readUInt32());
                            break;
                        }
                        // Tag 66: packed field 8.
                        case 66: {
                            // packed encoding
                            int length = input.pushLimit(input.readRawVarint32());
                            // A list is allocated only when input.getBytesUntilLimit() is positive.
                            if (!((mutable_bitField0_ & 0x00000080) == 0x00000080) && input.getBytesUntilLimit() > 0) {
                                tags_ = new ArrayList();
                                mutable_bitField0_ |= 0x00000080;
                            }
                            // Example: length 1 followed by the byte 05 appends 5.
                            while (input.getBytesUntilLimit() > 0) {
                                tags_.add(input.readUInt32());
                            }
                            input.popLimit(length);
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Wraps only a list this parse created.
                if (((mutable_bitField0_ & 0x00000080) == 0x00000080)) {
                    tags_ = Collections.unmodifiableList(tags_);
                }
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // a failed flush is ignored
                } finally {
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Stateless parser.
         */
        public static Parser<IMMemberBaseInfoAlterNotify> PARSER =
                new AbstractParser<IMMemberBaseInfoAlterNotify>() {
                    public IMMemberBaseInfoAlterNotify parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new IMMemberBaseInfoAlterNotify(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<IMMemberBaseInfoAlterNotify> getParserForType() {
            return PARSER;
        }

        /**
         * Bits 0x01 memberId through 0x40 status; tags_ has none.
         */
        private int bitField0_;
        private int memberId_;

        public boolean hasMemberId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getMemberId() {
            // uint32 held in an int.
            return memberId_;
        }

        private int gender_;

        public boolean hasGender() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getGender() {
            return gender_;
        }

        private int level_;

        public boolean hasLevel() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public int getLevel() {
            return level_;
        }

        private int role_;

        public boolean hasRole() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public int getRole() {
            return role_;
        }

        private Object nickname_;

        public boolean hasNickname() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * The decoded String is stored back only when bs.isValidUtf8() is true.
         */
        public String getNickname() {
            Object ref = nickname_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // Raw bytes stay in nickname_ when they are not valid UTF-8, so the written output
                // is unchanged.
                if (bs.isValidUtf8()) {
                    nickname_ = s;
                }
                return s;
            }
        }

        public ByteString getNicknameBytes() {
            Object ref = nickname_;
            // Encodes a String nickname and caches the bytes.
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                nickname_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private int avatarType_;

        public boolean hasAvatarType() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public int getAvatarType() {
            return avatarType_;
        }

        private int status_;

        public boolean hasStatus() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        public int getStatus() {
            return status_;
        }

        /**
         * Unmodifiable after construction; an empty list means no tags.
         */
        private List<Integer> tags_;

        public List<Integer> getTagsList() {
            return tags_;
        }

        private void initFields() {
            memberId_ = 0;
            gender_ = 0;
            level_ = 0;
            role_ = 0;
            nickname_ = "";
            avatarType_ = 0;
            status_ = 0;
            // Shared immutable empty list by default.
            tags_ = Collections.emptyList();
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // Seven required fields, memberId through status.
            if (!hasMemberId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasGender()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasLevel()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasRole()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasNickname()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasAvatarType()) {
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

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Size first, for the caches and the byte-form nickname.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, memberId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, gender_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt32(3, level_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt32(4, role_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getNicknameBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeUInt32(6, avatarType_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeUInt32(7, status_);
            }
            // One tag 64 per element.
            for (int i = 0; i < tags_.size(); i++) {
                output.writeUInt32(8, (int) tags_.get(i));
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            // Worked example: fields 1 to 4, 6 and 7 all set to 1, nickname "x" and tags [3] give
            // 6 * 2 + 3 + 2 = 17 bytes.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, memberId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, gender_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt32Size(3, level_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt32Size(4, role_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(5, getNicknameBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeUInt32Size(6, avatarType_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += CodedOutputStream
                        .computeUInt32Size(7, status_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < tags_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeUInt32SizeNoTag((int) tags_.get(i));
                }
                size += dataSize;
                // Tag 64 is one byte.
                size += 1 * getTagsList().size();
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        public static IMMemberBaseInfoAlterNotify parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            // Enforces the required fields after parsing.
            return PARSER.parseFrom(input);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(IMMemberBaseInfoAlterNotify prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder bits 0x01 to 0x40 match the message; 0x80 tracks ownership of tags_.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        IMMemberBaseInfoAlterNotify, Builder>
                implements IMMemberBaseInfoAlterNotifyOrBuilder {
            // Construct using IMMemberBaseInfoAlterNotify.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clone() {
                // The list is frozen and shared after buildPartial(); copies are made on later
                // appends.
                return create().mergeFrom(buildPartial());
            }

            public IMMemberBaseInfoAlterNotify build() {
                IMMemberBaseInfoAlterNotify result = buildPartial();
                if (!result.isInitialized()) {
                    // Unchecked exception if any of the seven required fields is unset.
                    throw newUninitializedMessageException((MessageLite) result);
                }
                return result;
            }

            public IMMemberBaseInfoAlterNotify buildPartial() {
                IMMemberBaseInfoAlterNotify result =
                        new IMMemberBaseInfoAlterNotify(this);
                // Bits are copied one for one for fields 1 to 7.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.memberId_ = memberId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.gender_ = gender_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.level_ = level_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.role_ = role_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.nickname_ = nickname_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.avatarType_ = avatarType_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.status_ = status_;
                // Freezes and shares an owned tags_ list.
                if (((bitField0_ & 0x00000080) == 0x00000080)) {
                    tags_ = Collections.unmodifiableList(tags_);
                    bitField0_ = (bitField0_ & ~0x00000080);
                }
                result.tags_ = tags_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMMemberBaseInfoAlterNotify other) {
                if (other
                        == IMMemberBaseInfoAlterNotify.getDefaultInstance()) {
                    return this;
                }
                if (other.hasMemberId()) {
                    setMemberId(other.getMemberId());
                }
                if (other.hasGender()) {
                    setGender(other.getGender());
                }
                if (other.hasLevel()) {
                    setLevel(other.getLevel());
                }
                if (other.hasRole()) {
                    setRole(other.getRole());
                }
                if (other.hasNickname()) {
                    // Raw copy of nickname with the bit set directly.
                    bitField0_ |= 0x00000010;
                    nickname_ = other.nickname_;
                }
                if (other.hasAvatarType()) {
                    setAvatarType(other.getAvatarType());
                }
                if (other.hasStatus()) {
                    setStatus(other.getStatus());
                }
                // Tags concatenate: [1] merged with [1] gives [1, 1], duplicates kept.
                if (!other.tags_.isEmpty()) {
                    if (tags_.isEmpty()) {
                        tags_ = other.tags_;
                        // The adopted list is not owned.
                        bitField0_ = (bitField0_ & ~0x00000080);
                    } else {
                        // Private copy before appending.
                        ensureTagsIsMutable();
                        tags_.addAll(other.tags_);
                    }

                }
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                // All seven are required, checked against live builder state.
                if (!hasMemberId()) {
                    return false;
                }
                if (!hasGender()) {
                    return false;
                }
                if (!hasLevel()) {
                    return false;
                }
                if (!hasRole()) {
                    return false;
                }
                if (!hasNickname()) {
                    return false;
                }
                if (!hasAvatarType()) {
                    return false;
                }
                if (!hasStatus()) {
                    return false;
                }
                return true;
            }

            /**
             * A non-null getUnfinishedMessage() value from the exception is merged, then the exception is rethrown.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                IMMemberBaseInfoAlterNotify parsedNotify = null;
                try {
                    // Partial parse without the required check.
                    parsedNotify = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedNotify = (IMMemberBaseInfoAlterNotify) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedNotify != null) {
                        // Merged even when the parse threw.
                        mergeFrom(parsedNotify);
                    }
                }
                return this;
            }

            private int bitField0_;

            private int memberId_;

            public boolean hasMemberId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Any int is stored and written as a uint32.
             */
            public Builder setMemberId(int value) {
                bitField0_ |= 0x00000001;
                memberId_ = value;

                return this;
            }

            private int gender_;

            public boolean hasGender() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public Builder setGender(int value) {
                bitField0_ |= 0x00000002;
                gender_ = value;

                return this;
            }

            private int level_;

            public boolean hasLevel() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public Builder setLevel(int value) {
                bitField0_ |= 0x00000004;
                level_ = value;

                return this;
            }

            private int role_;

            public boolean hasRole() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public Builder setRole(int value) {
                bitField0_ |= 0x00000008;
                role_ = value;

                return this;
            }

            /**
             * Defaults to ""; it is set through mergeFrom().
             */
            private Object nickname_ = "";

            public boolean hasNickname() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            private int avatarType_;

            public boolean hasAvatarType() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            public Builder setAvatarType(int value) {
                bitField0_ |= 0x00000020;
                avatarType_ = value;

                return this;
            }

            private int status_;

            public boolean hasStatus() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            public Builder setStatus(int value) {
                bitField0_ |= 0x00000040;
                status_ = value;

                return this;
            }

            private List<Integer> tags_ = Collections.emptyList();

            private void ensureTagsIsMutable() {
                // Copy-on-write for tags_.
                if (!((bitField0_ & 0x00000080) == 0x00000080)) {
                    tags_ = new ArrayList(tags_);
                    bitField0_ |= 0x00000080;
                }
            }

            @Override
            public IMMemberBaseInfoAlterNotify getDefaultInstanceForType() {
                return IMMemberBaseInfoAlterNotify.getDefaultInstance();
            }
        }

        static {
            // Default instance.
            defaultInstance = new IMMemberBaseInfoAlterNotify(true);
            defaultInstance.initFields();
        }
    }

    public interface IMGroupMemberIdentityAlterNotifyOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Immutable message with uint32 fields 1 to 4 and 6, text field 5 and repeated uint32 field 7.
     * Fields 1 to 6 are required.
     */
    public static final class IMGroupMemberIdentityAlterNotify extends
            GeneratedMessageLite implements
            IMGroupMemberIdentityAlterNotifyOrBuilder {
        // Use IMGroupMemberIdentityAlterNotify.newBuilder() to construct.
        private IMGroupMemberIdentityAlterNotify(Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private IMGroupMemberIdentityAlterNotify(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        private static final IMGroupMemberIdentityAlterNotify defaultInstance;

        public static IMGroupMemberIdentityAlterNotify getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMGroupMemberIdentityAlterNotify getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        private final ByteString unknownFields;

        private IMGroupMemberIdentityAlterNotify(CodedInputStream input,
                                                 ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            // Bit 0x40: extraIds_ was allocated during this parse.
            int mutable_bitField0_ = 0;
            ByteString.Output unknownFieldsOutput =
                    ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(
                            unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        default: {
                            // Unrecognised fields are kept.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 8: {
                            bitField0_ |= 0x00000001;
                            groupId_ = input.readUInt32();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            memberId_ = input.readUInt32();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            identityType_ = input.readUInt32();
                            break;
                        }
                        // Tag 32: field 4 as a varint, operatorId.
                        case 32: {
                            bitField0_ |= 0x00000008;
                            operatorId_ = input.readUInt32();
                            break;
                        }
                        // Tag 42: field 5 bytes, reason.
                        case 42: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000010;
                            reason_ = bs;
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000020;
                            identity_ = input.readUInt32();
                            break;
                        }
                        // Tag 56: unpacked field 7 element.
                        case 56: {
                            if (!((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                                extraIds_ = new ArrayList();
                                mutable_bitField0_ |= 0x00000040;
                            }
                            extraIds_.add(input.readUInt32());
                            break;
                        }
                        // Tag 58: packed field 7.
                        case 58: {
                            // packed encoding
                            int length = input.pushLimit(input.readRawVarint32());
                            // A list is allocated only when input.getBytesUntilLimit() is positive.
                            if (!((mutable_bitField0_ & 0x00000040) == 0x00000040) && input.getBytesUntilLimit() > 0) {
                                extraIds_ = new ArrayList();
                                mutable_bitField0_ |= 0x00000040;
                            }
                            // Reads tagless varints up to the limit.
                            while (input.getBytesUntilLimit() > 0) {
                                extraIds_.add(input.readUInt32());
                            }
                            input.popLimit(length);
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Wraps only a list created by this parse.
                if (((mutable_bitField0_ & 0x00000040) == 0x00000040)) {
                    extraIds_ = Collections.unmodifiableList(extraIds_);
                }
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // a failed flush is ignored
                } finally {
                    unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        /**
         * Stateless parser.
         */
        public static Parser<IMGroupMemberIdentityAlterNotify> PARSER =
                new AbstractParser<IMGroupMemberIdentityAlterNotify>() {
                    public IMGroupMemberIdentityAlterNotify parsePartialFrom(
                            CodedInputStream input,
                            ExtensionRegistryLite extensionRegistry)
                            throws InvalidProtocolBufferException {
                        return new IMGroupMemberIdentityAlterNotify(input, extensionRegistry);
                    }
                };

        @Override
        public Parser<IMGroupMemberIdentityAlterNotify> getParserForType() {
            return PARSER;
        }

        /**
         * Bits 0x01 groupId through 0x20 identity; extraIds_ has no bit.
         */
        private int bitField0_;
        private int groupId_;

        public boolean hasGroupId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getGroupId() {
            return groupId_;
        }

        private int memberId_;

        public boolean hasMemberId() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getMemberId() {
            return memberId_;
        }

        private int identityType_;

        public boolean hasIdentityType() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public int getIdentityType() {
            return identityType_;
        }

        private int operatorId_;

        public boolean hasOperatorId() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public int getOperatorId() {
            return operatorId_;
        }

        private Object reason_;

        public boolean hasReason() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * The decoded String is stored back only when bs.isValidUtf8() is true; otherwise the bytes are
         * decoded on each call.
         */
        public String getReason() {
            Object ref = reason_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                // Invalid bytes stay in reason_ unchanged, keeping the writeTo output identical to
                // the input.
                if (bs.isValidUtf8()) {
                    reason_ = s;
                }
                return s;
            }
        }

        public ByteString getReasonBytes() {
            Object ref = reason_;
            // The String is encoded and cached.
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                reason_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        private int identity_;

        public boolean hasIdentity() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public int getIdentity() {
            return identity_;
        }

        /**
         * Unmodifiable list; empty when absent.
         */
        private List<Integer> extraIds_;

        public List<Integer> getExtraIdsList() {
            return extraIds_;
        }

        private void initFields() {
            groupId_ = 0;
            memberId_ = 0;
            identityType_ = 0;
            operatorId_ = 0;
            reason_ = "";
            identity_ = 0;
            // Shared immutable empty list.
            extraIds_ = Collections.emptyList();
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // Six required fields: groupId, memberId, identityType, operatorId, reason and
            // identity.
            if (!hasGroupId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMemberId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasIdentityType()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasOperatorId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasReason()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasIdentity()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Size first, for the caches and the byte-form reason.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, groupId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, memberId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeUInt32(3, identityType_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt32(4, operatorId_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getReasonBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeUInt32(6, identity_);
            }
            // One tag 56 per element.
            for (int i = 0; i < extraIds_.size(); i++) {
                output.writeUInt32(7, (int) extraIds_.get(i));
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            // Worked example: five varint fields of value 1, reason "r" and extraIds [128] give 5
            // * 2 + 3 + (2 + 1) = 16 bytes, since 128 needs two varint bytes.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, groupId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, memberId_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt32Size(3, identityType_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt32Size(4, operatorId_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(5, getReasonBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeUInt32Size(6, identity_);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < extraIds_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeUInt32SizeNoTag((int) extraIds_.get(i));
                }
                size += dataSize;
                // Tag 56 is one byte.
                size += 1 * getExtraIdsList().size();
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        public static IMGroupMemberIdentityAlterNotify parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            // Enforces the six required fields.
            return PARSER.parseFrom(input);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder(IMGroupMemberIdentityAlterNotify prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Builder bits 0x01 to 0x20 match the message; 0x40 tracks ownership of extraIds_.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                        IMGroupMemberIdentityAlterNotify, Builder>
                implements IMGroupMemberIdentityAlterNotifyOrBuilder {
            // Construct using IMGroupMemberIdentityAlterNotify.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clone() {
                // The clone shares the frozen list, and appends copy it first.
                return create().mergeFrom(buildPartial());
            }

            public IMGroupMemberIdentityAlterNotify build() {
                IMGroupMemberIdentityAlterNotify result = buildPartial();
                if (!result.isInitialized()) {
                    // Unchecked exception when a required field is missing.
                    throw newUninitializedMessageException((MessageLite) result);
                }
                return result;
            }

            public IMGroupMemberIdentityAlterNotify buildPartial() {
                IMGroupMemberIdentityAlterNotify result =
                        new IMGroupMemberIdentityAlterNotify(this);
                // Bits 0x01 to 0x20 are copied straight across.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.groupId_ = groupId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.memberId_ = memberId_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.identityType_ = identityType_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.operatorId_ = operatorId_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.reason_ = reason_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.identity_ = identity_;
                // Freezes and shares an owned list.
                if (((bitField0_ & 0x00000040) == 0x00000040)) {
                    extraIds_ = Collections.unmodifiableList(extraIds_);
                    bitField0_ = (bitField0_ & ~0x00000040);
                }
                result.extraIds_ = extraIds_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMGroupMemberIdentityAlterNotify other) {
                if (other
                        == IMGroupMemberIdentityAlterNotify.getDefaultInstance()) {
                    return this;
                }
                if (other.hasGroupId()) {
                    setGroupId(other.getGroupId());
                }
                if (other.hasMemberId()) {
                    setMemberId(other.getMemberId());
                }
                if (other.hasIdentityType()) {
                    setIdentityType(other.getIdentityType());
                }
                if (other.hasOperatorId()) {
                    setOperatorId(other.getOperatorId());
                }
                if (other.hasReason()) {
                    // Raw copy of reason.
                    bitField0_ |= 0x00000010;
                    reason_ = other.reason_;
                }
                if (other.hasIdentity()) {
                    setIdentity(other.getIdentity());
                }
                // Lists are concatenated; an empty builder list adopts other's by reference.
                if (!other.extraIds_.isEmpty()) {
                    if (extraIds_.isEmpty()) {
                        extraIds_ = other.extraIds_;
                        // The adopted list is not owned.
                        bitField0_ = (bitField0_ & ~0x00000040);
                    } else {
                        // Copy, then append.
                        ensureExtraIdsIsMutable();
                        extraIds_.addAll(other.extraIds_);
                    }

                }
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            public final boolean isInitialized() {
                // All six are required, checked against live builder state.
                if (!hasGroupId()) {
                    return false;
                }
                if (!hasMemberId()) {
                    return false;
                }
                if (!hasIdentityType()) {
                    return false;
                }
                if (!hasOperatorId()) {
                    return false;
                }
                if (!hasReason()) {
                    return false;
                }
                if (!hasIdentity()) {
                    return false;
                }
                return true;
            }

            /**
             * A non-null getUnfinishedMessage() value from the exception is merged before the exception is rethrown.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                IMGroupMemberIdentityAlterNotify parsedNotify = null;
                try {
                    // Partial parse.
                    parsedNotify = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedNotify = (IMGroupMemberIdentityAlterNotify) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedNotify != null) {
                        // Merged even on failure.
                        mergeFrom(parsedNotify);
                    }
                }
                return this;
            }

            private int bitField0_;

            private int groupId_;

            public boolean hasGroupId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Any int is accepted as a uint32.
             */
            public Builder setGroupId(int value) {
                bitField0_ |= 0x00000001;
                groupId_ = value;

                return this;
            }

            private int memberId_;

            public boolean hasMemberId() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public Builder setMemberId(int value) {
                bitField0_ |= 0x00000002;
                memberId_ = value;

                return this;
            }

            private int identityType_;

            public boolean hasIdentityType() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public Builder setIdentityType(int value) {
                bitField0_ |= 0x00000004;
                identityType_ = value;

                return this;
            }

            private int operatorId_;

            public boolean hasOperatorId() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public Builder setOperatorId(int value) {
                bitField0_ |= 0x00000008;
                operatorId_ = value;

                return this;
            }

            /**
             * Defaults to ""; filled by mergeFrom().
             */
            private Object reason_ = "";

            public boolean hasReason() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            private int identity_;

            public boolean hasIdentity() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            public Builder setIdentity(int value) {
                bitField0_ |= 0x00000020;
                identity_ = value;

                return this;
            }

            private List<Integer> extraIds_ = Collections.emptyList();

            private void ensureExtraIdsIsMutable() {
                // Copy-on-write for extraIds_.
                if (!((bitField0_ & 0x00000040) == 0x00000040)) {
                    extraIds_ = new ArrayList(extraIds_);
                    bitField0_ |= 0x00000040;
                }
            }

            @Override
            public IMGroupMemberIdentityAlterNotify getDefaultInstanceForType() {
                return IMGroupMemberIdentityAlterNotify.getDefaultInstance();
            }
        }

        static {
            // Default instance.
            defaultInstance = new IMGroupMemberIdentityAlterNotify(true);
            defaultInstance.initFields();
        }
    }
}
