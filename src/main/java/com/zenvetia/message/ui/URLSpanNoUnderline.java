/*
 * Turns a URL into a clickable span drawn without an underline. A click opens the URL in the app's
 * web activity instead of the default link handling.
 */
package com.zenvetia.message.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;

import com.zenvetia.core.web.ZenvetiaWebActivity;

/**
 * URLSpan is Parcelable, but this subclass defines no CREATOR of its own, so the lint check is
 * silenced.
 */
@SuppressLint("ParcelCreator")
public class URLSpanNoUnderline extends URLSpan {
    private Context context;
    private String url;

    public URLSpanNoUnderline(Context context, String url) {
        super(url);
        this.url = url;
        this.context = context;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // super applies the link color and underline first; turning the underline off afterwards
        // keeps the link color.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        Log.e("url", "cur url: " + url);
        // Clicks open the URL in ZenvetiaWebActivity. Nothing happens when the context is null or
        // the URL is empty.
        if (context != null && !TextUtils.isEmpty(url)) {
            Intent intent = ZenvetiaWebActivity.newIntent(context, url, true, "");
            context.startActivity(intent);
        }
    }
}
