/*
 * Handles the response to the request for a face-upload URL. When the response holds an entity
 * whose header carries both a non-empty authorization and security token, it passes the URL, path,
 * header and the registered, faceSuccess, needCheckFace and score values from args to
 * presenter.uploadFaceImage. Every other shape of response ends the upload through
 * doneUpload(false, ...) and records a statistics event. A failed request only shows an error text
 * on the view, and both callbacks do nothing while the view is detached.
 */
package com.zenvetia.ehr.attendance.clockin.smile;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zenvetia.core.mvp.ActionCallbackImpl;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.ehr.attendance.clockin.smile.entity.GetUploadUrlEntity;
import com.zenvetia.ehr.attendance.clockin.smile.entity.GetUploadUrlResult;

import java.io.IOException;

/**
 * 获得图像上传用的url及其参数
 */

public class GetUploadUrlActionCallback extends ActionCallbackImpl<GetUploadUrlResult> {
    private static final String TAG = "SmileClockIn";
    public GetUploadUrlActionCallback(@NonNull SmileClockPresenter presenter) {
        super(presenter);
    }

    @Override
    public void onActionFinish(int loaderId, Bundle args, GetUploadUrlResult result) {
        SmileClockPresenter presenter = (SmileClockPresenter) getPresenter();
        if (!presenter.isViewAttached()) {
            return;
        }
        // Missing keys read as false, and a missing score reads as 0.
        final boolean registered = args.getBoolean("registered");
        final boolean faceSuccess = args.getBoolean("faceSuccess");
        final boolean needCheckFace = args.getBoolean("needCheckFace");
        final float score = args.getFloat("score");

        final GetUploadUrlEntity entity = result.getUrlEntity();
        // Each nested check that fails falls through to the failure report below instead of
        // returning.
        if(entity != null) {
            final String url = entity.getUploadUrl();
            final String path = entity.getPath();
            final GetUploadUrlEntity.HeaderBean header = entity.getHeader();

            if (header != null) {
                final String authorization = header.getAuthorization();
                final String xcossecuritytoken = header.getXcossecuritytoken();
                if (!TextUtils.isEmpty(authorization) && !TextUtils.isEmpty(xcossecuritytoken)) {
                    ((SmileClockPresenter) getPresenter()).uploadFaceImage(registered, faceSuccess, needCheckFace, url, path, header, score);
                    return;
                }
            }
        }

        // Reached when the entity is null, the header is null or either credential is empty.
        // faceSuccess is still passed on from args.
        presenter.doneUpload(false, faceSuccess, null);
        StaffPlatformStatistic.recordAction(BaseApplication.getContext(), "face_image_url_fetch_error", "face_punch", "server_error:error format");
    }

    @Override
    public void onActionFailed(int loaderId, Bundle args, Throwable error) {
        super.onActionFailed(loaderId, args, error);

        SmileClockPresenter presenter = (SmileClockPresenter) getPresenter();

        if (!presenter.isViewAttached()) {
            return;
        }

        L.e(TAG, error.getMessage());
        // An IOException is shown as a connection failure; any other throwable is shown as a data
        // failure.
        if(error instanceof IOException){
            presenter.getMvpView().onError("网络连接失败");
        }
        else {
            presenter.getMvpView().onError("获取数据失败");
        }

    }
}
