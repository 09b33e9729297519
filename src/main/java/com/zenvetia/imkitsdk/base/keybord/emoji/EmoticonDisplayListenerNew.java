/*
 * Callback that renders one emoticon into its adapter ViewHolder, with an isDelete flag.
 */
package com.zenvetia.imkitsdk.base.keybord.emoji;

import android.view.ViewGroup;

public interface EmoticonDisplayListenerNew<T> {
	
    void onEmoticonDisplay(int i, ViewGroup viewGroup, MelsanorEmojiAdapter.ViewHolder viewHolder, T t, boolean isDelete);
}
