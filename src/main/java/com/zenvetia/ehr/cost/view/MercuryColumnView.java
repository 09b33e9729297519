/*
 * Draws a gauge made of an outer bell-shaped column, an inner column inside it, a teardrop above
 * the outer column holding a rank, a score under the drop, the inner percentage at the base and an
 * optional dashed warning line. onSizeChanged derives the drop radius and the curve anchors from
 * the view size. The percentage setters move the drop and request a redraw. onDraw paints the
 * dash, then the columns, then the drop and score. An optional adjustor maps both raw percentages
 * to the drawn height fractions, and the dash line goes through the same mapping so it lines up
 * with the inner column.
 */
package com.zenvetia.ehr.cost.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

public class MercuryColumnView extends View {
    /**
     * Groups thousands with no decimals, so a score of 1234567 is shown as "1,234,567".
     */
    public final static DecimalFormat CURRENCY_TEXT_FORMAT = new DecimalFormat("#,###");
    /**
     * Always keeps two decimals; the inner fraction is multiplied by 100 first, so 0.4567 prints
     * as "45.67".
     */
    public final static DecimalFormat CURRENCY_NUMBER_FORMAT = new DecimalFormat("#0.00");
    /**
     * This is the usual factor for drawing a quarter circle with one cubic Bézier; it is
     * multiplied by the drop radius to place each control point.
     */
    private final static float CIRCLE_CONTROL_RATIO = 0.55191505F;
    /**
     * Each colour pair is the start and end of a vertical gradient that runs from a column's top
     * to the view bottom.
     */
    private static int[] mOutterColor;
    private static int[] mInnerColor;
    private static int[] mWarnInnerColor;

    static {
        mOutterColor = new int[]{Color.parseColor("#2EC1FF"), Color.parseColor("#0082FF")};
        mInnerColor = new int[]{Color.parseColor("#FFAF52"), Color.parseColor("#FF8733")};
        mWarnInnerColor = new int[]{Color.parseColor("#FF0D0D"), Color.parseColor("#FF5E0E")};
    }

    /**
     * The coloured area never takes more than 80% of the view height, which leaves room above it
     * for the drop and the score.
     */
    private final float mPercentOfBotom = 0.8f;
    private int viewWidth;
    private int viewHeight;
    private Paint mTopPaint;
    private Paint mOutColPaint;
    private Paint mInColPaint;
    /**
     * Maps raw percentages to drawn height fractions. When it is null the raw values are used as
     * they are.
     */
    private MercuryColumnAdjustor mAdjustor;
    private float mOuterPercent = 1.0f;
    /**
     * This is a fraction of the outer column's coloured height, not of the whole view.
     */
    private float mInnerPercent = 0.0f;


    private Path mOutPath;
    private Path mInPath;
    private PointF mOutConPoint1;
    private PointF mOutConPoint2;
    private PointF mInConPoint1;
    private PointF mInConPoint2;

    private float mCircleRadius;
    /**
     * Distance from a data point to its neighbouring control points, i.e. radius times the circle
     * factor.
     */
    private float mDifference;
    /**
     * Drop centre in view coordinates. drawTopPart translates the canvas here, so the data and
     * control points are relative to it.
     */
    private int mDropCenterX;
    private int mDropCenterY;
    /**
     * Drop anchors relative to its centre: the bottom tip sits 1.4 radii down (screen y grows
     * downward), and the right, top and left points are one radius away, which gives a teardrop
     * pointing down.
     */
    private PointF[] mDataPoint = new PointF[4];
    /**
     * 贝塞尔控制点0~7，每两个控制水滴的一段曲线
     */
    private PointF[] mCtrlPoint = new PointF[8];

    /**
     * Whole-number percentage. Inner fractions above this value divided by 100 switch the inner
     * column to the warning colours.
     */
    private int mWarnInnerPercentInt = 100;

