// Part of a stand-in for the ArcSoft face SDK, not the ArcSoft SDK: the shared work behind the
// stand-in engines. Faces are found with Android's own android.media.FaceDetector on the luma plane
// of an NV21 frame; a face's feature is its normalised 32x32 grey patch.
package com.arcsoft.standin;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.FaceDetector;

import java.util.ArrayList;
import java.util.List;

public final class NV21Faces {

    /** Frames are scaled down to at most this width before detection. */
    private static final int DETECT_MAX_WIDTH = 480;
    public static final int FEATURE_SIZE = 32;

    private NV21Faces() {
    }

    /**
     * Face rectangles in frame coordinates; an empty list when the data is not a whole NV21 frame
     * of the given size.
     */
    public static List<Rect> detect(byte[] nv21, int width, int height, int maxFaces) {
        return detect(nv21, width, height, maxFaces, 0);
    }

    /**
     * As detect, and when no upright face is found, the faces of the frame turned a quarter either
     * way (a camera sensor mounted sideways), still in frame coordinates.
     */
    public static List<Rect> detectAnyOrientation(byte[] nv21, int width, int height, int maxFaces) {
        List<Rect> rects = detect(nv21, width, height, maxFaces, 0);
        for (int turns = 1; rects.isEmpty() && turns < 4; turns += 2) {
            rects = detect(nv21, width, height, maxFaces, turns);
        }
        return rects;
    }

    /** Faces of the frame turned clockwise by this many quarters. */
    private static List<Rect> detect(byte[] nv21, int width, int height, int maxFaces, int turns) {
        List<Rect> rects = new ArrayList<>();
        if (nv21 == null || width <= 1 || height <= 1 || nv21.length < width * height || maxFaces <= 0) {
            return rects;
        }
        int turnedWidth = turns % 2 == 0 ? width : height;
        int turnedHeight = turns % 2 == 0 ? height : width;
        int step = Math.max(1, (turnedWidth + DETECT_MAX_WIDTH - 1) / DETECT_MAX_WIDTH);
        // FaceDetector wants an even width.
        int w = (turnedWidth / step) & ~1;
        int h = turnedHeight / step;
        if (w < 2 || h < 2) {
            return rects;
        }
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int tx = x * step;
                int ty = y * step;
                int fx = turns == 0 ? tx : turns == 1 ? ty : width - 1 - ty;
                int fy = turns == 0 ? ty : turns == 1 ? height - 1 - tx : tx;
                int luma = nv21[fy * width + fx] & 0xff;
                pixels[y * w + x] = 0xff000000 | (luma << 16) | (luma << 8) | luma;
            }
        }
        Bitmap argb = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        Bitmap bitmap = argb.copy(Bitmap.Config.RGB_565, false);
        argb.recycle();
        FaceDetector.Face[] faces = new FaceDetector.Face[maxFaces];
        int found;
        try {
            found = new FaceDetector(w, h, maxFaces).findFaces(bitmap, faces);
        } catch (RuntimeException e) {
            found = 0;
        } finally {
            bitmap.recycle();
        }
        PointF mid = new PointF();
        for (int i = 0; i < found; i++) {
            FaceDetector.Face face = faces[i];
            if (face == null) {
                continue;
            }
            face.getMidPoint(mid);
            float eyes = face.eyesDistance();
            // The face box spans about two eye distances each way from the eye midpoint.
            int left = (int) ((mid.x - eyes) * step);
            int top = (int) ((mid.y - eyes * 0.8f) * step);
            int right = (int) ((mid.x + eyes) * step);
            int bottom = (int) ((mid.y + eyes * 1.6f) * step);
            if (turns == 1) {
                int l = left;
                left = top;
                top = height - 1 - right;
                right = bottom;
                bottom = height - 1 - l;
            } else if (turns == 3) {
                int t = top;
                top = left;
                left = width - 1 - bottom;
                bottom = right;
                right = width - 1 - t;
            }
            Rect rect = new Rect(Math.max(0, left), Math.max(0, top), Math.min(width, right), Math.min(height, bottom));
            if (!rect.isEmpty()) {
                rects.add(rect);
            }
        }
        return rects;
    }

    /**
     * The face's grey patch scaled to 32x32 and normalised to zero mean and unit spread, stored
     * as signed bytes; null when the rectangle does not lie in the frame.
     */
    public static byte[] feature(byte[] nv21, int width, int height, Rect face) {
        if (nv21 == null || face == null || nv21.length < width * height) {
            return null;
        }
        Rect r = new Rect(face);
        if (!r.intersect(0, 0, width, height) || r.width() < 2 || r.height() < 2) {
            return null;
        }
        int n = FEATURE_SIZE * FEATURE_SIZE;
        float[] values = new float[n];
        float sum = 0;
        for (int y = 0; y < FEATURE_SIZE; y++) {
            int sy = r.top + y * r.height() / FEATURE_SIZE;
            for (int x = 0; x < FEATURE_SIZE; x++) {
                int sx = r.left + x * r.width() / FEATURE_SIZE;
                float v = nv21[sy * width + sx] & 0xff;
                values[y * FEATURE_SIZE + x] = v;
                sum += v;
            }
        }
        float mean = sum / n;
        float var = 0;
        for (float v : values) {
            var += (v - mean) * (v - mean);
        }
        float sd = (float) Math.sqrt(var / n);
        if (sd < 1e-3f) {
            sd = 1e-3f;
        }
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            // About three spreads fit in a signed byte.
            float z = (values[i] - mean) / sd * 40f;
            out[i] = (byte) Math.max(-127, Math.min(127, Math.round(z)));
        }
        return out;
    }

    /**
     * Correlation of two features, 0 for unrelated or opposite patches and 1 for the same patch.
     */
    public static float similarity(byte[] a, byte[] b) {
        if (a == null || b == null || a.length != b.length || a.length == 0) {
            return 0f;
        }
        double ab = 0, aa = 0, bb = 0;
        for (int i = 0; i < a.length; i++) {
            ab += a[i] * b[i];
            aa += a[i] * a[i];
            bb += b[i] * b[i];
        }
        if (aa == 0 || bb == 0) {
            return 0f;
        }
        double r = ab / Math.sqrt(aa * bb);
        return (float) Math.max(0, Math.min(1, r));
    }
}
