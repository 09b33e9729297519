/*
 * Builds SpannableStrings that color occurrences of search keywords, matching each keyword as
 * literal text by escaping regex metacharacters before compiling it. highlightKeyword colors every
 * match or only the first, and highlightFirst wraps it for the single-match case.
 * highlightKeywords colors all matches of several keywords on one string. escapeRegex relies on
 * the linear search in indexOfChar.
 */
package com.zenvetia.imkitsdk.base.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KeywordUtil {

    /**
     * Characters escaped before a keyword is compiled as a regex, so each one matches
     * literally.
     */
    public static final char SPECIAL_CHARS[] = { '\\', '*', '^', '[',
            ']', '{', '}', '?', '+', '.', '(', ')', '|', '$' };

    public static SpannableString highlightKeyword(int color, String string,
                                                String keyword, boolean everyword) {
        // Matching is case-sensitive. Escaping turns "a.b" into "a\.b", so the dot matches only a
        // literal dot.
        keyword = escapeRegex(keyword);
        SpannableString str = new SpannableString(string);
        Pattern pattern = Pattern.compile(keyword);
        Matcher matcher = pattern.matcher(str);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            str.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // With everyword false the loop stops after the first span.
            if (!everyword) {
                break;
            }
        }
        return str;
    }

    public static SpannableString highlightFirst(int color, String string, String keyword) {
        return highlightKeyword(color, string, keyword, false);
    }

    public static SpannableString highlightKeywords(int color, String string, String[] keywords) {
        SpannableString str = new SpannableString(string);
        // Each keyword is searched in the original text independently, so overlapping matches of
        // different keywords get stacked spans.
        for (int i = 0; i < keywords.length; i++) {
            String regex = escapeRegex(keywords[i]);
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(str);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                str.setSpan(new ForegroundColorSpan(color), start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return str;
    }

    /**
     * Prefixes each character found in SPECIAL_CHARS with a backslash and copies the rest
     * unchanged. A null argument throws NullPointerException at toCharArray.
     */
    public static String escapeRegex(String regex) {
        char[] chars = regex.toCharArray();
        StringBuilder sb = new StringBuilder();
        for (char c : chars) {
            if (indexOfChar(SPECIAL_CHARS, c) != -1) {
                sb.append("\\").append(c);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    public static int indexOfChar(char charArray[], char targetChar) {
        return indexOfChar(charArray, targetChar, 0);
    }

    /**
     * Returns the first index at or after fromIndex holding targetChar, or -1. A null array gives
     * -1, and a negative fromIndex is treated as 0.
     */
    public static int indexOfChar(char charArray[], char targetChar, int fromIndex) {
        if (charArray == null) {
            return -1;
        }
        if (fromIndex < 0) {
            fromIndex = 0;
        }
        for (int i = fromIndex; i < charArray.length; i++) {
            if (targetChar == charArray[i]) {
                return i;
            }
        }
        return -1;
    }

}
