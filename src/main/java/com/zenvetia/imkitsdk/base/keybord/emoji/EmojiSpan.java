/*
 * An ImageSpan that sizes the text line around an emoji drawable and draws it centred on the text;
 * the View constructor lets animated drawables redraw their host.
 */
package com.zenvetia.imkitsdk.base.keybord.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

public class EmojiSpan extends ImageSpan {
    public EmojiSpan(Drawable b) {
        super(b);
    }

    public EmojiSpan(Context context, int resourceId) {
        super(context, resourceId);
    }


    public EmojiSpan(final Drawable drawable, View targetView) {
        this(drawable);
        // use callback to repaint text view
        //这段代码的目的就是当GIF绘制下一帧的时候，通过callback进行重绘
        drawable.setCallback(targetView);
    }
    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        Rect rect = d.getBounds();

        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;

            // Spreads a quarter of the font height each way from the image's middle: an image of
            // 60 and a font of 40 give top 20 and bottom 40, so ascent -40 and descent 20.
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }

        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Centres the image on the text's midpoint: with baseline 100, ascent -30 and descent 10
        // the midpoint is 90, so a 40-high image starts at 70.
        int transY = (y + fm.descent + y + fm.ascent) / 2 - b.getBounds().bottom / 2;

        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
