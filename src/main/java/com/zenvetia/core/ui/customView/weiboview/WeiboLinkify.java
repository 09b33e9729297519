/*
 * Adds clickable WeiboSpans for web addresses, #topic# tags and @names in a text, according to the
 * AUTOLINK bits set in autolinkType. The three passes run in a fixed order: web, topic, at. Each
 * pass skips any match whose range already holds a WeiboSpan, so an earlier kind, or a span
 * already in the text, takes precedence over a later one. The builder that was passed in is
 * changed in place and returned.
 */
package com.zenvetia.core.ui.customView.weiboview;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Marks web addresses, #topics# and @names in a text as clickable WeiboSpans, as the autolink
 * flags of WeiboTextView ask.
 */
public class WeiboLinkify {

    private static final Pattern WEB_URL = Pattern.compile(
            "(https?://|www\\.)[\\w\\-]+(\\.[\\w\\-]+)+([\\w\\-.,@?^=%&:/~+#!;]*[\\w\\-@?^=%&/~+#])?");
    /**
     * A topic is enclosed in two # signs with no # or whitespace between them, so "#a b#" does not
     * match.
     */
    private static final Pattern TOPIC = Pattern.compile("#[^#\\s]+#");
    /**
     * Letters, digits, underscore, CJK ideographs and hyphens make up a name; matching stops at
     * the first other character.
     */
    private static final Pattern AT = Pattern.compile("@[\\w\\u4e00-\\u9fa5\\-]+");

    private WeiboLinkify() {
    }

    public static Spannable addWeiboLinks(SpannableStringBuilder text, int autolinkType,
            OnSpanClickListner listener, int linkColor) {
        // Each flag is tested on its own, so any combination of kinds can be linked in a single
        // call.
        if ((autolinkType & WeiboTextView.AUTOLINK_WEB) != 0) {
            link(text, WEB_URL, WeiboLinkSpec.TYPE_WEBLINK, listener, linkColor);
        }
        if ((autolinkType & WeiboTextView.AUTOLINK_TOPIC) != 0) {
            link(text, TOPIC, WeiboLinkSpec.TYPE_TOPIC, listener, linkColor);
        }
        if ((autolinkType & WeiboTextView.AUTOLINK_AT) != 0) {
            link(text, AT, WeiboLinkSpec.TYPE_AT, listener, linkColor);
        }
        return text;
    }

    private static void link(SpannableStringBuilder text, Pattern pattern, int type,
            OnSpanClickListner listener, int linkColor) {
        Matcher matcher = pattern.matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // This overlap test is what lets earlier passes win; for example, an @ inside a web
            // address that was already linked is not linked again.
            if (text.getSpans(start, end, WeiboSpan.class).length > 0) {
                continue;
            }
            WeiboLinkSpec spec = new WeiboLinkSpec();
            spec.type = type;
            spec.start = start;
            spec.end = end;
            spec.content = matcher.group();
            if (type == WeiboLinkSpec.TYPE_WEBLINK) {
                spec.url = spec.content.startsWith("www.") ? "http://" + spec.content : spec.content;
            }
            text.setSpan(new WeiboSpan(spec, listener, linkColor), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
