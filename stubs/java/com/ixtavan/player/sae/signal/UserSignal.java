// A stand-in for UserSignal of the BaiJia playback SDK (not served), not that SDK's code: only the members
// its callers in this repo use, written from them.
package com.ixtavan.player.sae.signal;

/**
 * A user joining or leaving, with the user's id.
 */
public class UserSignal extends Signal {
    private long userId;

    public UserSignal(String data, int offset, String type) {
        super(data, offset, type);
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
