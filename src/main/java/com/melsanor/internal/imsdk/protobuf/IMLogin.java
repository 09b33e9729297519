/*
 * Seven protobuf-lite message types, each with an immutable message class and a mutable Builder,
 * read and write tagged fields in protobuf wire format. A message is built in one of two ways.
 * Builder setters feed build or buildPartial, or PARSER runs a parsing constructor that reads tags
 * from a CodedInputStream and keeps unrecognised fields as raw bytes. Each message records the
 * fields that were actually set or received in a bitField0_ mask, and that mask, not the field
 * values, decides what isInitialized accepts and what writeTo and getSerializedSize emit. Text
 * fields hold a String or a ByteString and become UTF-8 bytes on first byte access. Sizes and
 * required-field checks are cached per message, and writeTo calls getSerializedSize first.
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

import java.io.IOException;

/**
 * Holder with no state of its own; every message type and OrBuilder interface below is a static
 * nested member, referred to as IMLogin.IMLoginReq and so on.
 */
public final class IMLogin {

    /**
     * Message with five fields: isInitialized requires account (1), password (2), clientType (3)
     * and loginType (4), and deviceId (5) is optional. Instances come only from the parsing
     * constructor, from Builder.buildPartial, or once from the static block as the default
     * instance.
     */
    public static final class IMLoginReq extends GeneratedMessageLite implements IMLoginReqOrBuilder {
        /**
         * Shared parser for this type. parsePartialFrom runs the parsing constructor and does no
         * required-field check, so it can return a message missing account or password; only
         * isInitialized reveals that.
         */
        public static Parser<IMLoginReq> PARSER = new AbstractParser() {
            public IMLoginReq parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // Each call builds a new message straight from the stream, so repeated parses
                // never share state.
                return new IMLoginReq(input, extensionRegistry);
            }
        };

        // Use IMLoginReq.newBuilder() to construct.
        private IMLoginReq(GeneratedMessageLite.Builder builder) {
            super(builder);
            // The unknown-field bytes gathered in the builder are taken over unchanged;
            // buildPartial assigns the declared fields and the mask after this constructor
            // returns.
            this.unknownFields = builder.getUnknownFields();
        }

        private IMLoginReq(boolean noInit) {
            // Used only by the static block to create the default instance: no parsing, no builder
            // and empty unknown fields, with initFields supplying field defaults afterwards.
            this.unknownFields = ByteString.EMPTY;
        }

        /**
         * Assigned once in the static block at the end of the class; Builder.mergeFrom compares
         * against it by identity so it can skip merging an empty message.
         */
        private static final IMLoginReq defaultInstance;

        public static IMLoginReq getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMLoginReq getDefaultInstanceForType() {
            // Returns the one shared default instance, whose mask is zero, so every has-method on
            // it reports false.
            return getDefaultInstance();
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            // Gives a fresh, empty Builder through createBuilder and newBuilder, unrelated to this
            // message's contents.
            return createBuilder();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            // Gives a Builder already holding this message's present fields and unknown bytes,
            // through copyBuilder and the static mergeFrom.
            return copyBuilder();
        }

        /**
         * Raw bytes of every field the parser did not match, kept in the order received so writeTo
         * can emit them again after the known fields.
         */
        private final ByteString unknownFields;

