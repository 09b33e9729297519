/*
 * Renders one row of the downloading courseware list and handles its gestures. A horizontal drag
 * scrolls the row's HorizontalScrollView to reveal a delete button, and a Scroller snaps it open
 * or closed on release. setEntity copies a DownloadCoursewareEntity into the child views, deriving
 * progress and speed from it. Taps on the state button start or stop the download through
 * DownloadCoursewareService, and the delete button stops it, removes its file and deletes its
 * database row. dispatchTouchEvent, onInterceptTouchEvent and onTouchEvent share touchBlocked,
 * downX, lastX and layoutLocked, and tell the fragment when list scrolling should pause.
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

public class DownloadingCoursewareItemView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * The context is cast to Activity for runOnUiThread and for analytics, so the row has to be
     * created with an Activity context.
     */
    private Context context;
    /**
     * Dereferenced without a null check on any touch that starts outside the buttons, so
     * setFragment has to be called before the row receives touches.
     */
    private DownloadingCoursewareFragment fragment;

    private LayoutInflater inflater;
    public View contentView;
    private HorizontalScrollView scrollView;

    private RelativeLayout contentLayout;
    private RelativeLayout checkBoxLayout;
    public CheckBoxInListView checkBox;
    public ImageView iconView;
    public TextView titleView;
    public TextView dateView;
    public TextView sizeView;
    private TextView speedView;
    public DownloadStateButton stateButton;
    private Button deleteButton;

    private DownloadCoursewareDaoUtil daoUtil;

    /**
     * Downloaded size seen by the previous updateViews call, which speed is measured against. It
     * starts at 0, so the first refresh reports the entity's whole downloaded size as the speed.
     */
    private long lastDownloadedSize = 0;
    /**
     * Kept so that updateViews reapplies the checkbox visibility each time the row is bound to an
     * entity.
     */
    private boolean checkBoxVisible = false;

    private DownloadCoursewareEntity entity;

    /**
     * Created lazily by collapseDeleteButton or expandDeleteButton, and polled in computeScroll to
     * move the scroll view.
     */
    private Scroller scroller;
    /**
     * Set when a DOWN lands on the checkbox area, state button or delete button, so the rest of
     * that gesture is left to the child. It is cleared by the next UP or CANCEL reaching
     * onTouchEvent, or by a DOWN elsewhere.
     */
    private boolean touchBlocked = false;
    /**
     * True from an intercepted DOWN until that gesture's UP or CANCEL, while requestLayout is
     * ignored.
     */
    private boolean layoutLocked = false;

    /**
     * Gesture start in this view's coordinates, used for the snap decision and the horizontal
     * test.
     */
    private float downX;
    private float downY;
    /**
     * X of the previous MOVE, so each MOVE scrolls only by the distance since the last one.
     */
    private float lastX;

    private DownloadingCoursewareAdapter.OnCheckStateChangeListner listener;

    public DownloadingCoursewareItemView(Context context) {
        this(context, null);
    }

    public DownloadingCoursewareItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initViews has to run before setListeners because the listeners go on the views it looks up.
     * contentView is inflated without a parent and only then added as this layout's child.
     */
    public DownloadingCoursewareItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        initViews();
        setListeners();
        addView(contentView);
    }

    public void setFragment(DownloadingCoursewareFragment fragment) {
        this.fragment = fragment;
    }

    private void setListeners() {
        stateButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        checkBoxLayout.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
    }

    private void initViews() {
        contentView = inflater.inflate(R.layout.view_downloading_resource, null);
        scrollView = (HorizontalScrollView) contentView.findViewById(R.id.view_downloading_resource_scrollView);
        checkBox = (CheckBoxInListView) contentView.findViewById(R.id.view_download_rl_checkbox);
        iconView = (ImageView) contentView.findViewById(R.id.view_downloading_resource_iv_icon);
        titleView = (TextView) contentView.findViewById(R.id.view_downloading_resource_tv_title);
        dateView = (TextView) contentView.findViewById(R.id.view_downloading_resource_tv_time);
        sizeView = (TextView) contentView.findViewById(R.id.view_downloading_resource_tv_size);
        stateButton = (DownloadStateButton) contentView.findViewById(R.id.view_downloading_resource_btn_state);
        deleteButton = (Button) contentView.findViewById(R.id.view_downloading_resource_btn_delete1);
        contentLayout = (RelativeLayout) contentView.findViewById(R.id.view_downloading_resource_rl_content);
        checkBoxLayout = (RelativeLayout) contentView.findViewById(R.id.view_downloading_resource_rl_checkbox);
        speedView = (TextView) contentView.findViewById(R.id.view_downloading_resource_tv_state);

        // The content fills the screen width so the delete button is scrolled in from the right
        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        params.width = Utils.getScreenSize(context)[0];
        contentLayout.setLayoutParams(params);
    }

    public void setEntity(DownloadCoursewareEntity entity) {
        this.entity = entity;
        updateViews();
    }

    /**
     * With a null entity nothing is changed, so the views keep whatever they showed before.
     */
    private void updateViews() {
        if (entity != null) {
            // The title view shows the save path, and keeps its previous text when the path is
            // null or empty.
            if (entity.getSavePath() != null && entity.getSavePath().length() > 0) {
                titleView.setText(entity.getSavePath());
            }

            if ((entity.getTitle() != null && entity.getTitle().length() > 0)) {
                // The date view shows the entity title followed by a fixed suffix, or a fixed
                // placeholder when there is no title.
                dateView.setText(entity.getTitle() + "发布");
            } else {
                dateView.setText("暂无");
            }

            // A zero total size skips the division. Otherwise the rate is downloaded × 100 /
            // total, so 25 of 200 gives 12.5.
            if (entity.getTotalSize() != 0) {
                sizeView.setText(Utils.formatFileSize(entity.getTotalSize()));
                float rate = (entity.getDownloadedSize() * 100.0f) / (entity.getTotalSize());
                stateButton.setProgressRate(rate);
            } else {
                sizeView.setText("0KB");
            }

            // Speed is the growth of the downloaded size since the previous refresh
            if (entity.getTotalSize() != 0) {
                // Example: 3,000,000 last time and 3,500,000 now shows 500,000. A smaller value
                // than last time, such as after rebinding to another entity, is clamped to 0.
                long speed = entity.getDownloadedSize() - lastDownloadedSize >= 0 ?
                        entity.getDownloadedSize() - lastDownloadedSize : 0;
                speedView.setText(Utils.formatFileSize(speed) + "/S");
            } else {
                speedView.setText("0k/s");
            }

            // Stored only after the speed is computed, since the speed needs the previous value.
            lastDownloadedSize = entity.getDownloadedSize();

            // A null status leaves the button in its current state; toStatus is only reached with
            // a non-null value, which its switch unboxes.
            if (entity.getStatus() != null) {
                stateButton.setStatus(toStatus(entity.getStatus()));
            }

            if (entity.getPath() != null) {
                iconView.setBackgroundResource(iconForFileName(entity.getPath()));
            }

            if (checkBoxVisible) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }

            // Reapplied on every refresh: the scroll view is fixed to the screen width and a 96 dp
            // height.
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(Utils.getScreenSize(context)[0],
                    (int) Utils.dip2px(context, 96)));
        }
    }

    /**
     * Suffix checks are case-sensitive, so "a.PPT" or "a.pptx" gets the generic icon, as do null
     * paths, pdf and unmatched names. "docx" and "xlsx" need their own checks because they do not
     * end with "doc" or "xls".
     */
    private int iconForFileName(String path) {
        int iconId = R.drawable.icon_file;
        if (path != null && !path.endsWith("pdf")) {
            if (path.endsWith("ppt")) {
                iconId = R.drawable.icon_file_ppt;
            } else if (path.endsWith("doc") || path.endsWith("docx")) {
                iconId = R.drawable.icon_file_doc;
            } else if (path.endsWith("xls") || path.endsWith("xlsx")) {
                iconId = R.drawable.icon_file_xls;
            } else if (path.endsWith("zip")) {
                iconId = R.drawable.rar_image;
            } else if (path.endsWith("rar")) {
                iconId = R.drawable.ic_launcher;
            }
        }
        return iconId;
    }

    /**
     * Maps stored status codes 1 to 5 onto button states; any other value shows as WAIT.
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
     * The flag is set at once, so a later updateViews agrees with it. The visibility change is
     * posted to the UI thread, so this can be called from any thread.
     */
    public void showCheckBox() {
        checkBoxVisible = true;
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkBox.setVisibility(VISIBLE);
                }
            });
        }
    }

    public void hideCheckBox() {
        checkBoxVisible = false;
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkBox.setVisibility(GONE);
                }
            });
        }
    }

    /**
     * Returns true only when the row was scrolled, that is, scrollX is not 0. It starts a 500 ms
     * animation back to 0; for example, scrollX 150 gives startScroll(150, 0, -150, 0, 500).
     * computeScroll applies the movement.
     */
    public boolean collapseDeleteButton() {
        boolean changed = false;
        if (scrollView != null) {
            boolean expanded = scrollView.getScrollX() == 0 ? false : true;
            if (expanded) {
                if (scroller == null) {
                    scroller = new Scroller(context);
                }
                scroller.startScroll(scrollView.getScrollX(), 0, -scrollView.getScrollX(), 0, 500);
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Animates toward a scroll offset equal to the delete button's width; with scrollX 60 and
     * width 200 it scrolls by 140. It does nothing only when the offset already equals the width
     * exactly.
     */
    public void expandDeleteButton() {
        if (scrollView != null) {
            boolean expanded = scrollView.getScrollX() != deleteButton.getWidth() ? false : true;
            if (!expanded) {
                if (scroller == null) {
                    scroller = new Scroller(context);
                }
                scroller.startScroll(scrollView.getScrollX(), 0,
                        deleteButton.getWidth() - scrollView.getScrollX(), 0, 500);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping anywhere in the checkbox container clicks the checkbox itself, which then
            // reports through onCheckedChanged.
            case R.id.view_downloading_resource_rl_checkbox:
                Log.e("lumen", "onEmojiClick view_downloading_resource_rl_checkbox");
                checkBox.performClick();
                break;
            case R.id.view_downloading_resource_btn_state:
                toggleDownload();
                break;
            case R.id.view_downloading_resource_btn_delete1:
                Log.e("lumen", "onEmojiClick view_downloading_resource_btn_delete1");
                // The row starts closing before its entity is stopped and removed.
                collapseDeleteButton();
                deleteEntity();
                break;
            default:
                break;
        }
    }

    private DownloadCoursewareDaoUtil getDaoUtil() {
        if (daoUtil == null) {
            daoUtil = new DownloadCoursewareDaoUtil(context);
        }
        return daoUtil;
    }

    /**
     * The stop request and the status write through the DAO happen before the file is deleted and
     * the row is removed.
     */
    private void deleteEntity() {
        if (entity != null) {
            pauseDownload();
            deleteLocalFile();
            deleteFromDb();
        }
    }

    private void deleteFromDb() {
        if (entity != null) {
            getDaoUtil().deleteEntity(entity);
        }
    }

    /**
     * The path of the file to delete is read from the entity's md5 field. A missing file is
     * skipped, and the result of delete is not checked.
     */
    private void deleteLocalFile() {
        if (entity != null && entity.getMd5() != null) {
            File file = new File(entity.getMd5());
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Sends the service an intent carrying the entity and stop=true. Status 2, which toStatus
     * shows as STOP, is then written both to this entity and to its stored row.
     */
    private void pauseDownload() {
        if (entity != null) {
            Intent intent = new Intent();
            intent.setClass(context, DownloadCoursewareService.class);
            intent.putExtra("DownloadCoursewareEntity", entity);
            intent.putExtra("stop", true);
            context.startService(intent);
            entity.setStatus(2);
            getDaoUtil().updateEntity(entity);
        }
    }

    /**
     * Status 5 (error) or 2 (stopped) restarts the download, and 1 (waiting) or 3 (started) pauses
     * it, each after logging an analytics event. Status 4 (done), any other value and a null
     * status do nothing.
     */
    private void toggleDownload() {
        if (entity != null && entity.getStatus() != null) {
            switch (entity.getStatus()) {
                case 5:
                case 2:
                    StatService.trackCustomEvent(((Activity) context), "downloading-pausetobegin");
                    startDownload();
                    break;
                case 1:
                case 3:
                    StatService.trackCustomEvent(((Activity) context), "downloading-begintopause");
                    pauseDownload();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The same service intent as pauseDownload but without the stop extra, and the status is left
     * unchanged.
     */
    private void startDownload() {
        if (entity != null && context != null) {
            Intent intent = new Intent();
            intent.setClass(context, DownloadCoursewareService.class);
            intent.putExtra("DownloadCoursewareEntity", entity);
            context.startService(intent);
        }
    }

    /**
     * Compares the event's raw screen position with the view's on-screen rectangle, edges
     * included; a view that is not VISIBLE never matches. Example: a 100×96 view at (0,300)
     * contains a raw point (50,396).
     */
    private boolean isPointInView(View view, MotionEvent event) {
        if (view != null && event != null && view.getVisibility() == View.VISIBLE) {
            final float x = event.getRawX();
            final float y = event.getRawY();

            int[] location = new int[2];
            view.getLocationOnScreen(location);

            final int viewLeft = location[0];
            final int viewTop = location[1];

            final int viewWidth = view.getWidth();
            final int viewHeight = view.getHeight();

            Log.e("lumen", "event:[" + x + "," + y + "]");
            Log.e("lumen", "viewX:[" + viewLeft + "," + (viewLeft + viewWidth) + "]");
            Log.e("lumen", "viewY:[" + viewTop + "," + (viewTop + viewHeight) + "]");

            return (x >= viewLeft && x <= (viewLeft + viewWidth)) && (y >= viewTop && y <= (viewTop + viewHeight));
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        boolean ret = false;
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                Log.e("lumen", "onInterceptTouchEvent ACTION_DOWN 111");

                // Touches on the checkbox, state button or delete button go to those children
                if (isPointInView(checkBoxLayout, event) || isPointInView(stateButton, event) || isPointInView(deleteButton, event)) {
                    // Not intercepting leaves the child to handle the DOWN, and touchBlocked keeps
                    // the gesture's later events out of the swipe logic.
                    touchBlocked = true;
                    ret = false;
                } else {
                    Log.e("lumen", "onInterceptTouchEvent ACTION_DOWN 222");
                    // Intercepting the DOWN makes this row handle the whole gesture itself. List
                    // scrolling is paused and layout requests are ignored until the gesture ends.
                    ret = true;
                    touchBlocked = false;

                    downX = event.getX();
                    lastX = downX;
                    downY = event.getY();

                    fragment.setListScrolling(true);
                    layoutLocked = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.e("lumen", "onInterceptTouchEvent ACTION_MOVE 111");
                if (touchBlocked) {
                    ret = false;
                } else {
                    Log.e("lumen", "onInterceptTouchEvent ACTION_MOVE 222");
                    ret = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Log.e("lumen", "onInterceptTouchEvent ACTION_UP 111");
                // UP and CANCEL are never intercepted; gestures this row already owns reach
                // onTouchEvent anyway.
                ret = false;
                break;
            default:
                ret = super.onInterceptTouchEvent(event);
                break;
        }
        return ret;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = false;
        int action = MotionEventCompat.getActionMasked(event);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                Log.e("lumen", "onTouchEvent ACTION_MOVE");
                if (touchBlocked) {
                    ret = false;
                    touchBlocked = true;
                } else {
                    ret = true;
                    // Once the finger has moved further sideways than vertically from the DOWN
                    // point, the fragment is handed this row.
                    if (isHorizontalSwipe(event)) {
                        fragment.setBlockTouchView(this);
                    }
                    // diff is the leftward movement since the last MOVE. A finger moving 30 px
                    // left gives scrollBy(30), pulling the delete button into view;
                    // HorizontalScrollView clamps the offset to its scroll range.
                    int diff = (int) (lastX - event.getX());
                    lastX = event.getX();
                    scrollView.scrollBy(diff, 0);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                Log.e("lumen", "onTouchEvent ACTION_DOWN");
                // Claiming the DOWN keeps the gesture's later events coming to this view.
                ret = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                Log.e("lumen", action == MotionEvent.ACTION_UP ? "onTouchEvent ACTION_UP" : "onTouchEvent ACTION_CANCEL");
                if (touchBlocked) {
                    ret = false;
                    touchBlocked = false;
                } else {
                    ret = true;
                    // Snap open or closed depending on how far the row was dragged
                    if (event.getX() > downX) {
                        // The threshold is half the delete button's width. With width 200, a 120
                        // px drag right collapses, 60 px right expands, 120 px left expands and 60
                        // px left collapses. An UP at exactly downX leaves the row where it is.
                        if (Math.abs(event.getX() - downX) > (deleteButton.getWidth() * 0.5)) {
                            collapseDeleteButton();
                        } else {
                            expandDeleteButton();
                        }
                    } else if (event.getX() < downX) {
                        if (Math.abs(event.getX() - downX) > (deleteButton.getWidth() * 0.5)) {
                            expandDeleteButton();
                        } else {
                            collapseDeleteButton();
                        }
                    }

                    // Reset so that the next gesture starts from fresh positions.
                    downX = 0;
                    lastX = 0;

                    // Runs only for unblocked gestures, pairing with the DOWN in
                    // onInterceptTouchEvent that paused list scrolling and locked layout.
                    fragment.setListScrolling(false);

                    layoutLocked = false;
                }
                break;
            default:
                ret = super.onTouchEvent(event);
                break;
        }
        return ret;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The delete button receives its touches directly
        boolean ret = false;
        // The decision uses raw screen coordinates, so the delete button gets its press and click
        // even though it lies inside the scrolled content.
        if (isPointInView(deleteButton, event)) {
            ret = deleteButton.dispatchTouchEvent(event);
        } else {
            ret = super.dispatchTouchEvent(event);
        }
        return ret;
    }

    private boolean isHorizontalSwipe(MotionEvent event) {
        // Strictly greater: dx 40 and dy 10 counts as horizontal, while equal distances do not.
        return Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // While the animation runs, each frame moves the scroll view to the scroller's current x.
        if (scroller != null) {
            if (scroller.computeScrollOffset()) {
                scrollView.scrollTo(scroller.getCurrX(), 0);
            }
        }
        // Posted on every call, so computeScroll keeps running each animation frame.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    // Layout passes are skipped while the row is being dragged
    @Override
    public void requestLayout() {
        // Requests arriving while the lock is held are dropped, not deferred.
        if (!layoutLocked) {
            super.requestLayout();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reports the check change together with the entity currently bound to this row; nothing
        // happens without a listener.
        if (listener != null) {
            if (isChecked) {
                listener.onChecked(entity);
            } else {
                listener.onUnchecked(entity);
            }
        }
    }

    public void setOnCheckStateChangeListner(DownloadingCoursewareAdapter.OnCheckStateChangeListner listner) {
        this.listener = listner;
    }

    /**
     * Posted to the UI thread so callers on other threads can use it; the context has to be an
     * Activity.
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

    public void setInitialChecked(final boolean initialChecked) {
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkBox.setInitialChecked(initialChecked);
                }
            });
        }
    }
}
