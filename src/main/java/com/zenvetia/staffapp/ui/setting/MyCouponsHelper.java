/*
 * Fetches the current account's coupons from a remote endpoint and turns the reply into coupon
 * entities. sendCouponsRequest first rejects an empty address or a set IS_FROM_VISITING preference
 * on the caller's thread. It then posts a signed form, with signType MD5, from a new background
 * thread and hands the raw Response to the callback. parseCoupons takes that Response, reads its
 * body once and maps its "coupons" array through Gson.
 */
package com.zenvetia.staffapp.ui.setting;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvetia.staffapp.entity.CouponItemEntity;
import com.zenvetia.staffapp.net.security.TradeSignUtils;
import com.zenvetia.staffapp.ui.util.TimeUtil;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.PreferenceUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCouponsHelper {

	public interface requestCouponsCallBack {
		void onFailure(int code, String errorMsg);

		void onResponse(Response response);
	}

	public static void sendCouponsRequest(Context context, String address,
			String entSecretKey, String couponStatus,
			final requestCouponsCallBack callback) {
		// Both precondition failures return before any request is built and use code -1, the same
		// code later used for network errors, so the code alone does not tell them apart.
		if (TextUtils.isEmpty(address)) {
			if (callback != null) {
				callback.onFailure(-1, "接口地址有误，请检查！");
			}
			return;
		}
		if (PreferenceUtil.getInstance(context).getBoolean(
				KeyConstant.IS_FROM_VISITING, false)) {
			if (callback != null) {
				callback.onFailure(-1, "您是游客，没有优惠券！");
			}
			return;
		}
		String timestamp = TimeUtil.formatDateTime(System.currentTimeMillis());
		// The same map goes to the signer and is then copied field by field into the form body, so
		// bizContent must be added before signing; sign itself never enters the map.
		final HashMap<String, String> map = new HashMap<String, String>();
		map.put("merCode", "OC_APP");
		map.put("method", "queryCoupon");
		map.put("timestamp", timestamp);
		map.put("version", "1.0");
		map.put("signType", "MD5");

		JSONObject content = new JSONObject();
		try {
			// The account is identified by user id when one is stored, otherwise by phone number;
			// couponStatus is left out entirely when empty rather than sent blank.
			if (!TextUtils.isEmpty(AccountUtils.getUserId(context))) {
				content.put("stuId", AccountUtils.getUserId(context));
			} else {
				content.put("stuMobile", AccountUtils.getPhoneNum(context));
			}
			if (!TextUtils.isEmpty(couponStatus)) {
				content.put("couponStatus", couponStatus);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		map.put("bizContent", content.toString());
		String sign = TradeSignUtils.sign(map, entSecretKey, "UTF-8");
		// 构建请求参数
		FormBody formBody = new FormBody.Builder()
				.add("merCode", map.get("merCode"))
				.add("method", map.get("method"))
				.add("timestamp", map.get("timestamp"))
				.add("version", map.get("version"))
				.add("signType", map.get("signType"))
				.add("bizContent", map.get("bizContent")).add("sign", sign)
				.build();
		final OkHttpClient client = new OkHttpClient();
		final Request request = new Request.Builder().url(address)
				.post(formBody).build();
		// execute() blocks, so the call runs on its own thread and the callback fires there; the
		// Response is passed on unread and still open, and the receiver must consume its body, as
		// parseCoupons does. With a null callback nothing is sent.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (callback != null) {
						Response response = client.newCall(request).execute();
						callback.onResponse(response);
					}
				} catch (IOException e) {
					e.printStackTrace();
					if (callback != null) {
						callback.onFailure(-1, e.getLocalizedMessage());
					}
				}
			}
		}).start();
	}

	/**
	 * Returns null, not an empty list, when there is nothing to show: null response, unreadable or
	 * empty body, invalid JSON, isSuccess missing or false, or a missing or empty coupons array;
	 * for example {"isSuccess":true,"coupons":[]} yields null.
	 */
	public static ArrayList<CouponItemEntity> parseCoupons(Response response) {
		ArrayList<CouponItemEntity> coupons = null;
		String responseContent = null;
		if (response != null) {
			try {
				responseContent = response.body().string();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (!TextUtils.isEmpty(responseContent)) {
			try {
				JSONObject obj = new JSONObject(responseContent);
				if (obj.optBoolean("isSuccess")) {
					JSONArray array = obj.optJSONArray("coupons");
					if (array != null && array.length() != 0) {
						coupons = new ArrayList<CouponItemEntity>();
						Gson gson = new Gson();
						for (int i = 0; i < array.length(); i++) {
							CouponItemEntity couponItemEntity = gson.fromJson(
									array.optJSONObject(i).toString(),
									CouponItemEntity.class);
							coupons.add(couponItemEntity);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return coupons;
	}

	/**
	 * Yields "ACTIVE,USED,EXPIRED,UNACTIVE", the same four statuses the list adapter has bind
	 * methods for.
	 */
	public static String getCouponStatusFilter() {
		return "ACTIVE" + "," + "USED" + ","
				+ "EXPIRED" + "," + "UNACTIVE";
	}
}
