/*
 * Carries a heartbeat's timestamp and user count, built through a staged builder. builder()
 * returns ILTimestamp, whose withLTimestamp returns IIUserCount, whose withIUserCount returns
 * IBuild, so the compiler forces both values to be set in that order before build() is reachable.
 * A single Builder instance implements all three stages and returns itself at each step.
 */
package com.melsanor.melsanor_live_sdk.websocket.packet.roomclient;

public class HeartBeat {

    long lTimestamp;
    int iUserCount;

    public long getlTimestamp() {
        return lTimestamp;
    }

    public void setlTimestamp(long lTimestamp) {
        this.lTimestamp = lTimestamp;
    }

    public int getiUserCount() {
        return iUserCount;
    }

    public void setiUserCount(int iUserCount) {
        this.iUserCount = iUserCount;
    }

    private HeartBeat(Builder builder) {
        lTimestamp = builder.lTimestamp;
        iUserCount = builder.iUserCount;
    }

    public static ILTimestamp builder() {
        return new Builder();
    }

    public interface ILTimestamp {
        IIUserCount withLTimestamp(long lTimestamp);
    }

    public interface IIUserCount {
        IBuild withIUserCount(int iUserCount);
    }

    public interface IBuild {
        HeartBeat build();
    }

    public static final class Builder implements IBuild, IIUserCount, ILTimestamp {
        private long lTimestamp;
        private int iUserCount;

        private Builder() {
        }

        @Override
        public IBuild withIUserCount(int iUserCount) {
            this.iUserCount = iUserCount;
            return this;
        }

        @Override
        public IIUserCount withLTimestamp(long lTimestamp) {
            this.lTimestamp = lTimestamp;
            return this;
        }

        @Override
        public HeartBeat build() {
            // Copies the builder's current values into a new HeartBeat, so a second build() call
            // gives a separate object.
            return new HeartBeat(this);
        }
    }
}
