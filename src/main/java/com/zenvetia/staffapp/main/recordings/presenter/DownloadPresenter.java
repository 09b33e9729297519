/*
 * Serves the downloaded-recordings screen: it lists downloads held locally by a RecordsDataManager
 * and asks the recording service for a playback token or to count a download. Unlike the other
 * presenters here, it attaches its view in the constructor, so getDownloadData can be called
 * straight after construction. onDetach releases the data manager and cancels the requests tagged
 * with this presenter.
 */
package com.zenvetia.staffapp.main.recordings.presenter;

import com.zenvetia.core.entity.RecordsEntity;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.net.OkHttp.ZenvetiaOkHttp;
import com.zenvetia.core.net.OkHttp.callback.ZenvetiaResultCallback;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.staffapp.main.recordings.manager.RecordsDataManager;
import com.zenvetia.staffapp.main.recordings.play.AudioUrlResult;
import com.zenvetia.staffapp.main.recordings.view.RecordingsView;

import java.util.List;

public class DownloadPresenter extends BaseMvpPresenter<RecordingsView> {

    /**
     * Supplied by the caller and destroyed in onDetach, so the presenter cannot be reused after it
     * is detached.
     */
    private RecordsDataManager mDataManger;

    public DownloadPresenter(RecordingsView view, RecordsDataManager dataManger) {
        onAttach(view);
        this.mDataManger = dataManger;
    }

    /**
     * Reads the list without any network call and passes 0 as the second argument of
     * setRecordsData. There is no isViewAttached check, so this must run only while the view is
     * attached.
     */
    public void getDownloadData() {
        List<RecordsEntity> data = mDataManger.getDownloadList();
        getMvpView().setRecordsData(data, 0);
    }

    /**
     * entity is final so the callback can hand the same object back with its token. The request
     * adds callTime to the callId. A response without a message is reported through onAudioFailed
     * with a fixed text, and a network failure is reported with the server's message.
     */
    public void getAudioURL(final RecordsEntity entity, String account) {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.recordingDomain() + "callRecordAudio/getCallAudioUrl.do")
                .putParams("account", account)
                .putParams("accountType", String.valueOf(1))
                .putParams("callId", entity.getCallId())
                .putParams("callTime", entity.getCallTime())
                .build()
                .connTimeOut(10 * 1000)
                .execute(new ZenvetiaResultCallback<AudioUrlResult>() {
                    @Override
                    public void onSuccess(AudioUrlResult result) {
                        if (isViewAttached()) {
                            if (result.getResultMessage() != null) {
                                getMvpView().onAudioSuccess(entity, result.getResultMessage().getToken());
                            } else {
                                getMvpView().onAudioFailed("获取播放地址失败~");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message, String errorCode) {
                        if (isViewAttached()) {
                            getMvpView().onAudioFailed(message);
                        }
                    }
                });
    }

    /**
     * Fire-and-forget count update: both callbacks are empty and the response body is never read.
     */
    public void addDownloadCount(RecordsEntity entity, String account) {
        ZenvetiaOkHttp.post()
                .tag(this)
                .url(NetEnv.recordingDomain() + "callRecordAudio/addCallAudioDownloadCount.do")
                .putParams("account", account)
                .putParams("accountType", String.valueOf(1))
                .putParams("callId", entity.getCallId())
                .build()
                .connTimeOut(10 * 1000)
                .execute(new ZenvetiaResultCallback<AudioUrlResult>() {
                    @Override
                    public void onSuccess(AudioUrlResult result) {
                    }

                    @Override
                    public void onFailure(String message, String errorCode) {

                    }
                });
    }

    @Override
    public void onDetach() {
        // The data manager is released first, then pending requests are cancelled, and only then
        // does the base class detach the view.
        mDataManger.onDestroy();
        ZenvetiaOkHttp.getInstance().cancelTag(this);
        super.onDetach();
    }
}
