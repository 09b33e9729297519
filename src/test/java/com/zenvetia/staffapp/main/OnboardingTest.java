package com.zenvetia.staffapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.zenvetia.staffapp.AppDriver;
import com.zenvetia.staffapp.main.employee.EmployeeInfoActivity;
import com.zenvetia.staffapp.main.employee.EmployeeInfoConfirmActivity;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /**
     * A staff member who must complete their information lands on the onboarding form, which asks
     * for the first missing field; the ID card photo goes to the recognition screen.
     */
    @Test
    public void newStaffFillsInTheirInformationFromAnIdCardPhoto() throws Exception {
        Activity form = Screens.staffSignIn("lisi", "ls123456");
        assertEquals(EmployeeInfoActivity.class, form.getClass());
        TextView phone = AppDriver.waitForView(form, R.id.tv_phone_num, 2000);
        assertEquals("13800000002", phone.getText().toString());
        assertEquals("110101199505052345", ((TextView) form.findViewById(R.id.tv_card_id)).getText().toString());

        form.findViewById(R.id.next_step_btn).performClick();
        TextView toast = AppDriver.waitForView(form, com.zenvetia.core.R.id.toast_message, 2000);
        assertEquals(form.getString(R.string.input_birthday_tip), toast.getText().toString());

        // the user lets the app use the camera
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        form.findViewById(R.id.get_id_card).performClick();
        Intent camera = AppDriver.nextStarted(2000);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // the camera (a device) takes the picture into the file the form named
        String path = camera.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH);
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(64, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_ID_CARD_FRONT));

        Intent confirm = AppDriver.nextStarted(2000);
        assertEquals(EmployeeInfoConfirmActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals(path, confirm.getStringExtra(CameraActivity.KEY_OUTPUT_FILE_PATH));
        Activity confirmScreen = AppDriver.start(confirm);
        // the recognition service can't be reached: the screen offers to retry or to type the fields in
        long end = System.currentTimeMillis() + 3000;
        while (ShadowAlertDialog.getLatestAlertDialog() == null && System.currentTimeMillis() < end) {
            AppDriver.nextStarted(50);
        }
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(!confirmScreen.isFinishing());
        // the user goes on to type the fields in: the screen hands back no recognised data
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEUTRAL).performClick();
        AppDriver.nextStarted(300);
        assertTrue(confirmScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(confirmScreen).getResultCode());
        shadowOf(form).receiveResult(confirm, shadowOf(confirmScreen).getResultCode(), shadowOf(confirmScreen).getResultIntent());
        assertEquals("", ((TextView) form.findViewById(R.id.tv_name)).getText().toString());
    }
}
