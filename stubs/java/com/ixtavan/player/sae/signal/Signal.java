// A stand-in for Signal of the BaiJia playback SDK (not served), not that SDK's code: only the members
// its callers in this repo use, written from them.
package com.ixtavan.player.sae.signal;

import com.ixtavan.player.engine.message.MessageItem;

/**
 * A signal of the recorded command file.
 */
public class Signal extends MessageItem {
    public Signal(String data, int offset, String type) {
        super(data, offset, type);
    }
}
