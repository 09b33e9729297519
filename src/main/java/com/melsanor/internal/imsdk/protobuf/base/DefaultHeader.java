package com.melsanor.internal.imsdk.protobuf.base;

import com.melsanor.internal.imsdk.imservice.support.SequenceNumberMaker;

/**
 * Header of a request the client sends: protocol version 1 and a fresh sequence number, which
 * the server echoes in its reply.
 */
public class DefaultHeader extends Header {
    public static final short VERSION = 1;

    public DefaultHeader(int serviceId, int commandId) {
        setVersion(VERSION);
        setFlag((short) 0);
        setServiceId((short) serviceId);
        setCommandId((short) commandId);
        setSeqnum(SequenceNumberMaker.getInstance().make());
        setReserved((short) 0);
    }
}
