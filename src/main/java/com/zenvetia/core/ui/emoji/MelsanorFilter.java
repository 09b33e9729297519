/*
 * Turns bracketed tokens in text into inline image spans. Two paths share the token pattern. The
 * instance filter runs on an EditText: it removes image spans from the edited offset onward, then
 * re-adds them for each token found from that offset, sized to the field's font height, which it
 * measures once and caches. The static spannableFilter walks a whole text, looks each token up in
 * the IM map or the common map, and either spans it here or hands it to a listener. Both paths end
 * in emoticonDisplay, which loads the drawable, sets its bounds and places an EmojiSpan over the
 * token's characters.
 */
package com.zenvetia.core.ui.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sj.keyboard.interfaces.EmoticonFilter;
import sj.keyboard.utils.EmoticonsKeyboardUtils;
import sj.keyboard.widget.EmoticonSpan;

/**
 * 所有表情处理
 *
 */

public class MelsanorFilter extends EmoticonFilter {

    /**
     * Sentinel for "use the drawable's own size". It is also the start value of emoticonSize,
     * where it marks that the font height has not been measured yet.
     */
    public static final int WRAP_DRAWABLE = -1;
    private int emoticonSize = WRAP_DRAWABLE;

    public static final Pattern XHS_RANGE = Pattern.compile("\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]");

    public static Matcher getMatcher(CharSequence sequence) {
        return XHS_RANGE.matcher(sequence);
    }

    /**
     * 输入文字变化时清除对应范围内的表情span
     * @param editable
     * @param str
     * @param start
     * @param lenght
     */
    @Override
    public void filter(EditText editable, CharSequence str, int start, int lenght, int count) {

        //初始化emoticonSize
        if (emoticonSize == WRAP_DRAWABLE) {
            // Measured on the first filter call only. Later calls reuse this size even if the
            // field's text size changes afterwards.
            emoticonSize = EmoticonsKeyboardUtils.getFontHeight(editable);
        }
        // Removes the emoticon spans from start to the end of the text, then adds them again.
        clearSpan(editable.getText(), start, str.toString().length());
        // Offsets found in the substring are relative to start, so start is added back. For
        // example, with text "ab[x]" and start 2, the substring is "[x]", the match covers 0 to 3,
        // and the span lands on 2 to 5 in the field.
        Matcher matcher = getMatcher(str.toString().substring(start, str.toString().length()));
        while (matcher.find()) {
            // The screens with this filter show sent text through getEmojiSpannable, so tokens
            // resolve from its map.
            Integer resId = DefSunEmoticons.sXhsEmoticonHashMap.get(matcher.group());
            // A token missing from the map stays plain text, and any span cleared above for it is
            // not restored.
            if (resId != null) {
                emoticonDisplay(editable.getContext(), editable.getText(), resId, emoticonSize, start + matcher.start(), start + matcher.end());
            }
        }
    }

    /**
     * 将str内的表情替换成span添加到editable中
     *
     * @param editable
     * @param str
     * @param fontHeight
     */
    public static Spannable spannableFilter(Context context, Spannable editable, CharSequence str, int fontHeight, EmojiDisplayListener listener, boolean isIM) {
        Matcher matcher;
        if ((matcher = getMatcher(str)) != null) {
            while (matcher.find()) {

                String tempText = matcher.group();
                // isIM picks the map, so the same token can resolve to a different image, or to
                // none, depending on the caller.
                Integer resId = (isIM ? DefSunEmoticons.iMEmoticonHashMap : DefSunEmoticons.sXhsEmoticonHashMap)
                        .get(tempText);

                if (resId != null) {
                    if (listener == null) {
                        // The Integer is unboxed and selects the int overload. Match offsets index
                        // into str, so editable must hold the same characters at the same
                        // positions, which the callers in this document ensure by building the
                        // spannable from the same sequence.
                        emoticonDisplay(context, editable, resId, fontHeight, matcher.start(), matcher.end());
                    } else {
                        listener.onEmojiDisplay(context, editable, resId, fontHeight, matcher.start(), matcher.end());
                    }
                }
            }
        }

        return editable;
    }

    /**
     * 当删除字符时同时删除span
     *
     * @param editable
     * @param start
     * @param end
     */
    private void clearSpan(Spannable editable, int start, int end) {

        // An empty range has nothing to remove.
        if (start == end) return;
        // getSpans returns every span overlapping the range, so a span that starts before start is
        // also removed.
        EmoticonSpan[] spans = editable.getSpans(start, end,
                EmoticonSpan.class);
        for (int i = 0; i < spans.length; i++) {
            editable.removeSpan(spans[i]);
        }
        // The spans filter adds are EmojiSpans, so they are cleared as well.
        EmojiSpan[] emojiSpans = editable.getSpans(start, end, EmojiSpan.class);
        for (int i = 0; i < emojiSpans.length; i++) {
            editable.removeSpan(emojiSpans[i]);
        }
    }

    /**
     * 读取assets目录下resourceId的图片并转换为与字体同等大小的drawable填充在editable的span中
     *
     * @param editable
     * @param resourceId
     * @param emoticonSize
     */
    public static void emoticonDisplay(Context context, Spannable editable, int resourceId, int emoticonSize, int start, int end) {
        // If no drawable is returned, no span is set and the token stays visible as text.
        Drawable drawable = getDrawableFromAssets(context, resourceId);
        if (drawable == null) {
            return;
        }
        // A fixed size gives a square image, width equal to height. Only the -1 sentinel switches
        // to the drawable's intrinsic dimensions.
        int height = emoticonSize, width = emoticonSize;
        if (emoticonSize == WRAP_DRAWABLE) {
            height = drawable.getIntrinsicHeight();
            width = drawable.getIntrinsicWidth();
        }
        // The left edge is placed 10 pixels in while the width is kept. For example, size 40 gives
        // bounds 10 to 50 by 0 to 40. The String overload below starts at 0.
        drawable.setBounds(10, 0, 10 + width, height);
        editable.setSpan(new EmojiSpan(drawable), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static void emoticonDisplay(Context context, Spannable editable, String resourceId, int emoticonSize, int start, int end) {
        Drawable drawable = getDrawableFromAssets(context, resourceId);
        if (drawable == null) {
            return;
        }

        int height = emoticonSize, width = emoticonSize;
        if (emoticonSize == WRAP_DRAWABLE) {
            height = drawable.getIntrinsicHeight();
            width = drawable.getIntrinsicWidth();
        }
        drawable.setBounds(0, 0, width, height);
        editable.setSpan(new EmojiSpan(drawable), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
