/*
 * Shows one picked or linked image as a thumbnail, with a small delete icon over its top-right
 * corner. The constructor creates the delete icon. The first setImagePath or setImageUrl call adds
 * the image view, and each call reloads the picture through Fresco. setImageInfo records either a
 * local PhotoInfo or a remote ImageLinkEntity, clearing the other, and a tap on the icon hands the
 * stored object to the delete listener set last. onMeasure sizes the group from imageSize and
 * totalSize, and onLayout places the image at offset and the icon at the right edge.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.DraweeHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.ImageLinkEntity;
import com.zenvetia.staffapp.util.Utils;

public class SectionAddImageView extends ViewGroup {


  /**
   * Replaces the sizes used for measuring, image view params and image requests, and sets offset
   * to 0 so the image is laid out at the left edge. An image view that already exists keeps its
   * earlier layout params.
   */
  public void setDimensions(int containerWidth, int containerHeight, int offset){
    totalSize = containerWidth;
    imageSize = containerHeight;
    this.offset = 0;
  }

  /**
   * 图片路径
   */
  private String imagePath;
  /**
   * 删除图标
   */
  private ImageView deleteIcon;
  /**
   * 图片视图
   */
  private GFImageView imageView;
  /**
   * 上下文
   */
  private Context context;
  /**
   * 内边距
   */
  private int padding;
  /**
   * 偏移
   */
  private int offset;

  /**
   * 图片尺寸
   */
  private int imageSize;
  /**
   * 总体的尺寸
   */
  private int totalSize;

  public SectionAddImageView(Context context) {
    this(context, null);
  }

  public SectionAddImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Defaults are padding 15dp, a 115dp square image, a total width of 130dp and an image shifted
   * right by 15dp. With the 20dp icon at the right edge, the icon spans 110dp to 130dp and so
   * overlaps the image's top-right corner.
   */
  public SectionAddImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context = context;
    padding = (int) Utils.dpToPx(context, 15);
    offset = padding;
    imageSize = (int) Utils.dpToPx(context, 115);
    totalSize = imageSize + padding;
    setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    addDeleteButton();
  }

  private void addDeleteButton() {
    // The guard keeps the icon from being added twice.
    if (deleteIcon == null) {
      deleteIcon = new ImageView(context);
      int size = (int) Utils.dpToPx(context, 20);
      LayoutParams layoutParams = new LayoutParams(size, size);
      deleteIcon.setLayoutParams(layoutParams);
      Drawable deleteDrawable = ResourcesCompat.getDrawable(context.getResources(),
              R.drawable.x, null);
      deleteIcon.setImageDrawable(deleteDrawable);
      // Both listeners are checked, but each setter clears the other one, so a tap reports at most
      // one object. That object is null when the matching setImageInfo has not run.
      deleteIcon.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          if (photoDeleteListener != null) {
            photoDeleteListener.onDelete(photoInfo);
          }
          if (imageDeleteListener != null){
            imageDeleteListener.onDelete(imageLink);
          }
        }
      });
      addView(deleteIcon);
    }
  }

  public void setImagePath(String imagePath) {
    this.imagePath = imagePath;

    // The image view is created on the first call only, with imageSize square params. Later calls
    // just reload into it.
    if (imageView == null) {
      imageView = new GFImageView(context);
      LayoutParams layoutParams = new LayoutParams(imageSize, imageSize);
      imageView.setLayoutParams(layoutParams);
      addView(imageView);
    }

    loadImage(imagePath, imageView, null, imageSize, totalSize);
  }

  public void setImageUrl(String url) {
    this.imagePath = url;

    if (imageView == null) {
      imageView = new GFImageView(context);
      LayoutParams layoutParams = new LayoutParams(imageSize, imageSize);
      imageView.setLayoutParams(layoutParams);
      addView(imageView);
    }

    loadImage(Uri.parse(url), imageView, null, imageSize, totalSize);
  }

  public void loadImage(String path, ImageView iv, Drawable defaultDrawable, int width, int height) {
    // Wraps a filesystem path in a file: URI so both entry points share the Uri loader.
    Uri uri = new Uri.Builder().scheme("file").path(path).build();

    loadImage(uri, iv, defaultDrawable, width, height);
  }

  /**
   * Builds a new Drawee hierarchy and holder, requests uri resized to width by height, and gives
   * the holder's top-level drawable to iv, falling back to defaultDrawable when that drawable is
   * null.
   */
  public void loadImage(Uri uri, ImageView iv, Drawable defaultDrawable, int width, int height) {
    Resources resources = context.getResources();

    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(resources)
            .a(300)
            .a(defaultDrawable)
            .c(defaultDrawable)
            .d(new ProgressBarDrawable())
            .build();

    DraweeHolder holder = DraweeHolder.create(hierarchy, context);
    ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
            .setResizeOptions(new ResizeOptions(width, height))
            .build();
    holder.setController(Fresco.newDraweeControllerBuilder()
            .setOldController(holder.getController())
            .b(request)
            .build());

    Drawable drawable = ((GenericDraweeHierarchy) holder.getHierarchy()).getTopLevelDrawable();
    if (drawable == null) {
      iv.setImageDrawable(defaultDrawable);
    } else {
      iv.setImageDrawable(drawable);
    }
  }

  public String getImagePath() {
    return imagePath;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Children are measured first because onLayout reads their measured sizes.
    measureChildren(widthMeasureSpec, heightMeasureSpec);

    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

      // Under AT_MOST or a zero size the group uses its own size, imageSize high and totalSize
      // wide. Any other nonzero size from the parent is kept.
      if (heightSize == 0 || heightMode == MeasureSpec.AT_MOST) {
        heightSize = imageSize;
    }
      if (widthSize == 0 || widthMode == MeasureSpec.AT_MOST) {
        widthSize = totalSize;
    }

    Log.e("tester", "setMeasuredDimension(widthSize:" + widthSize + ", heightSize:" + heightSize + ");");
    setMeasuredDimension(widthSize, heightSize);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    final int count = getChildCount();

    if (count != 0) {
      // With both children present, the icon is brought to the front of the drawing order so it
      // stays visible over the image.
      if (count == 2) {
        layoutDeleteButton(l, r);
        layoutImageView();
        deleteIcon.bringToFront();
      }else {
        // With one child, its type decides which layout runs. SimpleDraweeView is tested first
        // because it is also an ImageView.
        View view = getChildAt(0);
        if (view instanceof SimpleDraweeView){
          layoutImageView();
        }else if (view instanceof ImageView){
          layoutDeleteButton(l, r);
        }
      }
    }
  }

  private void layoutImageView(){
    if (imageView != null){
      int childWidth = imageView.getMeasuredWidth();
      int childHeight = imageView.getMeasuredHeight();
      imageView.layout(offset, 0, offset + childWidth, childHeight);
    }
  }

  private void layoutDeleteButton(int l, int r){
    if (deleteIcon != null) {
      int childWidth = deleteIcon.getMeasuredWidth();
      int childHeight = deleteIcon.getMeasuredHeight();
      // Coordinates are relative to this group, so r - l is its width and the icon sits flush with
      // the right edge.
      deleteIcon.layout(r - l - childWidth, 0, r - l, childHeight);
    }
  }

  private PhotoInfo photoInfo;
  private ImageLinkEntity imageLink;

  /**
   * A null argument is ignored, leaving the previous image and model in place.
   */
  public void setImageInfo(PhotoInfo photoInfo) {
    if (photoInfo != null) {
      this.photoInfo = photoInfo;
      this.imageLink = null;
      setImagePath(photoInfo.getPhotoPath());
    }
  }

  public void setImageInfo(ImageLinkEntity imageLink){
    if (imageLink != null){
      this.imageLink = imageLink;
      this.photoInfo = null;
      setImageUrl(imageLink.getLinkUrl());
    }
  }

  /**
   * 删除图片监听器
   */
  interface OnPhotoDeleteListner {
    void onDelete(PhotoInfo photoInfo);
  }

  interface OnImageDeleteListner{
    void onDelete(ImageLinkEntity imageLink);
  }

  private OnPhotoDeleteListner photoDeleteListener;
  private OnImageDeleteListner imageDeleteListener;

  public void setOnPhotoDeleteListner(OnPhotoDeleteListner listner) {
    this.photoDeleteListener = listner;
    this.imageDeleteListener = null;
  }

  public void setOnImageDeleteListner(OnImageDeleteListner listner){
    this.imageDeleteListener = listner;
    this.photoDeleteListener = null;
  }
}
