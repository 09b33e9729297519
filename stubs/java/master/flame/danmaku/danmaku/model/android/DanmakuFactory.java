/*
 * A stand-in for DanmakuFlameMaster (master.flame.danmaku), not that library: only the members
 * this app calls, written from its callers.
 */
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/** Makes bullet comments of a type. */
public class DanmakuFactory {
    public BaseDanmaku createDanmaku(int type, DanmakuContext context) {
        return new BaseDanmaku(type);
    }
}
