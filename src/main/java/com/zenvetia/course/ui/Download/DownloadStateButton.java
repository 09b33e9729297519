/*
 * Draws a circular download indicator whose look depends on a Status value. Progress is stored as
 * a sweep in degrees: setProgressRate converts a value in 0..max to degrees and keeps its integer
 * part for the percent label, and getProgress converts back. Each onDraw first recomputes the
 * centre and radius from the current size. For START it clears the background and paints a ring,
 * the percent text and a progress arc. For WAIT, STOP, DONE, INITIAL and ERROR it swaps in a
 * drawable background instead, and every setter calls invalidate so the next draw uses the new
 * value.
 */
package com.zenvetia.course.ui.Download;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;

public class DownloadStateButton extends View
{
	/**
	 * 圆形区域的状态 开始按钮&&暂停按钮
	 *
	 */
	public enum Status
	{
		WAIT, STOP,START,DONE,INITIAL,ERROR;
	}
	private float progressRate;
	/**
	 * Input value that maps to a full 360-degree sweep; defaults to 100.
	 */
	private float max;
	private Status status;
	private int backColor;
	private int startColor;
	private int stopColor;
	private int doneColor;
	private float strokeWidth;
	/**
	 * pointX, pointY and radius are derived by computeSize at the start of every onDraw, so the
	 * draw helpers must only run after it.
	 */
	private float pointX;
	private float pointY;
	private float radius;
	private Context context;
	/**
	 * Integer part of the last rate given to setProgressRate, shown as the label; e.g. 42.9 is
	 * shown as 42%.
	 */
	private int percent;
	public DownloadStateButton(Context context) 
	{
		this(context,null);
	}
	public DownloadStateButton(Context context,AttributeSet attrs)
	{
		this(context,attrs,0);
	}
	public DownloadStateButton(Context context,AttributeSet attrs,int defStyleAttr)
	{
		super(context,attrs,defStyleAttr);
		this.context = context;
		handleAttribute(attrs);
	}
	
