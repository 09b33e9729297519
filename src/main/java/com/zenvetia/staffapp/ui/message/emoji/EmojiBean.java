package com.zenvetia.staffapp.ui.message.emoji;

/**
 * Holds only the emoticon name of one item, in text.
 */
public class EmojiBean {
	/**
	 * item表情名
	 */
	public String text;

}
