package com.zenvetia.ehr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetia.ehr.attendance.clockin.smile.SmileClockActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

/** Face entry from the clock-in screen: an employee without a registered face is asked to register. */
@RunWith(RobolectricTestRunner.class)
public class SmileClockTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void unregisteredFaceIsAskedToRegister() throws Exception {
        // the phone has a back and a front camera
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);

        // zhangsan may clock in by face and has not registered one yet
        backend.store().find("ehrEmployees", "account", "13800000001").addProperty("facePermission", "face");
        Activity home = EhrDriver.signIn("zhangsan", "zs123456");
        Activity clock = AppDriver.open(home, "/ehr/attendance/ClockInActivity", 2000);
        clock.findViewById(R.id.attendance_face_img).performClick();
        Intent next = AppDriver.nextStarted(2000);
        assertNotNull(next);
        Activity smile = AppDriver.start(next);
        assertEquals(SmileClockActivity.class, smile.getClass());

        assertTrue(EhrDriver.waitUntil(() -> backend.calls().contains("POST SMILE_DOMAIN/faceAttendance/entranceFaceAttend.do"), 3000));
        String notice = smile.getString(R.string.smile_clock_register_notice);
        assertTrue(EhrDriver.waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), notice);
        }, 3000));
        assertFalse(smile.isFinishing());
    }
}
