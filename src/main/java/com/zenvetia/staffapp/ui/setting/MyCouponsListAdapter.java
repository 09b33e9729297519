/*
 * Adapter that renders each coupon as a recycled row whose look is chosen by its status string.
 * getView reuses a view holder cached in the row's tag and dispatches to one bind method per
 * status: ACTIVE, USED, EXPIRED or UNACTIVE. Each bind method sets background, badge, status icon,
 * action button, value, number and date, so a recycled row carries nothing over from its previous
 * coupon. Only unactivated rows show the action button, whose click opens the coupon's detail
 * through the owning list activity.
 */
package com.zenvetia.staffapp.ui.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.CouponItemEntity;
import com.zenvetia.staffapp.ui.util.TimeUtil;
import com.zenvetia.staffapp.util.StringUtils;

import java.util.List;

public class MyCouponsListAdapter extends BaseAdapter {

	private Context context;

	private List<CouponItemEntity> coupons;

	public MyCouponsListAdapter(Context context, List<CouponItemEntity> coupons) {
		this.context = context;
		this.coupons = coupons;
	}

	/**
	 * Compares by reference: passing the same list instance, even after changing its contents,
	 * does not call notifyDataSetChanged, so callers replace the list rather than edit it in
	 * place.
	 */
	public void setCoupons(List<CouponItemEntity> coupons) {
		if (coupons != this.coupons) {
			this.coupons = coupons;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return coupons == null ? 0 : coupons.size();
	}

	@Override
	public Object getItem(int position) {
		// Position is an index into coupons alone; the ListView's header and footer rows are not
		// counted here.
		return coupons == null ? null : coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CouponViewHolder holder = null;
		// Inflation and view lookups happen once per new row; recycled rows get their holder back
		// from the tag set below.
		if (convertView == null) {
			holder = new CouponViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.cell_my_coupon, null);
			holder.root = (RelativeLayout) convertView
					.findViewById(R.id.rl_my_coupon_root);
			holder.statusIcon = (ImageView) convertView
					.findViewById(R.id.iv_my_coupon_status_icon);
			holder.valueText = (TextView) convertView
					.findViewById(R.id.tv_my_coupon_value);
			holder.badgeIcon = (ImageView) convertView
					.findViewById(R.id.iv_my_coupon_badge);
			holder.numberText = (TextView) convertView
					.findViewById(R.id.tv_my_coupon_number);
			holder.dateText = (TextView) convertView
					.findViewById(R.id.tv_my_coupon_date);
			holder.actionButton = (TextView) convertView
					.findViewById(R.id.tv_my_coupon_action);
			convertView.setTag(holder);
		} else {
			holder = (CouponViewHolder) convertView.getTag();
		}

		CouponItemEntity itemEntity = coupons.get(position);
		// Each branch must set every view that another status could have changed, since the
		// recycled row may last have shown a different status.
		if (TextUtils.equals(itemEntity.getCouponStatus(),
				"ACTIVE")) {
			bindActiveHolder(holder, itemEntity);
		} else if (TextUtils.equals(itemEntity.getCouponStatus(),
				"USED")) {
			bindUsedHolder(holder, itemEntity);
		} else if (TextUtils.equals(itemEntity.getCouponStatus(),
				"EXPIRED")) {
			bindExpiredHolder(holder, itemEntity);
		} else if (TextUtils.equals(itemEntity.getCouponStatus(),
				"UNACTIVE")) {
			bindUnactiveHolder(holder, itemEntity);
		}
		return convertView;
	}

