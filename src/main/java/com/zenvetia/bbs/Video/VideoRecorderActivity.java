/*
 * Drives one Camera through the screen's life: onResume opens the first back camera, onPause
 * releases it, and the surface callbacks start and stop the preview. The preview starts only once
 * both camera and surface exist, whichever comes last. A picture or a finished recording goes to a
 * new timestamped file under a recorder folder, and deliver returns it and finishes the activity.
 * While recording, MediaRecorder owns the unlocked camera, and releaseRecorder must lock it back
 * before the camera is used or released.
 */
package com.zenvetia.bbs.Video;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.bbs.R;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 拍照/录像 with the device's back camera. Opened for a result: the shot comes back as a one-element
 * ArrayList of PhotoInfo under "selectVideo". With the extra "video_enable" false only a photo can be
 * taken. The preview runs on the screen's surface once the window has made it; 拍照 takes a JPEG
 * through the camera, 录像 records an MPEG-4 video with sound through MediaRecorder until 停止.
 */
@Route(path = "/bbs/video_recorder")
public class VideoRecorderActivity extends BaseActivity implements View.OnClickListener, SurfaceHolder.Callback {

    public static final String EXTRA_VIDEO_ENABLE = "video_enable";
    public static final String EXTRA_RESULT = "selectVideo";

    private static final int VIDEO_FRAME_RATE = 30;
    /**
     * 2 * 1024 * 1024 = 2,097,152 bits per second.
     */
    private static final int VIDEO_BIT_RATE = 2 * 1024 * 1024;

