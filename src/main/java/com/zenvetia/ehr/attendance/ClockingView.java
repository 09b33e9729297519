/*
 * Draws a clock-in button: a centered bitmap, a rotating radar ring of fading red dots while
 * loading, and then, once a result is set, a train of dots that slides along a curve toward the
 * center while a white tick or cross is stroked in. Callers drive it through setLoadingType.
 * PREPARE resets everything, LOADING starts an endless rotation, and SUCCESS or FAILURE only
 * change what onDraw paints. Three value animators hand off through shared fields: the rotation
 * feeds mCurRotateDegree, onDraw starts the curve animator when the radar passes 135 degrees, and
 * the curve animator starts the tick animator at 0.6. The tick animator's end returns the view to
 * PREPARE and calls the LoadingListener.
 */
package com.zenvetia.ehr.attendance;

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

import com.zenvetia.ehr.R;

public class ClockingView extends View {

    /**
     * PREPARE is idle, LOADING spins the radar, and SUCCESS and FAILURE play the ending with a
     * tick or a cross respectively.
     */
    public enum LoadingType {
        PREPARE,
        LOADING,
        SUCCESS,
        FAILURE
    }

    private Paint mBitmapPaint;
    private Paint mDotPaint;
    private Paint mSweepPaint;

    /**
     * Standard factor for approximating a quarter circle with one cubic Bézier: each control point
     * lies KAPPA times the radius from its end point, along the tangent.
     */
    private static final float KAPPA = .5522848f;

    //ball count
    private int mDotCount = 30;
    //how big is a ball
    private int mDotRadius = 5;
    //out of circle big radius
    private int mDotOutRadius;
    /**
     * drawLoading and drawEndStep2BesselPath change the dot paint's colour and alpha per dot, so
     * PREPARE restores this red.
     */
    private int mDotColor;

    /**
     * Receives each dot's x and y from getPosTan. mGatherTan stays null, which getPosTan accepts,
     * so no tangent is written.
     */
    private float[] mGatherCurPos = new float[2];
    private float[] mGatherTan;
    /**
     * Ending path for the dot train, built lazily by initBesselPath; PREPARE swaps in an empty
     * path so it is rebuilt for the next result.
     */
    private Path mBesselPath = new Path();
    private Path mTickPath;
    private Path mCrossPath1;
    private Path mCrossPath2;
    private Path mCrossDstPath1;
    private Path mCrossDstPath2;
    /**
     * Measures mBesselPath; a length of zero tells drawEndStep2BesselPath that the path still has
     * to be built.
     */
    private PathMeasure mPathMeasure = new PathMeasure();
    private Path mTickDstPath;
    private Paint mTickPaint;

    /**
     * End points of the four quarter arcs as x,y pairs: (0,R), (R,0), (0,-R), (-R,0), with R =
     * mDotOutRadius.
     */
    private float[] mData = new float[8];
    /**
     * Two control points, four floats, per arc, in the same order as the arcs in mData.
     */
    private float[] mCtrl = new float[16];

    //loading type
    private LoadingType mLoadingType = LoadingType.PREPARE;

    //width height
    private int mWidth;
    private int mHeight;

    //clocking icon
    private Bitmap mBitmap;

    private ValueAnimator mLoadingRotateAnim;
    private int mCurRotateDegree;

    private ValueAnimator mBesselPathPointAnim;
    /**
     * Interpolated progress of the curve animation, from 0 to 1; it sets how far along mBesselPath
     * the dot train starts.
     */
    private float mBesselAnimFraction;
    /**
     * Set once the curve animation has started for the current result; onDraw uses it to switch
     * from the spinning ring to the ending.
     */
    private boolean isBesselAnimStarted;

    /**
     * Rotation degree at the moment the curve animation started, used as the zero point for the
     * ending ring's alpha.
     */
    private int mEnterAnim2Degree;

