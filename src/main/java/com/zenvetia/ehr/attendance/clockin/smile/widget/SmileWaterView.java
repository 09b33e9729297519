/*
 * Draws the clock-in watermark as a rounded translucent panel, with the time in a large bold paint
 * over up to three smaller lines. onMeasure, panelHeight and onDraw all work from the same paints
 * and lines(), so the measured size matches what is drawn.
 */
package com.zenvetia.ehr.attendance.clockin.smile.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷脸打卡照片水印: clock-in time in large type, then date, place, and the user's name and post, on
 * a translucent panel. reSize scales it to the photo it is drawn on.
 */
public class SmileWaterView extends View {

    /**
     * Sizes in pixels at scale 1; the text sizes and the padding are each multiplied by mScale.
     */
    private static final float BASE_TIME_SIZE = 96f;
    private static final float BASE_TEXT_SIZE = 40f;
    private static final float BASE_PADDING = 32f;

    private final Paint mTimePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPanelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String mTime = "";
    private String mDate = "";
    private String mLocation = "";
    private String mName = "";
    private String mPart = "";
    /**
     * Starts at 1; reSize clamps it to at least 0.1 and may then shrink it further so the panel
     * fits the photo.
     */
    private float mScale = 1f;

    public SmileWaterView(Context context) {
        super(context);
        mTimePaint.setColor(Color.WHITE);
        mTimePaint.setFakeBoldText(true);
        mTextPaint.setColor(Color.WHITE);
        // Black with alpha 0x66, about 40% opaque, so the photo shows through the panel.
        mPanelPaint.setColor(0x66000000);
        applyScale();
    }

    public void setTime(String time) {
        mTime = time == null ? "" : time;
        // New text changes the measured size, so a new layout pass is needed, not only a redraw.
        requestLayout();
    }

    public void setDate(String date) {
        mDate = date == null ? "" : date;
        requestLayout();
    }

    public void setLocation(String location) {
        mLocation = location == null ? "" : location;
        requestLayout();
    }

    public void setName(String name) {
        mName = name == null ? "" : name;
        requestLayout();
    }

    public void setPart(String part) {
        mPart = part == null ? "" : part;
        requestLayout();
    }

    /**
     * @param scale     photo size over screen size; the text is sized for the screen and scaled by it
     * @param srcHeight height of the photo; the panel is shrunk to keep within its upper half
     */
    public void reSize(double scale, int srcHeight) {
        mScale = (float) Math.max(0.1, scale);
        applyScale();
        float height = panelHeight();
        // For a 1000-pixel photo and a 700-pixel panel, mScale is multiplied by 500/700, about
        // 0.71, which brings the panel to roughly half the photo because the font metrics scale
        // with the text size.
        if (srcHeight > 0 && height > srcHeight / 2f) {
            mScale *= srcHeight / 2f / height;
            applyScale();
        }
        requestLayout();
    }

    private void applyScale() {
        mTimePaint.setTextSize(BASE_TIME_SIZE * mScale);
        mTextPaint.setTextSize(BASE_TEXT_SIZE * mScale);
    }

    private List<String> lines() {
        List<String> lines = new ArrayList<>();
        if (!TextUtils.isEmpty(mDate)) {
            lines.add(mDate);
        }
        if (!TextUtils.isEmpty(mLocation)) {
            lines.add(mLocation);
        }
        // Name and post share one line, two spaces apart; the line is dropped only when both are
        // empty.
        String person = TextUtils.isEmpty(mPart) ? mName : mName + "  " + mPart;
        if (!TextUtils.isEmpty(person)) {
            lines.add(person);
        }
        return lines;
    }

    private float panelHeight() {
        // Ascent is negative, so this is the height of the time line; each entry of lines() then
        // adds one text line height.
        float height = -mTimePaint.ascent() + mTimePaint.descent();
        for (int i = lines().size(); i > 0; i--) {
            height += -mTextPaint.ascent() + mTextPaint.descent();
        }
        return height + BASE_PADDING * mScale * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = mTimePaint.measureText(mTime);
        for (String line : lines()) {
            width = Math.max(width, mTextPaint.measureText(line));
        }
        setMeasuredDimension((int) Math.ceil(width + BASE_PADDING * mScale * 2), (int) Math.ceil(panelHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float padding = BASE_PADDING * mScale;
        canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), padding / 2, padding / 2, mPanelPaint);
        // The first baseline sits padding plus ascent below the top, and each line advances by
        // descent and then ascent, the same sum panelHeight uses, which leaves padding below the
        // last line.
        float y = padding - mTimePaint.ascent();
        canvas.drawText(mTime, padding, y, mTimePaint);
        y += mTimePaint.descent();
        for (String line : lines()) {
            y += -mTextPaint.ascent();
            canvas.drawText(line, padding, y, mTextPaint);
            y += mTextPaint.descent();
        }
    }
}
