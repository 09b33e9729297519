/*
 * Shows one coupon's detail screen from a CouponItemEntity passed in the launching intent, and
 * activates the coupon when its status is UNACTIVE. onCreate binds the views, reads the coupon
 * under the "singleCoupon" key and hands off to setupView. setupView picks one of the show*State
 * methods by status and then fills the notes list. Three containers (detail, empty and
 * activation-failed) are switched by visibility, and the state methods assume the coupon is
 * non-null. A successful activation redraws the active state on the UI thread, returns the coupon
 * to the caller with RESULT_OK and broadcasts it on HomepageFragment.couponAction.
 */
package com.zenvetia.staffapp.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.CouponItemEntity;
import com.zenvetia.staffapp.net.DeviceInfoHelper;
import com.zenvetia.staffapp.net.OkHttp.callback.CouponCallback;
import com.zenvetia.staffapp.net.security.CouponNetUtil;
import com.zenvetia.staffapp.ui.base.BaseActivity;
import com.zenvetia.staffapp.ui.homepage.HomepageFragment;
import com.zenvetia.staffapp.ui.util.TimeUtil;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.StringUtils;

import org.json.JSONObject;

/**
 * Desc: 优惠券详情页
 */
public class CouponsDetailActivity extends BaseActivity
{
	/**
	 * Stays null when the intent has no "singleCoupon" extra, or when that extra is null;
	 * setupView then shows only the empty layout.
	 */
	private CouponItemEntity coupon;

