/*
 * Draws an emoticon drawable inside text and reserves a line height that matches the drawable,
 * centred on the font. getSize reports the width and, when it is asked for metrics, widens the
 * line box around the font's middle. draw then places the drawable so its centre falls midway
 * between the ascent and descent of the baseline. Both methods read the drawable's bounds, so
 * these must be set before the span is measured.
 */
package com.zenvetia.core.ui.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An emoticon picture in a text, centred on the line it sits in.
 */
public class EmojiSpan extends ImageSpan {

    public EmojiSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The width reported is bounds.right, which equals the width only when the left bound is
        // 0.
        Rect bounds = getDrawable().getBounds();
        if (fm != null) {
            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            int fontHeight = font.bottom - font.top;
            int height = bounds.bottom - bounds.top;
            // For example, with a drawable 40px high and a font 20px high, top = 20 - 5 = 15 and
            // bottom = 20 + 5 = 25, so ascent becomes -25 and descent 15: a 40px line box.
            int top = height / 2 - fontHeight / 4;
            int bottom = height / 2 + fontHeight / 4;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        return bounds.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
            int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // For example, with a baseline y of 100, an ascent of -18, a descent of 5 and a drawable
        // 40px high: (105 + 82) / 2 - 20 = 73.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - drawable.getBounds().bottom / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }
}
