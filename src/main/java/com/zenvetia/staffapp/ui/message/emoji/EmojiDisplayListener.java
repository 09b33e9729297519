/*
 * Single-method callback that takes a context, a spannable, an id, a size, an index and a text
 * length.
 */
package com.zenvetia.staffapp.ui.message.emoji;

import android.content.Context;
import android.text.Spannable;

public interface EmojiDisplayListener {
	void display(Context context, Spannable span, int id, int size,
                 int index, int textLength);
}
