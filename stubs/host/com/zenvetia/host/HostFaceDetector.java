/*
 * Part of the Robolectric host, not of the app: a stand-in for android.media.FaceDetector, whose
 * native detector a JVM lacks. It finds upright faces in a plain way: two dark blobs of like size
 * (the eyes), level and a few eye widths apart, with lighter skin between them, inside the picture.
 */
package com.zenvetia.host;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns each pixel into a weighted luma, counts pixels under six tenths of the mean luma as dark,
 * and flood-fills them into blobs. Pairs of blobs, left to right, level, spaced for their size,
 * alike in pixel count and with a brighter band between them, are taken most level first until
 * maxFaces faces are made, with no blob used twice.
 */
@Implements(FaceDetector.class)
public class HostFaceDetector {

    @RealObject
    private FaceDetector detector;
    private int width;
    private int height;
    private int maxFaces;

    @Implementation
    protected void __constructor__(int width, int height, int maxFaces) {
        this.width = width;
        this.height = height;
        this.maxFaces = maxFaces;
    }

    @Implementation
    protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            throw new IllegalArgumentException("bitmap size doesn't match initialization");
        }
        if (faces.length < maxFaces) {
            throw new IllegalArgumentException("faces[] smaller than maxFaces");
        }
        int n = width * height;
        int[] pixels = new int[n];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] luma = new int[n];
        long sum = 0;
        for (int i = 0; i < n; i++) {
            int c = pixels[i];
            luma[i] = (77 * ((c >> 16) & 0xff) + 150 * ((c >> 8) & 0xff) + 29 * (c & 0xff)) >> 8;
            sum += luma[i];
        }
        int dark = (int) (sum / Math.max(1, n) * 6 / 10);
        List<int[]> eyes = darkBlobs(luma, dark);

        // pairs, most level first; a blob is one eye of at most one face
        List<int[]> pairs = new ArrayList<>();
        for (int i = 0; i < eyes.size(); i++) {
            for (int j = 0; j < eyes.size(); j++) {
                int[] a = eyes.get(i);
                int[] b = eyes.get(j);
                int dx = b[0] - a[0];
                int dy = Math.abs(b[1] - a[1]);
                int size = (a[2] + b[2]) / 2;
                if (dx <= 0 || dy * 5 > dx || dx * 2 < size * 3 || dx > size * 6
                        || a[4] * 2 < b[4] || b[4] * 2 < a[4]) {
                    continue;
                }
                if (meanLuma(luma, a[6] + 1, Math.min(a[7], b[7]), b[5] - 1, Math.max(a[8], b[8])) * 2 < dark * 3) {
                    continue;
                }
                pairs.add(new int[]{i, j, dy * 1000 / dx});
            }
        }
        pairs.sort((p, q) -> Integer.compare(p[2], q[2]));
        boolean[] used = new boolean[eyes.size()];
        int found = 0;
        for (int[] pair : pairs) {
            if (found >= maxFaces || used[pair[0]] || used[pair[1]]) {
                continue;
            }
            used[pair[0]] = true;
            used[pair[1]] = true;
            int[] a = eyes.get(pair[0]);
            int[] b = eyes.get(pair[1]);
            // Face has no public constructor, and on a device the native detector fills its
            // fields, so here it is built by reflection and its fields are set by name.
            FaceDetector.Face face = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
                    ClassParameter.from(FaceDetector.class, detector));
            ReflectionHelpers.setField(face, "mMidPointX", (a[0] + b[0]) / 2f);
            ReflectionHelpers.setField(face, "mMidPointY", (a[1] + b[1]) / 2f);
            ReflectionHelpers.setField(face, "mEyesDist", (float) (b[0] - a[0]));
            // fully level eyes give 0.9, the steepest accepted pair 0.4
            ReflectionHelpers.setField(face, "mConfidence", 0.9f - pair[2] / 400f);
            faces[found++] = face;
        }
        return found;
    }

    /**
     * Blobs of pixels darker than the limit, not touching the border, of eye size and roundish:
     * {centre x, centre y, width, height, pixels, left, right, top, bottom}.
     */
    private List<int[]> darkBlobs(int[] luma, int limit) {
        List<int[]> blobs = new ArrayList<>();
        boolean[] seen = new boolean[luma.length];
        int[] stack = new int[luma.length];
        for (int start = 0; start < luma.length; start++) {
            if (seen[start] || luma[start] >= limit) {
                continue;
            }
            int top = 0;
            stack[top++] = start;
            seen[start] = true;
            int left = width, right = -1, upper = height, lower = -1, count = 0;
            long sumX = 0, sumY = 0;
            while (top > 0) {
                int p = stack[--top];
                int x = p % width;
                int y = p / width;
                count++;
                sumX += x;
                sumY += y;
                left = Math.min(left, x);
                right = Math.max(right, x);
                upper = Math.min(upper, y);
                lower = Math.max(lower, y);
                int[] next = {x > 0 ? p - 1 : -1, x < width - 1 ? p + 1 : -1, y > 0 ? p - width : -1, y < height - 1 ? p + width : -1};
                for (int q : next) {
                    if (q >= 0 && !seen[q] && luma[q] < limit) {
                        seen[q] = true;
                        stack[top++] = q;
                    }
                }
            }
            int w = right - left + 1;
            int h = lower - upper + 1;
            boolean border = left == 0 || upper == 0 || right == width - 1 || lower == height - 1;
            if (!border && count >= 3 && count * 40 <= luma.length && w <= h * 3 && h <= w * 3) {
                blobs.add(new int[]{(int) (sumX / count), (int) (sumY / count), w, h, count, left, right, upper, lower});
            }
        }
        return blobs;
    }

    private int meanLuma(int[] luma, int left, int top, int right, int bottom) {
        long sum = 0;
        int count = 0;
        for (int y = Math.max(0, top); y <= Math.min(height - 1, bottom); y++) {
            for (int x = Math.max(0, left); x <= Math.min(width - 1, right); x++) {
                sum += luma[y * width + x];
                count++;
            }
        }
        return count == 0 ? 0 : (int) (sum / count);
    }
}
