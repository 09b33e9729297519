/*
 * A stand-in for the RTMP push SDK's software H.264 encoder (com.alex.livertmppushsdk), not that
 * SDK: the members this app calls. The picture conversions (NV21/YV12 to I420, rotation) are
 * done for real; there is no native H.264 encoder here, so a frame comes back as its I420 bytes.
 */
package com.alex.livertmppushsdk;

public class SWVideoEncoder {

    private final int width;
    private final int height;
    private final int frameRate;
    private final int bitRate;
    private boolean started;

    public SWVideoEncoder(int width, int height, int frameRate, int bitRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
    }

    public boolean start(int colorFormat) {
        started = true;
        return true;
    }

    public void stop() {
        started = false;
    }

    public byte[] EncoderH264(byte[] yuv420p) {
        if (!started || yuv420p == null) {
            return null;
        }
        return yuv420p.clone();
    }

    /** NV21 (Y, then V/U interleaved) to I420 (Y, U, V planes). */
    public byte[] swapNV21toI420(byte[] nv21, int width, int height) {
        int frame = width * height;
        byte[] i420 = new byte[frame * 3 / 2];
        System.arraycopy(nv21, 0, i420, 0, frame);
        int quarter = frame / 4;
        for (int i = 0; i < quarter; i++) {
            i420[frame + i] = nv21[frame + 2 * i + 1];
            i420[frame + quarter + i] = nv21[frame + 2 * i];
        }
        return i420;
    }

    /** YV12 (Y, V, U planes) to I420 (Y, U, V) into out. */
    public void swapYV12toI420_Ex(byte[] yv12, byte[] out, int width, int height) {
        int frame = width * height;
        int quarter = frame / 4;
        System.arraycopy(yv12, 0, out, 0, frame);
        System.arraycopy(yv12, frame + quarter, out, frame, quarter);
        System.arraycopy(yv12, frame, out, frame + quarter, quarter);
    }

    /** Turns an I420 picture of width x height a quarter turn clockwise (the result is height x width). */
    public byte[] YUV420pRotate90(byte[] src, int width, int height) {
        return rotate(src, width, height, true);
    }

    /** Turns an I420 picture a quarter turn anticlockwise. */
    public byte[] YUV420pRotate270(byte[] src, int width, int height) {
        return rotate(src, width, height, false);
    }

    private static byte[] rotate(byte[] src, int width, int height, boolean clockwise) {
        byte[] dst = new byte[src.length];
        rotatePlane(src, 0, width, height, dst, 0, clockwise);
        int frame = width * height;
        int cw = width / 2;
        int ch = height / 2;
        rotatePlane(src, frame, cw, ch, dst, frame, clockwise);
        rotatePlane(src, frame + cw * ch, cw, ch, dst, frame + cw * ch, clockwise);
        return dst;
    }

    private static void rotatePlane(byte[] src, int srcOff, int w, int h, byte[] dst, int dstOff, boolean clockwise) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int nx = clockwise ? h - 1 - y : y;
                int ny = clockwise ? x : w - 1 - x;
                dst[dstOff + ny * h + nx] = src[srcOff + y * w + x];
            }
        }
    }
}
