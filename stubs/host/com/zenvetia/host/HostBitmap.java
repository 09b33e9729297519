/*
 * Part of the Robolectric host, not of the app: Robolectric's legacy Bitmap (pixels kept in a
 * BufferedImage), except that a bitmap made from another through a Matrix (turned, mirrored, scaled)
 * gets that bitmap's pixels mapped through the matrix; the legacy one leaves it without pixels. Pixel
 * by pixel, nearest neighbour, so that a photo the app turns upright keeps its picture without native
 * graphics. A test that needs it names it in its @Config.
 */
package com.zenvetia.host;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyBitmap;

@Implements(Bitmap.class)
public class HostBitmap extends ShadowLegacyBitmap {

    @Implementation
    protected static Bitmap createBitmap(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter) {
        Bitmap bitmap = ShadowLegacyBitmap.createBitmap(source, x, y, width, height, m, filter);
        Matrix inverse = new Matrix();
        if (bitmap == source || m == null || m.isIdentity() || !m.invert(inverse)) {
            return bitmap;
        }
        int[] in = new int[width * height];
        source.getPixels(in, 0, width, x, y, width, height);
        // the matrix maps the part to this box; each pixel of the bitmap takes the part's pixel under its centre
        RectF box = new RectF();
        m.mapRect(box, new RectF(0, 0, width, height));
        float[] v = new float[9];
        inverse.getValues(v);
        int outW = bitmap.getWidth();
        int outH = bitmap.getHeight();
        int[] out = new int[outW * outH];
        for (int j = 0; j < outH; j++) {
            for (int i = 0; i < outW; i++) {
                float px = box.left + i + 0.5f;
                float py = box.top + j + 0.5f;
                int sx = (int) Math.floor(v[0] * px + v[1] * py + v[2]);
                int sy = (int) Math.floor(v[3] * px + v[4] * py + v[5]);
                if (sx >= 0 && sx < width && sy >= 0 && sy < height) {
                    out[j * outW + i] = in[sy * width + sx];
                }
            }
        }
        bitmap.setPixels(out, 0, outW, 0, 0, outW, outH);
        return bitmap;
    }
}
