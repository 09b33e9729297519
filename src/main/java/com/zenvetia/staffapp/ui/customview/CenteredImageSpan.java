/*
 * ImageSpan that reports font metrics sized to the drawable and draws it centred vertically within
 * the line.
 */
package com.zenvetia.staffapp.ui.customview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan{

	public CenteredImageSpan(Drawable b) {
		super(b);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();

		Rect rect = d.getBounds();
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			// Ascent and descent are set so that together they span the drawable's height: for
			// drawable 40 and font 20, top=15 and bottom=25, giving ascent -25 and descent 15, 40
			// in all.
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;

			int top = drHeight/2 - fontHeight/4;
			int bottom = drHeight/2 + fontHeight/4;

			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}
		// The span's width is the drawable's right bound, so bounds must be set with left at 0.
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
	                 int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		canvas.save();

		// center the drawable vertically within the line
		int transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}
}
