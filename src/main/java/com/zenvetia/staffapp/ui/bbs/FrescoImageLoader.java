/*
 * Adapts the GalleryFinal image-loader interface to Fresco for showing local image files in
 * GFImageView cells. Each displayImage call builds a new drawee hierarchy with placeholder,
 * failure and progress images, hooks the holder's attach, detach, drawable check and draw into the
 * view through its listener, then sets a controller that loads the file resized and decoded with
 * the configured bitmap format. Decoding defaults to RGB_565 when no config is given.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoImageLoader implements ImageLoader {

    /**
     * This context supplies the resources for every hierarchy; the Activity passed to displayImage
     * is not used for that.
     */
    private Context context;
    private Bitmap.Config config;

    public FrescoImageLoader(Context context) {
        this(context, Bitmap.Config.RGB_565);
    }

    public FrescoImageLoader(Context context, Bitmap.Config config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public void clearMemoryCache() {
    }

    @Override
    public void displayImage(Activity activity, String imagePath, ImageView view, final Drawable placeHolderDrawable, int width, int height) {
        // The view must be a GFImageView; any other ImageView makes this cast throw
        // ClassCastException.
        final GFImageView imageView = (GFImageView) view;
        final Resources res = context.getResources();
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(res)
                        .setFadeDuration(300)
                        .setPlaceholderImage(placeHolderDrawable)
                        .setFailureImage(placeHolderDrawable)
                        .setProgressBarImage(new ProgressBarDrawable());
        final DraweeHolder<GenericDraweeHierarchy> holder = DraweeHolder.create(builder.build(), context);
        // The holder is reachable only through these callbacks, so the view's attach and detach
        // decide when Fresco attaches and releases the request.
        imageView.setOnImageViewListener(new GFImageView.OnImageViewListener() {
            @Override
            public void onDetach() {
                holder.onDetach();
            }

            @Override
            public void onAttach() {
                holder.onAttach();
            }

            // Answering true only for the hierarchy's top-level drawable lets that drawable's
            // invalidations redraw this view.
            @Override
            public boolean verifyDrawable(Drawable d) {
                return d ==
                        holder.getHierarchy().getTopLevelDrawable();
            }

            // On each draw, puts the hierarchy's current top-level drawable into the view, falling
            // back to the placeholder when there is none.
            @Override
            public void onDraw(Canvas canvas) {
                Drawable drawable = holder.getHierarchy().getTopLevelDrawable();
                if (drawable == null){
                    imageView.setImageDrawable(placeHolderDrawable);
                }else {
                    imageView.setImageDrawable(drawable);
                }
            }
        });

        // imagePath is used as a local path under the file scheme, so it must name a file on the
        // device.
        Uri imageUri = new Uri.Builder().scheme("file")
                .path(imagePath)
                .build();
        // Width and height become resize hints, so the decoded bitmap is scaled toward the cell
        // size rather than kept at full resolution.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(imageUri)
                .setResizeOptions(new ResizeOptions(width, height))
                .setImageDecodeOptions(ImageDecodeOptions.newBuilder().setBitmapConfig(config).build())
                .build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(holder.getController())
                .setImageRequest(request)
                .build();
        holder.setController(controller);
    }
}
