package com.zenvetia.course.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.zenvetia.course.R;

import java.text.NumberFormat;

/**
 * Progress is a fraction: the display is clamped to 0..1, and 0.426 shows as "43%".
 */
public class RadialProgressView extends View
{

    private static final String TAG = RadialProgressView.class.getSimpleName();

    private static final NumberFormat percentFormat;

    static
    {
        percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumIntegerDigits(3);
        percentFormat.setMaximumFractionDigits(1);
    }

    // Current progress value -- will eventually grow until it reaches this value
    private float progressValue = 0.0F;

    // Progress value before updating
    private float previousProgress = 0.0F;

    // Difference between the progress value before and after updating
    // Used in calculating the value to display during an animation
    private float progressDelta = 0.0F;

    // Set to the percent we are displaying during an animation
    private float displayProgress = 0.0F;

    // Size of text (dimension)
    private float textSize = 1.0F;

    // Color of the progress arc and the label
    private int progressColor = 0xFF0000FF;

    private int restColor = 0xFFFFFFFF;

    // Size of the widget
    private int viewWidth, viewHeight;

    // Smaller of the two width / height
    private int diameter;

    // Width of the progress drawing
    private float progressWidth = 1.0F;

    // Inset of the gradient from the progress
    private float gradientInset = 0.0F;

    // Duration of the animation in msec
    private int duration = 0;

    // Animation progress, from 0 to 1
    private float animationPhase = 0.0F;

    private TextPaint textPaint;
    private RectF arcBounds;
    private RadialGradient gradient;
    private ObjectAnimator animator;

    public RadialProgressView(final Context context)
    {
        super(context);
        readAttributes(null, 0);
    }

