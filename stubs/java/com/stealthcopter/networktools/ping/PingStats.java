// A stand-in for the networktools library's ping summary, not the library itself.
package com.stealthcopter.networktools.ping;

import java.net.InetAddress;

public class PingStats {
    private final InetAddress address;
    private final long sent;
    private final long lost;
    private final long averageMillis;

    public PingStats(InetAddress address, long sent, long lost, long averageMillis) {
        this.address = address;
        this.sent = sent;
        this.lost = lost;
        this.averageMillis = averageMillis;
    }

    public InetAddress getAddress() {
        return address;
    }

    public long getNoPings() {
        return sent;
    }

    public long getPacketsLost() {
        return lost;
    }

    /**
     * A long here, while the library's getAverageTimeTaken returns a float.
     */
    public long getAverageTimeTaken() {
        return averageMillis;
    }
}
