/*
 * Shows one courseware page as a background image with a TabulaView drawing layer on top, sized to
 * the same fitted rectangle, and reacts to the operation queue's page, trace and scroll callbacks.
 * loadPage picks an aspect ratio from the drawing-board size, or from the image size when the
 * board size is missing. It then sizes both children, resets scrolling, starts or reuses the image
 * load and reports the page. When the bitmap arrives, ImageLoadedView calls onImageSize, which
 * shows the drawing layer, computes how far a tall image can scroll and applies the current scroll
 * position. onSizeChanged repeats the layout through relayout, and load success or failure is
 * forwarded to the CoursewareListener.
 */
package com.melsanor.melsanor_live_sdk.courseware.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melsanor.melsanor_live_sdk.R;
import com.melsanor.melsanor_live_sdk.courseware.CoursewareOperationQueue;
import com.melsanor.melsanor_live_sdk.listener.CoursewareListener;
import com.melsanor.melsanor_live_sdk.report.PageReporter;
import com.melsanor.melsanor_live_sdk.utils.CoursewareImageLoader;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EraseTrace;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.PageScrollNotify;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Trace;

public class CourseWareView extends FrameLayout
        implements CoursewareOperationQueue.OperationListener, ImageLoadedView.ImageLoadListener, CoursewareImageLoader.ImageLoadCallback2 {

    private ImageLoadedView imageView;
    private TabulaView tabulaView;

    /**
     * 可视区宽高比
     */
    private float ratio;


    private Page page;

    private CoursewareListener coursewareListener;
    public void setListener(CoursewareListener coursewareListener) {
        this.coursewareListener = coursewareListener;
    }

    public CourseWareView(@NonNull Context context) {
        super(context);

        initViews(context, null);
    }

    public CourseWareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }


    /**
     * The matrix and scroll controller are created here because loadPage, scrollTo and resetView
     * use them without null checks.
     */
    private void initViews(Context context, AttributeSet attrs) {
        View root = inflate(context, R.layout.layout_courseware, this);
        imageView = (ImageLoadedView)root.findViewById(R.id.iv_courseware_img);
        imageView.setImageLoadListener(this);
        tabulaView = (TabulaView)root.findViewById(R.id.tabula_view);
        imageMatrix = new Matrix();
        scrollController = new CoursewareScrollController(this);

    }

    /**
     * 加载课件
     */
    public void loadPage(Page page, boolean animate) {
        // Example: a board of 1600x900 gives ratio 1.78, while a board dimension of 0 falls back
        // to the image's own width over height and sets ratioFromImage. setPage must run before
        // updateLayout, because updateLayout refreshes the drawing layer with the new page.
        if(page == null){
            return;
        }
        this.page = page;
        ratioFromImage = false;

        if(page.getiTabulaHeight() == 0 || page.getiTabulaWidth() == 0) {
            ratio = (float) (page.getiWidth()) / page.getiHeight();
            ratioFromImage = true;
        }else {
            ratio = (float)page.getiTabulaWidth() / page.getiTabulaHeight();
        }

        pageWidth = page.getiWidth();

        tabulaView.setPage(page, ratio);

        updateLayout(ratio, pageWidth, ratioFromImage);

        applyPageScroll(page);

        // Execution continues after this call, so an empty URL still goes on to the loader calls
        // below.
        if(isEmpty(page.getsUrl())) {
            //no image to show, treat the page as loaded
            notifyLoadSuccess();
        }

        // The tag holds the URL last requested for the image view. If it matches and no
        // placeholder is showing, the bitmap is already displayed, so the stored image size is
        // reapplied instead of loading again.
        String url = (String)imageView.getTag();

        if(!isEmpty(url) && !isEmpty(page.getsUrl()) && url.equals(page.getsUrl()) && !isPlaceholderShown()){

            onImageSize(tabulaHeight, tabulaWidth, true);
        }else {
            // Zeroing the stored size stops relayout from rescaling with the previous page's image
            // before the new bitmap arrives.
            tabulaWidth = 0;
            if(!isEmpty(page.getsUrl())) {
                //显示占位图
                Drawable drawable = getResources().getDrawable(R.drawable.courseware_placeholder);
                imageView.setPlaceHolder(drawable);
                // The drawing layer stays hidden until onImageSize makes it visible again once the
                // real bitmap is set.
                tabulaView.setVisibility(INVISIBLE);
            }
            if(page.isOffline()) {
                CoursewareImageLoader.getInstance().loadOffline(page.getsUrl(), imageView, String.valueOf(page.getLiveId()));
            }else{
                CoursewareImageLoader.getInstance().load(page, imageView, getContext(), this, animate);
            }
            // The tag is set right after the request so that a later load of the same URL takes
            // the reuse branch.
            imageView.setTag(page.getsUrl());
        }

        //report page id
        PageReporter.reportPage(page.getiCoursewareId(), page.getiPageId());
    }

    private boolean isEmpty(String text){
        return TextUtils.isEmpty(text);
    }

    /**
     * 可视区实际带下
     */
    private int viewHeight, viewWidth;

    /**
     * 缩放后的图片宽度和高度
     */
    private int scaledWidth, scaledHeight;


    /**
     * 根据课件宽度和课件宽高比计算图片和画布的大小
     * @param screenRatio 课件宽高比
     * @param cWidth 课件宽度
     * @param sRatioChange 是否是从图片上获取的宽高比
     *
     */
    private void updateLayout(float screenRatio, int cWidth, boolean sRatioChange){
        // Fits the page ratio inside the view. Example: a 1000x1000 view with ratio 1.6 is wider
        // than the view's 1.0, so the width is kept and the height becomes 625; ratio 0.5 keeps
        // the height and gives width 500. Nothing happens until onSizeChanged has recorded a
        // non-zero size.
        int height = viewHeight;
        int width = viewWidth;

        if(height == 0 || width == 0 || screenRatio <= 0 || cWidth == 0){
            return;
        }
        int wResult = width;
        int hResult = height;

        //比较是高度适应还是宽带适应，然后进行缩放
        if(screenRatio > (float)width / (height * 1.0f)){
            hResult = (int) ((float) width / screenRatio);
        }else{
            wResult = (int) ((float)height * screenRatio);
        }

        // For image-ratio pages the image view keeps its own layout params and FIT_CENTER; only
        // the drawing layer is resized.
        if(!sRatioChange) {
            LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
            lp.height = hResult;
            lp.width = wResult;

            imageView.setLayoutParams(lp);
        }

        LayoutParams lp = (LayoutParams) tabulaView.getLayoutParams();

        lp.height = hResult;
        lp.width = wResult;

        tabulaView.setLayoutParams(lp);

        scaledWidth = wResult;
        scaledHeight = hResult;

        // Scales text by fitted width over page width; for example, 1000 / 2000 gives 0.5.
        if(!sRatioChange)
        tabulaView.setTextRatio(scaledWidth / (cWidth * 1.0f));

        tabulaView.refresh();
    }

    private Matrix imageMatrix;

    private int pageWidth;

    /**
     * 宽高比是否取自图片尺寸
     */
    private boolean ratioFromImage;


    private CoursewareScrollController scrollController;

    /**
     * Chooses between scrolling and fitting. Example: an 800x2400 image has a height-to-width
     * ratio of 3.0, more than a 1600x900 board's 0.5625, so the page's own scroll position is
     * used. Otherwise scroll is fixed at 50.
     */
    private void applyPageScroll(Page page) {
        if (page == null) {
            return;
        }
        resetView();
        if (isEmpty(page.getsUrl())){ //图片为空
            return;
        }

        int width = page.getiWidth();
        int height = page.getiHeight();
        int iTabulaWidth = page.getiTabulaWidth();
        int iTabulaHeight = page.getiTabulaHeight();

        if (iTabulaHeight == 0 || iTabulaWidth == 0){
            return;
        }
        float imageRatio = (float) height / width;
        float iTabulaRatio = (float)iTabulaHeight / iTabulaWidth;

        if (imageRatio > iTabulaRatio) { //图片高宽比大于画布高宽比
            //采用滚动处理图片的方式
            scrollController.setScrollPosition(page.getiScrollPosition());

        } else {
            //采用缩放处理图片的方式
           scrollController.setScrollPosition(50);
        }

    }

    /**
     * ImageLoadedView passes the bitmap width as h, so tabulaHeight holds the image width and
     * tabulaWidth its height, and the scale fits the image width to scaledWidth. Example: an
     * 800-wide image at scaledWidth 1000 scales by 1.25; with scrollOffset 2438 and 50 percent,
     * both the image and the strokes shift up by 1219.
     */
    void  scrollTo(int scrollPercent){

        if(tabulaHeight == 0)
            return;

        int mOffset = (int) (scrollOffset  * (scrollPercent / 100.0f));

        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageMatrix.reset();
        imageMatrix.setScale(((float)scaledWidth) / tabulaHeight,
                ((float)scaledWidth) / tabulaHeight);
        imageMatrix.postTranslate(0, -mOffset);
        imageView.setImageMatrix(imageMatrix);
        tabulaView.setScrollY(mOffset);
    }

    /**
     * Returns the image to FIT_CENTER with no offset, so a new page never starts with the previous
     * page's scroll.
     */
    private void resetView(){
        scrollController.reset();
        tabulaView.setScrollY(0);
        tabulaView.refresh();
        imageMatrix.reset();
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        scrollOffset = 0;
    }

    /**
     * With wrap_content height and a known ratio, height follows width; for example, width 1080
     * with ratio 1.6 gives 675. The children are measured with the unchanged specs.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if(heightMode == MeasureSpec.AT_MOST && ratio > 0){
            measureChildren(widthMeasureSpec,  heightMeasureSpec);

            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int width = widthSize;
            int height = (int) (((float) widthSize) / ratio);

            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }



    /**
     * relayout is posted rather than called directly, so the new layout params are applied after
     * the current layout pass instead of during it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        post(new Runnable() {
            @Override
            public void run() {
                relayout();
            }
        });

    }

    @Override
    public void onTrace(Trace trace) {
        drawTrace(trace);
    }

    @Override
    public void onEraseTrace(EraseTrace eraseTrace) {
        drawEraseTrace(eraseTrace);
    }

    @Override
    public void onPage(Page page) {
        loadPage(page, true);
    }

    /**
     * Scroll notices for any page other than the one shown are ignored.
     */
    @Override
    public void onPageScroll(PageScrollNotify pageScrollNotify) {
        if(pageScrollNotify == null || page == null){
            return;
        }
        final int courseWareId = pageScrollNotify.getiCoursewareId();
        final int pageId = pageScrollNotify.getiPageId();

        if(page.getiPageId() != pageId || courseWareId != page.getiCoursewareId()){
            return;
        }

        scrollController.smoothScrollTo(pageScrollNotify.getiScrollPosition());
    }

    /**
     * Reapplies image scaling only for board-ratio pages, using the image size stored by the last
     * onImageSize.
     */
    private void relayout(){
        updateLayout(ratio, pageWidth, ratioFromImage);
        if(!ratioFromImage){
            onImageSize(tabulaHeight, tabulaWidth, false);
        }
    }

    /**
     * 课件图片的实际尺寸
     * 用于缩放
     */
    private int tabulaHeight, tabulaWidth;

    /**
     * 可滚动图片最大偏移量
     * 以图片填充画布宽度为前提
     */
    private float scrollOffset;

    public boolean isPlaceholderShown() {
        return imageView.isPlaceholderShown();
    }

    /**
     * 画笔数据解析和图片线程异步
     * 图片未加载前不进行缩放和图片/画笔位置调整
     */
    @Override
    public void onImageSize(int h, int w, boolean fromBitmap) {

        // Calls made while the placeholder is up are ignored; ImageLoadedView clears that flag
        // before it reports the real bitmap.
        if(isPlaceholderShown())
            return;

        if(fromBitmap)
            notifyLoadSuccess();

        if(tabulaView.getVisibility() != VISIBLE)
            tabulaView.setVisibility(VISIBLE);

        tabulaHeight = h;
        tabulaWidth = w;

        // Image-ratio pages never scroll and just keep the image centred.
        if(ratioFromImage) {
            if(imageView.getScaleType() != ImageView.ScaleType.FIT_CENTER)
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {

            if (tabulaWidth == 0 || tabulaHeight == 0)
                return;

            // This is the excess height of the width-fitted image. Example: an 800x2400 bitmap at
            // scaledWidth 1000 becomes 3000 tall, and with scaledHeight 562 that gives an offset
            // of 2438.
            scrollOffset = (tabulaWidth * ((float) scaledWidth / tabulaHeight)) - scaledHeight;
            scrollTo(scrollController.getScrollPosition());

            // This passes the scaled image height divided by 10000 to the drawing layer; for
            // example, a height of 3000 gives 0.3.
            tabulaView.setyRatio(tabulaWidth * ((float) scaledWidth / tabulaHeight) / 10000.0f);
        }
    }


    public void drawTrace(Trace trace){
        tabulaView.addTrace(trace);
    }
    public void drawEraseTrace(EraseTrace eraseTrace){
        tabulaView.addEraseTrace(eraseTrace);
    }



    /**
     * Set true on success and false on failure; loadPage does not reset it, so it keeps the last
     * outcome until the new page reports.
     */
    private boolean loaded;
    public boolean isCoursewareLoaded() {
        return loaded;
    }

    private void notifyLoadSuccess(){
        loaded = true;
        if(coursewareListener != null && page != null) {
            coursewareListener.onCoursewareLoadSuccess(page.getiCoursewareId(), page.getiPageId(), page.getiType());
        }
    }

    /**
     * Left empty because success is reported from onImageSize when the bitmap is actually set.
     */
    @Override
    public void onPageLoadSuccess(Page page) {
    }

    /**
     * Reports the page passed in by the loader, which may differ from the page currently shown.
     */
    @Override
    public void onPageLoadFailed(Page page) {
        loaded = false;
        if(coursewareListener != null && page != null) {
            coursewareListener.onCoursewareLoadFailed(page.getiCoursewareId(),
                    page.getiPageId(), page.getiType());
        }
    }
}
