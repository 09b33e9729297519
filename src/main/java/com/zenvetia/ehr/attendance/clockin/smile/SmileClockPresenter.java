/*
 * Drives the face clock-in flow over an ActionContract facade. The constructor registers four
 * actions and their callbacks by id: the entrance query, the registered-face download, the
 * upload-URL fetch and the EHR register. The upload action is built and registered again on each
 * uploadFaceImage call, because its URL and headers come from that call's arguments. Public
 * methods pack their inputs into a Bundle and start an action. Callbacks such as
 * UploadFaceActionCallback read the same keys back to take the next step, so the key strings must
 * match on both sides.
 */
package com.zenvetia.ehr.attendance.clockin.smile;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenvetia.core.face.EntranceFaceAttendResult;
import com.zenvetia.core.mvp.ActionContract;
import com.zenvetia.core.mvp.DefaultMvpPresenter;
import com.zenvetia.core.mvp.okhttp.ZenvetiaApiRequest;
import com.zenvetia.core.mvp.okhttp.ZenvetiaResultConverter;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ObjectsUtil;
import com.zenvetia.ehr.attendance.clockin.smile.entity.EhrRegisterResult;
import com.zenvetia.ehr.attendance.clockin.smile.entity.GetUploadUrlEntity;
import com.zenvetia.ehr.attendance.clockin.smile.entity.GetUploadUrlResult;
import com.zenvetia.ehr.attendance.clockin.smile.utils.SmileFileUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SmileClockPresenter extends DefaultMvpPresenter<SmileClockContract.View> implements SmileClockContract.Presenter {
    private static final String TAG = "SmileClockPresenter";
    /**
     * Bundle keys shared with the action callbacks; package-private so that
     * UploadFaceActionCallback can read the values back.
     */
    static final String PARAM_FACE_SUCCESS = "faceSuccess";
    static final String PARAM_REGISTERED = "registered";
    static final String PARAM_SCORE = "score";
    static final String PARAM_ORIGINAL_FILE_URL = "originalFileUrl";
    private ActionContract mFacade;

    /**
     * Registration must finish before any start call, so all fixed actions are set up here, in the
     * constructor, before the presenter is used.
     */
    SmileClockPresenter(ActionContract facade) {
        mFacade = facade;
        initQueryEmployeeFaceAction();
        initDownLoadRegisteredFaceImageAction();
        initGetUploadFaceUrlAction();
        initEhrRegisterAction();
    }

    private void initQueryEmployeeFaceAction() {
        ZenvetiaApiRequest request = new ZenvetiaApiRequest.Builder<EntranceFaceAttendResult>()
                .setHostUri(NetEnv.getSmileDomain() + "faceAttendance/entranceFaceAttend.do")
                .setResultConverter(new ZenvetiaResultConverter<EntranceFaceAttendResult>() {
                }).build();
        mFacade.registerAction(SmileClockContract.ACTION_ID_ENTRANCE_FACE_ATTEND, request);
        mFacade.registerActionCallback(SmileClockContract.ACTION_ID_ENTRANCE_FACE_ATTEND, new EntranceFaceAttendActionCallback(this));
    }

    /**
     * The download has its own action class rather than a built request, but it is registered by
     * id and callback in the same way as the others.
     */
    private void initDownLoadRegisteredFaceImageAction() {
        DownloadRegisteredFaceAction action = new DownloadRegisteredFaceAction();
        mFacade.registerAction(SmileClockContract.ACTION_ID_DOWNLOAD_REGISTERED_FACE_IMAGE, action);
        mFacade.registerActionCallback(SmileClockContract.ACTION_ID_DOWNLOAD_REGISTERED_FACE_IMAGE, new DownloadFaceActionCallback(this));
    }

    /**
     * The upload-URL service is called outside the usual response structure, and its URL comes
     * from a different domain than the other requests.
     */
    private void initGetUploadFaceUrlAction() {
        ZenvetiaApiRequest<GetUploadUrlResult> request = new ZenvetiaApiRequest.Builder<GetUploadUrlResult>()
                .setHostUri(NetEnv.getFileServerDomain() + "shangdeFileServer/getUploadUrl")
                .setResultConverter(new ZenvetiaResultConverter<GetUploadUrlResult>() {
                })
                .dontUseZenvetiaApiStructure()
                .unsafe()
                .build();
        mFacade.registerAction(SmileClockContract.ACTION_ID_GET_UPLOAD_URL, request);
        mFacade.registerActionCallback(SmileClockContract.ACTION_ID_GET_UPLOAD_URL, new GetUploadUrlActionCallback(this));
    }

    /**
     * Rebuilds and re-registers the upload action under the same id on each call, so the request
     * carries this call's baseUri, auth headers and face file before it is started.
     */
    @Override
    public void uploadFaceImage(boolean registered, boolean faceSuccess, boolean isFaceValid,
                                String baseUri, String fileName, GetUploadUrlEntity.HeaderBean headerBean,
                                float contrastScoreResult) {
        File faceFile = SmileFileUtil.obtainSmileFile(registered);
        // With no local face file there is nothing to upload, so the view is told the upload
        // finished with registered false and no file URL.
        if (faceFile == null) {
            doneUpload(false, faceSuccess, null);
            return;
        }

        ZenvetiaApiRequest<Void> request = new ZenvetiaApiRequest.Builder<Void>()
                .setHostUri(baseUri)
                .setResultConverter(response -> {
                    if (response == null) {
                        throw new IllegalStateException("empty response");
                    }
                    return null;
                })
                .dontUseZenvetiaApiStructure()
                .unsafe()
                .readTimeOut(60 * 1000L)
                .writeTimeOut(60 * 1000L)
                .connTimeOut(60 * 1000L)
                .setHttpHeaderFetch(bundle -> {
                    Map<String, String> map = new HashMap<>();
                    String authorization = headerBean.getAuthorization();
                    ObjectsUtil.requireNonNull(authorization);
                    map.put("Authorization", authorization);
                    String xcossecuritytoken = headerBean.getXcossecuritytoken();
                    ObjectsUtil.requireNonNull(xcossecuritytoken);
                    map.put("x-cos-security-token", xcossecuritytoken);
                    return map;
                })
                .setUploadFileFetch(new FaceUploadFileFetch(faceFile, 2 * 1024 * 1024L))
                .build();
        mFacade.registerAction(SmileClockContract.ACTION_ID_UPLOAD_FACE, request);
        mFacade.registerActionCallback(SmileClockContract.ACTION_ID_UPLOAD_FACE, new UploadFaceActionCallback(this));

        // These values travel to UploadFaceActionCallback, which passes the file name on as both
        // the fileId and the originalFileUrl of ehrRegister.
        Bundle extra = new Bundle();
        extra.putString(PARAM_ORIGINAL_FILE_URL, fileName);
        extra.putBoolean(PARAM_REGISTERED, registered);
        extra.putBoolean(PARAM_FACE_SUCCESS, faceSuccess);
        extra.putBoolean("needCheckFace", isFaceValid);
        extra.putFloat(PARAM_SCORE, contrastScoreResult);
        mFacade.startAction(SmileClockContract.ACTION_ID_UPLOAD_FACE, extra);
    }

    /**
     * Maps the flags to an uploadType code; each later rule overrides the earlier ones. Example:
     * isSuccess true with faceSuccess false gives 3. If fileId is then empty it becomes 4, and if
     * isFaceValid is also false it ends as 6.
     */
    @Override
    public void ehrRegister(String fileId, boolean isSuccess, boolean faceSuccess,
                            boolean isFaceValid, String originalFile, float contrastScoreResult, String clientId) {
        int type;
        if (isSuccess) {// if first true
            if (faceSuccess) { // face_att success
                type = 2;
            } else { // face_att failure
                type = 3;
            }
        } else {
            if (faceSuccess) {
                type = 1;
            } else {
                type = 0;
            }
        }
        // no uploaded file to refer to
        if (TextUtils.isEmpty(fileId) || TextUtils.isEmpty(originalFile)) {
            type = 4;
        }
        if (!isFaceValid) {
            type = 6;
        }
        L.d("SmileClockPresenter", "ehrRegister uploadType: " + type);

        Bundle extra = new Bundle();
        extra.putCharSequence("fileId", fileId);
        extra.putInt("uploadType", type);
        extra.putString("originalFileUrl", originalFile);
        extra.putString("account", AccountUtils.getPhoneNum(BaseApplication.getContext()));
        extra.putString("accountType", "1");
        extra.putString("deviceType", "Android");
        extra.putFloat("contrastScore", contrastScoreResult);
        // clientId is sent only when it is present and non-empty.
        if (clientId != null && clientId.length() > 0) {
            extra.putString("clientId", clientId);
        }
        extra.putBoolean("faceSuccess", faceSuccess);
        mFacade.startAction(SmileClockContract.ACTION_ID_EHR_REGISTER, extra);
    }

    private void initEhrRegisterAction() {
        ZenvetiaApiRequest<EhrRegisterResult> request = new ZenvetiaApiRequest.Builder<EhrRegisterResult>()
                .setHostUri(NetEnv.getSmileDomain() + "faceAttendance/uploadEmpFaceImage.do")
                .setResultConverter(new ZenvetiaResultConverter<EhrRegisterResult>() {
                })
                .build();
        mFacade.registerAction(SmileClockContract.ACTION_ID_EHR_REGISTER, request);
        mFacade.registerActionCallback(SmileClockContract.ACTION_ID_EHR_REGISTER, new EhrRegisterActionCallback(this));
    }

    /**
     * Calls the view only for the EHR register action id, and then only when a view is attached.
     * Any other action id goes to doneUpload, with the first argument in the registered position.
     */
    @Override
    public void ehrRegisterAchieved(boolean isFaceValid, boolean faceSuccess, boolean needCheckFace, int actionId, String originalFileUrl) {
        if (actionId == SmileClockContract.ACTION_ID_EHR_REGISTER && getMvpView() != null) {
            getMvpView().ehrRegisterAchieved(needCheckFace);
        } else {
            doneUpload(isFaceValid, faceSuccess, originalFileUrl);
        }
    }

    @Override
    public void doneUpload(boolean registered, boolean faceSuccess, String originFileUrl) {
        if (getMvpView() != null) {
            getMvpView().doneUpload(registered, faceSuccess, originFileUrl);
        }
    }

    @Override
    public void getUpLoadFaceUrl(boolean registered, boolean faceSuccess, boolean needCheckFace, float contrastScoreResult) {
        // Returns at once with no view attached, so no upload-URL request starts.
        if (!isViewAttached()) return;
        String uploadType;
        // Picks the upload category from the registered flag: "face-image-attendance" when true,
        // otherwise "face-image-stub".
        uploadType = registered ? "face-image-attendance" : "face-image-stub";
        File faceFile = SmileFileUtil.obtainSmileFile(registered);
        if (faceFile == null) {
            SmileClockContract.View view = getMvpView();
            if (view != null) {
                view.hideLoading(2);
                view.onError("获取注册的人脸数据失败");
            }
            return;
        }

        // The face file name must contain at least two underscores, or tokens[2] is out of range.
        // Anything after the third token is dropped. Example: "a_b_c.jpg" becomes "a_b_" + phone +
        // "_" + millis + ".jpg".
        String[] tokens = faceFile.getName().split("_");
        tokens[2] = AccountUtils.getPhoneNum(BaseApplication.getContext()) + "_" + System.currentTimeMillis() + ".jpg";
        Bundle extra = new Bundle();
        extra.putString("filename", tokens[0] + "_" + tokens[1] + "_" + tokens[2]);
        extra.putString("uploadType", uploadType);
        extra.putBoolean(PARAM_REGISTERED, registered);
        extra.putBoolean(PARAM_FACE_SUCCESS, faceSuccess);
        extra.putBoolean("needCheckFace", needCheckFace);
        extra.putFloat(PARAM_SCORE, contrastScoreResult);
        mFacade.startAction(SmileClockContract.ACTION_ID_GET_UPLOAD_URL, extra);

    }

    @Override
    public void queryEmployeeFaceState() {
        // Returns quietly when no view is attached; this method and downloadRegisteredFaceImage
        // send the same account and accountType "1".
        if (!isViewAttached()) return;
        Bundle bundle = new Bundle();
        bundle.putString("account", AccountUtils.getPhoneNum(BaseApplication.getContext()));
        bundle.putString("accountType", "1");
        mFacade.startAction(SmileClockContract.ACTION_ID_ENTRANCE_FACE_ATTEND, bundle);
    }

    @Override
    public void downloadRegisteredFaceImage() {
        if (!isViewAttached()) return;
        Bundle bundle = new Bundle();
        bundle.putString("account", AccountUtils.getPhoneNum(BaseApplication.getContext()));
        bundle.putString("accountType", "1");
        mFacade.startAction(SmileClockContract.ACTION_ID_DOWNLOAD_REGISTERED_FACE_IMAGE, bundle);
    }
}
