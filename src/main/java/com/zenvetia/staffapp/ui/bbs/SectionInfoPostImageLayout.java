/*
 * Shows a post's images either as one large image or as a row of up to three square tiles, with a
 * "共N张图" badge on the third tile when there are more than three images. setList rebuilds the
 * children from the links, addGroupImages chooses between the solo and group paths, and onMeasure
 * and onLayout size the view from the dimensions computed once in initDimensions. The solo image
 * starts at contentWidth by soloMaxHeight, and resizeFirstChild resizes it when its final image
 * arrives. The badge bitmap and the URL list are shared state: onDetachedFromWindow recycles and
 * nulls them, and setList recreates the list through ensureImageList.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.ImageLinkEntity;
import com.zenvetia.staffapp.ui.util.L;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * SectionInfoPostImageLayout:帖子图片（最多显示3张图）布局；如果帖子图片超过3张，则默认显示前三张
 */

public class SectionInfoPostImageLayout extends ViewGroup {

    /**
     * imageWidth and imageHeight are equal, so each group tile is a square one third of the
     * content width after two gaps.
     */
    private int paddingPx, contentWidth, imageWidth, imageHeight, spacingPx;
    private WeakReference<Context> contextRef;
    private int postId;
    private Drawable placeHolder;
    /**
     * The one bitmap behind the count badge. getCountDrawable reuses and redraws it, and
     * onDetachedFromWindow recycles it.
     */
    private Bitmap countBitmap;
    private Canvas countCanvas;
    private int soloMaxHeight;
    /**
     * Cache of the badge drawable. A non-empty list is returned as is, and setList empties it so
     * the next call redraws the badge for the new count.
     */
    private List<Drawable> countDrawables;
    /**
     * Holds every link of the post, not only the shown ones, and is handed whole to the click
     * handler. It becomes null on detach.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private ImageHandleClick imageHandleClick;

    public SectionInfoPostImageLayout(Context context) {
        this(context, null);
    }

    public SectionInfoPostImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionInfoPostImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        contextRef = new WeakReference<>(context);
        initDimensions();
        initViewStyle();
        ensureImageList();
    }

    private void initViewStyle() {
        this.setBackgroundColor(Color.parseColor("#ffffff"));
        // AbsListView.LayoutParams lets the view be used directly as a list row.
        this.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void initDimensions() {
        Context ctx = contextRef.get();
        // Example: if spacingPx is 15, paddingPx is 30. A first screen value of 1080 then gives
        // contentWidth 1080 - 60 = 1020 and tiles of (1020 - 30) / 3 = 330, so three tiles and two
        // gaps fill exactly 1020.
        spacingPx = (int) Utils.dpToPx(ctx, 5f);
        paddingPx = spacingPx * 2;
        int[] screenDimension = Utils.getScreenSize(ctx);
        soloMaxHeight = (int) Utils.dpToPx(ctx, 200);
        contentWidth = screenDimension[0] - paddingPx * 2;
        imageWidth = imageHeight = (contentWidth - spacingPx * 2) / 3;
    }

    private void addGroupImages() {
        if (imageUrls == null || imageUrls.size() < 1) {
            return;
        }
        int totalCount = imageUrls.size();
        if (totalCount == 1) {
            addSoloImage(imageUrls.get(0));
        } else {
            // Example: with five links, tiles 0 to 2 are added and only tile 2 gets the badge;
            // with exactly three links no tile gets one.
            int itemCount = totalCount > 3 ? 3 : totalCount;
            for (int i = 0; i < itemCount; i++) {
                final int position = i;
                String imageUrl = imageUrls.get(i);
                addGroupImage(imageUrl, totalCount > itemCount && i == 2, position);
            }
        }
    }

    private void addGroupImage(String imageUrl, boolean isToShowCount, final int position) {
        final Context context = contextRef.get();
        SimpleDraweeView draweeView = new SimpleDraweeView(context);
        LayoutParams params = new LayoutParams(imageWidth, imageHeight);
        draweeView.setLayoutParams(params);

        // String.replace swaps every occurrence of "original" in the URL for "zip".
        if (imageUrl != null && imageUrl.contains("original")){
            imageUrl = imageUrl.replace("original","zip");
        }
        Log.e("dev_log","initGroupImage:"+imageUrl);
        // ResizeOptions at tile size lets the pipeline decode the image at tile size rather than
        // at its full size.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .setResizeOptions
                        (new ResizeOptions(imageWidth, imageHeight))
                .b(true).build();

        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(draweeView.getController())
                .b(request)
                .build();
        draweeView.setController(controller);
        // The placeholder is loaded once and shared by every tile and the solo image, unless
        // setPlaceHolder supplied one.
        if (placeHolder == null) {
            placeHolder = ResourcesCompat.getDrawable(getResources(), R.drawable.bbs_postinfo_image_place_holder, null);
        }
        // Only the badge tile gets a hierarchy built here, from placeHolder and the badge drawable
        // list; the other tiles keep the view's default hierarchy.
        if (isToShowCount) {
            draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                    .a(placeHolder).a(getCountDrawable()).build());
        }


        draweeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageHandleClick != null) {
                    // position is the tile index, which equals the index in imageUrls because the
                    // tiles take the first links in order.
                    imageHandleClick.onImageClick(imageUrls, position);
                    UserActionStatisticUtil.recordAction(context, "view_picture", AccountUtils.getPageKey(context), postId);
                }
            }
        });

        addView(draweeView);
    }

    private List<Drawable> getCountDrawable() {
        Context context = contextRef.get();
        // Returns as soon as the cache has an entry, so the badge is drawn once per setList even
        // though both setList and addGroupImage call this.
        if (countDrawables != null && countDrawables.size() > 0) {
            return countDrawables;
        }
        if (countDrawables == null) {
            countDrawables = new ArrayList<>();
        }
        String countText = "共" + imageUrls.size() + "张图";

        if (countBitmap == null) {
            // The bitmap is the size of one tile, so the badge drawable lines up with the tile's
            // corner.
            countBitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_4444);
        }

        // Erasing first clears the previous post's badge when the bitmap is reused.
        countBitmap.eraseColor(Color.TRANSPARENT);
        countCanvas = new Canvas(countBitmap);
        countCanvas.drawColor(Color.TRANSPARENT);

        Paint imageSizeBackPaint = new Paint();
        imageSizeBackPaint.setARGB(154, 0, 0, 0);

        Paint imageSizeTextPaint = new Paint();
        imageSizeTextPaint.setAntiAlias(true);
        imageSizeTextPaint.setColor(Color.parseColor("#ffffff"));
        imageSizeTextPaint.setTextSize(Utils.dpToPx(context, 12));
        imageSizeTextPaint.setTextAlign(Paint.Align.CENTER);

        // The badge rectangle is as wide as the text plus one spacing on each side, 23dp tall, and
        // sits in the tile's bottom-right corner.
        float rectWidth = imageSizeTextPaint.measureText(countText) + spacingPx * 2;
        float rectHeight = Utils.dpToPx(context, 23);
        Rect rect = new Rect((int) (imageWidth - rectWidth), (int) (imageHeight - rectHeight), imageWidth, imageHeight);

        countCanvas.drawRect(rect, imageSizeBackPaint);

        Paint.FontMetrics fontMetrics = imageSizeTextPaint.getFontMetrics();
        // Centres the text vertically. fontMetrics.top is negative and bottom is positive, so
        // subtracting both moves the baseline from the rectangle's centre by half the font's
        // height.
        int baseline = (int) ((rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2);

        countCanvas.drawText(countText, rect.centerX(), baseline, imageSizeTextPaint);

        BitmapDrawable countDrawable = new BitmapDrawable(getResources(), countBitmap);
        countDrawables.add(countDrawable);

        return countDrawables;
    }

    private void addSoloImage(String imageUrl) {
        final Context context = contextRef.get();

        if (imageUrl != null && imageUrl.contains("original")) {
            imageUrl = imageUrl.replace("original", "zip");
        }

        SimpleDraweeView draweeView = new SimpleDraweeView(context);
        // The solo image starts at the largest size; resizeFirstChild fits it once the final
        // image's size is known.
        LayoutParams params = new LayoutParams(contentWidth, soloMaxHeight);
        draweeView.setLayoutParams(params);

        BaseControllerListener<Object> controllerListener = new BaseControllerListener<Object>() {

            @Override
            public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                ImageInfo info = (ImageInfo) imageInfo;
                onFinalImage(id, info, anim);
            }

            @Override
            public void b(String id, Object imageInfo) {
                ImageInfo info = (ImageInfo) imageInfo;
                onIntermediateImage(id, info);
            }

            // Passes the two values from imageInfo to resizeFirstChild as its width and height.
            public void onFinalImage(String id, ImageInfo imageInfo, Animatable animatable) {
                if (imageInfo != null) {
                    resizeFirstChild(imageInfo.f(), imageInfo.g());
                }
            }

            public void onIntermediateImage(String id, ImageInfo imageInfo) {

                L.log("onIntermediateImageSet", "Intermediate image received");
            }

            @Override
            public void b(String id, Throwable throwable) {
                FLog.b(getClass(), throwable, "Error loading %s", id);
            }


        };

        // Unlike the tiles, this request sets no ResizeOptions.
        Uri imageUri = Uri.parse(imageUrl);
        Log.e("dev_log", "initSoloImage:" + imageUri.toString());

        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(imageUri)
                .b(true).build();

        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .b(request)
                .setUri(imageUri)
                .build();

        draweeView.setController(controller);
        if (placeHolder == null) {
            placeHolder = ResourcesCompat.getDrawable(getResources(), R.drawable.bbs_postinfo_image_place_holder, null);
        }
        draweeView.setHierarchy(new GenericDraweeHierarchyBuilder(getResources())
                .a(placeHolder).build());

        draweeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageHandleClick != null) {
                    imageHandleClick.onImageClick(imageUrls, 0);
                }
                // Unlike the tiles, the solo image records the statistic even when no click
                // handler is set.
                UserActionStatisticUtil.recordAction(context, "view_picture", AccountUtils.getPageKey(context), postId);
            }
        });

        addView(draweeView);
    }

    /**
     * Called only from the solo image's listener, whose view is child 0.
     */
    private void resizeFirstChild(int width, int height) {
        if (getChildCount() == 0) {
            return;
        }
        SimpleDraweeView draweeView = (SimpleDraweeView) getChildAt(0);
        ViewGroup.LayoutParams params = draweeView.getLayoutParams();
        // Example: with contentWidth 1020 and soloMaxHeight 600, an 800×600 image gets width 1020
        // and height 1020 * 600 / 800 = 765, which is capped to 600. A 600×800 image gets the half
        // width, 510, and height 680, which is also capped to 600.
        int targetWidth = width >= height ? contentWidth : contentWidth / 2;
        int targetHeight = targetWidth * height / width;
        if (targetHeight > soloMaxHeight) {
            targetHeight = soloMaxHeight;
        }
        params.width = targetWidth;
        params.height = targetHeight;
        draweeView.setLayoutParams(params);

        // Asks the parent for a relayout so the list row picks up the new height through
        // onMeasure.
        if (getParent() != null) {
            getParent().requestLayout();
        }
    }


