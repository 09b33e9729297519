/*
 * Draws an animated clock-in button: a bitmap centred in the view, a spinning ring of fading red
 * dots over a red sweep gradient while loading, then an ending where the dots run along a Bézier
 * path that curls inward and a white tick or cross is stroked in. setLoadingType drives a state
 * machine (PREPARE, LOADING, SUCCESS, FAILURE) that onDraw switches on, while three ValueAnimators
 * write shared fields (rotation degree, path fraction, tick value) and invalidate. The ending is
 * chained: once the rotation nears 135° in SUCCESS or FAILURE the path animation starts, at 0.6 it
 * starts the tick animation, and that animation's end resets the view to PREPARE and calls the
 * listener.
 */
package com.zenvetia.ehr.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.zenvetia.ehr.attandance.R;

public class ClockingView extends View {

    public static final String TAG = "ClockingView";

    //视图相关变量
    private int mWidth;
    private int mHeight;
    private Bitmap mBitmap;//bitmap
    private Paint mBitmapPaint;//bitmap画笔
    private Paint mDotPaint;//圆点画笔
    private Paint mSweepPaint;//扫描背景画笔
    private Paint mTickPaint;//对勾画笔
    private int mDotRadius = 5;
    private int mDotCount = 30;
    /**
     * Radius of the dot ring: half the bitmap width plus 20 px, so the dots circle just outside
     * the image; initData also uses it as the radius of the ending path.
     */
    private int mDotOutRadius;
    private int mDotColor;
    /**
     * Sweeps from translucent red (alpha 0x42) to opaque red around the origin; drawRadarEnding
     * replaces it every frame and PREPARE restores this starting value.
     */
    private Shader mShader;//扫描背景效果

    //动画相关变量
    private static final float C = 0.5522848f;
    private LoadingType mLoadingType = LoadingType.PREPARE;
    private ValueAnimator mBesselPathPointAnim;//贝塞尔曲线动画
    private ValueAnimator mLoadingRotateAnim;//loading旋转动画
    private ValueAnimator mTickAnim;//勾好动画
    /**
     * mCurRotateDegree is the latest rotation animator value; mEnterAnim2Degree records that value
     * when the ending path animation starts and is the base of the fade in drawRadarEnding.
     */
    private int mCurRotateDegree, mEnterAnim2Degree;
    private float mCurTickValue;//钩好值
    private boolean isBesselAnimStarted;//结束动画2是否开始
    private boolean isTickAnimStart;//勾好（叉）动画是否开始

    /**
     * Output buffer for getPosTan; the tangent array stays null, so only positions are sampled.
     */
    private float[] mGatherCurPos = new float[2], mGatherTan;
    /**
     * mData holds four on-circle points as x,y pairs, and mCtrl holds the two control points of
     * each of the four quarter arcs.
     */
    private float[] mData, mCtrl;
    /**
     * mBesselAnimFraction is the 0..1 progress of the dots along the path; mFourthLength is the
     * length of the final inward segment alone.
     */
    private float mBesselAnimFraction, mFourthLength;
    private Path mBesselPath, mCrossPath1, mCrossPath2, mTickPath, mTickDstPath,
            mCrossDstPath1, mCrossDstPath2;
    private PathMeasure mPathMeasure;

    public ClockingView(Context context) {
        this(context, null);
    }

