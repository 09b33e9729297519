/*
 * Shows one downloading resource as a list row and lets the user pause, resume or delete it.
 * setEntity binds a DownloadIndexEntity into the texts, file-type icon, progress and state button,
 * keeping the previous end position so each bind can show a speed. Clicks on the state button send
 * start or stop intents to DownloadService, and the delete button stops the download, removes the
 * file and deletes the database record. Touches outside the buttons are intercepted and turned
 * into horizontal scrolling of the inner HorizontalScrollView, and on release the row snaps open
 * or closed through a Scroller driven in computeScroll. Drag state and parent blocking are
 * reported to the DownloadingFragment given by setFragment, and checkbox changes go to the
 * adapter's listener.
 */
package com.zenvetia.course.ui.Download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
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

import com.zenvetia.core.LifecycleHandler;
import com.zenvetia.core.greendao.dao.DownloadIndexDaoUtil;
import com.zenvetia.core.ui.QuickClickChecker;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.service.DownloadService;
import com.zenvetia.course.view.CheckBoxInListView;
import com.zenvetia.router.course.DownloadIndexEntity;
import com.tencent.stat.StatService;

import java.io.File;

public class DownloadingResourceItemView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = "DownloadingResourceItemView";
    private Context context;
    private Button btn_delete;
    public TextView tv_title;
    public ImageView iv_pic;
    public TextView tv_intro;
    public TextView tv_progress;
    public View mainView;
    /**
     * End position seen at the previous bind; bindViews subtracts it from the new end position for
     * the speed text and then overwrites it.
     */
    private long preEndPos = 0;
    private HorizontalScrollView scrollView;
    /**
     * Created by the first snap request; computeScroll reads it on each frame to move the scroll
     * view.
     */
    private Scroller mScroller;
    private DownloadIndexEntity entity;
    public DownloadStateButton btn_down;
    public CheckBoxInListView checkBox;
    /**
     * Kept so that bindViews restores the checkbox visibility when a recycled row is bound again.
     */
    private boolean isShowCheckBox = false;
    private RelativeLayout rl_main;
    private RelativeLayout rl_checkbox;
    private DownloadIndexDaoUtil util;
    private QuickClickChecker mChecker;
    private DownloadingFragment fragment;
    /**
     * Set when a DOWN lands on the checkbox area or either button, so the rest of that gesture is
     * left to the children; cleared again on the next DOWN.
     */
    private boolean shouldNotHandleMove = false;//是否不处理Move消息
    /**
     * Where the drag began, used to pick the snap direction and to compare horizontal with
     * vertical movement.
     */
    private float startX,startY;
    /**
     * X of the previous event in a drag; each MOVE scrolls by the difference from it.
     */
    private float lastX;
    private DownloadingAdapter.OnCheckStateChangeListner onCheckStateChangeListner;
    private LayoutInflater inflater;

    public void setFragment(DownloadingFragment fragment) {
        this.fragment = fragment;
    }

    public DownloadingResourceItemView(Context context) {
        this(context, null);
    }

    public DownloadingResourceItemView(Context context,
                                       AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadingResourceItemView(Context context, AttributeSet attrs,
                                       int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Views must be looked up before registerListner attaches listeners to them, and mainView
        // is added only after both steps.
        initViews();
        mChecker = new QuickClickChecker(2000);
        registerListner();
        this.addView(mainView);
    }

    private void registerListner() {
        btn_down.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        rl_checkbox.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
    }

    private void initViews(){
        // Inflated with a null root, so mainView gets its layout params from addView rather than
        // from the layout's root attributes.
        mainView = inflater.inflate(R.layout.view_downloading_courseware, null);
        scrollView = (HorizontalScrollView) mainView.findViewById(R.id.view_downloading_resource_scrollview);

        checkBox = (CheckBoxInListView) mainView.findViewById(R.id.view_downloading_resource_checkbox);
        iv_pic = (ImageView) mainView
                .findViewById(R.id.view_downloading_resource_iv_pic);
        tv_title = (TextView) mainView
                .findViewById(R.id.view_downloading_resource_tv_title);
        tv_intro = (TextView) mainView
                .findViewById(R.id.view_downloading_resource_tv_introduction);
        tv_progress = (TextView) mainView
                .findViewById(R.id.view_downloading_resource_tv_size);
        btn_down = (DownloadStateButton) mainView
                .findViewById(R.id.view_downloading_resource_btn_down);

        btn_delete = (Button) mainView
                .findViewById(R.id.view_downloading_resource_btn_delete1);
        rl_main = (RelativeLayout) mainView.findViewById(R.id.view_downloading_resource_rl_main);
        rl_checkbox = (RelativeLayout) mainView.findViewById(R.id.view_downloading_resource_rl_checkbox);
        tv_download_speed = (TextView) mainView.findViewById(R.id.tv_download_speed);
        // The main content is made exactly one screen wide, so the right button inside the scroll
        // view stays off-screen until the view is scrolled by the button's width.
        ViewGroup.LayoutParams lp = rl_main.getLayoutParams();
        lp.width = Utils.getScreenWH(context)[0];
        rl_main.setLayoutParams(lp);

    }

    public void setEntity(DownloadIndexEntity entity) {
        // The speed baseline is reset to the new entity's end position only when a different file
        // is bound; rebinding the same file keeps the old baseline.
        if (this.entity != null && entity != null && !TextUtils.equals(this.entity.getFilePath(), entity.getFilePath())) {
            preEndPos = entity.getEndPos();
        }
        this.entity = entity;
        bindViews();
    }

    private void bindViews() {
        if (entity == null) {
            return;
        }
        if (entity.getBundleName() != null
                && entity.getBundleName().length() > 0) {
            tv_title.setText(entity.getBundleName());
        } else {
            tv_title.setText("");
        }
        if (entity.getCreateTime() != null
                && entity.getCreateTime().length() > 0) {
            tv_intro.setText(entity.getCreateTime() + "发布");
        } else {
            tv_intro.setText("暂无");
        }
        // Progress is a percentage of endPos over size, e.g. 250,000 of 1,000,000 gives 25; it is
        // computed only when size is nonzero, so no division by zero reaches the button.
        if(entity.getSize() !=0){
            tv_progress.setText(Utils.getSize(entity.getSize()));
            btn_down.setProgressRate(entity.getEndPos() * 100f
                    / entity.getSize());
        }else {
            tv_progress.setText("0KB");
        }
        if(entity.getSize() != 0){
            // Speed is the bytes gained since the previous bind, clamped to 0 when endPos went
            // down. A recycled row bound to another entity starts again from that entity's
            // position. Going from 1,000,000 to
            // 1,250,000 shows the size of 250,000 followed by "/S".
            tv_download_speed.setText(Utils.getSize(entity.getEndPos() - preEndPos >=0 ? entity.getEndPos() - preEndPos : 0L )+"/S");
        }else {
            tv_download_speed.setText("0k/s");
        }
        // Updated after the speed is shown, so the next bind measures growth from this point.
        preEndPos = entity.getEndPos();

        if (entity.getStatus() != null) {
            // Only a non-null status is unboxed and passed on; a null status leaves the button's
            // previous state.
            btn_down.setStatus(parseStatus(entity.getStatus()));
        }

        if (entity.getFileName() != null) {
            iv_pic.setBackgroundResource(getImageResourceId(entity
                    .getFileName()));
        }

        // Visibility is reapplied on each bind because a recycled row may still show the previous
        // item's checkbox state.
        if (isShowCheckBox) {
            checkBox.setVisibility(VISIBLE);
        } else {
            checkBox.setVisibility(GONE);
        }
        // The scroll view is reset to one screen wide and 96 dp tall on each bind.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(Utils.getScreenWH(context)[0], (int) Utils.dip2px(context, 96)));
    }

    private int getImageResourceId(String fileName) {
        if (fileName == null) {
            return R.drawable.common_filetype_pdf;
        }
        // Matching is by case-sensitive suffix without a dot. Null and unknown names get the pdf
        // icon.
        if (fileName.endsWith("pdf")) {
            return R.drawable.common_filetype_pdf;
        }
        if (fileName.endsWith("ppt") || fileName.endsWith("pptx")) {
            return R.drawable.common_filetype_ppt;
        }
        if (fileName.endsWith("doc") || fileName.endsWith("docx")) {
            return R.drawable.common_filetype_word;
        }
        if (fileName.endsWith("xls") || fileName.endsWith("xlsx")) {
            return R.drawable.common_filetype_excel;
        }
        if (fileName.endsWith("zip")) {
            return R.drawable.view_course_zip;
        }
        if (fileName.endsWith("rar")) {
            return R.drawable.view_course_rar;
        }
        return R.drawable.common_filetype_pdf;
    }

    /**
     * Maps stored codes 1 to 5 onto button states; any other code falls back to WAIT.
     */
    private DownloadStateButton.Status parseStatus(Integer status) {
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
        }
        return DownloadStateButton.Status.WAIT;
    }

    /**
     * Posts to the UI thread by casting the context to Activity, so the view must be created with
     * an Activity context.
     */
    public void showCheckBox() {
        isShowCheckBox = true;
        if (context == null) {
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkBox.setVisibility(VISIBLE);
            }
        });
    }
    public void vanishCheckBox() {
        isShowCheckBox = false;
        if (context == null) {
            return;
        }
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkBox.setVisibility(GONE);
            }
        });
    }

    private TextView tv_download_speed;

    /**
     * 除掉右边View
     */
    public boolean vanishRightButton() {
        if (scrollView != null && scrollView.getScrollX() != 0) {
            if (mScroller == null) {
                mScroller = new Scroller(context);
            }
            mScroller.startScroll(scrollView.getScrollX(), 0,-scrollView.getScrollX(), 0, 500);
            return true;
        } else {
            return false;
        }
    }
    public void showRightButton() {
        // The open position equals the delete button's width; from scrollX 30 with a 200-pixel
        // button, the Scroller moves by 170 to reach 200.
        if (scrollView != null && scrollView.getScrollX() != btn_delete.getWidth()) {
            if (mScroller == null) {
                mScroller = new Scroller(context);
            }
            mScroller.startScroll(scrollView.getScrollX(),0, btn_delete.getWidth() - scrollView.getScrollX(), 0, 500);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id, since one listener serves the state button, the delete
        // button and the checkbox area.
        int id = v.getId();
        if (id == R.id.view_downloading_resource_btn_down) {
            // Clicks that the checker reports as quick are dropped, so repeated taps cannot send
            // start and stop intents in quick succession.
            if (mChecker != null && mChecker.isQuick()) {
                return;
            }
            handleControl();
        } else if (id == R.id.view_downloading_resource_btn_delete1) {
            // The row is closed before its record is removed, so a recycled row does not stay
            // open.
            vanishRightButton();
            deleteDownload();
        } else if (id == R.id.view_downloading_resource_rl_checkbox) {
            // The checkbox area forwards to the checkbox, whose change then reaches
            // onCheckedChanged.
            checkBox.performClick();
        }
    }


    /**
     * The DAO helper is created on first use and reused for later updates and deletes.
     */
    private DownloadIndexDaoUtil getDaoUtil() {
        if (util == null) {
            util = new DownloadIndexDaoUtil(context);
        }
        return util;
    }

    /**
     * Stop is sent before the file and record are removed; if the app is not in the foreground, no
     * stop is sent but the file and record are still deleted.
     */
    private void deleteDownload() {
        if (entity == null) {
            return;
        }
        stopDownload();
        deleteFile();
        deleteData();
    }

    private void deleteData() {
        if (entity == null) {
            return;
        }
        getDaoUtil().deleteEntity(entity);
    }

    private void deleteFile() {
        if (entity == null || entity.getDir() == null) {
            return;
        }
        // The path comes from getDir; a missing path or missing file is skipped without error.
        File file = new File(entity.getDir());
        if (file.exists()) {
            file.delete();
        }
    }


    /**
     * Only acts while the app is in the foreground. It sends a stop intent carrying the entity,
     * then marks the entity paused (2) and saves it, so the row's next bind shows STOP.
     */
    private void stopDownload() {
        if (entity == null || context == null) {
            return;
        }
        if (!LifecycleHandler.getInstance().isForeground()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, DownloadService.class);
        intent.putExtra("DownloadIndexEntity", entity);
        intent.putExtra("stop", true);
        context.startService(intent);
        entity.setStatus(2);
        getDaoUtil().updateEntity(entity);
    }


    private void handleControl() {
        if (entity == null) {
            return;
        }
        // A null status does nothing, because unboxing it would throw. Waiting (1) and
        // downloading (3) stop, paused (2) and error (5) start, and done (4) does nothing.
        if (entity.getStatus() == null) {
            return;
        }
        switch (entity.getStatus()) {
            case 1://等待
                StatService.trackCustomEvent(context,"downloading-begintopause");
                stopDownload();
                break;
            case 2://暂停
                StatService.trackCustomEvent(context,"downloading-pausetobegin");
                startDownload();
                break;
            case 3://下载中
                StatService.trackCustomEvent(context,"downloading-begintopause");
                stopDownload();
                break;
            case 5://错误
                StatService.trackCustomEvent(context,"downloading-pausetobegin");
                startDownload();
                break;
        }
    }

    /**
     * Sends the entity to DownloadService without a stop extra and, unlike stopDownload, leaves
     * the stored status as it is.
     */
    private void startDownload() {
        if (entity == null || context == null) {
            return;
        }
        if (!LifecycleHandler.getInstance().isForeground()) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, DownloadService.class);
        intent.putExtra("DownloadIndexEntity", entity);
        context.startService(intent);
    }

    /**
     * Compares raw screen coordinates with the view's on-screen bounds, edges included; a view at
     * (100, 200) sized 50 by 40 accepts x from 100 to 150 and y from 200 to 240. Views that are
     * not VISIBLE never match.
     */
    private boolean isTouchInViewArea(View view, MotionEvent event) {
        if (view == null || event == null) {
            return false;
        }
        if(view.getVisibility() != VISIBLE){
            return false;
        }
        float eventX = event.getRawX();
        float eventY = event.getRawY();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int viewX1 = location[0];
        int viewY1 = location[1];
        int with = view.getWidth();
        int height = view.getHeight();
        int viewX2 = viewX1+with;
        int viewY2 = viewY1+height;

        L.d(TAG, "event:[" + eventX + "," + eventY + "]");
        L.d(TAG, "viewX:[" + viewX1 + "," + viewX2 + "]");
        L.d(TAG, "viewY:[" + viewY1 + "," + viewY2 + "]");
        if (eventX >= viewX1 &&
                eventX <= viewX2 &&
                eventY >= viewY1 &&
                eventY <= viewY2)
        {return true;} else {return false;}
    }

    /**
     * 点击事件点是否落在右边按钮上
     *
     * @param event
     * @return true点击事件落在右边按钮上
     */
    public boolean isTouchInRightButtonArea(MotionEvent event) {
        // Lets the list decide whether a touch falls on this row's delete button.
        return isTouchInViewArea(btn_delete, event);
    }
    public boolean isTouchInViewArea(MotionEvent event) {
        // Tests the touch against this whole row.
        return isTouchInViewArea(this, event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // DOWN decides whether the row owns the gesture: touches on its controls are left to them,
        // and any other DOWN is intercepted at once so later events come to onTouchEvent.
        final int action = MotionEventCompat.getActionMasked(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                L.d(TAG, "onInterceptTouchEvent ACTION_DOWN 111");
                shouldNotHandleMove = false;
                //如果触碰在复选框或按钮上，不拦截消息
                if(isTouchInViewArea(rl_checkbox,ev) ||
                        isTouchInViewArea(btn_down,ev) ||
                        isTouchInViewArea(btn_delete,ev)){
                    // Marks the gesture so that later MOVE events are not intercepted either.
                    shouldNotHandleMove = true;
                    return false;
                }
                L.d(TAG, "onInterceptTouchEvent ACTION_DOWN 222");
                // The start point is stored in this view's own coordinates, the same ones
                // onTouchEvent reads.
                lastX = startX = ev.getX();
                startY = ev.getY();
                // fragment is dereferenced here without a check, so setFragment must be called
                // before the first drag.
                fragment.setIsScrolling(true);
                // Suppresses requestLayout until the drag ends with UP or CANCEL.
                isScrolling = true;
                //不向下传递消息
                return true;

            case MotionEvent.ACTION_MOVE:
                L.d(TAG, "onInterceptTouchEvent ACTION_MOVE 111");
                // A gesture that began on a control keeps going to that control.
                if(shouldNotHandleMove){
                    return false;
                }
                L.d(TAG, "onInterceptTouchEvent ACTION_MOVE 222");
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                L.d(TAG, "onInterceptTouchEvent ACTION_UP 111");
                if(shouldNotHandleMove){
                    return false;
                }
                // UP and CANCEL are never intercepted, whatever the flag says.
                return false;
        }
         return super.onInterceptTouchEvent(ev);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Turns a drag into horizontal scrolling of the inner scroll view and, on release, snaps
        // it fully open or closed.
        final int action = MotionEventCompat.getActionMasked(ev);
        switch(action) {
            case MotionEvent.ACTION_DOWN:
                L.d(TAG, "onTouchEvent ACTION_DOWN");
                // Accepting DOWN keeps the later MOVE and UP events coming to this view.
                return true;

            case MotionEvent.ACTION_MOVE:
                L.d(TAG, "onTouchEvent ACTION_MOVE");
                if(shouldNotHandleMove){
                    shouldNotHandleMove = true;
                    return false;
                }
                //移动中，判断是否要屏蔽父元件拦截事件
                if(shouldBlockFatherViewTouchEvent(ev)){
                    // Once horizontal movement exceeds vertical, the fragment is told to stop its
                    // parent from taking the gesture.
                    fragment.setBlockTouchEventView(this);
                }
                // The scroll follows the finger; moving from x 300 to 280 gives 20, scrolling the
                // content left and showing more of the right button.
                int scrollDistance = (int) (lastX - ev.getX());
                lastX = ev.getX();
                scrollView.scrollBy(scrollDistance, 0);
                return true;

            case MotionEvent.ACTION_CANCEL:
                L.d(TAG, "onTouchEvent ACTION_CANCEL");
                if(shouldNotHandleMove){
                    shouldNotHandleMove = false;
                    return false;
                }
                // With a 200-pixel button the threshold is 100: a rightward drag of 150 closes the
                // row and one of 60 opens it again, while a leftward drag of 150 opens it and one
                // of 60 closes it. Equal start and end X start no animation.
                if(ev.getX() > startX){
                    if( Math.abs(ev.getX() - startX) > btn_delete.getWidth() * 0.5){
                        // 超过一半按钮宽度,收起按钮
                        vanishRightButton();
                    }else{
                        showRightButton();
                    }
                }else if(ev.getX() < startX){

                    if( Math.abs(ev.getX() - startX) > btn_delete.getWidth() * 0.5){
                        // 超过一半按钮宽度,展开按钮
                        showRightButton();
                    }else{
                        vanishRightButton();
                    }
                }
                // Reset so the next gesture does not use this drag's positions, and the fragment
                // and requestLayout are released.
                startX = lastX = 0;
                fragment.setIsScrolling(false);
                isScrolling = false;
                return true;
            case MotionEvent.ACTION_UP:
                L.d(TAG, "onTouchEvent ACTION_UP");
                // UP follows the same snapping rules as CANCEL.
                if(shouldNotHandleMove){
                    shouldNotHandleMove = false;
                    return false;
                }
                if(ev.getX() > startX){
                    if( Math.abs(ev.getX() - startX) > btn_delete.getWidth() * 0.5){
                        // 超过一半按钮宽度,收起按钮
                        vanishRightButton();
                    }else{
                        showRightButton();
                    }
                }else if(ev.getX() < startX){
                    if( Math.abs(ev.getX() - startX) > btn_delete.getWidth() * 0.5){
                        // 超过一半按钮宽度,展开按钮
                        showRightButton();
                    }else{
                        vanishRightButton();
                    }
                }
                startX = lastX = 0;
                fragment.setIsScrolling(false);
                isScrolling = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches over the delete button go straight to it, bypassing the interception above, so
        // it can be clicked while the row is open.
        boolean dispatch = false;
        if(isTouchInViewArea(btn_delete,ev)){
            dispatch = btn_delete.dispatchTouchEvent(ev);
            return dispatch;
        }
        return super.dispatchTouchEvent(ev);


    }

    /**
     * 判断是否应该屏蔽父View的触碰事件
     * 如果Y轴的移动超过X轴移动，应该将滑动事件交给父布局
     *
     * @return true：应屏蔽被父View拦截，交给自己处理
     */
    private boolean shouldBlockFatherViewTouchEvent(MotionEvent ev){
        // Horizontal wins on larger X movement, e.g. 40 across and 10 down gives true, while a tie
        // gives false.
        return Math.abs(ev.getX() - startX) > Math.abs(ev.getY() - startY);
    }




    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller != null && mScroller.computeScrollOffset()) {
            scrollView.scrollTo(mScroller.getCurrX(), 0);
        }
        // Another frame is requested after every pass, so computeScroll keeps running and picks up
        // a snap as soon as one is started.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * True from an intercepted DOWN until UP or CANCEL in onTouchEvent.
     */
    private boolean isScrolling = false;
    @Override
    public void requestLayout() {
        // Layout requests made during a drag are dropped, so the scroll view is not laid out again
        // mid-gesture.
        if (!isScrolling) {
            super.requestLayout();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(onCheckStateChangeListner == null){
            return;
        }
        if(isChecked){
            onCheckStateChangeListner.onAddItem(entity);
        }else {
            onCheckStateChangeListner.onDeleteItem(entity);
        }
    }

    public void setOnCheckStateChangeListner(
            DownloadingAdapter.OnCheckStateChangeListner onCheckStateChangeListner) {
        this.onCheckStateChangeListner = onCheckStateChangeListner;
    }

    /**
     * Runs on the UI thread through the Activity context, so callers on other threads can use it.
     */
    public void setChecked(final boolean checkState) {
        if(context == null){return;}
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkBox.setChecked(checkState);
            }
        });
    }
    /**
     * Also posted through the Activity context, calling the checkbox's own setInitialChecked
     * instead of setChecked.
     */
    public void setInitialChecked(final boolean checkState) {
        if(context == null){return;}
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
               checkBox.setInitialChecked(checkState);
            }
        });
    }
}