    private Paint mRankTextPaint;
    private Paint mScoreTextPaint;
    private Paint mPercentTextPaint;
    private Paint mDashLinePaint;
    private Paint mWarnTextPaint;

    private boolean mShowWaringPercentText = false;

    private boolean mShowWarningDashLine = false;

    private boolean mShowRank = false;
    private int mRank = 0;
    private long mScore = 0;

    private boolean mForceShowWarningColor = false;

    public MercuryColumnView(Context context) {
        super(context);
        init();
    }

    public MercuryColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MercuryColumnView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setAdjustor(MercuryColumnAdjustor adjustor) {
        mAdjustor = adjustor;
    }

    public void setRank(int rank) {
        mShowRank = rank > 0;
        mRank = rank;
    }

    public void setScore(long score) {
        mScore = score;
    }

    private void initTopPart() {
        float outHeightPercent = getOutHeightPercentOfWholeView();
        // The drop floats four radii above the outer column's top. With h=500, r=20 and a height
        // fraction of 1.0: 500*(1-0.8)=100, and 100-80 gives a centre at y=20.
        mDropCenterY = (int) (viewHeight * (1 - outHeightPercent * mPercentOfBotom)) - (int) (mCircleRadius * 4);
        mDataPoint[0] = new PointF(0, 1.4f * mCircleRadius);
        mDataPoint[1] = new PointF(mCircleRadius, 0);
        mDataPoint[2] = new PointF(0, -mCircleRadius);
        mDataPoint[3] = new PointF(-mCircleRadius, 0);
        mCtrlPoint[0] = new PointF(mDataPoint[0].x + mDifference, mDataPoint[0].y);
        mCtrlPoint[1] = new PointF(mDataPoint[1].x, mDataPoint[1].y + mDifference);
        mCtrlPoint[2] = new PointF(mDataPoint[1].x, mDataPoint[1].y - mDifference);
        mCtrlPoint[3] = new PointF(mDataPoint[2].x + mDifference, mDataPoint[2].y);
        mCtrlPoint[4] = new PointF(mDataPoint[2].x - mDifference, mDataPoint[2].y);
        mCtrlPoint[5] = new PointF(mDataPoint[3].x, mDataPoint[3].y - mDifference);
        mCtrlPoint[6] = new PointF(mDataPoint[3].x, mDataPoint[3].y + mDifference);
        mCtrlPoint[7] = new PointF(mDataPoint[0].x - mDifference, mDataPoint[0].y);

        // move the control point for a bit up, keep it circle-like
        mCtrlPoint[0].y -= (mCircleRadius / 3);
        mCtrlPoint[7].y -= (mCircleRadius / 3);
    }

    private void init() {
        mTopPaint = new Paint();
        mTopPaint.setColor(Color.parseColor("#D8D8D8"));
        mTopPaint.setStyle(Paint.Style.FILL);

        mOutColPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mOutColPaint.setStyle(Paint.Style.FILL);
        mOutColPaint.setColor(Color.RED);

        mInColPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInColPaint.setStyle(Paint.Style.FILL);
        mInColPaint.setColor(Color.BLUE);


        // Text sizes are given in sp and turned into pixels once, so they follow the user's font
        // scale.
        final int TEXT_SIZE = sp2px(getContext(), 16);
        final int PERCENT_TEXT_SIZE = sp2px(getContext(), 12);

        mRankTextPaint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG);
        mRankTextPaint.setTextSize(TEXT_SIZE);
        // drawTextInRectCenter switches this paint to FILL before drawing, so the STROKE style
        // does not show for text drawn through it.
        mRankTextPaint.setStyle(Paint.Style.STROKE);
        mRankTextPaint.setColor(Color.WHITE);

