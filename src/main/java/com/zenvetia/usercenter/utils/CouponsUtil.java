/*
 * Provides text formatting for coupon display: a validity period built from start and end dates
 * and inserted into a string resource, and a coupon code split into dash-separated groups.
 */
package com.zenvetia.usercenter.utils;

import android.content.Context;
import android.text.TextUtils;

public class CouponsUtil {

	/**
	 * 返回对应格式的有效期描述
	 *
	 * @param context   上下文
	 * @param resId     描述的字符串id，例如: R.string.layout_coupons_valid_period
	 * @param startDate 开始时间
	 * @param endDate   结束时间
	 */
	public static String getValidPeriod(Context context, int resId, String startDate, String endDate) {
		// A null context yields an empty string.
		if (context == null) {
			return "";
		}

		String validPeriod = "";

		// 拼接时间
		if (!TextUtils.isEmpty(startDate)) {
			validPeriod += startDate;
		}

		// The dash appears only when both dates exist. For example, "A" and "B" give "A–B", only
		// "B" gives "B", and neither gives "".
		if (!TextUtils.isEmpty(endDate)) {
			if (validPeriod.length() > 0) {
				validPeriod += "–";
			}
			validPeriod += endDate;
		}

		// 拼接资源
		if (validPeriod.length() > 0) {
			// resId must be a format string with one string placeholder, which receives the joined
			// dates.
			validPeriod = context.getResources().getString(resId, validPeriod);
		} else {
			validPeriod = "";
		}

		return validPeriod;
	}

	/**
	 * 格式化优惠卷号码，每4个字符加一个连接符，最多两个，如xxxx-xxxx-xxxx
	 */
	public static String getFormatCouponCode(String orgCouponCode) {
		String resultStr = "";
		if (!TextUtils.isEmpty(orgCouponCode)) {
			StringBuilder targetStr = new StringBuilder();
			int readSum = 0;
			int connectorSum = 0;
			for (int i = 0; i < orgCouponCode.length(); i++) {
				targetStr.append(orgCouponCode.charAt(i));
				readSum++;

				// After every fourth character a dash is added unless it is the last character.
				// "ABCDEFGH" gives "ABCD–EFGH", with no trailing dash.
				if (readSum > 3 && i + 1 < orgCouponCode.length()) {
					readSum = 0;
					targetStr.append("–");
					connectorSum++;
					// After the second dash the rest is copied unchanged. For example,
					// "ABCDEFGHIJKLMN" gives "ABCD–EFGH–IJKLMN".
					if (connectorSum > 1) {
						if (i + 1 <= orgCouponCode.length()) {
							targetStr.append(orgCouponCode, i + 1, orgCouponCode.length());
						}
						break;
					}
				}
			}
			resultStr = targetStr.toString();
		}
		return resultStr;
	}
}
