package com.zenvetia.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.zenvetia.core.ui.gallery.QrResultActivity;
import com.zenvetia.core.ui.qrcode.CaptureActivity;
import com.zenvetia.core.web.RoomReservingActivity;
import com.zenvetia.staffapp.AppDriver;

import java.lang.reflect.Field;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** A code the server does not know is shown as its text. */
    @Test
    public void unknownCodeIsShownAsText() throws Exception {
        Activity home = SignedIn.home();
        ARouter.getInstance().build("/core/CaptureActivity").navigation(home);
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(CaptureActivity.class.getName(), next.getComponent().getClassName());
        Activity capture = AppDriver.start(next);
        scan(capture, "会议室A-301");

        next = AppDriver.nextStarted(5000);
        assertEquals(QrResultActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(capture.isFinishing());
        assertTrue(backend.calls().contains("POST EHR_DOMAIN/qrCode/identifyForApp.do"));
        Activity result = AppDriver.start(next);
        assertEquals("会议室A-301", ((TextView) result.findViewById(R.id.tv_qr_info)).getText().toString());
    }

    /** A code the server knows opens the screen it stands for. */
    @Test
    public void knownCodeOpensItsScreen() throws Exception {
        Activity home = SignedIn.home();
        Activity capture = AppDriver.start(new Intent(home, CaptureActivity.class));
        scan(capture, "https://qr.example/app/meeting-room");

        Intent next = AppDriver.nextStarted(5000);
        assertEquals(RoomReservingActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The camera's decoder hands the code it read to the scanner's callback. */
    private static void scan(Activity capture, String text) throws Exception {
        Field field = CaptureActivity.class.getDeclaredField("callback");
        field.setAccessible(true);
        ((BarcodeCallback) field.get(capture)).barcodeResult(
                new BarcodeResult(new Result(text, null, null, BarcodeFormat.QR_CODE), null));
    }
}
