/*
 * Feeds the capture screen a synthetic camera frame holding a QR code and checks where the decoded
 * text leads. Text the backend does not recognise ends on QrResultActivity, which shows the text.
 * A code the backend knows opens RoomReservingActivity. scan registers a back camera through
 * Robolectric's camera shadow and draws the code into a bitmap. It hands the bitmap to HostCamera
 * before starting the capture activity, so the scene is in place when the scanner opens.
 */
package com.zenvetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenvetia.core.ui.gallery.QrResultActivity;
import com.zenvetia.core.ui.qrcode.CaptureActivity;
import com.zenvetia.core.web.RoomReservingActivity;
import com.zenvetia.host.HostCamera;
import com.zenvetia.staffapp.AppDriver;

import java.util.Collections;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** A code the server does not know is shown as its text. */
    @Test
    public void unknownCodeIsShownAsText() throws Exception {
        Activity home = SignedIn.home();
        // Opening the scanner by its route path checks that the path resolves to CaptureActivity.
        // The other case builds an explicit intent instead.
        ARouter.getInstance().build("/core/CaptureActivity").navigation(home);
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(CaptureActivity.class.getName(), next.getComponent().getClassName());
        Activity capture = scan(next, "会议室A-301");

        next = AppDriver.nextStarted(5000);
        assertEquals(QrResultActivity.class.getName(), next.getComponent().getClassName());
        // After handing off the result, the capture screen finishes itself.
        assertTrue(capture.isFinishing());
        // Even unknown text is sent to the server for identification before the result screen
        // opens.
        assertTrue(backend.calls().contains("POST EHR_DOMAIN/qrCode/identifyForApp.do"));
        Activity result = AppDriver.start(next);
        assertEquals("会议室A-301", ((TextView) result.findViewById(R.id.tv_qr_info)).getText().toString());
    }

    /** A code the server knows opens the screen it stands for. */
    @Test
    public void knownCodeOpensItsScreen() throws Exception {
        Activity home = SignedIn.home();
        scan(new Intent(home, CaptureActivity.class), "https://qr.example/app/meeting-room");

        Intent next = AppDriver.nextStarted(5000);
        assertEquals(RoomReservingActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Holds a QR picture of text in front of the phone's back camera and opens the scanner on it. */
    private static Activity scan(Intent capture, String text) throws Exception {
        // Registers camera 0 as back-facing with orientation 90.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // The code is drawn as a 240 by 240 module matrix. The UTF-8 hint lets non-ASCII text such
        // as the room name encode.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240,
                Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        // The frame is 480 pixels wide and 640 tall, white except where the code is drawn.
        int[] pixels = new int[480 * 640];
        for (int y = 0; y < 640; y++) {
            for (int x = 0; x < 480; x++) {
                // The code occupies x 120 to 359 and y 200 to 439, centred because 120+240+120 is
                // 480 and 200+240+200 is 640. For example, pixel (120, 200) reads code.get(0, 0).
                boolean dark = x >= 120 && x < 360 && y >= 200 && y < 440 && code.get(x - 120, y - 200);
                // Pixels are stored row by row, so (x 1, y 1) lands at index 1*480+1 = 481.
                pixels[y * 480 + x] = dark ? Color.BLACK : Color.WHITE;
            }
        }
        HostCamera.setScene(Bitmap.createBitmap(pixels, 480, 640, Bitmap.Config.ARGB_8888));

        return AppDriver.start(capture);
    }
}
