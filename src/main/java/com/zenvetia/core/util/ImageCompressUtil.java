package com.zenvetia.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 图片压缩、转化处理的工具类
 *
 */

public class ImageCompressUtil {
    private static int maxSide = 1080;

    /**
     * 通过质量压缩图片， 并不改变图片尺寸
     *
     * @param maxSize 单位kb
     */
    public static Bitmap compressToSize(Bitmap bitmap, int maxSize) {
        // maxSize is compared in whole KB after integer division. Quality steps down by 10 from
        // 100, and the loop stops after quality 20, so the result may still exceed maxSize. When
        // re-encoding happened, the input bitmap is recycled and a new one is returned. Otherwise
        // the same instance comes back.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        // 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        Log.e("tester", "compressByQuality1:" + bitmap.getByteCount());
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        System.out.println("图片压缩前大小：" + baos.toByteArray().length + "byte");
        boolean isCompress = false;
        // 循环判断如果压缩后图片是否大于指定大小,大于继续压缩
        while (baos.toByteArray().length / 1024 > maxSize && options >= 30) {
            isCompress = true;
            // 重置baos即清空baos
            baos.reset();
            options -= 10;
            // 这里压缩options%，把压缩后的数据存放到baos中
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            System.out.println("质量压缩到原来的" + options + "%时大小为：" + baos.toByteArray().length
                    + "byte");

        }
        System.out.println("图片压缩后大小：" + baos.toByteArray().length + "byte");

        if (isCompress) {
            // 把压缩后的数据baos存放到ByteArrayInputStream中
            ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
            // 把ByteArrayInputStream数据生成图片
            Bitmap temp = BitmapFactory.decodeStream(isBm, null, null);
            Log.e("tester", "compressByQuality2:" + temp.getByteCount());
            recycleBitmap(bitmap);
            return temp;
        } else {
            return bitmap;
        }
    }

    /**
     * 等比压缩图片(有损)
     */
    public static Bitmap decodeSampled(Bitmap srcBitmap, int reqWidth, int reqHeight) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        srcBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, the decode only fills outWidth and outHeight. The returned
        // bitmap is null, which recycleBitmap tolerates.
        Bitmap originImage = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, options);
        final int width = options.outWidth;
        final int height = options.outHeight;
        // Example: 4000x3000 requested as 1080x810 gives ceil(3.70) = 4 on both sides, so the
        // sample size is 4. The larger of the two ratios is used.
        int wtimes = (int) Math.ceil(width / (float) reqWidth);
        int htimes = (int) Math.ceil(height / (float) reqHeight);
        if (wtimes > 1 || htimes > 1) {
            if (wtimes > htimes) {
                options.inSampleSize = wtimes;
            } else {
                options.inSampleSize = htimes;
            }
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length, options);
        recycleBitmap(originImage);
        return bitmap;
    }

    public static Bitmap compressBitmapToRGB_565(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel and drops alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return compressBitmap(bitmap);
    }

    public static Bitmap compressBitmap(Bitmap bmp) {
        if (bmp != null) {
            Bitmap temp;
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            // Downsampling happens only when both sides exceed maxSide. Example: 4000x3000 targets
            // 1080 by 1080*3000/4000 = 810.
            if (width > ImageCompressUtil.maxSide && height > ImageCompressUtil.maxSide) {
                int dstW;
                int dstH;
                if (width > height) {
                    dstW = ImageCompressUtil.maxSide;
                    dstH = dstW * height / width;
                } else {
                    dstH = ImageCompressUtil.maxSide;
                    dstW = dstH * width / height;
                }
                temp = decodeSampled(bmp, dstW, dstH);
            } else {
                temp = bmp;
            }
            // The 100 is in KB.
            temp = compressToSize(temp, 100);
            return temp;
        }else{
            return null;
        }
    }

    public static Bitmap compressFile(File file){
        if(file != null){
            Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
            if(bmp != null){
                return compressBitmap(bmp);
            }
        }
        return null;
    }

    public static void recycleBitmap(Bitmap bitmap){
        if(bitmap != null && !bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    public static byte[] Bitmap2Bytes(Bitmap bitmap){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if(bitmap != null){
            // A null bitmap yields an empty array.
            bitmap.compress(Bitmap.CompressFormat.JPEG,100, baos);
        }
        return baos.toByteArray();
    }
}
