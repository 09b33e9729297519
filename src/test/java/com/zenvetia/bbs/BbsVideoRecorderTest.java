/*
 * Robolectric tests of the camera screen that takes photos and records video for the forum. A back
 * camera is registered before each test. Nothing creates the preview's surface, so surfaceComes
 * fires the surface callbacks by hand before any capture or recording. The tests read the result
 * the screen sets: a photo file, or nothing on cancel. They also follow a recorded video through
 * compose and upload into the backend's store, where at locates its MP4 boxes to check length,
 * frame count and a first frame that matches the camera's grey view. A last test checks that
 * pausing mid-recording resets the screen.
 */
package com.zenvetia.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonObject;
import com.zenvetia.bbs.Video.VideoRecorderActivity;
import com.zenvetia.bbs.section.SectionInfoFragment;
import com.zenvetia.bbs.send.SectionSendPostFragment;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;
import backend.Store;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class BbsVideoRecorderTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** The phone's back camera, mounted as on most phones; it looks at the host's grey wall. */
    @Before
    public void backCamera() {
        // Registered as camera id 0, facing back and turned 90 degrees, the usual mounting for a
        // phone's back camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** The window makes the preview's surface, as the system does once the screen shows. */
    private static void surfaceComes(Activity recorder) {
        SurfaceView preview = recorder.findViewById(R.id.activity_video_recorder_preview);
        // Every registered callback gets surfaceCreated with the preview's own holder; the fake
        // holder never creates a surface, so without this no callback would be told of one.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
    }

    /** A JPEG of what the camera sees: the grey wall. */
    private static void assertWall(byte[] jpeg) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(jpeg));
        // Only the centre pixel is sampled, which for a uniform grey view stands for the whole
        // frame.
        int rgb = image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
        // A shift of 0, 8 and 16 selects the blue, green and red bytes, and alpha is never
        // compared. Because >> binds tighter than &, each side reads (value >> shift) & 0xff. The
        // tolerance of 4 absorbs JPEG rounding.
        for (int shift = 0; shift <= 16; shift += 8) {
            assertEquals(Integer.toHexString(rgb), Color.GRAY >> shift & 0xff, rgb >> shift & 0xff, 4);
        }
    }

    /**
     * Opened for a result as the chat opens it (photos only): the camera's shot comes back as a JPEG
     * file. Cancel gives no result.
     */
    @Test
    public void takesAPictureForTheCaller() throws Exception {
        Activity home = BbsScreens.signInToHome();
        // video_enable false asks for photos only, hence the hidden record button; request code 7
        // makes this a start for result.
        ARouter.getInstance().build("/bbs/video_recorder").withBoolean("video_enable", false)
                .navigation(home, 7);
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(VideoRecorderActivity.class.getName(), next.getComponent().getClassName());
        Activity recorder = AppDriver.start(next);
        assertEquals(View.GONE, recorder.findViewById(R.id.activity_video_recorder_btn_record).getVisibility());
        surfaceComes(recorder);

        recorder.findViewById(R.id.activity_video_recorder_btn_capture).performClick();
        // Waits up to three seconds for the screen to finish itself after the shot.
        assertTrue(AppDriver.waitUntil(recorder::isFinishing, 3000));
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        // Even a photo comes back under selectVideo as a list of PhotoInfo: one entry, flagged as
        // not a video, whose path points at the JPEG on disk.
        ArrayList<PhotoInfo> shots = shadowOf(recorder).getResultIntent().getParcelableArrayListExtra("selectVideo");
        assertEquals(1, shots.size());
        assertFalse(shots.get(0).isVideo());
        assertWall(java.nio.file.Files.readAllBytes(new File(shots.get(0).getPhotoPath()).toPath()));

        // A second start, with no extras and request code 8, checks cancel: the screen finishes at
        // once with RESULT_CANCELED and no data.
        ARouter.getInstance().build("/bbs/video_recorder").navigation(home, 8);
        Activity again = AppDriver.start(AppDriver.nextStarted(2000));
        again.findViewById(R.id.activity_video_recorder_btn_cancel).performClick();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertNull(shadowOf(again).getResultIntent());
    }

    /**
     * 录像 on the compose page records the camera for about a second; the video comes back to
     * compose, is uploaded with the post, and the post is listed in its section.
     */
    @Test
    public void videoFromComposeIsUploadedAndListed() throws Exception {
        Activity home = BbsScreens.signInToHome();
        Activity section = BbsScreens.followedSection(home, "职场交流", "大家好，我是张三");
        SectionInfoFragment info = BbsScreens.fragment(section, SectionInfoFragment.class);
        // The toolbar's more button brings up the compose fragment inside the section screen;
        // nextStarted only gives it 300 ms.
        section.findViewById(R.id.toolbar_bbs_more_operations).performClick();
        AppDriver.nextStarted(300);
        SectionSendPostFragment compose = BbsScreens.fragment(section, SectionSendPostFragment.class);
        ((EditText) compose.getView().findViewById(R.id.fragment_section_send_post_et_content)).setText("站会录像");
        // The video icon on compose starts the recorder; the intent is kept so that the result can
        // later be delivered against it.
        compose.getView().findViewById(R.id.include_section_post_editlayout_iv_video).performClick();
        Intent asked = AppDriver.nextStarted(2000);
        Activity recorder = AppDriver.start(asked);
        surfaceComes(recorder);

        View record = recorder.findViewById(R.id.activity_video_recorder_btn_record);
        // The first click starts recording and a second one about a second later stops it;
        // RESULT_OK is checked only after the stop.
        record.performClick();
        AppDriver.nextStarted(1000);
        record.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        // the system hands the recorder's result back to the screen that asked
        shadowOf(section).receiveResult(asked, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        section.findViewById(R.id.bbs_send).performClick();

        // Allows up to eight seconds for upload and posting, until the new post's text shows in
        // the section's list.
        assertTrue(BbsScreens.waitForText(info.getView(), "站会录像", 8000));
        // The post is found by its content; its first link is the video, and its file row is
        // looked up by the last path segment of the link's URL.
        JsonObject post = backend.store().find("bbsPosts", row -> "站会录像".equals(Store.text(row, "content")));
        JsonObject link = post.getAsJsonArray("postLinkList").get(0).getAsJsonObject();
        assertEquals("video", Store.text(link, "linkType"));
        String url = Store.text(link, "linkUrl");
        JsonObject file = backend.store().find("bbsFiles", "name", url.substring(url.lastIndexOf('/') + 1));
        byte[] mp4 = Base64.getDecoder().decode(Store.text(file, "base64"));
        // an MPEG-4 file of the camera's frames, thirty a second of its length in milliseconds
        assertEquals("ftyp", new String(mp4, 4, 4, StandardCharsets.US_ASCII));
        // In mvhd the type is followed by version and flags, creation time, modification time and
        // timescale, so +20 lands on the duration, read here as milliseconds.
        int millis = ByteBuffer.wrap(mp4, at(mp4, "mvhd") + 20, 4).getInt();
        // In stsz, +12 is the sample count and the next int is the first sample's size; this
        // 8-byte window is read in that order.
        ByteBuffer sizes = ByteBuffer.wrap(mp4, at(mp4, "stsz") + 12, 8);
        int frames = sizes.getInt();
        assertTrue(millis + " ms", millis >= 500);
        // Thirty frames a second within two frames: 1000 ms gives 30.0, so 28 to 32 frames pass.
        assertEquals(millis * 30 / 1000.0, frames, 2);
        // Media data starts right after the mdat type, so the first frame is the next size bytes,
        // which assertWall decodes as a JPEG.
        int mdat = at(mp4, "mdat") + 4;
        assertWall(Arrays.copyOfRange(mp4, mdat, mdat + sizes.getInt()));
        // its cover is the video's first frame, a picture of its own, and the list shows it with the play mark
        JsonObject cover = post.getAsJsonArray("postLinkList").get(1).getAsJsonObject();
        assertEquals("COVER_IMAGE", Store.text(cover, "linkType"));
        String coverUrl = Store.text(cover, "linkUrl");
        assertWall(Base64.getDecoder().decode(Store.text(backend.store().find("bbsFiles", "name",
                coverUrl.substring(coverUrl.lastIndexOf('/') + 1)), "base64")));
        // Polls for up to three seconds until the section list holds at least one view with id
        // 0x101.
        assertTrue(AppDriver.waitUntil(() -> !BbsScreens.viewsWithId(info.getView(), 0x101).isEmpty(), 3000));
    }

    /** Leaving the screen mid-recording drops the recording: back on it, the button reads 录像 again. */
    @Test
    public void leavingMidRecordingResetsTheButton() throws Exception {
        // Built directly instead of routed, so the screen starts with no extras; setup runs it
        // through create, start and resume.
        ActivityController<VideoRecorderActivity> controller =
                Robolectric.buildActivity(VideoRecorderActivity.class).setup();
        Activity recorder = controller.get();
        surfaceComes(recorder);
        Button record = recorder.findViewById(R.id.activity_video_recorder_btn_record);
        record.performClick();
        assertEquals("停止", record.getText().toString());

        // Pausing and resuming stand for leaving the screen and coming back; the button text and
        // the hidden state view show that the recording was dropped.
        controller.pause().resume();
        assertEquals("录像", record.getText().toString());
        assertEquals(View.GONE, recorder.findViewById(R.id.activity_video_recorder_state).getVisibility());
    }

    /** Where this box type stands in the file. */
    private static int at(byte[] file, String type) {
        // Scans every 4-byte window from the start and returns the first match. That is the offset
        // of the box's type name, not of its size field. A file without the name, or shorter than
        // four bytes, fails the test.
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        for (int i = 0; i + 4 <= file.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(file, i, i + 4), name)) {
                return i;
            }
        }
        throw new AssertionError("no " + type);
    }
}
