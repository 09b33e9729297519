package com.zenvetia.core.ui.emoji;

import java.util.HashSet;
import java.util.Set;

/**
 * 所有移动操作系统emoji字符的过滤器，单例，全局共用同一个对象
 */
public class OSEmojiFilter {

	private static Set<String> emojiSet = null;
	private static final OSEmojiFilter INSTANCE = new OSEmojiFilter();

	static {
		emojiSet = new HashSet<>();

		addRange(emojiSet, 0x1F601, 0x1F64F);
		addRange(emojiSet, 0x2702, 0x27B0);
		addRange(emojiSet, 0x1F680, 0x1F6C0);
		// Enclosed characters: the circled M and the enclosed supplement blocks up to 0x1F251.
		// Overlaps with the other ranges are absorbed by the set.
		addRange(emojiSet, 0x24C2, 0x24C2);
		addRange(emojiSet, 0x1F100, 0x1F251);
		addRange(emojiSet, 0x1F600, 0x1F636);
		addRange(emojiSet, 0x1F681, 0x1F6C5);
		addRange(emojiSet, 0x1F30D, 0x1F567);
	}

	/**
	 * 把码点区间补充到emoji过滤集合里
	 */
	private static void addRange(Set<String> set, int start, int end) {
		if (set == null || start > end) {
			return;
		}

		for (int i = start; i <= end; i++) {
			// One code point per string, so values above 0xFFFF become two chars.
			emojiSet.add(new String(new int[]{i}, 0, 1));
		}
	}

	/**
	 * 单例模式，私有化构造方法
	 */
	private OSEmojiFilter() {
	}

	/**
	 * getInstance
	 *
	 * @return OSEmojiFilter
	 */
	public static OSEmojiFilter getInstance() {
		return INSTANCE;
	}

	/**
	 * 检查是否为系统emoji字符，由于是通过码点查找所以只能检查移动操作系统里的emoji字符
	 *
	 * @return {@code true} if filter out, {@code false} otherwise
	 */
	public boolean filter(CharSequence s) {
		// Matches only when s is exactly one listed code point. A null s throws
		// NullPointerException.
		return emojiSet.contains(s.toString());
	}
}
