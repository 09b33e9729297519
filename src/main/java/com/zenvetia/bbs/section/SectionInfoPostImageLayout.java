/*
 * Lays out a post's image links inside a custom ViewGroup: one link becomes a single image whose
 * size is set from the loaded bitmap's aspect ratio, and several links become a grid of square
 * cells capped at nine. setList splits cover links from the rest, then initViews builds the
 * children. onMeasure and onLayout place those children using the row and column counts from
 * generateChildrenLayout. Badge bitmaps (animated, long image, total count) are drawn on demand,
 * cached per binding and recycled on the next binding. Tapping a cell opens the gallery with a
 * shared-element transition. The class also holds a standalone method for the maximum stock profit
 * with at most k transactions.
 */
package com.zenvetia.bbs.section;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zenvetia.bbs.R;
import com.zenvetia.core.greendao.entity.ImageLinkEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.customView.OverlayImageView;
import com.zenvetia.core.ui.gallery.ImageGalleryCompat;
import com.zenvetia.core.ui.gallery.Reenter;
import com.zenvetia.core.ui.gallery.SharedImageCallback;
import com.zenvetia.core.util.StaffPlatformStatistic;
import com.zenvetia.core.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示帖子图片列表的自定义控件
 */

public class SectionInfoPostImageLayout extends ViewGroup {

    /**
     * Held weakly and read by initDimensions and every loader; initGroupImage stops when it has
     * been cleared.
     */
    private WeakReference<Context> context;

    private int screenHeight;
    private int screenWidth;
    private int soloImageMaxHeight;
    /**
     * The solo view starts at these bounds until setImageViewDimension replaces them with
     * bitmap-based sizes.
     */
    private int soloImageMaxWidth;

    /**
     * Three cells and two 5dp gaps fill the solo width; at density 3 on a 1080px screen,
     * margin5=15, margin15=45, solo width 990, cell (990-30)/3=320.
     */
    private int groupImageWidth;

    RequestOptions options;

    /**
     * Marks the play-button child so onLayout and setVideoIndicator can tell it apart from image
     * children.
     */
    private static final int VIDEO_INDICATOR_ID = 0x101;

    private Drawable countDrawable;
    private Drawable placeHolder;
    /**
     * Keyed by the FLAG_* constants so each badge is drawn once per binding; resetDrawable
     * recycles and drops it.
     */
    private Map<String, Drawable> flagCoverDrawable;
    public static final String FLAG_SOLO = "flagSolo";

    public static final String FLAG_LARGE = "flagLarge";
    public static final String FLAG_GROUP = "flagGroup";

    private int margin5;
    private int margin15;
    /**
     * Grid shape written by generateChildrenLayout and read by onMeasure and findPosition; both
     * must describe the current children.
     */
    int mColumns = 0;
    int mRows = 0;

    /**
     * Non-cover links in list order; the gallery receives the whole list even when only nine cells
     * are shown.
     */
    private ArrayList<String> urlList = new ArrayList<>();

    /**
     * When set, the solo view shows this instead of the first link, and the long-image badge is
     * skipped.
     */
    private String coverUrl = null;//封面图

    /**
     * When true, gif links keep their original path in the solo view, get no animated badge there,
     * and clicks are recorded under the detail-page label.
     */
    private boolean isShowGif ;

    private int postId;

    public SectionInfoPostImageLayout(Context context) {
        this(context, null);
    }

    public SectionInfoPostImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionInfoPostImageLayout(Context context, AttributeSet attrs,
                                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initDimensions, which reads it.
        this.context = new WeakReference<>(context);
        initDimensions();
        initLayout();
    }


    private void initLayout(){
        setBackgroundColor(Color.parseColor("#ffffff"));
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
    }


