package com.zenvetia.staffapp.ui.setting;

import android.content.Context;
import android.text.TextUtils;

/**
 * 功能：优惠券业务帮助类
 */
public class CouponsUtil
{
	/**
	 * 格式化优惠券日期显示信息
	 * @param context 上下文
	 * @param strResId 日期格式字符串资源
	 * @param before 起始日期
	 * @param after 终止日期
	 */
	public static String formatDateRange(Context context, int strResId, String before, String after)
	{
		if (context == null)
			return "";
		String range = "";
		// Either end may be empty. Example: "A" and "B" give "A–B"; only one of them gives it
		// without the dash.
		if (!TextUtils.isEmpty(before))
			range += before;
		if (!TextUtils.isEmpty(after)) {
			if (range.length() > 0)
				range += "–";
			range += after;
		}
		// With both ends empty, the format resource is not applied and "" is returned.
		if (range.length() > 0)
			return context.getResources().getString(strResId, range);
		return "";
	}

	/**
	 * 格式化优惠券编号显示：前两组每四位后插入“–”，其余部分原样追加
	 * @param couponNumber 优惠券编号
	 * @return 格式化后的优惠券编号
	 */
	public static String formatCouponNumber(String couponNumber)
	{
		if (!TextUtils.isEmpty(couponNumber)) {
			StringBuilder formattedNumber = new StringBuilder();
			int groups = 0;
			int counter = 0;
			int n = 0;
			for (; n < couponNumber.length(); ++n) {
				formattedNumber.append(couponNumber.charAt(n));
				++counter;
				// Four characters fill a group. Example: "ABCDEFGHIJKL" gives "ABCD–EFGH–IJKL",
				// "ABCDEF" gives "ABCD–EF", and exactly eight characters give "ABCD–EFGH".
				if (counter > 3 && n + 1 < couponNumber.length()) {
					formattedNumber.append("–");
					++groups;
					// After the second dash, the rest of the number is appended unchanged and the
					// loop stops.
					if (groups > 1) {
						if (n + 1 <= couponNumber.length()) {
							++n;
							formattedNumber.append(couponNumber, n, couponNumber.length());
						}
						break;
					}
					counter = 0;
				}
			}
			return formattedNumber.toString();
		}
		return "";
	}
}
