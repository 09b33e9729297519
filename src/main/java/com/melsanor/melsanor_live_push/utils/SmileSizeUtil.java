/*
 * Chooses a camera preview size from the supported sizes for a requested width and height.
 * calculatePerfectSize sorts the caller's list in place by area. It then splits the sizes with the
 * requested aspect ratio into those strictly larger on both sides and the rest, and picks from
 * these by CalculateType. If that yields no size, it falls back to a nearest-size scan over the
 * whole sorted list. configAutoFocus separately switches the parameters to continuous-video focus
 * when the camera offers it.
 */
package com.melsanor.melsanor_live_push.utils;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 描述：选择合适的尺寸信息
 */

public class SmileSizeUtil {

    /**
     * 获取符合要求的尺寸
     *
     * @param sizeList
     * @param previewWidth
     * @param previewHeight
     * @param calculateType
     * @return
     */
    public static Camera.Size calculatePerfectSize(List<Camera.Size> sizeList, int previewWidth, int previewHeight, CalculateType calculateType) {
        //将列表从小到大排列好
        sortList(sizeList);
        // These are same-ratio sizes strictly wider and taller than the preview. ratioSize
        // receives every other same-ratio size, including one equal to the preview.
        List<Camera.Size> bigEnough = new ArrayList<>();
        //预览的宽高之比与Camera.Size的宽高之比相等的
        List<Camera.Size> ratioSize = new ArrayList<>();
        for (Camera.Size size : sizeList) {
            // The ratio test uses truncating integer math, and previewHeight must be nonzero.
            // Example: for a 1280x720 preview, a 1920x1080 size gives 1080*1280/720 = 1920, so it
            // matches and goes to bigEnough. A 1280x720 size matches too but lands in ratioSize.
            if (size.height * previewWidth / previewHeight == size.width) {
                if (size.width > previewWidth && size.height > previewHeight) {
                    bigEnough.add(size);
                } else {
                    ratioSize.add(size);
                }
            }
        }
        //符合要求的尺寸
        Camera.Size fitSize = null;
        switch (calculateType) {
            case Lower:
                //先从比预览尺寸小的部分中找，如果找不到就从大的找
                if (ratioSize.size() > 0) {
                    // Lower takes the largest smaller-or-equal size, but drops it if it falls to
                    // about 80% of the preview or below. For a 1280x720 preview, 960x540 gives
                    // 0.75 and is rejected.
                    fitSize = Collections.max(ratioSize, new CompareAreaSize());
                    //新选取的尺寸要与预览的尺寸差不多
                    if (((float) fitSize.width / previewWidth) < 0.8 ||
                            ((float) fitSize.height / previewHeight) <= 0.8) {
                        fitSize = null;
                    }
                } else if (bigEnough.size() > 0) {
                    // This takes the smallest larger size and rejects it when the preview is under
                    // 80% of it. Example: 1280/1920 ≈ 0.67, so 1920x1080 is rejected for a
                    // 1280x720 preview.
                    fitSize = Collections.min(bigEnough, new CompareAreaSize());
                    if (((float) previewWidth / fitSize.width) < 0.8 ||
                            ((float) previewHeight / fitSize.height) < 0.8) {
                        fitSize = null;
                    }
                }
                break;
            case Larger:
                if (bigEnough.size() > 0) {
                    fitSize = Collections.min(bigEnough, new CompareAreaSize());
                    if (((float) previewWidth / fitSize.width) < 0.8 ||
                            ((float) previewHeight / fitSize.height) < 0.8) {
                        fitSize = null;
                    }
                } else if (ratioSize.size() > 0) {
                    fitSize = Collections.max(ratioSize, new CompareAreaSize());
                    if (((float) fitSize.width / previewWidth) < 0.8 ||
                            ((float) fitSize.height / previewHeight) <= 0.8) {
                        fitSize = null;
                    }
                }
                break;
            case Min:
                if (ratioSize.size() > 1) {
                    // Min and Max apply no closeness check. They return the extreme same-ratio
                    // size of their group, or null if that group is empty.
                    fitSize = Collections.min(ratioSize, new CompareAreaSize());
                } else if (ratioSize.size() == 1) {
                    fitSize = ratioSize.get(0);
                }
                break;
            case Max:
                if (bigEnough.size() > 1) {
                    fitSize = Collections.max(bigEnough, new CompareAreaSize());
                } else if (bigEnough.size() == 1) {
                    fitSize = bigEnough.get(0);
                }
                break;
            default:
                break;
        }

        // The fallback starts from the smallest-area size because the list is sorted, and an empty
        // list throws here. An exact match returns at once. A same-width or same-height size
        // returns at once if it has the preview ratio and its other side is closer. Any other size
        // replaces the candidate only if it is closer in both sides and has the same ratio, and
        // only until a same-side size has been seen. With no match, the smallest size is returned.
        if (fitSize == null) {
            //先找一个和设置的尺寸相对比较接近,从大数据的列表中选择一个合适的尺寸
            Camera.Size nearestSize = sizeList.get(0);
            //是否已经遇到过宽或高与预览尺寸相同的尺寸
            boolean sameSideFound = false;
            for (int i = 0; i < sizeList.size(); i++) {
                Camera.Size size = sizeList.get(i);
                //需求的尺寸在支持的列表中有，并且其对应的宽高之比是一样的。
                if (size.width == previewWidth && size.height == previewHeight) {
                    float ratio = (float) size.height / size.width;
                    float preRatio = (float) previewHeight / previewWidth;
                    // The ratio comparison uses exact float equality, so only sizes whose ratio
                    // matches the preview's to the last bit qualify.
                    if (ratio == preRatio) {
                        nearestSize = size;
                        break;
                    }
                }
                else if (size.width == previewWidth) {
                    float curHeightDelta = Math.abs(nearestSize.height - previewHeight);
                    float newHeightDelta = Math.abs(size.height - previewHeight);
                    if (curHeightDelta > newHeightDelta && (float) size.height / size.width == (float) previewHeight / previewWidth) {
                        nearestSize = size;
                        break;
                    }
                } else if (size.height == previewHeight) {
                    float curWidthDelta = Math.abs(nearestSize.width - previewWidth);
                    float newWidthDelta = Math.abs(size.width - previewWidth);
                    if (curWidthDelta > newWidthDelta && (float) size.height / size.width == (float) previewHeight / previewWidth) {
                        nearestSize = size;
                        break;
                    }
                } //宽和高同时相差最小，但是必须保证宽高比一样；遇到宽或高相同的尺寸后不再更新
                else {
                    if (!sameSideFound && Math.abs(nearestSize.width - previewWidth) > Math.abs(size.width - previewWidth) && Math.abs(nearestSize.height - previewHeight) > Math.abs(size.height - previewHeight)
                            && ((float) size.height / size.width) == ((float) previewHeight / previewWidth)) {
                        nearestSize = size;
                    }
                    continue;
                }
                // This is reached only when an exact, same-width or same-height size was seen
                // without breaking the loop. From then on the both-sides-closer branch stops
                // replacing the candidate.
                sameSideFound = true;
            }
            return nearestSize;
        }
        return fitSize;
    }