    /**
     * 初始化布局参数
     */
    private void initDimensions() {
        Context context = this.context.get();
        margin5 = (int) Utils.dip2px(context, 5);
        // Derived from margin5 instead of a separate conversion, so the three margins stay in
        // exact proportion.
        margin15 = margin5*3;
        screenWidth = Utils.getScreenWidth(context);
        screenHeight = Utils.getScreenHeight(context);

        soloImageMaxHeight = (int) Utils.dip2px(context,200);

        soloImageMaxWidth = screenWidth - margin15 * 2;

        groupImageWidth = (soloImageMaxWidth - margin5*2) / 3;

        // Used only by the solo Glide load; caches both source and transformed data on disk.
        options = new RequestOptions()
                .placeholder(R.drawable.fresco_drawable_placeholder)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

    }

    /**
     * Always rebuilds, unlike the position overload; a link typed COVER_IMAGE sets coverUrl (the
     * last one wins) and every other link is appended to urlList.
     */
    public void setList(List<ImageLinkEntity> list) {
        removeAllViews();//清空view
        urlList.clear();
        coverUrl = null;
        resetDrawable();
        if (list == null || list.size() == 0) {
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageLinkEntity entity = list.get(i);
            if (entity.getLinkType().equals("COVER_IMAGE")) {
                coverUrl = entity.getLinkUrl();
            } else {
                if (entity != null) {
                    urlList.add(entity.getLinkUrl());
                }
            }
        }
        initViews();
    }

