/*
 * Loads cost data for a view over HTTP and keeps the latest result, so the view can re-sort it
 * without another request. requestOrgLevels fetches a level menu, and requestData fetches a cost
 * profile for a date range and level. Both need a logged-in account and a device ANDROID_ID, and
 * both send the same account fields. A parsed profile is ranked by calcOrders, cached in mCurData,
 * then sorted by the saved sort type. Every sort method pushes the cached data to the view through
 * updateByCache, and the network callbacks touch the view only while it is attached.
 */
package com.zenvetia.ehr.cost;

import android.content.Context;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HrCostCheckPresenterImpl extends BaseMvpPresenter<HrCostCheckMvpView> implements HrCostCheckPresenter {
    private static final String TAG = "HrCostCheckPresenter";
    Context mContext;
    /**
     * The next loaded profile is sorted by this type. It starts as cost ratio descending and
     * changes whenever a sort method runs, even when no data has arrived yet.
     */
    HrCostCheckPresenter.SortType mSortType = SortType.CostRatioDesc;
    /**
     * Holds the last parsed profile and stays null until one arrives. The sort methods reorder its
     * item list in place, and getCachedData returns it.
     */
    HrCostProfileTotal mCurData;

    HrCostCheckPresenterImpl(Context context) {
        this.mContext = context;
    }


    @Override
    public void requestOrgLevels() {
        Context context = this.mContext;
        // Without a login the request is skipped silently, and the view gets no callback.
        if (!AccountUtils.getLoginStatus(context)) {
            return;
        }
        String employeeId = AccountUtils.getEmployeeId(context);
        // The ANDROID_ID is sent as the device parameter; when there is none, nothing is sent.
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(android_id)) {
            L.e(TAG, "failed to query android_id");
            return;
        }
        String phone = AccountUtils.getPhoneNum(context);
        String url = NetEnv.getEhrDomain() + "hrCost/getorgLevels.do";
        // The request is tagged with this presenter and uses a 10 second connect timeout.
        ZenvetiaOkHttp.post().tag(this).url(url)
                .putParams("account", phone)
                .putParams("accountType", String.valueOf(1))
                .putParams("device", android_id)
                .putParams("deviceType", "Android")
                .putParams("version", Utils.getAppVersionName(context))
                .putParams("employeeId", employeeId)
                .build()
                .connTimeOut(10000L)
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.e(TAG, "failed to query more schedule" + (null == e ? "" : e.getMessage()));
                        if (!isViewAttached()) return;
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (!isViewAttached()) return;
                        try {
                            // A flag other than 1 ends handling with no view update. If the flag
                            // is missing, the exception is logged and parsing goes on.
                            boolean success = 1 == response.getInt("flag");
                            if (!success) return;
                        } catch (JSONException e) {
                            L.e(TAG, e.getMessage());
                        }

                        // The SparseArray maps each int key to its label, and a repeated key keeps
                        // the later value. If any element lacks key or value, the exception skips
                        // updateMenu, so no menu is sent.
                        SparseArray<String> menu = new SparseArray<>();
                        try {
                            JSONArray jsonArray = response.getJSONArray("resultMessage");
                            if (null != jsonArray) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jobj = jsonArray.getJSONObject(i);
                                    int key = jobj.getInt("key");
                                    String value = jobj.getString("value");
                                    menu.put(key, value);
                                }
                            }
                            getMvpView().updateMenu(menu);
                        } catch (Exception e) {
                            L.e(TAG, e.getMessage());
                        }
                    }
                });
    }

    @Override
    public void requestData(String startDate, String endDate, int level) {
        Context context = this.mContext;
        if (!AccountUtils.getLoginStatus(context)) {
            return;
        }
        // Loading is shown only after the login check, so the early return above needs no
        // hideLoading, while the ANDROID_ID return below does.
        getMvpView().showLoading();

        String employeeId = AccountUtils.getEmployeeId(context);
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(android_id)) {
            L.e(TAG, "failed to query android_id");
            getMvpView().hideLoading();
            return;
        }
        String phone = AccountUtils.getPhoneNum(context);
        String url = NetEnv.getEhrDomain() + "hrCost/getHrCostPorfile.do";
        ZenvetiaOkHttp.post().tag(this).url(url)
                .putParams("account", phone)
                .putParams("accountType", String.valueOf(1))
                .putParams("device", android_id)
                .putParams("deviceType", "Android")
                .putParams("version", Utils.getAppVersionName(context))
                .putParams("employeeId", employeeId)
                .putParams("startDate", startDate)
                .putParams("endDate", endDate)
                .putParams("level", level)
                .build()
                .connTimeOut(10000L)
                .execute(new JSONObjectCallback2() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        L.e(TAG, "failed to getHrCostPorfile" + (null == e ? "" : e.getMessage()));
                        if (!isViewAttached()) return;
                        // On failure the spinner is hidden and a network error shown, but only
                        // while the view is still attached.
                        getMvpView().hideLoading();
                        getMvpView().showNetWorkError();
                    }

                    @Override
                    public void onResponse(JSONObject response, int id) {
                        if (!isViewAttached()) return;
                        // The spinner is hidden before the flag check, so a failed flag still
                        // clears it.
                        getMvpView().hideLoading();
                        try {
                            boolean success = 1 == response.getInt("flag");
                            if (!success) return;
                        } catch (JSONException e) {
                            L.e(TAG, e.getMessage());
                        }
                        try {
                            JSONObject jobj = response.getJSONObject("resultMessage");
                            // Gson fills the profile by field name from the resultMessage object.
                            HrCostProfileTotal hrCostProfileTotal = new Gson().fromJson(jobj.toString(), HrCostProfileTotal.class);
                            // Ranking runs before caching, so each stored item already carries its
                            // order number and the total cash flow.
                            calcOrders(hrCostProfileTotal);
                            if (null != hrCostProfileTotal) {
                                mCurData = hrCostProfileTotal;
                                getMvpView().updateTopBanner(hrCostProfileTotal.isExpected);
                                // The saved sort is reapplied so a reload keeps the chosen order.
                                // Each sort method sends the data to the view itself, so only the
                                // default branch calls updateUI directly.
                                switch (mSortType) {
                                    case CostRatioAsc:
                                        sortCostRatioAsc();
                                        break;
                                    case CostRatioDesc:
                                        sortCostRatioDesc();
                                        break;
                                    case CashFlowAsc:
                                        sortCashFlowAsc();
                                        break;
                                    case CashFlowDesc:
                                        sortCashFlowDesc();
                                        break;
                                    default:
                                        getMvpView().updateUI(hrCostProfileTotal);
                                        break;
                                }
                            } else {
                                L.e(TAG, "parse response for hrCost/getHrCostPorfile.do failed");
                            }
                        } catch (Exception e) {
                            L.e(TAG, e.getMessage());
                        }
                    }
                });
    }

    /**
     * Copies the total cash flow into each item for its income ratio. It then numbers only the
     * items flagged isNeedOrder, from 1 upward by ascending cost ratio; for example, flagged
     * ratios 0.30 and 0.20 get 2 and 1. Unflagged items keep their parsed number. A null list is
     * replaced by an empty one and nothing is ranked.
     */
    private static void calcOrders(HrCostProfileTotal data) {
        if (null == data.hrCostProfileItemList) {
            data.hrCostProfileItemList = new ArrayList<>();
            return;
        }
        List<HrCostProfileItem> orderList = new LinkedList<>();
        for (HrCostProfileItem item : data.hrCostProfileItemList) {
            item.totalCashFlow = data.totalCashFlow;
            if (item.isNeedOrder) orderList.add(item);
        }
        // Items are ordered by ascending actual cost ratio, so 0.20 ranks before 0.25. Equal
        // ratios count as equal, and the stable sort keeps those items in list order.
        Collections.sort(orderList, (q, p) -> Double.compare(q.getActualCostRatio(), p.getActualCostRatio()));
        int count = 0;
        for (HrCostProfileItem item : orderList) {
            item.ordernNum = ++count;
        }
    }

    @Override
    public void sortCostRatioAsc() {
        // The type is stored before the null check, so choosing a sort before data arrives still
        // decides how the first profile is sorted.
        setSortType(SortType.CostRatioAsc);
        if (null == mCurData) return;
        // Sorts the cached list in place, which also changes the order that getCachedData returns.
        Collections.sort(mCurData.hrCostProfileItemList, (q, p) -> Double.compare(q.getActualCostRatio(), p.getActualCostRatio()));
        updateByCache();
    }

    @Override
    public void sortCostRatioDesc() {
        setSortType(SortType.CostRatioDesc);
        if (null == mCurData) return;
        // The arguments are swapped so higher ratios come first, e.g. 0.40 before 0.25.
        Collections.sort(mCurData.hrCostProfileItemList, (q, p) -> Double.compare(p.getActualCostRatio(), q.getActualCostRatio()));
        updateByCache();

    }

    @Override
    public void sortCashFlowAsc() {
        setSortType(SortType.CashFlowAsc);
        if (null == mCurData) return;
        // The long difference is clamped to the int range so its sign survives the cast. For
        // example, q 3,000,000,000 and p 0 give a delta above Integer.MAX_VALUE, which is returned
        // as MAX_VALUE, so q sorts after p.
        Collections.sort(mCurData.hrCostProfileItemList, (q, p) -> {
            long delta = q.getCashFlow() - p.getCashFlow();
            if (delta > Integer.MAX_VALUE) {
                return Integer.MAX_VALUE;
            } else if (delta < Integer.MIN_VALUE) {
                return Integer.MIN_VALUE;
            } else {
                return (int) delta;
            }
        });
        updateByCache();
    }

    @Override
    public void sortCashFlowDesc() {
        setSortType(SortType.CashFlowDesc);
        if (null == mCurData) return;
        Collections.sort(mCurData.hrCostProfileItemList, (q, p) -> {
            // Uses the same clamping with the operands swapped, which puts larger cash flow first.
            long delta = p.getCashFlow() - q.getCashFlow();
            if (delta > Integer.MAX_VALUE) {
                return Integer.MAX_VALUE;
            } else if (delta < Integer.MIN_VALUE) {
                return Integer.MIN_VALUE;
            } else {
                return (int) delta;
            }
        });
        updateByCache();
    }

    @Override
    public HrCostProfileTotal getCachedData() {
        // Returns null until a profile has been parsed.
        return mCurData;
    }

    @NonNull
    @Override
    public SortType getSortType() {
        return mSortType;
    }

    private void setSortType(@NonNull HrCostCheckPresenter.SortType type) {
        this.mSortType = type;
    }


    /**
     * Sends the cached profile to the view, and does nothing when there is no data or no view.
     */
    private void updateByCache() {
        if (null == mCurData) return;
        HrCostCheckMvpView v = getMvpView();
        if (null != v) {
            v.updateUI(mCurData);
        }
    }
}
