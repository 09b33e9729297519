/*
 * Handles the end of the face-upload action. On success it passes the values stored in the upload
 * Bundle on to ehrRegister, together with the view's client id. On failure it reports an upload
 * with no file URL through doneUpload and records a network-error statistic. Both paths act only
 * while a view is attached to the presenter.
 */
package com.zenvetia.ehr.attendance.clockin.smile;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.zenvetia.core.mvp.ActionCallbackImpl;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.StaffPlatformStatistic;

public class UploadFaceActionCallback extends ActionCallbackImpl<Void> {

    UploadFaceActionCallback(@NonNull SmileClockPresenter presenter) {
        super(presenter);
    }

    /**
     * The view is read before the attach check but used only inside it. The stored file name is
     * sent as both fileId and originalFile.
     */
    @Override public void onActionFinish(int requestId, Bundle extra, Void response) {
        SmileClockPresenter smileClockPresenter = (SmileClockPresenter) getPresenter();
        SmileClockContract.View view = smileClockPresenter.getMvpView();
        if (smileClockPresenter.isViewAttached()) {
            String originalFileUrl = extra.getString(SmileClockPresenter.PARAM_ORIGINAL_FILE_URL);
            smileClockPresenter.ehrRegister(originalFileUrl, extra.getBoolean(SmileClockPresenter.PARAM_REGISTERED),
                    extra.getBoolean(SmileClockPresenter.PARAM_FACE_SUCCESS),
                    extra.getBoolean("needCheckFace"), originalFileUrl, extra.getFloat(SmileClockPresenter.PARAM_SCORE),
                    view.getClientId());
        }
    }

    @Override public void onActionFailed(int requestId, Bundle extra, Throwable error) {
        // The base handling runs first; the face-specific reporting below runs only if a view is
        // still attached.
        super.onActionFailed(requestId, extra, error);

        final SmileClockPresenter smileClockPresenter = (SmileClockPresenter) getPresenter();
        if (smileClockPresenter.isViewAttached()) {
            // Passes registered false and a null URL, so the view sees the upload as not done
            // while faceSuccess is kept from the request.
            smileClockPresenter.doneUpload(false, extra.getBoolean(SmileClockPresenter.PARAM_FACE_SUCCESS), null);
            StaffPlatformStatistic.recordAction(BaseApplication.getContext(),
                    "face_image_url_upload_error", "face_punch", "network_error");
        }
    }
}
