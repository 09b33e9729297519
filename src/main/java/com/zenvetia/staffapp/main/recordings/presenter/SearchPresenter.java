/*
 * Searches the user's call recordings by keyword, one page at a time, and sets a recording's
 * collect flag. Both requests carry the account and a fixed accountType of "1", are tagged with
 * this presenter and are cancelled together in onDetach. Callbacks check isViewAttached, so
 * responses arriving after detach are dropped.
 */
package com.zenvetia.staffapp.main.recordings.presenter;

import android.text.TextUtils;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.net.base.StringResult;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.staffapp.main.recordings.entity.RecommendListResult;
import com.zenvetia.staffapp.main.recordings.view.RecordingsView;

/**
 * 搜索录音
 */

public class SearchPresenter<V extends RecordingsView> extends BaseMvpPresenter<V> {

    /**
     * Attaches no view; the caller must call onAttach before any request so the callbacks can
     * reach the screen.
     */
    public SearchPresenter() {
    }

    public void getSearchData(String account, String key, int pageNumber, int pageSize) {
        // TextUtils.isEmpty is true for null or "", so a blank key makes no request and triggers
        // no view callback; any loading state the view shows must be cleared by the caller.
        if (TextUtils.isEmpty(key))
            return;
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.recordingDomain() + "callRecordAudio/queryCallAudioList.do")
                .putParams("account", account)
                .putParams("accountType", String.valueOf(1))
                .putParams("key", key)
                .putParams("pageNumber", pageNumber)
                .putParams("pageSize", pageSize)
                .build()
                .connTimeOut(10000)
                .execute(new ZenvetiaResultCallback<RecommendListResult>() {
                    @Override
                    public void onSuccess(RecommendListResult result) {
                        if (isViewAttached()) {

                            if (result.getResultMessage() != null) {
                                // Passes the page's records together with the server's total
                                // maxRecord; a response with no message is ignored and the view
                                // gets no callback.
                                getMvpView().setRecordsData(result.getResultMessage().getRecords(), result.getResultMessage().getMaxRecord());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message, String errorCode) {
                        if (isViewAttached())
                            getMvpView().onError(message);
                    }
                });
    }

    /**
     * Same request as PlayingPresenter.collectRecording: collect is sent unchanged and the outcome
     * goes to onCollectSuccess or onCollectFailed.
     */
    public void collectRecording(String account, String callId, int collect) {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.recordingDomain() + "callRecordAudio/collectMyCallAudio.do")
                .putParams("account", account)
                .putParams("accountType", String.valueOf(1))
                .putParams("callId", callId)
                .putParams("collect", collect)
                .build()
                .connTimeOut(10000)
                .execute(new ZenvetiaResultCallback<StringResult>() {
                    @Override
                    public void onSuccess(StringResult result) {
                        if (isViewAttached()) {
                            getMvpView().onCollectSuccess(result.getResultMessage());
                        }
                    }

                    @Override
                    public void onFailure(String message, String errorCode) {
                        if (isViewAttached()) {
                            getMvpView().onCollectFailed(message);
                        }
                    }
                });
    }

    @Override
    public void onDetach() {
        ZenvetiaOkHttp.getInstance().cancelTag(this);
        super.onDetach();
    }
}
