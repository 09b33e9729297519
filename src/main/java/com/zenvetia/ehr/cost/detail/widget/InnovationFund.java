/*
 * Draws a circular progress gauge. A pre-rendered two-layer sine-wave bitmap is shaded inside a
 * circle, and a percentage with a tappable label sits on top. setPercentage stores the target
 * ratio, builds the wave shader once the view has a size, and starts an AnimatorSet. That set
 * drives waveShiftRatio, waterLevelRatio and amplitudeRatio through their setters, which
 * invalidate the view. onDraw turns those three ratios into the shader's local matrix and then
 * calls drawText, which also records the label's hit box that onTouchEvent tests on ACTION_UP.
 * Nothing is drawn until setPercentage has replaced the -1 sentinel in mCurLevelRatio.
 */
package com.zenvetia.ehr.cost.detail.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class InnovationFund extends View {

    /**
     * 控件尺寸
     */
    private int mWaveDiameter;

    /**
     * 控件尺寸中点
     */
    private int mCenterX;
    private int mCenterY;

    /**
     * 评论区
     */
    private float mCommentClickStartX;
    private float mCommentClickEndX;
    private float mCommentClickStartY;
    private float mCommentClickEndY;

    /**
     * 默认波幅比率
     */
    private static final float DEFAULT_AMPLITUDE_RATIO = 0.05f;
    //波幅比率
    private float mAmplitudeRatio = DEFAULT_AMPLITUDE_RATIO;
    //波幅峰值比率
    private float mPeakAmplitudeRatio = DEFAULT_AMPLITUDE_RATIO;

    /**
     * 默认水位比率
     */
    private static final float DEFAULT_WATER_LEVEL_RATIO = 0.5f;
    //水位比率
    private float mWaterLevelRatio = DEFAULT_WATER_LEVEL_RATIO;

    //目标水位比率
    private float mCurLevelRatio = -1f;

    /**
     * 默认波长比率
     */
    private static final float DEFAULT_WAVE_LENGTH_RATIO = 1.0f;
    //波长比率
    private float mWaveLengthRatio = DEFAULT_WAVE_LENGTH_RATIO;
    /**
     * 默认波移比率
     */
    private static final float DEFAULT_WAVE_SHIFT_RATIO = 0.0f;
    //波移比率
    private float mWaveShiftRatio = DEFAULT_WAVE_SHIFT_RATIO;

    /**
     * 前波颜色
     */
    public static final int DEFAULT_FRONT_WAVE_COLOR = Color.parseColor("#FF9149");
    /**
     * Gradient stops for the front wave: the first sits at the bitmap's bottom edge and the second
     * at its top, as passed to LinearGradient in createShader.
     */
    private int[] mFrontWaveColor = new int[]{DEFAULT_BEHIND_WAVE_COLOR, DEFAULT_FRONT_WAVE_COLOR};

    /**
     * 后波颜色
     */
    public static final int DEFAULT_BEHIND_WAVE_COLOR = Color.parseColor("#FFC060");
    /**
     * Solid color of the wave drawn first, behind the gradient wave, in createShader.
     */
    private int mBehindWaveColor = DEFAULT_FRONT_WAVE_COLOR;

    /**
     * 边框颜色
     */
    public static final int DEFAULT_BORDER_COLOR = Color.parseColor("#E8E8E8");
    private int mBorderColor = DEFAULT_BORDER_COLOR;

    private Paint mWaveViewPaint;
    private Paint mWaveViewBorderPaint;

    private Matrix mShaderMatrix;
    private BitmapShader mWaveShader;
    /**
     * These four values are derived from mWaveDiameter in createShader and describe the unscaled
     * wave baked into the bitmap.
     */
    private double mDefaultAngularFrequency;
    private float mDefaultAmplitude;
    private float mDefaultWaterLevel;
    private float mDefaultWaveLength;
    private Paint mTextPaint;
    private Rect mTextRect = new Rect();
    private int mTextColor = DEFAULT_FRONT_WAVE_COLOR;
    private Paint mMaskPaint;
    private Paint mBgPaint;
    private Xfermode mXfermode;
    private AnimatorSet mAnimatorSet;
    private OnTextClickListener mOnTextClickListener;

    public InnovationFund(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public InnovationFund(Context context) {
        this(context, null);
    }

    public InnovationFund(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        mShaderMatrix = new Matrix();
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(Color.WHITE);
        mBgPaint.setStyle(Paint.Style.FILL);

        mMaskPaint = new Paint();
        mMaskPaint.setAntiAlias(true);
        mMaskPaint.setStyle(Paint.Style.FILL);
        mMaskPaint.setColor(DEFAULT_FRONT_WAVE_COLOR);
        // A SOLID blur keeps the circle opaque and adds a 20dp soft halo outside it, which onDraw
        // uses as a shadow under the gauge.
        mMaskPaint.setMaskFilter(new BlurMaskFilter(dp2px(20), BlurMaskFilter.Blur.SOLID));
        mWaveViewPaint = new Paint();
        mWaveViewPaint.setAntiAlias(true);
        mWaveViewBorderPaint = new Paint();
        mWaveViewBorderPaint.setAntiAlias(true);
        mWaveViewBorderPaint.setStyle(Paint.Style.STROKE);
        mWaveViewBorderPaint.setColor(mBorderColor);
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(mTextColor);

        // Software rendering is required so that the BlurMaskFilter on mMaskPaint is applied when
        // drawing.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }


    public float getAmplitudeRatio() {
        return mAmplitudeRatio;
    }

    /**
     * setAmplitudeRatio, setWaterLevelRatio and setWaveShiftRatio are the targets that
     * ObjectAnimator resolves by property name in startAnimator; each redraws only when the value
     * changes.
     */
    public void setAmplitudeRatio(float amplitudeRatio) {
        if (mAmplitudeRatio != amplitudeRatio) {
            mAmplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    public float getWaterLevelRatio() {
        return mWaterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        if (mWaterLevelRatio != waterLevelRatio) {
            mWaterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    public float getWaveLengthRatio() {
        return mWaveLengthRatio;
    }

    /**
     * Does not invalidate; the new value reaches the screen on the next redraw and becomes the end
     * value of the shift animation the next time startAnimator runs.
     */
    public void setWaveLengthRatio(float waveLengthRatio) {
        mWaveLengthRatio = waveLengthRatio;
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        if (mWaveShiftRatio != waveShiftRatio) {
            mWaveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    private void startAnimator() {
        List<Animator> animators = new ArrayList<Animator>();

        // One loop per second moves the shift from 0 to mWaveLengthRatio. onDraw translates by
        // shift times the diameter while scaling the tile width by the same ratio, so a loop
        // slides exactly one repeated tile. For example, with ratio 1 and a diameter of 180, the
        // translation runs 0 to 180 and the wave loops without a jump.
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(this, "waveShiftRatio", 0f, mWaveLengthRatio);
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animators.add(waveShiftAnim);

        // Each call restarts the fill from 0 and decelerates toward the new target over 10 s.
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(this, "waterLevelRatio", 0f, mCurLevelRatio);
        waterLevelAnim.setDuration(10000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animators.add(waterLevelAnim);

        // The amplitude peak is read from mAmplitudeRatio when the first set is built, and kept
        // for every later set, since the animation leaves mAmplitudeRatio anywhere in its range.
        if (mAnimatorSet == null) {
            mPeakAmplitudeRatio = mAmplitudeRatio;
        }
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(this, "amplitudeRatio", 0.01f, mPeakAmplitudeRatio);
        amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(5000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animators.add(amplitudeAnim);

        // The previous set is cancelled before it is replaced, so that two sets do not drive the
        // same properties at once.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
        mAnimatorSet.start();
    }

    /**
     * Restarts the set built by the last setPercentage; before any percentage is set there is no
     * set, and nothing happens.
     */
    public void start() {
        if (mAnimatorSet != null) {
            mAnimatorSet.start();
        }
    }

    /**
     * progress is a fraction: drawText shows 0.42 as 42. If the view is not yet sized,
     * createShader leaves the shader null here and onSizeChanged builds it later.
     */
    public void setPercentage(float progress){
        mCurLevelRatio = progress;
        if (mWaveShader == null) {
            createShader();
        }
        invalidate();
        startAnimator();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createShader();
    }

    private void createShader() {
        // -1 means no percentage has been set. The shader is built from onSizeChanged, or from
        // setPercentage when the view is already sized.
        if (mCurLevelRatio == -1) {
            return;
        }
        mCenterX = getMeasuredWidth() / 2;
        mCenterY = getMeasuredHeight() / 2;
        // Leaves 20dp for the blur halo. Example: a 220px-square view on a display where 20dp is
        // 40px gives a diameter of 180, an angular frequency of 2π/180 (one sine period across the
        // bitmap), an amplitude of 9 and a quarter-wave shift of 45.
        mWaveDiameter = Math.min(getMeasuredWidth(), getMeasuredHeight()) - dp2px(20);
        mDefaultAngularFrequency = 2.0 * Math.PI / mWaveDiameter;
        mDefaultAmplitude = mWaveDiameter * DEFAULT_AMPLITUDE_RATIO;
        mDefaultWaterLevel = mWaveDiameter * DEFAULT_WATER_LEVEL_RATIO;
        mDefaultWaveLength = mWaveDiameter;

        // If either size is zero, the shader is cleared and onDraw draws nothing for the wave.
        if (mWaveDiameter > 0 && getHeight() > 0) {
            // 波形位图，宽为直径，高为控件高度
            Bitmap bitmap = Bitmap.createBitmap(mWaveDiameter, getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            final Paint wavePaint = new Paint();
            wavePaint.setStrokeWidth(2);
            wavePaint.setAntiAlias(true);

            // 绘制后面的波和颜色
            int wave1Count = mWaveDiameter + 1;
            int height1 = getHeight() + 1;
            float[] wave1YPosition = new float[wave1Count];
            wavePaint.setColor(mBehindWaveColor);
            for (int k = 0; k < wave1Count; k++) {
                wave1YPosition[k] = (float) (mCenterY + mDefaultAmplitude * Math.sin(k * mDefaultAngularFrequency));
                canvas.drawLine(k, wave1YPosition[k], k, height1, wavePaint);
            }

            // 绘制前面的波和颜色
            wavePaint.setShader(new LinearGradient(wave1Count, height1, wave1Count, 0, mFrontWaveColor, null, Shader.TileMode.REPEAT));

            //绘制前面的波
            int wave2Shift = (int) (mDefaultWaveLength / 4);
            int wave2Count = wave1Count;
            for (int i = 0; i < wave2Count; i++) {
                canvas.drawLine(i, wave1YPosition[(i + wave2Shift) % wave1Count], i, height1, wavePaint);
            }

            // Horizontal REPEAT lets the shift translation scroll endless copies. Vertical CLAMP
            // extends the edge rows when the matrix moves the bitmap up or down.
            mWaveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
            mWaveViewPaint.setShader(mWaveShader);
        } else {
            mWaveShader = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCurLevelRatio == -1) {
            return;
        }
        if (mWaveShader != null) {
            // Circles and text are composed in an offscreen layer that is merged back at
            // restoreToCount.
            int saveCount = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

            if (mWaveViewPaint.getShader() == null) {
                mWaveViewPaint.setShader(mWaveShader);
            }

            // Width scales by the wave-length ratio, and height scales by amplitude relative to
            // the 0.05 baked in, pivoting at mCenterY. An amplitudeRatio of 0.01 squashes the wave
            // to 0.2 of its drawn height.
            mShaderMatrix.setScale(mWaveLengthRatio / DEFAULT_WAVE_LENGTH_RATIO,
                    mAmplitudeRatio / DEFAULT_AMPLITUDE_RATIO,
                    0,
                    mCenterY);
            // A level above 0.5 moves the bitmap up. For example, at level 0.8 with a diameter of
            // 180, the vertical offset is (0.5 - 0.8) * 180 = -54px.
            mShaderMatrix.postTranslate(mWaveShiftRatio * mWaveDiameter,
                    (DEFAULT_WATER_LEVEL_RATIO - mWaterLevelRatio) * mWaveDiameter);

            mWaveShader.setLocalMatrix(mShaderMatrix);

            // The shadow circle is 10dp smaller and 5dp lower, so only its blurred halo shows,
            // mostly below the gauge. The border, white disc and wave circle are then painted over
            // it in that order.
            float radius = mWaveDiameter / 2f - 1;
            canvas.drawCircle(this.mCenterX, mCenterY + dp2px(5), radius - dp2px(10), mMaskPaint);
            canvas.drawCircle(mCenterX, mCenterY, radius, mWaveViewBorderPaint);
            canvas.drawCircle(mCenterX, mCenterY, radius, mBgPaint);
            canvas.drawCircle(mCenterX, mCenterY, radius, mWaveViewPaint);

            drawText(canvas, radius);
            canvas.restoreToCount(saveCount);
        } else {
            mWaveViewPaint.setShader(null);
        }
    }

    private void drawText(Canvas canvas, float radius) {
        mTextPaint.setXfermode(mXfermode);
        // Truncates, so 0.999 shows as 99. Above 50 the water covers the text, which is therefore
        // drawn white and placed lower.
        int progress = (int) (mWaterLevelRatio * 100);
        mTextPaint.setColor(progress > 50 ? Color.WHITE : mTextColor);
        // All sizes are fractions of the radius. With radius 89, the number is 44px, the % sign is
        // 22px, the "?" is 11px, the margin is 5px and the label is about 14.8px.
        mTextPaint.setTextSize((int)radius >> 1);
        String number = "" + progress;
        mTextPaint.getTextBounds(number, 0, number.length(), mTextRect);
        int numberWidth = mTextRect.width();
        mTextPaint.setTextSize((int)radius >> 2);
        mTextPaint.getTextBounds("%", 0, "%".length(), mTextRect);
        int percentWidth = mTextRect.width();
        int baseLineMargin = (int)radius >> 4;
        mTextPaint.setTextSize(radius / 6);
        mTextPaint.getTextBounds("创新基金", 0, "创新基金".length(), mTextRect);
        int innovationFundTextWidth = mTextRect.width();
        int innovationFundTextHeight = mTextRect.height();
        mTextRect.left = 0;
        mTextRect.top = 0;
        mTextRect.right = innovationFundTextWidth;
        mTextRect.bottom = (int) mTextPaint.getTextSize();
        Paint.FontMetricsInt fontMetricsInt = mTextPaint.getFontMetricsInt();
        // Vertical offset derived from the label size's font metrics. It is used to line up the
        // small circle and the "?" with the label text.
        int offset = (fontMetricsInt.descent - fontMetricsInt.ascent - fontMetricsInt.descent) / 2 +
                (fontMetricsInt.ascent - fontMetricsInt.top);
        mTextPaint.setTextSize((int)radius >> 3);
        mTextPaint.getTextBounds("?", 0, "?".length(), mTextRect);
        int circleWidth = mTextRect.width();
        int circleHeight = mTextRect.height();

        mTextPaint.setTextSize((int)radius >> 1);
        // The baseline depends on the level. With a diameter of 180 and mCenterY at 110: level 0.3
        // gives 20 + 180 * 0.7 / 2 = 83, and level 0.8 gives 20 + 180 * 0.6 = 128. The number and
        // the % sign are centred together as one run.
        canvas.drawText(number,
                (mCenterX - (numberWidth + percentWidth + baseLineMargin) / 2),
                (progress > 50 ?
                        mCenterY - mWaveDiameter / 2 + mWaveDiameter * (1 - mWaterLevelRatio / 2) :
                        mCenterY - mWaveDiameter / 2 + mWaveDiameter * (1 - mWaterLevelRatio) / 2),
                mTextPaint);

        mTextPaint.setTextSize((int)radius >> 2);
        canvas.drawText("%",
                (mCenterX - (numberWidth + percentWidth + baseLineMargin) / 2 + numberWidth + baseLineMargin),
                (progress > 50 ?
                        mCenterY - mWaveDiameter / 2 + mWaveDiameter * (1 - mWaterLevelRatio / 2) :
                        mCenterY - mWaveDiameter / 2 + mWaveDiameter * (1 - mWaterLevelRatio) / 2),
                mTextPaint);

        mTextPaint.setTextSize(radius / 6);
        canvas.drawText("创新基金",
                (mCenterX - (innovationFundTextWidth + baseLineMargin + innovationFundTextHeight) / 2),
                (progress > 50 ?
                        (mCenterY - mWaveDiameter / 2 + mWaveDiameter * (1 - mWaterLevelRatio / 2)) + innovationFundTextHeight + baseLineMargin :
                        (mCenterY - mWaveDiameter / 2 + mWaveDiameter * (1 - mWaterLevelRatio) / 2) + innovationFundTextHeight + baseLineMargin),
                mTextPaint);

        // A filled circle the height of the label, drawn right after it in the current text color.
        // The "?" is then drawn on it in a contrasting color.
        canvas.drawCircle((mCenterX - (innovationFundTextWidth + baseLineMargin + innovationFundTextHeight) / 2) + innovationFundTextWidth + baseLineMargin + innovationFundTextHeight / 2,
                (progress > 50 ?
                        (mCenterY - mWaveDiameter / 2 + mWaveDiameter * (1 - mWaterLevelRatio / 2)) + baseLineMargin :
                        (mCenterY - mWaveDiameter / 2 + mWaveDiameter * (1 - mWaterLevelRatio) / 2) + baseLineMargin) + offset,
                innovationFundTextHeight / 2,
                mTextPaint);

        mTextPaint.setTextSize((int)radius >> 3);
        mTextPaint.setColor(progress > 50 ? DEFAULT_BEHIND_WAVE_COLOR : Color.WHITE);
        canvas.drawText("?",
                (mCenterX - (innovationFundTextWidth + baseLineMargin + innovationFundTextHeight) / 2) + innovationFundTextWidth + baseLineMargin + innovationFundTextHeight / 2 - circleWidth / 2,
                (progress > 50 ?
                        mCenterY - mWaveDiameter / 2 + mWaveDiameter * (1 - mWaterLevelRatio / 2) :
                        mCenterY - mWaveDiameter / 2 + mWaveDiameter * (1 - mWaterLevelRatio) / 2)
                        + baseLineMargin + offset + circleHeight / 2,
                mTextPaint);

        //评论区
        //获取点击区域坐标
        this.mCommentClickStartX = (mCenterX - (innovationFundTextWidth + baseLineMargin + innovationFundTextHeight) / 2) - baseLineMargin;
        this.mCommentClickEndX = (mCenterX + (innovationFundTextWidth + baseLineMargin + innovationFundTextHeight) / 2) + baseLineMargin;
        this.mCommentClickStartY = (progress > 50 ?
                (mCenterY - mWaveDiameter / 2 + mWaveDiameter * (1 - mWaterLevelRatio / 2)) :
                (mCenterY - mWaveDiameter / 2 + mWaveDiameter * (1 - mWaterLevelRatio) / 2)) + baseLineMargin;
        this.mCommentClickEndY = this.mCommentClickStartY + baseLineMargin * 2 + offset;
        mTextPaint.setXfermode(null);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);

        // Only the release point is tested, against the box recorded by the most recent drawText.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            boolean xvalid = event.getX() > mCommentClickStartX && event.getX() < mCommentClickEndX;
            boolean yvalid = event.getY() > mCommentClickStartY && event.getY() < mCommentClickEndY;
            if (xvalid && yvalid && mOnTextClickListener != null) {
                mOnTextClickListener.onClick();
            }
        }

        // Every event is consumed so that this view keeps receiving the gesture through ACTION_UP.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (mAnimatorSet != null) {
            // Ending the set stops the animators from driving a view that is no longer attached.
            mAnimatorSet.end();
        }
    }

    public interface OnTextClickListener {

        void onClick();
    }

    public void setOnTextClickListener(OnTextClickListener onTextClickListener) {
        mOnTextClickListener = onTextClickListener;
    }


    private int dp2px(float dp) {
        // Converts density-independent pixels using the current display metrics; the fraction is
        // truncated toward zero.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
