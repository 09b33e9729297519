/*
 * Shows scrolling texts on a transparent SurfaceView drawn above the window, using two background
 * threads that share the running flag and this view's monitor. addSubText queues raw strings in
 * pendingTexts. The add loop turns at most one of them into a DanmakuSubText every 200 ms, with
 * the next free row and the next color. The draw loop locks the surface, lets the render clear,
 * draw and prune subTexts, and posts the frame. The loops start when the surface is created and
 * stop when it is destroyed or the view is hidden.
 */
package com.zenvetia.staffapp.ui.customview.danmaku;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.zenvetia.staffapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class DanmakuView extends SurfaceView implements SurfaceHolder.Callback {

    private int viewWidth, viewHeight;//自定义view的宽高
    private Context context;
    private float subTextSize;//文字大小
    private DanmakuRender render;//渲染器
    /**
     * Both loops share this stop flag and exit when it turns false. surfaceCreated starts them
     * again, and so does showing the view while the surface is still valid.
     */
    private AtomicBoolean running = new AtomicBoolean(true);//自定义view和渲染循环线程的状态
    private SurfaceHolder holder;

    private Runnable drawTask = new Runnable() {
        @Override
        public void run() {
            drawLoop();
        }
    };

    private Runnable subTextTask = new Runnable() {
        @Override
        public void run() {
            addSubTextLoop();
        }
    };

    private long lastAddTime = 0;//作用于addSubTextLoop子线程内添加已经初始化完成的数据类DanmakuSubText

    private List<DanmakuSubText> subTexts = new ArrayList<>();//已经初始化完成的数据类集合
    private List<String> pendingTexts = new ArrayList<>();  //原始数据集合

    /**
     * A single worker keeps strings queued from the main thread in call order.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    public DanmakuView(Context context) {
        this(context, null);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
        initHolder();

    }

    //读取字体大小配置
    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DanmakuView);
        // Index 0 of the DanmakuView styleable gives the text size in pixels, or 50 when it is
        // unset.
        setSubTextSize(typedArray.getDimension(0, 50));
        typedArray.recycle();
    }

    private void initHolder() {
        holder = this.getHolder();
        this.setZOrderOnTop(true);
        holder.setFormat(PixelFormat.TRANSPARENT);
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        running.set(true);

        // Size is read here, so the row count and each text's start x follow the size at surface
        // creation; surfaceChanged leaves them as they are.
        viewWidth = getWidth();
        viewHeight = getHeight();

        render = new DanmakuRender(viewWidth, viewHeight, subTextSize);
        //启动绘制循环线程
        new Thread(drawTask).start();
        //启动子线程增加数据循环线程
        new Thread(subTextTask).start();

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running.set(false);
    }

    public void setSubTextSize(float textSize) {
        this.subTextSize = textSize;
    }

    public float getSubTextSize() {
        return this.subTextSize;
    }

    private int colorIndex = 0;
    static int[] colors = {Color.parseColor("#00FF00"),
            Color.parseColor("#FF0000"), Color.parseColor("#0000FF"),
            Color.parseColor("#00FFFF"), Color.parseColor("#FF00FF"),
            Color.parseColor("#FFFF00"), Color.parseColor("#FF1493"),
            Color.parseColor("#551A8B"), Color.parseColor("#FFFFFF"),
            Color.parseColor("#000000")};

    private int getColor() {
        // Cycles through the ten colors: after index 9 the next call wraps back to 0.
        if (colorIndex >= colors.length) {
            colorIndex = 0;
        }
        return colors[colorIndex++];
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // running is still null if this is called from the superclass constructor, before field
        // initializers have run.
        if (running != null) {
            // Hiding the view stops both loops. Showing it again restarts them while the surface
            // is still valid.
            boolean visible = visibility == View.VISIBLE;
            // getAndSet stores the new state and returns the old one. Threads start only on a
            // change from stopped to visible, and only once a render and a valid surface exist.
            if (!running.getAndSet(visible) && visible && render != null
                    && holder.getSurface().isValid()) {
                new Thread(drawTask).start();
                new Thread(subTextTask).start();
            }
        }
    }

    //弹幕绘制循环渲染
    private void drawLoop() {
        while (running.get()) {
            // Holding the monitor keeps addSubTextLoop from changing subTexts or row state in the
            // middle of a frame.
            synchronized (this) {
                try {
                    // Exceptions of the two caught types are dropped, so the loop simply tries
                    // again on its next pass.
                    Canvas canvas = holder.lockCanvas();
                    if (render != null) {
                        render.draw(canvas, subTexts);
                    }
                    holder.unlockCanvasAndPost(canvas);
                } catch (IllegalStateException ise) {
                    // 忽略绘制时的异常
                } catch (IllegalArgumentException ise) {

                }
            }
        }
    }

    //循环把原始数据初始化为DanmakuSubText 并更新到subTexts 数据集合
    private void addSubTextLoop() {
        while (running.get()) {
            long now = System.currentTimeMillis();
            // The loop spins without sleeping and checks the time on each pass. An empty queue
            // releases the monitor and retries.
            if (now - lastAddTime >= 200) {
                synchronized (this) {
                    if (pendingTexts == null || pendingTexts.size() < 1) {
                        continue;
                    }
                    // The row from acquireLane fills the textSize parameter and the view height
                    // fills lane. Start x is the view width, so texts enter at the right edge.
                    subTexts.add(new DanmakuSubText(pendingTexts.remove(0), render.getTextPaint(),
                            render.acquireLane(), viewWidth, viewHeight, getColor()));
                    // Updated only when a text is added, so after an idle spell the next queued
                    // text is added at once.
                    lastAddTime = now;
                }
            }
        }
    }

    /**
     * 给自定义view添加数据，之后由addSubTextLoop创建新的数据类DanmakuSubText加入到DanmakuSubText集合
     * 数据类集合的创建刷新依赖于drawLoop和addSubTextLoop的循环刷新
     */
    public void addSubText(String subText) {
        Log.e("DanmakuView", "addSubText: " + subText);
        if (pendingTexts == null) {
            pendingTexts = new ArrayList<>();
        }
        // On the main thread the append goes to the executor, so the caller does not wait for the
        // monitor held by the loops. Other threads append directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    synchronized (DanmakuView.this) {
                        pendingTexts.add(subText);
                    }
                }
            });
        } else {
            synchronized (this) {
                pendingTexts.add(subText);
            }
        }
    }
}