	/**
	 * Only this status shows the action button and stores the coupon in its tag for
	 * detailClickListener; the other bind methods hide it, so a recycled button never stays
	 * visible on a row of another status.
	 */
	private void bindUnactiveHolder(CouponViewHolder holder,
			CouponItemEntity itemEntity) {
		holder.root
				.setBackgroundResource(R.drawable.bg_coupon_unactive);
		holder.badgeIcon.setVisibility(View.GONE);
		holder.statusIcon.setImageResource(R.drawable.coupons_label_activing);
		holder.actionButton.setVisibility(View.VISIBLE);
		holder.actionButton.setOnClickListener(detailClickListener);
		holder.actionButton.setTag(itemEntity);
		setCouponValueText(holder.valueText, itemEntity.getCouponType(),
				itemEntity.getCouponValue(), context.getResources().getColor(
						R.color.color_coupon_unactive_title_gray), context
						.getResources().getColor(R.color.color_coupon_unactive_red));
		holder.numberText.setTextColor(context.getResources().getColor(
				R.color.unactivie_coupons_number_color));
		holder.numberText.setText(context.getResources().getString(
				R.string.st_app_my_coupon_id,
				CouponsUtil.formatCouponNumber(itemEntity.getCouponNumber())));
		holder.dateText.setTextColor(context.getResources().getColor(
				R.color.unactivie_coupons_number_color));
		holder.dateText
				.setText(CouponsUtil.formatDateRange(
						context,
						R.string.st_app_my_coupon_valid_date,
						TimeUtil.normalizeNumberText(itemEntity.getValidBegin()),
						TimeUtil.normalizeNumberText(itemEntity.getValidEnd())));
	}

	/**
	 * Shows the full validity range like the unactivated state but without the action button,
	 * using the active colour set.
	 */
	private void bindActiveHolder(CouponViewHolder holder,
			CouponItemEntity itemEntity) {
		holder.root.setBackgroundResource(R.drawable.active_coupons_list_item_bg);
		holder.badgeIcon.setVisibility(View.GONE);
		holder.actionButton.setVisibility(View.GONE);
		holder.statusIcon.setImageResource(R.drawable.coupons_label_activing);
		setCouponValueText(holder.valueText, itemEntity.getCouponType(),
				itemEntity.getCouponValue(), context.getResources().getColor(
						R.color.activing_coupons_value_color), context
						.getResources().getColor(R.color.activing_coupons_unit_color));
		holder.numberText.setTextColor(context.getResources().getColor(
				R.color.activing_coupons_number_color));
		holder.numberText.setText(context.getResources().getString(
				R.string.st_app_my_coupon_id,
				CouponsUtil.formatCouponNumber(itemEntity.getCouponNumber())));
		holder.dateText.setTextColor(context.getResources().getColor(
				R.color.activing_coupons_number_color));
		holder.dateText
				.setText(CouponsUtil.formatDateRange(
						context,
						R.string.st_app_my_coupon_valid_date,
						TimeUtil.normalizeNumberText(itemEntity.getValidBegin()),
						TimeUtil.normalizeNumberText(itemEntity.getValidEnd())));
	}

	/**
	 * Used and expired coupons show a badge and the inactive status label; here the date line
	 * shows when the coupon was used, or is cleared when no use time is given.
	 */
	private void bindUsedHolder(CouponViewHolder holder,
			CouponItemEntity itemEntity) {
		holder.root.setBackgroundResource(R.drawable.used_coupons_list_item_bg);
		holder.badgeIcon.setVisibility(View.VISIBLE);
		holder.badgeIcon.setImageResource(R.drawable.coupons_icon_used);
		holder.statusIcon.setImageResource(R.drawable.coupons_label_unactivie);
		holder.actionButton.setVisibility(View.GONE);
		setCouponValueText(holder.valueText, itemEntity.getCouponType(),
				itemEntity.getCouponValue(), context.getResources().getColor(
						R.color.activing_coupons_value_color), context
						.getResources().getColor(R.color.activing_coupons_value_color));
		holder.numberText.setTextColor(context.getResources().getColor(
				R.color.activing_coupons_number_color));
		holder.numberText.setText(context.getResources().getString(
				R.string.st_app_my_coupon_id,
				CouponsUtil.formatCouponNumber(itemEntity.getCouponNumber())));
		holder.dateText.setTextColor(context.getResources().getColor(
				R.color.activing_coupons_number_color));
		if (!TextUtils.isEmpty(itemEntity.getUseTime())) {
			holder.dateText.setText(context.getResources().getString(
					R.string.st_app_my_coupon_used_date,
					TimeUtil.normalizeNumberText(itemEntity.getUseTime())));
		} else {
			holder.dateText.setText("");
		}
	}

