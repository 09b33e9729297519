/*
 * A stand-in for DanmakuFlameMaster (master.flame.danmaku), not that library: only the members
 * this app calls, written from its callers.
 */
package master.flame.danmaku.danmaku.model;

/** The clock of a danmaku view (ms). */
public class DanmakuTimer {
    public long currMillisecond;
}