    public ClockingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_click_clock);
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mDotOutRadius = mBitmap.getWidth() / 2 + 20;
        mDotPaint = new Paint();
        mDotPaint.setAntiAlias(true);
        mDotColor = Color.parseColor("#ce0000");
        mDotPaint.setColor(mDotColor);
        mDotPaint.setAlpha(255);
        mDotPaint.setStyle(Paint.Style.FILL);
        mShader = new SweepGradient(0, 0, Color.argb(0x42, 0xce, 0x00, 0x00),
                Color.argb(0xff, 0xce, 0x00, 0x00));
        mSweepPaint = new Paint();
        mSweepPaint.setAntiAlias(true);
        mSweepPaint.setDither(true);
        mSweepPaint.setShader(mShader);
        mTickPath = new Path();
        mTickDstPath = new Path();
        mCrossDstPath1 = new Path();
        mCrossDstPath2 = new Path();
        mTickPaint = new Paint();
        mTickPaint.setColor(Color.WHITE);
        mTickPaint.setAntiAlias(true);
        mTickPaint.setStrokeWidth(10f);
        mTickPaint.setStyle(Paint.Style.STROKE);
        mCrossPath1 = new Path();
        mCrossPath2 = new Path();
        mBesselPath = new Path();
        mPathMeasure = new PathMeasure();
        mData = new float[8];
        mCtrl = new float[16];
        // Both depend on mDotOutRadius set above, and the path built later in initBesselPath reads
        // the mData and mCtrl values filled here.
        initData();
        initAnim();
    }

    /**
     * Fills the end points of four quarter arcs of the ring, going (0,R), (R,0), (0,-R), (-R,0),
     * and their control points, each offset c = R·C along the tangent. Example: a 120 px bitmap
     * gives R = 80 and c ≈ 44.2, so the first arc runs from (0,80) via (44.2,80) and (80,44.2) to
     * (80,0).
     */
    private void initData() {
        mData[0] = 0;
        mData[1] = mDotOutRadius;
        mData[2] = mDotOutRadius;
        mData[3] = 0;
        mData[4] = 0;
        mData[5] = -mDotOutRadius;
        mData[6] = -mDotOutRadius;
        mData[7] = 0;

        float c = mDotOutRadius * C;
        mCtrl[0] = mData[0] + c;
        mCtrl[1] = mData[1];
        mCtrl[2] = mData[2];
        mCtrl[3] = mData[3] + c;
        mCtrl[4] = mData[2];
        mCtrl[5] = mData[3] - c;
        mCtrl[6] = mData[4] + c;
        mCtrl[7] = mData[5];
        mCtrl[8] = mData[4] - c;
        mCtrl[9] = mData[5];
        mCtrl[10] = mData[6];
        mCtrl[11] = mData[7] - c;
        mCtrl[12] = mData[6];
        // initBesselPath reads only mCtrl[12] and mCtrl[13] of this last pair, shifted, as the
        // control point of a quadratic.
        mCtrl[13] = mData[7] + c;
        mCtrl[14] = mData[0] - c;
        mCtrl[15] = mData[1];
    }

    private void initAnim() {
        //初始化loading动画
        mLoadingRotateAnim = ValueAnimator.ofInt(-90, 135, 270);
        mLoadingRotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        mLoadingRotateAnim.setDuration(1000);
        mLoadingRotateAnim.setInterpolator(new LinearInterpolator());
        mLoadingRotateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurRotateDegree = (int) animation.getAnimatedValue();
                Log.d(TAG, "mLoadingRotateAnim mCurRotateDegree: " + mCurRotateDegree);
                invalidate();
            }
        });
        //结束展开动画
        mBesselPathPointAnim = ValueAnimator.ofFloat(0, 1);
        mBesselPathPointAnim.setInterpolator(new AccelerateInterpolator());
        mBesselPathPointAnim.setDuration(600);
        mBesselPathPointAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Stops the spin once it reaches 260° or more, so the radar halts near the end of
                // its turn while the dots finish; drawEndStep1 takes mEnterAnim2Degree within 10°
                // of 135, so the first test holds there.
                if (mEnterAnim2Degree <= 180 && mCurRotateDegree >= 260) {
                    Log.d(TAG, "anim1 cancel when");
                    mLoadingRotateAnim.cancel();
                }
                mBesselAnimFraction = (float) animation.getAnimatedValue();
                Log.d(TAG, "mBesselPathPointAnim cur value: " + mBesselAnimFraction);
                if (mBesselAnimFraction >= 0.6 && !isTickAnimStart) {//展开动画进行到一定值时，对勾动画开始进行
                    mTickAnim.start();
                    isTickAnimStart = true;
                }
                invalidate();
            }
        });
        mBesselPathPointAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Covers the case where the path animation ends before the rotation has reached
                // 260.
                if (mLoadingRotateAnim.isRunning()) {
                    mLoadingRotateAnim.cancel();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        //对勾或者叉动画
        mTickAnim = ValueAnimator.ofFloat(0, 0.8f);
        mTickAnim.setDuration(500);
        mTickAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurTickValue = (float) animation.getAnimatedValue();
                Log.d(TAG, "cur tick value: " + mCurTickValue);
                invalidate();
            }
        });
        mTickAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resets all state and animators before notifying the listener, so onFinish sees a
                // view already back in PREPARE that can start a new LOADING.
                setLoadingType(LoadingType.PREPARE);
                if(mLoadingListener != null){
                    mLoadingListener.onFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public interface LoadingListener {
        void onFinish();
    }

    private LoadingListener mLoadingListener;

    public void setLoadingListener(LoadingListener listener){
        mLoadingListener = listener;
    }

    public LoadingType getLoadingType() {
        return mLoadingType;
    }

    /**
     * LOADING only starts the spin; SUCCESS and FAILURE just redraw, and the ending begins in
     * drawEndStep1 when the running spin comes within 10° of 135, so those states depend on
     * LOADING having started the rotation first.
     */
    public void setLoadingType(LoadingType loadingType) {
        mLoadingType = loadingType;
        switch (loadingType) {
            case PREPARE://准备状态
                if (mLoadingRotateAnim.isRunning()) {
                    mLoadingRotateAnim.cancel();
                }
                if (mBesselPathPointAnim.isRunning()) {
                    mBesselPathPointAnim.cancel();
                }
                if (mTickAnim.isRunning()) {
                    mTickAnim.cancel();
                }
                // With the flags cleared and an empty path set on the measure, its length is zero
                // again, so drawEndStep2BesselPath rebuilds the path for the next ending.
                isBesselAnimStarted = false;
                mBesselAnimFraction = 0f;
                isTickAnimStart = false;
                mCurTickValue = 0;
                mCurRotateDegree = 0;
                mEnterAnim2Degree = 0;
                mBesselPath = new Path();
                mPathMeasure.setPath(mBesselPath, false);
                // Restores the starting gradient and red dots, since the ending raises the shader
                // alpha and turns gathered dots white.
                mShader = new SweepGradient(0, 0, Color.argb(0x42, 0xce, 0x00, 0x00),
                        Color.argb(0xff, 0xce, 0x00, 0x00));
                mSweepPaint.setShader(mShader);
                mDotPaint.setColor(mDotColor);
                mDotPaint.setAlpha(255);
                mTickDstPath = new Path();
                mCrossDstPath1 = new Path();
                invalidate();
                break;
            case LOADING:
                mLoadingRotateAnim.start();
                break;
            case SUCCESS:
                invalidate();
                break;
            case FAILURE:
                invalidate();
                break;
        }
    }

    public enum LoadingType{
        PREPARE, LOADING, SUCCESS, FAILURE
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        Log.d(TAG, "view size w: " + mWidth + " h: " + mHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the spin after reattachment only while a non-PREPARE state has not yet reached
        // its path stage, pairing with the cancel in onDetachedFromWindow.
        if (mLoadingType != LoadingType.PREPARE && !isBesselAnimStarted
                && !mLoadingRotateAnim.isRunning()) {
            mLoadingRotateAnim.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mLoadingRotateAnim.isRunning()) {
            mLoadingRotateAnim.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //动画逻辑
        switch (mLoadingType) {
            case PREPARE:
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                drawBitmap(canvas);
                break;
            case LOADING:
                drawBitmap(canvas);
                drawLoading(canvas);
                break;
            case SUCCESS:
            case FAILURE:
                drawBitmap(canvas);
                // Until the path animation has started, SUCCESS and FAILURE keep drawing the
                // spinning loader; drawEndStep1 sets the flag once the trigger angle is reached.
                if (!isBesselAnimStarted) {
                    drawEndStep1(canvas);
                } else {
                    drawEndStep2(canvas);
                }
                break;
        }
    }

    /**
     * Moves the origin to the view centre; the translation stays in effect for the rest of onDraw,
     * which is why every later draw uses (0,0) as the centre.
     */
    private void drawBitmap(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        canvas.translate(mWidth / 2, mHeight / 2);
        canvas.drawBitmap(mBitmap, -mBitmap.getWidth() / 2, -mBitmap.getHeight() / 2, mBitmapPaint);
    }

    private void drawEndStep1(Canvas canvas) {
        // Trigger window is 125..145 degrees. Example: a value of 131 starts the path animation
        // and stores 131 as mEnterAnim2Degree, while 150 just keeps drawing the loader.
        if (Math.abs(mCurRotateDegree - 135) <= 10) {
            Log.d(TAG, "mEnterAnim2Degree is: " + mCurRotateDegree);
            if (!isBesselAnimStarted) {
                mEnterAnim2Degree = mCurRotateDegree;
                Log.d(TAG, "mEnterAnim2Degree is: " + mEnterAnim2Degree);
                mBesselPathPointAnim.start();
                isBesselAnimStarted = true;
            }
            drawLoading(canvas);
        } else {
            drawLoading(canvas);
        }
    }

    private void drawEndStep2(Canvas canvas) {
        drawRadarEnding(canvas);
        drawEndStep2BesselPath(canvas);
        // The tick or cross appears only after the path animation has passed 0.6 and started
        // mTickAnim; the state picks which one.
        if (isTickAnimStart && mLoadingType == LoadingType.SUCCESS) {
            drawTick(canvas);
        } else if (isTickAnimStart && mLoadingType == LoadingType.FAILURE) {
            drawCross(canvas);
        }
    }

    /**
     * Builds three quarter arcs of the ring, then a quadratic curling inward to (-60,0) for
     * success or (-40,40) for failure. The length read after the third arc, subtracted from the
     * total, leaves mFourthLength for the inward segment.
     */
    private void initBesselPath(Canvas canvas) {
        canvas.save();
        canvas.scale(1, -1);
        mBesselPath.moveTo(mData[0], mData[1]);
        mBesselPath.cubicTo(mCtrl[0], mCtrl[1], mCtrl[2], mCtrl[3], mData[2], mData[3]);
        mPathMeasure.setPath(mBesselPath, false);
        mBesselPath.cubicTo(mCtrl[4], mCtrl[5], mCtrl[6], mCtrl[7], mData[4], mData[5]);
        mPathMeasure.setPath(mBesselPath, false);
        mBesselPath.cubicTo(mCtrl[8], mCtrl[9], mCtrl[10], mCtrl[11], mData[6], mData[7]);
        mPathMeasure.setPath(mBesselPath, false);
        float third = mPathMeasure.getLength();
        if(mLoadingType == LoadingType.FAILURE){
            mBesselPath.quadTo(mCtrl[12] + 5, mCtrl[13] + 40, -40, 40);
        }else {
            mBesselPath.quadTo(mCtrl[12] + 5, mCtrl[13] + 40, -60, 0);
        }
        mPathMeasure.setPath(mBesselPath, false);
        mFourthLength = mPathMeasure.getLength() - third;
        canvas.restore();
    }

    /**
     * Draws 20 dots spaced one thirtieth of the path length apart, all shifted forward by fraction
     * × length, so they slide along and vanish once past the end. Dots beyond halfway into the
     * final segment are opaque white; the rest are red with alpha (i + 10) × 8, from 80 to 232.
     * Example: length 600, fraction 0.5 gives offset 300 and dots at 300, 320, …, 680, of which
     * those from 600 on are skipped.
     */
    private void drawEndStep2BesselPath(Canvas canvas) {
        if (mPathMeasure.getLength() <= 0) {
            initBesselPath(canvas);
        }
        canvas.save();
        // Flipping y puts path point (0,R) above the centre, so the arcs run clockwise on screen
        // starting from the top.
        canvas.scale(1, -1);
        float normalDis  = mPathMeasure.getLength() / mDotCount;
        float offsetDis = mPathMeasure.getLength() * mBesselAnimFraction;
        float gatherDis = mPathMeasure.getLength() - mFourthLength / 2f;
        // Integer division: 255 / 30 = 8.
        int alphaNormal = 255 / mDotCount;
        for (int i = 0; i < 20; i++) {
            float curDis = i * normalDis + offsetDis;
            if (curDis < mPathMeasure.getLength()) {
                if (curDis < gatherDis) {
                    mDotPaint.setColor(mDotColor);
                    mDotPaint.setAlpha((i + 10) * alphaNormal);
                } else {
                    mDotPaint.setColor(Color.WHITE);
                    mDotPaint.setAlpha(255);
                }
                mPathMeasure.getPosTan(curDis, mGatherCurPos, mGatherTan);
                canvas.drawCircle(mGatherCurPos[0], mGatherCurPos[1], mDotRadius, mDotPaint);
            }
        }
        canvas.restore();
    }

    /**
     * Grows the first diagonal over tick values 0..0.4 and the second over 0.4..0.8, each to
     * value/0.4 of its length; each diagonal spans ±span/2 on both axes before the 0.6 scale.
     * Example: value 0.6 shows the whole first stroke and half of the second.
     */
    private void drawCross(Canvas canvas) {
        int span = mBitmap.getWidth() / 2;
        mCrossPath1.moveTo(-span / 2f, -span / 2f);
        mCrossPath1.lineTo(span / 2f, span / 2f);
        mCrossPath2.moveTo(span / 2f, -span / 2f);
        mCrossPath2.lineTo(-span / 2f, span / 2f);

        if (mCurTickValue <= 0.4) {
            PathMeasure pathMeasure = new PathMeasure(mCrossPath1, false);
            float curLen = pathMeasure.getLength() * mCurTickValue * 2 / 0.8f;
            Log.d(TAG, "first len: " + pathMeasure.getLength() + "cur len: " + curLen);
            pathMeasure.getSegment(0, curLen, mCrossDstPath1, true);
            canvas.save();
            canvas.scale(0.6f, 0.6f);
            // Stroke width 20 under the 0.6 scale gives a 12 px line.
            mTickPaint.setStrokeWidth(20f);
            canvas.drawPath(mCrossDstPath1, mTickPaint);
            canvas.restore();
        } else {
            // Rebuilt every frame so the second stroke's segment is appended to a fresh copy of
            // the first stroke rather than to last frame's result.
            mCrossDstPath2 = new Path();
            // Copies the full first stroke so it stays visible while the second one grows.
            mCrossDstPath2.addPath(mCrossPath1);
            PathMeasure pathMeasure = new PathMeasure(mCrossPath2, false);
            float curLen = pathMeasure.getLength() * (mCurTickValue - 0.4f) * 2 / 0.8f;
            Log.d(TAG, "second len: " + pathMeasure.getLength() + "cur len: " + curLen);
            pathMeasure.getSegment(0, curLen, mCrossDstPath2, true);
            canvas.save();
            canvas.scale(0.6f, 0.6f);
            mTickPaint.setStrokeWidth(20f);
            canvas.drawPath(mCrossDstPath2, mTickPaint);
            canvas.restore();
        }
    }

    /**
     * Strokes a check mark from (-span/3 - 10, 0) down to (-10, span/3) and up to (5·span/6,
     * -span/2 - 20), drawing the first mCurTickValue/0.8 of its length. Example: a 120 px bitmap
     * gives span 60 and points (-30,0), (-10,20), (50,-50); at value 0.4 half the length is shown.
     */
    private void drawTick(Canvas canvas) {
        int span = mBitmap.getWidth() / 2;
        mTickPath.moveTo(-span / 3f - 10, 0);
        mTickPath.lineTo(-10, span / 3f);
        mTickPath.lineTo((span * 5f / 6f), -span / 2f - 20);
        PathMeasure tickPathMeasure = new PathMeasure(mTickPath, false);
        float currLength = tickPathMeasure.getLength() * mCurTickValue / 0.8f;
        Log.d(TAG, "total len: " + tickPathMeasure.getLength() + "cur len: " + currLength);
        tickPathMeasure.getSegment(0, currLength, mTickDstPath, true);
        mTickPaint.setStrokeWidth(10f);
        canvas.drawPath(mTickDstPath, mTickPaint);
    }

    private void drawLoading(Canvas canvas) {
        canvas.save();
        canvas.rotate(mCurRotateDegree);
        // The gradient disc sits 24 px inside the bitmap edge, and the rotation turns its opaque
        // end along with the dots.
        canvas.drawCircle(0, 0, mBitmap.getWidth() / 2 - 24, mSweepPaint);
        // Each dot is 12° (360 / 30) past the previous one and brighter, with alpha 8·i from 8 to
        // 240, giving a fading tail behind the brightest dot.
        for (int i = 1; i <= mDotCount; i++) {
            mDotPaint.setAlpha(255 / mDotCount * i);
            canvas.drawCircle(mDotOutRadius, 0, mDotRadius, mDotPaint);
            canvas.rotate(360 / mDotCount);
        }
        canvas.restore();
    }

    private void drawRadarEnding(Canvas canvas) {
        canvas.save();
        canvas.rotate(mCurRotateDegree);
        Log.d(TAG, "cur rotate:" + mCurRotateDegree);
        // Alpha rises linearly from 0x42 at the entry angle to 255 at 260°. Example: entry 135 and
        // current 200 give 65 × 189 / 125 = 98, plus 66 = 164.
        int alphaEnding = (mCurRotateDegree - mEnterAnim2Degree) * (255 - 0x42) / (260 - mEnterAnim2Degree) + 0x42;
        // Clamps angles past 260, which the rotation can still reach before the path animation
        // cancels it.
        if (alphaEnding > 255) {
            alphaEnding = 255;
        }
        Log.d(TAG, "ending alpha:" + alphaEnding);
        mShader = new SweepGradient(0, 0, Color.argb(alphaEnding, 0xce, 0x00, 0x00),
                Color.argb(0xff, 0xce, 0x00, 0x00));
        mSweepPaint.setShader(mShader);
        canvas.drawCircle(0, 0, mBitmap.getWidth() / 2 - 24, mSweepPaint);
        canvas.restore();
    }
}
