/*
 * Requests either the salesperson's or the manager's monthly figures and gives the view one result
 * or one error text. The two paths parse differently: the salesperson reply is mapped whole into
 * PercentageEntity, while the manager reply is checked as raw JSON and only its resultMessage is
 * mapped into ManagerPercentageEntity. Both requests are tagged with the presenter itself, which
 * lets onDetach cancel whatever is still in flight. Callbacks that arrive anyway return once the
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
import com.zenvetia.usercenter.mypercentage.entity.ManagerPercentageEntity;
import com.zenvetia.usercenter.mypercentage.entity.PercentageEntity;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Loads the month's commission figures. The account is sent as the phone number with accountType
 * "1", as for the role check; success is reported in "flag".
 */
public class PercentagePresenter<V extends PercentageContract.View> extends BaseMvpPresenter<V>
        implements PercentageContract.Presenter<V> {

    /**
     * Shown for transport errors on both paths, and used as the fallback whenever a rejected reply
     * carries no rsdesp.
     */
    private static final String ERROR_MESSAGE = "数据获取失败，请稍后重试";

    @Override
    public void fetchPercentageData() {
        ZenvetiaOkHttp.post().tag(this)
                .url(NetEnv.getPercentageEnvDomain() + "percentage/selectPercentageInfo.do")
                .putParams("account", AccountUtils.getPhoneNum(BaseApplication.getContext()))
                .putParams("accountType", String.valueOf(1))
                .build().connTimeOut(10000L).execute(new JSONObjectCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) {
                    return;
                }
                // Transport errors always show the fixed text, never the exception's message.
                getMvpView().fetchPercentageError(ERROR_MESSAGE);
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                if (!isViewAttached()) {
                    return;
                }
                PercentageEntity entity = response == null ? null
                        : new Gson().fromJson(response.toString(), PercentageEntity.class);
                // A reply whose flag is missing parses as 0 and is rejected here, as is a reply
                // with flag 1 but no resultMessage.
                if (entity == null || entity.getFlag() != 1 || entity.getResultMessage() == null) {
                    // Prefers the server's rsdesp when there is one, so even a flag 1 reply
                    // without resultMessage shows rsdesp. ERROR_MESSAGE is used only when nothing
                    // was parsed or rsdesp is null.
                    getMvpView().fetchPercentageError(entity == null || entity.getRsdesp() == null
                            ? ERROR_MESSAGE : entity.getRsdesp());
                    return;
                }
                getMvpView().updatePercentageUI(entity.getResultMessage());
            }
        });
    }

    @Override
    public void fetchManagerPercentageData() {
        ZenvetiaOkHttp.post().tag(this)
                .url(NetEnv.getPercentageEnvDomain() + "percentage/selectManagerPercentageInfo.do")
                .putParams("account", AccountUtils.getPhoneNum(BaseApplication.getContext()))
                .putParams("accountType", String.valueOf(1))
                .build().connTimeOut(10000L).execute(new JSONObjectCallback2() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (!isViewAttached()) {
                    return;
                }
                getMvpView().fetchPercentageError(ERROR_MESSAGE);
            }

            @Override
            public void onResponse(JSONObject response, int id) {
                if (!isViewAttached()) {
                    return;
                }
                JSONObject message = response == null ? null : response.optJSONObject("resultMessage");
                // Applies the same three rejections as the salesperson path, but to the raw JSON:
                // no response, a flag other than 1 (optInt gives 0 when it is missing), or no
                // resultMessage object.
                if (response == null || response.optInt("flag") != 1 || message == null) {
                    getMvpView().fetchPercentageError(response == null
                            ? ERROR_MESSAGE : response.optString("rsdesp", ERROR_MESSAGE));
                    return;
                }
                getMvpView().updateManagerPercentageUI(
                        new Gson().fromJson(message.toString(), ManagerPercentageEntity.class));
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Runs after super.onDetach and cancels by the tag that both fetch methods set.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
    }
}
