/*
 * Shows a vertical wheel of strings centered on the item at selectedIndex, with each row shrinking
 * and fading the farther its offset is from the middle. Dragging changes scrollOffset, and each
 * time it passes half a row the list is rotated in place so the chosen item stays at the middle
 * index. On release, a Timer task posts messages every 10 ms to the handler, which steps the
 * offset toward zero by 2 px until it snaps and then reports the selection. setData stores the
 * caller's list itself, so every later rotation reorders that same list; setData must come before
 * setSelected, and nothing is drawn until onMeasure has run.
 */
package com.zenvetia.staffapp.ui.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PickerView extends View {

    /**
     * The position passed is selectedIndex, the index in the rotated list and not the item's
     * original position.
     */
    public interface onSelectListener {
        void onSelect(int position);
    }

    private onSelectListener listener;

    private int selectedIndex;

    private Paint paint;
    private Timer timer;
    private MyTimerTask task;
    private List<String> items;

    // text
    private float baseTextSize = 80;
    private float itemHeight = 40;
    private float maxAlpha = 255;
    private float minAlpha = 120;
    private int textColor = 0x333333;

    // view
    private float lastTouchY;
    private float scrollOffset = 0F;
    private int viewWidth;
    private int viewHeight;
    private boolean measured = false;

    public PickerView(Context context) {
        super(context);
        initPaint();
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    private void notifySelected() {
        if (null != listener) {
            listener.onSelect(selectedIndex);
        }
    }

    public void setData(List<String> items) {
        this.items = items;
        // Starts at the middle index, e.g. 2 for both 5 and 4 items.
        selectedIndex = items.size() / 2;
        invalidate();
    }

    public void setSelected(int selected) {
        selectedIndex = selected;
        // The list is rotated until the chosen item sits at size / 2. For [a,b,c,d,e] and selected
        // 4, distance is -2; two moveFirstToEnd calls give [c,d,e,a,b], and selectedIndex goes
        // from 4 to 2, which holds e.
        int distance = items.size() / 2 - selectedIndex;
        if (distance < 0)
            for (int i = 0; i < -distance; i++) {
                moveFirstToEnd();
                selectedIndex--;
            }
        else if (distance > 0)
            for (int i = 0; i < distance; i++) {
                moveLastToFront();
                selectedIndex++;
            }

        invalidate();
    }

    /**
     * Uses the first equal string; if none matches, nothing changes.
     */
    public void setSelected(String selected) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(selected)) {
                setSelected(i);
                break;
            }
        }
    }

    private void moveFirstToEnd() {
        String f = items.get(0);
        items.remove(0);
        items.add(f);
    }

    private void moveLastToFront() {
        String l = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, l);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // compute text size
        baseTextSize = ((float) viewHeight / 4.0f);
        // base unit for the distance between two adjacent items
        itemHeight = baseTextSize / 2.0f;
        // Sizes come from the height: at 400 px, baseTextSize is 100, itemHeight is 50 and a row
        // gap (itemHeight * 2.8) is 140.
        measured = true;

        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A cancelled Timer cannot schedule again, so a new one is made after each detach.
        if (null == timer) {
            timer = new Timer();
        }
        // A settle cut short by a detach goes on where it stopped.
        if (null == task && Math.abs(scrollOffset) >= .0001) {
            task = new MyTimerTask(handler);
            timer.schedule(task, 0, 10);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != task) {
            task.cancel();
            task = null;
        }
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        // Drops messages already posted, so the offset stops changing while detached.
        handler.removeCallbacksAndMessages(null);
    }

    private void initPaint() {
        items = new ArrayList<>();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(textColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (measured && !items.isEmpty())
            drawItems(canvas);
    }

    private void drawItems(Canvas canvas) {
        float scale = computeScale(viewHeight / 4.0f, scrollOffset);

        // process text size and alpha
        float size = (baseTextSize - itemHeight) * scale;
        paint.setTextSize(size);
        // At rest the middle scale is 1, giving text size baseTextSize - itemHeight and alpha 255;
        // alpha falls to 120 at scale 0.
        paint.setAlpha((int) (scale * (maxAlpha - minAlpha) + minAlpha));

        // process text X
        float x = (float) (viewWidth / 2.0);

        float y = (float) (viewHeight / 2.0 + scrollOffset);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        // Subtracting the midpoint of top and bottom centers the glyphs vertically on y.
        float baseline = (float) (y - (fontMetrics.bottom / 2.0 + fontMetrics.top / 2.0));
        Log.d("PickerView", "drawData() returned: " + x + ";" + y);

        // draw middle String
        canvas.drawText(items.get(selectedIndex), x >0 ?x : 0, baseline, paint);

        int upwardsTexts;
        int downwardsTexts;
        // draw the items above the selected one
        for (upwardsTexts = 1; (selectedIndex - upwardsTexts) >= 0; upwardsTexts++) {
            drawItem(canvas, upwardsTexts, -1);
        }

        // draw the items below the selected one
        for (downwardsTexts = 1; (selectedIndex + downwardsTexts) < items.size(); downwardsTexts++) {
            drawItem(canvas, downwardsTexts, 1);
        }
    }

    private void drawItem(Canvas canvas, int i, int direction) {
        float rowGap = itemHeight * 2.8f;
        // direction is -1 above and 1 below. A positive scrollOffset (drag down) moves rows above
        // closer to the middle and rows below farther away. With height 400 and no offset, the
        // first row is 140 px out, past maxOffset 100, so its scale is 0 and it gets size 20 and
        // alpha 120.
        float itemDisY = (rowGap) *  i + (direction * scrollOffset);
        float scaleUp = computeScale(viewHeight / 4.0f, itemDisY);
        float sizeUp = (baseTextSize - itemHeight) *  scaleUp + 20f;
        paint.setTextSize(sizeUp);
        paint.setAlpha((int) (scaleUp * (maxAlpha - minAlpha) + minAlpha));
        float baselineUp = (float) ((float) ((itemDisY * direction) + (viewHeight / 2.0)) - (paint.getFontMetricsInt().bottom / 2.0 + paint.getFontMetricsInt().top / 2.0));
        canvas.drawText(items.get(selectedIndex + (i * direction)), (float) (viewWidth / 2.0), baselineUp, paint);
    }


    /**
     * @param maxOffset : max y offset
     * @param y         : current y offset
     * @return text Y offset scale,the closer to center, the bigger the return number (1 to 0)
     */
    private float computeScale(float maxOffset, float y) {
        // Parabolic falloff: at half of maxOffset the scale is 0.75, and at maxOffset or beyond it
        // is clamped to 0.
        float scale = (float) (1.0 - (Math.pow(y / maxOffset, 2.0)));
        return scale < 0.f ? 0.f : scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onTouchDown(event);
                break;

            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;

            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
        }
        // Consuming every event keeps the move and up events coming after a down.
        return true;
    }

    private void onTouchDown(MotionEvent event) {
        // A touch stops any running settle so the finger controls the offset.
        if (null != task) {
            task.cancel();
            task = null;
        }
        lastTouchY = event.getY();
    }

    private void onTouchMove(MotionEvent event) {
        float y = event.getY();
        float deltaY = y - lastTouchY;
        scrollOffset += deltaY;
        if (scrollOffset > itemHeight * 2.8f / 2) { // When the offset exceeds half a row, move the last item to the front
            moveLastToFront();
            // With a 140 px row, an offset of 75 passes the 70 threshold, rotates once and becomes
            // -65, so the same text stays under the finger. At most one rotation happens per move
            // event.
            scrollOffset -= itemHeight * 2.8f;
        } else if (scrollOffset < -2.8f * itemHeight / 2) {
            moveFirstToEnd();
            scrollOffset += itemHeight * 2.8f;
        }
        lastTouchY = event.getY();
        invalidate();
    }

    private void onTouchUp(MotionEvent event) {
        // A release with no real offset needs no settle and sends no selection.
        if (Math.abs(scrollOffset) < .0001) {
            scrollOffset = 0;
            return;
        }

        if (null != task) {
            task.cancel();
            task = null;
        }

        task = new MyTimerTask(handler);
        timer.schedule(task, 0, 10);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Below 2 px the offset snaps to zero and the task ends. The listener fires only here,
            // once per settle, because task is cleared first.
            if (Math.abs(scrollOffset) < 2f) {
                scrollOffset = 0;
                if (null != task) {
                    task.cancel();
                    task = null;
                    notifySelected();
                }
            } else {
                // Dividing the offset by its absolute value gives its sign, so it moves 2 px
                // toward zero, e.g. 9, 7, 5, 3, 1, then snaps.
                scrollOffset = scrollOffset - scrollOffset / Math.abs(scrollOffset) * 2;
            }
            invalidate();

        }

    };

    /**
     * Runs on the Timer thread and only posts a message, so offset changes and invalidate happen
     * on the thread whose looper the handler was created with.
     */
    class MyTimerTask extends TimerTask {
        Handler handler;

        public MyTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }

    }

}
