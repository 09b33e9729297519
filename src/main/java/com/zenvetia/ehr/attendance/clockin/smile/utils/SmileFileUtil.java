/*
 * Manages two face photos kept in the public DCIM/Smile folder: one for registration and one for
 * recognition, each named with the signed-in phone number. obtainSmileFile builds that path, and
 * the path and bitmap helpers read from the same place. A file written by saveWaterFile is
 * therefore the one obtainSmileBitmap(true) later decodes. saveWaterFile copies clock-in text from
 * the activity's views onto a watermark view, overlays it on the photo and writes a JPEG.
 * deleteSmileFile empties the folder.
 */
package com.zenvetia.ehr.attendance.clockin.smile.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.support.v7.widget.AppCompatTextView;

import com.zenvetia.core.ui.base.BaseApplication;
import com.zenvetia.core.ui.semi.utils.ScreenUtil;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.ehr.R;
import com.zenvetia.ehr.attendance.clockin.smile.SmileClockActivity;
import com.zenvetia.ehr.attendance.clockin.smile.widget.SmileWaterView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SmileFileUtil {

    /**
     * Returns a path only and does not create the file. Gives null when external storage is not
     * mounted or the folder cannot be made. flag true gives smile_recognize_<phone>.jpg and false
     * gives smile_register_<phone>.jpg, so a new save to the same kind overwrites the previous
     * file.
     */
    public static File obtainSmileFile(boolean flag) {
        String state = Environment.getExternalStorageState();
        if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                + "/Smile");
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                return null;
            }
        }
        String type = flag ? "recognize_" : "register_";
        return new File(dir.getPath() + File.separator + "smile_" + type
                + AccountUtils.getPhoneNum(BaseApplication.getContext()) + ".jpg");
    }

    //删除Smile文件夹下的所有文件
    public static void deleteSmileFile() {
        String state = Environment.getExternalStorageState();
        if (!state.equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                + "/Smile");
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files!=null) {
                // Only direct children are removed, and each delete result is ignored; a subfolder
                // that still holds files stays, since File.delete does not remove a non-empty
                // folder.
                for (File file : files) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Maps a missing file to an empty string instead of null.
     */
    public static String obtainSmileFilePath(boolean flag) {
        File file = obtainSmileFile(flag);
        return file == null ? "" : file.getAbsolutePath();
    }

    /**
     * Decodes the stored photo at full size and turns it upright using its EXIF orientation tag.
     * Any exception is printed and yields null, including a decode that returns null and then
     * fails at src.getWidth().
     */
    public static Bitmap obtainSmileBitmap(boolean flag) {
        String filePath = obtainSmileFilePath(flag);
        try {
            ExifInterface exif = new ExifInterface(filePath);
            int rotateOri = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.inJustDecodeBounds = false;
            Bitmap src = BitmapFactory.decodeFile(filePath, options);
            Matrix matrix = new Matrix();
            // Only the three pure rotations are handled; mirrored orientation values leave the
            // matrix at identity and the image unrotated.
            if (rotateOri == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90f);
            } else if (rotateOri == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180f);
            } else if (rotateOri == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270f);
            }
            Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
                    matrix, true);
            // createBitmap can return src itself when nothing changes, so src is recycled only
            // when a new bitmap was made; otherwise the returned bitmap would be recycled too.
            if (!dst.equals(src)) {
                src.recycle();
            }
            return dst;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the watermark from the activity's time, date, address and post text views plus the
     * stored user name. It draws the watermark at the top-left of the given bitmap and writes the
     * result as a quality-100 JPEG. Returns false when the composite is null, no file path is
     * available or writing fails. Only the composite is recycled here, not the input bitmap.
     */
    public static boolean saveWaterFile(SmileClockActivity activity, Bitmap bitmap) {
        SmileWaterView waterView = new SmileWaterView(activity);
        waterView.setTime(((AppCompatTextView) activity.findViewById(R.id.smile_recognize_time_tv))
                .getText().toString());
        waterView.setDate(((AppCompatTextView) activity
                .findViewById(R.id.smile_recognize_year_month_tv)).getText().toString());
        waterView.setLocation(((AppCompatTextView) activity
                .findViewById(R.id.smile_recognize_gps_address_tv)).getText().toString());
        waterView.setName(AccountUtils.getUserName(activity));
        waterView
                .setPart(((AppCompatTextView) activity.findViewById(R.id.smile_recognize_user_post_tv))
                        .getText().toString());

        int srcWidth = bitmap.getWidth();
        int srcHeight = bitmap.getHeight();
        // The scale is the smaller of the photo-to-screen ratios on each axis; a 1280x720 photo on
        // a 1080x2340 screen gives min(1.185, 0.308) = 0.308.
        double scaleFloat = Math.min((double) srcWidth / ScreenUtil.getRealScreenWidth(activity),
                (double) srcHeight / ScreenUtil.getRealScreenHeight(activity));
        // Ratios below 0.2 are doubled: a 200x300 photo on a 1080x1920 screen gives min(0.185,
        // 0.156) = 0.156, raised to 0.312.
        if (scaleFloat < 0.2) {
            scaleFloat *= 2;
        }
        waterView.reSize(scaleFloat, srcHeight);

        Bitmap curBitmap = SmileWaterUtil.createWaterMaskLeftTop(activity, bitmap,
                SmileWaterUtil.convertViewToBitmap(waterView), 0, 0);
        if (curBitmap != null) {
            // The watermarked image always goes to the recognition file (flag true), replacing any
            // earlier one.
            File curFile = obtainSmileFile(true);
            if (curFile != null) {
                SmileOutputStream stream = null;
                try {
                    stream = new SmileOutputStream(new FileOutputStream(curFile));
                    // Returns the compress result. An IOException on open, flush or close returns
                    // false, after closing the stream and recycling the bitmap.
                    boolean success = curBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    stream.flush();
                    stream.close();
                    curBitmap.recycle();
                    return success;
                } catch (IOException e) {
                    // stream is still null when the FileOutputStream constructor throws, so only a
                    // stream that was opened gets closed.
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Exception ignored) {
                        }
                    }
                    curBitmap.recycle();
                    return false;
                }
            }
        }
        return false;
    }

}
