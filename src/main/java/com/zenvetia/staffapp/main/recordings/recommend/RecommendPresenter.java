/*
 * Posts recording-list and collect requests through ZenvetiaOkHttp and passes each result to the
 * attached RecommendView. getRecommendList and getCollectionList send the same account,
 * accountType, page-number and page-size parameters and differ only in endpoint. Both deliver a
 * RecommendListResult to setData, while collectRecording reports to the collect callbacks instead.
 * Every request is tagged with the presenter so onDetach can cancel them all at once. Every
 * callback checks isViewAttached first, so a late response is dropped rather than sent to a
 * detached view.
 */
package com.zenvetia.staffapp.main.recordings.recommend;

import android.content.Context;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.net.base.StringResult;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.staffapp.main.recordings.entity.RecommendListResult;

public class RecommendPresenter<V extends RecommendView> extends BaseMvpPresenter<V> {
    Context mContext;

    public RecommendPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Fetches one page of recommended recordings. pageNo and pageSize go to the server unchanged,
     * so the server sets the paging rules, and accountType is always sent as the string "1".
     */
    public void getRecommendList(String account, int pageNo, int pageSize) {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.recordingDomain() + "callRecordAudio/getCallAudioRecommdList.do")
                .putParams("account", account)
                .putParams("accountType", String.valueOf(1))
                .putParams("pageNumber", pageNo)
                .putParams("pageSize", pageSize)
                .build()
                .connTimeOut(10000)
                .execute(new ZenvetiaResultCallback<RecommendListResult>() {
                    @Override
                    public void onSuccess(RecommendListResult recommendListResult) {
                        if (isViewAttached()) getMvpView().setData(recommendListResult);
                    }

                    @Override
                    public void onFailure(String error, String errorCode) {
                        // Only the error text reaches the view; errorCode is dropped.
                        if (isViewAttached()) getMvpView().onError(error);
                    }
                });
    }

    /**
     * Same request shape as getRecommendList but for the account's collected recordings. Both
     * lists feed the same setData, so the view cannot tell which call a result came from.
     */
    public void getCollectionList(String account, int pageNo, int pageSize) {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.recordingDomain() + "callRecordAudio/getCallAudioMyCollectionList.do")
                .putParams("account", account)
                .putParams("accountType", String.valueOf(1))
                .putParams("pageNumber", pageNo)
                .putParams("pageSize", pageSize)
                .build()
                .connTimeOut(10000)
                .execute(new ZenvetiaResultCallback<RecommendListResult>() {
                    @Override
                    public void onSuccess(RecommendListResult recommendListResult) {
                        if (isViewAttached()) getMvpView().setData(recommendListResult);
                    }

                    @Override
                    public void onFailure(String error, String errorCode) {
                        if (isViewAttached()) getMvpView().onError(error);
                    }
                });
    }

    /**
     * collect is passed through as given, and the server decides what each value means. On success
     * the view gets the server's result message, not a list.
     */
    public void collectRecording(String userName, String callId, int collect) {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.recordingDomain() + "callRecordAudio/collectMyCallAudio.do")
                .putParams("account", userName)
                .putParams("accountType", String.valueOf(1))
                .putParams("callId", callId)
                .putParams("collect", collect)
                .build()
                .connTimeOut(10000)
                .execute(new ZenvetiaResultCallback<StringResult>() {
                    @Override
                    public void onSuccess(StringResult stringResult) {
                        if (isViewAttached())
                            getMvpView().onCollectSuccess(stringResult.getResultMessage());
                    }

                    @Override
                    public void onFailure(String error, String errorCode) {
                        if (isViewAttached()) getMvpView().onCollectFailed(error);
                    }
                });
    }

    @Override
    public void onDetach() {
        // Cancels every request tagged with this presenter before the base class detaches the
        // view.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
        super.onDetach();
    }
}
