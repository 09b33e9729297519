package com.zenvetia.ehr.attendance.clockin.smile.engine;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.arcsoft.facedetection.AFD_FSDKEngine;
import com.arcsoft.facedetection.AFD_FSDKError;
import com.arcsoft.facedetection.AFD_FSDKFace;
import com.arcsoft.facerecognition.AFR_FSDKEngine;
import com.arcsoft.facerecognition.AFR_FSDKError;
import com.arcsoft.facerecognition.AFR_FSDKFace;
import com.arcsoft.facerecognition.AFR_FSDKMatching;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ThreadHelper;
import com.zenvetia.ehr.attendance.clockin.smile.common.FaceConstant;
import com.zenvetia.ehr.attendance.clockin.smile.dao.SmileFaceDB;
import com.zenvetia.ehr.attendance.clockin.smile.dao.SmileRecognizeFace;
import com.zenvetia.ehr.attendance.clockin.smile.dao.SmileRegister;
import com.zenvetia.ehr.attendance.clockin.smile.utils.SmileFileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 人脸录入与比对. Works on the photos SmileCameraEngine saved: registering extracts and stores the
 * feature of the one face in the register photo, recognizing compares the face in the recognize
 * photo with the registered one. The work runs in the background and the listener is called on the
 * UI thread with a bitmap of the photo that it owns.
 */
public class SmileFaceEngine {
    private static final String TAG = "SmileFaceEngine";

    private final OnFaceListener mListener;
    /**
     * Lowest similarity, from 0 to 1, at which two faces count as the same person.
     */
    private final float mThreshold;

    public SmileFaceEngine(@NonNull OnFaceListener listener, float threshold) {
        mListener = listener;
        mThreshold = threshold;
    }

    /**
     * 人脸录入: the photo must hold exactly one face. Its feature is stored for the signed-in user
     * and the listener gets success with score 1, otherwise failure with score 0.
     *
     * @param recognize which saved photo to read: true the recognize photo, false the register one
     */
    public void onRegister(final boolean recognize) {
        ThreadHelper.runOnBackground(new Runnable() {
            @Override
            public void run() {
                Bitmap photo = SmileFileUtil.obtainSmileBitmap(recognize);
                AFR_FSDKFace feature = extractFeature(photo);
                if (feature != null) {
                    SmileRecognizeFace face = new SmileRecognizeFace();
                    face.setFeatureData(feature.getFeatureData());
                    SmileFaceDB.insert(face);
                    deliver(photo, 1f, true);
                } else {
                    deliver(photo, 0f, false);
                }
            }
        });
    }

    /**
     * 人脸比对: the face of the recognize photo against the registered face. The registered feature
     * comes from the store, or from the downloaded register photo, which is then stored.
     */
    public void onRecognize() {
        ThreadHelper.runOnBackground(new Runnable() {
            @Override
            public void run() {
                Bitmap photo = SmileFileUtil.obtainSmileBitmap(true);
                AFR_FSDKFace input = extractFeature(photo);
                AFR_FSDKFace registered = registeredFeature();
                float score = 0f;
                if (input != null && registered != null) {
                    score = match(registered, input);
                }
                L.i(TAG, "recognize score: " + score);
                deliver(photo, score, input != null && registered != null && score >= mThreshold);
            }
        });
    }

    @Nullable
    private AFR_FSDKFace registeredFeature() {
        SmileRegister register = SmileFaceDB.getRegister();
        if (register != null && register.getFace() != null && register.getFace().getFeatureData() != null) {
            return register.getFace();
        }
        Bitmap registerPhoto = SmileFileUtil.obtainSmileBitmap(false);
        AFR_FSDKFace feature = extractFeature(registerPhoto);
        if (registerPhoto != null) {
            registerPhoto.recycle();
        }
        if (feature != null) {
            SmileRecognizeFace face = new SmileRecognizeFace();
            face.setFeatureData(feature.getFeatureData());
            SmileFaceDB.insert(face);
        }
        return feature;
    }