        mScoreTextPaint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG);
        mScoreTextPaint.setTextSize(TEXT_SIZE);
        mScoreTextPaint.setStyle(Paint.Style.STROKE);
        mScoreTextPaint.setColor(Color.parseColor("#323232"));

        mPercentTextPaint = new Paint();
        mPercentTextPaint.setTextSize(PERCENT_TEXT_SIZE);
        mPercentTextPaint.setStyle(Paint.Style.STROKE);
        mPercentTextPaint.setColor(Color.WHITE);

        mDashLinePaint = new Paint();
        mDashLinePaint.setStyle(Paint.Style.STROKE);
        mDashLinePaint.setAntiAlias(true);
        mDashLinePaint.setStrokeWidth(4);
        mDashLinePaint.setColor(Color.parseColor("#E6E6E6"));
        // Draws 8 px dashes with 4 px gaps.
        mDashLinePaint.setPathEffect(new DashPathEffect(new float[]{8, 4}, 0));

        mWarnTextPaint = new Paint();
        mWarnTextPaint.setStyle(Paint.Style.STROKE);
        mWarnTextPaint.setTextSize(PERCENT_TEXT_SIZE);
        mWarnTextPaint.setColor(Color.parseColor("#999999"));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        // The int division runs before the float conversion, so w=205 gives a radius of 20, not
        // 20.5.
        mCircleRadius = w / 10;
        mDifference = CIRCLE_CONTROL_RATIO * mCircleRadius;
        mDropCenterX = w / 2;

        // Both helpers read viewWidth and viewHeight, so these must be stored first.
        initBottomPart();
        initTopPart();
    }

    private void initBottomPart() {
        // Only x and the starting y are fixed here. drawBottomPart overwrites mOutConPoint2.y on
        // every draw, and scales the inner second control's y by the height ratio.
        mOutConPoint1 = new PointF(viewWidth / 2, viewHeight);
        mOutConPoint2 = new PointF(viewWidth / 6, viewHeight);
        mInConPoint1 = new PointF(viewWidth / 2, viewHeight);
        mInConPoint2 = new PointF((float) (viewWidth / 2.5), viewHeight);

        mOutPath = new Path();
        mInPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dash is painted first so the columns cover it wherever they overlap.
        if (mShowWarningDashLine)
            drawWarningDash(canvas);
        drawBottomPart(canvas);
        // Drawn last because drawTopPart translates the canvas and does not restore it, which
        // would shift anything painted after it.
        drawTopPart(canvas);
    }

    private void drawBottomPart(Canvas canvas) {
        // Fraction of the view height that the outer column fills. With an outer value of 1.0 it
        // is 0.8, so the apex sits at 20% of the height.
        float mColorHeight = getOutHeightPercentOfWholeView() * mPercentOfBotom;
        float outHeight = viewHeight * (1 - mColorHeight);
        mOutConPoint2.y = outHeight;
        setOuterGradient(outHeight);
        mOutPath.reset();
        mOutPath.moveTo(0, viewHeight);

        // The first control lies on the base at mid-width and the second at the apex height, a
        // sixth of the way in. This gives the left half of a bell shape, which pointOfLRSymmetry
        // then mirrors onto the right half.
        mOutPath.cubicTo(mOutConPoint1.x, mOutConPoint1.y
                , mOutConPoint2.x, mOutConPoint2.y, viewWidth / 2, outHeight);

        final PointF lrSyPointCon2 = pointOfLRSymmetry(mOutConPoint2);
        final PointF lrSyPointCon1 = pointOfLRSymmetry(mOutConPoint1);
        mOutPath.cubicTo(lrSyPointCon2.x, lrSyPointCon2.y
                , lrSyPointCon1.x, lrSyPointCon1.y, viewWidth, viewHeight);

        mOutPath.close();
        canvas.drawPath(mOutPath, mOutColPaint);

        float mInnerHeightPercentInOuter = getInHeightPercentOfOut();
        // The inner column's top as a fraction of the view height. With an inner value of 0.5 and
        // an outer value of 1.0 it is 1-0.5*0.8=0.6, so with h=500 the inner apex is at y=300.
        float ratio = 1 - mInnerHeightPercentInOuter * mColorHeight;
        float innerHeight = viewHeight * ratio;
        setInnerGradient(innerHeight);

        mInPath.reset();
        // The inner shape starts and ends a tenth of the width in from each side, so it stays
        // inside the outer column.
        mInPath.moveTo(viewWidth / 10, viewHeight);
        mInPath.cubicTo(mInConPoint1.x, mInConPoint1.y
                , mInConPoint2.x, mInConPoint2.y * ratio, viewWidth / 2, innerHeight);
        final PointF inLrSyPointCon2 = pointOfLRSymmetry(mInConPoint2);
        final PointF inLrSyPointCon1 = pointOfLRSymmetry(mInConPoint1);
        mInPath.cubicTo(inLrSyPointCon2.x, inLrSyPointCon2.y * ratio
                , inLrSyPointCon1.x, inLrSyPointCon1.y, viewWidth * 9 / 10, viewHeight);
        mInPath.close();
        canvas.drawPath(mInPath, mInColPaint);

        // Shows the raw inner fraction, not the adjusted one, so the label can differ from the
        // drawn height when an adjustor is set.
        String inPercentText = CURRENCY_NUMBER_FORMAT.format(mInnerPercent * 100);
        Point point = new Point(viewWidth / 2, viewHeight - sp2px(getContext(), 12));
        drawTextInRectCenter(canvas, mPercentTextPaint, point, inPercentText + "%");
    }

    private float getOutHeightPercentOfWholeView() {
        float outHeight = mOuterPercent;
        return mAdjustor != null ? mAdjustor.getOuterColumnHeightPercent(outHeight) : outHeight;
    }

    private float getInHeightPercentOfOut() {
        float inHeight = mInnerPercent;
        return mAdjustor != null ? mAdjustor.getInnerColumnHeightPercent(inHeight) : inHeight;
    }

    private PointF pointOfLRSymmetry(PointF source) {
        // Mirrors a point across the vertical centre line. This turns the left half's controls
        // into the right half's controls in reverse order.
        return new PointF(viewWidth - source.x
                , source.y);
    }

    private void setInnerGradient(float outerColumnHeight) {
        int[] colorSet = mInnerColor;
        // The check uses the raw inner fraction. With the default threshold of 100, only values
        // above 1.0 switch colours, unless forced.
        if (mInnerPercent > (mWarnInnerPercentInt / 100.0f) || mForceShowWarningColor) {
            colorSet = mWarnInnerColor;
        }

        // Runs from the column top down to the view bottom. MIRROR only affects pixels outside
        // that span.
        Shader mShader = new LinearGradient(viewWidth / 2, outerColumnHeight, viewWidth / 2,
                viewHeight, colorSet[0], colorSet[1], Shader.TileMode.MIRROR);

        mInColPaint.setShader(mShader);
    }

    private void setOuterGradient(float outStartHeight) {
        Shader mShader = new LinearGradient(viewWidth / 2, outStartHeight, viewWidth / 2,
                viewHeight, mOutterColor[0], mOutterColor[1], Shader.TileMode.MIRROR);

        mOutColPaint.setShader(mShader);
    }

    public void setOutterPercentage(float percentage) {
        mOuterPercent = percentage;
        // The drop's vertical position depends on the outer height, so it is recomputed here and
        // not only in onSizeChanged.
        initTopPart();

        if (isShown()) {
            invalidate();
        }
    }

    public void setInnerPercentage(float percentage) {
        mInnerPercent = percentage;
        initTopPart();
        if (isShown()) {
            invalidate();
        }
    }

    private void drawTopPart(Canvas canvas) {
        canvas.translate(mDropCenterX, mDropCenterY);
        if (mShowRank) {
            // The path is rebuilt on each draw from the four data points. Each cubic joins one
            // anchor to the next, going tip, right, top, left and back to the tip.
            Path path = new Path();
            path.moveTo(mDataPoint[0].x, mDataPoint[0].y);
            path.cubicTo(mCtrlPoint[0].x, mCtrlPoint[0].y, mCtrlPoint[1].x, mCtrlPoint[1].y,
                    mDataPoint[1].x, mDataPoint[1].y);
            path.cubicTo(mCtrlPoint[2].x, mCtrlPoint[2].y, mCtrlPoint[3].x, mCtrlPoint[3].y,
                    mDataPoint[2].x, mDataPoint[2].y);
            path.cubicTo(mCtrlPoint[4].x, mCtrlPoint[4].y, mCtrlPoint[5].x, mCtrlPoint[5].y,
                    mDataPoint[3].x, mDataPoint[3].y);
            path.cubicTo(mCtrlPoint[6].x, mCtrlPoint[6].y, mCtrlPoint[7].x, mCtrlPoint[7].y,
                    mDataPoint[0].x, mDataPoint[0].y);
            path.close();
            canvas.drawPath(path, mTopPaint);
            drawTextInRectCenter(canvas, mRankTextPaint, new Point(0, 0), String.valueOf(mRank));
        }
        // draw score
        String scoreText = CURRENCY_TEXT_FORMAT.format(mScore);
        // The score is drawn even when the drop is hidden. It is centred 2.5 radii below the drop
        // centre, which is beneath the tip at 1.4 radii.
        drawTextInRectCenter(canvas, mScoreTextPaint, new Point(0, (int) (2.5 * mCircleRadius)),
                scoreText);
    }

    private static void drawTextInRectCenter(Canvas canvas, Paint paint, Point rectCenter, String text) {
        // This changes the caller's paint for good: later draws with it keep FILL and CENTER.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // top is negative and bottom positive, so this centres the glyph box on the given y. With
        // top=-20 and bottom=5 the baseline is y+7.5.
        int baseLineY = (int) (rectCenter.y - top / 2 - bottom / 2);
        canvas.drawText(text, rectCenter.x, baseLineY, paint);
    }

    private void drawWarningDash(Canvas canvas) {
        float percentXWithMercury = mWarnInnerPercentInt / 100.0f;
        if (mAdjustor != null)
            percentXWithMercury = mAdjustor.getInnerColumnHeightPercent(percentXWithMercury);
        float cylinderHeightPercent = getOutHeightPercentOfWholeView();
        // Same formula as the inner column's top, so the dashed line marks where the inner column
        // reaches at the threshold. With warn 80, outer 1.0 and h=500: 1-0.8*0.8=0.36, so y=180.
        final float toBottom
                = 1 - percentXWithMercury * cylinderHeightPercent * mPercentOfBotom;
        float yPos = this.viewHeight * toBottom;

        Path dashPath = new Path();
        dashPath.moveTo(0, yPos);
        dashPath.lineTo(this.viewWidth, yPos);
        canvas.drawPath(dashPath, mDashLinePaint);
        if (mShowWaringPercentText) {
            // Drawn left-aligned at x=0, 4 px above the line. It bypasses drawTextInRectCenter, so
            // this paint keeps its own style.
            canvas.drawText(String.valueOf(mWarnInnerPercentInt) + "%", 0, yPos - 4, mWarnTextPaint);
        }
    }

    public static int sp2px(Context context, float spValue) {
        final float scalefloat = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before truncating rounds to the nearest pixel: 12 sp at a scaled density of
        // 1.5 gives 18.5, which becomes 18.
        return (int) (spValue * scalefloat + 0.5f);
    }

    public void setWarnInnerPercentInt(int warnPercentInt) {
        mWarnInnerPercentInt = warnPercentInt;

        // Views that are not shown are left alone; they pick up the new threshold on their next
        // draw.
        if (isShown()) {
            invalidate();
        }
    }

    public void setForceShowWarningColor(boolean force) {
        mForceShowWarningColor = force;
    }

    public void setShowWaringPercentText(boolean show) {
        mShowWaringPercentText = show;

        if (isShown()) {
            invalidate();
        }
    }
}
