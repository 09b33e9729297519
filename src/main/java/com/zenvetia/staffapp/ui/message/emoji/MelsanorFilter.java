/*
 * Turns bracketed emoticon tokens into image spans backed by DefSunEmoticons.emoticonResIds.
 * filter re-scans an EditText from the edit position to the end after each change: it first strips
 * the old spans there, then adds a span for every token whose name is in the map. replaceEmoticons
 * does the same for any text and can hand each match to a display listener instead. Both routes
 * end in setEmoticonSpan, which sizes the drawable and attaches an EmojiSpan.
 */
package com.zenvetia.staffapp.ui.message.emoji;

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
     * Matches one token: an opening bracket, one or more ASCII letters, digits or CJK ideographs,
     * then a closing bracket. Tokens whose name is not in the resource map still match but are
     * skipped by the callers.
     */
    public final static Pattern emoticonPattern = Pattern.compile("\\["+"[a-zA-Z0-9\\u4e00-\\u9fa5]+"+"\\]");

    /**
     * A value of -1 means the font height is not measured yet; the first filter call caches the
     * EditText's font height here and later calls reuse it.
     */
    private int fontHeight = -1;

    public static Matcher matchEmoticons(CharSequence source) {
        return emoticonPattern.matcher(source);
    }

    @Override
    public void filter(final EditText v, CharSequence src, int start, int before, int count) {
        fontHeight = fontHeight == -1 ? EmoticonsKeyboardUtils.getFontHeight(v) : fontHeight;
        Spannable spannable = v.getText();
        removeEmoticonSpans(spannable, start, src.toString().length()); // remove all first

        // Only text from start onward is scanned, so match offsets are relative to start and are
        // shifted back by adding start. For example, with start 2 in "hi[smile]", the match at
        // 0..7 becomes a span at 2..9.
        CharSequence charSequence = src.toString().substring(start, src.toString().length());
        Matcher m = matchEmoticons(charSequence);
        while (m.find()) {
            Integer resId = DefSunEmoticons.emoticonResIds.get(m.group());
            if (resId != null) {
                setEmoticonSpan(v.getContext(), spannable, resId, fontHeight, start + m.start(), start + m.end());
            }
        }
    }

    public static Spannable replaceEmoticons(final Context context, Spannable spannable, CharSequence source, int emotionSize, EmojiDisplayListener displayListener) {
        Matcher m =  matchEmoticons(source);
        if (m != null) {
            while (m.find()) {
                String emotionName = m.group();
                Integer resId = DefSunEmoticons.emoticonResIds.get(emotionName);
                if (resId != null) {
                    if(displayListener == null) {
                        setEmoticonSpan(context, spannable, resId,
                              emotionSize, m.start(), m.end());
                    } else {
                        displayListener.display(context, spannable, resId,
                                emotionSize, m.start(), m.end());
                    }
                }
            }
        }
        return spannable;
    }

    private void removeEmoticonSpans(Spannable spannable, int start, int end) {
        // An empty range has nothing to clear.
        if(start == end) {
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

    public static void setEmoticonSpan(Context context, Spannable spannable, int resId, int size, int start, int end) {
        Drawable drawable =  getDrawableFromAssets(context, resId);
        if (drawable != null) {
            int height;
            if(size == -1) {
                height = drawable.getIntrinsicHeight();
                size = drawable.getIntrinsicWidth();
            } else {
                height = size;
            }
            // The drawable is shifted 10 px to the right, so a size of 48 gives bounds from 10,0
            // to 58,48. A size of -1 keeps the drawable's intrinsic width and height instead.
            drawable.setBounds(10, 0, size + 10, height);
            EmojiSpan span = new EmojiSpan(drawable);
            spannable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

}
