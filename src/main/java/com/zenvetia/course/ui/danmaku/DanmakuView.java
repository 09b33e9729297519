/*
 * Surface view that shows scrolling text lines over other content. Callers queue strings with
 * addSubText. An add loop moves them into the active list, at most one per 200 ms, giving each a
 * lane and a color. A render loop redraws that list continuously. Both loops run on their own
 * threads from surfaceCreated until the enable flag turns false, and they share the lists and the
 * renderer's lane state under the view's monitor.
 */
package com.zenvetia.course.ui.danmaku;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zenvetia.core.util.L;
import com.zenvetia.course.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class DanmakuView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "DanmakuView";

    /**
     * Controls both worker loops; it is cleared by surfaceDestroyed, by shutDanmaku, or when the
     * view stops being visible.
     */
    private AtomicBoolean enable = new AtomicBoolean(true);

    private DanmakuRender render;

    private SurfaceHolder holder;

    private Runnable renderRunnable = new Runnable() {
        @Override
        public void run() {
            renderText();
        }
    };

    private float subTextSize;

    private Runnable addRunnable = new Runnable() {
        @Override
        public void run() {
            addText();
        }
    };

    private int viewWidth;
    private int viewHeight;

    private long lastTime = 0;
    /**
     * Items currently on screen; the render loop reads and trims this list, and the add loop
     * appends to it.
     */
    private List<DanmakuSubText> subTextList = new ArrayList<>();

    /**
     * Pending strings waiting for a lane, drained in arrival order.
     */
    private List<String> addList = new ArrayList<>();
    /**
     * Single worker used only when addSubText is called from the main thread; it is shut down on
     * detach and recreated on attach.
     */
    private ExecutorService thread = Executors.newSingleThreadExecutor();

    static int[] colors = new int[]{
            Color.parseColor("#00FF00"),
            Color.parseColor("#FF0000"),
            Color.parseColor("#0000FF"),
            Color.parseColor("#00FFFF"),
            Color.parseColor("#FF00FF"),
            Color.parseColor("#FFFF00"),
            Color.parseColor("#FF1493"),
            Color.parseColor("#551A8B"),
            Color.parseColor("#FFFFFF"),
            Color.parseColor("#000000")
    };
    private int colorIndex = 0;
    private Context context;

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributeSet(attrs);
        init();
    }

    private void initAttributeSet(@Nullable AttributeSet attrs) {

        // Reads the subTextSize dimension, defaulting to 50 px when it is unset; the typed array
        // is recycled after use.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DanmakuView);
        setSubTextSize(a.getDimension(R.styleable.DanmakuView_subTextSize, 50));

        a.recycle();
    }

    private void init() {
        holder = getHolder();
        // Placing the surface on top with a transparent format lets the cleared areas show the
        // content beneath.
        setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(this);
    }

    public void setSubTextSize(float size) {
        subTextSize = size;
    }

    public float getSubTextSize() {
        return subTextSize;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface size is known at this point, so the renderer and its lanes are built from
        // it; each re-creation replaces any earlier renderer.
        enable.set(true);
        viewWidth = getWidth();
        viewHeight = getHeight();
        render = new DanmakuRender(viewWidth, viewHeight, subTextSize);

        // Each surface creation starts a fresh pair of loop threads, and they end when enable goes
        // false.
        new Thread(renderRunnable).start();

        new Thread(addRunnable).start();

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        enable.set(false);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (thread.isShutdown()) {
            thread = Executors.newSingleThreadExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        thread.shutdown();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (enable != null) {
            // Only VISIBLE keeps the loops running; setting the flag back to true here does not
            // start new threads.
            enable.set(visibility == VISIBLE);
        }

    }

    private void renderText() {
        while (enable.get()) {
                // Holds the view's monitor for a whole frame, so the add loop cannot change the
                // list or the lanes mid-draw.
                synchronized (this) {
                    // 绘制
                    try {
                        // When lockCanvas returns null, renderTexts returns without drawing.
                        Canvas canvas = holder.lockCanvas();
                        if (render != null) {
                            render.renderTexts(canvas, subTextList);
                        }
                        // Posting releases the canvas; state and argument exceptions from locking,
                        // drawing or posting are swallowed, and the loop continues until enable is
                        // false.
                        holder.unlockCanvasAndPost(canvas);
                    } catch (IllegalStateException | IllegalArgumentException e) {
                    }
                }
        }
    }



    private void addText() {
        while (enable.get()) {
            long now = System.currentTimeMillis();
            // 限制添加频率
            if (now - lastTime < 200) {
                // Spins without sleeping until 200 ms have passed since the last added item.
                continue;
            }

            synchronized (this) {

                // An empty queue also loops straight back; continue inside the block releases the
                // monitor first.
                if (addList == null || addList.size() < 1) continue;
                // Takes the oldest pending string and claims a lane for it, so the lane choice
                // reflects the flags left by the latest render pass.
                subTextList.add(
                        new DanmakuSubText(addList.remove(0),
                                render.getTextPaint(),
                                render.getAvailableLine(),
                                viewWidth, viewHeight, getColor()));
                // lastTime advances only when an item is actually added.
                lastTime = now;
            }

        }
    }

    public void addSubText(final String subText) {
        L.d(TAG, "addSubText: " + subText);
        if(addList == null) addList = new ArrayList<>();
            // From the main thread, the append is handed to the executor so the main thread never
            // blocks on the monitor held by the render loop. Otherwise, or after shutdown, it
            // appends directly under the lock.
            if(Looper.myLooper() == Looper.getMainLooper() && !thread.isShutdown()){
                thread.submit(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (DanmakuView.this){
                            addList.add(subText);
                        }
                    }
                });

            }else {
                synchronized (DanmakuView.this) {
                    addList.add(subText);

                }

            }
    }

    /**
     * Stops both loops; only a later surfaceCreated starts them again.
     */
    public void shutDanmaku(){
        enable.set(false);
    }

    /**
     * Cycles through the ten colors in order, wrapping to the first after the last.
     */
    private int getColor() {
        if (colorIndex >= colors.length) {
            colorIndex = 0;
        }
        return colors[colorIndex++];
    }
}
