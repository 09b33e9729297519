/*
 * Paints a filled rounded rectangle whose Paint carries a shadow layer taken from a
 * ShadowProperty, so the shadow falls in the margin left around the rectangle. onBoundsChange
 * sizes the rectangle from the new bounds and pulls in each side flagged in the property's shadow
 * side by the offset read at construction. draw then fills that rectangle with the current color.
 */
package com.zenvetia.imkitsdk.base.widget;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 阴影自定义绘图类
 */
public class ShadowViewDrawable extends Drawable {
    public ShadowProperty shadowProperty; //阴影属性实体
    public RectF bounds = new RectF();  //画阴影的真实范围
    public RectF shadowRect; //阴影内部矩形
    public Paint paint;
    public float cornerRadiusX;  //阴影圆角x方向的半径值
    public float cornerRadiusY;  //阴影圆角Y方向的半径值
    public int shadowWidth;   //阴影宽度
    public int shadowHeight; //阴影高度
    public int shadowOffset; //阴影偏移值
    public PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);

    /**
     * 构造函数
     * @param shadowProperty 阴影属性
     * @param color 绘制颜色值
     * @param cornerRadiusX 阴影圆角x方向的半径值
     * @param cornerRadiusY 阴影圆角Y方向的半径值
     */
    public ShadowViewDrawable(ShadowProperty shadowProperty, int color, float cornerRadiusX, float cornerRadiusY) {
        this.shadowProperty = shadowProperty;
        // The offset is read only once here, while the shadow side flags are read again on every
        // bounds change.
        this.shadowOffset = shadowProperty.getShadowOffset();
        this.cornerRadiusX = cornerRadiusX;
        this.cornerRadiusY = cornerRadiusY;
        paint = new Paint();  //基本绘图属性
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        paint.setShadowLayer(shadowProperty.getShadowRadius(), shadowProperty.getShadowDx(),
                shadowProperty.getShadowDy(), shadowProperty.getShadowColor()); //绘制阴影
        shadowRect = new RectF();
    }

    /**
     * 图形边维改变时回调的方法
     */
    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Empty or inverted bounds are ignored, which leaves the previous shadowRect in place.
        if(bounds.right - bounds.left <= 0 || bounds.bottom - bounds.top <= 0) return;
        this.bounds.left = bounds.left;
        this.bounds.right = bounds.right;
        this.bounds.top = bounds.top;
        this.bounds.bottom = bounds.bottom;
        shadowWidth = (int)(this.bounds.right - this.bounds.left);
        shadowHeight = (int)(this.bounds.bottom - this.bounds.top);
        int curShadowSide = shadowProperty.getShadowSide();
        float left = 0;
        float top = 0;
        float right = shadowWidth;
        float bottom = shadowHeight;
        // Each side uses its own hex digit as a flag; with bounds of 200 by 100, offset 10 and
        // sides 0x1111, the rectangle becomes (10, 10, 190, 90).
        if((curShadowSide & 0x000001) == 0x000001) { //阴影绘制左边
            left = shadowOffset;
        }
        if((curShadowSide & 0x000010) == 0x000010) {  //阴影绘制上边
            top = shadowOffset;
        }
        if((curShadowSide & 0x000100) == 0x000100) {  //阴影绘制右边
            right -= shadowOffset;
        }
        if((curShadowSide & 0x001000) == 0x001000) {  //阴影绘制底边
            bottom -= shadowOffset;
        }
        // Coordinates start at 0 rather than at the bounds' left and top, so they depend only on
        // the bounds' size.
        this.shadowRect = new RectF(left, top, right, bottom); //初始化阴影内部矩形
        invalidateSelf(); //重绘
    }

    /**
     * 设置阴影内背景颜色值
     * @param color 颜色值
     * @return 返回本身drawable
     */
    public ShadowViewDrawable setColor(int color) {
        // Does not invalidate; the new color appears on the next draw.
        this.paint.setColor(color);
        return this;
    }

    /**
     * 实际绘制.
     * @param canvas 画布
     */
    @Override
    public void draw(Canvas canvas) {
        // Clears any transfer mode so the fill uses normal blending.
        paint.setXfermode(null);
        canvas.drawRoundRect(shadowRect, cornerRadiusX, cornerRadiusY, paint);
    }

    @Override
    public void setAlpha(int i) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // 0 equals PixelFormat.UNKNOWN; the alpha and color filter calls above are ignored.
        return 0;
    }
}
