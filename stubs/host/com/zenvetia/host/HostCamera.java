/*
 * Part of the Robolectric host, not of the app: a stand-in for the phone's camera module. The camera
 * looks at a scene the run sets (a grey wall until then). While the preview runs it hands NV21
 * frames of that scene to the preview callback (into the queued buffers when it has buffers), and
 * takePicture hands a JPEG of it. Both come as the sensor sees the scene: turned back by the
 * camera's mounting angle and, for a front camera, mirrored, as on a phone held upright.
 */
package com.zenvetia.host;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;

@Implements(Camera.class)
public class HostCamera extends ShadowCamera {

    /** About ten preview frames a second. */
    private static final long FRAME_MILLIS = 100;

    private static volatile Bitmap sScene;

    @RealObject
    private Camera camera;
    private boolean previewing;
    private boolean withBuffer;
    private int displayOrientation;
    private Camera.PreviewCallback callback;
    private Camera.PreviewCallback oneShot;
    private final Deque<byte[]> buffers = new ArrayDeque<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::deliverFrame;

    /** What stands in front of the camera, upright as the user sees it on the screen; null for a grey wall. */
    public static void setScene(Bitmap scene) {
        sScene = scene;
    }

    @Resetter
    public static void reset() {
        sScene = null;
    }

    @Implementation
    @Override
    protected void setPreviewCallback(Camera.PreviewCallback cb) {
        super.setPreviewCallback(cb);
        synchronized (this) {
            callback = cb;
            withBuffer = false;
        }
    }

    /** This callback hears the next preview frame only, as a scanner asks for one frame at a time. */
    @Implementation
    @Override
    protected void setOneShotPreviewCallback(Camera.PreviewCallback cb) {
        super.setOneShotPreviewCallback(cb);
        synchronized (this) {
            callback = cb;
            oneShot = cb;
            withBuffer = false;
        }
    }

    @Implementation
    @Override
    protected void setPreviewCallbackWithBuffer(Camera.PreviewCallback cb) {
        super.setPreviewCallbackWithBuffer(cb);
        synchronized (this) {
            callback = cb;
            withBuffer = true;
        }
    }

    @Implementation
    @Override
    protected void addCallbackBuffer(byte[] buffer) {
        super.addCallbackBuffer(buffer);
        if (buffer != null) {
            synchronized (this) {
                buffers.add(buffer);
            }
        }
    }

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        synchronized (this) {
            previewing = true;
        }
        handler.removeCallbacks(frame);
        handler.postDelayed(frame, FRAME_MILLIS);
    }

    @Implementation
    @Override
    protected void stopPreview() {
        super.stopPreview();
        synchronized (this) {
            previewing = false;
            buffers.clear();
        }
        handler.removeCallbacks(frame);
    }

    @Implementation
    @Override
    protected void release() {
        stopPreview();
        super.release();
    }

    /** Turns the shown preview only; the sensor's mounting angle in the camera info stays as it is. */
    @Implementation
    @Override
    protected void setDisplayOrientation(int degrees) {
        displayOrientation = degrees;
    }

    @Override
    public int getDisplayOrientation() {
        return displayOrientation;
    }

    /** The shot comes after the shutter, as a JPEG of the picture size; the preview stops, as on a phone. */
    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        stopPreview();
        Camera.Size size = camera.getParameters().getPictureSize();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        sensorImage(size.width, size.height).compress(Bitmap.CompressFormat.JPEG, 90, out);
        final byte[] data = out.toByteArray();
        handler.post(() -> {
            if (shutter != null) {
                shutter.onShutter();
            }
            if (raw != null) {
                raw.onPictureTaken(null, camera);
            }
            if (jpeg != null) {
                jpeg.onPictureTaken(data, camera);
            }
        });
    }

    private void deliverFrame() {
        Camera.Size size = camera.getParameters().getPreviewSize();
        int length = size.width * size.height * 3 / 2;
        Camera.PreviewCallback target;
        byte[] data;
        synchronized (this) {
            if (!previewing) {
                return;
            }
            target = callback;
            data = withBuffer ? buffers.poll() : new byte[length];
            if (target != null && target == oneShot) {
                callback = null;
                oneShot = null;
            }
        }
        // without a callback, or without a big enough buffer, the frame is dropped
        if (target != null && data != null && data.length >= length) {
            toNV21(sensorImage(size.width, size.height), data);
            target.onPreviewFrame(data, camera);
        }
        synchronized (this) {
            if (previewing) {
                handler.postDelayed(frame, FRAME_MILLIS);
            }
        }
    }

    /** What the sensor sees now, width x height: the frames a recorder given this camera takes. */
    public Bitmap sensorFrame(int width, int height) {
        return sensorImage(width, height);
    }

    /** The scene as this camera's sensor records it, width x height. */
    private Bitmap sensorImage(int width, int height) {
        Bitmap scene = sScene;
        if (scene == null) {
            Bitmap wall = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            wall.eraseColor(Color.GRAY);
            return wall;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(ReflectionHelpers.<Integer>getField(this, "id"), info);
        boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // the app turns a frame by this angle (after mirroring a front camera's) to show it upright
        int display = front ? (360 - info.orientation % 360) % 360 : info.orientation % 360;
        return Bitmap.createScaledBitmap(turnBack(scene, display, front), width, height, true);
    }

    /**
     * The scene turned back by degrees (0, 90, 180 or 270) and then, for a front camera, mirrored;
     * pixel by pixel, so that it needs no native graphics.
     */
    private static Bitmap turnBack(Bitmap scene, int degrees, boolean mirror) {
        int w = scene.getWidth();
        int h = scene.getHeight();
        int[] in = new int[w * h];
        scene.getPixels(in, 0, w, 0, 0, w, h);
        boolean sideways = degrees % 180 != 0;
        int outW = sideways ? h : w;
        int outH = sideways ? w : h;
        int[] out = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int tx = degrees == 90 ? y : degrees == 180 ? w - 1 - x : degrees == 270 ? h - 1 - y : x;
                int ty = degrees == 90 ? w - 1 - x : degrees == 180 ? h - 1 - y : degrees == 270 ? x : y;
                out[ty * outW + (mirror ? outW - 1 - tx : tx)] = in[y * w + x];
            }
        }
        return Bitmap.createBitmap(out, outW, outH, Bitmap.Config.ARGB_8888);
    }

    /** BT.601 full range, the luma plane then interleaved V and U at half resolution. */
    private static void toNV21(Bitmap image, byte[] out) {
        int width = image.getWidth();
        int height = image.getHeight();
        int[] argb = new int[width * height];
        image.getPixels(argb, 0, width, 0, 0, width, height);
        int uv = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int c = argb[y * width + x];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                out[y * width + x] = (byte) ((77 * r + 150 * g + 29 * b) >> 8);
                if ((y & 1) == 0 && (x & 1) == 0 && uv + 1 < out.length) {
                    out[uv++] = (byte) Math.max(0, Math.min(255, ((128 * r - 107 * g - 21 * b) >> 8) + 128));
                    out[uv++] = (byte) Math.max(0, Math.min(255, ((-43 * r - 85 * g + 128 * b) >> 8) + 128));
                }
            }
        }
    }
}
