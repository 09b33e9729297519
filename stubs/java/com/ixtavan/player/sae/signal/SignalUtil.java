// A stand-in for SignalUtil of the BaiJia playback SDK (not served), not that SDK's code: only the members
// its callers in this repo use, written from them.
package com.ixtavan.player.sae.signal;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches in signal lists sorted by offset.
 */
public class SignalUtil {

    /**
     * The number of leading signals at or before the offset (strictly before it when exclusive),
     * that is the index where a signal of that offset would be inserted.
     */
    public static int searchSignal(List<? extends Signal> signals, int offset, boolean exclusive) {
        int low = 0;
        int high = signals.size();
        while (low < high) {
            int mid = (low + high) >>> 1;
            int o = signals.get(mid).getOffset();
            if (o < offset || (!exclusive && o == offset)) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return low;
    }

    /** The index of the last signal at or before the offset; the list's size when there is none. */
    public static int searchNearBySignal(List<? extends Signal> signals, int offset) {
        int index = searchSignal(signals, offset, false) - 1;
        return index < 0 ? signals.size() : index;
    }

    public static <T> List<T> subList(List<T> list, int start, int end) {
        int from = Math.max(0, start);
        int to = Math.min(list.size(), end);
        if (from >= to) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, to));
    }
}
