package com.melsanor.melsanor_live_sdk.utils;

import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PlaybackUrlInfo;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Point;

import java.util.Locale;

/**
 * Choices among the addresses of a replay and the helpers of the reports.
 */
public class HostResolver {

    /** The video file to play: the first video one, else the first one. */
    public static PlaybackUrlInfo select(PlaybackUrlInfo[] urls) {
        if (urls == null || urls.length == 0) {
            return null;
        }
        for (PlaybackUrlInfo info : urls) {
            if (info != null && info.geteMediaType() == PlaybackUrlInfo.TYPE_VIDEO) {
                return info;
            }
        }
        return urls[0];
    }

    /** bytes per span ms as a readable speed. */
    public static String formatSpeed(long bytes, long spanMillis) {
        float perSecond = spanMillis <= 0 ? 0 : bytes * 1000f / spanMillis;
        if (perSecond >= 1024 * 1024) {
            return String.format(Locale.US, "%.2f MB/s", perSecond / 1048576f);
        }
        return String.format(Locale.US, "%.1f KB/s", perSecond / 1024f);
    }

    /** The points of a trace that came in two messages, in order. */
    public static Point[] mergePoints(Point[] first, Point[] second) {
        if (first == null) {
            return second;
        }
        if (second == null) {
            return first;
        }
        Point[] merged = new Point[first.length + second.length];
        System.arraycopy(first, 0, merged, 0, first.length);
        System.arraycopy(second, 0, merged, first.length, second.length);
        return merged;
    }
}
