package com.melsanor.internal.imsdk.imservice.support;

/**
 * Sequence numbers of outgoing packets, 1 to Short.MAX_VALUE, wrapping around.
 */
public class SequenceNumberMaker {
    private static final SequenceNumberMaker instance = new SequenceNumberMaker();

    public static SequenceNumberMaker getInstance() {
        return instance;
    }

    private short mSquence = 0;

    private SequenceNumberMaker() {
    }

    public synchronized short make() {
        if (mSquence == Short.MAX_VALUE) {
            mSquence = 0;
        }
        return ++mSquence;
    }

    /**
     * A message to send carries 0 (the server assigns the id) or the id the server gave it
     * earlier; a negative id is never valid.
     */
    public boolean isValidMsgId(int msgId) {
        return msgId >= 0;
    }
}
