/*
 * Shows one courseware page as an image with a TabulaView drawing layer over it, both inflated
 * from layout_courseware. A Page passed to initCourseware, or a page-change notice from
 * CoursewareSynchronizer, resets the image, loads the page's URL through SimpleImageLoader and
 * hands the page and its width/height ratio to the drawing layer. Trace add and erase notices go
 * straight to TabulaView. The stored ratio drives onMeasure, so the view's height under
 * wrap_content follows the current page's shape.
 */
package com.melsanor.melsanor_live_sdk.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.melsanor.melsanor_live_sdk.R;
import com.melsanor.melsanor_live_sdk.courseware.ui.TabulaView;
import com.melsanor.melsanor_live_sdk.utils.SimpleImageLoader;
import com.melsanor.melsanor_live_sdk.websocket.CoursewareSynchronizer;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.EraseTrace;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Page;
import com.melsanor.melsanor_live_sdk.websocket.packet.roomclient.Trace;

public class CourseWareView extends FrameLayout implements CoursewareSynchronizer.OperationListener {

    private ImageView courseWareImg;
    private TabulaView tabulaView;

    /**
     * Stays 0 until the first initCourseware, and while it is 0 onMeasure falls back to
     * FrameLayout measuring.
     */
    private float ratio;// 宽高比(宽/高)

    public CourseWareView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public CourseWareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        View courseWareView = inflate(context, R.layout.layout_courseware, this);
        courseWareImg = (ImageView) courseWareView.findViewById(R.id.iv_courseware_img);
        tabulaView = (TabulaView) courseWareView.findViewById(R.id.tabula_view);
    }

    /**
     * Must run before traces are drawn, since it gives TabulaView the page and ratio it draws
     * against.
     */
    public void initCourseware(Page page) {

        if (courseWareImg.getDrawable() != null) {
            courseWareImg.setImageDrawable(null);// 清除上一页的图片
        }

        String imageUrl = page.getsUrl();
        if (!StringUtils.isEmpty(imageUrl)) {
            if (!imageUrl.contains("http")) {
                imageUrl = "http:" + imageUrl;
            }
            SimpleImageLoader.getInstance().loadImage(imageUrl, courseWareImg, null, getContext());
        }

        // Float division of the page's pixel size, for example 1920 / 1080 gives about 1.78.
        ratio = (float) page.getiWidth() / page.getiHeight();
        tabulaView.initTabula(page, ratio);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under AT_MOST (wrap_content) the height follows the page's aspect ratio: a 1080 px width
        // with ratio 1.78 gives 606 px. Other modes, or no page ratio yet, use normal FrameLayout measuring.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST && ratio > 0) {
            // Children are measured before the parent's size is set so the image and drawing layer
            // have measured sizes in this branch as well.
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            int height = (int) ((float) MeasureSpec.getSize(widthMeasureSpec) /
                    ratio);
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void addTrace(Trace trace) {
        tabulaView.drawTrace(trace);
    }

    public void removeTrace(EraseTrace eraseTrace) {
        tabulaView.removeTrace(eraseTrace);
    }

    @Override
    public void onAddTrace(Trace trace) {
        addTrace(trace);
    }

    @Override
    public void onRemoveTrace(EraseTrace eraseTrace) {
        removeTrace(eraseTrace);
    }

    /**
     * Each page change repeats the whole reset: the old image is cleared, the new one loaded and
     * the ratio recomputed.
     */
    @Override
    public void onPageChangeNotify(Page page) {
        initCourseware(page);
    }
}
