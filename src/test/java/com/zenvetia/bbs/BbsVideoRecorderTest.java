package com.zenvetia.bbs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zenvetia.bbs.Video.VideoRecorderActivity;
import com.zenvetia.staffapp.AppDriver;

import backend.LocalBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BbsVideoRecorderTest {

    @Rule
    public final LocalBackend backend = LocalBackend.forEachTest();

    /** Opened for a result as the chat opens it (photos only): a shot comes back as a JPEG file. */
    @Test
    public void takesAPictureForTheCaller() throws Exception {
        Activity home = BbsScreens.signInToHome();
        ARouter.getInstance().build("/bbs/video_recorder").withBoolean("video_enable", false)
                .navigation(home, 7);
        Intent next = AppDriver.nextStarted(2000);
        assertEquals(VideoRecorderActivity.class.getName(), next.getComponent().getClassName());
        Activity recorder = AppDriver.start(next);
        assertEquals(View.GONE, recorder.findViewById(R.id.activity_video_recorder_btn_record).getVisibility());

        recorder.findViewById(R.id.activity_video_recorder_btn_capture).performClick();
        assertTrue(recorder.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        ArrayList<PhotoInfo> shots = shadowOf(recorder).getResultIntent().getParcelableArrayListExtra("selectVideo");
        assertEquals(1, shots.size());
        File file = new File(shots.get(0).getPhotoPath());
        byte[] head = new byte[2];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(2, in.read(head));
        }
        assertEquals((byte) 0xFF, head[0]);
        assertEquals((byte) 0xD8, head[1]);
    }

    /** With video on, record then stop gives an AVI marked as video; cancel gives no result. */
    @Test
    public void recordsAVideoAndCancelGivesNothing() throws Exception {
        Activity home = BbsScreens.signInToHome();
        ARouter.getInstance().build("/bbs/video_recorder").navigation(home, 8);
        Activity recorder = AppDriver.start(AppDriver.nextStarted(2000));
        View record = recorder.findViewById(R.id.activity_video_recorder_btn_record);
        assertEquals(View.VISIBLE, record.getVisibility());
        record.performClick();
        record.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(recorder).getResultCode());
        PhotoInfo video = shadowOf(recorder).getResultIntent().<PhotoInfo>getParcelableArrayListExtra("selectVideo").get(0);
        assertTrue(video.isVideo());
        byte[] head = new byte[12];
        try (FileInputStream in = new FileInputStream(video.getPhotoPath())) {
            assertEquals(12, in.read(head));
        }
        assertEquals("RIFF", new String(head, 0, 4, "US-ASCII"));
        assertEquals("AVI ", new String(head, 8, 4, "US-ASCII"));

        ARouter.getInstance().build("/bbs/video_recorder").navigation(home, 8);
        Activity again = AppDriver.start(AppDriver.nextStarted(2000));
        again.findViewById(R.id.activity_video_recorder_btn_cancel).performClick();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertNull(shadowOf(again).getResultIntent());
    }
}
