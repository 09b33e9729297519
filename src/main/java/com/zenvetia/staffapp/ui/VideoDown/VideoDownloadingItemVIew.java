/*
 * Renders one row of the in-progress video download list and lets the user pause, resume or delete
 * that download. A VodDownLoadMyEntity given through setEntity or bindEntity drives the labels,
 * the progress percentage, an estimated speed and the state button, and its createTime value picks
 * which download service receives the start, stop and delete intents. The row is a horizontal
 * scroll view whose content is one screen wide, so swiping left reveals a delete button. Touches
 * are intercepted and dragged by hand, then settled open or closed by a Scroller that
 * computeScroll advances each frame. A checkbox, shown in select mode, reports checks to the
 * listener set by setOnCheckStateChangeListner.
 */
package com.zenvetia.staffapp.ui.VideoDown;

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
import android.widget.Toast;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.VodDownLoadMyEntity;
import com.zenvetia.staffapp.daoutils.VodDownloadEntityDaoUtil;
import com.zenvetia.staffapp.service.DownloadIxtaVanVideoService;
import com.zenvetia.staffapp.service.VideoDownloadService;
import com.zenvetia.staffapp.ui.Download.DownloadStateButton;
import com.zenvetia.staffapp.ui.customview.CheckBoxInListView;
import com.zenvetia.staffapp.ui.util.L;
import com.zenvetia.staffapp.ui.util.NetUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.io.File;

/**
 * The context passed in must be an Activity, because showCheckBox, hideCheckBox, setChecked,
 * setInitialChecked and the state button's analytics calls all cast it. setFragment must be called
 * before the first touch, because the touch handlers call the fragment without a null check.
 */
