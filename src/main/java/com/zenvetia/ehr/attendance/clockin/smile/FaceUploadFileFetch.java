/*
 * Supplies the face image for upload and shrinks it first when it exceeds a byte limit. fetch
 * compares the file length with the limit and returns either the source file or the result of
 * compressBySize. That method decodes the image at a size-based sample rate, turns it upright from
 * its EXIF orientation, then passes it to compressImage, which writes a JPEG whose quality steps
 * down until it fits. The upload uses PUT with the file as the request body rather than as a form
 * field.
 */
package com.zenvetia.ehr.attendance.clockin.smile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zenvetia.core.mvp.okhttp.UploadFileFetch;
import com.zenvetia.core.util.FileUtil;
import com.zenvetia.core.util.ImageCompressUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 提供上传到服务器的人脸图片文件，超过限定大小时先压缩
 */

public class FaceUploadFileFetch implements UploadFileFetch {
    private File mSourceFile;
    private long mMaxFileSize;
    /**
     * maxSize is in bytes; compressImage compares it with the length of the encoded JPEG byte
     * array.
     */
    FaceUploadFileFetch(File sourceFile, @IntRange(from = 1024) long maxSize){
        mSourceFile = sourceFile;
        mMaxFileSize = maxSize;
    }
    @Override
    public @NonNull File[] fetch(Bundle extras) throws Throwable {
        final long len = FileUtil.getFileLength(mSourceFile);
        //如果原始图片大于限定的文件大小，则尝试生成更小的文件
        if(len > mMaxFileSize){
            return new File[]{compressBySize(mSourceFile, mMaxFileSize)};
        }
        else{
            return new File[]{mSourceFile};
        }
    }

    /**
     * 固定字段表单名称为file。因为不采取表单字段的方式传输file变量
     * 而是直接设置请求Body的方式传输file，所以此方法直接返回空数组
     *
     * @return 表单字段名数组
     */
    @Override
    public @NonNull String[] getFormKey() {
        return new String[0];
    }

    @Override
    public boolean useHttpPutMethod() {
        return true;
    }

    public static File compressBySize(File srcFile, long maxSize) throws IOException {
        BitmapFactory.Options op = new BitmapFactory.Options();//用于输出图片属性
        op.inJustDecodeBounds = true;//不加载图片到内存，仅得到图片宽高
        // 获取源文件路径
        String srcPath = srcFile.getAbsolutePath();
        BitmapFactory.decodeFile(srcPath, op);//得到原有图片的宽高，并存入op中

        op.inJustDecodeBounds = false;

        // Example: 3000x2000 is wider than 1200, so scale = (int)(3000/1200f) = 2. For 1000x4000,
        // (int)(4000/1600f) = 2. For 1300x900, (int)(1300/1200f) = 1. A square image matches
        // neither branch and stays at 1.
        int scale = 1;
        //缩小图片的尺寸
        if(op.outWidth>op.outHeight && op.outWidth>1200){//原始宽大于高，以宽为标准
            scale= (int) (op.outWidth/1200f);
        }else if(op.outWidth<op.outHeight && op.outHeight>1600){//原始高大于宽，以高为标准
            scale=(int)(op.outHeight/1600f);
        }
        op.inSampleSize = scale > 0? scale : 1;//设置采样率

        /*开始压缩图片*/
        //加载到内存并decode
        Bitmap src = BitmapFactory.decodeFile(srcPath, op);

        // The rotation runs after sampling, so it works on the smaller bitmap.
        src = changeImageLocate(srcPath, src);

        String fileName = srcFile.getName();
        // The file name must contain a dot, otherwise lastIndexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        String ext = fileName.substring(fileName.lastIndexOf("."));

        String prefix = srcFile.getAbsolutePath().substring(0, srcFile.getAbsolutePath().lastIndexOf("."));

        // For /a/b/face.jpg this yields /a/b/face_compressed.jpg. A copy left by an earlier run is
        // deleted and recreated empty.
        File destFile = new File(prefix + "_compressed" + ext);
        if(destFile.exists()){
            destFile.delete();
        }
        destFile.createNewFile();

        return compressImage(src, maxSize, destFile);
    }

    /**
     * Reads the EXIF orientation of the file on disk and rotates the bitmap by 90, 180 or 270
     * degrees. Any other value, including mirrored orientations, returns the bitmap unchanged.
     */
    private static Bitmap changeImageLocate(String srcPath, Bitmap src) throws IOException {
        ExifInterface exifInterface = new ExifInterface(srcPath);
        // 获取图片的旋转信息
        int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        Log.e("degree========ori====", ori + "");
        int degree = 0;
        switch (ori) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default: break;
        }

        Log.e("degree============", degree + "");

        if (degree != 0) {
            Log.e("degree============", "degree != 0");
            // 旋转图片
            Matrix m = new Matrix();
            m.postRotate(degree);
            // createBitmap with the rotation matrix returns a new bitmap sized for the rotation;
            // the method returns that one in place of the input.
            src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
        }

        return src;
    }

    /**
     * Encodes the bitmap as JPEG, writes the bytes to outputFile and then recycles the bitmap, so
     * callers must not use it afterwards.
     */
    private static File compressImage(Bitmap image, long maxSize, final File outputFile) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);        //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // Quality drops by 10 each round (100, 90, 80, ...) until the JPEG fits in maxSize or quality reaches 0.
        while (baos.toByteArray().length > maxSize && options > 0) {    //循环判断如果压缩后图片是否大于 maxSize,大于继续压缩
            baos.reset();    //重置baos即清空baos
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);        //这里压缩options%，把压缩后的数据存放到baos中
        }
        //创建文件夹，必须
        File outPutDir = outputFile.getParentFile();
        // Covers a parent directory that does not exist yet; FileOutputStream needs it to open the
        // file.
        if (!outPutDir.exists()) {
            outPutDir.mkdirs();
        }
        //创建文件
        FileOutputStream os = new FileOutputStream(outputFile);
        try {
            // The bytes are written even if quality 0 is still over maxSize, so the limit is a
            // target rather than a guarantee.
            os.write(baos.toByteArray());
            os.flush();
        } finally {
            os.close();
        }

        Bitmap toBeRecycled = image;
        image = null;
        ImageCompressUtil.recycleBitmap(toBeRecycled);

        return outputFile;
    }
}
