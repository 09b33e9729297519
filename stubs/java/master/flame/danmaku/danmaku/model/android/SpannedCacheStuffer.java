/*
 * A stand-in for DanmakuFlameMaster (master.flame.danmaku), not that library: only the members
 * this app calls, written from its callers.
 */
package master.flame.danmaku.danmaku.model.android;

/** Draws bullet comments whose text is a Spanned (text with images). */
public class SpannedCacheStuffer {
}
