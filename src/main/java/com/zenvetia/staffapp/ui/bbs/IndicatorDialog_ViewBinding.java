/*
 * Connects an IndicatorDialog to its views. The constructor looks up each required view under
 * source, casts it into the dialog's field, and gives the four indicator views click listeners
 * that call the matching handler. It keeps its own references to those four views, so unbind can
 * still detach their listeners after the dialog's fields are cleared. unbind works once, and
 * calling it again throws.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenvetia.staffapp.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class IndicatorDialog_ViewBinding<T extends IndicatorDialog> implements Unbinder {
	protected T target;
	private View indicator1View;
	private View indicator2View;
	private View indicator3View;
	private View indicator4View;

	public IndicatorDialog_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// The description string names the field and method in the error raised when the view is
		// missing from source.
		view = Utils.findRequiredView(source, R.id.iv_indicator1, "field 'ivIndicator1' and method 'onIvIndicator1Clicked'");
		target.ivIndicator1 = Utils.castView(view, R.id.iv_indicator1, "field 'ivIndicator1'", ImageView.class);
		indicator1View = view;
		// ButterKnife's debouncing listener drops clicks that follow each other too closely and
		// forwards the rest to the dialog's handler.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onIvIndicator1Clicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_indicator2, "field 'ivIndicator2' and method 'onIvIndicator2Clicked'");
		target.ivIndicator2 = Utils.castView(view, R.id.iv_indicator2, "field 'ivIndicator2'", ImageView.class);
		indicator2View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onIvIndicator2Clicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_indicator3, "field 'ivIndicator3' and method 'onIvIndicator3Clicked'");
		target.ivIndicator3 = Utils.castView(view, R.id.iv_indicator3, "field 'ivIndicator3'", ImageView.class);
		indicator3View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onIvIndicator3Clicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.iv_indicator4, "field 'ivIndicator4' and method 'onIvIndicator4Clicked'");
		target.ivIndicator4 = Utils.castView(view, R.id.iv_indicator4, "field 'ivIndicator4'", ImageView.class);
		indicator4View = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.onIvIndicator4Clicked();
			}
		});
		// The page layouts get no listener, so only the dialog's fields hold them.
		target.layoutPage1 = Utils.findRequiredViewAsType(source, R.id.layout_page1, "field 'layoutPage1'", RelativeLayout.class);
		target.layoutPage2 = Utils.findRequiredViewAsType(source, R.id.layout_page2, "field 'layoutPage2'", LinearLayout.class);
		target.layoutPage3 = Utils.findRequiredViewAsType(source, R.id.layout_page3, "field 'layoutPage3'", LinearLayout.class);
		target.layoutPage4 = Utils.findRequiredViewAsType(source, R.id.layout_page4, "field 'layoutPage4'", LinearLayout.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// A null target means unbind already ran, since it sets target to null at the end.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.ivIndicator1 = null;
		target.ivIndicator2 = null;
		target.ivIndicator3 = null;
		target.ivIndicator4 = null;
		target.layoutPage1 = null;
		target.layoutPage2 = null;
		target.layoutPage3 = null;
		target.layoutPage4 = null;

		// The dialog's fields were nulled just above, so these saved views are the only handles
		// left for removing the listeners.
		indicator1View.setOnClickListener(null);
		indicator1View = null;
		indicator2View.setOnClickListener(null);
		indicator2View = null;
		indicator3View.setOnClickListener(null);
		indicator3View = null;
		indicator4View.setOnClickListener(null);
		indicator4View = null;

		this.target = null;
	}
}
