// A stand-in for ChatSegment of the BaiJia playback SDK (not served), not that SDK's code: only the members
// its callers in this repo use, written from them.
package com.ixtavan.player.engine.data;

import java.io.File;

/**
 * One downloaded chat file and the span of the class, in seconds, its messages cover.
 */
public class ChatSegment {
    public final int startOffset;
    public final int endOffset;
    public final File file;

    public ChatSegment(int startOffset, int endOffset, File file) {
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.file = file;
    }
}