    /**
     * 从小到大对列表进行排序
     *
     * @param sizeList
     */
    private static void sortList(List<Camera.Size> sizeList) {
        Collections.sort(sizeList, new CompareAreaSize());
    }


    /**
     * 根据尺寸信息获取匹配的Camera.Size
     *
     * @param sizeList
     * @param ratio
     * @return
     */
    private static Camera.Size getSupportSize(List<Camera.Size> sizeList, int[] ratio) {
        // This returns the first size exactly ratio[0] wide and ratio[1] tall, or null when none
        // matches.
        for (Camera.Size size : sizeList) {
            if (size.width == ratio[0] && size.height == ratio[1]) {
                return size;
            }
        }
        return null;
    }


    /**
     * Only the passed parameters object is changed, so the caller still has to hand it to the
     * camera for the mode to apply. A null mode list leaves the focus mode untouched.
     */
    public static void configAutoFocus(Camera.Parameters params) {
        List<String> supportedFocusModes = params.getSupportedFocusModes();
        if (supportedFocusModes != null) {
            for (String focusMode : supportedFocusModes) {
                if (focusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }
            }
        }
    }

    //根据面积从小到大比较尺寸
    private static class CompareAreaSize implements Comparator<Camera.Size> {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            // The areas are multiplied as longs to avoid int overflow. signum reduces the
            // difference to -1, 0 or 1, giving an ascending-by-area order.
            return Long.signum((long) lhs.width * lhs.height - (long) rhs.width * rhs.height);
        }
    }

    public enum CalculateType {
        //在比例相等的尺寸列表中选择最小的
        Min,
        //在比例相等的尺寸列表中选择最大的
        Max,
        //在满足需求的尺寸中选择最小的
        Larger,
        //在满足需求的尺寸中选择最大的
        Lower
    }
}
