/*
 * Quantity selector drawn as three equal cells: minus, number and plus. A tap on plus or minus,
 * with less than 2dp of movement between down and up, changes the amount (starting at 1), clamps
 * it between 1 and an optional ceiling, re-measures the text for centring, redraws and records a
 * statistics action. The listener is then called on every unmoved tap, including taps outside both
 * buttons, with the current amount.
 */
package com.zenvetia.staffapp.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;

public class CommodityAmountSelectorView extends View {

	private Context context;
	private int amount;
	private int downX;
	private int downY;
	/**
	 * Width of the amount text, used to centre it; it starts as the width of "2" to match the
	 * initial single digit.
	 */
	float textWidth;
	private Rect numberRect;
	private Rect plusRect;
	private Rect minusRect;
	private Paint paint;
	private int padding;
	private boolean moved;
	float textSize;
	int height;
	public OnAmountChangedListener amountChangedListener;
	private int floor;
	/**
	 * -1 means there is no upper limit.
	 */
	private int ceiling = -1;
	private int productId;
	private CLICKREFT pressedButton;
	private int textOffsetDp;

	public CommodityAmountSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		textSize = Utils.dp2px(context, 14f);
		paint.setTextSize(textSize);
		padding = (int) Utils.dp2px(context, 2f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(Utils.dp2px(context, 1f));
		textWidth = paint.measureText("2");
		minusRect = new Rect();
		plusRect = new Rect();
		numberRect = new Rect();
		// Baseline offset in dp from the top; the text's vertical position does not depend on the
		// view's height.
		textOffsetDp = 8;
		amount = 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The cells come straight from the spec sizes: width 90 gives minus 0..30, number 30..60
		// and plus 60..90, and each is then inset by padding on all four sides, leaving small gaps
		// between cells.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);
		minusRect.left = 0;
		numberRect.left = minusRect.right = width / 3;
		numberRect.top = plusRect.top = minusRect.top = 0;
		numberRect.bottom = plusRect.bottom = minusRect.bottom = height;
		numberRect.right = plusRect.left = width * 2 / 3;
		plusRect.right = width;
		minusRect.left += padding;
		minusRect.right -= padding;
		minusRect.top += padding;
		minusRect.bottom -= padding;
		numberRect.left += padding;
		numberRect.right -= padding;
		numberRect.top += padding;
		numberRect.bottom -= padding;
		plusRect.left += padding;
		plusRect.right -= padding;
		plusRect.top += padding;
		plusRect.bottom -= padding;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.parseColor("#f5f5f5"));
		canvas.drawRect(minusRect, paint);
		canvas.drawRect(plusRect, paint);
		canvas.drawRect(numberRect, paint);
		// 加减号
		paint.setColor(ContextCompat.getColor(context,R.color.crFC7800));
		// Both buttons get a horizontal bar at mid-height, inset 2dp from the cell edges.
		canvas.drawLine(minusRect.left + Utils.dp2px(context, 2f),
				height / 2, minusRect.right - Utils.dp2px(context, 2f), height / 2, paint);
		canvas.drawLine(plusRect.left + Utils.dp2px(context, 2f),
				height / 2, plusRect.right - Utils.dp2px(context, 2f), height / 2, paint);
		// A vertical bar through the plus cell's centre completes the plus sign.
		canvas.drawLine((plusRect.right - plusRect.left) / 2 + plusRect.left,
				plusRect.top + Utils.dp2px(context, 2f),
				(plusRect.right - plusRect.left) / 2 + plusRect.left,
				plusRect.bottom - Utils.dp2px(context, 2f),paint);
		paint.setColor(ContextCompat.getColor(context,R.color.cr717171));
		// The x position is the number cell's centre minus half the measured text width; the
		// baseline sits at 8dp plus half the text size.
		canvas.drawText(String.valueOf(amount),
				(numberRect.right - numberRect.left) / 2 + numberRect.left - textWidth / 2,
				Utils.dp2px(context,(float) textOffsetDp) + textSize / 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x, y;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN :
				moved = false;
				x = (int) event.getX();
				y = (int) event.getY();
				downX = x;
				downY = y;
				// Hit tests use the padded cells, so a press in a gap or on the number counts as
				// neither button.
				if (plusRect.contains(x, y)) {
					pressedButton = CLICKREFT.PLUS;
				} else if (minusRect.contains(x, y)) {
					pressedButton = CLICKREFT.MINUS;
				} else {
					pressedButton = null;
				}
				break;
			case MotionEvent.ACTION_UP :
				if (!moved) {
					if (pressedButton == CLICKREFT.PLUS) {
						//加
						amount++;
						// With ceiling 5 and amount 5, a tap makes 6, which is clamped back to 5;
						// the action is still recorded and the listener still fires.
						if (ceiling == -1 || amount <= ceiling) {
							//无上限或者没超过上限，照常计算
						} else {
							//超过上限
							amount = ceiling;
						}
						textWidth = paint.measureText(String.valueOf(amount));
						invalidate();
						UserActionStatisticUtil.recordAction(context, "addnumber", "productdetailpage", productId);
					} else if (pressedButton == CLICKREFT.MINUS) {
						//减
						amount--;
						// The amount never goes below 1, whatever floor is set to.
						if (amount < 1) {
							amount = 1;
						}
						textWidth = paint.measureText(String.valueOf(amount));
						invalidate();
						UserActionStatisticUtil.recordAction(context, "reducenumber", "productdetailpage", productId);
					}
					if (amountChangedListener != null) {
						amountChangedListener.onAmountChanged(amount);
					}
				}
				// Resets the gesture state so the next press starts fresh.
				moved = false;
				downY = 0;
				downX = 0;
				break;
			case MotionEvent.ACTION_MOVE :
				float dx = event.getX() - downX;
				float dy = event.getY() - downY;
				float threshold = Utils.dp2px(context, 2f);
				// Movement of 2dp or more in any direction marks the gesture as a drag.
				if (Math.abs(dx) >= threshold || Math.abs(dy) >= threshold) {
					moved = true;
				}
				break;
		}
		// Consumes every event so the view keeps receiving the rest of the gesture after
		// ACTION_DOWN.
		return true;
	}

	public void setOnAmountChangedListener(OnAmountChangedListener listener) {
		amountChangedListener = listener;
	}

	public void setCeiling(int value) {
		ceiling = value;
	}

	public void setFloor(int value) {
		floor = value;
	}

	public void setProId(int proId){
		productId = proId;
	}

	public interface OnAmountChangedListener {
		void onAmountChanged(int amount);
	}

	private enum CLICKREFT {MINUS, PLUS}
}
