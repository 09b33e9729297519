/*
 * Gson-mapped holder pairing a sequence number with a stop flag.
 */
package com.melsanor.melsanor_live_push.bean;

import com.google.gson.annotations.SerializedName;

public class StopCDN {
    /**
     iStop = 1,暂停推流。iStop = 0，继续推流
     */
    @SerializedName("lSequence")
    private Long lSequence;
    /**
     * As a primitive, a missing key leaves this at 0, which the comment above gives as the resume
     * value.
     */
    @SerializedName("iStop")
    private int iStop;

    public int getIStop() {
        return iStop;
    }

    public void setIStop(int iStop) {
        this.iStop = iStop;
    }

    public Long getLSequence() {
        return lSequence;
    }

    public void setLSequence(Long lSequence) {
        this.lSequence = lSequence;
    }
}
