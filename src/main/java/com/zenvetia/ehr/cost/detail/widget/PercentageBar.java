/*
 * Draws a horizontal gradient bar whose orange filled part is a fraction of the bar's length, with
 * a label and the formatted percent above the end of the fill and a total label centred under the
 * bar's right end. The constructor fixes every size from dp/sp values and creates the paints.
 * setPercentage stores the fraction and both labels and then invalidates. onMeasure takes its
 * width from the parent, but the height is always the value computed in initParams. onDraw draws
 * nothing until a fraction has been set, then paints the text, the background bar and the fill, in
 * that order, so the fill covers the background.
 */
package com.zenvetia.ehr.cost.detail.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;

/**
 * des: 占比进度条
 */

public class PercentageBar extends View {

    private int mBgWidth;  //进度条背景宽度
    private int mBgHeight;  //进度条背景高度

    private LinearGradient mShader;  //渐变
    /**
     * Background gradient colours, run from the bar's top-left corner to its bottom-right corner.
     */
    private int[] mBgColor = {Color.parseColor("#0082FF"), Color.parseColor("#2EC1FF")};
    private Paint mBgPaint;  //背景画笔
    private RectF mBgRectF = new RectF();  //背景界限
    private int mBgMarginTop;  //背景的顶部与文字的间距
    private int mBgMarginBottom;  //背景的底部与文字的间距

    /**
     * Fill gradient colours, stretched over the filled rectangle only, so the whole ramp shows at
     * any fill length.
     */
    private int[] mPercentageColor = {Color.parseColor("#FE822C"), Color.parseColor("#FBA94B")};
    private Paint mPercentagePaint;  //进度画笔
    private int mViewHeight; //view高度
    private int mViewWidth; //view 宽度
    private RectF mPercentageRectF = new RectF();  //百分比所在的区域
    private int mCornerRadius; //背景圆角

    private int mUpTextColor = Color.parseColor("#FE822C"); //向上的文字颜色
    private int mDownTextColor = Color.parseColor("#0082FF"); //向下的文字颜色
    private int mTextPaintSize; //文字画笔的大小
    private Paint mTextPaint;  //文字画笔
    private RectF mTextRectF = new RectF();

    @Retention(value = RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @FloatRange(from = 0, to = 1.0)
    @interface Percentage {

    }

    /**
     * -1 marks "not set yet": onDraw returns early while it holds this value.
     */
    @Percentage
    private float mPercentage = -1;  //话费占比总额的比例
    private String mPercentageText = "元";  // 上方文字
    private String mTotalText = "元";  // 下方总额文字

    /**
     * Field initializers run after the View constructor, so getResources is already available
     * here; the end inset copies the start inset, which keeps the bar centred horizontally.
     */
    private int mPaddingStart = dp2px(50); //设置 开始边距
    private int mPaddingEnd = mPaddingStart;

    public PercentageBar(Context context) {
        this(context, null);
    }

    public PercentageBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentageBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initParams();
        initPaints();
    }

    //初始化参数
    private void initParams() {
        mTextPaintSize = sp2px(10);
        mBgHeight = dp2px(8);
        mBgMarginTop = dp2px(4);
        mBgMarginBottom = dp2px(4);
        mCornerRadius = dp2px(8);  //  这里设置为8， 再调用设置画笔的样式的时候 设置为FILL
        // One text row above and one below the bar, plus both margins and the bar. At density 2
        // with font scale 1: 20 * 2 + 8 + 8 + 16 = 72 px.
        mViewHeight = mTextPaintSize * 2 + mBgMarginTop + mBgMarginBottom + mBgHeight;
    }

    //初始化画笔
    private void initPaints() {
        mBgPaint = getPaint(Paint.Style.FILL);
        mPercentagePaint = getPaint(Paint.Style.FILL);

        initTextPaint();
    }

    //初始化画笔
    private void initTextPaint() {
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(mTextPaintSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setAntiAlias(true);
    }

    private Paint getPaint(Paint.Style style) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setStyle(style);
        return paint;
    }

    //设置当前的进度  传递的百分比  up的文字  down 的文字
    public void setPercentage(@Percentage float percentage, String upText, String downText) {
        // Only the upper end is clamped, so 1.5 becomes 1 while negative values pass through
        // unchanged. Passing exactly -1 again hides the whole view content.
        this.mPercentage = percentage >= 1f ? 1f : percentage;
        this.mPercentageText = upText;
        this.mTotalText = downText;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is ignored, so wrap_content or match_parent heights still give
        // mViewHeight.
        mViewWidth = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(mViewWidth, mViewHeight);
        // Bar length after both insets, e.g. a 1080 px width at density 3 gives 1080 - 150 - 150 =
        // 780 px.
        mBgWidth = mViewWidth - mPaddingStart - mPaddingEnd;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mPercentage == -1) {
            return;
        }

