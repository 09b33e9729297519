package com.zenvetia.core.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;

import java.io.File;
import java.util.List;

/**
 * Camera sizes, picture orientation and the folder videos are kept in.
 */
public class CameraHelper {

    private CameraHelper() {
    }

    public static boolean isSupportedVideo(List<Camera.Size> supported, Camera.Size size) {
        if (supported == null || size == null) {
            return false;
        }
        for (Camera.Size s : supported) {
            if (s.width == size.width && s.height == size.height) {
                return true;
            }
        }
        return false;
    }

    /**
     * The file a downloaded video of this name is kept in.
     */
    public static File makeVideoDownloadFile(String name) {
        File dir = new File(Utils.getSDPath() + "zenvetia/video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    /**
     * The bitmap mirrored left to right, as a front camera needs.
     */
    public static Bitmap reversalBmp(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        if (degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
