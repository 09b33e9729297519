package cn.finalteam.galleryfinal;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.zenvetia.core.image.newversion.ImageLoad;

import java.io.File;

/**
 * One page of the preview pager: a zoomable picture, with room for the play icon on top.
 */
public class PreviewImage extends FrameLayout {

    public PhotoView ivImage;

    public PreviewImage(Context context) {
        this(context, null);
    }

    public PreviewImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        ivImage = new PhotoView(context);
        addView(ivImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the local file at path (a video shows its first frame through the loader). */
    public void setData(String path) {
        ImageLoad.with(getContext()).load(Uri.fromFile(new File(path))).into(ivImage);
    }

    public void setImageDrawable(Drawable drawable) {
        ivImage.setImageDrawable(drawable);
    }

    public void setAdjustViewBounds(boolean adjustViewBounds) {
        ivImage.setAdjustViewBounds(adjustViewBounds);
    }
}
