/*
 * Draws the camera's external texture over the whole viewport through a one-pass skin-smoothing
 * shader. The vertex shader sends each corner's texture coordinate through the given matrix. The
 * fragment shader averages a 5x5 grid of samples, weighting each by how close its colour is to the
 * centre pixel, so flat areas blur and strong edges stay. The blur is mixed with the original by
 * the level and then brightened. create builds the program on the GL thread, setSize and setFlag
 * set values that draw passes to the shader, and destroy frees the program.
 */
package com.zenvetia.ehr.opengl.filter;

import android.content.res.Resources;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 美颜滤镜: draws the camera's external texture, smoothing skin with a blur that keeps edges and
 * lifting brightness a little. setFlag picks the strength, 0 (off) to 5.
 */
public class Beauty {

    /**
     * Positions pass through unchanged and only texture coordinates are transformed, so the matrix
     * turns or flips the image, not the quad.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec2 aCoord;\n"
                    + "uniform mat4 uTexMatrix;\n"
                    + "varying vec2 vCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vCoord = (uTexMatrix * vec4(aCoord, 0.0, 1.0)).xy;\n"
                    + "}\n";

    /**
     * Samples sit uStep × 2 apart, reaching 4 texels each way. A sample's weight is 1 − min(4d,
     * 1), d being its RGB distance from the centre: d 0 gives 1, d 0.1 gives 0.6, and d 0.25 or
     * more gives 0. The centre counts with weight 1, so the divisor is never 0. Brightening adds
     * (1 − c) × c × 0.25 × level: at most 0.0625, at c 0.5 and full level, and nothing at 0 or 1.
     */
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "uniform samplerExternalOES uTexture;\n"
                    + "uniform vec2 uStep;\n"
                    + "uniform float uLevel;\n"
                    + "varying vec2 vCoord;\n"
                    + "void main() {\n"
                    + "  vec4 center = texture2D(uTexture, vCoord);\n"
                    + "  vec3 sum = center.rgb;\n"
                    + "  float weight = 1.0;\n"
                    + "  for (int i = -2; i <= 2; i++) {\n"
                    + "    for (int j = -2; j <= 2; j++) {\n"
                    + "      if (i == 0 && j == 0) continue;\n"
                    + "      vec3 c = texture2D(uTexture, vCoord + vec2(float(i), float(j)) * uStep * 2.0).rgb;\n"
                    + "      float w = 1.0 - min(distance(c, center.rgb) * 4.0, 1.0);\n"
                    + "      sum += c * w;\n"
                    + "      weight += w;\n"
                    + "    }\n"
                    + "  }\n"
                    + "  vec3 blurred = sum / weight;\n"
                    + "  vec3 color = mix(center.rgb, blurred, uLevel);\n"
                    + "  color = color + (1.0 - color) * color * 0.25 * uLevel;\n"
                    + "  gl_FragColor = vec4(color, center.a);\n"
                    + "}\n";

    /**
     * The four corners of clip space in triangle-strip order (bottom-left, bottom-right, top-left,
     * top-right): two triangles covering the viewport.
     */
    private static final float[] POSITIONS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Texture coordinates for the same corners, before the matrix is applied.
     */
    private static final float[] COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    /**
     * Direct buffers in native byte order, which glVertexAttribPointer reads from outside the Java
     * heap.
     */
    private final FloatBuffer mPositionBuffer = floatBuffer(POSITIONS);
    private final FloatBuffer mCoordBuffer = floatBuffer(COORDS);

    private int mFlag;
    /**
     * 0 means the program is not built or has been destroyed; draw then does nothing.
     */
    private int mProgram;
    private int mPositionHandle;
    private int mCoordHandle;
    private int mTexMatrixHandle;
    private int mTextureHandle;
    private int mStepHandle;
    private int mLevelHandle;
    /**
     * Starts at 1 so the texel step is finite before setSize.
     */
    private int mWidth = 1;
    private int mHeight = 1;

    /**
     * The shaders are built in; the resources are not needed to create them.
     */
    public Beauty(Resources res) {
    }

    /**
     * @param flag strength from 0 (off) to 5
     */
    public void setFlag(int flag) {
        // Clamps to 0 to 5: -1 becomes 0 and 9 becomes 5.
        mFlag = Math.max(0, Math.min(5, flag));
    }

    public int getFlag() {
        return mFlag;
    }

    /**
     * Builds the program; call on the GL thread once the context exists.
     */
    public void create() {
        // A failed compile or link leaves mProgram 0, so draw skips drawing.
        mProgram = createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mPositionHandle = GLES20.glGetAttribLocation(mProgram, "aPosition");
        mCoordHandle = GLES20.glGetAttribLocation(mProgram, "aCoord");
        mTexMatrixHandle = GLES20.glGetUniformLocation(mProgram, "uTexMatrix");
        mTextureHandle = GLES20.glGetUniformLocation(mProgram, "uTexture");
        mStepHandle = GLES20.glGetUniformLocation(mProgram, "uStep");
        mLevelHandle = GLES20.glGetUniformLocation(mProgram, "uLevel");
    }

    /**
     * Size of the camera frame, in pixels, so the blur steps one texel.
     */
    public void setSize(int width, int height) {
        // A size of 0 or less becomes 1, which keeps the step finite.
        mWidth = Math.max(1, width);
        mHeight = Math.max(1, height);
    }

    /**
     * Draws the external texture over the current viewport.
     *
     * @param texMatrix the SurfaceTexture's transform, combined with any rotation
     */
    public void draw(int textureId, float[] texMatrix) {
        if (mProgram == 0) {
            return;
        }
        GLES20.glUseProgram(mProgram);
        // The sampler reads texture unit 0, where the external texture is bound.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(mTextureHandle, 0);
        GLES20.glUniformMatrix4fv(mTexMatrixHandle, 1, false, texMatrix, 0);
        // One texel in texture coordinates: a 720x1280 frame gives 1/720 by 1/1280.
        GLES20.glUniform2f(mStepHandle, 1f / mWidth, 1f / mHeight);
        // Maps the flag onto 0 to 1: flag 3 gives 0.6, so the colour is 60% blur and 40% original
        // before brightening; flag 0 leaves the original colour.
        GLES20.glUniform1f(mLevelHandle, mFlag / 5f);
        GLES20.glEnableVertexAttribArray(mPositionHandle);
        GLES20.glVertexAttribPointer(mPositionHandle, 2, GLES20.GL_FLOAT, false, 0, mPositionBuffer);
        GLES20.glEnableVertexAttribArray(mCoordHandle);
        GLES20.glVertexAttribPointer(mCoordHandle, 2, GLES20.GL_FLOAT, false, 0, mCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Turns the attribute arrays and texture binding off so later GL drawing does not inherit
        // them.
        GLES20.glDisableVertexAttribArray(mPositionHandle);
        GLES20.glDisableVertexAttribArray(mCoordHandle);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
    }

    public void destroy() {
        if (mProgram != 0) {
            GLES20.glDeleteProgram(mProgram);
            mProgram = 0;
        }
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // Four bytes per float.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinds so GL reads from the first value.
        buffer.put(values).position(0);
        return buffer;
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // Either shader failing to compile gives 0.
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // The shaders can be flagged for deletion once linked; GL frees them only when they are no
        // longer attached to a program.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        // A link failure frees the program and gives 0.
        if (linked[0] == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A compile failure frees the shader and gives 0.
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
