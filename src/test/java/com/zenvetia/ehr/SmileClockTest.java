package com.zenvetia.ehr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenvetia.ehr.attandance.ClockInService;
import com.zenvetia.ehr.attendance.clockin.smile.SmileClockActivity;
import com.zenvetia.host.HostBitmap;
import com.zenvetia.host.HostCamera;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;
import backend.Store;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import static org.robolectric.Shadows.shadowOf;

/**
 * Face entry from the clock-in screen: an employee without a registered face is asked to register;
 * one with a registered face clocks in with a watermarked photo of it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostBitmap.class)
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

    /** A back and a front camera, mounted as on most phones. */
    private static void phoneCameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);
    }

    /** A person in front of a grey wall, upright as the screen shows it, set pixel by pixel (no native graphics). */
    private static Bitmap face() {
        int[] pixels = new int[480 * 640];
        Arrays.fill(pixels, Color.rgb(170, 170, 170));
        oval(pixels, 120, 140, 360, 460, Color.rgb(235, 200, 170));
        oval(pixels, 171, 251, 199, 269, Color.rgb(40, 30, 30));
        oval(pixels, 281, 251, 309, 269, Color.rgb(40, 30, 30));
        for (int y = 370; y < 382; y++) {
            Arrays.fill(pixels, y * 480 + 200, y * 480 + 280, Color.rgb(150, 50, 50));
        }
        return Bitmap.createBitmap(pixels, 480, 640, Bitmap.Config.ARGB_8888);
    }

    /** Fills the ellipse inside left, top, right and bottom of a picture 480 pixels wide. */
    private static void oval(int[] pixels, int left, int top, int right, int bottom, int color) {
        float rx = (right - left) / 2f;
        float ry = (bottom - top) / 2f;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                float dx = (x + 0.5f - left - rx) / rx;
                float dy = (y + 0.5f - top - ry) / ry;
                if (dx * dx + dy * dy <= 1) {
                    pixels[y * 480 + x] = color;
                }
            }
        }
    }

    private static byte[] jpeg(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** Signs zhangsan in at the headquarters and opens the clock-in screen (the start's services are not run). */
    private static Activity clockInScreen() throws Exception {
        EhrDriver.placeDevice(39.9841, 116.3075, false);
        Activity home = EhrDriver.signIn("zhangsan", "zs123456");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // services the start left behind (the automatic clock-in) are not run here
        }
        return AppDriver.open(home, "/ehr/attendance/ClockInActivity", 2000);
    }

    /** Presses 刷脸打卡: the face screen opens, its window shows the preview surface and the camera opens on it. */
    private Activity faceClockIn(Activity clock) throws Exception {
        View smileButton = clock.findViewById(R.id.smile_clock_btn);
        assertTrue(AppDriver.waitUntil(() -> smileButton.getVisibility() == View.VISIBLE, 5000));
        smileButton.performClick();
        assertTrue(AppDriver.waitUntil(() -> backend.calls().contains("POST SMILE_DOMAIN/faceAttendance/getNearestWorkplace.do"), 5000));
        Intent next = AppDriver.nextStarted(3000);
        assertNotNull(next);
        Activity smile = AppDriver.start(next);
        assertEquals(SmileClockActivity.class, smile.getClass());
        assertEquals("张三", ((TextView) smile.findViewById(R.id.smile_register_user_name_tv)).getText().toString());
        SurfaceView preview = smile.findViewById(R.id.smile_register_surface_view);
        SurfaceHolder holder = preview.getHolder();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        shadowOf(preview).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 320);
        return smile;
    }

    @Test
    public void registeredFaceClocksInWithWatermarkedPhoto() throws Exception {
        phoneCameras();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Bitmap face = face();
        HostCamera.setScene(face);
        // zhangsan registered this face before: the file server holds its photo
        JsonObject employee = backend.store().find("ehrEmployees", "account", "13800000001");
        employee.addProperty("facePermission", "face");
        JsonObject photo = new JsonObject();
        photo.addProperty("path", "face-image-stub/smile_register_13800000001.jpg");
        photo.addProperty("contentType", "image/jpeg");
        photo.addProperty("base64", Base64.getEncoder().encodeToString(jpeg(face)));
        backend.store().insert("ehrFiles", photo);
        JsonObject registered = new JsonObject();
        registered.addProperty("account", "13800000001");
        registered.addProperty("path", "face-image-stub/smile_register_13800000001.jpg");
        backend.store().insert("ehrFaces", registered);

        Activity clock = clockInScreen();
        // the registered photo comes to the phone for the comparison
        assertTrue(AppDriver.waitUntil(() -> backend.calls().contains("GET FILE_SERVER_DOMAIN/shangdeFileServer/file"), 5000));
        Activity smile = faceClockIn(clock);

        assertTrue(backend.calls().toString(), AppDriver.waitUntil(() -> backend.calls().contains("POST SMILE_DOMAIN/faceAttendance/uploadEmpFaceImage.do"), 20000));
        assertTrue(AppDriver.waitUntil(smile::isFinishing, 3000));
        assertEquals(Activity.RESULT_OK, shadowOf(smile).getResultCode());

        List<String> calls = backend.calls();
        assertTrue(calls.indexOf("POST FILE_SERVER_DOMAIN/shangdeFileServer/getUploadUrl") < calls.indexOf("PUT FILE_SERVER_DOMAIN/shangdeFileServer/upload"));
        JsonObject record = backend.store().table("ehrFaceRecords").get(0);
        assertEquals("13800000001", Store.text(record, "account"));
        assertEquals(2, record.get("uploadType").getAsInt());
        JsonObject uploaded = backend.store().find("ehrFiles", "path", Store.text(record, "path"));
        assertNotNull(uploaded);
        assertTrue(Store.text(record, "path").startsWith("face-image-attendance/"));
        // the photo the camera took, upright, with the watermark laid over its top-left corner (without native
        // graphics the watermark's panel and text are not drawn: its box comes out blank, over the picture)
        byte[] bytes = Base64.getDecoder().decode(Store.text(uploaded, "base64"));
        Bitmap stored = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(face.getWidth() * stored.getHeight(), face.getHeight() * stored.getWidth());
        Bitmap seen = Bitmap.createScaledBitmap(face, stored.getWidth(), stored.getHeight(), true);
        int eye = stored.getWidth() * 185 / 480;
        assertTrue(Color.red(stored.getPixel(eye, stored.getHeight() * 260 / 640)) < 90);
        boolean marked = false;
        for (int x = 0; x < stored.getWidth() / 3 && !marked; x += 2) {
            for (int y = 0; y < stored.getHeight() / 5 && !marked; y += 2) {
                marked = Math.abs(Color.red(stored.getPixel(x, y)) - Color.red(seen.getPixel(x, y))) > 40;
            }
        }
        assertTrue(marked);

        // the punch itself goes through the clock-in service, as a face clock-in
        assertNotNull(EhrDriver.runStartedService(ClockInService.class));
        assertTrue(AppDriver.waitUntil(() -> !backend.store().table("ehrAttendance").isEmpty(), 5000));
        assertEquals("SMILE", Store.text(backend.store().table("ehrAttendance").get(0), "appAttendType"));
    }

    /** A face registered on the clock-in's face screen: 确认打卡 right after makes the face clock-in. */
    @Test
    public void newlyRegisteredFaceClocksIn() throws Exception {
        phoneCameras();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HostCamera.setScene(face());
        // zhangsan may clock in by face and has not registered one yet
        backend.store().find("ehrEmployees", "account", "13800000001").addProperty("facePermission", "face");
        Activity smile = faceClockIn(clockInScreen());
        // the face is in view: he takes the photo that registers it
        View capture = smile.findViewById(R.id.smile_register_click_tv);
        assertTrue(AppDriver.waitUntil(() -> capture.getVisibility() == View.VISIBLE, 5000));
        capture.performClick();
        View confirm = smile.findViewById(R.id.smile_register_success_btn);
        assertTrue(backend.calls().toString(), AppDriver.waitUntil(() -> confirm.getVisibility() == View.VISIBLE, 20000));
        assertNotNull(backend.store().find("ehrFaces", "account", "13800000001"));

        confirm.performClick();
        assertTrue(AppDriver.waitUntil(smile::isFinishing, 5000));
        assertEquals(Activity.RESULT_OK, shadowOf(smile).getResultCode());
        List<JsonObject> records = backend.store().table("ehrFaceRecords");
        assertEquals(4, records.get(records.size() - 1).get("uploadType").getAsInt());
        assertNotNull(EhrDriver.runStartedService(ClockInService.class));
        assertTrue(AppDriver.waitUntil(() -> !backend.store().table("ehrAttendance").isEmpty(), 5000));
        assertEquals("SMILE", Store.text(backend.store().table("ehrAttendance").get(0), "appAttendType"));
    }

    @Test
    public void unregisteredFaceIsAskedToRegister() throws Exception {
        phoneCameras();

        // zhangsan may clock in by face and has not registered one yet
        backend.store().find("ehrEmployees", "account", "13800000001").addProperty("facePermission", "face");
        Activity home = EhrDriver.signIn("zhangsan", "zs123456");
        Activity clock = AppDriver.open(home, "/ehr/attendance/ClockInActivity", 2000);
        clock.findViewById(R.id.attendance_face_img).performClick();
        Intent next = AppDriver.nextStarted(2000);
        assertNotNull(next);
        Activity smile = AppDriver.start(next);
        assertEquals(SmileClockActivity.class, smile.getClass());

        assertTrue(AppDriver.waitUntil(() -> backend.calls().contains("POST SMILE_DOMAIN/faceAttendance/entranceFaceAttend.do"), 3000));
        String notice = smile.getString(R.string.smile_clock_register_notice);
        assertTrue(AppDriver.waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), notice);
        }, 3000));
        assertFalse(smile.isFinishing());
    }
}