	/**
	 * Expired rows use one colour for value, unit, number and date and show only the end of the
	 * validity period, clearing the date when it is missing.
	 */
	private void bindExpiredHolder(CouponViewHolder holder,
			CouponItemEntity itemEntity) {
		holder.root
				.setBackgroundResource(R.drawable.expired_coupons_list_item_bg);
		holder.badgeIcon.setVisibility(View.VISIBLE);
		holder.badgeIcon.setImageResource(R.drawable.coupons_icon_expired);
		holder.statusIcon.setImageResource(R.drawable.coupons_label_unactivie);
		holder.actionButton.setVisibility(View.GONE);
		setCouponValueText(holder.valueText, itemEntity.getCouponType(),
				itemEntity.getCouponValue(), context.getResources().getColor(
						R.color.expired_coupons_value_color), context
						.getResources().getColor(
								R.color.expired_coupons_value_color));
		holder.numberText.setTextColor(context.getResources().getColor(
				R.color.expired_coupons_value_color));
		holder.numberText.setText(context.getResources().getString(
				R.string.st_app_my_coupon_id,
				CouponsUtil.formatCouponNumber(itemEntity.getCouponNumber())));
		holder.dateText.setTextColor(context.getResources().getColor(
				R.color.expired_coupons_value_color));
		if (!TextUtils.isEmpty(itemEntity.getValidEnd())) {
			holder.dateText.setText(context.getResources().getString(
					R.string.st_app_my_coupon_end_date,
					TimeUtil.normalizeNumberText(itemEntity.getValidEnd())));
		} else {
			holder.dateText.setText("");
		}
	}

	/**
	 * For VOUCHER and DISCOUNT the value is inserted into a string resource, and the result goes
	 * to StringUtils.createStyledText with unitColor, the text_medium_small_size dimension and an
	 * end index one before the "•" marker. With the marker at index 5 that index is 4; with no
	 * marker indexOf gives -1, so -2 is passed. VOUCHER passes 2 and DISCOUNT 0 as the following
	 * argument; any other type shows the raw value unstyled.
	 */
	private void setCouponValueText(TextView valueText, String type,
			String value, int color, int unitColor) {
		valueText.setTextColor(color);
		if (TextUtils.equals(type, "VOUCHER")) {
			String display = context.getResources().getString(
					R.string.st_app_manjian_coupon_value, value);

			int symbolIndex = display.indexOf("•");
			valueText.setText(StringUtils.createStyledText(display, 0,
					symbolIndex - 1, unitColor, 2, symbolIndex - 1, context
							.getResources().getDimensionPixelSize(
									R.dimen.text_medium_small_size)));
		} else if (TextUtils.equals(type, "DISCOUNT")) {
			String display = context.getResources().getString(
					R.string.st_app_discount_coupon_value, value);
			int symbolIndex = display.indexOf("•");
			valueText.setText(StringUtils.createStyledText(display, 0,
					symbolIndex - 1, unitColor, 0, symbolIndex - 1, context
							.getResources().getDimensionPixelSize(
									R.dimen.text_medium_small_size)));
		} else {
			valueText.setText(value);
		}
	}

	/**
	 * Caches the row's child views so that recycled rows skip findViewById.
	 */
	static class CouponViewHolder {
		RelativeLayout root;
		ImageView statusIcon;
		ImageView badgeIcon;
		TextView valueText;
		TextView actionButton;
		TextView numberText;
		TextView dateText;
	}

	/**
	 * Shared by all unactivated rows; the coupon comes from the button's tag, and nothing happens
	 * unless the adapter was built with MyCouponsListActivity as its context, in which case the
	 * detail opens for a result so an OK result reloads the list.
	 */
	private View.OnClickListener detailClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getTag() instanceof CouponItemEntity
					&& context instanceof MyCouponsListActivity) {
				((MyCouponsListActivity) context).openDetailForResult((CouponItemEntity) v
					.getTag());
			}
		}
	};
}
