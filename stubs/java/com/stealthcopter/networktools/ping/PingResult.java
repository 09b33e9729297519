// A stand-in for the networktools library's ping result, not the library itself.
package com.stealthcopter.networktools.ping;

import java.net.InetAddress;

public class PingResult {
    private final InetAddress address;
    private final boolean reachable;
    private final String error;
    private final long timeTaken;

    public PingResult(InetAddress address, boolean reachable, String error, long timeTaken) {
        this.address = address;
        this.reachable = reachable;
        this.error = error;
        this.timeTaken = timeTaken;
    }

    public InetAddress getAddress() {
        return address;
    }

    public boolean isReachable() {
        return reachable;
    }

    public boolean hasError() {
        return error != null;
    }

    /**
     * A long in this stub, while the networktools library's getTimeTaken returns a float of
     * milliseconds.
     */
    public long getTimeTaken() {
        return timeTaken;
    }

    @Override
    public String toString() {
        return "PingResult{address=" + address + ", reachable=" + reachable + ", error=" + error + ", timeTaken=" + timeTaken + "}";
    }
}