    /**
     * Runs after removeAllViews, so the overlays whose bitmaps are recycled are no longer drawn by
     * any child; the next binding redraws them at its own sizes and counts.
     */
    private void resetDrawable() {
        if (countDrawable != null) {
            // Both badge getters create BitmapDrawable, which the casts depend on.
            BitmapDrawable bd = (BitmapDrawable)countDrawable;
            if (bd != null) {
                Bitmap bitmap = bd.getBitmap();
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
        countDrawable = null;
        if (flagCoverDrawable != null) {
            for (Drawable d: flagCoverDrawable.values()){
                BitmapDrawable bd = (BitmapDrawable)d;
                if (bd == null) {
                    continue;
                }
                Bitmap bitmap = bd.getBitmap();
                if (bitmap == null) {
                    continue;
                }
                bitmap.recycle();
            }

        }
        flagCoverDrawable = null;
    }

    public void setList(List<ImageLinkEntity> list, int position) {
        // Rebinding the same position keeps the current children and skips reloading; the tag
        // holds the position as an Integer. A new position also resets the cached overlay
        // drawables.
        if (getTag() != null && ((Integer)getTag()) == position) {
            return;
        }
        // Tag is set before the empty-list return, so an empty binding still counts as bound for
        // this position.
        setTag(position);
        removeAllViews();//清空view
        urlList.clear();
        coverUrl = null;
        resetDrawable();
        if (list == null || list.size() == 0) {
            return;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            ImageLinkEntity entity = list.get(i);
            if (entity.getLinkType().equals("COVER_IMAGE")) {
                coverUrl = entity.getLinkUrl();
            } else {
                if (entity != null) {
                    urlList.add(entity.getLinkUrl());
                }
            }
        }
        initViews();
    }

    /**
     * 初始化图片列表
     */
    private void initViews() {
        if (urlList == null || urlList.size() < 1) {
            return;
        }

        int count = urlList.size();

        // One link gives the solo view; more are capped at nine cells, and only index 8 gets the
        // count badge when links remain, e.g. 12 links give nine cells and a badge counting 12.
        if (count == 1) {
            initSoloImage(urlList.get(0));
        } else {
            if (count > 9) {
                count = 9;
            }
            generateChildrenLayout(count);//生成group图片布局

            for (int i=0;i<count;i++){
                boolean hasMore = (i == 8 && urlList.size() > count);
                initGroupImage(urlList.get(i), hasMore,i);
            }
        }
    }


    /**
     * 初始化单张图片的view
     */
    private void initSoloImage(String url) {
        // url1 keeps the link as given for the extension checks in the callback, while url may
        // have "original" swapped for "zip" for static images, and for gifs when isShowGif is
        // false.
        final Context c = context.get();
        final String url1 = url;
        if (((url.contains(".png") || url.contains(".jpg") || url.contains(".jpeg") || (url.contains(".gif") && !isShowGif)) && url != null)
                && url.contains("original")) {
            url = url.replace("original","zip");
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final OverlayImageView imageView = new OverlayImageView(c);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(soloImageMaxWidth, soloImageMaxHeight);
        imageView.setLayoutParams(layoutParams);

        Uri uri = null;

        // 有封面图时展示封面，点击仍按原图列表跳转
        if (!TextUtils.isEmpty(coverUrl)) {
            uri = Uri.parse(coverUrl);
        } else if (url.contains(".png") || url.contains(".jpg") || url.contains(".jpeg") || url.contains(".gif")) {
            uri = Uri.parse(url);
        }



        if (placeHolder == null){
            placeHolder = ResourcesCompat.getDrawable(
                    getResources(),
                    R.drawable.fresco_drawable_placeholder,
                    null
            );
        }

        // Added before the load so the callback's parent check passes.
        addView(imageView);

        Glide.with(c)
                .asBitmap()
                .apply(options)
                .load(uri)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Drops results that arrive after a rebind has removed this view.
                        if (resource == null || imageView.getParent() != SectionInfoPostImageLayout.this){
                            return;
                        }
                        // Sizes child 0 and picks its badge before the bitmap is shown.
                        setImageViewDimension(url1, resource.getWidth(), resource.getHeight());
                        imageView.setImageBitmap(resource);
                        // A link without an image extension is treated as video: a play button is
                        // added after the image, so onLayout centers it on the preceding child and
                        // onMeasure treats the pair as the solo case.
                        if (url1.endsWith(".png") || url1.endsWith(".jpg") || url1.endsWith(".jpeg") || url1.endsWith(".gif")) {
                            //nothing
                        } else {
                            ImageView videoIndicator = new ImageView(c);
                            videoIndicator.setId(VIDEO_INDICATOR_ID);
                            videoIndicator.setImageResource(R.drawable.play_btn);
                            videoIndicator.setVisibility(View.VISIBLE);
                            addView(videoIndicator);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        imageView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    }
                });
        imageView.setOnClickListener(v -> toImageGalleryActivity(v, 0));

    }

    /**
     * Square cell: "original" becomes "zip" for any link, gifs get the shared animated badge, and
     * a non-gif ninth cell gets the count badge instead; a gif ninth cell keeps the animated
     * badge.
     */
    private void initGroupImage(String url, boolean hasMore, final int i) {
        final Context c = context.get();
        if (c == null){
            return;
        }

        final OverlayImageView imageView = new OverlayImageView(c);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(groupImageWidth, groupImageWidth);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(layoutParams);

        if (url != null && url.contains("original")) {
            url = url.replace("original","zip");
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.endsWith(".gif")) {

            imageView.setOverlayDrawable(getFlagDrawable(groupImageWidth, groupImageWidth, "动图", FLAG_GROUP));
        }

        addView(imageView);


        if (placeHolder == null) {
            placeHolder = ResourcesCompat.getDrawable(getResources(), R.drawable.fresco_drawable_placeholder,null);
        }

        if (hasMore && !url.endsWith(".gif")) {//如果有计数，最后一个显示计数信息
            imageView.setOverlayDrawable(getCountDrawable());
        }

        // Decoded at cell size and center-cropped to match the square layout params.
        ImageLoad.with(getContext())
                .load(Uri.parse(url))
                .setPlaceHolderDrawable(placeHolder)
                .setOverride(groupImageWidth, groupImageWidth)
                .setCenterCrop(true)
                .into(imageView);

        imageView.setOnClickListener(v -> toImageGalleryActivity(v, i));
    }

    /**
     * Returns the cached badge for key; on a miss the map is replaced, so only the most recently
     * drawn key stays cached.
     */
    private Drawable getFlagDrawable(int swidth, int sheight, String text, String key) {

        Context c = context.get();
        if (flagCoverDrawable != null && flagCoverDrawable.get(key) != null) {
            return flagCoverDrawable.get(key);
        } else {
            flagCoverDrawable = new HashMap<>();
        }

        int width = swidth, height = sheight;
        // Transparent bitmap of the target view's size with the badge in its bottom-right corner,
        // so the overlay lines up with the image corner.
        Bitmap countBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);// 背景图
        Canvas countCanvas = new Canvas(countBitmap);
        countCanvas.drawColor(Color.TRANSPARENT);// 填充颜色

        Paint paint = new Paint();// 绘制默认
        paint.setColor(Color.parseColor("#B22787D4"));

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextSize(Utils.dip2px(c, 10));
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Badge is the text width plus 5dp wide and 12dp tall, anchored to the bottom-right.
        float w = textPaint.measureText(text) + margin5;
        float h = Utils.dip2px(c, 12);
        RectF flagRect = new RectF((int)(width - w), (int)(height - h), width, height);

        countCanvas.drawRoundRect(flagRect, Utils.dip2px(c, 2), Utils.dip2px(c, 2), paint);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Puts the text's vertical middle at the rectangle's middle: top 100, bottom 136, font top
        // -30, bottom 8 gives (236-8+30)/2=129, and 129+(-30+8)/2=118 is the rectangle center.
        int baseline =
                (int)((flagRect.bottom + flagRect.top - fontMetrics.bottom
                        - fontMetrics.top) / 2);

        countCanvas.drawText(text,  flagRect.centerX(), baseline, textPaint);

        BitmapDrawable countDrawable = new BitmapDrawable(getResources(), countBitmap);
        flagCoverDrawable.put(key, countDrawable);

        return countDrawable;
    }



