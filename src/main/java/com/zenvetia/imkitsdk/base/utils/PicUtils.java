/*
 * Static image helpers: substring checks that classify a url, a blocking Glide download into its
 * cache, a file copy, and saving, scaling and shrinking of Bitmaps. The methods share no state.
 * The file and download methods print and swallow their exceptions, so callers see null, a skipped
 * callback or a partial file instead.
 */
package com.zenvetia.imkitsdk.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.ExecutionException;

public class PicUtils {

    public static final String[] IMAGE_SUFFIXES = {
            ".png",".jpg",".jpeg",".gif",".bmp",".svg"
    };

    /**
     * True only for an http or file url whose text before the last '?' contains no entry of
     * IMAGE_SUFFIXES anywhere in it; empty text or another scheme gives false. A url ending in
     * a.png?w=1 is cut to a.png and gives false.
     */
    public static boolean isNonImageUrl(String url){
        if (TextUtils.isEmpty(url)) return false;
        if (!url.startsWith("http") && !url.startsWith("file")) return false;
        int index = url.lastIndexOf('?');
        if(index != -1) {
            url = url.substring(0,index);
        }
        for(String suffix : PicUtils.IMAGE_SUFFIXES) {
            if (url.contains(suffix)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Case-sensitive substring matches anywhere in the url, so "gif" in any position rules the url
     * out.
     */
    public static boolean isOriginalImage(String url){
        return url.contains("original")
                && (url.contains("jpg")
                || url.contains("png")
                || url.contains("jpeg")) && !url.contains("gif");
    }

    public static boolean isGifUrl(String url){
        if(url.contains(".gif")){
            return true;
        }
        return false;
    }

    public static boolean isFileUri(String uri){
        if(uri.startsWith("file://")){
            return true;
        }
        return false;
    }

    /**
     * Blocks on get() until Glide has fetched the url into its disk cache, so call it off the main
     * thread; Integer.MIN_VALUE for both sizes asks Glide for the original size. Returns the
     * cached file's absolute path, or null when the load fails or is interrupted.
     */
    public static String downloadToCache(Context context, String url) {
        FutureTarget<File> futureTarget =
                Glide.with(context)
                        .load(url)
                        .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        String path = null;
        try {
            File cacheFile = futureTarget.get();
            path = cacheFile.getAbsolutePath();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * A missing src returns before dest is opened; other exceptions are printed and swallowed,
     * possibly leaving dest partly written. The running byte total is printed to standard output
     * after each chunk.
     */
    public static void copyFile(String src,File dest){
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            if(!new File(src).exists()){
                return;
            }
            inputStream = new FileInputStream(src);
            outputStream = new FileOutputStream(dest);

            int len = -1;
            int sum = 0;
            byte[] buffer = new byte[1444];
            while((len = inputStream.read(buffer)) != -1){
                sum = sum+len;
                System.out.println(sum);
                outputStream.write(buffer,0,len);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(outputStream != null){
                try{
                    outputStream.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
            if(inputStream != null){
                try{
                    inputStream.close();
                }catch (IOException e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes JPEG at quality 100 into the ExampleOrg folder, named after the url's last path
     * segment without its query, replacing any same-named file; the callback runs only after a
     * successful write.
     */
    public static void saveBitmap(SaveCallback callback, final String url, Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(),
                "ExampleOrg");
        if (!dir.exists()) {
            dir.mkdir();
        }

        String[] strs = url.split("/");
        String name = strs[strs.length-1];
        int index = name.indexOf("?");
        File file;
        if (index > 0) {
            name = name.substring(0, index);
            file = new File(dir, name);
        } else {
            file = new File(dir, name);
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            if (callback != null) {
                callback.onSaved(file);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the smaller ratio so the result fits the box and keeps its aspect: 400x200 into 100x100
     * gives ratios 0.25 and 0.5, so 100x50.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        float scaleWidht = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        float scale = Math.min(scaleWidht, scaleHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        //Bitmap是Android图像处理的一个重要类，用它可以获取图像文件信息，进行图像的剪切、旋转、缩放等操作。Matrix类含有一个3*3的矩阵，用来进行图像的处理。

        return newBM;
    }

    /**
     * Integer division: up to 359,999 pixels size is at most 1 and origin itself is returned.
     * Otherwise each side shrinks by 1/sqrt(size): 1200x900 gives size 6, scale about 0.408,
     * roughly 490x367, near 180000 pixels.
     */
    public static  Bitmap compressBitmap(Bitmap origin) {
        int size = origin.getWidth() * origin.getHeight() / 180000;
        if(size <= 1) {
            return origin;
        }


        Matrix matrix = new Matrix();
        matrix.postScale((float) (1 / Math.sqrt(size)), (float) (1 / Math.sqrt(size)));
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
    }

    public static String saveTempPng(Bitmap bitmap) {
        if(bitmap == null) return null;

        File filePng;
        File tempDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/exampleTemp");
        if(!tempDir.exists()){
            tempDir.mkdir();
        }
        filePng = new File(tempDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".png");
        try (RandomAccessFile randomOrigin = new RandomAccessFile(filePng,"rw")) {
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bout);
            randomOrigin.write(bout.toByteArray());
            return Uri.parse("file://" + filePng.getAbsolutePath()).toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return  null;
    }
}
