/*
 * Plain holder with one public string field, emoji, and nothing else.
 */
package com.zenvetia.core.ui.emoji;

public class EmojiBean {
	/**
	 * item表情名
	 */
	public String emoji;

}
