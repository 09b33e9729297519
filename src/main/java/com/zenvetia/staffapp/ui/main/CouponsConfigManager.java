/*
 * Keeps one shared map of coupon configuration values fetched from the server, plus weakly held
 * listeners that are told when a load ends. loadConfig posts the four keys from buildConfigKeys,
 * fills the map from the returned array, and notifies listeners from onAfter. The getters return a
 * default until the map holds any entry, and a non-empty map is the only sign that a load has
 * succeeded.
 */
package com.zenvetia.staffapp.ui.main;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvetia.staffapp.entity.CouponsConfigEntity;
import com.zenvetia.staffapp.net.NetConstant;
import com.zenvetia.staffapp.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.staffapp.net.OkHttp.callback.JSONArrayCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

//[外部环境配置]管理类
public class CouponsConfigManager {

	public interface OnCouponsConfigChangeListener {
		/**
		 * [外部环境配置]完成加载后，通知数据
		 */
		void onConfigChanged();
	}

	/**
	 * Weak references let a listener be collected without removing itself; cleared entries are
	 * skipped when notifying.
	 */
	private final List<WeakReference<OnCouponsConfigChangeListener>> listeners =
			new ArrayList<>();

	/**
	 * [外部环境配置]是否正在加载
	 */
	private boolean loading = false;

	/**
	 * [外部环境配置]，如果此集合为空，说明未加载过配置；否则，说明已加载过配置
	 */
	private HashMap<String, String> configValues = new HashMap<>();

	private static volatile CouponsConfigManager instance;

	private CouponsConfigManager() {
	}

	/**
	 * Double-checked locking; the volatile field makes the fully built instance visible to other
	 * threads.
	 */
	public static CouponsConfigManager getInstance() {
		if (instance == null) {
			synchronized (CouponsConfigManager.class) {
				if (instance == null) {
					instance = new CouponsConfigManager();
				}
			}
		}
		return instance;
	}

	public void addListener(OnCouponsConfigChangeListener callback) {
		if (callback == null) {
			return;
		}

		synchronized (listeners) {
			// A listener added after a successful load is called at once, still inside the
			// listeners lock, and is also called on later loads.
			listeners.add(new WeakReference<>(callback));

			//如果已加载过配置，直接调用回调
			if (hasConfig()) {
				callback.onConfigChanged();
			}
		}
	}

	/**
	 * [外部环境配置]是否已经完成加载
	 */
	public boolean hasConfig() {
		return configValues != null && configValues.size()  != 0;
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * 获取ent_secret_key配置
	 */
	public String getEntSecretKey() {
		if (!hasConfig()) {
			return "";
		}
		// Returns null rather than "" when a load has succeeded but did not include this key.
		return configValues.get("ent_secret_key");
	}

	/**
	 * 获取coupon_func配置
	 */
	public String getCouponFunc() {
		if (!hasConfig()) {
			return "";
		}
		return configValues.get("coupon_func");
	}

	/**
	 * 是否显示优惠券入口
	 * @return		1,显示;-1,不显示
	 */
	public int getShowCoupon() {
		if (!hasConfig()) {
			return -1;
		}
		try {
			// A missing or non-numeric value makes parseInt throw, so the method falls back to -1.
			return Integer.parseInt(configValues.get("is_show_coupon"));
		}catch (Exception e){
			return -1;
		}//默认不显示
	}

	/**
	 * 是否显示领取优惠券弹窗
	 */
	public boolean isShowCouponPop() {
		if (!hasConfig()) {
			return false;
		}
		try {
			// Only the exact string "1" turns the popup on; a missing value gives false.
			return TextUtils.equals(configValues.get("is_show_couponpop"), "1");
		}catch (Exception e){
			return false;
		}//默认不显示
	}

	private void notifyListeners() {
		synchronized (listeners) {
			for (int i = 0; i < listeners.size(); i++) {
				WeakReference<OnCouponsConfigChangeListener> listenerRef = listeners.get(i);
				if (listenerRef == null) {
					continue;
				}

				OnCouponsConfigChangeListener listener = listenerRef.get();
				if (listener == null) {
					continue;
				}

				listener.onConfigChanged();
			}
		}
	}

	private String buildConfigKeys() {
		StringBuilder builder = new StringBuilder();
		builder.append("ent_secret_key");
		builder.append(",");
		builder.append("coupon_func");
		builder.append(",");
		builder.append("is_show_coupon");
		builder.append(",");
		builder.append("is_show_couponpop");
		// Produces "ent_secret_key,coupon_func,is_show_coupon,is_show_couponpop", the same four
		// keys the getters read.
		return builder.toString();
	}

	/**
	 * 加载优惠券配置
	 */
	public void loadConfig(Context context, String userId){
		// An empty userId sends nothing and leaves both loading and the map as they were.
		if (TextUtils.isEmpty(userId)){
			return;
		}
		ZenvetiaOkHttp.newPostFormBuilder()
				.url(NetConstant.configValueUrl)
				.addParam("userId", userId)
				.addParam("configKey", buildConfigKeys())
				.tag(context)
				.build()
				.enqueue(new JSONArrayCallback() {
					@Override
					public void onResponse(Object response, int id) {
						handleArray((JSONArray) response, id);
					}

					public void handleArray(JSONArray response, int id) {
						if (response == null || response.length() == 0) {
							return;
						}
						Gson gson = new Gson();
						for (int i = 0; i < response.length(); i++) {
							JSONObject configItem = response.optJSONObject(i);
							if (configItem != null) {
								CouponsConfigEntity config = gson.fromJson(
										configItem.toString(),
										CouponsConfigEntity.class);
								if (config != null) {
									// Entries are added to the existing map rather than replacing
									// it, so a later load overwrites matching keys and keeps the
									// others.
									configValues.put(config.getConfigKey(),
											config.getConfigValue());
								}
							}
						}
					}

					@Override
					public void onError(Call call, Exception e, int id) {
						super.onError(call, e, id);
					}

					@Override
					public void onBefore(Request request, int id) {
						super.onBefore(request, id);
						// loading stays true from here until onAfter runs.
						loading = true;
					}

					@Override
					public void onAfter(int id) {
						super.onAfter(id);
						loading = false;

						// Notification happens here rather than in handleArray, so it does not
						// depend on the array being non-empty; listeners can call hasConfig to
						// tell whether any values arrived.
						notifyListeners();
					}
				});
	}
}
