package com.zenvetia.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.ui.gallery.QrResultActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes QR codes and acts on scanned ones: a route path opens that screen, a web address the
 * in-app browser, anything else is shown as text.
 */
public class QRUtil {

    private static final QRUtil INSTANCE = new QRUtil();

    private QRUtil() {
    }

    public static QRUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Opens what the server made of a scanned code.
     */
    public void handleQrResult(Activity activity, String target) {
        if (!TextUtils.isEmpty(target) && target.startsWith("/")) {
            ARouter.getInstance().build(target).navigation(activity);
        } else {
            forwardQrResult(activity, target);
        }
    }

    /**
     * Shows a code the server did not take: a web address in the browser, other text as it is.
     */
    public void forwardQrResult(Activity activity, String text) {
        if (text != null && (text.startsWith("http://") || text.startsWith("https://"))) {
            ModuleIntent.intentWeb(text, false, "", false);
            return;
        }
        Intent intent = new Intent(activity, QrResultActivity.class);
        intent.putExtra("qrInfo", text);
        activity.startActivity(intent);
    }

    /**
     * A black-on-white QR code of content, width x height pixels; null when it cannot be encoded.
     */
    public Bitmap generateBitmap(String content, int width, int height) {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width,
                    height, hints);
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.RGB_565);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A square QR code of content, sizeDp wide, with the logo drawable in its middle (a fifth of
     * the width); null when it cannot be encoded.
     */
    public Bitmap generateQR(Context context, String content, int sizeDp, int logoRes) {
        int size = (int) (sizeDp * context.getResources().getDisplayMetrics().density + 0.5f);
        Bitmap qr = generateBitmap(content, size, size);
        if (qr == null) {
            return null;
        }
        Bitmap logo = BitmapFactory.decodeResource(context.getResources(), logoRes);
        if (logo == null) {
            return qr;
        }
        Bitmap result = qr.copy(Bitmap.Config.ARGB_8888, true);
        int logoSize = size / 5;
        int left = (size - logoSize) / 2;
        new Canvas(result).drawBitmap(logo, null,
                new Rect(left, left, left + logoSize, left + logoSize), null);
        return result;
    }
}
