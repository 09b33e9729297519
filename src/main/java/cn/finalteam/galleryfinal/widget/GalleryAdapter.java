/*
 * Feeds a ViewPager with previews of a list of photos and videos, reusing a pool of four preview
 * views instead of building one per page. instantiateItem takes a view from the pool and binds the
 * item's path and a tap listener to it; for videos it also adds a centred play icon. destroyItem
 * strips that icon, clears the image and returns the view to the pool. Returning POSITION_NONE
 * makes every data change rebuild all live pages. The bitmap helpers scale images to fit a bound,
 * or shift proportionally tall ones so their top edge shows.
 */
package cn.finalteam.galleryfinal.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.PreviewImage;
import cn.finalteam.galleryfinal.R;
import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.github.chrisbanes.photoview.OnPhotoTapListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.github.chrisbanes.photoview.PhotoViewAttacher;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.util.Utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends PagerAdapter {


    /**
     * Used to build the pooled views and the play icon, to convert dp to pixels, and to clear
     * image loads.
     */
    private Activity mContext;
    private List<PhotoInfo> imageViews;
    private OnItemClickListener mListener;
    private OnPlayClickListener onPlayClickListener;

    /**
     * Holds the idle preview views. Pages take views from the front and return them at the end, so
     * four views serve a list of any length as long as no more than four pages are alive at once.
     */
    private List<PreviewImage> viewList = new ArrayList<>(4);
    /**
     * This fixed id lets destroyItem find the play icon and remove it before the view is reused
     * for a plain photo.
     */
    private static final int VIDEO_ICON_ID = 0x101;

    public GalleryAdapter(Activity context, List<PhotoInfo> imageViews) {

        // mContext must be set before the pool is built, because each PreviewImage is constructed
        // with it.
        this.mContext = context;
        createImageViews();
        this.imageViews = imageViews;
    }

    private void createImageViews() {
        for (int i = 0; i < 4; i++) {
            PreviewImage image = new PreviewImage(mContext);
            image.setAdjustViewBounds(true);
            viewList.add(image);
        }
    }



    public void setOnPlayClickListener(OnPlayClickListener onPlayClickListener) {
        this.onPlayClickListener = onPlayClickListener;
    }

    @Override
    public int getCount() {
        return imageViews.size();
    }


    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }


    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        // If a fifth page is requested while four are still attached, the pool is empty and
        // remove(0) throws IndexOutOfBoundsException.
        PreviewImage photoView = viewList.remove(0);

        PhotoInfo photoInfo = imageViews.get(position);
        photoView.setData(photoInfo.getPhotoPath());

        photoView.ivImage.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                // A tap on the photo is reported without its position, and only if a listener has
                // been set.
                if (mListener != null) {
                    mListener.onItemClick();
                }
            }
        });

        configVideoPlay(position, photoView, photoInfo);

        container.addView(photoView);
        // The view itself serves as the page key, which is what isViewFromObject compares against.
        return photoView;
    }

    private void configVideoPlay(final int position, PreviewImage photoView, PhotoInfo photoInfo) {
        if (photoInfo.isVideo()) {
            ImageView videoIconView = new ImageView(mContext);
            videoIconView.setImageResource(R.drawable.play_btn);
            videoIconView.setId(VIDEO_ICON_ID);
            // The icon is a 45 dp square centred in the preview, and dip2px converts that size to
            // pixels.
            videoIconView.setLayoutParams(new FrameLayout.LayoutParams((int) Utils.dip2px(mContext, 45), (int) Utils.dip2px(mContext, 45), Gravity.CENTER));
            videoIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, so the click reports the page this icon
                    // was added for.
                    onPlayClickListener.OnPlayClick(position);
                }
            });

            photoView.addView(videoIconView);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        if (object instanceof PreviewImage) {
            PreviewImage photoView = (PreviewImage) object;
            // Clearing the drawable here and the load via ImageLoad.clear keeps a recycled view
            // from showing the previous page's image.
            photoView.setImageDrawable(null);
            ImageView videoIconView = photoView.findViewById(VIDEO_ICON_ID);
            if (videoIconView != null) {
                photoView.removeView(videoIconView);
            }
            viewList.add(photoView);
            container.removeView(photoView);
            ImageLoad.clear(mContext, photoView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick();
    }

    public interface OnPlayClickListener {
        void OnPlayClick(int position);
    }


    /**
     * Scales by the smaller of the two ratios so the result fits inside maxWidth x maxHeight with
     * its aspect kept. For example, a 2000x1000 bitmap fitted into 1000x1000 uses min(0.5, 1.0) =
     * 0.5 and comes out 1000x500.
     */
    public Bitmap zoomBitmap(Bitmap resource, int maxWidth, int maxHeight) {
        int width = resource.getWidth();
        int height = resource.getHeight();

        float scaleWidth = (float) maxWidth / width;
        float scaleHeight = (float) maxHeight / height;

        float scale = Math.min(scaleHeight, scaleWidth);

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(resource, 0, 0, width, height, matrix, true);
    }


    private void setBitmap(PhotoView imageView, Bitmap resource) {
        imageView.setImageBitmap(resource);
        if (resource == null) {
            return;
        }

        int mImageWidth = resource.getWidth();
        int mImageHeight = resource.getHeight();
        int mViewWidth = imageView.getWidth();
        int mViewHeight = imageView.getHeight();

        // A view that is not yet laid out reports 0, and these sizes are divisors below, so in
        // that case only the bitmap is set.
        if (mImageWidth == 0 || mImageHeight == 0 || mViewWidth == 0 || mViewHeight == 0) {
            return;
        }
        float offset;
        float imageLWRatio = mImageHeight * 1.0f / mImageWidth;
        float imageViewLWRatio = mViewHeight * 1.0f / mViewWidth;

        // Here the image is proportionally taller than the view, so it is cropped to the view
        // width and shifted down. For a 1000x3000 image in a 1000x1500 view, the scaled height is
        // 3000 and the offset is (3000-1500)/2 = 750, which moves the image's top edge back to the
        // view's top.
        if (imageLWRatio > imageViewLWRatio) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            float imageResetHeight = mImageHeight * 1.0f * mViewWidth / mImageWidth;
            offset = (imageResetHeight - mViewHeight) * 1.0f / 2;
            adjustOffset(imageView, offset);
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    private void adjustOffset(PhotoView photoView, float offset) {
        // mBaseMatrix and resetMatrix are private to PhotoViewAttacher, so reflection is used to
        // shift the base placement, and resetMatrix then re-applies it to the view.
        PhotoViewAttacher mPhotoViewAttacher = photoView.getAttacher();
        try {
            Field mBaseMatrixFiled = PhotoViewAttacher.class.getDeclaredField("mBaseMatrix");
            mBaseMatrixFiled.setAccessible(true);

            Matrix matrix = (Matrix) mBaseMatrixFiled.get(mPhotoViewAttacher);
            matrix.postTranslate(0f, offset);

            Method method = PhotoViewAttacher.class.getDeclaredMethod("resetMatrix");
            method.setAccessible(true);
            method.invoke(mPhotoViewAttacher);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
