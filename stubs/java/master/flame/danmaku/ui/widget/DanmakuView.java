/*
 * A stand-in for DanmakuFlameMaster's DanmakuView (master.flame.danmaku), not that library: only
 * the members this app calls, written from its callers. It draws each added bullet comment from
 * its time on, scrolling right to left (or fixed at the top) over a few seconds.
 */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

    private static final long DURATION = 4000L;

    private final List<BaseDanmaku> danmakus = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private DanmakuContext context;
    private boolean prepared;
    private boolean started;
    private boolean paused;
    private long baseRealtime;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        this.clickListener = listener;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.context = config;
        final float density = getResources().getDisplayMetrics().density;
        parser.setDisplayer(new IDisplayer() {
            @Override
            public float getDensity() {
                return density;
            }
        });
        // The parser's danmakus are fetched here, but this stub never draws them: only those
        // passed to addDanmaku are shown. DanmakuFlameMaster's prepare loads the parser's danmakus
        // for display.
        Danmakus initial = parser.getDanmakus();
        prepared = true;
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.prepared();
                    }
                }
            });
        }
    }

    /**
     * Does nothing in this stub, whereas DanmakuFlameMaster's DanmakuView turns its drawing cache
     * on or off here.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public void start() {
        started = true;
        paused = false;
        baseRealtime = SystemClock.uptimeMillis();
        invalidate();
    }

    public void pause() {
        if (!paused) {
            pausedAt = getCurrentTime();
            paused = true;
        }
    }

    public void resume() {
        if (paused) {
            baseRealtime = SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            invalidate();
        }
    }

    public void release() {
        danmakus.clear();
        prepared = false;
        started = false;
        callback = null;
    }

    /** ms since start, stopped while paused. */
    public long getCurrentTime() {
        if (!started) {
            return 0;
        }
        return paused ? pausedAt : SystemClock.uptimeMillis() - baseRealtime;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        danmakus.add(danmaku);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        long now = getCurrentTime();
        timer.currMillisecond = now;
        if (callback != null) {
            callback.updateTimer(timer);
        }
        float speed = context != null ? context.scrollSpeedFactor : 1f;
        int line = 0;
        Iterator<BaseDanmaku> it = danmakus.iterator();
        while (it.hasNext()) {
            BaseDanmaku d = it.next();
            long elapsed = now - d.getTime();
            if (elapsed < 0) {
                continue;
            }
            float size = d.textSize > 0 ? d.textSize : 16 * getResources().getDisplayMetrics().density;
            paint.setTextSize(size);
            paint.setColor(d.textColor);
            String text = d.text == null ? "" : d.text.toString();
            float width = paint.measureText(text) + d.padding * 2;
            long duration = (long) (DURATION / speed);
            if (elapsed > duration) {
                it.remove();
                continue;
            }
            float y = (line % 3 + 1) * (size + d.padding * 2);
            float x = d.getType() == BaseDanmaku.TYPE_FIX_TOP ? (getWidth() - width) / 2
                    : getWidth() - (getWidth() + width) * elapsed / duration;
            canvas.drawText(text, x + d.padding, y, paint);
            if (elapsed < 50 && callback != null) {
                callback.danmakuShown(d);
            }
            line++;
        }
        if (!paused && !danmakus.isEmpty()) {
            postInvalidateOnAnimation();
        } else if (callback != null) {
            callback.drawingFinished();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
            Danmakus shown = new Danmakus();
            for (BaseDanmaku d : danmakus) {
                shown.addItem(d);
            }
            if (shown.size() > 0 ? clickListener.onDanmakuClick(shown) : clickListener.onViewClick(this)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
