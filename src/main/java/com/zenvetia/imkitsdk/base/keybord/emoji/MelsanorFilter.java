/*
 * Turns bracketed emoticon tokens into image spans. On each edit, filter clears emoji spans from
 * the edit start to the end of the field, re-scans that tail with EMOTICON_PATTERN, looks each
 * token up in a DefSunEmoticons table and adds a span through addEmojiSpan. addEmoticons scans a
 * whole Spannable the same way for display.
 */
package com.zenvetia.imkitsdk.base.keybord.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sj.keyboard.interfaces.EmoticonFilter;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.EmoticonSpan;

public class MelsanorFilter extends EmoticonFilter {
    /**
     * Matches "[", then one or more ASCII letters, digits or CJK ideographs in U+4E00–U+9FA5, then
     * "]". For example "[abc1]" matches, while "[]" and "[a b]" do not.
     */
    public static final Pattern EMOTICON_PATTERN = Pattern.compile("\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]");
    public static final int UNSET_SIZE = -1;
    /**
     * Measured from the EditText on the first filter call and reused on later edits, so it stays
     * -1 only until that call.
     */
    public int fontHeight = -1;


    /**
     * 是否要实时过滤, 在文字变化的时候回调此函数
     */
    @Override
    public void filter(EditText editText, CharSequence text, int start, int lengthBefore, int lengthAfter) {
        fontHeight = fontHeight == UNSET_SIZE ? EmoticonsKeyboardUtils.getFontHeight(editText) : fontHeight;
        // Only spans from start to the end of the text are removed and added again. Spans before
        // start survive.
        removeEmoticonSpans(editText.getText(), start, text.toString().length());
        // Offsets found here are relative to the substring, so each one is shifted by start below.
        // With start 3 and a token at 0..5 of the tail, the span covers 3..8.
        Matcher matcher = emoticonMatcher(text.toString().substring(start, text.toString().length()));
        while (matcher.find()) {
            // The chat shows sent text with the IM table, so the field resolves tokens from it too.
            Integer emoticon = DefSunEmoticons.iMEmoticonHashMap.get(matcher.group());
            if (null != emoticon) {
                // The cached font height is passed as the icon size, so each emoji is drawn as a
                // square as tall as the field's font.
                addEmojiSpan(editText.getContext(), editText.getText(), emoticon, fontHeight, start + matcher.start(), start + matcher.end());
            }
        }
    }


    public static Matcher emoticonMatcher(CharSequence text) {
        return EMOTICON_PATTERN.matcher(text);
    }


    /**
     * 增加表情
     */
    public static Spannable addEmoticons(Context context, Spannable spannable, CharSequence text,
                                         int emojiSize, EmojiDisplayListener displayListener,boolean isImko) {
        Matcher matcher = emoticonMatcher(text);
        if (matcher != null) {
            while (matcher.find()) {
                String emoticonStr = matcher.group();
                // isImko picks the lookup table; a token missing from the chosen table is left as
                // plain text.
                Integer emoticon = (isImko ? DefSunEmoticons.iMEmoticonHashMap : DefSunEmoticons.sXhsEmoticonHashMap).get(emoticonStr);
                if (null == emoticon) {
                    continue;
                }
                // Match offsets index into text, so text must line up with spannable from position
                // 0. A listener, when given, receives the same id, size and range and decides the
                // display itself.
                if (displayListener == null) {
                    addEmojiSpan(context, spannable, emoticon, emojiSize, matcher.start(), matcher.end());
                } else {
                    displayListener.displayEmoji(context, spannable, emoticon, emojiSize, matcher.start(), matcher.end());
                }
            }
        }
        return spannable;
    }


    /**
     * 删除表情
     */
    private void removeEmoticonSpans(Spannable spannable, int start, int end) {
        // An empty range has nothing to clear, as when start already sits at the end of the text.
        if (start == end) {
            return;
        }
        EmoticonSpan[] spans = spannable.getSpans(start, end, EmoticonSpan.class);
        for (int i = 0; i < spans.length; i++) {
            spannable.removeSpan(spans[i]);
        }
        // The spans filter adds are EmojiSpans, so they are cleared as well.
        EmojiSpan[] emojiSpans = spannable.getSpans(start, end, EmojiSpan.class);
        for (int i = 0; i < emojiSpans.length; i++) {
            spannable.removeSpan(emojiSpans[i]);
        }
    }


    /**
     * A null drawable adds nothing and leaves the token as text. With emojiSize 48 the bounds are
     * 10,0,58,48, so the icon sits 10 pixels in from the span's left edge. UNSET_SIZE keeps the
     * intrinsic size. EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
     */
    public static void addEmojiSpan(Context context, Spannable spannable, int resid, int emojiSize, int start, int end) {
        Drawable drawable = getDrawableFromAssets(context, resid);
        if (drawable != null) {
            int iconHeight, iconWidth;
            if (emojiSize == UNSET_SIZE) {
                iconHeight = drawable.getIntrinsicHeight();
                iconWidth = drawable.getIntrinsicWidth();
            } else {
                iconHeight = iconWidth = emojiSize;
            }
            drawable.setBounds(10, 0, iconWidth + 10, iconHeight);
            spannable.setSpan(new EmojiSpan(drawable), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    /**
     * Same as addEmojiSpan, but the drawable is looked up by asset name and its bounds start at 0,
     * with no left offset.
     */
    public static void addEmojiSpanByName(Context context, Spannable spannable, String assetName, int emojiSize, int start, int end) {
        Drawable drawable = getDrawableFromAssets(context, assetName);
        if (drawable != null) {
            int iconHeight, iconWidth;
            if (emojiSize == UNSET_SIZE) {
                iconHeight = drawable.getIntrinsicHeight();
                iconWidth = drawable.getIntrinsicWidth();
            } else {
                iconHeight = iconWidth = emojiSize;
            }
            drawable.setBounds(0, 0, iconWidth, iconHeight);
            spannable.setSpan(new EmojiSpan(drawable), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