public class VideoDownloadingItemVIew extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private HorizontalScrollView scrollView;
    private RelativeLayout contentLayout;
    private RelativeLayout checkBoxLayout;
    public DownloadStateButton stateButton;
    public TextView publishTimeText;
    public ImageView coverImage;
    public TextView progressText;
    public TextView titleText;
    public TextView teacherText;
    public CheckBoxInListView checkBox;
    private Button deleteButton;
    /**
     * Inflated item layout, added as this view's child at the end of the constructor.
     */
    public View rootView;
    private LayoutInflater inflater;

    private VodDownloadEntityDaoUtil daoUtil;
    private VodDownLoadMyEntity entity;
    private Context context;
    private VideoDownloadingFragment fragment;
    private TextView speedText;
    /**
     * Byte estimate from the previous updateViews call; the speed label shows the difference from
     * it.
     */
    private long lastDownloadedSize = 0;
    /**
     * Set only through bindEntity; setEntity leaves the previous value in place.
     */
    private long downloadedBytes = 0;
    private VideoDownloadingAdapter.OnCheckStateChangeListner checkStateListener;
    /**
     * Read by updateViews, so a rebind keeps the checkbox visibility chosen by showCheckBox or
     * hideCheckBox.
     */
    private boolean inSelectMode = false;
    /**
     * Gesture coordinates in this view's local space. The start points decide swipe direction and
     * distance at release, and lastTouchX is the previous move position used for incremental
     * scrolling.
     */
    private float touchStartX;
    private float touchStartY;
    private float lastTouchX;

    public VideoDownloadingItemVIew(Context context) {
        this(context, null);
    }

    public VideoDownloadingItemVIew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Views must be found before listeners are attached to them, and the inflated root is added
     * last so it becomes the content of this LinearLayout.
     */
    public VideoDownloadingItemVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        this.context = context;
        findViews();
        setListeners();
        this.addView(rootView);
    }

    public void setFragment(VideoDownloadingFragment fragment){
        this.fragment = fragment;
    }

    private void setListeners() {
        stateButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        checkBoxLayout.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
    }

    private void findViews() {
        // Inflated with no parent, so layout attributes on the item's root are not applied; its
        // size comes from addView and from updateViews.
        rootView = inflater.inflate(R.layout.item_video_downloading, null);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.view_downloading_resource_scrollview);
        checkBox = (CheckBoxInListView) rootView.findViewById(R.id.view_downloading_resource_checkbox);
        coverImage = (ImageView) rootView.findViewById(R.id.view_downloading_resource_image);
        titleText = (TextView) rootView.findViewById(R.id.view_downloading_resource_tv_title);
        teacherText = (TextView) rootView.findViewById(R.id.view_downloading_resource_tv_courseteacher);
        publishTimeText = (TextView) rootView.findViewById(R.id.view_downloading_resource_tv_publishtime);
        progressText = (TextView) rootView.findViewById(R.id.view_downloading_resource_tv_progress);
        stateButton = (DownloadStateButton) rootView.findViewById(R.id.view_downloading_resource_btn_download);
        deleteButton = (Button) rootView.findViewById(R.id.view_downloading_resource_btn_delete1);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.view_downloading_resource_rl_content);
        checkBoxLayout = (RelativeLayout) rootView.findViewById(R.id.view_downloading_resource_rl_checkbox);
        speedText = (TextView) rootView.findViewById(R.id.view_downloading_resource_tv_speed);

        // The content area is made exactly one screen wide, which pushes the delete button past
        // the right edge; scrolling by the button's width brings it into view.
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        layoutParams.width = Utils.getScreenSize(context)[0];
        contentLayout.setLayoutParams(layoutParams);
    }

    /**
     * Rebinds without touching downloadedBytes, so for ixtavan rows the percentage is recomputed
     * from whatever bindEntity last stored.
     */
    public void setEntity(VodDownLoadMyEntity entity) {
        this.entity = entity;
        updateViews();
    }

    /**
     * Unlike setEntity, this also records the byte count that the "ixtavan" percentage below is
     * computed from.
     */
    public void bindEntity(VodDownLoadMyEntity entity, long downloadedBytes) {
        this.entity = entity;
        this.downloadedBytes = downloadedBytes;
        updateViews();
    }

    private void updateViews() {
        if (entity != null) {
            // For "ixtavan" entries the percentage is recomputed and stored in repeatCount.
            // watchOffset is the divisor; a zero watchOffset skips the recomputation.
            // Example: downloadedBytes 250, watchOffset 1000 gives 25. If finished, getFileSize()
            // is added first. getCreateTime() must be non-null here.
            if (entity.getCreateTime().equals("ixtavan") && entity.getWatchOffset() != 0){
                if (entity.getFinished()){
                    int downloadRate = (int)((downloadedBytes+entity.getFileSize()) * 100/entity.getWatchOffset());
                    entity.setRepeatCount(downloadRate);
                }else {
                    int downloadRate = (int)(downloadedBytes * 100/entity.getWatchOffset());
                    entity.setRepeatCount(downloadRate);
                }
            }

            // The stream URL field is shown as the title and the entity's title as the teacher
            // line. Empty teacher or provider values fall back to a fixed placeholder, while an
            // empty stream URL leaves the previous title text in place.
            if (entity.getStreamUrl() != null && entity.getStreamUrl().length() > 0) {
                titleText.setText(entity.getStreamUrl());
            }
            if (entity.getTitle() != null && entity.getTitle().length() > 0) {
                teacherText.setText(entity.getTitle());
            } else {
                teacherText.setText("暂无");
            }
            if (entity.getLiveProvider() != null && entity.getLiveProvider().length() > 0) {
                publishTimeText.setText(entity.getLiveProvider() + "发布");
            } else {
                publishTimeText.setText("暂无");
            }
            //设置进度
            if (entity.getRepeatCount() >= 0 && entity.getRepeatCount() <= 100) {
                progressText.setText(entity.getRepeatCount()+"%");
                stateButton.setProgressRate(entity.getRepeatCount());
            } else {
                progressText.setText("");
            }
            //设置速度
            if (entity.getWatchOffset() != 0){
                long downloadSize = entity.getWatchOffset() * entity.getRepeatCount() / 100;
                if (downloadSize - lastDownloadedSize >= 0){
                    speedText.setText(Utils.formatFileSize(downloadSize - lastDownloadedSize)+"/S");
                }else {
                    speedText.setText(Utils.formatFileSize(0L)+"/S");
                }
                lastDownloadedSize = downloadSize;
            }else {
                speedText.setText("0k/s");
                lastDownloadedSize = 0;
            }
            // A null status leaves the button as it was, because convertStatus would unbox it.
            if (entity.getPlayPosition() != null) {
                stateButton.setStatus(convertStatus(entity.getPlayPosition()));
            }

            if (inSelectMode) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }

            // The scroll view is resized on every bind to the screen width and a fixed 96dp
            // height.
            scrollView.setLayoutParams(new LayoutParams(Utils.getScreenSize(context)[0], (int) Utils.dp2px(context, 96)));
        }
    }

    /**
     * The flag changes at once so the next updateViews agrees, while the visibility change is
     * posted to the UI thread, so this may be called from any thread.
     */
    public void showCheckBox() {
        inSelectMode = true;
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkBox.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Same threading as showCheckBox; clearing the flag makes later rebinds hide the box too.
     */
    public void hideCheckBox() {
        inSelectMode = false;
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkBox.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Maps stored status codes 1 to 5 onto WAIT, STOP, START, DONE and ERROR, and any other code
     * onto WAIT. Callers check for null first because the switch unboxes the Integer.
     */
    private DownloadStateButton.Status convertStatus(Integer status) {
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
     * Hit test in screen coordinates: the raw event position is compared with the view's on-screen
     * rectangle, edges included. A null or non-VISIBLE view never counts as hit. Example: a button
     * at screen x 900 with width 180 accepts raw x from 900 to 1080.
     */
    private boolean isTouchInside(View view, MotionEvent event) {
        boolean inside = false;
        if (view != null && event != null && view.getVisibility() == VISIBLE) {
            float eventX = event.getRawX();
            float eventY = event.getRawY();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int viewX = location[0];
            int viewY = location[1];
            int viewWidth = view.getWidth();
            int viewHeight = view.getHeight();
            Log.e("duoduo", "event:["+eventX+","+eventY+"]");
            Log.e("duoduo", "viewX:["+viewX+","+(viewX + viewWidth)+"]");
            Log.e("duoduo", "viewY:["+viewY+","+(viewY + viewHeight)+"]");
            if (eventX >= viewX && eventX <= viewX + viewWidth
                    && eventY >= viewY && eventY <= viewY + viewHeight) {
                inside = true;
            }
        }
        return inside;
    }

    /**
     * Animates the scroll back to 0 over 500 ms, with computeScroll applying each step. Returns
     * false when the row is already closed, in which case no animation starts.
     */
    public boolean collapseMenu() {
        boolean offsetChange = false;
        if (scrollView != null && scrollView.getScrollX() != 0) {
            if (scroller == null) {
                scroller = new Scroller(context);
            }
            scroller.startScroll(scrollView.getScrollX(),0,-scrollView.getScrollX(),0,500);
            offsetChange = true;
        }
        return offsetChange;
    }

    /**
     * Animates the scroll to exactly the delete button's width, which brings the whole button into
     * view; nothing starts if the scroll is already there.
     */
    public void expandMenu() {
        if (scrollView != null && scrollView.getScrollX() != deleteButton.getWidth()) {
            if (scroller == null) {
                scroller = new Scroller(context);
            }
            scroller.startScroll(scrollView.getScrollX(),0,deleteButton.getWidth()-scrollView.getScrollX(),0,500);
        }
    }

    /**
     * WAIT or START pauses, STOP or ERROR resumes, DONE does nothing. A null getPlayPosition()
     * does nothing, because the switch unboxes it.
     */
    private void onStateButtonClick() {
        if (entity != null && entity.getPlayPosition() != null) {
            switch (entity.getPlayPosition()) {
                // The analytics event is sent before the state change, and WAIT and START share
                // the pause path.
                case 1:// WAIT
                    StatService.trackCustomEvent((Activity) context,"downloading-begintopause");
                    pauseDownload();
                    break;
                case 2:// Stop
                    StatService.trackCustomEvent((Activity) context,"downloading-pausetobegin");
                    resumeDownload();
                    break;
                case 3:// start
                    StatService.trackCustomEvent((Activity) context,"downloading-begintopause");
                    pauseDownload();
                    break;
                case 4:// done
                    break;
                case  5:// error

                    L.log("mmp","error");
                    StatService.trackCustomEvent((Activity) context,"downloading-pausetobegin");
                    resumeDownload();
                    break;
            }
        }
    }

    /**
     * The stop intent goes to the service chosen by createTime, which must be non-null. Status 2
     * (STOP) is then written to the entity and stored, so the saved row already reads as stopped.
     */
    private void pauseDownload() {
        if (entity != null && context != null) {
            Intent intent = new Intent();
            if (entity.getCreateTime().equals("ixtavan")){
                intent.setClass(context, DownloadIxtaVanVideoService.class);
            }else {
                intent.setClass(context, VideoDownloadService.class);
            }
            intent.putExtra("VodDownLoadMyEntity", entity);
            intent.putExtra("downStatus", "stop");
            context.startService(intent);
            entity.setPlayPosition(2);
            getDaoUtil().replaceEntity(entity);
        }
    }

    /**
     * A network is required: when getNetworkType reports 0, a toast is shown and no intent is
     * sent. The resume intent carries no downStatus extra, and the entity's status is not changed
     * here.
     */
    private void resumeDownload() {
        L.log("mmp","startcon");
        if (NetUtil.getNetworkType(context)==0){
            Toast.makeText(context,"请检查网络连接",Toast.LENGTH_SHORT).show();
            return;
        }

        if (entity != null && context != null) {
            Intent intent = new Intent();
            if (entity.getCreateTime().equals("ixtavan")){
                intent.setClass(context, DownloadIxtaVanVideoService.class);
            }else {
                intent.setClass(context, VideoDownloadService.class);
            }
            intent.putExtra("VodDownLoadMyEntity", entity);
            context.startService(intent);
        }
    }

    /**
     * Created on first use; it stays null while context is null.
     */
    private VodDownloadEntityDaoUtil getDaoUtil() {
        if (daoUtil == null && context != null) {
            daoUtil = new VodDownloadEntityDaoUtil(context);
        }
        return daoUtil;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_downloading_resource_btn_delete1:
                Log.e("duoduo", "onEmojiClick view_downloading_resource_btn_delete1");
                // Closing first starts the slide back while the delete request is sent.
                collapseMenu();
                onDeleteClick();
                break;
            case R.id.view_downloading_resource_btn_download:
                onStateButtonClick();
                break;
            case R.id.view_downloading_resource_rl_checkbox:
                Log.e("duoduo", "onEmojiClick view_downloading_resource_rl_checkbox");
                // Clicks on the area around the checkbox toggle it too; performClick fires
                // onCheckedChanged, which reports to the listener.
                checkBox.performClick();
                break;
        }
    }

    private void onDeleteClick() {
        if (entity != null) {
            deleteDownload();
        }
    }

    /**
     * Delete goes to the same service choice as pause and resume. For gensee rows, the local file
     * named by getDescription() under a fixed directory is also removed if present.
     */
    private void deleteDownload() {
        if (entity != null && context != null) {
            Intent intent = new Intent();
            if (entity.getCreateTime().equals("ixtavan")){
                intent.setClass(context, DownloadIxtaVanVideoService.class);
            }else {
                intent.setClass(context, VideoDownloadService.class);
            }
            intent.putExtra("VodDownLoadMyEntity", entity);
            intent.putExtra("downStatus", "delete");
            context.startService(intent);
            if ("gensee".equals(entity.getCreateTime())){
                File file = new File("/storage/emulated/0/GSVod/DownLoad/0/"+ entity.getDescription());
                if (file.exists()){
                    file.delete();
                }
            }
        }
    }

    /**
     * Set when ACTION_DOWN lands on the checkbox area, the state button or the delete button; the
     * rest of that gesture is then left to those child views.
     */
    private boolean ignoreTouch = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.e("duoduo", "onInterceptTouchEvent ACTION_DOWN 111");
                // Each new gesture starts unflagged. Downs on one of the three controls are not
                // intercepted so their clicks still work, and any other down is taken by this
                // view.
                ignoreTouch = false;
                //如果按中了复选框、状态按钮、删除按钮的话不处理
                if (isTouchInside(checkBoxLayout, ev)
                        || isTouchInside(stateButton, ev)
                        || isTouchInside(deleteButton, ev)) {
                    ignoreTouch = true;
                    return false;
                }
                Log.e("duoduo", "onInterceptTouchEvent ACTION_DOWN 222");
                // Both X fields start at the down point, so the first move scrolls by the distance
                // from it.
                lastTouchX = touchStartX = ev.getX();
                touchStartY = ev.getY();
                // Marks the list as scrolling; onTouchEvent clears it on ACTION_UP or
                // ACTION_CANCEL.
                fragment.setListScrolling(true);
                // Holds back layout requests until the gesture ends; see requestLayout.
                touchActive = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                Log.e("duoduo", "onInterceptTouchEvent ACTION_MOVE 111");
                if (ignoreTouch) {
                    return false;
                }
                Log.e("duoduo", "onInterceptTouchEvent ACTION_MOVE 222");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Log.e("duoduo", "onInterceptTouchEvent ACTION_UP 111");
                return false;
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.e("duoduo", "onTouchEvent ACTION_DOWN");
                return true;
            case MotionEvent.ACTION_MOVE:
                Log.e("duoduo", "onTouchEvent ACTION_MOVE");
                if (ignoreTouch) {
                    ignoreTouch = true;
                    return false;
                }
                // A move that has covered more distance along x than y since the down is reported
                // to the fragment through setBlockTouchView.
                if (isHorizontalSwipe(event)) {
                    fragment.setBlockTouchView(this);
                }
                // The offset is positive when the finger moves left, which scrolls the content
                // toward the delete button. Example: lastTouchX 300 and new x 280 give offset 20,
                // so scrollBy(20, 0).
                int offset = (int) (lastTouchX - event.getX());
                lastTouchX = event.getX();
                scrollView.scrollBy(offset, 0);
                return true;
            case MotionEvent.ACTION_UP:
                Log.e("duoduo", "onTouchEvent ACTION_UP");
                if (ignoreTouch) {
                    ignoreTouch = false;
                    return false;
                }
                // Release settles the menu. Beyond half the delete button's width the swipe
                // direction wins, otherwise the row snaps back the other way. Example: with a 200
                // px button, a 150 px leftward drag expands and a 60 px one collapses, while
                // rightward 150 px collapses and 60 px expands. A release exactly at the start x
                // leaves the scroll where it is.
                if (event.getX() > touchStartX) {
                    if (Math.abs(event.getX() - touchStartX) > deleteButton.getWidth() * 0.5) {
                        collapseMenu();
                    } else {
                        expandMenu();
                    }
                } else if (event.getX() < touchStartX) {
                    if (Math.abs(event.getX() - touchStartX) > deleteButton.getWidth() * 0.5) {
                        expandMenu();
                    } else {
                        collapseMenu();
                    }
                }
                // Resets the gesture state and lets the fragment's list scroll again.
                touchStartX = 0;
                lastTouchX = 0;
                fragment.setListScrolling(false);
                touchActive = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                Log.e("duoduo", "onTouchEvent ACTION_CANCEL");
                if (ignoreTouch) {
                    ignoreTouch = false;
                    return false;
                }
                // Cancel settles the menu with the same thresholds as ACTION_UP.
                if (event.getX() > touchStartX) {
                    if (Math.abs(event.getX() - touchStartX) > deleteButton.getWidth() * 0.5) {
                        collapseMenu();
                    } else {
                        expandMenu();
                    }
                } else if (event.getX() < touchStartX) {
                    if (Math.abs(event.getX() - touchStartX) > deleteButton.getWidth() * 0.5) {
                        expandMenu();
                    } else {
                        collapseMenu();
                    }
                }
                touchStartX = 0;
                lastTouchX = 0;
                fragment.setListScrolling(false);
                touchActive = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Each event inside the delete button goes straight to it, skipping this view's interception;
     * events outside it take the normal path.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isTouchInside(deleteButton, ev)) {
            return deleteButton.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * True when the finger has moved further along x than along y since ACTION_DOWN.
     */
    private boolean isHorizontalSwipe(MotionEvent event) {
        return Math.abs(event.getX() - touchStartX) > Math.abs(event.getY() - touchStartY);
    }

    /**
     * Created lazily by collapseMenu or expandMenu. One instance serves both directions, so a new
     * startScroll replaces a running animation.
     */
    private Scroller scroller;

    /**
     * While an animation runs, its current x is copied into the scroll view, and another frame is
     * always requested, so the menu animation advances without extra calls.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller != null && scroller.computeScrollOffset()) {
            scrollView.scrollTo(scroller.getCurrX(),0);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * True from an intercepted ACTION_DOWN until the end of that gesture.
     */
    private boolean touchActive = false;

    @Override
    public void requestLayout() {
        if (!touchActive) {
            super.requestLayout();
        }
    }

    /**
     * Reports the bound entity to the listener; with no listener set, a check changes only the
     * box.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (checkStateListener != null) {
            if (isChecked) {
                checkStateListener.onItemChecked(entity);
            } else {
                checkStateListener.onItemUnchecked(entity);
            }
        }
    }

    public void setOnCheckStateChangeListner(VideoDownloadingAdapter.OnCheckStateChangeListner listner) {
        this.checkStateListener = listner;
    }

    /**
     * Posted to the UI thread, which is why the context must be an Activity.
     */
    public void setChecked(final boolean checked) {
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkBox.setChecked(checked);
                }
            });
        }
    }

    public void setInitialChecked(final boolean checked) {
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkBox.setInitialChecked(checked);
                }
            });
        }
    }
}
