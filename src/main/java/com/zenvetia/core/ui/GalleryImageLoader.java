/*
 * Adapts the gallery library's image-loading callback to the app's ImageLoad builder, loading each
 * local path as a file URI into the given view at the requested width and height.
 */
package com.zenvetia.core.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.ImageLoader;

import com.zenvetia.core.image.newversion.ImageLoad;

public class GalleryImageLoader implements ImageLoader {
  private Context                 context;

  public GalleryImageLoader(Context context) {
    // Defaults the config to RGB_565; the two-argument constructor stores only the context.
    this(context, Bitmap.Config.RGB_565);
  }

  public GalleryImageLoader(Context context, Bitmap.Config config){
    super();
    this.context = context;
  }


  @Override
  public void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height) {
    ImageLoad
        .with(activity)
        .load(Uri.parse("file://" + path))
        .setPlaceHolderDrawable(defaultDrawable)
        .setOverride(width, height)
        .setDiskStratege(2)
        .setSkipMemory(true)
        .into(imageView);
  }

  @Override
  public void clearMemoryCache() {

  }
}
