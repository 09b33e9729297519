/*
 * Interprets the server's face-attendance entry check by its resCode. SUCCESS means a face is
 * registered. NO_FACE_IMG means none is registered. NO_PERMISSION and any other code show error
 * texts. On SUCCESS with no local registration record and no local image file, the presenter
 * downloads the server image first, and DownloadFaceActionCallback then reports the registered
 * state.
 */
package com.zenvetia.ehr.attendance.clockin.smile;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.zenvetia.core.face.EntranceFaceAttendResult;
import com.zenvetia.core.mvp.ActionCallbackImpl;
import com.zenvetia.core.mvp.MvpPresenter;
import com.zenvetia.ehr.attendance.clockin.smile.dao.SmileFaceDB;
import com.zenvetia.ehr.attendance.clockin.smile.utils.SmileFileUtil;

import java.io.File;

public class EntranceFaceAttendActionCallback extends ActionCallbackImpl<EntranceFaceAttendResult>{

    EntranceFaceAttendActionCallback(@NonNull MvpPresenter presenter) {
        super(presenter);
    }

    @Override
    public void onActionFinish(int loaderId, Bundle args, EntranceFaceAttendResult result) {
        super.onActionFinish(loaderId, args, result);
        final SmileClockContract.Presenter presenter =  (SmileClockContract.Presenter)getPresenter();
        final SmileClockContract.View view =  presenter.getMvpView();
        if(view == null){
            return;
        }
        final String resCode = result.getResultMessage().getResCode();
        // The codes are compared exactly and case-sensitively; any unlisted code falls to the
        // generic error.
        if(resCode.equals("SUCCESS")){
            // 本地没有注册的人脸时，下载服务器上的注册照片
            if(SmileFaceDB.getRegister() == null){
                final File file = SmileFileUtil.obtainSmileFile(true);
                if (file == null || !file.exists()) {
                    presenter.downloadRegisteredFaceImage();
                    // Returns without notifying the view; the download's callback reports the
                    // registered state or an error.
                    return;
                }
            }
            // Reached when a local record exists, when the local file exists, or right after the
            // checks pass.
            view.onFaceRegisterStateObtain(true);
        }else if(resCode.equals("NO_FACE_IMG")){
            view.onFaceRegisterStateObtain(false);
        }else if(resCode.equals("NO_PERMISSION")){
            view.onError("您没有权限使用人脸识别功能");
        }else{
            view.onError("获取人脸注册信息出错");
        }
    }

    @Override
    public void onActionFailed(int loaderId, Bundle args, Throwable error) {
        super.onActionFailed(loaderId, args, error);
        final SmileClockContract.Presenter presenter = (SmileClockContract.Presenter)getPresenter();
        final SmileClockContract.View view = presenter.getMvpView();
        if(view != null){
            // Every failure, whatever its type, shows the same generic text as an unknown resCode.
            view.onError("获取人脸注册信息出错");
        }
    }
}
