/*
 * Packs lists of points into a compact string and unpacks them again, with two coordinates per
 * point. Each coordinate is rounded to four decimals, and only its four fractional digits are
 * kept, as two characters offset from '#'. A leading '!' marks a negative value, and a leading '"'
 * marks a value of one or more, which decoding reads back as one plus the fraction.
 */
package com.baijiahulian.livecore.ppt.shape;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Locale;

class PointCodec {
    static String encodePoints(ArrayList<PointF> src) {
        String ret = "";
        for (PointF p : src) {
            ret += encodeValue(formatFloat(p.x));
            ret += encodeValue(formatFloat(p.y));
        }

        return ret;
    }

    /**
     * Reads x and then y for each point. The guard stops at a trailing point whose characters
     * would run past the end, so a truncated string yields only the points before it. For example,
     * <#"U# decodes to (0.25, 1.5).
     */
    static ArrayList<PointF> decodePoints(String src) {
        ArrayList<PointF> ret = new ArrayList<>();

        char[] chars = src.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int xLength = valueLength(chars[i]);
            if (i + xLength >= chars.length
                    || i + xLength + valueLength(chars[i + xLength]) > chars.length) {
                break;
            }
            PointF p = new PointF();
            if (chars[i] == '!') {
                p.x = -decodeValue(chars[++i], chars[++i]);
            } else if (chars[i] == '"') {
                p.x = 1.f + decodeValue(chars[++i], chars[++i]);
            } else {
                p.x = decodeValue(chars[i], chars[++i]);
            }

            if (chars[++i] == '!') {
                p.y = -decodeValue(chars[++i], chars[++i]);
            } else if (chars[i] == '"') {
                p.y = 1.f + decodeValue(chars[++i], chars[++i]);
            } else {
                p.y = decodeValue(chars[i], chars[++i]);
            }

            ret.add(p);
        }

        return ret;
    }

    private static String encodeValue(String s) {
        String ret = "";
        Float value = Float.parseFloat(s);
        if (value < 0) {
            ret += '!';
        } else if (value >= 1) {
            ret += '"';
        }

        // 后4位
        ret += encodeChar(Integer.parseInt(s.substring(s.length() - 4, s.length() - 2)));
        ret += encodeChar(Integer.parseInt(s.substring(s.length() - 2)));

        return ret;
    }

    private static int valueLength(char first) {
        return (first == '!' || first == '"') ? 3 : 2;
    }

    private static float decodeValue(char c1, char c2) {
        // For '<' and '#' this is (25 * 100 + 0) / 10000 = 0.25.
        return (decodeChar(c1) * 100 + decodeChar(c2)) / 10000.f;
    }

    private static String formatFloat(float f) {
        return String.format(Locale.US, "%.4f", f);
    }

    private static int decodeChar(char c) {
        return c - '#';
    }

    private static char encodeChar(int i) {
        return (char) (i + '#');
    }
}
