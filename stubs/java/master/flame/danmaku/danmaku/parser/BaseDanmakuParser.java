/*
 * A stand-in for DanmakuFlameMaster (master.flame.danmaku), not that library: only the members
 * this app calls, written from its callers.
 */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.Danmakus;

/** Supplies the bullet comments a view starts with. */
public abstract class BaseDanmakuParser {
    private IDisplayer displayer;

    protected abstract Danmakus parse();

    public Danmakus getDanmakus() {
        return parse();
    }

    public BaseDanmakuParser setDisplayer(IDisplayer displayer) {
        this.displayer = displayer;
        return this;
    }

    public IDisplayer getDisplayer() {
        return displayer;
    }
}
