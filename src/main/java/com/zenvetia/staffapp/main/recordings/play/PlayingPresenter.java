/*
 * Sends POST requests to the recording service about one call record: counting a play, loading the
 * record's details and setting its collect flag. Each request carries the account, a fixed
 * accountType of "1" and the callId, and uses a 10000 ms connect timeout. Each is also tagged with
 * this presenter, so onDetach can cancel whatever is still pending. Results reach the PlayingView
 * only through callbacks that first check isViewAttached, so a response arriving after detach does
 * not touch the screen.
 */
package com.zenvetia.staffapp.main.recordings.play;

import android.content.Context;

import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.net.base.StringResult;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.core.util.L;
import com.zenvetia.staffapp.main.recordings.entity.RecordsDetailResult;

public class PlayingPresenter<V extends PlayingView> extends BaseMvpPresenter<V> {

    Context mContext;

    public PlayingPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Fire-and-forget: both callbacks are empty, so neither success nor failure reaches the view,
     * and a failed count is not retried.
     */
    public void addPlayCount(String account, String callId) {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.recordingDomain() + "callRecordAudio/addCallAudioPlayCount.do")
                .putParams("account", account)
                .putParams("accountType", String.valueOf(1))
                .putParams("callId", callId)
                .build()
                .connTimeOut(10000L)
                .execute(new ZenvetiaResultCallback<StringResult>() {
                    @Override
                    public void onSuccess(StringResult result) {

                    }

                    @Override
                    public void onFailure(String message, String errorCode) {

                    }
                });
    }

    public void getRecordsDetail(String account, String callId) {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.recordingDomain() + "callRecordAudio/getRecordDetail.do")
                .putParams("account", account)
                .putParams("accountType", String.valueOf(1))
                .putParams("callId", callId)
                .build()
                .connTimeOut(10000L)
                .execute(new ZenvetiaResultCallback<RecordsDetailResult>() {
                    @Override
                    public void onSuccess(RecordsDetailResult result) {
                        // The view is updated only if it is still attached and the response
                        // carries a record; a null result or null message leaves the screen
                        // unchanged with no error shown.
                        if (isViewAttached()) {
                            if (result != null && result.getResultMessage() != null) {
                                getMvpView().setRecords(result.getResultMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message, String errorCode) {
                        // Failures are only logged, so the view gets no error callback for a
                        // failed detail load.
                        L.d(message);
                    }
                });
    }

    /**
     * The collect value is sent as given, so the caller decides whether it means collect or
     * cancel. The server's message goes to onCollectSuccess and the failure message to
     * onCollectFailed.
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
                .connTimeOut(10000L)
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
        // Cancels the requests tagged with this presenter before the base class detaches the view.
        ZenvetiaOkHttp.getInstance().cancelTag(this);
        super.onDetach();

    }
}
