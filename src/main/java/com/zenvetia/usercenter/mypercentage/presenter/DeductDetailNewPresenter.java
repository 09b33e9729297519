/*
 * Fetches one month's commission detail and then the pay of that month that is not tied to orders,
 * posting the stored phone number, accountType "1" and the same date to both endpoints. The detail
 * reply is mapped whole into DetailDetailHttpResult. A bad reply or an error goes to fetchDataFail
 * and ends the chain. A failure of the second request is softer: the view gets
 * updateOtherDataView(null), so the detail stays on screen. Every callback returns early once the
 * view is detached.
 */
package com.zenvetia.usercenter.mypercentage.presenter;

import com.google.gson.Gson;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.JSONObjectCallback2;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.usercenter.mypercentage.entity.OtherPercentageEntity;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Loads a month's commission detail, then the pay of that month that is not tied to orders. The
 * second request is only sent after the first succeeded, so the view always gets the detail first.
 */
public class DeductDetailNewPresenter<V extends DeductDetailNewContract.View> extends BaseMvpPresenter<V>
        implements DeductDetailNewContract.Presenter<V> {

    @Override
    public void fetchPercentageDetail(final String date) {
        // Both requests of the chain are tagged with the current view object.
        ZenvetiaOkHttp.post().tag(getMvpView())
                .url(NetEnv.getPercentageEnvDomain() + "percentage/selectPercentageDetail.do")
                .putParams("account", AccountUtils.getPhoneNum(BaseApplication.getContext()))
                .putParams("accountType", String.valueOf(1))
                .putParams("date", date)
                .build().connTimeOut(10000L).execute(new JSONObjectCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) {
                    return;
                }
                getMvpView().fetchDataFail();
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                if (!isViewAttached()) {
                    return;
                }
                // A null response becomes a failure below rather than an exception.
                DetailDetailHttpResult result = response == null ? null
                        : new Gson().fromJson(response.toString(), DetailDetailHttpResult.class);
                // A result that parsed to nothing, a flag other than 1 (a missing flag parses as
                // 0), or a missing resultMessage each ends the chain here, so fetchOtherPercentage
                // is never called.
                if (result == null || result.getFlag() != 1 || result.getResultMessage() == null) {
                    getMvpView().fetchDataFail();
                    return;
                }
                // The loading state is hidden only on this path; the failure paths call
                // fetchDataFail alone.
                getMvpView().hideLoading();
                getMvpView().updateDetailView(result);
                // Passes the caller's date unchanged, for example "2019-4", so both replies
                // describe the same month.
                fetchOtherPercentage(date);
            }
        });
    }

    private void fetchOtherPercentage(String date) {
        ZenvetiaOkHttp.post().tag(getMvpView())
                .url(NetEnv.getPercentageEnvDomain() + "percentage/selectNotPercentageDetail.do")
                .putParams("account", AccountUtils.getPhoneNum(BaseApplication.getContext()))
                .putParams("accountType", String.valueOf(1))
                .putParams("date", date)
                .build().connTimeOut(10000L).execute(new JSONObjectCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) {
                    return;
                }
                // The error path and the rejected-reply path both send null, the same signal as a
                // month without such pay.
                getMvpView().updateOtherDataView(null);
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                if (!isViewAttached()) {
                    return;
                }
                // Takes resultMessage out as a JSON object first. Gson then maps only that object,
                // so the reply's flag and rsdesp are not kept.
                JSONObject message = response == null ? null : response.optJSONObject("resultMessage");
                // optInt gives 0 for a missing or non-numeric flag, so those replies also end in
                // null.
                if (response == null || response.optInt("flag") != 1 || message == null) {
                    getMvpView().updateOtherDataView(null);
                    return;
                }
                getMvpView().updateOtherDataView(
                        new Gson().fromJson(message.toString(), OtherPercentageEntity.class));
            }
        });
    }
}