    private ValueAnimator mTickAnim;
    /**
     * Runs from 0 to 0.8; drawTick divides by 0.8, and drawCross by 0.4 per line, to get a stroke
     * fraction.
     */
    private float mCurTickValue;

    private Shader mShader;

    /**
     * Length of the quadratic tail of mBesselPath; dots in the second half of the tail are painted
     * white.
     */
    private float mFourthLength;

    /**
     * Keeps the tick animator from starting more than once per result.
     */
    private boolean isTickAnimStart;

    public ClockingView(Context context) {
        this(context, null);
    }

    public ClockingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setLayerType(LAYER_TYPE_SOFTWARE, null);

        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_click_clock);
        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);

        //设置外环所在的圆的半径
        mDotOutRadius = mBitmap.getWidth() / 2 + 20;

        mDotPaint = new Paint();
        mDotPaint.setAntiAlias(true);
        //set dotColor
        mDotColor = Color.parseColor("#ce0000");
        mDotPaint.setColor(mDotColor);
        mDotPaint.setAlpha(255);
        mDotPaint.setStyle(Paint.Style.FILL);

        //设置雷达渐变色
        mShader = new SweepGradient(0, 0, Color.argb(0x42, 0xce, 0x00, 0x00), Color.argb(0xff, 0xce, 0x00, 0x00));
        // The sweep gradient is centered at (0,0), which drawBitmap moves to the view center, so
        // the radar circle is shaded around its own center.
        mSweepPaint = new Paint();
        mSweepPaint.setAntiAlias(true);
        mSweepPaint.setDither(true);
        mSweepPaint.setShader(mShader);

        //设置打勾Path
        mTickPath = new Path();
        mTickDstPath = new Path();
        mCrossDstPath1 = new Path();
        mCrossDstPath2 = new Path();

        //初始化打勾paint
        mTickPaint = new Paint();
        mTickPaint.setColor(Color.WHITE);
        mTickPaint.setAntiAlias(true);
        mTickPaint.setStrokeWidth(10);
        mTickPaint.setStyle(Paint.Style.STROKE);

        //设置打叉Path
        mCrossPath1 = new Path();
        mCrossPath2 = new Path();

        // Must run after mDotOutRadius is set, because every point scales with it.
        initData();

        initAnim();
    }

    /**
     * Fills mData and mCtrl for a circle of radius R = mDotOutRadius. For example, a 200 px wide
     * bitmap gives R = 120 and dif ≈ 66.27, so the first arc runs from (0,120) through (66.27,120)
     * and (120,66.27) to (120,0).
     */
    private void initData() {
        //初始化三阶贝塞尔曲线关键点
        mData[0] = 0;
        mData[1] = mDotOutRadius;
        mData[2] = mDotOutRadius;
        mData[3] = 0;
        mData[4] = 0;
        mData[5] = -mDotOutRadius;
        mData[6] = -mDotOutRadius;
        mData[7] = 0;

        float dif = mDotOutRadius * KAPPA;
        mCtrl[0] = mData[0] + dif;
        mCtrl[1] = mData[1];
        mCtrl[2] = mData[2];
        mCtrl[3] = mData[3] + dif;

        mCtrl[4] = mData[2];
        mCtrl[5] = mData[3] - dif;
        mCtrl[6] = mData[4] + dif;
        mCtrl[7] = mData[5];

        mCtrl[8] = mData[4] - dif;
        mCtrl[9] = mData[5];
        mCtrl[10] = mData[6];
        mCtrl[11] = mData[7] - dif;

        mCtrl[12] = mData[6];
        mCtrl[13] = mData[7] + dif;
        mCtrl[14] = mData[0] - dif;
        mCtrl[15] = mData[1];
    }

    private void initAnim() {
        //设置旋转动画
        mLoadingRotateAnim = ValueAnimator.ofInt(-90, 135, 270);
        mLoadingRotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        mLoadingRotateAnim.setDuration(1000);
        mLoadingRotateAnim.setInterpolator(new LinearInterpolator());
        mLoadingRotateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurRotateDegree = ((int) animation.getAnimatedValue());
                Log.d("clock-anim1", "mLoadingRotateAnim mCurRotateDegree: " + mCurRotateDegree);
                invalidate();
            }
        });

        /**
         * 三阶贝塞尔变化动画
         */
        mBesselPathPointAnim = ValueAnimator.ofFloat(0, 1f);
        mBesselPathPointAnim.setInterpolator(new AccelerateInterpolator());
        mBesselPathPointAnim.setDuration(600);
        mBesselPathPointAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The curve starts near 135, so the empty branch holds until the rotation reaches
                // 260. That takes 125 of the 135 degrees in the second half, about 463 ms, so the
                // radar stops, and mCurRotateDegree freezes, before the 600 ms curve ends.
                if (mEnterAnim2Degree > 180 || mCurRotateDegree < 260) {
                } else {
                    Log.w("clock-anim1-can", "anim1 cancel when");
                    mLoadingRotateAnim.cancel();
                }

                mBesselAnimFraction = (float) animation.getAnimatedValue();

                Log.w("clock-anim2", "mBesselPathPointAnim cur value: " + mBesselAnimFraction);

                // Starting at 0.6 lets the tick or cross begin while the dot train is still
                // moving.
                if (mBesselAnimFraction >= 0.6 && !isTickAnimStart) {
                    mTickAnim.start();
                    isTickAnimStart = true;
                }

                invalidate();
            }
        });
        mBesselPathPointAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Stops the rotation if it never reached the 260 degree cutoff during the curve
                // animation.
                if (mLoadingRotateAnim.isRunning()) {
                    mLoadingRotateAnim.cancel();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        /**
         * 打钩动画
         */
        mTickAnim = ValueAnimator.ofFloat(0, 0.8f);
        mTickAnim.setDuration(500);
        mTickAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurTickValue = (float) animation.getAnimatedValue();
                Log.d("clock-tick-cur", "cur tick value: " + mCurTickValue);
                invalidate();
            }
        });

        mTickAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The view is reset to its idle state before the listener is told the animation
                // has finished.
                setLoadingType(LoadingType.PREPARE);
                if (mLoadingListener != null) {
                    mLoadingListener.onFinish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Called when the tick animator ends, after the view has been set back to PREPARE.
     */
    public interface LoadingListener {
        void onFinish();
    }

    private LoadingListener mLoadingListener;

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public LoadingType getLoadingType() {
        return mLoadingType;
    }

    /**
     * SUCCESS and FAILURE only redraw; the ending starts from onDraw once the running rotation
     * passes 135. LOADING must therefore come first, since with no rotation mCurRotateDegree stays
     * 0 and the ending never begins.
     */
    public void setLoadingType(LoadingType loadingType) {
        this.mLoadingType = loadingType;
        switch (loadingType) {
            case PREPARE:
                if (mLoadingRotateAnim.isRunning()) {
                    mLoadingRotateAnim.cancel();
                }
                if (mBesselPathPointAnim.isRunning()) {
                    mBesselPathPointAnim.cancel();
                }
                if (mTickAnim.isRunning()) {
                    mTickAnim.cancel();
                }
                // Clearing these flags and values lets the next result replay the whole ending
                // from the start.
                isBesselAnimStarted = false;
                mBesselAnimFraction = 0.0f;

                isTickAnimStart = false;
                mCurTickValue = 0.0f;

                mCurRotateDegree = 0;
                mEnterAnim2Degree = 0;

                // An empty path gives a measured length of zero, which makes
                // drawEndStep2BesselPath rebuild the curve with the tail for the next result type.
                mBesselPath = new Path();
                mPathMeasure.setPath(mBesselPath, false);

                // Restores the starting radar gradient, because drawRadarEnding replaces it with a
                // more opaque one.
                mShader = new SweepGradient(0, 0, Color.argb(0x42, 0xce, 0x00, 0x00), Color.argb(0xff, 0xce, 0x00, 0x00));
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
            default:
                break;
        }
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

        Log.d("clock", "view size w: " + w + " h: " + h);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the loading rotation after reattachment, but not once the ending has begun,
        // because the ending depends on the rotation staying stopped.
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

        switch (mLoadingType) {
            case PREPARE:
                // Clears the canvas; drawBitmap then paints it white.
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

                // Until the curve animation starts, the result states keep showing the spinning
                // ring.
                if (!isBesselAnimStarted) {
                    drawEndStep1(canvas);
                } else {
                    drawEndStep2(canvas);
                }

                break;
            default:
                break;
        }
    }

    /*
     * draw clock bitmap
     */
    private void drawBitmap(Canvas canvas) {
        // The translate is never undone, so every later draw in the same onDraw uses the view
        // center as its origin; mWidth and mHeight come from onSizeChanged.
        canvas.drawColor(Color.WHITE);
        canvas.translate(mWidth / 2, mHeight / 2);
        canvas.drawBitmap(mBitmap, -mBitmap.getWidth() / 2, -mBitmap.getHeight() / 2, mBitmapPaint);
    }

    /*
     * draw end step1
     * 雷达刚好转到顶部时开启贝塞尔曲线动画
     */
    private void drawEndStep1(Canvas canvas) {
        // The ending can start only within 10 degrees of 135, a window the rotation passes once
        // per cycle, halfway through.
        if (Math.abs(mCurRotateDegree - 135) <= 10) {
            Log.w("clock-gggg" ,"mEnterAnim2Degree is: " + mCurRotateDegree);
            if (!isBesselAnimStarted) {
                // Saving the entry degree lets drawRadarEnding fade the ring from this point up to
                // 260.
                mEnterAnim2Degree = mCurRotateDegree;
                Log.e("clock-gggg" ,"mEnterAnim2Degree is: " + mEnterAnim2Degree);
                mBesselPathPointAnim.start();
                isBesselAnimStarted = true;
            }
            drawLoading(canvas);
        } else {
            drawLoading(canvas);
        }
    }

    /*
     * draw end step2
     */
    private void drawEndStep2(Canvas canvas) {
        //draw end radar  雷达圆环
        //draw beizer end path   贝塞尔曲线
        drawRadarEnding(canvas);
        // The ring is drawn first so the dots, and later the tick or cross, appear over it.
        drawEndStep2BesselPath(canvas);

        if (isTickAnimStart && mLoadingType == LoadingType.SUCCESS) {
            drawTick(canvas);
        } else if (isTickAnimStart && mLoadingType == LoadingType.FAILURE) {
            drawCross(canvas);
        }
    }

    /**
     * The canvas flip is saved and restored without drawing, so only the path coordinates matter.
     * They use a y-up frame that the flip in drawEndStep2BesselPath maps to the screen: top,
     * right, bottom, left around the ring, then a quadratic tail from the left point to (-40,40)
     * on failure or (-60,0) otherwise.
     */
    private void initBesselPath(Canvas canvas) {
        canvas.save();
        canvas.scale(1, -1);

        //三阶贝塞尔曲线组成球球
        mBesselPath.moveTo(mData[0], mData[1]);
        mBesselPath.cubicTo(mCtrl[0], mCtrl[1], mCtrl[2], mCtrl[3], mData[2], mData[3]);
        //获取距离
        mPathMeasure.setPath(mBesselPath, false);

        mBesselPath.cubicTo(mCtrl[4], mCtrl[5], mCtrl[6], mCtrl[7], mData[4], mData[5]);
        mPathMeasure.setPath(mBesselPath, false);

        mBesselPath.cubicTo(mCtrl[8], mCtrl[9], mCtrl[10], mCtrl[11], mData[6], mData[7]);
        mPathMeasure.setPath(mBesselPath, false);
        //存储前三段贝塞尔曲线长度
        float preThirdLen = mPathMeasure.getLength();

        //根据不同结果绘制不同的结尾
        if (mLoadingType == LoadingType.FAILURE) {
            //失败的结尾
            mBesselPath.quadTo(mCtrl[12] + 5, mCtrl[13] + 40, -40, 40);
        } else {
            mBesselPath.quadTo(mCtrl[12] + 5, mCtrl[13] + 40, -60, 0);
        }

        mPathMeasure.setPath(mBesselPath, false);
        // Subtracting the arcs leaves only the tail's length.
        float curLen = mPathMeasure.getLength() - preThirdLen;
        mFourthLength = curLen;

        canvas.restore();
    }

    /*
     *
     * 绘制成功或者失败的贝塞尔曲线动画
     */
    private void drawEndStep2BesselPath(Canvas canvas) {
        // A zero length means the path is empty, on the first ending or after PREPARE, so it is
        // built once and reused on later frames.
        if (mPathMeasure.getLength() <= 0) {
            initBesselPath(canvas);
        }

        canvas.save();
        canvas.scale(1, -1);

        //球之间的间距
        float dis = mPathMeasure.getLength() / mDotCount;
        // The lead dot advances with the animation fraction. Dots past the end are skipped, so the
        // train shortens as it reaches the tail.
        float startDis = mPathMeasure.getLength() * mBesselAnimFraction;
        float curLen;

        //变色变态点
        float changePoint = mPathMeasure.getLength() - mFourthLength / 2;

        // Integer division gives 255 / 30 = 8, so red dots run from alpha (10+0)*8 = 80 for the
        // first dot to (10+19)*8 = 232 for the last.
        int alphaDelta = 255 / mDotCount;

        for (int i = 0; i < 20; i++) {
            curLen = startDis + (i) * dis;

            if (curLen < mPathMeasure.getLength()) {
                if (curLen < changePoint) {
                    mDotPaint.setColor(mDotColor);
                    mDotPaint.setAlpha((10 + i) * alphaDelta);
                } else {
                    // Past the midpoint of the tail, dots turn opaque white.
                    mDotPaint.setColor(Color.WHITE);
                    mDotPaint.setAlpha(255);
                }
                mPathMeasure.getPosTan(curLen, mGatherCurPos, mGatherTan);
                canvas.drawCircle(mGatherCurPos[0], mGatherCurPos[1], mDotRadius, mDotPaint);
            }
        }
        canvas.restore();
    }

    /**
     * 绘制打叉动画
     * @param canvas
     */
    private void drawCross(Canvas canvas) {
        // Half the bitmap width, using integer division; each cross line runs from -len/2 to len/2
        // on both axes.
        float len = mBitmap.getWidth() / 2;
        float segmentLen;

        mCrossPath1.moveTo(-len / 2, -len / 2);
        mCrossPath1.lineTo(len / 2, len / 2);

        mCrossPath2.moveTo(len / 2, -len / 2);
        mCrossPath2.lineTo(-len / 2, len / 2);

        // The 0.8 range is split in half: up to 0.4, the first line grows from nothing to full
        // length (value*2/0.8 = value/0.4), and the rest of the range draws the second line.
        if (mCurTickValue <= 0.4) {
            PathMeasure measure = new PathMeasure(mCrossPath1, false);

            segmentLen = measure.getLength() * mCurTickValue * 2 / 0.8f;
            Log.w("clock-tick", "first len: " + measure.getLength() + "cur len: " + segmentLen);

            measure.getSegment(0, segmentLen, mCrossDstPath1, true);

            canvas.save();
            // Scaling by 0.6 shrinks the cross and its stroke, so a width of 20 shows as 12.
            canvas.scale(0.6f, 0.6f);
            mTickPaint.setStrokeWidth(20);

            canvas.drawPath(mCrossDstPath1, mTickPaint);

            canvas.restore();
        } else {

            // Rebuilt each frame with the whole first line so it stays visible while the second
            // line grows. At a value of 0.6, the second line is (0.6-0.4)*2/0.8, or half, drawn.
            mCrossDstPath2 = new Path();
            mCrossDstPath2.addPath(mCrossPath1);

            PathMeasure measure = new PathMeasure(mCrossPath2, false);

            segmentLen = measure.getLength() * (mCurTickValue - 0.4f) * 2 / 0.8f;
            Log.e("clock-tick", "second len: " + measure.getLength() + "cur len: " + segmentLen);

            measure.getSegment(0, segmentLen, mCrossDstPath2, true);

            canvas.save();
            canvas.scale(0.6f, 0.6f);
            mTickPaint.setStrokeWidth(20);

            canvas.drawPath(mCrossDstPath2, mTickPaint);

            canvas.restore();
        }

    }

    private void drawTick(Canvas canvas) {
        float len = mBitmap.getWidth() / 2;
        mTickPath.moveTo(-len / 3 - 10, 0);
        mTickPath.lineTo(-10, len / 3);
        mTickPath.lineTo(5 * len / 6, -len / 2 - 20);

        PathMeasure measure = new PathMeasure(mTickPath, false);
        // Dividing by 0.8 maps the animator range to the whole tick length; at 0.4, half the tick
        // is drawn.
        float segmentLen = measure.getLength() * mCurTickValue / 0.8f;
        Log.w("clock-tick", "total len: " + measure.getLength() + "cur len: " + segmentLen);
        measure.getSegment(0, segmentLen, mTickDstPath, true);

        // Sets the width back to 10, because drawCross leaves the shared paint at 20.
        mTickPaint.setStrokeWidth(10);
        canvas.drawPath(mTickDstPath, mTickPaint);
    }

    /*
     * draw standing loading
     */
    private void drawLoading(Canvas canvas) {
        // Rotating by the animated degree turns the sweep gradient and the dot ring together; save
        // and restore keep the center origin set by drawBitmap.
        canvas.save();

        //start radar loading rotate
        canvas.rotate(mCurRotateDegree);

        //draw start radar
        canvas.drawCircle(0, 0, mBitmap.getWidth() / 2 - 24, mSweepPaint);

        //draw start dot
        for (int i = 1; i <= mDotCount; i++) {
            // 255 / 30 = 8, so alpha steps through 8, 16, up to 240 around the ring.
            mDotPaint.setAlpha(255 / mDotCount * i);
            canvas.drawCircle(mDotOutRadius, 0, mDotRadius, mDotPaint);
            // 360 / 30 = 12 degrees per dot, so 30 steps complete one full turn.
            canvas.rotate(360 / mDotCount);
        }

        canvas.restore();
    }

    /*
     * draw loading ending
     */
    private void drawRadarEnding(Canvas canvas) {
        canvas.save();

        //start radar loading rotate
        canvas.rotate(mCurRotateDegree);

        int radius = mBitmap.getWidth() / 2 - 24;

        Log.w("radar" ,"cur rotate:" + mCurRotateDegree);

        //渐变起始透明度从0x42逐渐增加到0xff
        int alpha = ((mCurRotateDegree - mEnterAnim2Degree) * (0xff - 0x42) / (260 - mEnterAnim2Degree)) + 0x42;
        // The start alpha grows linearly from 0x42 (66) at the entry degree to 0xff (255) at 260.
        // With an entry of 135 and a current degree of 200, it is 65*189/125 = 98, plus 66, giving
        // 164; the cap holds it at 255 beyond 260.
        alpha = alpha > 0xff ? 0xff : alpha;

        Log.d("radar", "ending alpha:" + alpha);

        // A new gradient is built on every frame because its start colour changes.
        mShader = new SweepGradient(0, 0, Color.argb(alpha, 0xce, 0x00, 0x00), Color.argb(0xff, 0xce, 0x00, 0x00));
        mSweepPaint.setShader(mShader);
        canvas.drawCircle(0, 0, radius, mSweepPaint);

        canvas.restore();
    }

}
