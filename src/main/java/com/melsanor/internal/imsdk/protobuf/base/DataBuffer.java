/*
 * Wraps one Netty ChannelBuffer and hands each call straight to it, so reads move its reader index
 * and writes its writer index; Header encodes into and decodes from this type.
 */
package com.melsanor.internal.imsdk.protobuf.base;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;

/**
 * A packet being written or read: a Netty ChannelBuffer with the big-endian reads and writes the
 * header and body need.
 */
public class DataBuffer {
    private final ChannelBuffer buffer;

    public DataBuffer() {
        buffer = ChannelBuffers.dynamicBuffer();
    }

    public DataBuffer(int length) {
        buffer = ChannelBuffers.dynamicBuffer(length);
    }

    /**
     * Keeps the given buffer itself, not a copy, so reads here also advance the caller's reader
     * index.
     */
    public DataBuffer(ChannelBuffer buffer) {
        this.buffer = buffer;
    }

    public ChannelBuffer getChannelBuffer() {
        return buffer;
    }

    public void writeInt(int value) {
        buffer.writeInt(value);
    }

    public void writeShort(short value) {
        buffer.writeShort(value);
    }

    public void writeBytes(byte[] bytes) {
        buffer.writeBytes(bytes);
    }

    public void writeDataBuffer(DataBuffer other) {
        if (other != null) {
            // Copies all readable bytes of other and drains it; a null other adds nothing.
            buffer.writeBytes(other.getChannelBuffer());
        }
    }

    public int readInt() {
        return buffer.readInt();
    }

    public short readShort() {
        return buffer.readShort();
    }

    public int readableBytes() {
        return buffer.readableBytes();
    }
}
