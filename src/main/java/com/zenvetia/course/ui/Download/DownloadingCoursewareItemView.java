/*
 * A list row for one courseware download that shows its name, date, size, progress, speed and
 * state, and lets the user pause, resume or delete it. setEntity binds a DownloadCoursewareEntity
 * and redraws the texts, icon and DownloadStateButton, keeping the last end position so the next
 * bind can show how much was added. The row sits in a HorizontalScrollView: the touch overrides
 * follow a horizontal drag, then a Scroller animated from computeScroll snaps the row open or shut
 * to reveal a delete button. Pause and resume go to DownloadCoursewareService through intents,
 * while delete also removes the file and the database row. The owning fragment must be set before
 * any swipe, because the touch code calls it on every drag.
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
import com.zenvetia.core.greendao.dao.DownloadCoursewareDaoUtil;
import com.zenvetia.core.greendao.dao.DownloadCoursewareEntity;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.service.DownloadCoursewareService;
import com.zenvetia.course.view.CheckBoxInListView;
import com.tencent.stat.StatService;

import java.io.File;

public class DownloadingCoursewareItemView extends LinearLayout implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    public static final String TAG = DownloadingCoursewareItemView.class.getSimpleName();
    /** main view */
    public View mainView;
    /** CheckBox */
    public CheckBoxInListView checkBox;
    /** containers, icon and speed text */
    private RelativeLayout rl_main,rl_checkbox;
    public ImageView iv_pic;
    private TextView tv_download_speed;
    /** texts */
    public TextView tv_title,tv_intro,tv_progress;
    /** dao util */
    private DownloadCoursewareDaoUtil util;
    /** buttons */
    public DownloadStateButton btn_down;
    private Button btn_delete;
    /** scroller */
    private HorizontalScrollView scrollView;
    private Scroller mScroller;
    /** my context */
    private Context context;
    /** inflater */
    private LayoutInflater inflater;
    /** data */
    private DownloadCoursewareEntity entity;
    /**
     * End position seen at the previous bind, used to work out the speed text. It is reset
     * whenever a different download is bound.
     */
    private long preEndPos=0;
    private DownloadingCoursewareFragment fragment;
    /**
     * Touch positions in view coordinates: where the drag began, and the X of the last handled
     * move.
     */
    private float startX,startY,lastX;
    private boolean isShowCheckBox = false;
    /**
     * Set when a gesture starts on the checkbox area, the download button or the delete button, so
     * the swipe code leaves that gesture to the child.
     */
    private boolean shouldNotHandleMove = false;
    private DownloadingCoursewareAdapter.OnCheckStateChangeListner onCheckStateChangeListner;
    /**
     * True from a swipe's ACTION_DOWN until its UP or CANCEL; requestLayout reads it.
     */
    private boolean isScrolling = false;

    public DownloadingCoursewareItemView(Context context) {
        this(context, null);
    }

    public DownloadingCoursewareItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The views must be found before listeners are attached, and mainView is added as the only
     * child last.
     */
    public DownloadingCoursewareItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
        registerListner();
        addView(mainView);
    }

    public void setFragment(DownloadingCoursewareFragment fragment) {
        this.fragment = fragment;
    }

    private void registerListner() {
        btn_down.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        rl_checkbox.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
    }

    /**
     * init all views
     */
    private void initViews() {
        mainView = inflater.inflate(R.layout.view_downloading_courseware, null);
        scrollView = (HorizontalScrollView) (mainView.findViewById(R.id.view_downloading_resource_scrollview));
        checkBox = (CheckBoxInListView) mainView.findViewById(R.id.view_downloading_resource_checkbox);
        iv_pic = (ImageView) (mainView.findViewById(R.id.view_downloading_resource_iv_pic));
        tv_title = (TextView) (mainView.findViewById(R.id.view_downloading_resource_tv_title));
        tv_intro = (TextView) (mainView.findViewById(R.id.view_downloading_resource_tv_introduction));
        tv_progress = (TextView) (mainView.findViewById(R.id.view_downloading_resource_tv_size));
        btn_down = (DownloadStateButton) (mainView.findViewById(R.id.view_downloading_resource_btn_down));
        btn_delete = (Button) (mainView.findViewById(R.id.view_downloading_resource_btn_delete1));
        rl_main = (RelativeLayout) (mainView.findViewById(R.id.view_downloading_resource_rl_main));
        rl_checkbox = (RelativeLayout) (mainView.findViewById(R.id.view_downloading_resource_rl_checkbox));
        tv_download_speed = (TextView) (mainView.findViewById(R.id.tv_download_speed));
        /**
         * Make the main content as wide as the screen.
         * */
        ViewGroup.LayoutParams params = rl_main.getLayoutParams();
        params.width = Utils.getScreenWH(context)[0];
        rl_main.setLayoutParams(params);
    }

    /**
     * When a recycled row gets a download with another directory, preEndPos takes the new end
     * position, so the first speed shown for it is 0 instead of the gap between two different
     * files.
     */
    public void setEntity(DownloadCoursewareEntity entity) {
        if(this.entity!=null&&entity!=null&&!TextUtils.equals(this.entity.getDir(),entity.getDir())){
            preEndPos = entity.getEndPos();
        }
        this.entity = entity;
        bindViews();
    }

    /**
     * The speed is the growth of the end position since the last bind, clamped at 0 and labelled
     * per second. For example, preEndPos 1000 and endPos 5000 show Utils.getSize(4000) and store
     * 5000. Progress is endPos*100/size, so 512 of 2048 gives 25. A zero size skips the progress
     * rate, which avoids dividing by zero.
     */
    private void bindViews() {
        if(entity==null){
            return;
        }
        // An empty or null name clears the title.
        if(entity.getBundleName()!=null&&entity.getBundleName().length()>0){
            tv_title.setText(entity.getBundleName());
        }else{
            tv_title.setText("");
        }
        if(entity.getCreateTime()!=null&&entity.getCreateTime().length()>0){
            tv_intro.setText(entity.getCreateTime()+"发布");
        }else{
            tv_intro.setText("暂无");
        }


        if(entity.getSize()!=0){
            tv_progress.setText(Utils.getSize(entity.getSize()));
            btn_down.setProgressRate(entity.getEndPos()*100f/(float)entity.getSize());
        }else{
            tv_progress.setText("0KB");
        }
        if(entity.getSize()!=0){
            long max = (entity.getEndPos()-preEndPos)>=0?(entity.getEndPos()-preEndPos):0;
            tv_download_speed.setText(""+Utils.getSize(max)+"/S");
        }else{
            tv_download_speed.setText("0k/s");
        }
        preEndPos = entity.getEndPos();

        if(entity.getStatus()!=null){
            btn_down.setStatus(parseStatus(entity.getStatus()));
        }
        if(entity.getFileName()!=null){
            iv_pic.setBackgroundResource(getImageResourceId(entity.getFileName()));
        }
        if(isShowCheckBox){
            checkBox.setVisibility(View.VISIBLE);
        }else{
            checkBox.setVisibility(View.GONE);
        }
        /** set view width */
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(Utils.getScreenWH(context)[0], (int) Utils.dip2px(context,96)));
    }

    /**
     * For example, "notes.docx" gives the Word icon and "data.xlsx" the Excel icon. Any suffix not
     * listed falls back to the PDF icon.
     */
    private int getImageResourceId(String fileName){
        if(fileName==null){
            return R.drawable.common_filetype_pdf;
        }
        // Matching is case-sensitive on the bare suffix, so "PDF" falls through to the
        // default icon.
        if(fileName.endsWith("pdf")){
            return R.drawable.common_filetype_pdf;
        }else if(fileName.endsWith("ppt")||fileName.endsWith("pptx")){
            return R.drawable.common_filetype_ppt;
        }else if(fileName.endsWith("doc")||fileName.endsWith("docx")){
            return R.drawable.common_filetype_word;
        }else if(fileName.endsWith("xls")||fileName.endsWith("xlsx")){
            return R.drawable.common_filetype_excel;
        }else if(fileName.endsWith("zip")){
            return R.drawable.view_course_zip;
        }else if(fileName.endsWith("rar")){
            return R.drawable.view_course_rar;
        }else{
            return R.drawable.common_filetype_pdf;
        }
    }

    /**
     * Maps the stored status code to the button state: 1 wait, 2 stop, 3 start, 4 done and 5
     * error. Any other code shows WAIT. The argument is unboxed by the switch, so callers must
     * check it for null, as bindViews does.
     */
    private DownloadStateButton.Status parseStatus(Integer entityStatus) {
        switch (entityStatus){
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
     * The flag is set at once so a later bindViews keeps the checkbox shown. The visibility change
     * is posted through the Activity, so this can be called off the UI thread, but the context
     * must be an Activity or the cast throws.
     */
    public void showCheckBox(){
        isShowCheckBox = true;
        if(context == null){
            return;
        }
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkBox.setVisibility(View.VISIBLE);
            }
        });
    }

    public void vanishCheckBox(){
        isShowCheckBox = false;
        if(context == null){
            return;
        }
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkBox.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Starts a 500 ms animation from the current scroll offset back to 0. Scroller only computes
     * positions; computeScroll moves the scroll view. Returns true only if the row was open, so
     * callers can tell whether a close was started.
     */
    public boolean vanishRightButton(){
        if(scrollView!=null&&scrollView.getScrollX()!=0){
            if(mScroller==null) {mScroller = new Scroller(context);}
            mScroller.startScroll(scrollView.getScrollX(),0,0-scrollView.getScrollX(),0,500);
            return true;
        }
        return false;
    }

    /**
     * Animates the row open until the scroll offset equals the delete button's width, and does
     * nothing if it is already there.
     */
    public void showRightButton(){
        if(scrollView!=null&&scrollView.getScrollX()!=btn_delete.getWidth()){
            if(mScroller==null) {mScroller = new Scroller(context);}
            mScroller.startScroll(scrollView.getScrollX(),0,btn_delete.getWidth() - scrollView.getScrollX(),0,500);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.view_downloading_resource_btn_down) {
            handleControl();
        } else if (id == R.id.view_downloading_resource_btn_delete1) {
            L.d(TAG,"onEmojiClick view_downloading_resource_btn_delete1");
            vanishRightButton();
            deleteDownload();
        } else if (id == R.id.view_downloading_resource_rl_checkbox) {
            L.d(TAG,"onEmojiClick view_downloading_resource_rl_checkbox");
            // A tap anywhere in the checkbox container toggles the checkbox, which then reports
            // through onCheckedChanged.
            checkBox.performClick();
        }
    }

    //=====================================================================
    // operations
    //=====================================================================
    private DownloadCoursewareDaoUtil getDaoUtil(){
        if(util==null) {
            util = new DownloadCoursewareDaoUtil(context);
        }
        return util;
    }

    /**
     * stop the downladign, delete the file of it and the data of it
     * */
    private void deleteDownload() {
        if(entity==null){
            return;
        }
        // The service is told to stop before the file and the database row are removed.
        stopDownload();
        deleteFile();
        deleteData();
    }

    private void deleteData() {
        if(entity==null){
            return;
        }
        getDaoUtil().deleteEntity(entity);
    }

    private void deleteFile() {
        if(entity==null||entity.getDir()==null){return;}
        File file = new File(entity.getDir());
        if(file.exists()){
            file.delete();
        }
    }

    private void stopDownload() {
        if(entity==null){
            return;
        }
        // Nothing is sent while the app is in the background, and then the stored status is not
        // changed either.
        if(!LifecycleHandler.getInstance().isForeground()){
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, DownloadCoursewareService.class);
        intent.putExtra("DownloadCoursewareEntity", entity);
        intent.putExtra("stop", true);
        // The stop flag in the extras tells the service to pause this entity instead of starting
        // it.
        context.startService(intent);
        /**
         * Update status immediately.
         * */
        entity.setStatus(2);
        getDaoUtil().updateEntity(entity);
    }

    private void handleControl() {
        if(entity==null){
            return;
        }
        // A null status is ignored, because unboxing it would throw. Status 1 and 3 pause, 2 and 5
        // resume, and 4 or any other value is ignored.
        if(entity.getStatus()==null){
            return;
        }
        int status = entity.getStatus();
        switch(status){
            case 1:
                StatService.trackCustomEvent(context,"downloading-begintopause");
                stopDownload();
                break;
            case 3:
                StatService.trackCustomEvent(context,"downloading-begintopause");
                stopDownload();
                break;
            case 2:
                StatService.trackCustomEvent(context,"downloading-pausetobegin");
                startDownload();
                break;
            case 5:
                StatService.trackCustomEvent(context,"downloading-pausetobegin");
                startDownload();
                break;
            default:break;
        }
    }

    /**
     * The same intent as stopDownload but without the stop flag, which asks the service to start
     * or resume. The status is not changed here, so the button keeps its state until the entity is
     * rebound.
     */
    private void startDownload() {
        if(entity==null||context ==null){
            return;
        }
        if(!LifecycleHandler.getInstance().isForeground()){
            return;
        }
        Intent intent = new Intent();
        intent.setClass(context, DownloadCoursewareService.class);
        intent.putExtra("DownloadCoursewareEntity", entity);
        context.startService(intent);
    }

    /**
     * including boundary
     * */
    private boolean isTouchInViewArea(View view, MotionEvent ev){
        if(view==null||ev==null){
            return false;
        }
        if(view.getVisibility()!=View.VISIBLE){
            return false;
        }
        float x = ev.getRawX();
        float y = ev.getRawY();
        int viewX[] = new int[2];
        view.getLocationOnScreen(viewX);
        int viewXA = viewX[0];
        int viewYA = viewX[1];
        int viewXB = viewXA + view.getWidth();
        int viewYB = viewYA + view.getHeight();
        L.d(TAG, "event:[" + x + "," + y + "]");
        L.d(TAG, "viewX:[" + viewXA + "," + viewXB + "]");
        L.d(TAG, "viewY:[" + viewYA + "," + viewYB + "]");
        if (x < viewXA || x > viewXB || y < viewYA || y > viewYB) {return false;}
        return true;
    }

    public boolean isTouchInRightButtonArea(MotionEvent ev){
        return isTouchInViewArea(btn_delete, ev);
    }

    public boolean isTouchInViewArea(MotionEvent ev){
        return isTouchInViewArea(this, ev);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        switch (action){
            case MotionEvent.ACTION_DOWN:
                {
                    L.d(TAG,"onInterceptTouchEvent ACTION_DOWN 111");
                    shouldNotHandleMove = false;
                    if (isTouchInViewArea(rl_checkbox,ev) || isTouchInViewArea(btn_down,ev) || isTouchInViewArea(btn_delete,ev)) {
                        shouldNotHandleMove = true;
                        return false;
                    }
                    L.d(TAG,"onInterceptTouchEvent ACTION_DOWN 222");
                    lastX = startX = ev.getX();
                    startY = ev.getY();
                    // fragment is used without a null check, so setFragment must be called before
                    // the row gets touches.
                    fragment.setIsScrolling(true);
                    isScrolling = true;
                    return true;
                }

            case MotionEvent.ACTION_MOVE:
            {
                    L.d(TAG, "onInterceptTouchEvent ACTION_MOVE 111");
                    if(shouldNotHandleMove){
                        return false;
                    }
                    L.d(TAG, "onInterceptTouchEvent ACTION_MOVE 222");
                    return true;
            }

            // Releases are never intercepted; onTouchEvent decides the snap direction.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                L.d(TAG, "onInterceptTouchEvent ACTION_UP 111");
                if(shouldNotHandleMove){
                    return false;
                }
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x;
        final int action = MotionEventCompat.getActionMasked(ev);
        switch (action){
            case MotionEvent.ACTION_DOWN:
                L.d(TAG, "onTouchEvent ACTION_DOWN");
                return true;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            {
                L.d(TAG, action == MotionEvent.ACTION_CANCEL ? "onTouchEvent ACTION_CANCEL" : "onTouchEvent ACTION_UP");
                if(shouldNotHandleMove){
                    shouldNotHandleMove = false;
                    return false;
                }
                x = ev.getX();

                // With a 200px delete button, a drag right of more than 100px closes the row and a
                // shorter one reopens it. A drag left of more than 100px opens it and a shorter
                // one closes it. No move at all starts no animation.
                if (x > startX) {
                    if (Math.abs(ev.getX() - startX) > (double) btn_delete.getWidth() * 0.5) {
                        vanishRightButton();
                    } else {
                        showRightButton();
                    }
                } else if (x < startX) {
                    if (Math.abs(ev.getX() - startX) > (double) btn_delete.getWidth() * 0.5) {
                        showRightButton();
                    } else {
                        vanishRightButton();
                    }
                }
                startX = 0.0f;
                lastX = 0.0f;
                // Ends the swipe in the fragment and lets layout requests through again.
                fragment.setIsScrolling(false);
                isScrolling = false;
                return true;
            }

            case MotionEvent.ACTION_MOVE:
            {
                L.d(TAG, "onTouchEvent ACTION_MOVE");
                if(shouldNotHandleMove){
                    shouldNotHandleMove = true;
                    return false;
                }
                // Once the horizontal travel from the start point is larger than the vertical
                // travel, the fragment is told this row holds the gesture.
                if (shouldBlockFatherViewTouchEvent(ev)) {
                    fragment.setBlockTouchEventView(this);
                }
                // The content follows the finger. For example, lastX 300 and a move to 280 scroll
                // by +20, which pulls the content left toward the delete button.
                scrollView.scrollBy((int) (lastX - ev.getX()), 0);
                lastX = ev.getX();
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(isTouchInViewArea(btn_delete, ev)){
            return btn_delete.dispatchTouchEvent(ev);
        }else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * True when the movement since ACTION_DOWN is more horizontal than vertical.
     */
    private boolean shouldBlockFatherViewTouchEvent(MotionEvent ev) {
        return Math.abs(ev.getX() - startX)>Math.abs(ev.getY() - startY);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if(mScroller !=null)
            if(mScroller.computeScrollOffset()){
                scrollView.scrollTo(mScroller.getCurrX(), 0);
            }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void requestLayout() {
        /**
         * Skip layout requests while the item is being scrolled.
         * */
        if(!isScrolling ){
            super.requestLayout();
        }
    }

    /**********************************************************************/
    /** checkbox radio selector */
    /**********************************************************************/
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isSelected) {
        if(onCheckStateChangeListner==null){
            return;
        }
        if(isSelected){
            onCheckStateChangeListner.onAddItem(entity);
        }else{
            onCheckStateChangeListner.onDeleteItem(entity);
        }
    }

    public void setOnCheckStateChangeListner(DownloadingCoursewareAdapter.OnCheckStateChangeListner onCheckStateChangeListner){
        this.onCheckStateChangeListner = onCheckStateChangeListner;
    }

    /**
     * Posted through the Activity like showCheckBox, so the context must be an Activity. Checking
     * the box this way also reaches onCheckedChanged.
     */
    public void setChecked(final boolean checkState) {
        if(context == null){
            return;
        }
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkBox.setChecked(checkState);
            }
        });
    }

    /**
     * Runs checkBox.setInitialChecked on the UI thread, with the same Activity requirement as
     * setChecked.
     */
    public void setInitialChecked(final boolean checkState) {
        if(context == null){
            return;
        }
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkBox.setInitialChecked(checkState);
            }
        });
    }
}
