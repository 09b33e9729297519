package com.zenvetia.ehr.attendance.clockin.smile;

import android.support.annotation.Nullable;

import com.zenvetia.core.mvp.MvpPresenter;
import com.zenvetia.core.mvp.MvpView;
import com.zenvetia.ehr.attendance.clockin.smile.entity.GetUploadUrlEntity;

/*
    1. entrance face_attend
    2. face register new, get an url
    2. upload to url. get _id
    3. ehr register new
 */
public class SmileClockContract {
    /**
     * These ids key registerAction, registerActionCallback and startAction on the facade, so each
     * must stay distinct.
     */
    public static final int ACTION_ID_ENTRANCE_FACE_ATTEND = 0;

    public static final int ACTION_ID_DOWNLOAD_REGISTERED_FACE_IMAGE = 1;

    public static final int ACTION_ID_GET_UPLOAD_URL = 2;

    /**
     * The upload request is registered anew for each upload, not when the presenter is built.
     */
    public static final int ACTION_ID_UPLOAD_FACE = 3;

    public static final int ACTION_ID_EHR_REGISTER = 4;

    interface View extends MvpView {
        /**
         * @param hasFace if employee has face, give true
         */
        void onFaceRegisterStateObtain(boolean hasFace);

        /**
         * get clientId
         *
         * @return clientId
         */
        @Nullable
        String getClientId();

        void onError(String errorMsg);

        void uploadProgress(int prog, boolean done);

        /**
         * first receives the registered flag and isFaceAttend the faceSuccess flag.
         * originalFileUrl is null when no file was uploaded.
         */
        void doneUpload(boolean first, boolean isFaceAttend, String originalFileUrl);

        /**
         * Called only after the EHR register action reports back.
         */
        void ehrRegisterAchieved(boolean isFaceValid);
    }

    /*
    1. entrance face_attend
    2. face register new, get an url
    2. upload to url. get _id
    3. ehr register new
     */
    interface Presenter extends MvpPresenter<View> {
        // fetch create employee face from network,
        // employee have a face or not?
        void queryEmployeeFaceState();

        void downloadRegisteredFaceImage();

        void getUpLoadFaceUrl(boolean registered, boolean faceSuccess, boolean isFaceValid, float contrastScoreResult);

        void uploadFaceImage(boolean registered, boolean faceSuccess, boolean isFaceValid, String baseUri, String fileName,
                             GetUploadUrlEntity.HeaderBean headerBean, float contrastScoreResult);


        void ehrRegister(String fileId, boolean isSuccess,
                         boolean isFaceSuccess, boolean isFaceValid,
                         String originFileUrl, float contrastScoreResult, String clientId);

        /**
         * The implementation passes the third argument to the view when actionId is
         * ACTION_ID_EHR_REGISTER. For any other id it sends the first two to doneUpload.
         */
        void ehrRegisterAchieved(boolean faceSuccess, boolean registered, boolean isFaceValid,
                                 int actionId, String originalFileUrl);

        void doneUpload(boolean registered, boolean faceSuccess, String originFileUrl);
    }
}