        private IMLoginReq(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults must be in place before the loop because only fields whose tags appear are
            // overwritten. For example, input holding only field 1 leaves password_ as the empty
            // String with bit 0x2 clear.
            initFields();
            // Unknown fields are re-encoded into this in-memory buffer as they are met, then
            // turned into unknownFields in the finally block.
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                // Loops one field at a time until the end of input or a tag that parseUnknownField
                // declines.
                while (!done) {
                    // readTag returns 0 when the input is exhausted, and the case 0 branch turns
                    // that into loop exit.
                    int tag = input.readTag();
                    // A tag is (field number << 3) | wire type. So 10 is field 1 length-delimited
                    // (1<<3 | 2), 18 is field 2, 24 is field 3 as a varint (3<<3 | 0), 32 is field
                    // 4 and 42 is field 5 length-delimited.
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // The default label is written before the field cases, but Java chooses a
                        // case by value, not by position, and every block ends in break, so
                        // nothing falls through. An unlisted tag, even a known field number with
                        // another wire type such as 8 for field 1, is kept as an unknown field.
                        default: {
                            // A false result, which the library gives for an end-group tag, ends
                            // the loop quietly instead of raising an error here.
                            if (!parseUnknownField(input, unknownFieldsCodedOutput,
                                    extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                        case 10: {
                            // The bytes are stored as read, without checking that they are valid
                            // UTF-8; getAccountBytes later returns them unchanged.
                            ByteString bs = input.readBytes();
                            // Setting the bit records presence. If tag 10 occurs twice, account_
                            // is simply overwritten, so the last value in the stream wins.
                            bitField0_ |= 0x00000001;
                            account_ = bs;
                            break;
                        }
                        case 18: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            // Same handling as account: raw bytes stored, bit 0x2 set, and a later
                            // occurrence replaces an earlier one.
                            password_ = bs;
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            // readUInt32 yields the raw 32-bit pattern, so a wire value above
                            // 2147483647 shows up as a negative int; for example 4294967295 reads
                            // as -1.
                            clientType_ = input.readUInt32();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            // Read the same way as clientType, with bit 0x8 marking presence.
                            loginType_ = input.readUInt32();
                            break;
                        }
                        case 42: {
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000010;
                            // deviceId is optional, so its absence never makes the parsed message
                            // uninitialized.
                            deviceId_ = bs;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly filled message, holding the fields read so far, is attached to the
                // exception so Builder.mergeFrom can still merge what was parsed.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Any other I/O failure from the stream is rewrapped as
                // InvalidProtocolBufferException with the same message text and the partial
                // message, so callers only handle that one type.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure, so unknownFields is assigned before the
                // constructor exits, even when it exits by throwing.
                try {
                    // Pushes any bytes still buffered in the CodedOutputStream into
                    // unknownFieldsOutput; without it the last unknown fields could be lost from
                    // toByteString.
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    // Kept in an inner finally so the assignment happens even if flush throws.
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        @Override
        public Parser<IMLoginReq> getParserForType() {
            // Returns the shared PARSER, so generic protobuf code parsing through an instance uses
            // the same partial parse.
            return PARSER;
        }

        /**
         * Presence mask: 0x1 account, 0x2 password, 0x4 clientType, 0x8 loginType, 0x10 deviceId.
         * Only the parsing constructor and buildPartial set it, and it alone decides what is
         * reported present and what is written.
         */
        private int bitField0_;
        /**
         * Holds a String after Builder.setAccount or a ByteString after parsing; getAccountBytes
         * replaces a String with its UTF-8 bytes on first use.
         */
        private Object account_;

        public boolean hasAccount() {
            // Masks out one bit and compares; for mask 0x0B (account, password, loginType) this
            // gives true, while hasClientType gives false.
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public ByteString getAccountBytes() {
            Object ref = account_;
            ByteString bs;
            // A String is encoded once and written back to account_, so later calls from
            // getSerializedSize and writeTo reuse the same ByteString. For example "é" becomes two
            // bytes and "abc" three.
            if (ref instanceof String) {
                bs = ByteString.copyFromUtf8((String) ref);
                account_ = bs;
            } else {
                // Parsed messages take this branch; the cast holds because account_ only ever
                // holds a String or a ByteString.
                bs = (ByteString) ref;
            }
            return bs;
        }

        /**
         * Same String-or-ByteString scheme as account_, under presence bit 0x2.
         */
        private Object password_;

        public boolean hasPassword() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public ByteString getPasswordBytes() {
            Object ref = password_;
            ByteString bs;
            if (ref instanceof String) {
                // Encodes and caches like getAccountBytes, so the String is converted at most once
                // per message.
                bs = ByteString.copyFromUtf8((String) ref);
                password_ = bs;
            } else {
                bs = (ByteString) ref;
            }
            return bs;
        }

        /**
         * Plain int whose default 0 looks the same as an explicit 0, so hasClientType, not the
         * value, tells whether it was set or received.
         */
        private int clientType_;

        public boolean hasClientType() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public int getClientType() {
            return clientType_;
        }

        /**
         * Same scheme as clientType_, under bit 0x8.
         */
        private int loginType_;

        public boolean hasLoginType() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public int getLoginType() {
            return loginType_;
        }

        /**
         * Optional text field with the same String-or-ByteString scheme as account_, under bit
         * 0x10.
         */
        private Object deviceId_;

        public boolean hasDeviceId() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public ByteString getDeviceIdBytes() {
            Object ref = deviceId_;
            ByteString bs;
            if (ref instanceof String) {
                bs = ByteString.copyFromUtf8((String) ref);
                deviceId_ = bs;
            } else {
                bs = (ByteString) ref;
            }
            return bs;
        }

        /**
         * Sets default values but leaves bitField0_ untouched, so nothing is marked present. Text
         * fields start as the empty String, not ByteString.EMPTY; the byte getters turn them into
         * empty ByteStrings when needed.
         */
        private void initFields() {
            account_ = "";
            password_ = "";
            clientType_ = 0;
            loginType_ = 0;
            deviceId_ = "";
        }

        /**
         * Cache for isInitialized: -1 not yet computed, 0 a required field is missing, 1 all
         * required fields present. Presence bits do not change once the message is returned from
         * buildPartial or the parsing constructor, so the cached answer stays valid.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            // A cached 1 or 0 returns at once, so repeated checks cost a single read.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // Required fields are checked by presence bit only, so an account set to the empty
            // String still counts as present.
            if (!hasAccount()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasPassword()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasClientType()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasLoginType()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // deviceId is never checked, so a message without it still passes.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // The returned size is discarded. The call fills memoizedSerializedSize and, through
            // the byte getters, turns any String fields into ByteStrings before writing starts.
            getSerializedSize();
            // Fields are written in field-number order and only when their bit is set, so a field
            // still at its default but never set is left out of the output.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getAccountBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getPasswordBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // writeUInt32 treats the int as unsigned, so a negative clientType such as -1 goes
                // out as a five-byte varint after its one-byte tag.
                output.writeUInt32(3, clientType_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt32(4, loginType_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getDeviceIdBytes());
            }
            // Unrecognised fields are appended after the known ones, byte for byte as received, so
            // a message parsed and written back keeps them.
            output.writeRawBytes(unknownFields);
        }

        /**
         * -1 means not yet computed; a real size is always 0 or more.
         */
        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            // Worked example: account "abc", password "xy", clientType 1, loginType 2 and nothing
            // else. That is 5 bytes (tag, length, 3) + 4 + 2 (tag, varint) + 2 = 13 bytes, cached
            // after the first call.
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            // Sums the same set of fields, under the same bit tests, that writeTo emits, so the
            // result matches the bytes it produces.
            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeBytesSize(1, getAccountBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getPasswordBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt32Size(3, clientType_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt32Size(4, loginType_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(5, getDeviceIdBytes());
            }
            // Unknown fields count at their raw byte length, matching the writeRawBytes call in
            // writeTo.
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            // Starts a Builder with every field at its default and no presence bits set.
            return Builder.create();
        }

        public Builder createBuilder() {
            return newBuilder();
        }

        /**
         * A static helper despite its name: it returns a new Builder preloaded from prototype and
         * changes no existing builder.
         */
        public static Builder mergeFrom(IMLoginReq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder copyBuilder() {
            // Used by toBuilder; the result is independent, so changing it never affects this
            // message.
            return mergeFrom(this);
        }

        /**
         * Mutable counterpart of IMLoginReq. Setters record values and presence bits, and build or
         * buildPartial copy them into a new message; later setter calls do not reach messages
         * already built, since the copied values are immutable.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<IMLoginReq, Builder>
                implements IMLoginReqOrBuilder {
            // Construct using IMLoginReq.newBuilder()
            private Builder() {
                // The call below does nothing, so a new builder's state is exactly its field
                // initializers.
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                // Private factory reached through IMLoginReq.newBuilder; callers cannot
                // instantiate Builder directly.
                return new Builder();
            }

            @Override
            public Builder clone() {
                // Delegates to cloneBuilder, which snapshots the current state with buildPartial
                // and merges it into a new builder, so missing required fields do not make cloning
                // fail.
                return cloneBuilder();
            }

            public Builder cloneBuilder() {
                // Because the snapshot goes through mergeFrom(IMLoginReq), a builder still equal
                // to the default instance would be skipped, but buildPartial always makes a new
                // object, so the identity test never matches here.
                return create().mergeFrom(buildPartial());
            }

            /**
             * Throws when a required field is missing. The value thrown comes from newUninitializedMessageException(result), with
             * the half-built result passed in.
             */
            public IMLoginReq build() {
                // Goes through buildPartial first, so the message exists before the required-field
                // check runs.
                IMLoginReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public IMLoginReq buildPartial() {
                // buildPartial never checks required fields. Every value is copied whether or not
                // its bit is set, and only set bits go into the result's mask.
                IMLoginReq result = new IMLoginReq(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // The String or ByteString reference is shared with the new message; both types
                // are immutable, so the builder and the message cannot affect each other through
                // it.
                result.account_ = account_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.password_ = password_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.clientType_ = clientType_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.loginType_ = loginType_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.deviceId_ = deviceId_;
                // The mask is assigned last. Each builder bit maps to the same message bit, so
                // builder mask 0x0B (account, password, loginType) gives message mask 0x0B.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMLoginReq other) {
                // Identity check against the shared default instance: merging it would change
                // nothing, so the method returns at once and skips even the unknown-field concat.
                if (other == IMLoginReq.getDefaultInstance()) return this;
                // Only fields present in other overwrite this builder. If this holds account "a"
                // and other has only password "p", the result holds both; if both have account,
                // other's wins.
                if (other.hasAccount()) {
                    bitField0_ |= 0x00000001;
                    // Copied from other's internal field, so the value may arrive as a String or a
                    // ByteString and skips setAccount's null check. A message's account_ is set by
                    // initFields, parsing or a builder, and none of them leave it null.
                    account_ = other.account_;
                }
                if (other.hasPassword()) {
                    bitField0_ |= 0x00000002;
                    password_ = other.password_;
                }
                if (other.hasClientType()) {
                    // Int fields go through the public setters, which set the matching presence
                    // bit as well.
                    setClientType(other.getClientType());
                }
                if (other.hasLoginType()) {
                    setLoginType(other.getLoginType());
                }
                if (other.hasDeviceId()) {
                    bitField0_ |= 0x00000010;
                    // deviceId is merged like account, straight from other's field with bit 0x10
                    // set.
                    deviceId_ = other.deviceId_;
                }
                // append the other message's unknown fields to ours
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            /**
             * Same required-field rule as the message's isInitialized but not cached, since the
             * builder's bits can still change.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasAccount()) {
                    return false;
                }
                if (!hasPassword()) {
                    return false;
                }
                if (!hasClientType()) {
                    return false;
                }
                if (!hasLoginType()) {
                    return false;
                }
                return true;
            }

            /**
             * Parses from the stream and merges the result. On an error, the exception's getUnfinishedMessage()
             * result is cast to IMLoginReq and still merged in the finally block before the
             * exception propagates. Fields read before the failure therefore stay in this builder.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Stays null if neither parsing nor the exception supplies a message; the null
                // check in finally then skips the merge.
                IMLoginReq parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (IMLoginReq) e.getUnfinishedMessage();
                    // Rethrown after the cast; the finally block below still runs and merges the
                    // partial message first.
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * The builder's own presence mask, with the same bit assignments as the message's
             * bitField0_.
             */
            private int bitField0_;

            /**
             * Starts as the empty String with its bit clear, so an untouched builder gives a
             * message whose account is empty and reported absent.
             */
            private Object account_ = "";

            public boolean hasAccount() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public Builder setAccount(
                    String value) {
                // Null is rejected before anything changes; an empty String is accepted and counts
                // as present.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000001;
                // Stored as a String; the built message turns it into UTF-8 only when its bytes
                // are first needed.
                account_ = value;
                return this;
            }

            /**
             * Same defaults and rules as account_, under bit 0x2.
             */
            private Object password_ = "";

            public boolean hasPassword() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public Builder setPassword(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                // Like setAccount, the value is kept as a String until the built message first
                // needs its bytes.
                password_ = value;
                return this;
            }

            private int clientType_;

            public boolean hasClientType() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * No range check: any int is accepted, and negatives are serialized as unsigned 32-bit
             * values, so -1 takes a five-byte varint.
             */
            public Builder setClientType(int value) {
                bitField0_ |= 0x00000004;
                clientType_ = value;
                return this;
            }

            private int loginType_;

            public boolean hasLoginType() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * Same behaviour as setClientType, under bit 0x8.
             */
            public Builder setLoginType(int value) {
                bitField0_ |= 0x00000008;
                loginType_ = value;
                return this;
            }

            /**
             * Presence is tracked by bit 0x10, which setDeviceId and mergeFrom(IMLoginReq) set and
             * buildPartial carries into the message.
             */
            private Object deviceId_ = "";

            public Builder setDeviceId(
                    String value) {
                // Same null rejection as setAccount; leaving deviceId unset does not block build
                // because it is optional.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                deviceId_ = value;
                return this;
            }

            @Override
            public IMLoginReq getDefaultInstanceForType() {
                return IMLoginReq.getDefaultInstance();
            }
        }

        static {
            // Runs when the class is initialized. The noInit constructor leaves unknownFields
            // empty and the mask zero, then initFields fills the default values, so the default
            // instance reports every field absent.
            defaultInstance = new IMLoginReq(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Marker interface implemented by IMLoginReq and its Builder; it declares nothing beyond
     * MessageLiteOrBuilder.
     */
    public interface IMLoginReqOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Marker interface for IMLoginRes and its Builder, likewise declaring nothing of its own.
     */
    public interface IMLoginResOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message with required resultCode (1) and serverTime (2), optional resultMessage (3) and
     * onlineStatus (4), and an optional nested IMBaseDefine.UserInfo (5). A present UserInfo must
     * pass its own isInitialized for this message to pass.
     */
    public static final class IMLoginRes extends GeneratedMessageLite implements IMLoginResOrBuilder {
        /**
         * Partial parser like IMLoginReq's; the static parseFrom below adds the required-field
         * check.
         */
        public static Parser<IMLoginRes> PARSER = new AbstractParser() {
            public IMLoginRes parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new IMLoginRes(input, extensionRegistry);
            }
        };

        // Use IMLoginRes.newBuilder() to construct.
        private IMLoginRes(GeneratedMessageLite.Builder builder) {
            super(builder);
            // Unknown bytes come from the builder; buildPartial then fills the five fields,
            // userInfo_ included.
            this.unknownFields = builder.getUnknownFields();
        }

        private IMLoginRes(boolean noInit) {
            // Leaves userInfo_ null until the static block runs initFields on this instance.
            this.unknownFields = ByteString.EMPTY;
        }

        private static final IMLoginRes defaultInstance;

        public static IMLoginRes getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMLoginRes getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return createBuilder();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return copyBuilder();
        }

        private final ByteString unknownFields;

        private IMLoginRes(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // initFields points userInfo_ at UserInfo's default instance, so it is not null while
            // no field 5 has been read.
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    // Expected tags: 8 field 1 varint, 16 field 2 varint, 26 field 3
                    // length-delimited (3<<3 | 2), 32 field 4 varint, 42 field 5 embedded message.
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
                            // As with every uint32 read here, a wire value above 2147483647 comes
                            // out negative in Java.
                            resultCode_ = input.readUInt32();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            // Read like resultCode; serverTime 0 and an absent serverTime differ
                            // only in bit 0x2.
                            serverTime_ = input.readUInt32();
                            break;
                        }
                        case 26: {
                            // The text bytes are kept raw without UTF-8 validation and served
                            // unchanged by getResultMessageBytes.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000004;
                            resultMessage_ = bs;
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            onlineStatus_ = input.readUInt32();
                            break;
                        }
                        case 42: {
                            // When field 5 appears more than once, occurrences are merged through
                            // a builder rather than replaced. The earlier value's copyToBuilder()
                            // result is merged with the newly read message and rebuilt with
                            // buildPartial.
                            IMBaseDefine.UserInfo.Builder subBuilder = null;
                            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                                subBuilder = userInfo_.copyToBuilder();
                            }
                            // readMessage reads the length prefix, then parses that many bytes
                            // with UserInfo's own PARSER.
                            userInfo_ = input.readMessage(IMBaseDefine.UserInfo.PARSER, extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(userInfo_);
                                // buildPartial is used so a nested value lacking required fields
                                // still parses; the outer isInitialized catches that later.
                                userInfo_ = subBuilder.buildPartial();
                            }
                            // The bit is set after reading, so the check above only ever sees an
                            // earlier occurrence of field 5.
                            bitField0_ |= 0x00000010;
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // As in IMLoginReq, the partly read message, possibly with userInfo_ set, travels
                // with the exception.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other stream I/O errors are rewrapped the same way as in IMLoginReq's parsing
                // constructor.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    // Flushes buffered unknown-field bytes before they are captured below.
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        @Override
        public Parser<IMLoginRes> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask: 0x1 resultCode, 0x2 serverTime, 0x4 resultMessage, 0x8 onlineStatus, 0x10
         * userInfo.
         */
        private int bitField0_;
        private int resultCode_;

        public boolean hasResultCode() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getResultCode() {
            return resultCode_;
        }

        private int serverTime_;

        public boolean hasServerTime() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getServerTime() {
            return serverTime_;
        }

        /**
         * String or ByteString, turned into UTF-8 bytes and cached on first call to
         * getResultMessageBytes.
         */
        private Object resultMessage_;

        public boolean hasResultMessage() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public ByteString getResultMessageBytes() {
            Object ref = resultMessage_;
            ByteString bs;
            if (ref instanceof String) {
                // Converted once and written back, so writeTo and getSerializedSize see the same
                // ByteString.
                bs = ByteString.copyFromUtf8((String) ref);
                resultMessage_ = bs;
            } else {
                bs = (ByteString) ref;
            }
            return bs;
        }

        /**
         * Optional int under bit 0x8; isInitialized ignores it.
         */
        private int onlineStatus_;

        public boolean hasOnlineStatus() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public int getOnlineStatus() {
            return onlineStatus_;
        }

        /**
         * Holds UserInfo's default instance, not a parsed value, while bit 0x10 is clear.
         */
        private IMBaseDefine.UserInfo userInfo_;

        public boolean hasUserInfo() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public IMBaseDefine.UserInfo getUserInfo() {
            // Returns the default UserInfo instance, not null, when field 5 was never set or
            // received; hasUserInfo tells the two apart.
            return userInfo_;
        }

        private void initFields() {
            resultCode_ = 0;
            serverTime_ = 0;
            resultMessage_ = "";
            onlineStatus_ = 0;
            // Uses the nested type's shared default instance rather than a new object, so identity
            // checks against it in mergeUserInfo work.
            userInfo_ = IMBaseDefine.UserInfo.getDefaultInstance();
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // resultCode and serverTime are required; resultMessage and onlineStatus are not
            // checked.
            if (!hasResultCode()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasServerTime()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // An absent UserInfo is accepted, but a present one must pass its own isInitialized,
            // so a missing required field inside it makes this whole message uninitialized and the
            // 0 is cached.
            if (hasUserInfo()) {
                if (!getUserInfo().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Besides caching this size, the call asks the nested UserInfo for its size through
            // computeMessageSize before writeMessage emits field 5 with its length prefix.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, resultCode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, serverTime_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // The text goes out as bytes through getResultMessageBytes, so a String value is
                // encoded here if not already.
                output.writeBytes(3, getResultMessageBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt32(4, onlineStatus_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                // writeMessage writes tag 42, the nested message's byte length as a varint, then
                // its bytes.
                output.writeMessage(5, userInfo_);
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            // Worked example: resultCode 0 and serverTime 100000 only. Field 1 costs 2 bytes (tag
            // plus varint 0), and field 2 costs 1 + 3, since 100000 needs three 7-bit groups; the
            // total is 6.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, resultCode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, serverTime_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getResultMessageBytes());
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt32Size(4, onlineStatus_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                // computeMessageSize counts the tag, the length varint and the nested message's
                // own serialized size.
                size += CodedOutputStream
                        .computeMessageSize(5, userInfo_);
            }
            // Unknown bytes add their raw length, as writeTo emits them unchanged at the end.
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        public static IMLoginRes parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            // Unlike PARSER.parsePartialFrom, AbstractParser.parseFrom also rejects a result whose
            // isInitialized is false. So a response lacking resultCode or serverTime, or holding
            // an incomplete UserInfo, throws InvalidProtocolBufferException.
            return PARSER.parseFrom(input);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder createBuilder() {
            return newBuilder();
        }

        public static Builder mergeFrom(IMLoginRes prototype) {
            // Static helper that returns a new Builder preloaded from prototype.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder copyBuilder() {
            return mergeFrom(this);
        }

        /**
         * Mutable counterpart of IMLoginRes. Merging combines userInfo through mergeUserInfo
         * instead of plain assignment; the other fields follow last-present-wins.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<IMLoginRes, Builder>
                implements IMLoginResOrBuilder {
            // Construct using IMLoginRes.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clone() {
                return cloneBuilder();
            }

            public Builder cloneBuilder() {
                // Snapshots the builder through buildPartial, so cloning works even with required
                // fields unset.
                return create().mergeFrom(buildPartial());
            }

            public IMLoginRes build() {
                // The required check also covers a present nested UserInfo, through the message's
                // isInitialized.
                IMLoginRes result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public IMLoginRes buildPartial() {
                // Unknown fields arrive through the constructor; the loop below copies the five
                // values and their bits.
                IMLoginRes result = new IMLoginRes(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.resultCode_ = resultCode_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.serverTime_ = serverTime_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.resultMessage_ = resultMessage_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.onlineStatus_ = onlineStatus_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                // The UserInfo reference is shared between builder and message, with no copying.
                result.userInfo_ = userInfo_;
                // Bits map one to one; a builder with only resultCode and serverTime set gives
                // mask 0x3.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMLoginRes other) {
                // Merging the default instance is skipped by identity, with no field or
                // unknown-byte change.
                if (other == IMLoginRes.getDefaultInstance()) return this;
                if (other.hasResultCode()) {
                    setResultCode(other.getResultCode());
                }
                if (other.hasServerTime()) {
                    setServerTime(other.getServerTime());
                }
                if (other.hasResultMessage()) {
                    bitField0_ |= 0x00000004;
                    // Copied raw from other's field, so it may be a String or a ByteString; bit
                    // 0x4 is set directly.
                    resultMessage_ = other.resultMessage_;
                }
                if (other.hasOnlineStatus()) {
                    setOnlineStatus(other.getOnlineStatus());
                }
                if (other.hasUserInfo()) {
                    // A present UserInfo in other is combined with this builder's, not
                    // substituted; see mergeUserInfo for the rule.
                    mergeUserInfo(other.getUserInfo());
                }
                // append the other message's unknown fields to ours
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Same rule as the message check: resultCode and serverTime required, UserInfo
                // checked only when present; nothing is cached.
                if (!hasResultCode()) {
                    return false;
                }
                if (!hasServerTime()) {
                    return false;
                }
                if (hasUserInfo()) {
                    if (!getUserInfo().isInitialized()) {
                        return false;
                    }
                }
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Stream merge that works like IMLoginReq.Builder's, with IMLoginRes as the cast
                // target for the unfinished message.
                IMLoginRes parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (IMLoginRes) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * The builder's presence mask, with the same bit layout as the message's.
             */
            private int bitField0_;

            private int resultCode_;

            public boolean hasResultCode() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * No range check; values go out as unsigned 32-bit varints.
             */
            public Builder setResultCode(int value) {
                bitField0_ |= 0x00000001;
                resultCode_ = value;
                return this;
            }

            private int serverTime_;

            public boolean hasServerTime() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * Sets bit 0x2; serverTime is required, so build fails without it.
             */
            public Builder setServerTime(int value) {
                bitField0_ |= 0x00000002;
                serverTime_ = value;
                return this;
            }

            /**
             * In this builder it is filled only by mergeFrom(IMLoginRes), which copies other's
             * value and sets bit 0x4.
             */
            private Object resultMessage_ = "";

            private int onlineStatus_;

            /**
             * Sets bit 0x8; onlineStatus is optional, so build succeeds without it.
             */
            public Builder setOnlineStatus(int value) {
                bitField0_ |= 0x00000008;
                onlineStatus_ = value;
                return this;
            }

            /**
             * Starts at UserInfo's default instance with bit 0x10 clear.
             */
            private IMBaseDefine.UserInfo userInfo_ = IMBaseDefine.UserInfo.getDefaultInstance();

            public boolean hasUserInfo() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            public IMBaseDefine.UserInfo getUserInfo() {
                // Returns the builder's current UserInfo, which is the default instance until one
                // is merged in.
                return userInfo_;
            }

            /**
             * When a non-default UserInfo is already present, value is merged into it through a
             * UserInfo builder and rebuilt with buildPartial, without a required-field check.
             * Otherwise value replaces it. Either way bit 0x10 is set; on a fresh builder the
             * first call just stores value.
             */
            public Builder mergeUserInfo(IMBaseDefine.UserInfo value) {
                if (((bitField0_ & 0x00000010) == 0x00000010) &&
                        userInfo_ != IMBaseDefine.UserInfo.getDefaultInstance()) {
                    userInfo_ =
                            IMBaseDefine.UserInfo.newBuilder(userInfo_).mergeFrom(value).buildPartial();
                } else {
                    userInfo_ = value;
                }
                // Set in both branches, so even merging UserInfo's default instance marks the
                // field present and writeTo will emit field 5.
                bitField0_ |= 0x00000010;
                return this;
            }

            @Override
            public IMLoginRes getDefaultInstanceForType() {
                return IMLoginRes.getDefaultInstance();
            }
        }

        static {
            // Creates the shared default IMLoginRes with empty unknown fields and zero mask, then
            // fills defaults, userInfo_ included.
            defaultInstance = new IMLoginRes(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Marker interface for IMLogoutReq and its Builder, declaring nothing of its own.
     */
    public interface IMLogoutReqOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message with no declared fields. Whatever it parses is kept as unknown bytes and written
     * back unchanged, so its serialized size is exactly the unknown-field byte count.
     */
    public static final class IMLogoutReq extends
            GeneratedMessageLite implements
            IMLogoutReqOrBuilder {
        /**
         * The parser accepts any well-formed input, since every field lands in unknownFields.
         */
        public static Parser<IMLogoutReq> PARSER = new AbstractParser() {
            public IMLogoutReq parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new IMLogoutReq(input, extensionRegistry);
            }
        };

        // Use IMLogoutReq.newBuilder() to construct.
        private IMLogoutReq(GeneratedMessageLite.Builder builder) {
            super(builder);
            // The builder's unknown bytes are all the state this message carries.
            this.unknownFields = builder.getUnknownFields();
        }

        private IMLogoutReq(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        private static final IMLogoutReq defaultInstance;

        public static IMLogoutReq getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMLogoutReq getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return createBuilder();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return copyBuilder();
        }

        private final ByteString unknownFields;

        private IMLogoutReq(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Calls the empty initFields, so nothing changes here.
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    // With no known fields, every non-zero tag goes to the default branch and is
                    // kept in unknownFields.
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
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The exception carries the partial message, whose only content is the unknown
                // bytes read so far.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other stream I/O errors are rewrapped as InvalidProtocolBufferException, as in
                // the other messages.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    // Even after a failure, the bytes captured so far become unknownFields.
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        @Override
        public Parser<IMLogoutReq> getParserForType() {
            return PARSER;
        }

        /**
         * Empty because the message declares no fields; calling it changes nothing.
         */
        private void initFields() {
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // With no required fields the check always succeeds, and that result is cached like
            // the others.
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // The result is discarded; with no fields this only fills the size cache.
            getSerializedSize();
            // A message built from an empty builder writes zero bytes here.
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // For example, parsed input holding one unknown varint field, tag 8 then value 1,
            // gives a size of 2.
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        public static IMLogoutReq.Builder newBuilder() {
            return Builder.create();
        }

        public IMLogoutReq.Builder createBuilder() {
            return newBuilder();
        }

        public static IMLogoutReq.Builder mergeFrom(IMLogoutReq prototype) {
            // Static helper that returns a new Builder holding prototype's unknown bytes.
            return newBuilder().mergeFrom(prototype);
        }

        public IMLogoutReq.Builder copyBuilder() {
            return mergeFrom(this);
        }

        /**
         * Builder for the fieldless message; its only state is the unknown-field bytes handled by
         * the base class.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<IMLogoutReq, Builder>
                implements IMLogoutReqOrBuilder {
            // Construct using IMLogoutReq.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clone() {
                return cloneBuilder();
            }

            public IMLogoutReq.Builder cloneBuilder() {
                // Snapshots through buildPartial and merges into a new builder; only unknown bytes
                // carry over.
                return create().mergeFrom(buildPartial());
            }

            public IMLogoutReq build() {
                // build can never throw here, since isInitialized on this type always returns
                // true.
                IMLogoutReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public IMLogoutReq buildPartial() {
                // Only the unknown fields taken by the constructor reach the message; there is
                // nothing else to copy.
                IMLogoutReq result = new IMLogoutReq(this);
                return result;
            }

            public Builder mergeFrom(IMLogoutReq other) {
                // Only unknown fields can differ between two instances, so merging just appends
                // other's unknown bytes below.
                if (other == IMLogoutReq.getDefaultInstance()) return this;
                // append the other message's unknown fields to ours
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Always true; the type has no required fields.
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Stream merge like the other builders', with IMLogoutReq as the cast target; a
                // failure still merges the unknown bytes read before it.
                IMLogoutReq parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (IMLogoutReq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            @Override
            public IMLogoutReq getDefaultInstanceForType() {
                // Returns the shared default, whose unknownFields is ByteString.EMPTY.
                return IMLogoutReq.getDefaultInstance();
            }
        }

        static {
            // Creates the shared default IMLogoutReq; initFields has nothing to set.
            defaultInstance = new IMLogoutReq(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Marker interface for IMLogoutRsp and its Builder, declaring nothing of its own.
     */
    public interface IMLogoutRspOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message with a single required uint32 field, resultCode, on field 1.
     */
    public static final class IMLogoutRsp extends GeneratedMessageLite implements IMLogoutRspOrBuilder {
        /**
         * Partial parser; use parseFrom to have the resultCode requirement enforced.
         */
        public static Parser<IMLogoutRsp> PARSER = new AbstractParser() {
            public IMLogoutRsp parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new IMLogoutRsp(input, extensionRegistry);
            }
        };

        // Use IMLogoutRsp.newBuilder() to construct.
        private IMLogoutRsp(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private IMLogoutRsp(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        private static final IMLogoutRsp defaultInstance;

        public static IMLogoutRsp getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMLogoutRsp getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return createBuilder();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return copyBuilder();
        }

        private final ByteString unknownFields;

        private IMLogoutRsp(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults resultCode_ to 0 with its bit clear before any tag is read.
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // Tags other than 0 and 8 are kept as unknown bytes in the default branch.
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
                        // Tag 8 is field 1 with wire type 0 (varint).
                        case 8: {
                            bitField0_ |= 0x00000001;
                            // A repeated field 1 overwrites, so the last value read is kept.
                            resultCode_ = input.readUInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial message attached for the builder's stream merge.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other stream I/O errors are rewrapped as InvalidProtocolBufferException, as in
                // the other messages.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    // Captures unknown bytes on both success and failure.
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        @Override
        public Parser<IMLogoutRsp> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask with a single bit, 0x1 for resultCode.
         */
        private int bitField0_;
        private int resultCode_;

        public boolean hasResultCode() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getResultCode() {
            return resultCode_;
        }

        private void initFields() {
            // Default 0 with bit clear; hasResultCode distinguishes it from a received 0.
            resultCode_ = 0;
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // resultCode is the one required field, so its absence alone makes the message
            // uninitialized.
            if (!hasResultCode()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fills the size cache before writing.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, resultCode_);
            }
            // Unknown bytes follow field 1, in the order received.
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Worked example: resultCode 0 costs 2 bytes (tag plus one-byte varint), while 200
            // costs 3, since it exceeds 127 and needs a two-byte varint.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, resultCode_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        public static IMLogoutRsp parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            // Parses and then rejects a result without resultCode, throwing
            // InvalidProtocolBufferException.
            return PARSER.parseFrom(input);
        }

        public static IMLogoutRsp.Builder newBuilder() {
            return Builder.create();
        }

        public IMLogoutRsp.Builder createBuilder() {
            return newBuilder();
        }

        public static IMLogoutRsp.Builder mergeFrom(IMLogoutRsp prototype) {
            // Static helper that returns a new Builder preloaded from prototype.
            return newBuilder().mergeFrom(prototype);
        }

        public IMLogoutRsp.Builder copyBuilder() {
            return mergeFrom(this);
        }

        /**
         * Builder for IMLogoutRsp, with one presence bit for resultCode and otherwise only unknown
         * bytes.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<IMLogoutRsp, Builder>
                implements IMLogoutRspOrBuilder {
            // Construct using IMLogoutRsp.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clone() {
                return cloneBuilder();
            }

            public Builder cloneBuilder() {
                // Clone by snapshot and merge, so it works without resultCode set.
                return create().mergeFrom(buildPartial());
            }

            public IMLogoutRsp build() {
                // Fails with the exception from newUninitializedMessageException unless
                // setResultCode was called or merged in.
                IMLogoutRsp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public IMLogoutRsp buildPartial() {
                // The new message takes unknown bytes from the builder; the value and mask are
                // copied below.
                IMLogoutRsp result = new IMLogoutRsp(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.resultCode_ = resultCode_;
                // Only bit 0x1 can be set; 0x1 in the builder gives 0x1 in the message.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMLogoutRsp other) {
                // Identity skip for the default instance, as in the other builders.
                if (other == IMLogoutRsp.getDefaultInstance()) return this;
                if (other.hasResultCode()) {
                    // Goes through setResultCode, so bit 0x1 is set along with the value.
                    setResultCode(other.getResultCode());
                }
                // append the other message's unknown fields to ours
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Mirrors the message check without caching.
                if (!hasResultCode()) {
                    return false;
                }
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Stream merge like the other builders', with IMLogoutRsp as the cast target.
                IMLogoutRsp parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (IMLogoutRsp) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * The builder's presence mask, using bit 0x1 for resultCode.
             */
            private int bitField0_;

            private int resultCode_;

            public boolean hasResultCode() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * No range check; negative values go out as five-byte unsigned varints.
             */
            public Builder setResultCode(int value) {
                bitField0_ |= 0x00000001;
                resultCode_ = value;
                return this;
            }

            @Override
            public IMLogoutRsp getDefaultInstanceForType() {
                // Returns the shared default with resultCode absent.
                return IMLogoutRsp.getDefaultInstance();
            }
        }

        static {
            // Creates the shared default IMLogoutRsp with resultCode 0 and no bits set.
            defaultInstance = new IMLogoutRsp(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Marker interface for IMDeviceTokenReq and its Builder, declaring nothing of its own.
     */
    public interface IMDeviceTokenReqOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message with required clientType (1) and deviceToken (2), optional version (3), and an
     * optional raw-bytes payload on field 20.
     */
    public static final class IMDeviceTokenReq extends GeneratedMessageLite implements IMDeviceTokenReqOrBuilder {
        /**
         * Partial parser; nothing in this type wraps it with a required-field check.
         */
        public static Parser<IMDeviceTokenReq> PARSER = new AbstractParser() {
            public IMDeviceTokenReq parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new IMDeviceTokenReq(input, extensionRegistry);
            }
        };

        // Use IMDeviceTokenReq.newBuilder() to construct.
        private IMDeviceTokenReq(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private IMDeviceTokenReq(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        private static final IMDeviceTokenReq defaultInstance;

        public static IMDeviceTokenReq getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMDeviceTokenReq getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return createBuilder();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return copyBuilder();
        }

        private final ByteString unknownFields;

        private IMDeviceTokenReq(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Sets defaults: payload_ starts as ByteString.EMPTY and deviceToken_ as the empty
            // String.
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    // Field 20 uses tag 162 (20 << 3 = 160, plus wire type 2), which needs two
                    // varint bytes since it exceeds 127.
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
                            // uint32 read; values above 2147483647 appear negative.
                            clientType_ = input.readUInt32();
                            break;
                        }
                        case 18: {
                            // The token bytes are stored raw, without UTF-8 validation.
                            ByteString bs = input.readBytes();
                            bitField0_ |= 0x00000002;
                            deviceToken_ = bs;
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            // Optional version, read like clientType, under bit 0x4.
                            version_ = input.readUInt32();
                            break;
                        }
                        case 162: {
                            bitField0_ |= 0x00000008;
                            // Read straight into a ByteString; payload has no String form, so no
                            // conversion is involved later.
                            payload_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial message attached so a builder merge keeps the fields already read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other stream I/O errors are rewrapped as InvalidProtocolBufferException, as in
                // the other messages.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    // Captures unknown bytes whether or not parsing succeeded.
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        @Override
        public Parser<IMDeviceTokenReq> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask: 0x1 clientType, 0x2 deviceToken, 0x4 version, 0x8 payload.
         */
        private int bitField0_;
        private int clientType_;

        public boolean hasClientType() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getClientType() {
            return clientType_;
        }

        /**
         * String or ByteString, turned into UTF-8 bytes and cached by getDeviceTokenBytes.
         */
        private Object deviceToken_;

        public boolean hasDeviceToken() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public ByteString getDeviceTokenBytes() {
            Object ref = deviceToken_;
            ByteString bs;
            if (ref instanceof String) {
                // Encoded once and stored back, so later size and write calls reuse it.
                bs = ByteString.copyFromUtf8((String) ref);
                deviceToken_ = bs;
            } else {
                bs = (ByteString) ref;
            }
            return bs;
        }

        /**
         * Optional int under bit 0x4; isInitialized ignores it.
         */
        private int version_;

        public boolean hasVersion() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public int getVersion() {
            return version_;
        }

        /**
         * Only ever a ByteString; initFields and the builder both start from ByteString.EMPTY, and the
         * builder rejects null.
         */
        private ByteString payload_;

        public boolean hasPayload() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public ByteString getPayload() {
            // Returns ByteString.EMPTY when the field was absent; hasPayload separates that from a
            // present empty payload.
            return payload_;
        }

        private void initFields() {
            clientType_ = 0;
            deviceToken_ = "";
            version_ = 0;
            // Empty bytes with bit 0x8 clear, so an unset payload is not written.
            payload_ = ByteString.EMPTY;
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // Only clientType and deviceToken are required; version and payload may be absent.
            if (!hasClientType()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasDeviceToken()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fills the size cache and turns a String deviceToken into bytes before writing.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, clientType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getDeviceTokenBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // Written only when bit 0x4 is set, so an unset version does not appear on the
                // wire.
                output.writeUInt32(3, version_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                // Written last among known fields because 20 is the highest field number; its two
                // tag bytes are 162 then 1.
                output.writeBytes(20, payload_);
            }
            // Unknown bytes follow field 20, even if they came from lower field numbers in the
            // input.
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Worked example: clientType 1 and deviceToken "abcd" only give 2 + (1 + 1 + 4) = 8
            // bytes.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, clientType_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getDeviceTokenBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt32Size(3, version_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                // Field 20 pays two tag bytes, so a 4-byte payload costs 2 + 1 length byte + 4 =
                // 7.
                size += CodedOutputStream
                        .computeBytesSize(20, payload_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder createBuilder() {
            return newBuilder();
        }

        public static Builder mergeFrom(IMDeviceTokenReq prototype) {
            // Static helper that returns a new Builder preloaded from prototype.
            return newBuilder().mergeFrom(prototype);
        }

        public Builder copyBuilder() {
            return mergeFrom(this);
        }

        /**
         * Builder for IMDeviceTokenReq; deviceToken is held as a String until built, and payload
         * as a ByteString throughout.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<IMDeviceTokenReq, Builder>
                implements IMDeviceTokenReqOrBuilder {
            // Construct using IMDeviceTokenReq.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clone() {
                return cloneBuilder();
            }

            public Builder cloneBuilder() {
                // Clone by snapshot and merge, so it works with required fields still unset.
                return create().mergeFrom(buildPartial());
            }

            public IMDeviceTokenReq build() {
                // Throws unless both clientType and deviceToken were set or merged in.
                IMDeviceTokenReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public IMDeviceTokenReq buildPartial() {
                // The unknown bytes come from the builder; the four values are copied below.
                IMDeviceTokenReq result = new IMDeviceTokenReq(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.clientType_ = clientType_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.deviceToken_ = deviceToken_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.version_ = version_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                // The payload ByteString is shared by reference with the new message.
                result.payload_ = payload_;
                // Bits copy one to one; for example, clientType and deviceToken alone give mask
                // 0x3.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMDeviceTokenReq other) {
                // Identity skip for the default instance, as in the other builders.
                if (other == IMDeviceTokenReq.getDefaultInstance()) return this;
                if (other.hasClientType()) {
                    setClientType(other.getClientType());
                }
                if (other.hasDeviceToken()) {
                    bitField0_ |= 0x00000002;
                    // Copied raw from other's field, so it may be a String or a ByteString, with
                    // bit 0x2 set directly.
                    deviceToken_ = other.deviceToken_;
                }
                if (other.hasVersion()) {
                    setVersion(other.getVersion());
                }
                if (other.hasPayload()) {
                    // Goes through setPayload; other's payload_ is never null, so the null check
                    // there passes.
                    setPayload(other.getPayload());
                }
                // append the other message's unknown fields to ours
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Same required fields as the message check, without caching.
                if (!hasClientType()) {
                    return false;
                }
                if (!hasDeviceToken()) {
                    return false;
                }
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Stream merge like the other builders', with IMDeviceTokenReq as the cast target.
                IMDeviceTokenReq parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (IMDeviceTokenReq) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * The builder's presence mask, with the message's bit layout.
             */
            private int bitField0_;

            private int clientType_;

            public boolean hasClientType() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * No range check; sets bit 0x1.
             */
            public Builder setClientType(int value) {
                bitField0_ |= 0x00000001;
                clientType_ = value;
                return this;
            }

            /**
             * Empty String with bit 0x2 clear until setDeviceToken or a merge.
             */
            private Object deviceToken_ = "";

            public boolean hasDeviceToken() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public Builder setDeviceToken(
                    String value) {
                // Null is rejected; an empty String is accepted and counts as present.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                deviceToken_ = value;
                return this;
            }

            private int version_;

            /**
             * Sets bit 0x4; version is optional, so leaving it unset does not block build.
             */
            public Builder setVersion(int value) {
                bitField0_ |= 0x00000004;
                version_ = value;
                return this;
            }

            /**
             * Empty bytes with bit 0x8 clear until setPayload or a merge.
             */
            private ByteString payload_ = ByteString.EMPTY;

            public Builder setPayload(ByteString value) {
                // Rejects null. ByteString.EMPTY is accepted and marks payload present, which
                // produces a zero-length field 20 of 3 bytes on the wire.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000008;
                payload_ = value;
                return this;
            }

            @Override
            public IMDeviceTokenReq getDefaultInstanceForType() {
                return IMDeviceTokenReq.getDefaultInstance();
            }
        }

        static {
            // Creates the shared default IMDeviceTokenReq with all fields absent.
            defaultInstance = new IMDeviceTokenReq(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Marker interface for IMDeviceTokenRsp and its Builder, declaring nothing of its own.
     */
    public interface IMDeviceTokenRspOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message with a required resultCode (field 1) and an optional token on field 20, read and
     * written as raw bytes.
     */
    public static final class IMDeviceTokenRsp extends GeneratedMessageLite implements IMDeviceTokenRspOrBuilder {
        /**
         * Partial parser; the static parseFrom adds the resultCode check.
         */
        public static Parser<IMDeviceTokenRsp> PARSER = new AbstractParser() {
            public IMDeviceTokenRsp parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new IMDeviceTokenRsp(input, extensionRegistry);
            }
        };

        // Use IMDeviceTokenRsp.newBuilder() to construct.
        private IMDeviceTokenRsp(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private IMDeviceTokenRsp(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        private static final IMDeviceTokenRsp defaultInstance;

        public static IMDeviceTokenRsp getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMDeviceTokenRsp getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return createBuilder();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return copyBuilder();
        }

        private final ByteString unknownFields;

        private IMDeviceTokenRsp(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults: resultCode 0 and token ByteString.EMPTY, no bits set.
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    // Only tags 8 and 162 are matched; others become unknown bytes.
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
                            // Field 1 varint, uint32 semantics as elsewhere.
                            resultCode_ = input.readUInt32();
                            break;
                        }
                        // Tag 162 is field 20, length-delimited, matching the request's payload
                        // encoding.
                        case 162: {
                            bitField0_ |= 0x00000002;
                            // Raw bytes kept as a ByteString; a repeated field 20 replaces the
                            // earlier value.
                            token_ = input.readBytes();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial message attached for the builder's stream merge.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other stream I/O errors are rewrapped as InvalidProtocolBufferException, as in
                // the other messages.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    // Captures unknown bytes on both success and failure.
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        @Override
        public Parser<IMDeviceTokenRsp> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask: 0x1 resultCode, 0x2 token.
         */
        private int bitField0_;
        private int resultCode_;

        public boolean hasResultCode() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getResultCode() {
            return resultCode_;
        }

        /**
         * Only ever a ByteString, never null after construction; initFields and the builder both
         * start from ByteString.EMPTY.
         */
        private ByteString token_;

        public boolean hasToken() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public ByteString getToken() {
            // Returns ByteString.EMPTY when no token was set or received; hasToken separates that
            // from a present empty token.
            return token_;
        }

        private void initFields() {
            resultCode_ = 0;
            token_ = ByteString.EMPTY;
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // Only resultCode is required; a response without a token still passes.
            if (!hasResultCode()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            // Fills the size cache before writing.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, resultCode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Two tag bytes (162, 1), then the length varint and the token bytes.
                output.writeBytes(20, token_);
            }
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Worked example: resultCode 0 and a 16-byte token give 2 + (2 + 1 + 16) = 21 bytes.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, resultCode_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(20, token_);
            }
            // Unknown bytes add their raw length, matching writeTo.
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        public static IMDeviceTokenRsp parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            // Parses and then rejects a result without resultCode.
            return PARSER.parseFrom(input);
        }

        public static IMDeviceTokenRsp.Builder newBuilder() {
            return Builder.create();
        }

        public IMDeviceTokenRsp.Builder createBuilder() {
            return newBuilder();
        }

        public static IMDeviceTokenRsp.Builder mergeFrom(IMDeviceTokenRsp prototype) {
            // Static helper that returns a new Builder preloaded from prototype.
            return newBuilder().mergeFrom(prototype);
        }

        public IMDeviceTokenRsp.Builder copyBuilder() {
            return mergeFrom(this);
        }

        /**
         * Builder for IMDeviceTokenRsp; token is held as a ByteString throughout.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<IMDeviceTokenRsp, Builder>
                implements IMDeviceTokenRspOrBuilder {
            // Construct using IMDeviceTokenRsp.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clone() {
                return cloneBuilder();
            }

            public Builder cloneBuilder() {
                // Clone by snapshot and merge, so it works with resultCode unset.
                return create().mergeFrom(buildPartial());
            }

            public IMDeviceTokenRsp build() {
                // Throws only when resultCode is absent; the token is optional.
                IMDeviceTokenRsp result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public IMDeviceTokenRsp buildPartial() {
                // Unknown bytes come from the builder; the value, token reference and mask are
                // copied below.
                IMDeviceTokenRsp result = new IMDeviceTokenRsp(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.resultCode_ = resultCode_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.token_ = token_;
                // Bits copy one to one; resultCode with a token gives mask 0x3.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMDeviceTokenRsp other) {
                // Identity skip for the default instance.
                if (other == IMDeviceTokenRsp.getDefaultInstance()) return this;
                if (other.hasResultCode()) {
                    setResultCode(other.getResultCode());
                }
                if (other.hasToken()) {
                    // Through setToken, whose null check passes because a message's token_ is
                    // never null.
                    setToken(other.getToken());
                }
                // append the other message's unknown fields to ours
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Mirrors the message check without caching.
                if (!hasResultCode()) {
                    return false;
                }
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Stream merge like the other builders', with IMDeviceTokenRsp as the cast target.
                IMDeviceTokenRsp parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (IMDeviceTokenRsp) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * The builder's presence mask, with the message's bit layout.
             */
            private int bitField0_;

            private int resultCode_;

            public boolean hasResultCode() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * No range check; sets bit 0x1.
             */
            public Builder setResultCode(int value) {
                bitField0_ |= 0x00000001;
                resultCode_ = value;
                return this;
            }

            /**
             * Empty bytes with bit 0x2 clear until setToken or a merge.
             */
            private ByteString token_ = ByteString.EMPTY;

            public Builder setToken(ByteString value) {
                // Rejects null; an empty ByteString is accepted and marks the token present.
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                token_ = value;
                return this;
            }

            @Override
            public IMDeviceTokenRsp getDefaultInstanceForType() {
                return IMDeviceTokenRsp.getDefaultInstance();
            }
        }

        static {
            // Creates the shared default IMDeviceTokenRsp with both fields absent.
            defaultInstance = new IMDeviceTokenRsp(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Marker interface for IMKickUser and its Builder, declaring nothing of its own.
     */
    public interface IMKickUserOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message with two required uint32 fields, userId (field 1) and reason (field 2), and no text
     * or nested values.
     */
    public static final class IMKickUser extends
            GeneratedMessageLite implements
            IMKickUserOrBuilder {
        /**
         * Partial parser; parseFrom below adds the check for both fields.
         */
        public static Parser<IMKickUser> PARSER = new AbstractParser() {
            public IMKickUser parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new IMKickUser(input, extensionRegistry);
            }
        };

        // Use IMKickUser.newBuilder() to construct.
        private IMKickUser(GeneratedMessageLite.Builder builder) {
            super(builder);
            this.unknownFields = builder.getUnknownFields();
        }

        private IMKickUser(boolean noInit) {
            this.unknownFields = ByteString.EMPTY;
        }

        private static final IMKickUser defaultInstance;

        public static IMKickUser getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public IMKickUser getDefaultInstanceForType() {
            return getDefaultInstance();
        }

        @Override
        public MessageLite.Builder newBuilderForType() {
            return createBuilder();
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return copyBuilder();
        }

        private final ByteString unknownFields;

        private IMKickUser(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Both fields start at 0 with no bits set.
            initFields();
            ByteString.Output unknownFieldsOutput = ByteString.newOutput();
            CodedOutputStream unknownFieldsCodedOutput =
                    CodedOutputStream.newInstance(unknownFieldsOutput);
            try {
                boolean done = false;
                while (!done) {
                    int tag = input.readTag();
                    // Tag 8 is field 1 as a varint and tag 16 is field 2 as a varint; any other
                    // tag is kept as unknown bytes.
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
                            // uint32 read; a userId above 2147483647 appears negative.
                            userId_ = input.readUInt32();
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            // reason is read the same way, under bit 0x2.
                            reason_ = input.readUInt32();
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Partial message attached for the builder's stream merge.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                // Other stream I/O errors are rewrapped as InvalidProtocolBufferException, as in
                // the other messages.
                throw new InvalidProtocolBufferException(
                        e.getMessage()).setUnfinishedMessage(this);
            } finally {
                try {
                    unknownFieldsCodedOutput.flush();
                } catch (IOException e) {
                    // Should not happen
                } finally {
                    // Captures unknown bytes on both success and failure.
                    this.unknownFields = unknownFieldsOutput.toByteString();
                }
                makeExtensionsImmutable();
            }
        }

        @Override
        public Parser<IMKickUser> getParserForType() {
            return PARSER;
        }

        /**
         * Presence mask: 0x1 userId, 0x2 reason.
         */
        private int bitField0_;
        private int userId_;

        public boolean hasUserId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public int getUserId() {
            return userId_;
        }

        private int reason_;

        public boolean hasReason() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getReason() {
            return reason_;
        }

        private void initFields() {
            userId_ = 0;
            reason_ = 0;
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            // Both fields are required; either missing caches 0.
            if (!hasUserId()) {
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
                throws IOException {
            // Fills the size cache before writing.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeUInt32(1, userId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeUInt32(2, reason_);
            }
            // Unknown bytes follow the two known fields.
            output.writeRawBytes(unknownFields);
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Worked example: userId 150 and reason 1 give 3 bytes for field 1, since 150 exceeds
            // 127 and needs two varint bytes, plus 2 for field 2, a total of 5.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeUInt32Size(1, userId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeUInt32Size(2, reason_);
            }
            size += unknownFields.size();
            memoizedSerializedSize = size;
            return size;
        }

        public static IMKickUser parseFrom(
                CodedInputStream input)
                throws InvalidProtocolBufferException {
            // Parses and then rejects a result missing userId or reason.
            return PARSER.parseFrom(input);
        }

        public static IMKickUser.Builder newBuilder() {
            return Builder.create();
        }

        public IMKickUser.Builder createBuilder() {
            return newBuilder();
        }

        public static IMKickUser.Builder mergeFrom(IMKickUser prototype) {
            // Static helper that returns a new Builder preloaded from prototype.
            return newBuilder().mergeFrom(prototype);
        }

        public IMKickUser.Builder copyBuilder() {
            return mergeFrom(this);
        }

        /**
         * Builder for IMKickUser holding two ints and their presence bits.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<IMKickUser, Builder>
                implements IMKickUserOrBuilder {
            // Construct using IMKickUser.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
            }

            private static Builder create() {
                return new Builder();
            }

            @Override
            public Builder clone() {
                return cloneBuilder();
            }

            public Builder cloneBuilder() {
                // Clone by snapshot and merge, so it works with fields unset.
                return create().mergeFrom(buildPartial());
            }

            public IMKickUser build() {
                // Throws unless both userId and reason were set or merged in.
                IMKickUser result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            public IMKickUser buildPartial() {
                // Unknown bytes come from the builder; both ints and the mask are copied below.
                IMKickUser result = new IMKickUser(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.userId_ = userId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.reason_ = reason_;
                // Bits copy one to one; both fields set gives mask 0x3.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            public Builder mergeFrom(IMKickUser other) {
                // Identity skip for the default instance.
                if (other == IMKickUser.getDefaultInstance()) return this;
                if (other.hasUserId()) {
                    // Present fields in other overwrite this builder's through the setters, so a
                    // later merge wins.
                    setUserId(other.getUserId());
                }
                if (other.hasReason()) {
                    setReason(other.getReason());
                }
                // append the other message's unknown fields to ours
                setUnknownFields(getUnknownFields().concat(other.unknownFields));
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Mirrors the message check without caching.
                if (!hasUserId()) {
                    return false;
                }
                if (!hasReason()) {
                    return false;
                }
                return true;
            }

            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Stream merge like the other builders', with IMKickUser as the cast target.
                IMKickUser parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (IMKickUser) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * The builder's presence mask, with the message's bit layout.
             */
            private int bitField0_;

            private int userId_;

            public boolean hasUserId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * No range check; sets bit 0x1.
             */
            public Builder setUserId(int value) {
                bitField0_ |= 0x00000001;
                userId_ = value;
                return this;
            }

            private int reason_;

            public boolean hasReason() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * No range check; sets bit 0x2.
             */
            public Builder setReason(int value) {
                bitField0_ |= 0x00000002;
                reason_ = value;
                return this;
            }

            @Override
            public IMKickUser getDefaultInstanceForType() {
                return IMKickUser.getDefaultInstance();
            }
        }

        static {
            // Creates the shared default IMKickUser with both fields 0 and absent.
            defaultInstance = new IMKickUser(true);
            defaultInstance.initFields();
        }
    }
}
