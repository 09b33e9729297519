/*
 * Holds the fields of one packet header and turns them into or out of the 16-byte big-endian
 * layout through DataBuffer. encode writes the fields in declaration order and decode reads them
 * back in the same order, so the two must change together. Setters fill a header to send; decode
 * fills one that was received.
 */
package com.melsanor.internal.imsdk.protobuf.base;

/**
 * The 16-byte packet header, big-endian: length (4, header included), version (2), flag (2),
 * serviceId (2), commandId (2), seqnum (2), reserved (2). The body follows it.
 */
public class Header {
    /**
     * 4 bytes of length plus six 2-byte fields: 4 + 6 × 2 = 16.
     */
    public static final int HEADER_LENGTH = 16;

    private int length;
    private short version;
    private short flag;
    private short serviceId;
    private short commandId;
    private short seqnum;
    private short reserved;

    public DataBuffer encode() {
        DataBuffer db = new DataBuffer(HEADER_LENGTH);
        // length is written as it was set; encode never computes it, so the caller must first set
        // header plus body size, e.g. 16 + 20 = 36 for a 20-byte body.
        db.writeInt(length);
        db.writeShort(version);
        db.writeShort(flag);
        db.writeShort(serviceId);
        db.writeShort(commandId);
        db.writeShort(seqnum);
        db.writeShort(reserved);
        return db;
    }

    /**
     * Reads the 16 header bytes; the buffer is left at the first byte of the body.
     */
    public void decode(DataBuffer buffer) {
        // With fewer than 16 readable bytes nothing is read and every field keeps its old value
        // (zero on a fresh Header); the void return gives the caller no sign of this.
        if (buffer == null || buffer.readableBytes() < HEADER_LENGTH) {
            return;
        }
        length = buffer.readInt();
        version = buffer.readShort();
        flag = buffer.readShort();
        serviceId = buffer.readShort();
        commandId = buffer.readShort();
        seqnum = buffer.readShort();
        reserved = buffer.readShort();
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    public short getFlag() {
        return flag;
    }

    public void setFlag(short flag) {
        this.flag = flag;
    }

    public short getServiceId() {
        return serviceId;
    }

    public void setServiceId(short serviceId) {
        this.serviceId = serviceId;
    }

    public short getCommandId() {
        return commandId;
    }

    public void setCommandId(short commandId) {
        this.commandId = commandId;
    }

    public short getSeqnum() {
        return seqnum;
    }

    public void setSeqnum(short seqnum) {
        this.seqnum = seqnum;
    }

    public short getReserved() {
        return reserved;
    }

    public void setReserved(short reserved) {
        this.reserved = reserved;
    }

    @Override
    public String toString() {
        // reserved is left out of the text.
        return "Header [length=" + length + ", version=" + version + ", flag=" + flag
                + ", serviceId=" + serviceId + ", commandId=" + commandId + ", seqnum=" + seqnum + "]";
    }
}
