// A stand-in for the BaiJia AV SDK's video renderer factory, not the SDK itself: a plain
// TextureView the player would draw into.
package com.baijiahulian.avsdk.liveplayer;

import android.content.Context;
import android.view.TextureView;

public class ViETextureViewRenderer {
    public static TextureView CreateRenderer(Context context, boolean useOpenGLES2) {
        return new TextureView(context);
    }
}
