/*
 * Draws a clock-in button: a bitmap at the view centre, a rotating ring of fading red dots and a
 * red sweep glow while loading, then, on success or failure, a trail of dots that leaves the ring
 * along a Bézier path and gathers inside before a tick or cross is drawn. Callers drive it through
 * setLoadingType. Three ValueAnimators store their values in shared fields and invalidate, and
 * onDraw reads those fields. The rotation hands over to the path animator, which starts the tick
 * animator, whose end resets to PREPARE and calls LoadingListener.onFinish.
 */
package com.zenvetia.staffapp.ui.attendance;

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
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.zenvetia.staffapp.R;

public class ClockingView extends View {

    /**
     * Cubic Bézier factor for a quarter circle, 4(√2−1)/3; with radius R each control point sits
     * R·KAPPA along the tangent from its end point.
     */
    private static final float KAPPA = 0.5522848F;

    public enum LoadingType {PREPARE, LOADING, SUCCESS, FAILURE}

    private LoadingType mLoadingType = LoadingType.PREPARE;

    /**
     * Set in onSizeChanged and halved in drawBitmap to put the origin at the view centre; both are
     * 0 until the first size change.
     */
    private int mWidth, mHeight;

    /**
     * Dots in the loading ring, and the divisor for dot spacing and alpha steps; the gathering
     * trail draws only 20 of them.
     */
    private int mDotCount = 30;
    private int mDotRadius = 5;
    /**
     * Half the bitmap width plus 20 px, so the dots circle just outside the image; also the radius
     * of the Bézier circle.
     */
    private int mDotOutRadius;
    /**
     * Rotation angle captured when the path animation starts, between 125 and 145; drawRadarEnding
     * fades the glow from it up to 260.
     */
    private int mEnterAnim2Degree;

    /**
     * Value of the rotation animator, from -90 to 270; the ring, glow and radar are rotated by it.
     */
    private int mCurRotateDegree;
    /**
     * Progress of the path animator from 0 to 1; times the path length it gives the trail's head
     * position.
     */
    private float mBesselAnimFraction;
    /**
     * Tick animator value, 0 to 0.8; drawTick and drawCross turn it into a drawn length.
     */
    private float mCurTickValue;
    private float[] mGatherCurPos = new float[2];
    /**
     * Left null, so getPosTan fills only the position.
     */
    private float[] mGatherTan;

    private Path mBesselPath = new Path();
    private PathMeasure mPathMeasure = new PathMeasure();
    /**
     * Length of the last, quadratic segment of mBesselPath; dots past its midpoint turn white.
     */
    private float mFourthLength;

    //贝塞尔参数
    private float[] mData = new float[8];
    /**
     * mData holds four points on a circle of radius mDotOutRadius, which show as top, right,
     * bottom and left because drawing flips y; mCtrl holds the control points that initBesselPath
     * reads.
     */
    private float[] mCtrl = new float[16];

    /**
     * Set once drawEndStep1 starts the path animator; it moves onDraw to the ending's second stage
     * and stops onAttachedToWindow from restarting the rotation.
     */
    private boolean isBesselAnimStarted;
    /**
     * Lets the tick animator start only once per run and tells drawEndStep2 when to draw the tick
     * or cross.
     */
    private boolean isTickAnimStart;

    private ValueAnimator mLoadingRotateAnim;
    private ValueAnimator mBesselPathPointAnim;
    private ValueAnimator mTickAnim;

    private Paint mBitmapPaint;
    private Paint mDotPaint;
    private int mDotColor;
    private Shader mShader;
    private Paint mSweepPaint;
    private Path mTickPath;
    private Path mTickDstPath;
    private Path mCrossDstPath1;
    private Path mCrossDstPath2;
    private Paint mTickPaint;
    private Path mCrossPath1;
    private Path mCrossPath2;

    public ClockingView(Context context) {
        this(context, null);
    }

    public ClockingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClockingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // 禁用硬件加速

        mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rotation_img);

        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);

        // Needs mBitmap, so it follows the decode, and initData reads it, so initData must run
        // after this line.
        mDotOutRadius = mBitmap.getWidth() / 2 + 20;

        mDotPaint = new Paint();
        mDotPaint.setAntiAlias(true);
        mDotColor = Color.parseColor("#ce0000");
        mDotPaint.setColor(mDotColor);
        mDotPaint.setAlpha(0xff);
        mDotPaint.setStyle(Paint.Style.FILL);

        // Centred at 0,0 because all drawing happens after drawBitmap moves the origin to the view
        // centre; the glow goes from alpha 66 to 255 around the circle.
        mShader = new SweepGradient(0, 0,
                Color.argb(66, 0xce, 0x00, 0x00), Color.argb(0xff, 0xce, 0x00, 0x00));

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
        mTickPaint.setStrokeWidth(10);
        mTickPaint.setStyle(Paint.Style.STROKE);

        mCrossPath1 = new Path();
        mCrossPath2 = new Path();

        // initAnim's listeners read mTickAnim only when they fire, so creating it after the path
        // animator is fine.
        initData();
        initAnim();
    }

    /**
     * Each control point is offset by mDotOutRadius·KAPPA; with a radius of 120 the offset is
     * about 66.3, so the first control point is (66.3, 120).
     */
    private void initData() {
        // 起点
        mData[0] = 0;
        mData[1] = mDotOutRadius;
        // 右顶点
        mData[2] = mDotOutRadius;
        mData[3] = 0;
        // 下顶点
        mData[4] = 0;
        mData[5] = -mDotOutRadius;
        // 左顶点
        mData[6] = -mDotOutRadius;
        mData[7] = 0;

        // 右上角
        mCtrl[0] = mData[0] + mDotOutRadius * KAPPA;
        mCtrl[1] = mData[1];
        mCtrl[2] = mData[2];
        mCtrl[3] = mData[3] + mDotOutRadius * KAPPA;
        mCtrl[4] = mData[2];
        mCtrl[5] = mData[3] - mDotOutRadius * KAPPA;
        // 右下角
        mCtrl[6] = mData[4] + mDotOutRadius * KAPPA;
        mCtrl[7] = mData[5];
        mCtrl[8] = mData[4] - mDotOutRadius * KAPPA;
        mCtrl[9] = mData[5];
        // 左下角
        mCtrl[10] = mData[6];
        mCtrl[11] = mData[7] - mDotOutRadius * KAPPA;
        mCtrl[12] = mData[6];
        mCtrl[13] = mData[7] + mDotOutRadius * KAPPA;
        // 左上
        mCtrl[14] = mData[0] - mDotOutRadius * KAPPA;
        mCtrl[15] = mData[1];
    }

    private void initAnim() {
        // Three values give keyframes at fractions 0, 0.5 and 1, so in 2 s the ring turns 225° in
        // the first second and 135° in the second: one full turn that runs faster before 135.
        mLoadingRotateAnim = ValueAnimator.ofInt(-90, 135, 270);
        mLoadingRotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        mLoadingRotateAnim.setDuration(2000);
        mLoadingRotateAnim.setInterpolator(new LinearInterpolator());
        mLoadingRotateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurRotateDegree = (Integer) animation.getAnimatedValue();
                Log.d("dev-anim1", "mLoadingRotateAnim mCurRotateDegree: " + mCurRotateDegree);
                invalidate();
            }
        });

        // Moves the dot trail along mBesselPath over 1.2 s, speeding up; started from
        // drawEndStep1, not from setLoadingType.
        mBesselPathPointAnim = ValueAnimator.ofFloat(0, 1);
        mBesselPathPointAnim.setInterpolator(new AccelerateInterpolator());
        mBesselPathPointAnim.setDuration(1200);
        mBesselPathPointAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                // 取消第一个动画逻辑
                if (mEnterAnim2Degree <= 180 && mCurRotateDegree >= 260) {
                    // mEnterAnim2Degree is 125 to 145 while this animator runs, so this stops the
                    // rotation once it reaches 260, leaving mCurRotateDegree and so the radar
                    // alpha at their last values.
                    Log.w("dev-anim1-can", "anim1 cancel when");
                    mLoadingRotateAnim.cancel();
                }

                mBesselAnimFraction = (Float) animation.getAnimatedValue();
                Log.w("dev-anim2", "mBesselPathPointAnim cur value: " + mBesselAnimFraction);
                // At 60% of the path the tick or cross begins, so it draws while the last dots are
                // still gathering.
                if (mBesselAnimFraction >= 0.6 && !isTickAnimStart) {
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
                // Stops the rotation if it never reached 260 before the path ended; cancelling
                // this animator also lands here.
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

        // Ends at 0.8, not 1. drawTick scales it back to its whole path, and drawCross uses 0..0.4
        // for the first arm and 0.4..0.8 for the second.
        mTickAnim = ValueAnimator.ofFloat(0f, 0.8f);
        mTickAnim.setDuration(1000);
        mTickAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurTickValue = (Float) animation.getAnimatedValue();
                Log.d("dev-tick-cur", "cur tick value: " + mCurTickValue);
                invalidate();
            }
        });
        mTickAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 执行完毕，重置状态并回调接口
                setLoadingType(ClockingView.LoadingType.PREPARE);
                // Cancelling a running tick animator also reaches onAnimationEnd, so
                // setLoadingType(PREPARE) during a tick reports onFinish as well.
                if (mLoadingListener != null) {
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

    /**
     * May stay null; then the tick's end resets the view without telling anyone.
     */
    private LoadingListener mLoadingListener;

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public LoadingType getLoadingType() {
        return mLoadingType;
    }

    /**
     * SUCCESS and FAILURE only redraw: onDraw starts the ending once the running rotation passes
     * 125 to 145 degrees. With the rotation stopped, as after PREPARE sets it to 0, the ending
     * never begins and a still ring is drawn.
     */
    public void setLoadingType(LoadingType type) {
        mLoadingType = type;

        switch (mLoadingType) {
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
                isBesselAnimStarted = false;
                mBesselAnimFraction = 0f;
                isTickAnimStart = false;
                mCurTickValue = 0f;
                mCurRotateDegree = 0;
                mEnterAnim2Degree = 0; //贝塞尔动画开启时的角度
                // An empty path gives mPathMeasure length 0, which makes drawEndStep2BesselPath
                // rebuild it for the next run with that run's success or failure ending.
                mBesselPath = new Path();
                mPathMeasure.setPath(mBesselPath, false);

                // drawRadarEnding swaps in a brighter shader and drawEndStep2BesselPath turns the
                // dot paint white, so both are restored here.
                mShader = new SweepGradient(0, 0,
                        Color.argb(66, 0xce, 0x00, 0x00), Color.argb(0xff, 0xce, 0x00, 0x00));
                mSweepPaint.setShader(mShader);

                mDotPaint.setColor(mDotColor);
                mDotPaint.setAlpha(0xff);
                // getSegment appends to its destination, so the tick and first cross arm get fresh
                // empty paths.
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

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
        Log.d("dev", "view size w: " + mWidth + " h: " + mHeight);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the rotation dropped by onDetachedFromWindow, but only before the ending's path
        // animation has begun.
        if (mLoadingType != LoadingType.PREPARE && !isBesselAnimStarted
                && !mLoadingRotateAnim.isRunning()) {
            mLoadingRotateAnim.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only the rotation is stopped; the path and tick animators keep running.
        if (mLoadingRotateAnim.isRunning()) {
            mLoadingRotateAnim.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // drawBitmap runs first in every state because it moves the origin to the view centre that
        // all later drawing assumes.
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
                if (!isBesselAnimStarted) {
                    drawEndStep1(canvas);
                } else {
                    drawEndStep2(canvas);
                }
                break;
        }
    }

    /**
     * 绘制背景
     */
    private void drawBitmap(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        // Integer halves; every later draw call this frame uses the view centre as 0,0.
        canvas.translate(mWidth / 2, mHeight / 2);
        canvas.drawBitmap(mBitmap, -mBitmap.getWidth() / 2, -mBitmap.getHeight() / 2, mBitmapPaint);
    }

    /**
     * 绘制结束第一阶段
     */
    private void drawEndStep1(Canvas canvas) {
        // The rotation near 135 moves 135 to 225° per second, about 2 to 4° per frame at 60 fps,
        // so this 20° window is normally hit before the angle passes it.
        if (Math.abs(mCurRotateDegree - 135) <= 10) {
            Log.w("dev-gggg", "mEnterAnim2Degree is: " + mCurRotateDegree);
            if (!isBesselAnimStarted) {
                mEnterAnim2Degree = mCurRotateDegree;
                Log.e("dev-gggg", "mEnterAnim2Degree is: " + mEnterAnim2Degree);
                mBesselPathPointAnim.start();
                isBesselAnimStarted = true;
            }
            // The ring is drawn this frame either way; drawEndStep2 takes over from the next
            // frame.
            drawLoading(canvas);
        } else {
            drawLoading(canvas);
        }
    }

    /**
     * 绘制结束第二阶段
     */
    private void drawEndStep2(Canvas canvas) {

        // Glow first, then the dots over it, then the tick or cross on top.
        drawRadarEnding(canvas);

        drawEndStep2BesselPath(canvas);

        if (isTickAnimStart && mLoadingType == LoadingType.SUCCESS) {
            drawTick(canvas);
        } else if (isTickAnimStart && mLoadingType == LoadingType.FAILURE) {
            drawCross(canvas);
        }

    }

    /**
     * Three cubic quarters trace the circle, then a quadratic segment runs from the left point
     * inward to (-60, 0) on success or (-40, 40) on failure, fixed pixels not scaled by the
     * radius. The first three segments are measured before the last is added, so mFourthLength is
     * the last segment alone.
     */
    private void initBesselPath(Canvas canvas) {

        canvas.save();
        canvas.scale(1, -1);

        mBesselPath.moveTo(mData[0], mData[1]);
        // 右上角
        mBesselPath.cubicTo(mCtrl[0], mCtrl[1], mCtrl[2], mCtrl[3], mData[2], mData[3]);
        mPathMeasure.setPath(mBesselPath, false);
        // 右下角
        mBesselPath.cubicTo(mCtrl[4], mCtrl[5], mCtrl[6], mCtrl[7], mData[4], mData[5]);
        mPathMeasure.setPath(mBesselPath, false);
        // 左下角
        mBesselPath.cubicTo(mCtrl[8], mCtrl[9], mCtrl[10], mCtrl[11], mData[6], mData[7]);
        mPathMeasure.setPath(mBesselPath, false);
        float firstToThirdLength = mPathMeasure.getLength();

        // 左上角
        if (mLoadingType == LoadingType.FAILURE) {
            mBesselPath.quadTo(mCtrl[12] + 5, mCtrl[13] + 40, -40, 40);
        } else {
            mBesselPath.quadTo(mCtrl[12] + 5, mCtrl[13] + 40, -60, 0);
        }

        mPathMeasure.setPath(mBesselPath, false);
        // 第四段长度
        mFourthLength = mPathMeasure.getLength() - firstToThirdLength;

        canvas.restore();
    }

    private void drawEndStep2BesselPath(Canvas canvas) {
        // Length 0 means the path is empty, as after PREPARE or on the first ending frame, so it
        // is built once per run.
        if (mPathMeasure.getLength() <= 0) {
            initBesselPath(canvas);
        }

        canvas.save();
        // Flips y so the path's positive-y top point is drawn above the centre.
        canvas.scale(1, -1);

        // At fraction 0.5, dot i lies at (0.5 + i/30) of the length, so only i below 15 stays on
        // the path; the trail shrinks as its head reaches the end.
        float dotToDotDistance = mPathMeasure.getLength() / mDotCount;
        float animFraction = mPathMeasure.getLength() * mBesselAnimFraction;
        // Dots past the middle of the last segment are drawn white at full opacity, so they seem
        // to gather over the bitmap.
        float gatherEnd = mPathMeasure.getLength() - mFourthLength / 2;
        // 255 / 30 is 8 in integer math, so red dots run from alpha 80 at i = 0 to 232 at i = 19,
        // brighter toward the front.
        int alphaGap = 255 / mDotCount;

        // 20 dots spaced 1/30 of the length apart span two thirds of the path.
        for (int i = 0; i < 20; ++i) {
            float curLength = animFraction + i * dotToDotDistance;
            if (curLength < mPathMeasure.getLength()) {

                if (curLength < gatherEnd) {
                    mDotPaint.setColor(mDotColor);
                    mDotPaint.setAlpha((i + 10) * alphaGap);
                } else {
                    mDotPaint.setColor(Color.WHITE);
                    mDotPaint.setAlpha(255);
                }

                mPathMeasure.getPosTan(curLength, mGatherCurPos, mGatherTan);
                canvas.drawCircle(mGatherCurPos[0], mGatherCurPos[1], mDotRadius, mDotPaint);
            }
        }

        canvas.restore();
    }

    /**
     * 绘制打叉动画
     */
    private void drawCross(Canvas canvas) {
        // Half the bitmap width; each arm runs from minus half to plus half of it on both axes,
        // before the 0.6 scale.
        float diameter = mBitmap.getWidth() / 2;
        mCrossPath1.moveTo(-diameter/2, -diameter/2);
        mCrossPath1.lineTo(diameter / 2, diameter / 2);
        mCrossPath2.moveTo(diameter / 2, -diameter/2);
        mCrossPath2.lineTo(-diameter / 2, diameter / 2);


        // From 0 to 0.4 only the first arm grows: length × value × 2 / 0.8, so 0.2 draws half of
        // it and 0.4 all of it.
        if (mCurTickValue <= 0.4) {
            PathMeasure pathMeasure = new PathMeasure(mCrossPath1, false);
            float curLength = pathMeasure.getLength() * mCurTickValue * 2 / 0.8f;
            Log.w("dev-tick", "first len: " + pathMeasure.getLength() + "cur len: " + curLength);

            pathMeasure.getSegment(0, curLength, mCrossDstPath1, true);

            canvas.save();
            // The scale also narrows the 20 px stroke to 12 px on screen.
            canvas.scale(0.6f, 0.6f);

            mTickPaint.setStrokeWidth(20);
            canvas.drawPath(mCrossDstPath1, mTickPaint);

            canvas.restore();
        }else {

            // Completes the first arm, then appends the partial second arm. At 0.6 the second arm
            // is half drawn.
            PathMeasure firstMeasure = new PathMeasure(mCrossPath1, false);
            mCrossDstPath1.reset();
            firstMeasure.getSegment(0, firstMeasure.getLength(), mCrossDstPath1, true);
            // A new path each frame, so the second arm is not stacked on earlier frames' copies.
            mCrossDstPath2 = new Path();
            mCrossDstPath2.addPath(mCrossDstPath1);

            PathMeasure pathMeasure = new PathMeasure(mCrossPath2, false);
            float curLength = pathMeasure.getLength() * (mCurTickValue - 0.4f) * 2 / 0.8f;
            Log.e("dev-tick", "second len: " + pathMeasure.getLength() + "cur len: " + curLength);

            pathMeasure.getSegment(0, curLength, mCrossDstPath2, true);

            canvas.save();
            canvas.scale(0.6f, 0.6f);

            mTickPaint.setStrokeWidth(20);
            canvas.drawPath(mCrossDstPath2, mTickPaint);

            canvas.restore();

        }
    }
    /**
     * Decoded once in the constructor; its width sets the dot ring, glow radius and the tick and
     * cross sizes.
     */
    private Bitmap mBitmap;
    /**
     * 绘制打钩动画
     */
    private void drawTick(Canvas canvas) {
        float diameter = mBitmap.getWidth() / 2;
        // 按比例取每段
        mTickPath.moveTo(-diameter / 3 - 10, 0);
        mTickPath.lineTo(-10, diameter / 3);
        mTickPath.lineTo(diameter * 5 / 6, -diameter / 2 - 20);

        PathMeasure pathMeasure = new PathMeasure(mTickPath, false);
        // mCurTickValue stops at 0.8, so it is divided by 0.8 for the tick to finish.
        float curLength = pathMeasure.getLength() * mCurTickValue / 0.8f;
        Log.w("dev-tick", "total len: " + pathMeasure.getLength() + "cur len: " + curLength);

        pathMeasure.getSegment(0, curLength, mTickDstPath, true);

        // mTickPaint is shared with drawCross, which sets 20, so the width is set back here.
        mTickPaint.setStrokeWidth(10);
        canvas.drawPath(mTickDstPath, mTickPaint);
    }

    /**
     * 绘制转圈动画
     */
    private void drawLoading(Canvas canvas) {
        canvas.save();
        // Ring and glow turn with the rotation animator.
        canvas.rotate(mCurRotateDegree);

        // 画背光
        canvas.drawCircle(0, 0, mBitmap.getWidth() / 2  - 24, mSweepPaint);

        for (int i = 1; i <= mDotCount; i++) {
            // 255 / 30 is 8, so alpha steps from 8 to 240 while the canvas turns 12° between dots,
            // one full circle for 30 dots.
            mDotPaint.setAlpha(255 / mDotCount * i);
            canvas.drawCircle(mDotOutRadius, 0, mDotRadius, mDotPaint);
            canvas.rotate(360 / mDotCount);
        }

        canvas.restore();
    }
    /**
     * Fades the glow's weak end from alpha 66 to 255 as the rotation goes from mEnterAnim2Degree
     * to 260, in integer math. With entry 135 and angle 200, 189 × 65 / 125 = 98, so alpha is 164;
     * from 260 to 270 the cap holds it at 255.
     */
    private void drawRadarEnding(Canvas canvas) {
        canvas.save();
        canvas.rotate(mCurRotateDegree);
        Log.w("radar", "cur rotate:" + mCurRotateDegree);
        int alpha = 66 + 189 * (mCurRotateDegree - mEnterAnim2Degree) / (260 - mEnterAnim2Degree);
        if (alpha > 255) {
            alpha = 255;
        }
        Log.d("radar", "ending alpha:" + alpha);
        mShader = new SweepGradient(0, 0,
                Color.argb(alpha, 0xce, 0x00, 0x00), Color.argb(0xff, 0xce, 0x00, 0x00));
        mSweepPaint.setShader(mShader);

        canvas.drawCircle(0, 0, mBitmap.getWidth() / 2  - 24, mSweepPaint);

        canvas.restore();

    }



    /**
     * Called when the tick or cross animation ends, after the view has gone back to PREPARE.
     */
    public interface LoadingListener {
        public void onFinish();
    }
}
