/*
 * Single callback for rendering emojis into a Spannable at a given position, with several count
 * arguments.
 */
package com.zenvetia.core.ui.emoji;

import android.content.Context;
import android.text.Spannable;

public interface EmojiDisplayListener {

    public void onEmojiDisplay(Context cxt, Spannable spanned, int position, int emojiCount, int emojiplcachild, int emojiAccount);

}
