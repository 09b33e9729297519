/*
 * Draws one swipeable row of the audio downloading list. It shows an entry's title fields, size,
 * progress, speed and status, and lets the user pause, resume or delete the download. A horizontal
 * drag scrolls an inner HorizontalScrollView to reveal a delete button, and on release a Scroller
 * animates the row fully open or closed through computeScroll. Touches that start on the checkbox
 * area, state button or delete button are left to those children; other touches are taken over for
 * dragging, and the owning DownloadingAudioFragment is told when scrolling starts and ends. Pause
 * and resume are sent to DownloadCoursewareService as intents, delete also removes the file and
 * the database record, and checkbox changes go to the adapter's listener.
 */
package com.zenvetia.staffapp.ui.Download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.DownloadCoursewareDaoUtil;
import com.zenvetia.staffapp.dao.DownloadCoursewareEntity;
import com.zenvetia.staffapp.service.DownloadCoursewareService;
import com.zenvetia.staffapp.ui.customview.CheckBoxInListView;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.io.File;

public class DownloadingAudioItemView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
    private Context context;
    private LayoutInflater inflater;
    public View itemView;
    public CheckBoxInListView checkBox;
    public ImageView icon;
    public TextView titleView;
    public TextView publishTimeView;
    public TextView sizeView;
    public DownloadStateButton stateButton;
    private TextView speedView;
    private HorizontalScrollView scrollView;
    private Button deleteButton;
    private RelativeLayout contentLayout;
    private RelativeLayout checkboxLayout;
    private DownloadingAudioFragment fragment;

    /**
     * startX and startY mark where the current drag began, for direction and snap distance. lastX
     * holds the previous move position, for incremental scrolling.
     */
    private float startX;
    private float startY;
    private float lastX;
    private Scroller scroller;
    private DownloadCoursewareDaoUtil daoUtil;
    private boolean checkboxVisible = false;

    private DownloadCoursewareEntity entity;

    /**
     * Downloaded byte count seen at the previous bind, from which the speed text is derived.
     */
    private long lastBytes = 0;

    public DownloadingAudioItemView(Context context) {
        this(context, null);
    }

    public DownloadingAudioItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context has to be an Activity, because the checkbox and check-state methods cast it to
     * post work onto the UI thread.
     */
    public DownloadingAudioItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
        setClickListeners();
        addView(itemView);
    }


    public void setFragment(DownloadingAudioFragment fragment) {
        this.fragment = fragment;
    }

    private void setClickListeners() {
        stateButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        checkboxLayout.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
    }

    private void initViews() {
        itemView = inflater.inflate(R.layout.fragment_downloading_audio_item_view, null);
        scrollView = (HorizontalScrollView) itemView.findViewById(R.id.downloading_audio_item_view_hsv);
        checkBox = (CheckBoxInListView) itemView.findViewById(R.id.downloading_audio_item_view_cb);
        icon = (ImageView) itemView.findViewById(R.id.downloading_audio_item_view_iv_icon);
        titleView = (TextView) itemView.findViewById(R.id.downloading_audio_item_view_tv_title);
        publishTimeView = (TextView) itemView.findViewById(R.id.downloading_audio_item_view_tv_publish_time);
        sizeView = (TextView) itemView.findViewById(R.id.downloading_audio_item_view_tv_size);
        stateButton = (DownloadStateButton) itemView.findViewById(R.id.downloading_audio_item_view_dsb);
        deleteButton = (Button) itemView.findViewById(R.id.downloading_audio_item_view_btn_delete);
        contentLayout = (RelativeLayout) itemView.findViewById(R.id.downloading_audio_item_view_rl);
        checkboxLayout = (RelativeLayout) itemView.findViewById(R.id.downloading_audio_item_view_rl_cb);
        speedView = (TextView) itemView.findViewById(R.id.downloading_audio_item_view_tv_speed);

        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        // The content area is forced to the full screen width. The delete button is reached by
        // scrolling the horizontal view by up to that button's width (see openSwipe).
        params.width = Utils.getScreenSize(context)[0];
        contentLayout.setLayoutParams(params);
    }


    public void setEntity(DownloadCoursewareEntity entity) {
        this.entity = entity;
        bindEntity();
    }

    private void bindEntity() {
        if (entity != null) {
            if (entity.getSavePath() != null && entity.getSavePath().length() > 0) {
                titleView.setText(entity.getSavePath());
            }
            if (entity.getTitle() != null && entity.getTitle().length() > 0) {
                publishTimeView.setText(entity.getTitle() + "发布");
            }else {
                publishTimeView.setText("暂无");
            }
            if (entity.getTotalSize() != 0) {
                sizeView.setText(Utils.formatSize(entity.getTotalSize()));
                // Progress is a percentage of the total; 250 of 1000 bytes gives 25.0.
                stateButton.setProgressRate((entity.getDownloadedSize() * 100f) / entity.getTotalSize());
            }else {
                sizeView.setText("0KB");
            }
            if(entity.getTotalSize() != 0) {

                // bytes downloaded since the previous refresh
                long temp = (entity.getDownloadedSize() - lastBytes >= 0 ? entity.getDownloadedSize() - lastBytes: 0);
                // A count lower than the last one shows 0 instead of a negative value. Going from
                // 1000 to 5000 bytes shows the formatted 4000 with the per-second suffix.
                speedView.setText(Utils.formatSize(Long.valueOf(temp)) + "/S");
            }else {
                speedView.setText("0k/s");
            }

            // Stored on every bind, whether or not a total is known, so the next bind measures
            // from this count.
            lastBytes = entity.getDownloadedSize();

            if (entity.getStatus() != null) {
                stateButton.setStatus(toStatus(entity.getStatus()));
            }

            if (entity.getPath() != null) {
                icon.setBackgroundResource(getIconResource(entity.getPath()));
            }

            // Reapplies the flag set by showCheckbox or hideCheckbox, so rebinding keeps the
            // current mode.
            if(checkboxVisible) {
                checkBox.setVisibility(VISIBLE);
            }else {
                checkBox.setVisibility(GONE);
            }

            // Each row is sized to the screen width by 96dp.
            LayoutParams itemParams = new LayoutParams(Utils.getScreenSize(context)[0], (int)Utils.dipToPx(context, 96.0F));
            scrollView.setLayoutParams(itemParams);
        }
    }

    private int getIconResource(String filename) {
        return R.drawable.ses2_95;
    }

    /**
     * Unknown codes fall back to WAIT. A null status would throw when unboxed, which bindEntity
     * avoids by checking for null first.
     */
    private DownloadStateButton.Status toStatus(Integer status) {
        switch (status) {
            case 1:
                return DownloadStateButton.Status.WAIT;
            case 2:
                return DownloadStateButton.Status.STOP;
            case 3:
                return DownloadStateButton.Status.START;
            case 4:
                return DownloadStateButton.Status.DONE;
            case 5:
                return DownloadStateButton.Status.ERROR;
            default:
                return DownloadStateButton.Status.WAIT;
        }
    }

    /**
     * The flag changes immediately so later binds agree, while the visibility change itself is
     * posted to the UI thread.
     */
    public void showCheckbox() {
        checkboxVisible = true;
        if(context != null) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkBox.setVisibility(VISIBLE);
                }
            });
        }
    }

    public void hideCheckbox() {
        checkboxVisible = false;
        if(context != null) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkBox.setVisibility(GONE);
                }
            });
        }
    }

    /**
     * Animates scrollX back to 0 over 500 ms, driven by computeScroll. Returns false when there is
     * no scroll view or it is already closed, and true when an animation started.
     */
    public boolean closeSwipe() {
        if(scrollView == null || scrollView.getScrollX() == 0) {
            return false;
        }

        if(scroller == null ){
            scroller = new Scroller(context);
        }
        scroller.startScroll(scrollView.getScrollX(), 0, -( scrollView.getScrollX()), 0, 500);

        return true;
    }

    /**
     * Animates scrollX to exactly the delete button's width. From 60 with a 200-pixel button, it
     * scrolls 140 more.
     */
    public void openSwipe() {
        if(scrollView == null || scrollView.getScrollX() == deleteButton.getWidth()) {
            return;
        }

        if(scroller == null ){
            scroller = new Scroller(context);
        }
        scroller.startScroll(scrollView.getScrollX(), 0, deleteButton.getWidth() - scrollView.getScrollX(), 0, 500);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.downloading_audio_item_view_rl_cb:
                Log.e("kiki", "onEmojiClick view_downloading_resource_rl_checkbox");
                // performClick toggles the checkbox, which runs onCheckedChanged and so informs
                // the listener.
                checkBox.performClick();
                break;
            case R.id.downloading_audio_item_view_dsb:
                toggleDownload();
                break;
            case R.id.downloading_audio_item_view_btn_delete:
                Log.e("kiki", "onEmojiClick view_downloading_resource_btn_delete1");
                closeSwipe();
                deleteCourseware();

                break;
        }
    }

    private DownloadCoursewareDaoUtil getDaoUtil() {
        if(daoUtil == null && context != null) {
            daoUtil = new DownloadCoursewareDaoUtil(context);
        }
        return daoUtil;
    }


    /**
     * The download is stopped first, and its paused status is saved through the service intent and
     * DAO update. The file is deleted after that, and the record last.
     */
    private void deleteCourseware() {
        if(entity != null) {
            stopDownload();
            deleteFile();
            deleteRecord();
        }
    }

    private void deleteRecord() {
        if(entity != null) {
            getDaoUtil().delete(entity);
        }
    }

    private void deleteFile() {
        if(entity != null && entity.getMd5() != null) {
            // The file path is read from the entity's md5 field; the file is removed only if it
            // exists.
            File file = new File(entity.getMd5());
            if(file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Sends the entity with the "stop" extra, then sets status 2, which toStatus shows as STOP.
     * The status is saved so the row reads as paused on its next bind.
     */
    private void stopDownload() {
        if(entity != null) {
            Intent intent = new Intent();
            intent.setClass(context, com.zenvetia.staffapp.service.DownloadCoursewareService.class);
            intent.putExtra("DownloadCoursewareEntity", entity);
            intent.putExtra("stop", true);
            context.startService(intent);
            entity.setStatus(2);
            getDaoUtil().update(entity);
        }
    }

    private void toggleDownload() {
        if(entity != null && entity.getStatus() != null) {
            // A null status does nothing, because the switch unboxes it. Codes 1 and 3 pause,
            // codes 2 and 5 resume, and 4 does nothing.
            switch (entity.getStatus()) {
                case 1:
                    StatService.trackCustomEvent((Activity) context, "downloading-begintopause");
                    stopDownload();
                    break;
                case 2:
                    StatService.trackCustomEvent((Activity)context, "downloading-pausetobegin");
                    startDownload();
                    break;
                case 3:
                    StatService.trackCustomEvent((Activity)context, "downloading-begintopause");
                    stopDownload();
                    break;
                case 4:

                    break;
                case 5:
                    StatService.trackCustomEvent((Activity)context, "downloading-pausetobegin");
                    startDownload();
                    break;
            }
        }
    }

    /**
     * Sends the entity without the "stop" extra, which is what distinguishes this resume request
     * from stopDownload's.
     */
    private void startDownload() {
        if(entity == null && context != null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, com.zenvetia.staffapp.service.DownloadCoursewareService.class);
        intent.putExtra("DownloadCoursewareEntity", entity);
        context.startService(intent);

    }

    /**
     * Compares the event's raw screen coordinates with the view's on-screen rectangle, edges
     * included, and a view that is not VISIBLE never matches. A view at screen x 100 and 50 wide
     * contains raw x values 100 through 150.
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        boolean inside = false;
        if(view == null || event == null || view.getVisibility() != VISIBLE) {
            return inside;
        }

        float eventX = event.getRawX();
        float eventY = event.getRawY();

        int[] locationOnScreen = new int[2];
        view.getLocationOnScreen(locationOnScreen);
        int viewX = locationOnScreen[0];
        int viewY = locationOnScreen[1];
        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        Log.e("kiki", "event:[" + eventX + "," + eventY +"]");
        Log.e("kiki", "viewX:[" + viewX + "," + (viewX + viewWidth) + "]");
        Log.e("kiki", "viewY:[" + viewY + "," + (viewY + viewHeight) + "]");

        if(eventX >= viewX && eventX <= viewX + viewWidth && eventY >= viewY && eventY <= viewY + viewHeight) {
            inside = true;
        }

        return inside;

    }

    /**
     * True for a gesture that began on the checkbox area, the state button or the delete button;
     * such gestures are never scrolled by this row.
     */
    private boolean touchBlocked = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:{
                Log.e("kiki", "onInterceptTouchEvent ACTION_DOWN 111");
                if(isTouchInside(checkboxLayout, ev) || isTouchInside(stateButton, ev) || isTouchInside(deleteButton, ev)) {
                    touchBlocked = true;
                    intercepted = false;
                }else {
                    Log.e("kiki", "onInterceptTouchEvent ACTION_DOWN 222");
                    touchBlocked = false;
                    lastX = startX = ev.getX();
                    startY = ev.getY();
                    // Tells the fragment, and through it the list, that a row drag has started.
                    fragment.setScrolling(true);

                    // Suppresses requestLayout until the gesture ends.
                    dragging = true;
                    intercepted = true;
                }
            }
            break;

            case MotionEvent.ACTION_MOVE: {
                Log.e("kiki", "onInterceptTouchEvent ACTION_MOVE 111");
                if(touchBlocked) {
                    intercepted = false;
                    break;
                }
                intercepted = true;
                Log.e("kiki", "onInterceptTouchEvent ACTION_MOVE 222");
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:{
                Log.e("kiki", "onInterceptTouchEvent ACTION_UP 111");
                intercepted = false;
            }
            break;
            default:{
                intercepted = super.onInterceptTouchEvent(ev);
            }
        }

        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = true;
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN: {
                Log.e("kiki", "onTouchEvent ACTION_DOWN");
            } break;

            case MotionEvent.ACTION_MOVE: {
                Log.e("kiki", "onTouchEvent ACTION_MOVE");
                if(touchBlocked) {
                    touchBlocked = true;
                    handled = false;
                    break;
                }
                // Once movement is more horizontal than vertical, for example 40 px across and 10
                // down, the fragment is asked to route touches to this row.
                if(isHorizontalSwipe(ev)) {
                    fragment.setBlockTouchEventView(this);
                }
                // Scrolls by the finger's change since the last event. A finger moving 30 px left
                // gives dx 30, which raises scrollX and reveals more of the delete button.
                int dx = (int) (lastX - ev.getX());
                scrollView.scrollBy(dx, 0);
                lastX = ev.getX();

            } break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if(MotionEventCompat.getActionMasked(ev) == MotionEvent.ACTION_UP) {
                    Log.e("kiki", "onTouchEvent ACTION_UP");
                }else {
                    Log.e("kiki", "onTouchEvent ACTION_CANCEL");
                }
                if(touchBlocked) {
                    touchBlocked = false;
                    handled = false;
                    break;
                }

                // snap open or closed depending on how far the finger travelled
                if(ev.getX() > startX) {
                    // With a 200-pixel delete button the threshold is 100. A rightward drag of
                    // more than 100 closes the row and a shorter one reopens it; a leftward drag
                    // of more than 100 opens it and a shorter one closes it. A release at the
                    // start position leaves the scroll where it is.
                    if(Math.abs(ev.getX() - startX) > deleteButton.getWidth() * 0.5) {
                        closeSwipe();
                    }else {
                        openSwipe();
                    }
                }else if(ev.getX() < startX) {
                    if(Math.abs(ev.getX() - startX) > deleteButton.getWidth() * 0.5) {
                        openSwipe();
                    }else {
                        closeSwipe();
                    }
                }
                // Resetting the drag state and clearing dragging lets layout requests through
                // again, and the fragment is told that scrolling ended.
                startX = 0;
                lastX = 0;

                fragment.setScrolling(false);

                dragging = false;
            } break;

            default: {
                handled = super.onTouchEvent(ev);
            }


        }

        return handled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatched = false;

        // Events inside the delete button's on-screen bounds are handed straight to the button,
        // skipping this row's own intercept and touch handling.
        if(isTouchInside(deleteButton, ev)) {
            dispatched = deleteButton.dispatchTouchEvent(ev);
        }else {
            dispatched = super.dispatchTouchEvent(ev);
        }

        return dispatched;
    }

    /**
     * Compares horizontal and vertical distance from the drag's start point.
     */
    private boolean isHorizontalSwipe(MotionEvent ev) {
        return Math.abs(ev.getX() - startX) > Math.abs(ev.getY() - startY);
    }




    /**
     * While the scroller is animating, its current x is applied to the scroll view. Another
     * animation frame is requested on every call so the next step runs.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();

        if(scroller != null) {
            if(scroller.computeScrollOffset()) {
                scrollView.scrollTo(scroller.getCurrX(), 0);
            }
        }

        ViewCompat.postInvalidateOnAnimation(this);
    }

    private boolean dragging = false;

    /**
     * Layout requests from this row and its children are dropped while a drag is in progress.
     */
    @Override
    public void requestLayout() {
        if(!dragging) {
            super.requestLayout();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // The listener receives whichever entity is bound at the moment of the change.
        if(checkStateListener != null) {
            if(checked) {
                checkStateListener.onItemChecked(entity);
            }else {
                checkStateListener.onItemUnchecked(entity);
            }
        }
    }

    private DownloadingAudioAdater.OnCheckStateChangeListner checkStateListener;

    public void setOnCheckStateChangeListner(DownloadingAudioAdater.OnCheckStateChangeListner checkStateListener) {
        this.checkStateListener = checkStateListener;
    }

    /**
     * Posted to the UI thread and applied through checkBox.setChecked; the adapter uses
     * setInitialChecked instead when binding rows.
     */
    public void setChecked(final boolean checked) {
        if(context != null) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkBox.setChecked(checked);
                }
            });
        }
    }

    public void setInitialChecked(final boolean checked) {
        if(context != null) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkBox.setInitialChecked(checked);
                }
            });
        }
    }

}
