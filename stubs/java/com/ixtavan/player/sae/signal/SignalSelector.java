// A stand-in for SignalSelector of the BaiJia playback SDK (not served), not that SDK's code: only the members
// its callers in this repo use, written from them.
package com.ixtavan.player.sae.signal;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Takes the signals of some types out of the command file and keeps them apart.
 */
public interface SignalSelector {
    /** True when the signal was taken and kept by this selector. */
    boolean doSelector(String type, int offset, JsonObject data);

    /** The kept signals with start < offset <= end. */
    List<? extends Signal> slice(int start, int end);

    void clear();
}
