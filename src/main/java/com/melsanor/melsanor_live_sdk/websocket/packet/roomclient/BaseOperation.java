package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

/**
 * A courseware operation of the room channel (trace, erase, page) ordered by its sequence (ms).
 */
public class BaseOperation {
    long lSequence;
    transient int operationType;

    public long getSequence() {
        return lSequence;
    }
    
    public void setSequence(long lSequence) {
        this.lSequence = lSequence;
    }

    public long getlSequence() {
        return lSequence;
    }
    
    public void setlSequence(long lSequence) {
        this.lSequence = lSequence;
    }
    
    public int getOperationType() {
        return operationType;
    }
    
    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }
}
