/*
 * Turns "name, description" strings into EmoticonEntity objects, building each image URI from the
 * name part with the given scheme.
 */
package com.zenvetia.staffapp.ui.message.emoji;

import android.text.TextUtils;

import java.util.ArrayList;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.utils.imageloader.ImageBase;

public class ParseDataUtils {
	public static ArrayList<EmoticonEntity> parseEmoticons(String[] data,
                                                           ImageBase.Scheme scheme) {
		try {
			ArrayList<EmoticonEntity> emoticons = new ArrayList<>();
			String uri;
			for (int i = 0; i < data.length; i++) {
				// Null or empty entries are skipped. Only entries that split into exactly two
				// comma parts are used. The whole entry is trimmed before the split, but each part
				// is not, so "a, [b]" yields the event " [b]".
				if (!TextUtils.isEmpty(data[i])) {
					String[] itemData = data[i].trim().split(",");
					if (itemData != null && itemData.length == 2) {
						String descString = itemData[0];
						if (scheme == ImageBase.Scheme.DRAWABLE) {
							// For drawables, text after the last dot is removed. For example,
							// smile.png becomes smile before toUri.
							if (itemData[0].contains(".")) {
								uri = scheme.toUri(itemData[0].substring(0,
										itemData[0].lastIndexOf(".")));
							} else {
								uri = scheme.toUri(itemData[0]);
							}
						} else {
							uri = scheme.toUri(descString);
						}
						String eventString = itemData[1];
						emoticons.add(new EmoticonEntity(uri, eventString));
					}
				}
			}
			return emoticons;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
