/*
 * A thumbnail tile for a picked photo or video: a square image with a delete badge in its
 * top-right corner and, for videos, a play icon centred on the image. The constructor adds the
 * badge and play views. setImageInfo or setImagePath then adds the image view and loads the file,
 * which brings the tile to three children. onMeasure falls back to the stored width and height,
 * and onLayout places each child by hand. Tapping the badge reports the stored photo or link
 * entity to whichever delete listeners are set.
 */
package com.zenvetia.bbs.send;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.zenvetia.bbs.R;
import com.zenvetia.core.greendao.entity.ImageLinkEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.Utils;

public class SectionAddImageView extends FrameLayout {

	private static final String TAG = "SectionAddImageView";

	private String imagePath;
	private PhotoInfo photoInfo;
	private Context context;

	private int height;
	private int width;
	private int margin;

	private ImageView imageView;
	private ImageView ivDelete;
	private ImageView ivVideo;

	private OnPhotoDeleteListner onPhotoDeleteListner;
	private OnImageDeleteListner onImageDeleteListner;
	private ImageLinkEntity imageEntity;


	public SectionAddImageView(Context context) {
		this(context, null);
	}

	public SectionAddImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SectionAddImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		margin = (int) Utils.dip2px(context, 15);
		height = (int) Utils.dip2px(context, 115);
		// Defaults: a 115dp image plus a 15dp left margin gives a 130dp-wide tile, while the image
		// itself is laid out as height × height.
		width = height + margin;
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		initDeleteDrawable();
		initVideoDrawable();
	}

	/**
	 * Call this before setImagePath, because the image view's size is taken from height only when
	 * that view is first created.
	 */
	public void setDimension(int width , int height , int margin) {
		this.width = width;
		this.height = height;
		// The caller's tile is as wide as the image and its layout spaces the tiles, so no offset.
		this.margin = 0;
	}

	/**
	 * Adds a 20dp badge as the first child. A tap passes the current photoInfo and imageEntity to
	 * each listener that is set, and either value may be null.
	 */
	private void initDeleteDrawable() {
		// Guard so that a repeat call does not add a second badge.
		if(ivDelete != null) return;

		ivDelete = new ImageView(context);
		int widthHeight = (int) Utils.dip2px(context, 20);
		LayoutParams params = new LayoutParams(widthHeight, widthHeight);
		ivDelete.setLayoutParams(params);
		Drawable drawable = ResourcesCompat.getDrawable(context.getResources() , R.drawable.section_add_image_view_drawable_delete , null);
		ivDelete.setImageDrawable(drawable);
		ivDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onPhotoDeleteListner != null) {
					onPhotoDeleteListner.onDelete(photoInfo);
				}
				if(onImageDeleteListner != null) {
					onImageDeleteListner.onDelete(imageEntity);
				}
			}
		});

		addView(ivDelete);
	}

	/**
	 * The play icon keeps its drawable's natural size. It is added to every tile, but onLayout
	 * positions it only when photoInfo is a video.
	 */
	private void initVideoDrawable() {
		if(ivVideo != null) return;

		ivVideo = new ImageView(context);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		ivVideo.setLayoutParams(params);
		Drawable drawable = ResourcesCompat.getDrawable(context.getResources() , R.drawable.send_play , null);
		ivVideo.setImageDrawable(drawable);
		addView(ivVideo);
	}

	/**
	 * Creates the image view once, as a height × height square drawn with FIT_XY, then loads the
	 * path into it. Later calls reuse that view and only reload the image.
	 */
	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;

		if(imageView == null) {
			imageView = new ImageView(context);
			LayoutParams params = new LayoutParams(height, height);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(params);
			addView(imageView);
		}

		displayImage(imagePath, imageView, null, height, width);
	}

	public void displayImage(String path , ImageView target , Drawable drawable , int width , int height) {
		displayImage(Uri.parse("file://" + path), target, drawable, width, height);
	}

	/**
	 * Loads through ImageLoad, resized to width × height, with drawable as the placeholder (null
	 * for none).
	 */
	public void displayImage(Uri uri , ImageView target , Drawable drawable , int width , int height) {
		ImageLoad.with(context)
				.load(uri)
				.setOverride(width , height)
				.setPlaceHolderDrawable(drawable)
				.into(target);
	}

	public String getImagePath() {
		return imagePath;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured first so that their measured sizes are ready when onLayout reads
		// them.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// A size of 0 or an AT_MOST spec falls back to the stored dimension, while EXACTLY or
		// UNSPECIFIED with a nonzero size is kept. For example, wrap_content inside a 1080px row
		// arrives as AT_MOST 1080, and the tile reports its own 130dp width instead.
		heightSize = heightSize == 0 || heightMode == MeasureSpec.AT_MOST ? height : heightSize;
		widthSize = widthSize == 0 || widthMode == MeasureSpec.AT_MOST ? width : widthSize;

		L.d(TAG, "setMeasuredDimension(" +
				"widthSize:" + widthSize +
				", heightSize:" + heightSize + ");");
		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		if(count == 0) return;

		// Three children means an image was set; photoInfo may be null if only a path was given,
		// and is read for the video check.
		if(count == 3) {
			layoutImageView();
			layoutDeleteView(l, r);
			if(photoInfo != null && photoInfo.isVideo()) layoutVideoView(l, r);
		} else {
			// With fewer than three children only the first child is inspected: if it is the
			// badge, the badge gets its corner; otherwise the image slot is laid out.
			View child = getChildAt(0);
			if(child == ivDelete) {
				layoutDeleteView(l, r);
			} else if(child instanceof ImageView) {
				layoutImageView();
			}
		}
	}

	private void layoutImageView() {
		if(imageView == null) return;

		int w = imageView.getMeasuredWidth();
		int h = imageView.getMeasuredHeight();

		// The image sits margin pixels from the left edge at the top, at its measured size.
		imageView.layout(margin, 0, margin + w , h);
	}

	private void layoutDeleteView(int l , int r) {
		L.d(TAG, "layoutDeleteView: " +
				"l-->>" + l +
				" r-->>" + r);
		if(ivDelete == null) return;

		int w = ivDelete.getMeasuredWidth();
		int h = ivDelete.getMeasuredHeight();
		L.d(TAG, "layoutDeleteView: " +
				"w-->>" + w +
				" h-->" + h);
		// Coordinates are relative to this view, so r - l is its own width and the badge sits
		// flush in the top-right corner. For example, with r - l = 390 and w = 60 it spans 330 to
		// 390. bringToFront moves it to the end of the child order so it draws over the image.
		ivDelete.layout(r - l - w, 0, r - l, h);
		ivDelete.bringToFront();
	}

	private void layoutVideoView(int l , int r) {
		if(ivVideo == null) return;

		int w = ivVideo.getMeasuredWidth();
		int h = ivVideo.getMeasuredHeight();

		int w1 = getMeasuredWidth();
		int h1 = getMeasuredHeight();

		int IW = imageView.getMeasuredWidth();
		int IH = imageView.getMeasuredHeight();

		// Centres the icon on the image area, shifted by the same margin. For example, IW = 345
		// and w = 60 give left = margin + 142, because 285 / 2 truncates.
		ivVideo.layout(margin + (IW - w) / 2  , (IH - h) / 2,
				margin + (IW - w) / 2  + w , (IH - h) / 2  + h);
		L.d(TAG, "layoutVideoView: " +
				margin  + (IW - w) / 2  + " ---" + (IH - h) / 2 + "---" +
				margin + (IW - w) / 2  + w + "---" + (IH - h) / 2  + h
				);

		ivVideo.bringToFront();
	}

	/**
	 * A null info is ignored and the current image stays. Clearing imageEntity means a later badge
	 * tap passes null to any image-delete listener.
	 */
	public void setImageInfo(PhotoInfo info) {
		if(info == null) return;
		this.photoInfo = info;
		this.imageEntity = null;
		setImagePath(info.getPhotoPath());
	}

	/**
	 * Setting the photo listener drops the image-delete listener, so only the photo callback fires
	 * afterwards.
	 */
	public void setOnPhotoDeleteListner(OnPhotoDeleteListner onPhotoDeleteListner) {
		this.onPhotoDeleteListner = onPhotoDeleteListner;
		onImageDeleteListner = null;
	}

	public interface OnPhotoDeleteListner {
		void onDelete(PhotoInfo photoInfo);
	}

	interface OnImageDeleteListner {
		void onDelete(ImageLinkEntity entity);
	}
}
