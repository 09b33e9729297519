/*
 * An ImageSpan whose draw centres the drawable on the midpoint of the font's ascent-to-descent
 * box, not on the baseline or line bottom.
 */
package com.zenvetia.bbs.floor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenterAlignImageSpan extends ImageSpan{
    public CenterAlignImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenterAlignImageSpan(Bitmap bitmap) {
        super(bitmap);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // With baseline y=100, ascent -30 and descent 8, the midpoint is (108+70)/2=89; a drawable
        // with bottom 20 gets transY 79, spanning 79 to 99.
        int transY = (y + fm.descent + y + fm.ascent)/2 - b.getBounds().bottom /2;
        // save/restore keeps the translation from affecting later drawing on the same canvas.
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
