/*
 * Callback that displays emoji over a start–end range of a Spannable, given bound and size ints.
 */
package com.zenvetia.imkitsdk.base.keybord.emoji;

import android.content.Context;
import android.text.Spannable;

public interface EmojiDisplayListener {
    void displayEmoji(Context context, Spannable spannable, int start, int end, int bound, int size);
}
