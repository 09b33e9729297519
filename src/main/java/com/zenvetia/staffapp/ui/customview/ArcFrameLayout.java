/*
 * FrameLayout that clips its drawing, children included, to a path whose bottom edge is a
 * quadratic curve. The path is rebuilt from the measured size whenever layout bounds change. On
 * Lollipop and later it also serves as the view's outline, provided the path is convex. Attributes
 * give the arc height (default 40dp) and the direction, where index 0 selects the arcUp shape.
 */
package com.zenvetia.staffapp.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.zenvetia.staffapp.R;
import com.zenvetia.core.util.Utils;

/**
 * Simple container which has an outline shaped as an arc.
 * <p/>
 * This layout crops all their content (including child views) to this arc and adds an optional
 * elevation (setElevation/getElevation).
 */
public class ArcFrameLayout extends FrameLayout {

	private float elevation;
	private float arcHeight;
	private boolean arcUp = true;
	private Path arcPath;
	private int measuredHeight = 0;
	private int measuredWidth = 0;

	public ArcFrameLayout(final Context context) {
		super(context);
		init(context, null);
	}

	public ArcFrameLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ArcFrameLayout, 0, 0);
		// Reads attribute index 0 of the styleable as a dimension; it falls back to 40dp converted
		// to pixels.
		arcHeight = ta.getDimension(0, Utils.dip2px(context, 40.0F));
		final int index = ta.getInt(1, 0);
		// Any direction value other than 0 selects the other shape.
		arcUp = index == 0;
		ta.recycle();
		// The setElevation override only stores the value; it reaches the view in updateOutline.
		setElevation(ViewCompat.getElevation(this));
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// Canvas.clipPath is not supported with hardware acceleration before API 18, so older
			// devices draw through a software layer.
			setLayerType(LAYER_TYPE_SOFTWARE, null);
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// dispatchDraw clips to arcPath, which is first built here once a layout with changed
		// bounds gives a non-zero size.
		if (changed) {
			updateOutline();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		// Fills the whole canvas white before clipping, so the area outside the arc shows white.
		canvas.drawColor(ContextCompat.getColor(getContext(), com.keyboard.view.R.color.white));
		canvas.clipPath(arcPath);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	private void updateOutline() {
		measuredHeight = getMeasuredHeight();
		measuredWidth = getMeasuredWidth();
		// With a zero width or height no path is built and the outline is left as it was.
		if (measuredWidth > 0 && measuredHeight > 0) {
			arcPath = buildArcPath();
			ViewCompat.setElevation(this, elevation);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				ViewCompat.setElevation(this, getElevation());
				setOutlineProvider(new ViewOutlineProvider() {
					@Override
					public void getOutline(final View view, final Outline outline) {
						// setConvexPath accepts only convex paths; otherwise no outline shape is
						// supplied.
						if (arcPath.isConvex()) {
							outline.setConvexPath(arcPath);
						}
					}
				});
			}
		}
	}

	/**
	 * In arcUp mode the sides stop arcHeight above the bottom and the control point sits arcHeight
	 * below it, so the curve's midpoint lands exactly on the bottom edge: for h=200 and a=40 the
	 * corners are at 160, the control at 240 and the midpoint at (2·160+2·240)/4=200. In the other
	 * mode the corners are at h and the control at h-2a, so the middle rises to h-a (160 for the
	 * same numbers).
	 */
	private Path buildArcPath() {
		Path p = new Path();
		if (arcUp) {
			p.moveTo(0, 0);
			p.lineTo(0, measuredHeight - arcHeight);
			p.quadTo(measuredWidth / 2, measuredHeight + arcHeight, measuredWidth, measuredHeight - arcHeight);
			p.lineTo(measuredWidth, 0);
			p.close();
		} else {
			p.moveTo(0, 0);
			p.lineTo(0, measuredHeight);
			p.quadTo(measuredWidth / 2, measuredHeight - 2 * arcHeight,
				measuredWidth, measuredHeight);
			p.lineTo(measuredWidth, 0);
			p.close();
		}
		return p;
	}

	@Override
	public float getElevation() {
		return elevation;
	}

	@Override
	public void setElevation(final float elevation) {
		this.elevation = elevation;
	}

	public float getArcHeight() {
		return arcHeight;
	}
}
