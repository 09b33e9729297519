package com.zenvetia.usercenter.mypercentage.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.util.Random;

/**
 * One falling item of a FallingView. The Builder describes the item (image, speed, wind); the
 * view copies it once per item it shows, each copy starting at its own random place.
 */
public class FallObject {
    private static final int DEFAULT_SPEED = 10;
    private static final int DEFAULT_WIND = 5;

    private final Builder builder;
    private final Random random = new Random();
    private int parentWidth;
    private int parentHeight;
    private float x;
    private float y;
    private float speedY;
    private float speedX;

    private FallObject(Builder builder) {
        this.builder = builder;
    }

    FallObject(Builder builder, int parentWidth, int parentHeight) {
        this.builder = builder;
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
        reset(true);
    }

    Builder getBuilder() {
        return builder;
    }

    /**
     * Places the item at a random column above the top edge, or anywhere in the view for the
     * first round, and picks its speed.
     */
    private void reset(boolean first) {
        int width = builder.bitmap == null ? 0 : builder.bitmap.getWidth();
        int height = builder.bitmap == null ? 0 : builder.bitmap.getHeight();
        x = random.nextInt(Math.max(parentWidth - width, 1));
        y = first ? -random.nextInt(Math.max(parentHeight, 1)) : -height;
        float speed = builder.speed;
        if (builder.speedRandom) {
            speed = speed * (0.5f + random.nextFloat());
        }
        speedY = Math.max(speed, 1f);
        float wind = builder.wind;
        if (builder.windRandom) {
            wind = wind * random.nextFloat();
        }
        if (builder.windChange && random.nextBoolean()) {
            wind = -wind;
        }
        speedX = wind / 5f;
    }

    void draw(Canvas canvas) {
        y += speedY;
        x += speedX;
        if (y > parentHeight || x < -parentWidth || x > 2 * parentWidth) {
            reset(false);
        }
        if (builder.bitmap != null) {
            canvas.drawBitmap(builder.bitmap, x, y, null);
        }
    }

    public static final class Builder {
        private final Bitmap bitmap;
        private int speed = DEFAULT_SPEED;
        private boolean speedRandom;
        private int wind = DEFAULT_WIND;
        private boolean windRandom;
        private boolean windChange;

        public Builder(Drawable drawable) {
            this.bitmap = toBitmap(drawable);
        }

        /** Pixels per frame; with isRandom each item falls at 0.5 to 1.5 times that speed. */
        public Builder setSpeed(int speed, boolean isRandom) {
            this.speed = speed;
            this.speedRandom = isRandom;
            return this;
        }

        /** Sideways drift; isRandom varies its strength, isWindChange its direction per item. */
        public Builder setWind(int level, boolean isWindRandom, boolean isWindChange) {
            this.wind = level;
            this.windRandom = isWindRandom;
            this.windChange = isWindChange;
            return this;
        }

        public FallObject build() {
            return new FallObject(this);
        }

        private static Bitmap toBitmap(Drawable drawable) {
            if (drawable == null) {
                return null;
            }
            if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
                return ((BitmapDrawable) drawable).getBitmap();
            }
            int width = Math.max(drawable.getIntrinsicWidth(), 1);
            int height = Math.max(drawable.getIntrinsicHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            return bitmap;
        }
    }
}
