package com.zenvetia.bbs.Video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.bbs.R;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 拍照/录像. Opened for a result: the shot comes back as a one-element ArrayList of PhotoInfo under
 * "selectVideo". With the extra "video_enable" false only a photo can be taken.
 *
 * The camera is a device this build has no access to, so the frames come from StandInCamera
 * below, which stands in for it.
 */
@Route(path = "/bbs/video_recorder")
public class VideoRecorderActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_VIDEO_ENABLE = "video_enable";
    public static final String EXTRA_RESULT = "selectVideo";

    private static final int FRAME_WIDTH = 480;
    private static final int FRAME_HEIGHT = 640;

    private TextView tvPreview;
    private Button btnRecord;
    private boolean videoEnable;
    private boolean recording;
    private long recordStart;
    private StandInCamera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_recorder);
        super.onCreate(savedInstanceState);
        videoEnable = getIntent().getBooleanExtra(EXTRA_VIDEO_ENABLE, true);
        camera = new StandInCamera(FRAME_WIDTH, FRAME_HEIGHT);

        tvPreview = (TextView) findViewById(R.id.activity_video_recorder_preview);
        findViewById(R.id.activity_video_recorder_btn_capture).setOnClickListener(this);
        findViewById(R.id.activity_video_recorder_btn_cancel).setOnClickListener(this);
        btnRecord = (Button) findViewById(R.id.activity_video_recorder_btn_record);
        btnRecord.setOnClickListener(this);
        btnRecord.setVisibility(videoEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_video_recorder_btn_cancel) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (id == R.id.activity_video_recorder_btn_capture) {
            if (recording) {
                return;
            }
            takePicture();
        } else if (id == R.id.activity_video_recorder_btn_record) {
            if (recording) {
                stopRecording();
            } else {
                recording = true;
                recordStart = SystemClock.elapsedRealtime();
                btnRecord.setText("停止");
                tvPreview.setText("录像中…");
            }
        }
    }

    private File newOutputFile(String suffix) {
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir = new File(dir, "recorder");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
        return new File(dir, name + suffix);
    }

    private void takePicture() {
        File file = newOutputFile(".jpg");
        try {
            camera.takePicture(file);
        } catch (IOException e) {
            ToastUtil.showShort("拍照失败");
            return;
        }
        deliver(file, false);
    }

    private void stopRecording() {
        recording = false;
        btnRecord.setText("录像");
        // One frame a second of recording, at least one.
        long seconds = (SystemClock.elapsedRealtime() - recordStart) / 1000;
        int frames = (int) Math.max(1, seconds);
        File file = newOutputFile(".avi");
        try {
            camera.record(file, frames);
        } catch (IOException e) {
            ToastUtil.showShort("录像失败");
            return;
        }
        deliver(file, true);
    }

    private void deliver(File file, boolean isVideo) {
        PhotoInfo info = new PhotoInfo();
        info.setPhotoId((int) (System.currentTimeMillis() & 0x7fffffff));
        info.setPhotoPath(file.getAbsolutePath());
        info.setWidth(FRAME_WIDTH);
        info.setHeight(FRAME_HEIGHT);
        info.setVideo(isVideo);
        ArrayList<PhotoInfo> result = new ArrayList<>();
        result.add(info);
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_RESULT, result);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * A stand-in for the device camera, not a camera: each frame it "sees" is a plain grey card
     * with the time it was taken. Pictures are JPEG files; recordings are Motion-JPEG AVI files
     * holding one such frame per second.
     */
    static class StandInCamera {
        private final int width;
        private final int height;

        StandInCamera(int width, int height) {
            this.width = width;
            this.height = height;
        }

        private byte[] frame(String label) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.parseColor("#555555"));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(36);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(label, width / 2f, height / 2f, paint);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            bitmap.recycle();
            return out.toByteArray();
        }

        private static String now() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }

        void takePicture(File file) throws IOException {
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(frame(now()));
            } finally {
                out.close();
            }
        }

        void record(File file, int frameCount) throws IOException {
            List<byte[]> frames = new ArrayList<>();
            String time = now();
            for (int i = 0; i < frameCount; i++) {
                frames.add(frame(time + "  " + (i + 1) + "s"));
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(avi(frames, 1));
            } finally {
                out.close();
            }
        }

        /**
         * A RIFF AVI with one Motion-JPEG video stream: header list, the frames in a movi list,
         * and the idx1 index.
         */
        private byte[] avi(List<byte[]> frames, int fps) {
            int maxFrame = 0;
            int moviSize = 4;
            for (byte[] f : frames) {
                maxFrame = Math.max(maxFrame, f.length);
                moviSize += 8 + f.length + (f.length & 1);
            }
            int idxSize = 16 * frames.size();
            int hdrlSize = 4 + (8 + 56) + (8 + 4 + (8 + 56) + (8 + 40));
            int riffSize = 4 + (8 + hdrlSize) + (8 + moviSize) + (8 + idxSize);
            ByteBuffer b = ByteBuffer.allocate(8 + riffSize).order(ByteOrder.LITTLE_ENDIAN);
            fourcc(b, "RIFF"); b.putInt(riffSize); fourcc(b, "AVI ");
            fourcc(b, "LIST"); b.putInt(hdrlSize); fourcc(b, "hdrl");
            fourcc(b, "avih"); b.putInt(56);
            b.putInt(1000000 / fps); b.putInt(maxFrame * fps); b.putInt(0); b.putInt(0x10);
            b.putInt(frames.size()); b.putInt(0); b.putInt(1); b.putInt(maxFrame);
            b.putInt(width); b.putInt(height); b.putInt(0); b.putInt(0); b.putInt(0); b.putInt(0);
            fourcc(b, "LIST"); b.putInt(4 + (8 + 56) + (8 + 40)); fourcc(b, "strl");
            fourcc(b, "strh"); b.putInt(56);
            fourcc(b, "vids"); fourcc(b, "MJPG"); b.putInt(0); b.putShort((short) 0); b.putShort((short) 0);
            b.putInt(0); b.putInt(1); b.putInt(fps); b.putInt(0); b.putInt(frames.size());
            b.putInt(maxFrame); b.putInt(-1); b.putInt(0);
            b.putShort((short) 0); b.putShort((short) 0); b.putShort((short) width); b.putShort((short) height);
            fourcc(b, "strf"); b.putInt(40);
            b.putInt(40); b.putInt(width); b.putInt(height); b.putShort((short) 1); b.putShort((short) 24);
            fourcc(b, "MJPG"); b.putInt(width * height * 3); b.putInt(0); b.putInt(0); b.putInt(0); b.putInt(0);
            fourcc(b, "LIST"); b.putInt(moviSize); fourcc(b, "movi");
            int[] offsets = new int[frames.size()];
            int offset = 4;
            for (int i = 0; i < frames.size(); i++) {
                byte[] f = frames.get(i);
                offsets[i] = offset;
                fourcc(b, "00dc"); b.putInt(f.length); b.put(f);
                if ((f.length & 1) == 1) b.put((byte) 0);
                offset += 8 + f.length + (f.length & 1);
            }
            fourcc(b, "idx1"); b.putInt(idxSize);
            for (int i = 0; i < frames.size(); i++) {
                fourcc(b, "00dc"); b.putInt(0x10); b.putInt(offsets[i]); b.putInt(frames.get(i).length);
            }
            return b.array();
        }

        private static void fourcc(ByteBuffer b, String code) {
            for (int i = 0; i < 4; i++) {
                b.put((byte) code.charAt(i));
            }
        }
    }
}