    /**
     * Cached for the whole binding; the label uses the total number of non-cover links, not the
     * nine shown.
     */
    private Drawable getCountDrawable() {
        if (countDrawable != null) {
            return countDrawable;
        }
        Context c = context.get();
        int count = urlList.size();
        String text = "共"+count+"张图";
        int width = groupImageWidth;
        int height = groupImageWidth;
        Bitmap countBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);// 背景图
        Canvas countCanvas = new Canvas(countBitmap);
        countCanvas.drawColor(Color.TRANSPARENT);// 填充颜色

        Paint paint = new Paint();// 绘制默认
        paint.setARGB(154, 0, 0, 0);

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#ffffff"));
        textPaint.setTextSize(Utils.dip2px(c, 12));
        textPaint.setTextAlign(Paint.Align.CENTER);

        // 5dp padding on each side of the text and a fixed 23dp height, drawn on a translucent
        // black box.
        float w = textPaint.measureText(text) + margin5 * 2;
        float h = Utils.dip2px(c, 23);
        Rect countRect = new Rect((int) (width - w), (int) (height - h), width, height);

        countCanvas.drawRect(countRect, paint);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        int baseline =
                (int)((countRect.bottom + countRect.top - fontMetrics.bottom
                - fontMetrics.top) / 2);

        countCanvas.drawText(text,  countRect.centerX(), baseline, textPaint);

        countDrawable = new BitmapDrawable(getResources(), countBitmap);

