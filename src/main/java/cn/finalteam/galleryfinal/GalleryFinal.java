/*
 * Static front of the picker. It keeps one global core config, plus the request code, callback and
 * function config of the most recent open. openGalleryMuti checks the config, records those three
 * values and starts PhotoSelectActivity; openCrop records them too and does its work on the
 * calling thread. Results reach the recorded callback through onHanlderSuccess and
 * onHanlderFailure, so each open replaces the target of the one before. init must run before
 * either open.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * Entry of the picture picker. init keeps the config globally; openGalleryMuti opens the picker,
 * whose result comes back through onHanlderSuccess / onHanlderFailure to the callback of the
 * last open.
 */
public class GalleryFinal {

    /**
     * Null until init runs; openGalleryMuti reports a failure while it is null.
     */
    private static CoreConfig mCoreConfig;
    private static FunctionConfig mCurrentFunctionConfig;
    /**
     * Only the latest open's callback is kept; results of an earlier open then go to the newer
     * callback with the newer request code.
     */
    private static OnHanlderResultCallback mCallback;
    private static int mRequestCode;
    private static boolean mHasImg;

    /**
     * Dereferences coreConfig, so a null argument throws a NullPointerException; it also resets
     * the current function config to the core's, which may be null.
     */
    public static void init(CoreConfig coreConfig) {
        mCoreConfig = coreConfig;
        mCurrentFunctionConfig = coreConfig.getFunctionConfig();
    }

    public static CoreConfig getCoreConfig() {
        return mCoreConfig;
    }

    public static FunctionConfig getFunctionConfig() {
        return mCurrentFunctionConfig;
    }

    /** Whether the caller's selection already holds images (then no video may be added). */
    public static void setHasImg(boolean hasImg) {
        mHasImg = hasImg;
    }

    public static boolean isHasImg() {
        return mHasImg;
    }

    /**
     * Replaces the callback but keeps the last recorded request code, which later results will
     * carry.
     */
    public static void setmCallback(OnHanlderResultCallback callback) {
        mCallback = callback;
    }

    public static void openGalleryMuti(int requestCode, FunctionConfig config, OnHanlderResultCallback callback) {
        // Both checks run before anything is recorded, so a refused open leaves the previous
        // callback and code in place and reports only to the callback passed in.
        if (mCoreConfig == null || mCoreConfig.getImageLoader() == null) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "请先初始化GalleryFinal");
            }
            return;
        }
        if (config == null || config.getMaxSize() <= 0) {
            if (callback != null) {
                callback.onHanlderFailure(requestCode, "配置错误");
            }
            return;
        }
        mRequestCode = requestCode;
        mCallback = callback;
        mCurrentFunctionConfig = config;
        Context context = mCoreConfig.getContext();
        Intent intent = new Intent(context, PhotoSelectActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
        // context such as the application context.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Cuts the centre square out of the picture at photoPath into the cache folder and hands it
     * back as the result of requestCode.
     */
    public static void openCrop(int requestCode, FunctionConfig config, String photoPath, OnHanlderResultCallback callback) {
        // Recorded before decoding, so each failure below reaches this callback through
        // onHanlderFailure.
        mRequestCode = requestCode;
        mCallback = callback;
        mCurrentFunctionConfig = config;
        Bitmap source = BitmapFactory.decodeFile(photoPath);
        // BitmapFactory.decodeFile returns null for a missing or undecodable file.
        if (source == null) {
            onHanlderFailure("图片不存在");
            return;
        }
        // The largest centred square: a 4000x3000 picture gives side 3000 with offsets
        // x=(4000-3000)/2=500 and y=0.
        int side = Math.min(source.getWidth(), source.getHeight());
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                (source.getHeight() - side) / 2, side, side);
        // A millisecond timestamp in the name keeps successive crops from overwriting each other
        // in the cache folder.
        File out = new File(mCoreConfig.getContext().getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(out);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            onHanlderFailure("裁剪失败");
            return;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception ignored) {
                }
            }
        }
        PhotoInfo info = new PhotoInfo();
        // The mask clears the sign bit, so the truncated clock value always gives a non-negative
        // int id.
        info.setPhotoId((int) (System.currentTimeMillis() & 0x7fffffff));
        info.setPhotoPath(out.getAbsolutePath());
        info.setWidth(side);
        info.setHeight(side);
        // Read after the finally block has closed the stream, so it counts all the bytes written.
        info.setSize(out.length());
        List<PhotoInfo> result = new ArrayList<>();
        result.add(info);
        onHanlderSuccess(result);
    }

    /**
     * If no callback was recorded, the result is dropped without notice.
     */
    public static void onHanlderSuccess(List<PhotoInfo> resultList) {
        if (mCallback != null) {
            mCallback.onHanlderSuccess(mRequestCode, resultList);
        }
    }

    public static void onHanlderFailure(String errorMsg) {
        if (mCallback != null) {
            mCallback.onHanlderFailure(mRequestCode, errorMsg);
        }
    }

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