    public RadialProgressView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        readAttributes(attrs, 0);
    }

    public RadialProgressView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        readAttributes(attrs, defStyle);
    }

    private void readAttributes(AttributeSet attrs, int defStyle)
    {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.RadialProgressView, defStyle, 0);

        progressValue = a.getFloat(R.styleable.RadialProgressView_progressValue, progressValue);

        // When initializing, animate from zero up to the full progress value
        progressDelta = progressValue;

        textSize = a.getDimension(R.styleable.RadialProgressView_textSize, textSize);

        progressColor = a.getColor(R.styleable.RadialProgressView_progressColor, progressColor);

        restColor = a.getColor(R.styleable.RadialProgressView_restColor, restColor);

        progressWidth = a.getDimension(R.styleable.RadialProgressView_progressWidth, progressWidth);

        gradientInset = a.getDimension(R.styleable.RadialProgressView_gradientInset, gradientInset);

        duration = a.getInt(R.styleable.RadialProgressView_animationDuration, duration);

        a.recycle();

        setupAnimator();
    }

    /**
     * The animator sets the animationPhase property through setAnimationPhase, so the string and
     * that setter's name must match. Its start value is read when it is built, which is 0 at
     * construction. With duration 0 the phase is set to 1 at once, showing the full value.
     */
    private void setupAnimator()
    {
        // Set up the paint used for all drawing
        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);

        // Animate from the current animationPhase up to 1
        animator = ObjectAnimator.ofFloat(
                this, "animationPhase", animationPhase, 1.0f)
                .setDuration(duration);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());

        // Immediately start the animation if a non-zero duration was set
        if (duration > 0)
        {
            animator.start();
        }
        else
        {
            animationPhase = 1.0F;
        }
    }

    /**
     * Interpolates between old and new values: previous 0.2, new 0.6 and phase 0.5 show 0.4. Size
     * is reread on each draw, so layout changes need no extra hook.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // Display the correct percentage during an animation
        displayProgress = previousProgress + (progressDelta * animationPhase);
        // Sanity check -- upper and lower bounds
        displayProgress = displayProgress < 0 ? 0.0F : displayProgress;
        displayProgress = displayProgress > 1.0 ? 1.0F : displayProgress;

        // Set viewWidth & viewHeight to the width and height of this view as determined
        // by layout; set diameter to the smaller of the two
        viewWidth = this.getWidth();
        viewHeight = this.getHeight();

        diameter = (viewWidth < viewHeight) ? viewWidth : viewHeight;

        drawProgressArc(canvas);
        drawGradientDisc(canvas);
        drawLabel(canvas);
    }

    private void drawProgressArc(Canvas canvas)
    {
        final float sweepAngle = 360 * displayProgress;

        // The stroke is centred on its path, so bounds are inset by half a stroke to keep the ring
        // in a diameter-sized square centred in the view. For 300 x 200 with width 20, this gives
        // left 60, right 240, top 10 and bottom 190.
        float leftProgressBound = viewWidth > diameter ?
                (viewWidth - diameter + progressWidth) / 2  :
                progressWidth / 2 ;
        float rightProgressBound =  viewWidth > diameter ?
                (viewWidth + diameter - progressWidth) / 2 :
                diameter - progressWidth / 2 ;

        float topDrawBound = viewHeight > diameter ?
                (viewHeight - diameter + progressWidth) / 2 :
                progressWidth / 2 ;
        float bottomDrawBound = viewHeight > diameter ?
                (viewHeight + diameter - progressWidth) / 2 :
                diameter - progressWidth / 2 ;
        arcBounds = new RectF(
                leftProgressBound,
                topDrawBound,
                rightProgressBound,
                bottomDrawBound);

        // Draw the ring in restColor, then the progress arc in progressColor
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(progressWidth);
        textPaint.setColor(restColor);
        // The rest ring is drawn first, then the progress arc on top, starting at -90 degrees
        // (twelve o'clock) and sweeping clockwise. Swapping the two calls would cover the
        // progress.
        canvas.drawArc(arcBounds, sweepAngle + 90.0F, 360.0F, false, textPaint);

        textPaint.setColor(progressColor);
        canvas.drawArc(arcBounds, -90.0F, sweepAngle, false, textPaint);
    }

    private void drawGradientDisc(Canvas canvas)
    {
        // Set up the paint shader

        textPaint.setStyle(Paint.Style.FILL);

        // Radius diameter / 2 - progressWidth meets the ring's inner edge, with diameter / 2 using
        // integer division. The middle stop keeps the disc white until gradientInset from that
        // edge: diameter 200, width 20 and inset 10 give radius 80 and stop 140 / 160 = 0.875. The
        // gradient is rebuilt on each draw, so new colors and widths apply on the next frame.
        gradient =
                new RadialGradient(viewWidth / 2, viewHeight / 2, diameter / 2 - progressWidth,
                        new int[]{0xFFFFFFFF, 0xFFFFFFFF, progressColor},
                        new float[]{0F, (diameter - progressWidth * 2 - gradientInset * 2) / (diameter - progressWidth * 2), 1.0F},
                        Shader.TileMode.CLAMP);

        textPaint.setShader(gradient);

        canvas.drawCircle(viewWidth / 2, viewHeight / 2, (diameter / 2.0F - progressWidth ), textPaint);
    }

    /**
     * The paint is shared with the disc, so its shader must be cleared first or the text takes the
     * gradient. y = (half line height + viewHeight) / 2, so height 200 and a 40 px line give 110.
     */
    private void drawLabel(Canvas canvas)
    {
        // Turn off shader, disc now drawn
        textPaint.setShader(null);
        textPaint.setColor(progressColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

        final float baseline = (fontMetrics.bottom - fontMetrics.top) / 2;
        // Draw text in the center of the widget
        canvas.drawText((Math.round(displayProgress * 100.0F)) + "%",
                viewWidth / 2, (baseline + viewHeight) / 2, textPaint);
    }

    /**
     * The animator calls this by name on every frame, so it must stay public.
     */
    public void setAnimationPhase(float phase)
    {
        animationPhase = phase;

        invalidate();
    }

    /**
     * Restarting from phase 0 makes the display begin at previousProgress.
     */
    private void startAnimation()
    {
        // Make sure the animation starts from 0
        animationPhase = 0.0F;

        animator.start();
    }

    public float getProgressValue()
    {
        return progressValue;
    }

    /**
     * Only increases animate, and only with a non-zero duration. Going from 0.7 to 0.3 gives delta
     * -0.4 and phase 1, so 0.3 shows at once.
     */
    public void setProgressValue(float newValue)
    {
        // Save the current progress
        previousProgress = progressValue;

        progressValue = newValue;

        progressDelta = progressValue - previousProgress;

        if (duration > 0 && progressDelta > 0)
        {
            startAnimation();
        }
        else
        {
            animationPhase = 1.0F;
            invalidate();
        }

    }

    public int getProgressColor()
    {
        return progressColor;
    }

    public void setProgressColor(int newColor)
    {
        progressColor = newColor;

        invalidate();
    }

    public int getRestColor()
    {
        return restColor;
    }

    public void setRestColor(int newColor)
    {
        restColor = newColor;

        invalidate();
    }

    public float getProgressWidth()
    {
        return progressWidth;
    }

    public void setProgressWidth(float newWidth)
    {
        progressWidth = newWidth;

        invalidate();
    }
}
