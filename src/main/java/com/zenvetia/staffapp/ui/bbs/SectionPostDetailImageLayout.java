/*
 * Shows a post's images as a vertical column of Fresco views, one per URL, each as wide as the
 * screen less padding. setImageList replaces the URL list and rebuilds the children. Each child
 * requests a downsized copy of its image and, once the final image arrives, resizes itself to the
 * image's aspect ratio and asks the parent to lay out again. onMeasure sums the children's heights
 * with padding between them, and onLayout stacks the children top to bottom at those offsets. A
 * click on any image reports the current URL list and that image's index to the registered
 * ImageHandleClick, if one is set.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvetia.staffapp.entity.ImageLinkEntity;
import com.zenvetia.staffapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SectionPostDetailImageLayout extends ViewGroup{

    private Context context;
    private Activity activity;
    private ImageHandleClick imageHandleClick;

    private int imageWidth;
    private int maxImageHeight;
    private int imagePadding;
    /**
     * This live list is shared with every click listener, so a click reports the list as it is at
     * click time, not as it was when the view was built.
     */
    private ArrayList<String> imageUrls;

    public SectionPostDetailImageLayout(Context context) {
        this(context, null);
    }
    public SectionPostDetailImageLayout(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }
    public SectionPostDetailImageLayout(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        // The context must be an Activity, because child additions and removals go through
        // runOnUiThread; any other context makes this cast throw.
        this.activity = (Activity)context;

        loadDimensions();
        initImageList();
        // The list is still empty here, so this call adds nothing; images appear only after
        // setImageList.
        addAllImages();
    }

    private void loadDimensions() {
        imagePadding = (int)Utils.dpToPx(context, 10);
        int[] screenSize = Utils.getScreenSize(context);
        maxImageHeight = (int)Utils.dpToPx(context, 200);
        // Images fill the first screen-size element less one padding on each side, e.g. 1080 - 2 *
        // 30 = 1020 if 10 dp comes to 30 px. maxImageHeight only bounds the decode size in
        // addImageView.
        imageWidth = screenSize[0] - imagePadding * 2;
    }
    private void addAllImages() {
        if (null == imageUrls) return;
        int count = imageUrls.size();
        if ( count < 1){
            return;
        }
        for (int i = 0; i < count; i++){
            addImageView(imageUrls.get(i), i);
        }
    }
    private void addImageView(final String imageUrl, final int index) {
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        // The height starts as wrap content and is replaced by an exact value in scaleImageView
        // once the final image is known.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(imageWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);
        final SimpleDraweeView finalImageView = imageView;
        BaseControllerListener imageLoadControllerListener = new BaseControllerListener() {
            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                imageOnFinalImageSet(id, (ImageInfo) imageInfo, anim);
            }
            @Override
            public void b(String id, Object imageInfo) {
                imageOnIntermediateImageSet(id, (ImageInfo) imageInfo);
            }
            public void imageOnFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                if (imageInfo == null) return;
                // Nothing happens when no image info arrives, so the view keeps its wrap-content
                // height.
                scaleImageView(finalImageView, imageInfo.f(), imageInfo.g());
            }
            public void imageOnIntermediateImageSet(String id, ImageInfo imageInfo) {
            }
            @Override
            public void b(String id, Throwable throwable) {
                // Load errors are only logged, and the view keeps its unscaled layout params.
                FLog.b(getClass(), throwable, "Error loading %s", id);
            }
        };
        String zipImageUrl = imageUrl;
        // Every occurrence of "original" in the URL becomes "zip"; a URL without "original" is
        // requested as is.
        if (imageUrl != null && imageUrl.contains("original")) {
            zipImageUrl = imageUrl.replace("original", "zip");
        }
        // ResizeOptions asks Fresco to decode at about imageWidth by maxImageHeight pixels instead
        // of full size. The view's displayed size is worked out separately in scaleImageView.
        ImageRequest imageRequest = ImageRequestBuilder.a(Uri.parse(zipImageUrl))
                .a(new ResizeOptions(imageWidth, maxImageHeight))
                .n();
        AbstractDraweeController draweeController = Fresco.a()
                .a(imageLoadControllerListener)
                .b(imageRequest)
                .k();
        imageView.setController(draweeController);
        imageView.setHierarchy(new
                GenericDraweeHierarchyBuilder(getResources())
                .a(ResourcesCompat.a(getResources(), 2130837991, null))
                .t());
        imageView.setController(draweeController);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a handler the click does nothing; index is the position captured when
                // this view was built.
                if (imageHandleClick != null){
                    imageHandleClick.onImageClick(imageUrls, index);
                }
            }
        });

        final View finalView = imageView;
        // Adding through runOnUiThread lets setImageList be called off the UI thread. On the UI
        // thread the view is added at once; otherwise it is added later, in call order.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addView(finalView);
            }
        });
    }
    private void scaleImageView(SimpleDraweeView imageView, int width, int height) {
        if (imageView != null) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            int desiredWidth = imageWidth;
            // Images at most half the target width keep their own width, and wider ones are scaled
            // to imageWidth. With imageWidth 1020, a 400 x 300 image stays 400 x 300, while an 800
            // x 600 image becomes 1020 x (1020 * 600 / 800 = 765).
            if (width <= desiredWidth / 2) {
                desiredWidth = width;
            }
            int desiredHeight = desiredWidth * height / width;
            params.width = desiredWidth;
            params.height = desiredHeight;
            imageView.setLayoutParams(params);
            // The parent is asked to lay out as well, because this view's total height changes
            // with the child.
            if (getParent() != null) {
                getParent().requestLayout();
            }
        }
    }
    private void initImageList() {
        imageUrls = new ArrayList<>();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int specModeHeight = MeasureSpec.getMode(heightMeasureSpec);
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int specHeight = MeasureSpec.getSize(heightMeasureSpec);
        int count = getChildCount();
        if (count == 0){
            specHeight = 0;
        }else{
            // && binds tighter than ||, so heights are summed either when the given height is zero
            // or when the mode is AT_MOST; otherwise the given size is used as is.
            if (count > 0 && specHeight == 0 || specModeHeight == MeasureSpec.AT_MOST){
                // This total starts from zero and adds one padding plus each child's
                // measured height and a padding after it.
                int totalHeight = 0;
                totalHeight += imagePadding;
                // With two children 300 and 150 px high and 30 px padding, the total is 30 + 300 +
                // 30 + 150 + 30 = 540.
                for (int i = 0; i < count; i++){
                    totalHeight += getChildAt(i).getMeasuredHeight();
                    totalHeight += imagePadding;
                }
                specHeight = totalHeight;
            }
        }
        // The width is always taken straight from the spec size, whatever its mode.
        setMeasuredDimension(specWidth, specHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) return;
        // Children sit at the left padding with their measured size, each placed one padding below
        // the previous one, which matches the sum in onMeasure.
        int left = imagePadding;
        int top = imagePadding;
        for (int i = 0; i < count; i++){
            View v = getChildAt(i);
            int right = v.getMeasuredWidth();
            int bottom = v.getMeasuredHeight();
            v.layout(left, top, left + right, top + bottom);
            top += imagePadding + bottom;
        }
    }

    public void setImageList(List<ImageLinkEntity> list) {
        // URLs are cleared synchronously, but old views are removed through runOnUiThread. The
        // removal is queued ahead of the additions made by addAllImages below, so it runs before
        // them.
        if (imageUrls != null && imageUrls.size() > 0) {
            imageUrls.clear();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
            }
        });
        // A null list still clears the old URLs and views and leaves the layout empty.
        if (list == null) return;
        int count = list.size();
        for (int i = 0; i < count; i++) {
            imageUrls.add(list.get(i).getLinkUrl());
        }
        addAllImages();
    }

    public void setImageHandleClick(ImageHandleClick iClick){
        this.imageHandleClick = iClick;
    }

}
