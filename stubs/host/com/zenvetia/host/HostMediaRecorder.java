/*
 * Part of the Robolectric host, not of the app: a stand-in for the phone's media recorder, whose
 * encoders a JVM lacks (Robolectric's own recorder keeps the settings and writes no file). From
 * start to stop it takes the frames of the camera it was given (HostCamera's scene), at the frame
 * rate and size asked; stop writes them to the output file as an MPEG-4 file with one video track,
 * each frame a JPEG (Motion JPEG, whatever encoder was asked: the host has no H.264 encoder), turned
 * by the orientation hint as players read it. The host has no microphone: the file has no sound.
 * As on a phone, stop before the first frame came fails and leaves no file.
 */
package com.zenvetia.host;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@Implements(MediaRecorder.class)
public class HostMediaRecorder extends ShadowMediaRecorder {

    private static final int TIMESCALE = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable grab = this::grabFrame;
    private final List<byte[]> frames = new ArrayList<>();
    private final List<Long> times = new ArrayList<>();
    private int orientationHint;

    @Implementation
    protected void setOrientationHint(int degrees) {
        orientationHint = degrees;
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        frames.clear();
        times.clear();
        handler.post(grab);
    }

    @Implementation
    @Override
    protected void stop() {
        handler.removeCallbacks(grab);
        super.stop();
        if (frames.isEmpty()) {
            throw new RuntimeException("stop failed: no frame was recorded");
        }
        times.add(SystemClock.uptimeMillis());
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(mp4());
        } catch (IOException e) {
            throw new RuntimeException("stop failed: " + e.getMessage());
        } finally {
            frames.clear();
        }
    }

    @Implementation
    @Override
    protected void reset() {
        handler.removeCallbacks(grab);
        frames.clear();
        super.reset();
    }

    @Implementation
    @Override
    protected void release() {
        handler.removeCallbacks(grab);
        frames.clear();
        super.release();
    }

    /** The video size asked, else the camera's preview size. */
    private int[] frameSize() {
        if (getVideoWidth() > 0 && getVideoHeight() > 0) {
            return new int[] {getVideoWidth(), getVideoHeight()};
        }
        Camera.Size size = getCamera().getParameters().getPreviewSize();
        return new int[] {size.width, size.height};
    }

    private void grabFrame() {
        int[] size = frameSize();
        Bitmap frame = ((HostCamera) Shadow.extract(getCamera())).sensorFrame(size[0], size[1]);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        frame.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        frames.add(jpeg.toByteArray());
        times.add(SystemClock.uptimeMillis());
        int rate = getVideoFrameRate() > 0 ? getVideoFrameRate() : 30;
        handler.postDelayed(grab, 1000 / rate);
    }

    /** ftyp, the frames in mdat, and moov: one track whose samples are the frames, a chunk of them all. */
    private byte[] mp4() throws IOException {
        int[] size = frameSize();
        int width = size[0];
        int height = size[1];
        int count = frames.size();
        long duration = times.get(count) - times.get(0);

        Box ftyp = new Box("ftyp").chars("isom").i32(0x200).chars("isom").chars("mp41");
        Box mdat = new Box("mdat");
        for (byte[] frame : frames) {
            mdat.bytes(frame);
        }

        Box stts = new Box("stts").i32(0).i32(count);
        Box stsz = new Box("stsz").i32(0).i32(0).i32(count);
        for (int i = 0; i < count; i++) {
            stts.i32(1).i32((int) (times.get(i + 1) - times.get(i)));
            stsz.i32(frames.get(i).length);
        }
        byte[] name = new byte[32];
        byte[] compressor = "Motion JPEG".getBytes(StandardCharsets.US_ASCII);
        name[0] = (byte) compressor.length;
        System.arraycopy(compressor, 0, name, 1, compressor.length);
        Box jpeg = new Box("jpeg").i32(0).i16(0).i16(1).i16(0).i16(0).i32(0).i32(0).i32(0)
                .i16(width).i16(height).i32(0x480000).i32(0x480000).i32(0).i16(1).bytes(name).i16(0x18).i16(-1);
        Box stbl = new Box("stbl")
                .box(new Box("stsd").i32(0).i32(1).box(jpeg))
                .box(stts)
                .box(new Box("stsc").i32(0).i32(1).i32(1).i32(count).i32(1))
                .box(stsz)
                .box(new Box("stco").i32(0).i32(1).i32(ftyp.size() + 8));
        Box minf = new Box("minf")
                .box(new Box("vmhd").i32(1).i16(0).i16(0).i16(0).i16(0))
                .box(new Box("dinf").box(new Box("dref").i32(0).i32(1).box(new Box("url ").i32(1))))
                .box(stbl);
        Box mdia = new Box("mdia")
                .box(new Box("mdhd").i32(0).i32(0).i32(0).i32(TIMESCALE).i32((int) duration).i16(0x55C4).i16(0))
                .box(new Box("hdlr").i32(0).i32(0).chars("vide").i32(0).i32(0).i32(0).bytes("VideoHandle\0".getBytes(StandardCharsets.US_ASCII)))
                .box(minf);
        Box tkhd = new Box("tkhd").i32(3).i32(0).i32(0).i32(1).i32(0).i32((int) duration).i32(0).i32(0)
                .i16(0).i16(0).i16(0).i16(0);
        matrix(tkhd).i32(width << 16).i32(height << 16);
        Box mvhd = new Box("mvhd").i32(0).i32(0).i32(0).i32(TIMESCALE).i32((int) duration).i32(0x10000).i16(0x100)
                .i16(0).i32(0).i32(0);
        matrix0(mvhd).i32(0).i32(0).i32(0).i32(0).i32(0).i32(0).i32(2);
        Box moov = new Box("moov").box(mvhd).box(new Box("trak").box(tkhd).box(mdia));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ftyp.writeTo(out);
        mdat.writeTo(out);
        moov.writeTo(out);
        return out.toByteArray();
    }

    /** The track turned by the orientation hint, as a phone's MPEG-4 writer puts it. */
    private Box matrix(Box box) throws IOException {
        int a = 0x10000, b = 0, c = 0, d = 0x10000;
        switch (orientationHint) {
            case 90: a = 0; b = 0x10000; c = -0x10000; d = 0; break;
            case 180: a = -0x10000; d = -0x10000; break;
            case 270: a = 0; b = -0x10000; c = 0x10000; d = 0; break;
            default: break;
        }
        return box.i32(a).i32(b).i32(0).i32(c).i32(d).i32(0).i32(0).i32(0).i32(0x40000000);
    }

    private static Box matrix0(Box box) throws IOException {
        return box.i32(0x10000).i32(0).i32(0).i32(0).i32(0x10000).i32(0).i32(0).i32(0).i32(0x40000000);
    }

    /** An ISO base media box: 32-bit size, type, then its fields and boxes in order. */
    private static final class Box {
        private final String type;
        private final ByteArrayOutputStream body = new ByteArrayOutputStream();
        private final DataOutputStream data = new DataOutputStream(body);

        Box(String type) {
            this.type = type;
        }

        Box i32(int value) throws IOException {
            data.writeInt(value);
            return this;
        }

        Box i16(int value) throws IOException {
            data.writeShort(value);
            return this;
        }

        Box chars(String fourcc) throws IOException {
            data.write(fourcc.getBytes(StandardCharsets.US_ASCII));
            return this;
        }

        Box bytes(byte[] bytes) throws IOException {
            data.write(bytes);
            return this;
        }

        Box box(Box child) throws IOException {
            child.writeTo(body);
            return this;
        }

        int size() {
            return 8 + body.size();
        }

        void writeTo(java.io.OutputStream out) throws IOException {
            DataOutputStream head = new DataOutputStream(out);
            head.writeInt(size());
            head.write(type.getBytes(StandardCharsets.US_ASCII));
            body.writeTo(out);
        }
    }
}