        return countDrawable;
    }


    /**
     * Landscape or square images get 170dp wide and at least 111dp tall; portrait images get 168dp
     * tall with width scaled by aspect but at least 111dp. At density 3, 600x1200 gives height
     * 504, width 252, raised to 333.
     */
    private void setImageViewDimension(String url, int w, int h) {
        if (getChildCount() == 0){
            return;
        }
        OverlayImageView imageView = (OverlayImageView) getChildAt(0);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        // In dp: converted for the width and reused as the divisor, so the landscape height works
        // out to 111dp.
        int maxWidth = 170;
        int ww, hh;

        if (w >= h) {
            ww = (int)Utils.dip2px(maxWidth);
            hh = ww * 111 / maxWidth;
            if (hh < Utils.dip2px(111)) {
                hh = (int)Utils.dip2px(111);
            }
        } else {
            hh = (int)Utils.dip2px(168);

            ww =  hh * w / h;
            if (ww < Utils.dip2px(111)) {
                ww = (int)Utils.dip2px(111);
            }
        }

        lp.width = ww;
        lp.height = hh;
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // The long-image badge needs the image taller than the screen's ratio and, at screen
        // width, overflowing by over 200px: on 1080x1920, a 1000x3000 image scales to 3240 tall,
        // (3240-1920)/2=660.
        if (url.endsWith(".gif") && !isShowGif) {
            imageView.setOverlayDrawable(getFlagDrawable(ww, hh, "动图", FLAG_SOLO));
        } else if((float)h * 1.0f/w > (float)screenHeight * 1.0f/screenWidth  && TextUtils.isEmpty(coverUrl)) {
            if ( ((float)h * screenWidth/w - screenHeight) / 2f > 100) {
                imageView.setOverlayDrawable(getFlagDrawable(ww, hh, "长图", FLAG_LARGE));
            }
        }
        // The real size arrives after the async load, so the parent must measure again.
        if (getParent() != null) {
            getParent().requestLayout();
        }
    }

    /**
     * Used by the grid cells' ImageLoad calls; the solo load takes its placeholder from options.
     */
    public void setPlaceHolder(Drawable d){
        placeHolder = d;
    }

    public void setShowGif(boolean showGif) {
        isShowGif = showGif;
    }

    public void setPostId(int postId) {
        this.postId = postId;
    }

    /**
     * One or two children (a solo image, with or without its play button, or two grid cells) use
     * child 0 plus 5dp above and below; more use rows. With a 320px cell, two rows give
     * 2*335+15=685, and two children give 320+30=350, the same as one row.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int sizeWdith = MeasureSpec.getSize(widthMeasureSpec);

        int sizeHeight = 0;
        if (getChildCount() == 0 || getVisibility() == GONE) {
        } else if (getChildCount() == 1 || getChildCount() == 2) {
            sizeHeight = getChildAt(0).getMeasuredHeight() + margin5*2;
        } else {
            sizeHeight = mRows * (groupImageWidth + margin5) + margin5;
        }

        setMeasuredDimension(sizeWdith, sizeHeight);
    }

    /**
     * Recomputes the grid from the child count, so a solo image with its play button lays out as
     * one row of two, with the image at row 0, column 0.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int childCount = getChildCount();
        generateChildrenLayout(childCount);

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int cWidth = childView.getMeasuredWidth();
            int cHeight = childView.getMeasuredHeight();

            // Centers the play button on the previous child, assuming that child sits at the
            // 15dp/5dp origin, as child 0 does.
            if (childView.getId() == VIDEO_INDICATOR_ID){//视频指示符
                int beforeWidth = getChildAt(i-1).getMeasuredWidth();
                int beforeHeight = getChildAt(i-1).getMeasuredHeight();
                childView.layout(margin15 + (beforeWidth - cWidth)/2,
                        margin5 + (beforeHeight - cHeight)/2,
                        margin15 + (beforeWidth + cWidth)/2,
                        margin5 + (beforeHeight + cHeight)/2
                        );
            } else {//图片
                int[] pos = findPosition(i);
                // Left is 15dp plus column times (5dp+width); top is 5dp plus row times
                // (5dp+height).
                int cl = margin15 + (margin5 + cWidth) * pos[1];
                int ct = margin5 + (margin5 + cHeight) * pos[0];

                childView.layout(cl, ct, cl + cWidth, ct + cHeight);
            }
        }
    }

    /**
     * 生成孩子的布局
     */
    private void generateChildrenLayout(int length) {
        // 1 to 3 give one row; 4 gives 2x2; 5 or 6 give 2x3; 7 or more give 3x3.
        if (length <= 3) {
            mRows = 1;
            mColumns = length;
        } else if (length <= 6) {
            mRows = 2;
            mColumns = 3;
            if (length == 4) {
                // 2行2列
                mColumns = 2;
            }
        } else {
            mColumns = 3;
            mRows = 3;
        }
    }

    /**
     * 根据子view所在集合中的位置判断属于第几行第几列
     *
     * @return row， line
     */
    private int[] findPosition(int childNum) {
        // Scans row-major; break leaves only the inner loop, and an index outside the grid yields
        // {0,0}. With 2x2, index 3 gives row 1, column 1.
        int[] position = new int[2];
        for (int i = 0; i < mRows; i++) {
            for (int j = 0; j < mColumns; j++) {
                if ((i * mColumns + j) == childNum) {
                    position[0] = i;// 行
                    position[1] = j;// 列
                    break;
                }
            }
        }

        return position;
    }

    /**
     * Hides the play button for the transition and shows it again in onSharedElementEnd; the
     * context must be an Activity for the cast.
     */
    public void toImageGalleryActivity(final View view, int position) {
        setVideoIndicator(View.GONE);
        if (context.get() == null || urlList == null) {
            return;
        }
        Intent i = ImageGalleryCompat.newIntent(context.get(), urlList, coverUrl, position);
        ImageGalleryCompat.toGalleryActivity((Activity)context.get(), view, i, new SharedImageCallback() {
            @Override
            public void onMapSharedElements(Reenter reenter, Map<String, View> sharedElements) {
                if (reenter.getReenterState() == null) {
                    return;
                }
                sharedElements.clear();
                // Only nine children exist, so a return from gallery index 11 maps back to the
                // ninth cell.
                if (reenter.getImgIndex() > 8) {
                    reenter.setImgIndex(8);
                }
                sharedElements.put("tansition_view", getChildAt(reenter.getImgIndex()));
                reenter.setReenterState(null);
            }

            @Override
            public void onSharedElementEnd(List<String> sharedElementNames, List<View> sharedElements, List<View> sharedElementSnapshots) {
                setVideoIndicator(View.VISIBLE);
            }
        });

        // Records gif taps, labelled by whether gifs play in place.
        if (urlList.get(position).endsWith(".gif")) {
            if (isShowGif) {
                StaffPlatformStatistic.recordAction(context.get(), "click_gif", "postdetailspage");
            } else {
                StaffPlatformStatistic.recordAction(context.get(), "click_gif", "homepage");
            }
        }

    }

    /**
     * Only the first child with the indicator id is changed.
     */
    private void setVideoIndicator(int visible) {
        for (int j = 0; j< getChildCount(); j ++){
            View videoView = getChildAt(j);
            if (videoView.getId() == VIDEO_INDICATOR_ID) {
                videoView.setVisibility(visible);
                break;
            }
        }

    }

    /**
     * Returns 0 for no prices; when k is at least half the days, the limit never binds, so the
     * greedy sum is used.
     */
    public int maxProfit(int k, int[] prices) {
        if (prices == null || prices.length == 0){
            return 0;
        }

        if (k >= prices.length / 2){
            return greedy(prices);
        }

        // dp[i][0/1][j] 表示第i天不持有/持有股票、最多j笔交易时的最大收益
        int[][][] dp = new int[prices.length][2][k + 1];

        // 第0天的初始化
        for(int j = 0; j <= k; j++){
            dp[0][0][j] = 0;
            // Buying uses no transaction, so holding on day 0 costs the first price at every j.
            dp[0][1][j] = -prices[0];
        }
        for(int i = 1; i < prices.length; i++){
            for(int j = 0; j <= k; j++){
                // A transaction counts on selling, so a sale moves from j-1 held to j; j=0 can
                // only carry over.
                dp[i][0][j] = j == 0 ? dp[i - 1][0][j] : Math.max(dp[i - 1][1][j - 1] + prices[i], dp[i - 1][0][j]);
                dp[i][1][j] = Math.max(dp[i - 1][0][j] - prices[i], dp[i - 1][1][j]);
            }
        }

        // Only not-holding states can be best; with k=1 and prices 3,1,5,2,6 the answer is 6-1=5.
        int maxProfit = Integer.MIN_VALUE;
        for (int i = 0; i <= k; i++){
            maxProfit = Math.max(maxProfit, dp[prices.length - 1][0][i]);
        }
        return maxProfit;
    }


    /**
     * 不限交易次数时，累加所有相邻两天的上涨差值
     */
    private int greedy(int[] prices) {
        // Each rise is taken on its own: 1,3,2,5 gives 2+3=5.
        int l = prices.length;
        int max = 0;
        for (int i = 1; i < l; i++) {
            if (prices[i] > prices[i - 1]) {
                max += (prices[i] - prices[i - 1]);
            }
        }
        return max;
    }

}