    /**
     * The feature of the only face in the photo; null when the photo is missing, holds no face or
     * more than one, or an engine fails.
     */
    @Nullable
    private static AFR_FSDKFace extractFeature(@Nullable Bitmap photo) {
        if (photo == null || photo.getWidth() < 2 || photo.getHeight() < 2) {
            return null;
        }
        int width = photo.getWidth() & ~1;
        int height = photo.getHeight() & ~1;
        byte[] nv21 = toNV21(photo, width, height);

        AFD_FSDKEngine detectEngine = new AFD_FSDKEngine();
        AFD_FSDKError detectError = detectEngine.AFD_FSDK_InitialFaceEngine(FaceConstant.APP_ID, FaceConstant.FD_KEY,
                AFD_FSDKEngine.AFD_OPF_0_HIGHER_EXT, 16, 5);
        if (detectError.getCode() != 0) {
            L.e(TAG, "face detection engine init failed: " + detectError.getCode());
            return null;
        }
        List<AFD_FSDKFace> faces = new ArrayList<>();
        detectError = detectEngine.AFD_FSDK_StillImageFaceDetection(nv21, width, height, AFD_FSDKEngine.CP_PAF_NV21, faces);
        detectEngine.AFD_FSDK_UninitialFaceEngine();
        if (detectError.getCode() != 0 || faces.size() != 1) {
            L.i(TAG, "faces found: " + faces.size());
            return null;
        }

        AFR_FSDKEngine recognizeEngine = new AFR_FSDKEngine();
        AFR_FSDKError error = recognizeEngine.AFR_FSDK_InitialEngine(FaceConstant.APP_ID, FaceConstant.FR_KEY);
        if (error.getCode() != 0) {
            L.e(TAG, "face recognition engine init failed: " + error.getCode());
            return null;
        }
        AFR_FSDKFace feature = new AFR_FSDKFace();
        Rect rect = faces.get(0).getRect();
        error = recognizeEngine.AFR_FSDK_ExtractFRFeature(nv21, width, height, AFR_FSDKEngine.CP_PAF_NV21,
                rect, faces.get(0).getDegree(), feature);
        recognizeEngine.AFR_FSDK_UninitialEngine();
        return error.getCode() == 0 ? feature : null;
    }

    private static float match(AFR_FSDKFace registered, AFR_FSDKFace input) {
        AFR_FSDKEngine engine = new AFR_FSDKEngine();
        AFR_FSDKError error = engine.AFR_FSDK_InitialEngine(FaceConstant.APP_ID, FaceConstant.FR_KEY);
        if (error.getCode() != 0) {
            return 0f;
        }
        AFR_FSDKMatching matching = new AFR_FSDKMatching();
        error = engine.AFR_FSDK_FacePairMatching(registered, input, matching);
        engine.AFR_FSDK_UninitialEngine();
        return error.getCode() == 0 ? matching.getScore() : 0f;
    }

    /**
     * The top-left width x height part of the photo as an NV21 frame (BT.601, full range).
     */
    private static byte[] toNV21(Bitmap bitmap, int width, int height) {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] yuv = new byte[width * height * 3 / 2];
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                int y = (77 * r + 150 * g + 29 * b) >> 8;
                yuv[j * width + i] = (byte) y;
                if ((j & 1) == 0 && (i & 1) == 0) {
                    int v = ((128 * r - 107 * g - 21 * b) >> 8) + 128;
                    int u = ((-43 * r - 85 * g + 128 * b) >> 8) + 128;
                    yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, v));
                    yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, u));
                }
            }
        }
        return yuv;
    }

    /**
     * Hands the photo to the listener on the UI thread; a missing photo becomes an empty bitmap so
     * the listener always has one to recycle.
     */
    private void deliver(@Nullable Bitmap photo, final float score, final boolean success) {
        final Bitmap bitmap = photo != null ? photo : Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        ThreadHelper.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    mListener.onFaceSuccess(bitmap, score);
                } else {
                    mListener.onFaceFailure(bitmap, score);
                }
            }
        });
    }

    /**
     * Called on the UI thread with a bitmap of the photo, which the listener recycles.
     */
    public interface OnFaceListener {
        void onFaceSuccess(Bitmap faceBitmap, float score);

        void onFaceFailure(Bitmap faceBitmap, float score);
    }
}