        drawText(canvas);
        drawBg(canvas);
        drawPercentage(canvas);
    }

    //绘制文字
    private void drawText(Canvas canvas) {
        // Two fixed decimals on the percent value, e.g. 0.256 gives "/25.60%".
        String text = "/" + new DecimalFormat("##0.00").format(mPercentage * 100) + "%";

        //文字百分比所占位置
        float textWidth = mTextPaint.measureText(mPercentageText);
        // Width of the percent suffix alone; the rectangle below is as wide as the label plus this
        // suffix.
        float halfTextWidth = mTextPaint.measureText(text);
        // 百分比比例
        float percentWidth = mPercentage * mBgWidth;
        // The rectangle starts one label width before the end of the fill. Because the combined
        // string is drawn centred in a rectangle of its own width, the label ends exactly at the
        // fill's end and the suffix runs past it. Example: inset 150, fill 390 and label width 60
        // give left 480, so the label spans 480 to 540.
        float textStart = mPaddingStart + percentWidth - textWidth;
        mTextRectF.left = textStart;
        mTextRectF.top = 0;
        mTextRectF.right = textStart + textWidth + halfTextWidth;
        mTextRectF.bottom = mTextPaintSize;

        // 文字基线
        Paint.FontMetricsInt metricsInt = mTextPaint.getFontMetricsInt();
        // Baseline that centres the glyphs vertically in the rectangle: the rectangle's middle
        // minus the middle of the font's top and bottom metrics.
        float y = (mTextRectF.bottom + mTextRectF.top - metricsInt.bottom - metricsInt.top) / 2;

        // 设置画笔颜色并绘制文字
        mTextPaint.setColor(mUpTextColor);
        canvas.drawText(mPercentageText + text, mTextRectF.centerX(), y, mTextPaint);

        // A null or empty total leaves the lower row blank.
        if (!TextUtils.isEmpty(mTotalText)) {
            float bottomWidth = mTextPaint.measureText(mTotalText);

            //计算位置
            float left = mViewWidth - mPaddingEnd - bottomWidth / 2;
            mTextRectF.left = left;
            // The lower row takes the last mTextPaintSize pixels of the view height.
            mTextRectF.top = mViewHeight - mTextPaintSize;
            mTextRectF.right = left + bottomWidth;
            mTextRectF.bottom = mViewHeight;
            // 文字基线
            Paint.FontMetricsInt textMetrics = mTextPaint.getFontMetricsInt();
            float t = (mTextRectF.bottom + mTextRectF.top - textMetrics.bottom - textMetrics.top) / 2;

            // 设置画笔颜色并绘制文字
            mTextPaint.setColor(mDownTextColor);
            canvas.drawText(mTotalText, mTextRectF.centerX(), t, mTextPaint);
        }

    }


    //绘制背景条
    private void drawBg(Canvas canvas) {
        mBgRectF.left = mPaddingStart;
        mBgRectF.top = mTextPaintSize + mBgMarginTop;
        mBgRectF.right = mViewWidth - mPaddingEnd;
        mBgRectF.bottom = mBgRectF.top + mBgHeight;

        // The gradient is rebuilt on every draw because its end points depend on the measured
        // width.
        mShader = new LinearGradient(mBgRectF.left, mBgRectF.top, mBgRectF.right, mBgRectF.bottom,
                mBgColor, null, Shader.TileMode.REPEAT);
        mBgPaint.setShader(mShader);

        canvas.drawRoundRect(mBgRectF, mCornerRadius, mCornerRadius, mBgPaint);
    }

    //绘制当前的进度
    private void drawPercentage(Canvas canvas) {
        mPercentageRectF.left = mPaddingStart;
        mPercentageRectF.top = mTextPaintSize + mBgMarginTop;
        // The bottom is read from mBgRectF, so drawBg must run first. The right edge below has
        // three cases: a zero product gives a zero-width rectangle; a fill shorter than the bar's
        // height is widened to that height so the rounded ends still fit; otherwise the edge
        // equals mPaddingStart + fraction * mBgWidth. Example: fraction 0.01 on a 780 px bar gives
        // 7.8 px, which is below a 24 px height, so the fill becomes 24 px wide.
        mPercentageRectF.bottom = mBgRectF.top + mBgHeight;
        // 边界处理  正常来讲 这里的百分比比例只在0~1之间  但是如果出现不正常user给出了错误参数  所以稳健起见 需要以下处理
        mPercentageRectF.right = mPercentage * mBgWidth == 0 ? mPercentageRectF.left
                : mPercentage * mBgWidth < Math.abs(mPercentageRectF.bottom - mPercentageRectF.top)
                ? mPercentageRectF.left + Math.abs(mPercentageRectF.bottom - mPercentageRectF.top)
                : (mViewWidth - mPaddingEnd - (1 - mPercentage) * mBgWidth);

        mShader = new LinearGradient(mPercentageRectF.left, mPercentageRectF.top, mPercentageRectF.right, mPercentageRectF.bottom,
                mPercentageColor, null, Shader.TileMode.REPEAT);
        mPercentagePaint.setShader(mShader);

        canvas.drawRoundRect(mPercentageRectF, mCornerRadius, mCornerRadius, mPercentagePaint);
    }

    /**
     * The (int) cast truncates, so fractional pixel results round down.
     */
    private int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                getResources().getDisplayMetrics());

    }

    private int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                spValue,
                getResources().getDisplayMetrics());
    }

}
