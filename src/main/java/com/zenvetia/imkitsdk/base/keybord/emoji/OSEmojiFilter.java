/*
 * Recognises a single emoji by looking up the whole text in a static set of one-code-point
 * strings, built at class load from fixed Unicode ranges.
 */
package com.zenvetia.imkitsdk.base.keybord.emoji;

import java.util.HashSet;
import java.util.Set;

/**
 * Filter for emoji<br>
 */
public class OSEmojiFilter {
    public static final OSEmojiFilter instance = new OSEmojiFilter();

    public static Set<String> emojiSet = new HashSet<String>();

    static {
        addRange(emojiSet, 0x1F601, 0x1F64F);
        addRange(emojiSet, 0x2702, 0x27B0);
        addRange(emojiSet, 0x1F680, 0x1F6C0);
        addRange(emojiSet, 0x24C2, 0x24C2);
        addRange(emojiSet, 0x1F100, 0x1F251);
        addRange(emojiSet, 0x1F600, 0x1F636);
        addRange(emojiSet, 0x1F681, 0x1F6C5);
        addRange(emojiSet, 0x1F30D, 0x1F567);
    }

    // the check uses the given set, the code points always go into emojiSet
    public static void addRange(Set<String> set, int from, int to) {
        if (set == null || from > to) {
            return;
        }

        for (int i = from; i <= to; i++) {
            int[] codes = {i};
            String emoji = new String(codes, 0, 1);

            emojiSet.add(emoji);
        }
    }

    public static OSEmojiFilter getInstance() {
        return instance;
    }

    /**
     * Matches only text that is exactly one listed code point; longer text, such as an emoji
     * followed by a modifier, returns false.
     */
    public boolean isEmoji(CharSequence source) {
        return emojiSet.contains(source.toString());
    }
}
