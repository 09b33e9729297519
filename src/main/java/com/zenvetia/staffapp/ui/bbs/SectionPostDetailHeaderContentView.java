/*
 * Builds a post body as a vertical stack of child views: the text is split on a bracketed image
 * marker, each non-empty part becomes a selectable WeiboTextView, and each image link becomes a
 * Fresco SimpleDraweeView placed after the part it follows. setContent clears the old children,
 * stores the text and links, then buildContentViews adds the new children in order. Image views
 * start at full row width and are resized when Fresco reports the final image, which triggers a
 * relayout. onMeasure and onLayout stack the children top to bottom with fixed spacing.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.ImageLinkEntity;
import com.zenvetia.staffapp.ui.customview.OnSpanClickListner;
import com.zenvetia.staffapp.ui.customview.WeiboLinkSpec;
import com.zenvetia.staffapp.ui.customview.WeiboTextView;
import com.zenvetia.staffapp.ui.web.ZenvetiaWebActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SectionPostDetailHeaderContentView extends ViewGroup {

	private int padding;
	private int titleSize;
	private int contentMargin;
	private int[] screenSize;

	private int itemSpacing; // item 间距

	private int contentWidth;
	private int maxImageHeight;
	private Context context;
	private Activity activity;

	private ImageHandleClick imageClickListener;

	private String[] contentParts;
	private String content;
	/**
	 * Replaced wholesale by setContent and may become null when the caller passes null;
	 * buildContentViews tolerates that.
	 */
	private List<ImageLinkEntity> imageLinks = new ArrayList<>();
	/**
	 * Rebuilt on every build from the non-null links in list order; an image tap reports a
	 * position in this list.
	 */
	private ArrayList<String> imageUrls = new ArrayList<>();

	/**
	 * Row width shared by text and image children: screenSize[0] minus the padding on both sides.
	 */
	private int imageWidth;

	public SectionPostDetailHeaderContentView(Context context) {
		this(context, null);
	}

	public SectionPostDetailHeaderContentView(Context context,
			AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SectionPostDetailHeaderContentView(Context context,
			AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		// The cast means the context must be an Activity, or construction throws
		// ClassCastException; the activity supplies runOnUiThread for later view changes.
		this.activity = (Activity) context;
		initDimensions();
	}

	/**
	 * 初始化
	 */
	private void initDimensions() {
		screenSize = Utils.getScreenSize(context);
		titleSize = (int) Utils.dip2px(context, 14);
		padding = (int) Utils.dip2px(context, 10);
		itemSpacing = (int) Utils.dip2px(context, 18);
		contentMargin = (int) Utils.dip2px(context, 25);
		contentWidth = screenSize[0] - 2 * contentMargin;
		maxImageHeight = (int) Utils.dip2px(context, 200);
		// With screenSize[0] of 1080 and a padding of 30px, children are 1020px wide.
		imageWidth = screenSize[0] - 2 * padding;
	}

	public void setContent(final String content,
			final List<ImageLinkEntity> imageLinks) {

		// When called on the UI thread, runOnUiThread runs the removal immediately, so the old
		// children are gone before buildContentViews adds new ones.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				removeAllViews();
			}
		});

		this.content = content;
		this.imageLinks = imageLinks;
		buildContentViews();
	}

	/**
	 * 构造内容
	 */
	private void buildContentViews() {
		// A new list is created instead of clearing the old one, so a list already handed to the
		// image click listener keeps its contents.
		imageUrls = new ArrayList<>();
		if (imageLinks != null && imageLinks.size() > 0) {
			for (int i = 0; i < imageLinks.size(); i++) {
				if (imageLinks.get(i) != null) {
					imageUrls.add(imageLinks.get(i).getLinkUrl());
				}
			}
		}

		contentParts = null;
		if (!TextUtils.isEmpty(content)) {
			// String.split keeps leading empty parts and drops trailing ones. "<marker>B" gives ""
			// and "B", so the first image comes before B. "A<marker>" gives only "A", with the
			// image after it.
			contentParts = content.split("\\[L图片Y\\]");
		}
		int size = contentParts != null ? contentParts.length : 0;
		int lastIndex = 0;
		// Each part is followed by the next image link. With "A[L图片Y]B" and two links the order is
		// A, image, B, image. Null links are skipped without advancing lastIndex.
		for (int i = 0; i < size; i++) {
			String part = contentParts[i];
			if (!TextUtils.isEmpty(part)) {
				addTextView(part);
			}
			// A null link at lastIndex is never passed over, so every later part sees the same
			// null, and the remaining links fall through to the tail loop below.
			if (imageLinks != null && lastIndex < imageLinks.size()) {
				ImageLinkEntity imageLink = imageLinks.get(lastIndex);
				if (imageLink != null) {
					addImageView(imageLink);
					lastIndex++;
				}
			}
		}
		// Links beyond the number of parts are appended at the end in list order.
		if (imageLinks != null && lastIndex < imageLinks.size()) {
			int count = imageLinks.size();
			for (int i = lastIndex; i < count; i++) {
				ImageLinkEntity imageLink = imageLinks.get(i);
				// Null entries reach addImageView here, and it ignores them.
				addImageView(imageLink);
			}
		}
	}

	private void addImageView(final ImageLinkEntity imageLink) {
		if (imageLink != null) {
			// Each image gets its own view, controller and listener; nothing is shared between
			// calls.
			final SimpleDraweeView imageView = new SimpleDraweeView(context);
			imageView
					.setLayoutParams(new LayoutParams(imageWidth,
							LayoutParams.WRAP_CONTENT));
			// The listener captures imageView, so the final-image callback resizes only this view.
			BaseControllerListener listenter = new BaseControllerListener() {
				@Override
				public void onFinalImageSet(String id,
						Object imageInfo, Animatable anim) {
					handleFinalImage(id, (ImageInfo) imageInfo, anim);
				}

				@Override
				public void b(String id,
						Object imageInfo) {
					handleIntermediateImage(id, (ImageInfo) imageInfo);
				}

				public void handleFinalImage(String id,
						ImageInfo imageInfo, Animatable anim) {
					if (imageInfo != null) {
						int w = imageInfo.f();
						int h = imageInfo.g();
						// Passes the two values from imageInfo to resizeImage as its width and
						// height arguments.
						resizeImage(imageView, w, h);
					}
				}

				public void handleIntermediateImage(String id,
						ImageInfo imageInfo) {

				}

				// 加载错误回调
				@Override
				public void b(String id, Throwable throwable) {
					FLog.b(getClass(), throwable, "Error loading %s", id);
				}

			};

			String linkUrl = imageLink.getLinkUrl();
			// Every occurrence of "original" in the URL becomes "zip" before loading; imageUrls
			// still holds the unmodified URL, which the click handler looks up.
			if (linkUrl != null && linkUrl.contains("original")) {
				linkUrl = linkUrl.replace("original", "zip");
			}
			// 构造网络请求
			ImageRequest imageRequest = ImageRequestBuilder
					.newBuilderWithSource(Uri.parse(linkUrl))
					.setResizeOptions(new ResizeOptions(imageWidth, maxImageHeight)).build();
			AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setControllerListener(listenter)
					.b(imageRequest).build();

			imageView.setController(controller);

			GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(
					getResources());
			GenericDraweeHierarchy hierarchy = builder
					.a(ResourcesCompat
							.getDrawable(getResources(), R.drawable.ic_launcher, null))
					.build();

			imageView.setHierarchy(hierarchy);
			// 加载 Controller，显示网络图片
			imageView.setController(controller);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (imageClickListener != null) {
						// indexOf looks up the unmodified link URL and returns the first match, so
						// two links with the same URL both report the first one's position.
						imageClickListener.onImageClick(imageUrls, imageUrls.indexOf(imageLink.getLinkUrl()));
					}
					// Recorded on every tap, whether or not a listener is set.
					UserActionStatisticUtil.recordAction(context, "view_picture", AccountUtils.getPageKey(context));
				}
			});
			// Posted to the UI thread; when buildContentViews already runs there, the view is
			// added at once, so text and images keep their order.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					addView(imageView);
				}
			});

		}
	}

	/**
	 * 缩放图片尺寸
	 * 
	 * @param view
	 * @param imageWidth
	 * @param imageHeight
	 */
	private void resizeImage(SimpleDraweeView view, int imageWidth,
			int imageHeight) {
		if (view != null) {
			LayoutParams p = view.getLayoutParams();
			int newHeight = 0;
			// Images wider than 355 get the full row width; narrower ones get half of it.
			if (imageWidth > 355) {
				p.width = this.imageWidth;
			} else {
				p.width = this.imageWidth / 2;
			}
			// Height keeps the aspect ratio using integer division. With a row of 1020, a 400x300
			// image becomes 1020x765 and a 200x100 image becomes 510x255.
			newHeight = p.width * imageHeight / imageWidth;
			p.height = newHeight;
			view.setLayoutParams(p);
			// The new height changes this view's measured total, so the parent is asked to lay out
			// again.
			if (getParent() != null) {
				getParent().requestLayout();
			}
		}
	}

	/**
	 * 添加链接（网页、话题）
	 */
	private OnSpanClickListner spanClickListener = new OnSpanClickListner() {

		@Override
		public void onSpanClick(WeiboLinkSpec linkSpec) {
			if (linkSpec != null) {
				// Type 1 opens a web page and type 2 opens a topic; any other type, or a null
				// spec, is ignored.
				if (linkSpec.type == 1) {
					openWebLink(linkSpec);
				} else if (linkSpec.type == 2) {
					openTopic(linkSpec);
				}
			}
		}
	};

	private void openWebLink(WeiboLinkSpec linkSpec) {
		// The type is checked again here, so only a type-1 spec with a non-empty URL starts an
		// activity.
		if (linkSpec != null && linkSpec.url != null
				&& linkSpec.url.length() >= 1
				&& linkSpec.type == 1) {
			Intent intent = ZenvetiaWebActivity.createIntentWithTitle(context, linkSpec.url, true, "");
			if (intent != null) {
				context.startActivity(intent);
			}
		}
	}

	private void openTopic(WeiboLinkSpec linkSpec) {
		if (linkSpec != null && !TextUtils.isEmpty(linkSpec.text)) {
			// Drops the first and last characters of the span text, so a five-character text gives
			// its middle three as the topic title.
			String topicTitle = linkSpec.text.substring(1,linkSpec.text.length()-1);
			Intent intent  = TopicDetailActivity.createIntentByTitle(context,topicTitle,"");
			context.startActivity(intent);
		}
	}
	
	/**
	 * 添加文字
	 * 
	 * @param txt
	 */
	private void addTextView(String txt) {
		if (txt != null) {
			WeiboTextView textView = new WeiboTextView(context);
			textView.setIncludeFontPadding(false);
			// Text children use the same width as images, so both start at the left padding.
			textView.setLayoutParams(new LayoutParams(imageWidth,
					LayoutParams.WRAP_CONTENT));
			textView.setTextIsSelectable(true);
			textView.setTextColor(Color.parseColor("#323232"));
			textView.setTextSize(15);
			textView.setLineSpacing(Utils.dip2px(context, 8), 1);
			textView.setMaxWeiboLength(Integer.MAX_VALUE);
			textView.setAutolinkType(11);
			// Link spans found in the text call spanClickListener when tapped.
			textView.setOnUrlClickListner(spanClickListener);
			textView.setWeiboText(txt);
			addView(textView);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Children are measured against this view's own specs, so each child's fixed-width layout
		// params decide its width.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Height is the padding plus each child's height plus one itemSpacing per child, including
		// after the last. With padding 30, spacing 54 and children of 100 and 60, the result is
		// 30+154+114 = 298.
		int totalHeight = padding;
		View child;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			child = getChildAt(i);
			// A null child ends the loop, and any children after it are not counted.
			if (child == null) {
				break;
			}
			totalHeight += child.getMeasuredHeight() + itemSpacing;

		}
		// The width is taken from the spec as it is, whatever its mode.
		setMeasuredDimension(width, totalHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		View child;
		int viewHeight;
		int viewWidth;
		int childCount = getChildCount();
		// Children start at the left padding and at top 0, so the padding added in onMeasure
		// becomes spare space at the bottom.
		int left = padding;
		int top = 0;
		for (int i = 0; i < childCount; i++) {
			child = getChildAt(i);
			if (child == null) {
				break;
			}
			viewWidth = child.getMeasuredWidth();
			viewHeight = child.getMeasuredHeight();
			child.layout(left, top, viewWidth + left, top + viewHeight);
			// Uses the same step as onMeasure, so the stacked children fit within the measured
			// height.
			top += viewHeight + itemSpacing;
		}
	}

	public void setImageHandleClick(ImageHandleClick l) {
		// Applies to image taps handled after this call; SectionPostDetailHeaderView sets it just
		// before each setContent.
		imageClickListener = l;
	}
}
