// A stand-in for MessageItem of the BaiJia playback SDK (not served), not that SDK's code: only the members
// its callers in this repo use, written from them.
package com.ixtavan.player.engine.message;

/**
 * One recorded room message handed from the mock server to the room: its JSON text, the second of
 * the class it was sent at, and its message type.
 */
public class MessageItem {
    private final String data;
    private final int offset;
    private final String type;

    public MessageItem(String data, int offset, String type) {
        this.data = data;
        this.offset = offset;
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public int getOffset() {
        return offset;
    }

    public String getType() {
        return type;
    }
}
