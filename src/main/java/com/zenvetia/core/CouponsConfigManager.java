/*
 * Holds the coupon settings fetched from the server as a key-to-value map and tells registered
 * code when a fetch has finished. requestCouponsConfig sends the user id and the comma-joined list
 * of wanted keys, merges each returned entry into the map, and in onAfter clears the in-progress
 * flag and notifies listeners. The getters read the map once isConfigReady reports it non-empty
 * and otherwise fall back to "", -1 or false. Listeners are held through weak references, so
 * whoever registers one must keep it reachable.
 */
package com.zenvetia.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zenvetia.core.greendao.entity.CouponsConfigEntity;
import com.zenvetia.core.net.NetConstant;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONArrayCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠券配置项管理类，管理app与【优惠券微站】交互相关的配置信息
 */
public class CouponsConfigManager {
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_CONFIG_KEY = "configKey";

    //优惠券密钥配置项key
    private static final String KEY_CONFIG_SECRET_KEY = "ent_secret_key";
    //优惠券是否显示配置项key
    private static final String KEY_CONFIG_SHOW_COUPON = "is_show_coupon";
    //优惠券功能url配置项key，查询优惠券/激活优惠券功能使用
    private static final String KEY_CONFIG_FUNC = "coupon_func";
    //是否弹出优惠券领取弹窗配置项
    private static final String KEY_CONFIG_SHOW_COUPON_POPUP = "is_show_couponpop";

    private volatile static CouponsConfigManager sInstance;
    /**
     * Entries whose listener has been collected stay in the list and are skipped when notifying.
     */
    private final List<WeakReference<OnCouponsConfigChangeListener>> mConfigChangeListeners =
            new ArrayList<>();
    /**
     * True from onBefore to onAfter of a fetch; CouponNetUtil reads it to decide whether to defer
     * a coupon request.
     */
    private boolean isRequestingConfig = false;//是否正在请求优惠券配置项
    /**
     * Only added to, never cleared: once a fetch stores an entry the config stays ready, and a
     * later fetch overwrites the keys it returns and keeps the rest.
     */
    private HashMap<String,String> mCouponsConfig;

    private CouponsConfigManager(){
        mCouponsConfig = new HashMap<>();
    }

    /**
     * Double-checked locking; the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static CouponsConfigManager getInstance(){
        if (null== sInstance){
            synchronized (CouponsConfigManager.class){
                if (null==sInstance){
                    sInstance = new CouponsConfigManager();
                }
            }

        }
        return sInstance;
    }

    /**
     * 注册优惠券配置变动回调
     * <br>注意：如果注册时已获取到优惠券配置项，则在注册后立即回调OnCouponsConfigChangeListener接口
     * @param listener
     */
    public void registerConfigChangeListener(OnCouponsConfigChangeListener listener){
        if (null!=listener) {
            synchronized (mConfigChangeListeners) {
                // The listener is called while the list lock is held and stays registered, so one
                // added when the config is ready runs now and again on each later notification.
                mConfigChangeListeners.add(new WeakReference<OnCouponsConfigChangeListener>(listener));
                //如果是注册时优惠券配置项已准备完毕，立即回调一次对应接口
                if (isConfigReady()){
                    listener.onConfigUpdate();
                }
            }
        }
    }

    /**
     * 判空，检查优惠券配置项可用性
     * @return
     */
    public boolean isConfigReady(){
        // Ready means at least one entry exists, not that a given key does; a getter can still
        // return null for a key the server didn't send.
        return !(null==mCouponsConfig||mCouponsConfig.size()==0);
    }

    /**
     * 是否正在请求优惠券配置项
     * @return
     */
    public boolean isRequestingConfig(){
        return isRequestingConfig;
    }

    /**
     * 获取优惠券功能使用密钥
     * @return
     */
    public String getSecretKey(){
        return isConfigReady()?mCouponsConfig.get(KEY_CONFIG_SECRET_KEY):"";
    }

    /**
     * 获取优惠券功能使用url
     * @return
     */
    public String getCouponFuncConfig(){
        return isConfigReady()?mCouponsConfig.get(KEY_CONFIG_FUNC):"";
    }

