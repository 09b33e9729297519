// A stand-in for the BaiJia live SDK's text shape, not the SDK itself.
package com.baijiahulian.livecore.ppt.whiteboard;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TextShape extends WhiteboardShape {
    private String text;

    public TextShape(Paint paint) {
        super(paint);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public void draw(Canvas canvas) {
        if (text != null) canvas.drawText(text, origin.x, origin.y, paint);
    }
}
