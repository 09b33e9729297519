/*
 * Measures post text with ASCII counted as half a character, and cuts spanned text so that it plus
 * an optional suffix fits a limit. It can also append that suffix as a clickable fold span.
 * getMaxLengthContentWithPostfix builds on getMaxLengthContent, which in turn relies on
 * getWeiboContentLength for every measurement.
 */
package com.zenvetia.core.ui.customView.weiboview;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * 微博文本处理utils，包括计算内容长度，通过加span截取一定长度的内容并为省略的内容加span标识等方法
 *
 */

public class WeiboTextUtils {

    /**
     * 微博内容长度(ASCII码表字符算0.5个中文)
     */
    public static int getWeiboContentLength(CharSequence input) {
        if (input == null)
            return 0;
        float length = 0;
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Chars 1 to 126 weigh 0.5; char 0 and everything from 127 up weigh 1, so "ab中" is 0.5
            // + 0.5 + 1 = 2.
            if (c > 0 && c < 127) {
                length += 0.5f;
            } else {
                length += 1;
            }
        }
        // Half units round up at .5, so "abc" (1.5) counts as 2.
        return Math.round(length);
    }

    /**
     * 获取最长长度的微博内容（带span）
     *
     * @param content   带span的spanable
     * @param maxLength getWeiboContentLength()
     * @return Spanable
     */
    public static Spannable getMaxLengthContent(Spannable content,
                                                int maxLength) {
        return getMaxLengthContent(content, maxLength, null);
    }

    /**
     * 获取最长长度的微博内容, 带span
     *
     * @param content   span内容
     * @param maxLength maxLength
     * @param ellipse   reserved text appended after the content
     * @return SpannableStringBuilder
     */
    public static Spannable getMaxLengthContent(Spannable content, int maxLength, String ellipse) {
        int cutEnd = content.length();
        // Starts from the rounded length and then subtracts exact weights, so the loop works on
        // that rounded figure.
        float contentLength = getWeiboContentLength(content);

        if (contentLength <= maxLength) {
            return content;
        }

        int haveLength = 0;
        if (ellipse != null) {
            haveLength = getWeiboContentLength(ellipse);
        }
        // A suffix longer than the whole limit is ignored, and the text alone is cut to the limit.
        if (haveLength > maxLength)
            haveLength = 0;

        // Drops chars from the end until text plus suffix fits. With limit 10, suffix "..." (1.5,
        // rounded to 2) and 12 Chinese chars, four chars go, leaving 8 + 2 = 10.
        while (haveLength + contentLength > maxLength) {
            cutEnd -= 1;
            char c = content.charAt(cutEnd);
            if (c > 0 && c < 127) {
                contentLength -= 0.5f;
            } else {
                contentLength -= 1;
            }
        }
        content = SpannableString.valueOf(content.subSequence(0, cutEnd));
        // Returned as a builder, so the caller can append to it.
        return SpannableStringBuilder.valueOf(content);
    }

    /**
     * 微博中拼接省略字段 (全文) and 值的颜色
     *
     * @param content content内容
     * @param length  保留长度
     * @param ellipse 省略字段
     * @return Spannable
     */
    public static Spannable getMaxLengthContentWithPostfix(Spannable content,
                                                           int length, String ellipse, int color, OnSpanClickListner listner) {
        // When the content already fits it comes back unchanged, and the suffix is still appended
        // below.
        Spannable maxSpan = getMaxLengthContent(content, length, ellipse);

        int start = maxSpan.length();
        // valueOf reuses maxSpan if it is already a builder, so the append can change that same
        // object.
        SpannableStringBuilder builder = SpannableStringBuilder.valueOf(maxSpan);
        builder.append(ellipse);
        // ellipse must not be null here, since its length sets the span range. The span covers
        // exactly the appended suffix.
        WeiboSpan span = new WeiboSpan(WeiboLinkSpec.obtainCollapseSpec(),
                listner, color);
        builder.setSpan(span, start, start + ellipse.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

}
