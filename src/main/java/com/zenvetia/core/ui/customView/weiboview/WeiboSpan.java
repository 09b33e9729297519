/*
 * Clickable span that hands its spec to a listener when clicked. It paints its text in either a
 * chosen color or the paint's link color. The underline is off unless setShowUnderLine enables it.
 */
package com.zenvetia.core.ui.customView.weiboview;

import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 自定义span
 *
 * */
public class WeiboSpan extends ClickableSpan {
    private OnSpanClickListner clickListner;
    private WeiboLinkSpec spec;
    private int linkColor;
    private boolean showUnderLine = false;

    public WeiboSpan(WeiboLinkSpec spec, OnSpanClickListner clickListner) {
        this(spec, clickListner, 0);
    }

    public WeiboSpan(WeiboLinkSpec spec, OnSpanClickListner clickListner,
                     int linkColor) {
        this.clickListner = clickListner;
        this.spec = spec;
        this.linkColor = linkColor;
    }

    /**
     * The parcel is not read, so linkColor stays 0 and the span draws with the paint's link color.
     */
    public WeiboSpan(Parcel p, WeiboLinkSpec spec, OnSpanClickListner clickListner) {
        this.clickListner = clickListner;
        this.spec = spec;
    }

    @Override
    public void onClick(View widget) {
        // Without a listener the click does nothing.
        if (clickListner != null) {
            clickListner.action(spec);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // 0 counts as unset and falls back to the link color the paint already carries.
        if (linkColor == 0) {
            ds.setColor(ds.linkColor);
        } else {
            ds.setColor(linkColor);
        }
        ds.setUnderlineText(showUnderLine);
    }

    public void setLinkColor(int linkColor) {
        this.linkColor = linkColor;
    }

    public void setShowUnderLine(boolean show) {

        showUnderLine = show;

    }
}