    /**
     * Shown only while a recording runs.
     */
    private View tvState;
    private Button btnRecord;
    private boolean videoEnable;
    /** The preview's surface while the window holds it. */
    private SurfaceHolder surface;
    private Camera camera;
    /** Degrees the camera's image is turned to stand upright on the screen. */
    private int orientation;
    /**
     * Set from takePicture until its callback, so a second capture or a recording can't start in
     * between.
     */
    private boolean takingPicture;
    private MediaRecorder recorder;
    /**
     * Kept from start to stop so stopRecording can deliver or delete the file with the size it was
     * recorded at.
     */
    private File videoFile;
    private Camera.Size videoSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_video_recorder);
        super.onCreate(savedInstanceState);
        // Defaults to true, so a caller that sends no extra gets the record button.
        videoEnable = getIntent().getBooleanExtra(EXTRA_VIDEO_ENABLE, true);

        ((SurfaceView) findViewById(R.id.activity_video_recorder_preview)).getHolder().addCallback(this);
        tvState = findViewById(R.id.activity_video_recorder_state);
        findViewById(R.id.activity_video_recorder_btn_capture).setOnClickListener(this);
        findViewById(R.id.activity_video_recorder_btn_cancel).setOnClickListener(this);
        btnRecord = (Button) findViewById(R.id.activity_video_recorder_btn_record);
        btnRecord.setOnClickListener(this);
        btnRecord.setVisibility(videoEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        // a recording cut off by leaving the screen is dropped
        if (recorder != null) {
            // Runs before releaseCamera because releaseRecorder locks the camera back, which needs
            // it still open.
            releaseRecorder();
            videoFile.delete();
            btnRecord.setText("录像");
            tvState.setVisibility(View.GONE);
        }
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.activity_video_recorder_btn_cancel) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (id == R.id.activity_video_recorder_btn_capture) {
            // Photos are blocked while a recording holds the camera.
            if (recorder == null) {
                takePicture();
            }
        } else if (id == R.id.activity_video_recorder_btn_record) {
            if (recorder != null) {
                stopRecording();
            } else {
                startRecording();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        // Does nothing until openCamera has a camera, and openCamera calls startPreview itself, so
        // either order starts the preview once.
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
        // The camera may already be null when the surface goes after onPause has released it.
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /** The first back camera, -1 without one. */
    private static int backCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return -1;
    }

    private void openCamera() {
        // A camera still held from before is kept, so a repeated onResume does not open it twice.
        if (camera != null) {
            return;
        }
        int id = backCamera();
        try {
            // No back camera leaves camera null and takes the same path as a failed open.
            camera = id < 0 ? null : Camera.open(id);
        } catch (RuntimeException e) {
            // in use by another app, or not permitted
            camera = null;
        }
        if (camera == null) {
            ToastUtil.showShort("无法打开相机");
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        // getRotation returns 0 to 3 for quarter turns, so times 90 gives degrees.
        int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
        // Back-camera rule; +360 keeps it non-negative, e.g. sensor 90 with display at 0 gives 90,
        // sensor 90 with display at 180 gives 270.
        orientation = (info.orientation - degrees + 360) % 360;
        camera.setDisplayOrientation(orientation);
        Camera.Parameters params = camera.getParameters();
        // Pictures get the same turn as the preview, which is why deliver swaps width and height
        // when orientation is 90 or 270.
        params.setRotation(orientation);
        camera.setParameters(params);
        startPreview();
    }

    private void startPreview() {
        if (camera == null || surface == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(surface);
            camera.startPreview();
        } catch (IOException e) {
            ToastUtil.showShort("相机预览失败");
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        // Cleared so a picture whose callback never came, cut off by the release, does not block
        // captures after the next open.
        takingPicture = false;
    }

    private File newOutputFile(String suffix) {
        // The external files folder can be null when that storage is unavailable; internal files
        // are used then.
        File dir = getExternalFilesDir(null);
        if (dir == null) {
            dir = getFilesDir();
        }
        dir = new File(dir, "recorder");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Names include milliseconds, so shots taken in different milliseconds get different
        // files.
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date());
        return new File(dir, name + suffix);
    }

    /** The shot comes after the shutter; the preview stops with it. */
    private void takePicture() {
        if (camera == null || surface == null || takingPicture) {
            return;
        }
        takingPicture = true;
        // No shutter or raw callbacks; only the JPEG callback is given.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera shot) {
                takingPicture = false;
                File file = newOutputFile(".jpg");
                try {
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        out.write(data);
                    } finally {
                        out.close();
                    }
                } catch (IOException e) {
                    ToastUtil.showShort("拍照失败");
                    // The preview stopped with the shot, so it is restarted for another try.
                    startPreview();
                    return;
                }
                // Reports the picture size the camera parameters hold.
                deliver(file, false, shot.getParameters().getPictureSize());
            }
        });
    }

    /** The camera, handed to the recorder, records at its preview size. */
    private void startRecording() {
        if (camera == null || surface == null || takingPicture) {
            return;
        }
        // The video is recorded at the preview size read here.
        videoSize = camera.getParameters().getPreviewSize();
        videoFile = newOutputFile(".mp4");
        // The camera must be unlocked before MediaRecorder can take it in setCamera.
        camera.unlock();
        recorder = new MediaRecorder();
        try {
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            recorder.setVideoSize(videoSize.width, videoSize.height);
            recorder.setVideoFrameRate(VIDEO_FRAME_RATE);
            recorder.setVideoEncodingBitRate(VIDEO_BIT_RATE);
            // Marks the video to play turned by the same degrees as the preview.
            recorder.setOrientationHint(orientation);
            recorder.setOutputFile(videoFile.getAbsolutePath());
            recorder.setPreviewDisplay(surface.getSurface());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // Releasing also locks the camera back, so preview and photos keep working after a
            // failed start.
            releaseRecorder();
            videoFile.delete();
            ToastUtil.showShort("录像失败");
            return;
        }
        btnRecord.setText("停止");
        tvState.setVisibility(View.VISIBLE);
    }

    private void stopRecording() {
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stopped before the first frame came
            recorded = false;
        }
        releaseRecorder();
        btnRecord.setText("录像");
        tvState.setVisibility(View.GONE);
        if (!recorded) {
            videoFile.delete();
            ToastUtil.showShort("录像失败");
            return;
        }
        // Delivered with the size read at start; deliver swaps it when the video is turned.
        deliver(videoFile, true, videoSize);
    }

    /** The camera comes back to this screen. */
    private void releaseRecorder() {
        // Only called while recorder is non-null; reset comes before release, and the lock after
        // the recorder lets go.
        recorder.reset();
        recorder.release();
        recorder = null;
        camera.lock();
    }

    /** Width and height as the shot stands upright. */
    private void deliver(File file, boolean isVideo, Camera.Size size) {
        // E.g. orientation 90 with a 1920x1080 size gives width 1080 and height 1920.
        boolean turned = orientation % 180 != 0;
        PhotoInfo info = new PhotoInfo();
        // Masking with 0x7fffffff keeps the id non-negative after the cast to int.
        info.setPhotoId((int) (System.currentTimeMillis() & 0x7fffffff));
        info.setPhotoPath(file.getAbsolutePath());
        info.setWidth(turned ? size.height : size.width);
        info.setHeight(turned ? size.width : size.height);
        info.setVideo(isVideo);
        ArrayList<PhotoInfo> result = new ArrayList<>();
        result.add(info);
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_RESULT, result);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
