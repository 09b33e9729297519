/*
 * Wraps TextUtils null handling and reads string resources through the application instance. It
 * also builds a string with one coloured range and one resized range.
 */
package com.zenvetia.core.util;

import android.support.annotation.StringRes;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Small text helpers.
 */
public class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static String avoidNull(String str) {
        return str == null ? "" : str;
    }

    public static String getString(@StringRes int resId) {
        // This needs AppInstance.INSTANCE to be set already.
        return AppInstance.INSTANCE.getString(resId);
    }

    /**
     * text with [colorStart, colorEnd) in color and [sizeStart, sizeEnd) at textSizePx pixels.
     */
    public static SpannableString getSpannedString(String text, int colorStart, int colorEnd,
            int color, int sizeStart, int sizeEnd, int textSizePx) {
        SpannableString spannable = new SpannableString(text);
        // Both ranges exclude their end and must lie inside text. For example, "Total 99" with 6
        // and 8 colours just "99". A range outside the text makes setSpan throw
        // IndexOutOfBoundsException.
        spannable.setSpan(new ForegroundColorSpan(color), colorStart, colorEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(textSizePx), sizeStart, sizeEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }
}
