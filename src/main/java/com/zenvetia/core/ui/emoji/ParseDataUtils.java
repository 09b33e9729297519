package com.zenvetia.core.ui.emoji;

import android.text.TextUtils;

import java.util.ArrayList;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.utils.imageloader.ImageBase;

/**
 * Turns the emoticon tables into keyboard entries.
 */
public class ParseDataUtils {

    private ParseDataUtils() {
    }

    /**
     * Entries of the form "resource, [text]"; a resource file extension is dropped for drawables.
     * Entries of another form are skipped.
     */
    public static ArrayList<EmoticonEntity> ParseXhsData(String[] array, ImageBase.Scheme scheme) {
        ArrayList<EmoticonEntity> emoticons = new ArrayList<>();
        if (array == null) {
            return emoticons;
        }
        for (String entry : array) {
            if (TextUtils.isEmpty(entry)) {
                continue;
            }
            String[] parts = entry.trim().split(",");
            if (parts.length != 2) {
                continue;
            }
            String resource = parts[0].trim();
            if (scheme == ImageBase.Scheme.DRAWABLE && resource.contains(".")) {
                resource = resource.substring(0, resource.lastIndexOf('.'));
            }
            emoticons.add(new EmoticonEntity(scheme.toUri(resource), parts[1].trim()));
        }
        return emoticons;
    }

    /**
     * The collected emojis, led by the button that adds a new one.
     */
    public static ArrayList<EmoticonEntity> generatorDefEmoji(ArrayList<DefEmojiEntity> collected) {
        ArrayList<EmoticonEntity> emoticons = new ArrayList<>();
        DefEmojiEntity addButton = new DefEmojiEntity();
        addButton.setIconUri(ImageBase.Scheme.DRAWABLE.toUri("add_emoji_btn"));
        emoticons.add(addButton);
        if (collected != null) {
            emoticons.addAll(collected);
        }
        return emoticons;
    }
}
