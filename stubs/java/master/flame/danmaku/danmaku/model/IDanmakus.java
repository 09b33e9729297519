/*
 * A stand-in for DanmakuFlameMaster (master.flame.danmaku), not that library: only the members
 * this app calls, written from its callers.
 */
package master.flame.danmaku.danmaku.model;

/** A set of bullet comments. */
public interface IDanmakus {
    int size();

    BaseDanmaku last();
}
