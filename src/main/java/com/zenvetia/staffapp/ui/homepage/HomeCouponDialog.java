/*
 * Shows a coupon popup with an image and a cancel button, and logs a popup event when created.
 * Cancelling plays a 300 ms animation that shrinks the image, moves it toward the offset given by
 * the toX and toY arguments, and fades it where supported. When the animation ends, the image is
 * hidden and the dialog dismissed. A click on the image only records an action.
 */
package com.zenvetia.staffapp.ui.homepage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.staffapp.R;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.tencent.wxop.stat.StatService;

public class HomeCouponDialog extends DialogFragment {
	
	/**
	 * Host context saved in onAttach and used for the analytics calls.
	 */
	private Context context;

	private float toX;
	private float toY;

	@BindView(2131690653)
	ImageView imageView;
	@BindView(2131690654)
	Button btnCancel;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.HomeCouponDialogStyle);
		Bundle bundle = getArguments();
		// Bundle.getFloat returns 0 for a missing key, so an absent offset leaves the image in
		// place on that axis.
		toX = bundle.getFloat("toX");
		toY = bundle.getFloat("toY");
		StatService.trackCustomEvent(context, "homepage_coupon_popup");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_home_coupon, container, false);
		ButterKnife.bind(this, view);
		return view;
	}

	@OnClick
	public void onClick(View view) {
		// Tells the image and the cancel button apart by view id. Only the cancel path closes the
		// dialog.
		switch (view.getId()) {
		case R.id.iv:
			UserActionStatisticUtil.recordAction(context, "click_popupwindow", "homepage", -1);
			break;
		case R.id.btn_coupon_cancel:
			playDismissAnimation();
			UserActionStatisticUtil.recordAction(context, "close_popupwindow", "homepage", -1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * On API 21 and later, a circular reveal shrinks the visible circle around the image centre
	 * from half the image height to a 10 px radius. For a 400 px tall image, that is radius 200
	 * down to 10.
	 */
	public void playDismissAnimation() {
		AnimatorSet animatorSet = new AnimatorSet();

		Animator animator = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int cx = imageView.getWidth() / 2;
			int cy = imageView.getHeight() / 2;
			animator = ViewAnimationUtils.createCircularReveal(imageView, cx, cy, imageView.getHeight() / 2, 10f);
		}

		// The repeated 0f keyframe holds the image still for the first half of the animation's
		// progress, then moves it to toX and toY over the second half.
		ObjectAnimator translateXAnim = ObjectAnimator.ofFloat(imageView, "translationX", 0f, 0f, toX);
		ObjectAnimator translateYAnim = ObjectAnimator.ofFloat(imageView, "translationY", 0f, 0f, toY);
		// Both axes scale from full size down to 30 percent.
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 0.3f);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 0.3f);
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f);

		// The 300 ms duration applies to every child animator in the set.
		animatorSet.setDuration(300);
		if (animator != null) {
			animatorSet.playTogether(animator, translateXAnim, translateYAnim, scaleXAnim, scaleYAnim, alphaAnim);
		} else {
			animatorSet.playTogether(translateXAnim, translateYAnim, scaleXAnim, scaleYAnim);
		}
		// The dialog is dismissed only after the whole set finishes, so the animation always plays
		// out before it closes.
		animatorSet.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				imageView.setVisibility(View.GONE);
				HomeCouponDialog.this.dismiss();
			}
		});
		animatorSet.start();
	}


}