    public void setPlaceHolder(Drawable placeHolder) {
        this.placeHolder = placeHolder;
    }

    /**
     * Recreates the list after onDetachedFromWindow has set it to null, so setList can always add
     * to it.
     */
    public void ensureImageList() {
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
    }

    public void setList(List<ImageLinkEntity> mImageList) {
        // Old children are removed first so the rebuilt views replace them instead of adding to
        // them. Emptying countDrawables makes the badge redraw with the new image count.
        removeAllViews();
        ensureImageList();
        imageUrls.clear();
        if (countDrawables != null) {
            countDrawables.clear();
        }

        if (mImageList == null) {
            return;
        }
        int imageCount = mImageList.size();
        if (imageCount == 0) {
            return;
        }
        for (int i = 0; i < imageCount; i++) {
            ImageLinkEntity entity = mImageList.get(i);
            // Null entries are skipped, so imageUrls may be shorter than the input; counts, the
            // badge text and click positions all follow imageUrls.
            if (entity != null) {
                imageUrls.add(entity.getLinkUrl());
            }
        }
        addGroupImages();

        // Fills the badge cache even when no tile uses it; if the third tile has already built the
        // badge, this just returns the cache.
        getCountDrawable();//预先生成图片张数角标
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Children get fixed pixel LayoutParams, so measureChildren gives them those sizes as long
        // as the parent allows it.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        // A view with no images, or one that is GONE, takes no height.
        if ((getChildCount() == 0) || (getVisibility() == View.GONE)) {
            setMeasuredDimension(measuredWidth, 0);
        } else {
            if (getChildCount() == 1) {
                // Example: with paddingPx 30, a solo child 600 tall gives a height of 660, and a
                // row of 330 tiles gives 390.
                setMeasuredDimension(measuredWidth, this.getChildAt(0).getMeasuredHeight() + paddingPx * 2);
            } else {
                setMeasuredDimension(measuredWidth, imageHeight + paddingPx * 2);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed in one row from the padded top-left corner, each spacingPx after the
        // previous one. With the numbers above, the tiles start at x 30, 375 and 720 and end at
        // 1050.
        int offsetX = paddingPx;
        int offsetY = paddingPx;

        int size = getChildCount();

        for (int i = 0; i < size; i++) {
            View child = getChildAt(i);

            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            child.layout(offsetX, offsetY, offsetX + childWidth, offsetY + childHeight);
            offsetX = offsetX + childWidth + spacingPx;
        }

    }

    public void setImageHandleClick(ImageHandleClick imageHandleClick) {
        this.imageHandleClick = imageHandleClick;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The children draw the count bitmap, so they go before it is recycled.
        removeAllViews();
        //回收
        if (countDrawables != null) {
            for (Drawable countDrawable : countDrawables) {
                // The cast holds because getCountDrawable only adds BitmapDrawables.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) countDrawable;
                if (bitmapDrawable != null) {
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                }

            }
        }
        // Fields nulled here are rebuilt on the next setList: the list by ensureImageList, and the
        // cache and bitmap by getCountDrawable.
        countDrawables = null;

        if (imageUrls != null) {
            imageUrls.clear();
        }
        imageUrls = null;

        // This is the same bitmap the loop above reaches through the badge drawable.
        if (countBitmap != null) {
            countBitmap.recycle();
        }
        countBitmap = null;

        countCanvas = null;

    }
}
