/*
 * Draws a download's state: in START it paints a grey ring, a centred percent label and a progress
 * arc running clockwise from the top, and in every other state it shows a drawable background
 * instead. Progress is kept as an angle, derived from rate divided by maxValue. Each setter calls
 * invalidate so onDraw repaints with the new values. When the view comes from XML, its attributes
 * are read by index from the styleable; when built in code, fixed defaults apply.
 */
package com.zenvetia.staffapp.ui.Download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.util.Utils;

public class DownloadStateButton extends View {
	private Context context;
	private float centerX;
	private float centerY;
	private float radius;
	/**
	 * Sweep in degrees: rate 25 with max 100 gives 90.
	 */
	private float progressAngle;
	private float maxValue;
	private Status status;
	private float strokeWidth;
	private int backColor;
	private int startColor;
	private int stopColor;
	private int doneColor;
	/**
	 * Whole-number part of the last rate, drawn as the label.
	 */
	private int percent;

	public enum Status {
		WAIT, STOP, START, DONE, INITIAL, ERROR
	}

	public DownloadStateButton(Context context) {
		this(context, null);
	}

	public DownloadStateButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DownloadStateButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		initAttributes(attrs);
	}

	private void initAttributes(AttributeSet attrs) {
		if (attrs == null) {
			progressAngle = 0;
			// Defaults used when the view is created from code without attributes.
			status = Status.START;
			maxValue = 100f;
			strokeWidth = dpToPx(2);
			backColor = 0xffdedcd8;
			startColor = 0xff3da7d1;
			stopColor = 0xffbab8b2;
			doneColor = 0xff5fc4ff;
		} else {
			TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.DownloadStateButton);
			// Max is read before progress because the angle divides by it.
			maxValue = values.getFloat(1, 100);
			progressAngle = 360 * values.getFloat(0, 0) / maxValue;
			int statusCode = values.getInt(6, 1);
			// Code 1 gives WAIT, 2 gives STOP, any other value START; the default 1 makes an unset
			// attribute WAIT.
			status = statusCode == 1 ? Status.WAIT : statusCode == 2 ? Status.STOP : Status.START;
			strokeWidth = values.getDimension(2, dpToPx(2));
			backColor = values.getColor(3, 0xffdedcd8);
			startColor = values.getColor(4, 0xff3da7d1);
			stopColor = values.getColor(5, 0xffbab8b2);
			values.recycle();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Geometry is recomputed on every draw, so size changes take effect without extra calls.
		updateGeometry();
		if (status == Status.WAIT) {
			setBackgroundResource(R.drawable.down_pause);
		} else if (status == Status.STOP) {
			setBackgroundResource(R.drawable.down_start);
		} else if (status == Status.START) {
			// The background is cleared so the drawn ring is not covered by a drawable.
			setBackgroundResource(0);
			drawBackgroundCircle(canvas);
			drawPercentText(canvas);
			drawProgressArc(canvas);
		} else if (status == Status.DONE) {
			setBackgroundResource(R.drawable.downloaded);
		} else if (status == Status.INITIAL) {
			setBackgroundResource(R.drawable.download);
		} else if (status == Status.ERROR) {
			setBackgroundResource(R.drawable.error);
		}
	}

	private void drawPercentText(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(startColor);
		paint.setStrokeWidth(strokeWidth);
		paint.setTextSize(20f);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		String percentString = percent + "%";
		// Centres the label horizontally; y places the text baseline using the font's top, bottom
		// and descent so it sits near the vertical middle.
		float x = getWidth() / 2 - paint.measureText(percent + "%") / 2;
		int y;
		y = (int) (getHeight() / 2 - fm.descent) + (fm.bottom - fm.top) / 2;
		canvas.drawText(percentString, x, y, paint);
	}

	private float dpToPx(float dp) {
		return Utils.dip2px(context, dp);
	}

	private void drawProgressArc(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getProgressColor());
		RectF rectF = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
		// A start of -90 degrees is twelve o'clock, and a positive sweep runs clockwise.
		canvas.drawArc(rectF, -90, progressAngle, false, paint);
	}

	private int getProgressColor() {
		if (status == Status.START) {
			return startColor;
		} else if (status == Status.STOP) {
			return stopColor;
		} else {
			return stopColor;
		}
	}

	private void drawBackgroundCircle(Canvas canvas) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(backColor);
		canvas.drawCircle(centerX, centerY, radius, paint);
	}

	private void updateGeometry() {
		centerX = getWidth() / 2;
		centerY = getHeight() / 2;
		// Subtracting the stroke width keeps the ring inside the view: 48 by 40 pixels with stroke
		// 4 gives radius 16 at centre (24, 20).
		radius = Math.min(getWidth(), getHeight()) / 2 - strokeWidth;
	}

	public void setProgressRate(float rate) {
		// The label truncates, so 42.7 shows 42; a negative rate draws no arc, though the label
		// still shows the negative number.
		percent = (int) rate;
		if (rate < 0) {
			progressAngle = 0;
		} else {
			progressAngle = 360 * rate / maxValue;
		}
		invalidate();
	}

	public float getProgress() {
		// Converts the angle back into the units of the current max.
		return progressAngle * maxValue / 360;
	}

	public void setStatus(Status status) {
		this.status = status;
		invalidate();
	}

	public Status getStatus() {
		return status;
	}

	public void setMax(float max) throws Exception {
		// Max is a divisor in the angle formula, so zero or negative values are rejected.
		if (max <= 0) {
			throw new Exception("Max must always greater than 0");
		}
		this.maxValue = max;
		invalidate();
	}

	public float getMax() {
		return this.maxValue;
	}

	public void setBackColor(int color) {
		this.backColor = color;
		invalidate();
	}

	public void setStartColor(int color) {
		this.startColor = color;
		invalidate();
	}

	public void setStopColor(int color) {
		this.stopColor = color;
		invalidate();
	}

	public void setStrokeWidth(int width) {
		this.strokeWidth = width;
		invalidate();
	}

}
