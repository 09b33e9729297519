/*
 * URL span that carries a link spec. A click goes to the listener when one is set; otherwise it
 * falls back to URLSpan's own handling of the url. It paints in a chosen or default link color,
 * and only web links are underlined.
 */
package com.zenvetia.core.ui.customView.weiboview;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.View;

/**
 * url span
 *
 */
public class WeiboUrlSpan extends URLSpan {
    private OnSpanClickListner onUrlClickListner;
    private WeiboLinkSpec spec;
    private int linkColor;

    private WeiboUrlSpan(String url) {
        super(url);
    }

    private WeiboUrlSpan(Parcel src) {
        super(src);
    }

    public WeiboUrlSpan(WeiboLinkSpec spec, int linkColor,
                        OnSpanClickListner listner) {
        // spec must not be null; its url becomes the URLSpan's url.
        this(spec.url);
        this.onUrlClickListner = listner;
        this.spec = spec;
        this.linkColor = linkColor;
    }

    @Override
    public void onClick(View widget) {
        if (onUrlClickListner == null) {
            super.onClick(widget);
        } else {
            // forward click action
            onUrlClickListner.action(spec);
        }
    }

    /**
     * 设置链接颜色, 网址类型显示下划线
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // 0 means the paint's link color is kept.
        if (linkColor == 0) {
            ds.setColor(ds.linkColor);
        } else {
            ds.setColor(linkColor);
        }
        // Only TYPE_WEBLINK gets an underline; @, topic and fold spans are drawn without one.
        if (spec.type == WeiboLinkSpec.TYPE_WEBLINK) {
            ds.setUnderlineText(true);
        } else {
            ds.setUnderlineText(false);
        }
    }
}