    /**
     * 优惠券是否显示配置项获取
     * @return 配置值，配置不可用或无法解析时为 -1
     */
    public int getShowCouponsFeedConfig() {
        int isShow = -1;
        if (isConfigReady()) {
            try {
                String config = mCouponsConfig.get(KEY_CONFIG_SHOW_COUPON);
                // A missing key gives null, which parseInt rejects like any non-numeric text: "1"
                // yields 1, "abc" or null yields -1.
                isShow = Integer.parseInt(config);
            } catch (Exception e) {
                //do nothing, keep -1
            }
        }
        return isShow;
    }

    /**
     * 优惠券领取弹窗是否应该弹出，配置接口反馈
     * @return
     */
    public boolean isShowCouponsPopup(){
        boolean isShow = false;
        if (isConfigReady()){
            try {
                // Only the exact string "1" counts; "true", "01" or a missing key give false.
                isShow= TextUtils.equals(mCouponsConfig.get(KEY_CONFIG_SHOW_COUPON_POPUP),"1");
            } catch (Exception e) {
                //do nothing , just default as false
            }
        }
        return isShow;
    }

    /**
     * 通知优惠券配置项发生变动
     */
    private void notifyCouponsConfigChange(){
        synchronized (mConfigChangeListeners){
            // The indexed loop re-reads size each pass, so a listener registered from inside a
            // callback on this thread (the lock is reentrant) is reached in the same pass without
            // a ConcurrentModificationException.
            for (int i=0;i<mConfigChangeListeners.size();i++){
                WeakReference<OnCouponsConfigChangeListener> weakReference = mConfigChangeListeners.get(i);
                OnCouponsConfigChangeListener target = null!=weakReference?weakReference.get():null;
                if (null!=target){
                    target.onConfigUpdate();
                }
            }
        }
    }

    /**
     * 生成当前优惠券微站配置项接口请求key参数值，优惠券配置项key需要在此统一配置
     * @return
     */
    private String buildConfigKeyValue(){
       // Produces "ent_secret_key,coupon_func,is_show_coupon,is_show_couponpop"; a key left out of
       // this list is not requested.
       return new StringBuilder().append(KEY_CONFIG_SECRET_KEY).append(",")
                .append(KEY_CONFIG_FUNC).append(",")
                .append(KEY_CONFIG_SHOW_COUPON).append(",")
                .append(KEY_CONFIG_SHOW_COUPON_POPUP)
                .toString();
    }

    /**
     * 请求优惠券配置信息
     * @param context
     * @param userId
     */
    public void requestCouponsConfig(Context context, String userId) {
        // With no user id nothing is sent, the in-progress flag keeps its value and no listener is
        // notified.
        if (TextUtils.isEmpty(userId)){
            return ;
        }

        ZenvetiaOkHttp.post()
                .url(NetConstant.NET_COUPONS_CONFIG)
                .putParams(KEY_USER_ID,userId)
                .putParams(KEY_CONFIG_KEY,buildConfigKeyValue())
                .addVersionInfo(context)
                .build()
                .execute(new JSONArrayCallback() {
                    @Override
                    public void onResponse(JSONArray response, int id) {
                        if (response!=null&&response.length() != 0){
                            JSONObject obj = null;
                            Gson gson = new Gson();
                            for (int i = 0;i<response.length(); i++){
                                obj = response.optJSONObject(i);
                                if (obj != null){
                                    // Each object element becomes one map entry through Gson;
                                    // non-object elements and null results are skipped, and a
                                    // repeated key keeps the last value.
                                    CouponsConfigEntity couponsConfig = gson.fromJson(obj.toString(),CouponsConfigEntity.class);
                                    if (null!=couponsConfig){
                                        mCouponsConfig.put(couponsConfig.getConfigKey(),couponsConfig.getConfigValue());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Nothing is stored on error; the map keeps whatever an earlier fetch put
                        // in it.
                        super.onError(call, e, id);
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        isRequestingConfig = true;
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        isRequestingConfig = false;
                        // Listeners are notified here rather than in onResponse, so a deferred
                        // coupon request runs against whatever the map holds once this callback is
                        // reached.
                        notifyCouponsConfigChange();
                    }
                });
    }

    /**
     * 优惠券配置变动通知接口
     */
    public interface OnCouponsConfigChangeListener{
        /**
         * Called from registerConfigChangeListener and notifyCouponsConfigChange, both with the
         * listener list lock held, on whichever thread triggered them.
         */
        void onConfigUpdate();
    }

}
