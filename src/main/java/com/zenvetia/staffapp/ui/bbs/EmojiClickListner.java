/*
 * Callback for emoji picking: one emoji chosen by key, or a deletion.
 */
package com.zenvetia.staffapp.ui.bbs;

interface EmojiClickListner {
	void onEmojiSelected(String key);
	void onEmojiDelete();
}
