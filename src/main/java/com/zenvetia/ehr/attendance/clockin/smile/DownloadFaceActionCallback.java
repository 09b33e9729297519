/*
 * Reports the outcome of DownloadRegisteredFaceAction to the smile clock-in view. On success the
 * face counts as registered. On failure an error text is shown. Both paths reach the view by
 * casting the presenter to SmileClockContract.Presenter, and they do nothing when the view is
 * null.
 */
package com.zenvetia.ehr.attendance.clockin.smile;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.zenvetia.core.mvp.ActionCallbackImpl;
import com.zenvetia.core.mvp.MvpPresenter;
import com.zenvetia.core.mvp.okhttp.ZenvetiaApiException;

/**
 * 人脸识别照片的保存DownloadRegisteredFaceAction的执行回调，
 * 仅仅当DownloadRegisteredFaceAction下载到人脸照片后，才会调用
 * 此方法。
 */

public class DownloadFaceActionCallback extends ActionCallbackImpl<Void> {

    DownloadFaceActionCallback(@NonNull MvpPresenter presenter) {
        super(presenter);
    }

    @Override
    public void onActionFinish(int loaderId, Bundle args, Void result) {
        super.onActionFinish(loaderId, args, result);
        // The cast requires the presenter passed to the constructor to implement
        // SmileClockContract.Presenter.
        final SmileClockContract.View view = ((SmileClockContract.Presenter)getPresenter()).getMvpView();
        if (view != null){
            // Reaching this method means the image was fetched and written to disk, so the face is
            // reported as registered.
            view.onFaceRegisterStateObtain(true);
        }
    }

    @Override
    public void onActionFailed(int loaderId, Bundle args, Throwable error) {
        // A ZenvetiaApiException carries a user-facing message, including the save failure raised
        // by DownloadRegisteredFaceAction; any other error gets the generic text.
        super.onActionFailed(loaderId, args, error);
        final SmileClockContract.View view = ((SmileClockContract.Presenter)getPresenter()).getMvpView();
        if (view != null){
            if (error instanceof ZenvetiaApiException){
                view.onError(((ZenvetiaApiException)error).getError());
            }else{
                view.onError("获取人脸注册信息出错");
            }
        }
    }

}
