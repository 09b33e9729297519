/*
 * Picks a camera size from the sizes a device reports, offering several strategies. The first
 * returns the size nearest a target width and height. Another returns a fixed 1280x720 on wide
 * screens. A third returns the size closest to an aspect ratio with the smallest height that
 * covers a target. The last returns the first supported entry from a fixed list of 4:3 sizes. All
 * but calculatePerfectSize can return null when nothing fits.
 */
package com.zenvetia.ehr.attendance.clockin.smile.utils;

import android.hardware.Camera;
import android.util.Log;

import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.ui.semi.utils.ScreenUtil;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.CameraHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SmileSizeUtil {

    /**
     * Pixel-area cap for the fallback in getBestMatchedMinSize: 1920x1080 (2,073,600) passes and
     * 3264x2448 (7,990,272) does not.
     */
    private static final int MAX_SIZE = 6000000;

    /**
     * Sorts the caller's list in place, then scans from the smallest size, and an exact match ends
     * the scan. Before any size shares the target width or height, a size replaces the result only
     * if it is closer on both axes; after that, only sizes sharing one side can. The list must be
     * non-empty, as get(0) throws otherwise. Example: target 1000x700 over 640x480, 960x720,
     * 1280x960 gives 960x720, since 1280x960 is farther in width (280 against 40).
     */
    public static Camera.Size calculatePerfectSize(List<Camera.Size> sizes, int width, int height) {
        sortList(sizes); // 根据宽度进行排序
        boolean widthOrHeight = false; // 判断存在宽或高相等的Size
        // 辗转计算宽高最接近的值
        Camera.Size result = sizes.get(0);

        for (Camera.Size size : sizes) {
            // 宽高都相同
            if (size.width == width && size.height == height) {
                result = size;
                break;
            }
            if (size.width == width) {
                widthOrHeight = true;
                if (Math.abs(result.height - height) > Math.abs(size.height - height))
                    result = size;
            } else if (size.height == height) {
                widthOrHeight = true;
                if (Math.abs(result.width - width) > Math.abs(size.width - width)) {
                    result = size;
                }
            } else if (!widthOrHeight) {
                if (Math.abs(result.width - width) > Math.abs(size.width - width)
                        && Math.abs(result.height - height) > Math.abs(size.height - height)) {
                    result = size;
                }
            }

        }
        return result;
    }

    // 排序
    private static void sortList(List<Camera.Size> sizes) {

        // Orders by width, then height, both ascending, so the scan meets smaller sizes first.
        Collections.sort(sizes, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size pre, Camera.Size after) {
                if (pre.width > after.width) {
                    return 1;
                } else if (pre.width < after.width) {
                    return -1;
                }
                if (pre.height > after.height) {
                    return 1;
                } else if (pre.height < after.height) {
                    return -1;
                }
                return 0;
            }
        });
    }


    /**
     * Exact match against a {width, height} pair; null when the device does not list it.
     */
    private static Camera.Size getSupportSize(List<Camera.Size> sizeList, int[] mPopularSize) {
        for (Camera.Size size : sizeList) {
            if (size.width == mPopularSize[0] && size.height == mPopularSize[1]) {
                return size;
            }
        }
        return null;
    }

    //根据手机屏幕大小，预置分辨率
    public static Camera.Size getPopularSize(List<Camera.Size> sizeList) {
        int[] mPopularSize = null;
        int screenWidth = ScreenUtil.getRealScreenWidth(LifecycleHandler.getInstance().getCurActivity());
        // Only screens at least 720 pixels wide get a preset, 1280x720; narrower screens, and
        // devices without that exact size, get null.
        if (screenWidth >= 720) {
            mPopularSize = new int[]{1280, 720};
        }

        if (mPopularSize != null) {
            return getSupportSize(sizeList, mPopularSize);
        } else {
            return null;
        }
    }

    /**
     * 选择一个和屏幕（Surface）宽高比最匹配并且比屏幕大的最小的预览尺寸
     */
    public static Camera.Size getBestMatchedMinSize(List<Camera.Size> sizeList, float ratio, int width) {
        if (sizeList == null || sizeList.isEmpty()) {
            return null;
        }
        Camera.Size bestMatchedMinSize = null;
        // Sorting a copy leaves the caller's list order untouched. ratio is compared as height
        // over width, so a 16:9 target is 0.5625; the sort is stable, so sizes with equal ratios
        // keep device order.
        List<Camera.Size> backupSizeList = new ArrayList<Camera.Size>(sizeList);
        final float ratioTem = ratio;
        Collections.sort(backupSizeList, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size size1, Camera.Size size2) {
                float ratio1 = (float) size1.height / size1.width;
                float ratio2 = (float) size2.height / size2.width;
                return Float.compare(Math.abs(ratio1 - ratioTem), Math.abs(ratio2 - ratioTem));
            }
        });
        // Debug builds log each candidate; the log prints width over height, the inverse of the
        // ratio sorted on.
        if (!AppInstance.isRelease()) {
            for (Camera.Size size :
                    backupSizeList) {
                float ratioValue = (float) size.width / size.height;
                Log.e("SmileSizeUtil", "w/h is " + ratioValue + " " + size.width + "/" + size.height);
            }
        }
        // Skips sizes whose height is below width. The first remaining size becomes best, and a
        // later one replaces it only if it is shorter with exactly the same ratio. The first
        // shorter size with a different ratio stops the scan. Example: ratio 0.5625 and width 720
        // over 1920x1080, 1280x720, 640x480 takes 1920x1080, then 1280x720, and skips 640x480.
        for (Camera.Size size : backupSizeList) {
            if (size.height < width) {
                continue;
            }
            if (bestMatchedMinSize == null) {
                bestMatchedMinSize = size;
            } else {
                if (size.height >= bestMatchedMinSize.height) {
                    continue;
                } else {
                    float bestRatio = (float) bestMatchedMinSize.height / bestMatchedMinSize.width;
                    if (bestRatio != (float) size.height / size.width)
                        break;
                    bestMatchedMinSize = size;
                }
            }
        }
        // When no size is tall enough, falls back to the closest-ratio size under MAX_SIZE pixels,
        // or null if all are larger.
        if (bestMatchedMinSize == null) {
            for (int i = 0; i < backupSizeList.size(); i++) {
                Camera.Size size = backupSizeList.get(i);
                if (size.height * size.width < MAX_SIZE) {
                    return size;
                }
            }
        }
        return bestMatchedMinSize;
    }

    /**
     * Tries eight fixed 4:3 sizes in array order: 1024x768 up to 3264x2448, then 800x600 and
     * 640x480. Returns the first one that CameraHelper.isSupportedVideo accepts for supportList,
     * else null. camera.new is required because Camera.Size is an inner class bound to a Camera
     * instance.
     */
    public static Camera.Size getPreSetSize(Camera camera, List<Camera.Size> supportList) {
        Camera.Size size1 = camera.new Size(1024, 768);
        Camera.Size size2 = camera.new Size(1280, 960);

        Camera.Size size3 = camera.new Size(1440, 1080);
        Camera.Size size4 = camera.new Size(1600, 1200);
        Camera.Size size5 = camera.new Size(2048, 1536);

        Camera.Size size6 = camera.new Size(3264, 2448);
        Camera.Size size7 = camera.new Size(800, 600);
        Camera.Size size8 = camera.new Size(640, 480);
        Camera.Size[] sizes = {size1, size2, size3, size4, size5, size6, size7, size8};
        for (Camera.Size size : sizes) {
            if (CameraHelper.isSupportedVideo(supportList, size)) {
                return size;
            }
        }
        return null;
    }
}