	/**
	 * The views below are assigned by ButterKnife.bind in onCreate through the binding class, so
	 * they cannot be private and can be used only after that call.
	 */
	@BindView(R.id.layout_coupon_details)
	RelativeLayout mCouponDetailLayout;
	@BindView(R.id.active_coupon_failed_layout)
	LinearLayout mActiveCouponFailedView;
	@BindView(R.id.layout_empty_discount)
	RelativeLayout mLayoutEmpty;
	@BindView(R.id.text_state_discount)
	TextView mCouponState;
	@BindView(R.id.text_title_discount)
	TextView mCouponTitle;
	@BindView(R.id.text_number_discount)
	TextView mCouponCode;
	@BindView(R.id.content_discount)
	LinearLayout mCouponContentTop;
	@BindView(R.id.scroll_view_construction)
	ScrollView mCouponConstruction;
	@BindView(R.id.image_state_discount)
	ImageView mCouponImageState;
	@BindView(R.id.text_use_state_date_discount)
	TextView mCouponStateTime;
	@BindView(R.id.text_user_notes_title_discount)
	TextView mCouponUseNoteTitleView;
	@BindView(R.id.image_use_down_to_top)
	TextView mCouponDetailTip;
	@BindView(R.id.coupon_detail_splitter)
	View mCouponDetailSplitter;
	@BindView(R.id.layout_user_notes_discount)
	LinearLayout mLayoutCouponUserNote;




	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Order matters: the layout is set before the base onCreate runs, and the views are bound
		// before readCouponFromIntent and setupView. setupView needs both the bound views and the
		// coupon.
		setContentView(R.layout.activity_coupon_details);
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		readCouponFromIntent();
		setupView();
	}

	private void readCouponFromIntent()
	{
		if (getIntent() != null ) {
			// The key must match getStartIntent and setResultCoupon.
			if (getIntent().hasExtra("singleCoupon"))
				coupon = getIntent().getParcelableExtra("singleCoupon");

		}
	}

	@SuppressWarnings("deprecation")
	private void setupView()
	{
		// customActionBar comes from BaseActivity; the title is set for every status, including
		// the empty state.
		TextView tv_actionbar_title =(TextView) customActionBar.findViewById(R.id.tv_actionbar_title);
		tv_actionbar_title.setText(getResources().getString(R.string.coupons_title));

		if (coupon == null)
			showEmptyState();
		else {

			// Status strings are compared exactly and case-sensitively. TextUtils.equals is
			// null-safe, so a null status falls through to the final else.
			if (TextUtils.equals("USED", coupon.getCouponStatus())) {
				showUsedState();
			} else if (TextUtils.equals("EXPIRED", coupon.getCouponStatus())) {
				showExpiredState();
			} else if (TextUtils.equals("ACTIVE", coupon.getCouponStatus())) {
				showActiveState();
			} else if (TextUtils.equals("UNACTIVE", coupon.getCouponStatus())) {
				// An unactivated coupon first shows the empty layout; the network callback later
				// swaps in either the active state or the failed layout.
				showEmptyState();
				activateCoupon();
			} else {
				// An unrecognised status returns before the code background, notes title, notes
				// and tip are set, so those views stay as inflated.
				return;
			}

			// Reached for USED, EXPIRED, ACTIVE and UNACTIVE. For UNACTIVE these views are filled
			// while still hidden, so they are ready once activation succeeds.
			mCouponCode.setBackgroundResource(R.drawable.bg_coupon_code);
			mCouponUseNoteTitleView.setText(R.string.coupon_use_note_title);
			showCouponNotes(coupon.getCouponDescrib());
			mCouponDetailTip.setText(R.string.use_coupon_tip);
		}
	}

	/**
	 * 显示优惠券使用说明
	 * @param describ 优惠券使用说明
	 */
	private void showCouponNotes(String describ)
	{
		if (!TextUtils.isEmpty(describ)) {
			// Newlines are stripped and the text is split on the full-width semicolon, which is
			// added back to every piece but the last. Example: "A；B；C" gives the views "A；", "B；"
			// and "C". String.split drops trailing empty pieces, so "A；B；" gives only "A；" and
			// "B", the last without its separator.
			String[] notes = describ.replace("\n", "").split("；");
			for (int n = 0; n < notes.length - 1; ++n)
				mLayoutCouponUserNote.addView(createNoteView(notes[n] + "；"));
			mLayoutCouponUserNote.addView(createNoteView(notes[notes.length - 1]));

		}
	}

	/**
	 * 创建一个使用说明 view
	 * @param text 说明文字
	 * @return TextView
	 */
	private TextView createNoteView(String text)
	{

		TextView tv_instruction = new TextView(this);
		// The size is applied in raw pixels because getDimensionPixelSize has already converted
		// the dimen. Line spacing adds that dimen as extra space with multiplier 1, and the bottom
		// padding separates consecutive notes.
		tv_instruction.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dimen_instructions_text));
		tv_instruction.setTextColor(getResources().getColor(R.color.color_text_grey));
		tv_instruction.setLineSpacing(getResources().getDimensionPixelSize(R.dimen.dimen_instructions_spacing_extra), 1);
		tv_instruction.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dimen_instructions_padding_bottom));
		tv_instruction.setText(text);

		return tv_instruction;
	}

	private void postShowActiveState()
	{
		// Wrapped in runOnUiThread so the network callback can call it from any thread, since
		// views may only be touched on the main thread.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				showActiveState();
			}
		});
	}

	private void postShowActivateFailed()
	{
		/**
		 * new Runnable() 匿名内部类在组后一个括号后面需要加;
		 */
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				showActivateFailed();
			}
		});
	}

	private void activateCoupon()
	{
		// Sends the user id, coupon number and device info. coupon must be non-null here, which
		// setupView ensures by calling this only in the UNACTIVE branch.
		CouponNetUtil.activateCoupon(this, AccountUtils.getUserId(this), coupon.getCouponNumber(), DeviceInfoHelper.getDeviceInfo(this),
				new CouponCallback() {
					@Override
					public void onSuccess(JSONObject response)
					{
						// The UI update is posted first; the result intent and the broadcast both
						// carry the same coupon object that was read from the intent.
						postShowActiveState();
						setResultCoupon();
						Intent couponjoinintent = new Intent(HomepageFragment.couponAction);
						couponjoinintent.putExtra("coupon", (Parcelable) coupon);
						sendBroadcast(couponjoinintent);
					}

					@Override
					public void onFinish()
					{
						// Runs after success as well; onFailure shows the failed layout.
					}

					@Override
					public void onFailure(String exceptionMessage)
					{
						// A failure shows only the failed layout and sets no result, so the caller
						// gets the default RESULT_CANCELED.
						postShowActivateFailed();
					}
				});

	}

	private void setResultCoupon()
	{
		Intent intent = new Intent();
		// Uses the same "singleCoupon" key as the launching intent, so the caller can read the
		// coupon back the same way.
		intent.putExtra("singleCoupon", (Parcelable) coupon);
		setResult(RESULT_OK, intent);
	}

	/**
	 * 显示已使用状态
	 */
	private void showUsedState()
	{
		// The used and expired states share the grey detail background, clear the state text's
		// compound drawable and show the stamp image. They differ in colours, icon and which date
		// is shown.
		mCouponDetailLayout.setVisibility(View.VISIBLE);
		mCouponDetailLayout.setBackgroundResource(R.drawable.coupon_details_grey);
		mCouponState.setText(R.string.coupon_state_used_text);
		mCouponState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		mCouponImageState.setVisibility(View.VISIBLE);
		mCouponImageState.setImageResource(R.drawable.icon_discount_used);
		mCouponContentTop.setBackgroundResource(R.drawable.coupon_item_bg_grey_top);
		styleCouponTitle(this, mCouponTitle, coupon.getCouponType(),coupon.getCouponValue(),
				getResources().getColor(R.color.color_used_text),
				getResources().getColor(R.color.color_used_text));
		mCouponCode.setTextColor(getResources().getColor(R.color.color_text_light_grey));
		mCouponCode.setText(getResources().getString(R.string.coupon_number,
				CouponsUtil.formatCouponNumber(coupon.getCouponNumber())));
		// Without a use time the date line is cleared, unlike showExpiredState, which leaves it
		// unchanged when there is no end date.
		if (!TextUtils.isEmpty(coupon.getUseTime())) {
			mCouponStateTime.setTextColor(getResources().getColor(R.color.color_text_grey));
			mCouponStateTime.setText(getResources().getString(R.string.coupon_used_time_label,
					TimeUtil.normalizeNumberText(coupon.getUseTime())));
		} else {
			mCouponStateTime.setText("");
		}
		mCouponConstruction.setBackgroundResource(R.drawable.coupon_scroll_view_construction_grey);
	}

	/**
	 * 显示过期状态
	 */
	private void showExpiredState()
	{
		mCouponDetailLayout.setVisibility(View.VISIBLE);
		mCouponDetailLayout.setBackgroundResource(R.drawable.coupon_details_grey);
		mCouponState.setText(R.string.coupon_state_expired_text);
		mCouponState.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		mCouponImageState.setVisibility(View.VISIBLE);
		mCouponImageState.setImageResource(R.drawable.icon_discount_expired);
		mCouponContentTop.setBackgroundResource(R.drawable.coupon_item_bg_deep_grey_top);
		styleCouponTitle(this, mCouponTitle, coupon.getCouponType(), coupon.getCouponValue(),
				getResources().getColor(R.color.color_text_grey),getResources().getColor(R.color.color_text_grey));
		mCouponCode.setTextColor(getResources().getColor(R.color.color_text_grey));
		mCouponCode.setText(getResources().getString(R.string.coupon_number,
				CouponsUtil.formatCouponNumber(coupon.getCouponNumber())));
		if (!TextUtils.isEmpty(coupon.getValidEnd())) {
			mCouponStateTime.setTextColor(getResources().getColor(R.color.color_text_grey));
			mCouponStateTime.setText(getResources().getString(R.string.coupon_expired_time_label,
					TimeUtil.normalizeNumberText(coupon.getValidEnd())));
		}
		mCouponConstruction.setBackgroundResource(R.drawable.coupon_scroll_view_construction_deep_grey);
	}

	/**
	 * 显示激活状态
	 */
	@SuppressWarnings("deprecation")
	private void showActiveState()
	{

		mCouponDetailLayout.setVisibility(View.VISIBLE);
		// Hides the empty layout because this method is also reached after showEmptyState, through
		// a successful activation of an UNACTIVE coupon.
		mLayoutEmpty.setVisibility(View.GONE);
		mCouponDetailLayout.setBackgroundResource(R.drawable.coupon_details_grey);
		mCouponState.setText(R.string.coupon_state_active_text);
		mCouponState.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_coupon_active, 0,0,0);
		mCouponImageState.setVisibility(View.GONE);
		mCouponContentTop.setBackgroundResource(R.drawable.coupon_item_bg_red_top);
		styleCouponTitle(this, mCouponTitle, coupon.getCouponType(), coupon.getCouponValue(),
				getResources().getColor(R.color.color_trim), getResources().getColor(R.color.color_trim));
		mCouponCode.setTextColor(getResources().getColor(R.color.color_text_light_grey));
		mCouponCode.setText(getResources().getString(R.string.coupon_number,
				CouponsUtil.formatCouponNumber(coupon.getCouponNumber())));
		mCouponStateTime.setTextColor(getResources().getColor(R.color.color_trim));
		// formatDateRange joins whichever of the begin and end dates are non-empty, and returns an
		// empty string when both are empty.
		mCouponStateTime.setText(CouponsUtil.formatDateRange(this, R.string.coupon_active_time_label,
				TimeUtil.normalizeNumberText(coupon.getValidBegin()), TimeUtil.normalizeNumberText(coupon.getValidEnd())));
		mCouponConstruction.setBackgroundResource(R.drawable.coupon_scroll_view_construction_white);

	}

	/**
	 * Renders the coupon value into a localized title by type. VOUCHER and DISCOUNT get a bold
	 * span from the first occurrence of couponValue to the end of the title; any other type shows
	 * the raw value. The formatted string must contain couponValue verbatim, since indexOf
	 * supplies the span start.
	 */
	private void styleCouponTitle(Context context, TextView descView, String couponType, String couponValue, int textColor, int highlightColor)
	{
		descView.setTextColor(textColor);
		if (TextUtils.equals(couponType, "VOUCHER")) {

			String title = context.getResources().getString(R.string.coupon_voucher_format, couponValue);
			int highlightStart = title.indexOf(couponValue);
			int highlightEnd = title.length();
			SpannableString spannableTitle = StringUtils.createStyledText(title, highlightStart, highlightEnd,
					highlightColor, highlightStart, highlightEnd,
					context.getResources().getDimensionPixelSize(R.dimen.dimen_coupon_number_text));
			spannableTitle.setSpan(new StyleSpan(Typeface.BOLD), highlightStart, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			descView.setText(spannableTitle);
		} else if (TextUtils.equals(couponType, "DISCOUNT")) {

			String title = context.getResources().getString(R.string.coupon_discount_format, couponValue);
			int percentIndex = title.indexOf(couponValue);
			int highlightStart = title.length();
			// Unlike the VOUCHER branch, the second start/end pair ends at length minus 1, one
			// short of the first pair. Example: for a title of length 10 with the value at index
			// 3, the pairs are 3 to 10 and 3 to 9, while the bold span covers 3 to 10.
			SpannableString spannableTitle = StringUtils.createStyledText(title, percentIndex, highlightStart,
					highlightColor, title.indexOf(couponValue), highlightStart - 1,
					context.getResources().getDimensionPixelSize(R.dimen.dimen_coupon_number_text));
			spannableTitle.setSpan(new StyleSpan(Typeface.BOLD), percentIndex, highlightStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			descView.setText(spannableTitle);
		} else
			descView.setText(couponValue);

	}

	private void showActivateFailed()
	{
		// This method and showEmptyState each make one container visible and set the other two to
		// gone, keeping the three mutually exclusive.
		mActiveCouponFailedView.setVisibility(View.VISIBLE);
		mCouponDetailLayout.setVisibility(View.GONE);
		mLayoutEmpty.setVisibility(View.GONE);
	}

	private void showEmptyState()
	{
		mLayoutEmpty.setVisibility(View.VISIBLE);
		mCouponDetailLayout.setVisibility(View.GONE);
		mActiveCouponFailedView.setVisibility(View.GONE);
	}


	/**
	 * Builds the intent that readCouponFromIntent reads. The cast means CouponItemEntity must
	 * implement Parcelable, otherwise it throws ClassCastException; a null coupon is stored as a
	 * null extra and leads to the empty state.
	 */
	public static Intent getStartIntent(Context context, CouponItemEntity coupon) {
		Intent intent = null;
			intent = new Intent(context, CouponsDetailActivity.class);
			intent.putExtra("singleCoupon", (Parcelable) coupon);

		return intent;
	}

}