	/**
	 * Without XML attributes the defaults are applied and the method returns early, so no
	 * TypedArray is obtained or recycled on that path.
	 */
	private void handleAttribute(AttributeSet attrs)
	{
		if(attrs == null)
		{
			progressRate = 0;
			status = Status.START;
			max = 100;
			strokeWidth = getPixel(2);
			backColor = 0xFFDEDCD8;
			startColor = 0xFF3DA7D1;
			stopColor = 0xFFBAB8B2;
			doneColor = 0xFF5FC4FF;
			return;
		}
		TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.DownloadStateButton);
		// max has to be read before the progress attribute because progress is divided by it; e.g.
		// progress 25 with max 50 gives a 180-degree sweep.
		max = ta.getFloat(R.styleable.DownloadStateButton_max,100);
		// progressRate holds the sweep angle in degrees
		progressRate = ta.getFloat(R.styleable.DownloadStateButton_progress, 0)*360f/max;
		int stateFlag = ta.getInt(R.styleable.DownloadStateButton_status, 1);
		// Maps the integer attribute: 1 gives WAIT, 2 gives STOP, any other value START; because
		// the default is 1, an unset attribute yields WAIT.
		status = stateFlag == 1 ? Status.WAIT : (stateFlag == 2 ? Status.STOP:Status.START);
		strokeWidth = ta.getDimension(R.styleable.DownloadStateButton_stroke_width, getPixel(2));
		backColor = ta.getColor(R.styleable.DownloadStateButton_back_circle_color,0xFFDEDCD8);
		startColor = ta.getColor(R.styleable.DownloadStateButton_start_color,0xFF3DA7D1);
		stopColor = ta.getColor(R.styleable.DownloadStateButton_stop_color, 0xFFBAB8B2);
		// Returns the TypedArray to the framework, so it must follow the last read.
		ta.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		super.onDraw(canvas);
		// Runs before any drawing so the centre and radius match the size the view has now.
		computeSize();
		if(status == Status.WAIT)
		{
			setBackgroundResource(R.drawable.down_loading_wait);
		}
		else if(status == Status.STOP)
		{
			setBackgroundResource(R.drawable.down_loading_stop);	
		}
		else if(status == Status.START)
		{
			// Clearing the resource removes a drawable left by an earlier state, so the canvas
			// drawing below is visible.
			setBackgroundResource(0);
			// The ring is drawn before the arc so the coloured progress stroke lies on top of it.
			drawBackgroundCircle(canvas);
			drawStart(canvas);
			drawProgress(canvas);
		}
		else if(status == Status.DONE)
		{
			setBackgroundResource(R.drawable.down_loading_done);
		}	
		else if(status == Status.INITIAL)
		{
			setBackgroundResource(R.drawable.view_resource_downstatus_drawable_todown);	
		}
		else if(status == Status.ERROR)
		{
			setBackgroundResource(R.drawable.down_loading_error);	
		}
	}
	private void drawDone(Canvas canvas) 
	{
		Paint p = new Paint();
		p.getFontMetricsInt();
		p.setTextSize(14);
		String text = "完成";
		float textWidth = p.measureText(text);
		canvas.drawText("完成",getWidth()/2 - textWidth/2,getHeight()/2 - textWidth/2,p);
	}
	/**
	 * Centres the percent text by shifting left half its measured width and placing the baseline
	 * so the font box is vertically centred; e.g. height 100, descent 5 and bottom-top 24 give
	 * baseY 50 - 5 + 12 = 57.
	 */
	private void drawStart(Canvas canvas) 
	{
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(startColor);
		p.setStrokeWidth(strokeWidth);
		p.setTextSize(20);
		Paint.FontMetricsInt fontMetric = p.getFontMetricsInt();
		String text = percent+"%";
		float baseX = getWidth()/2 - p.measureText(text)/2;
		float baseY = getHeight()/2 - fontMetric.descent + (fontMetric.bottom - fontMetric.top)/2;
		canvas.drawText(text, baseX, baseY, p);
	}
	private void drawWait(Canvas canvas) 
	{
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(backColor);
		p.setStrokeWidth(strokeWidth);
		p.setStyle(Paint.Style.FILL);
		canvas.drawLine(pointX - getPixel(1f), pointY, pointX - getPixel(10f), pointY + getPixel(10f), p);
		canvas.drawLine(pointX - getPixel(1f), pointY, pointX - getPixel(1f), pointY - getPixel(12f), p);
	}

	private void drawInitial(Canvas canvas) 
	{
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(backColor);
		p.setStrokeWidth(strokeWidth);
		p.setStyle(Paint.Style.FILL);
		canvas.drawLine(pointX, pointY - getPixel(10f), pointX, pointY + getPixel(10f), p);
		canvas.drawLine(pointX - getPixel(1f), pointY - getPixel(10f), pointX - getPixel(5f), pointY + getPixel(5f), p);
		canvas.drawLine(pointX + getPixel(1f), pointY - getPixel(10f), pointX + getPixel(5f), pointY + getPixel(5f), p);
	}
	
	private void drawStop(Canvas canvas) 
	{
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setColor(stopColor);
		p.setStrokeWidth(strokeWidth);
		p.setStyle(Paint.Style.FILL);
		canvas.drawLine(pointX - getPixel(4f), pointY - getPixel(7f), pointX + getPixel(8f), pointY + getPixel(0.5f), p);
		canvas.drawLine(pointX - getPixel(4f), pointY - getPixel(7f), pointX - getPixel(4f), pointY + getPixel(8f), p);
		canvas.drawLine(pointX - getPixel(4f), pointY + getPixel(8f), pointX + getPixel(8f), pointY + getPixel(0.5f), p);
	}
	/**
	 * Converts a dp value to pixels with the shared utility and this view's context; used for the
	 * default stroke and the line offsets.
	 */
	private float getPixel(float dp)
	{
		return Utils.dip2px(context,dp);
	}
	private void drawProgress(Canvas canvas) 
	{
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getProgressColor());
		RectF oval = new RectF(pointX - radius,pointY - radius,pointX + radius,pointY + radius);
		// A start angle of -90 begins the arc at the top, and a positive sweep of progressRate
		// degrees runs clockwise from there.
		canvas.drawArc(oval, -90, progressRate, false, paint);
	}

	/**
	 * START gets startColor; STOP and every other status get stopColor.
	 */
	private int getProgressColor() 
	{
		if(status == Status.START)
		{
			return startColor;
		}
		else if(status == Status.STOP)
		{
			return stopColor;
		}
		else
		{
			return stopColor;
		}
	}

	private void drawBackgroundCircle(Canvas canvas) 
	{
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(backColor);
		canvas.drawCircle(pointX, pointY,radius,paint);
	}

	private void computeSize() 
	{
		this.pointX = getWidth()/2;
		this.pointY = getHeight()/2;
		// Half the shorter side minus the stroke width keeps the stroke inside the bounds; integer
		// division applies first, e.g. 101x80 with stroke 4 gives centre (50, 40) and radius 36.
		this.radius = Math.min(getWidth(),getHeight())/2 - strokeWidth;
	}
	/**
	 * Negative rates set the sweep to zero; otherwise, e.g., rate 25 with max 100 gives a
	 * 90-degree sweep.
	 */
	public void setProgressRate(float rate)
	{
		percent = (int) rate;
		if(rate < 0)
		{
			this.progressRate = 0;
		}
		else
		{
			this.progressRate = rate*360f/max;
		}
		invalidate();
	}
	/**
	 * Inverse of the conversion in setProgressRate; e.g. a 90-degree sweep with max 100 returns
	 * 25.
	 */
	public float getProgress()
	{
		return progressRate*max/360f;
	}
	public void setStatus(Status status)
	{
		this.status = status;
		invalidate();
	}
	public Status getStatus()
	{
		return this.status;
	}
	/**
	 * Zero or negative values are refused because max is the divisor in the degree conversion.
	 */
	public void setMax(float max) throws Exception
	{
		if(max <= 0)
		{
			throw new Exception("Max must always greater than 0");
		}
		this.max = max;
		invalidate();
	}
	public float getMax()
	{
		return this.max;
	}
	public void setBackColor(int color)
	{
		this.backColor = color;
		invalidate();
	}
	public void setStartColor(int color)
	{
		this.startColor = color;
		invalidate();
	}
	public void setStopColor(int color)
	{
		this.stopColor = color;
		invalidate();
	}
	/**
	 * The int is used directly as pixels, with no dp conversion.
	 */
	public void setStrokeWidth(int width)
	{
		this.strokeWidth = width;
		invalidate();
	}
}
