/*
 * Image span that centres its drawable vertically on the middle of the surrounding text. getSize
 * widens the line metrics to fit the drawable around that middle, and draw moves the canvas so the
 * drawable's centre sits there.
 */
package com.zenvetia.staffapp.ui.message.emoji;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * This class is a emoji span
 */
public class EmojiSpan extends ImageSpan {

  public EmojiSpan(Drawable d) {
    super(d);
  }

  @Override
  // Update the span size
  public int getSize(Paint paint, CharSequence text, int start, int end,
      Paint.FontMetricsInt fm) {
    // The width returned is rect.right, so the drawable's bounds must be set before layout
    // measures the span.
    Drawable d = getDrawable();
    Rect rect = d.getBounds();
    // fm is null when only the width is wanted, so the metrics are changed only during the pass
    // that passes them in.
    if (fm != null) {
      Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
      int fontHeight = fmPaint.bottom - fmPaint.top;
      int drHeight = rect.bottom - rect.top;
      // The drawable's height is split around a point a quarter of the font height above the
      // baseline. For example, a font height of 40 and a drawable height of 60 give 20 below the
      // baseline and 40 above it, which adds up to the drawable's 60.
      int halfHeight = drHeight / 2 - fontHeight / 4;

      int topHeight = drHeight / 2 + fontHeight / 4;

      fm.ascent = -topHeight;
      fm.top = -topHeight;
      fm.bottom = halfHeight;
      fm.descent = halfHeight;
    }

    return rect.right;
  }

  @Override
  // Draw emoji image
  public void draw(Canvas canvas, CharSequence text, int start, int end,
      float x, int top, int y, int bottom, Paint paint) {
    Drawable d = getDrawable();
    Paint.FontMetricsInt fm = paint.getFontMetricsInt();
    // The target is the midpoint between ascent and descent around baseline y, minus half the
    // drawable height. For example, y=100, ascent -30 and descent 8 give 89, and a drawable 60
    // tall is then drawn from 59.
    int transY = (y + fm.descent + y + fm.ascent) / 2 - d.getBounds().bottom/ 2;
    // save and restore keep the translation from leaking into later drawing on the same canvas.
    canvas.save();
    canvas.translate(x, transY);
    d.draw(canvas);
    canvas.restore();
  }
}
