package com.zenvetia.ehr.opengl.camera;

import android.opengl.GLSurfaceView;

/**
 * What TextureController tells its user, on the GL thread: the GL surface is ready (the camera
 * texture exists), changed, drawn, and torn down.
 */
public interface Renderer extends GLSurfaceView.Renderer {

    /**
     * The GL side is gone; the camera feeding the texture should be released.
     */
    void onDestroy();
}
