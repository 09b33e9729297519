// A stand-in for the networktools library's Ping, not the library itself: checks a host with
// InetAddress.isReachable a number of times on a worker thread.
package com.stealthcopter.networktools;

import com.stealthcopter.networktools.ping.PingResult;
import com.stealthcopter.networktools.ping.PingStats;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class Ping {
    public interface PingListener {
        void onResult(PingResult pingResult);

        void onFinished(PingStats pingStats);
    }

    private final String address;
    private int delayMillis = 500;
    private int timeOutMillis = 1000;
    private int times = 1;
    private volatile boolean cancelled;

    private Ping(String address) {
        this.address = address;
    }

    public static Ping onAddress(String address) {
        return new Ping(address);
    }

    public Ping setDelayMillis(int delayMillis) {
        this.delayMillis = delayMillis;
        return this;
    }

    public Ping setTimeOutMillis(int timeOutMillis) {
        this.timeOutMillis = timeOutMillis;
        return this;
    }

    public Ping setTimes(int times) {
        this.times = times;
        return this;
    }

    public void cancel() {
        cancelled = true;
    }

    public Ping doPing(final PingListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int sent = 0;
                int lost = 0;
                long totalMillis = 0;
                InetAddress inet = null;
                for (int i = 0; i < times && !cancelled; i++) {
                    PingResult result;
                    long start = System.currentTimeMillis();
                    try {
                        if (inet == null) inet = InetAddress.getByName(address);
                        // The library first runs the system ping command and falls back to this
                        // reachability check only when that fails. This stub always uses the check
                        // alone.
                        boolean reachable = inet.isReachable(timeOutMillis);
                        result = new PingResult(inet, reachable, null, System.currentTimeMillis() - start);
                    } catch (UnknownHostException e) {
                        result = new PingResult(null, false, e.getMessage(), 0);
                    } catch (Exception e) {
                        result = new PingResult(inet, false, e.getMessage(), 0);
                    }
                    sent++;
                    if (result.isReachable()) totalMillis += result.getTimeTaken(); else lost++;
                    listener.onResult(result);
                    try {
                        Thread.sleep(delayMillis);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                listener.onFinished(new PingStats(inet, sent, lost, sent - lost == 0 ? 0 : totalMillis / (sent - lost)));
            }
        }).start();
        return this;
    }
}
