/*
 * Shows one in-progress video download as a list row and lets the user pause, resume or delete it.
 * bindViews copies a VodDownLoadMyEntity into the text fields, percent, per-bind speed and a
 * DownloadStateButton. Control actions send Intents to one of two download services, picked by the
 * entity's live provider. A horizontal swipe, handled across onInterceptTouchEvent, onTouchEvent
 * and dispatchTouchEvent, scrolls an inner HorizontalScrollView to show or hide a delete button.
 * Those three methods share startX/lastX/startY, isScrolling and shouldNotHandleMove, and Scroller
 * animations started by the show/hide methods are advanced in computeScroll. setFragment must be
 * called before any swipe, because ACTION_DOWN calls the fragment unconditionally.
 */
package com.zenvetia.course.ui.VideoDown;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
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
import com.zenvetia.core.greendao.dao.VodDownLoadMyEntity;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.NetUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.service.DownloadIxtaVanVideoService;
import com.zenvetia.course.service.VideoDownloadService;
import com.zenvetia.course.ui.Download.DownloadStateButton;
import com.zenvetia.course.util.VodDownloadEntityDaoUtil;
import com.zenvetia.course.view.CheckBoxInListView;
import com.tencent.stat.StatService;

import java.io.File;

/**
 * The context passed in must be an Activity, since showCheckBox, vanishCheckBox and both checked
 * setters cast it to post work through runOnUiThread.
 */
public class VideoDownloadingItemVIew extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private final static String TAG = VideoDownloadingItemVIew.class.getSimpleName();
    public View mainView;
    private Context context;
    private LayoutInflater inflater;
    private HorizontalScrollView scrollView;
    private VideoDownloadingFragment act;
    public ImageView iv_pic;
    public TextView tv_title;
    public TextView tv_intro;
    public TextView tv_time;
    public TextView tv_progress;
    private TextView tv_download_speed;
    public DownloadStateButton btn_down;
    private Button btn_delete;
    private VodDownLoadMyEntity entity;
    /**
     * Bytes-done value from the previous bindViews call, used as the baseline for the per-bind
     * speed label.
     */
    private long preEndPos = 0;
    /**
     * Download id of the previously bound entity; when it changes, the speed baseline is reset so
     * a reused row does not show another item's difference.
     */
    private String preDownLoadId;

    public CheckBoxInListView checkBox;

    private VideoDownloadingAdapter.OnCheckStateChangeListner onCheckStateChangeListner;

    private RelativeLayout rl_main;
    private RelativeLayout rl_checkbox;
    /**
     * Finished amount passed through the two-argument setEntity and used only for the "ixtavan"
     * percent; the one-argument setEntity leaves the earlier value in place.
     */
    private long finish;

    /**
     * Remembered so that every bindViews call reapplies checkbox visibility on reused rows.
     */
    private boolean isShowCheckBox = false;

    public VideoDownloadingItemVIew(Context context) {
        this(context,null);
    }

    public VideoDownloadingItemVIew(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VideoDownloadingItemVIew(Context context, AttributeSet attrs, int defStyleAttr
            ) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        this.context = context;
        // initViews must run before registerListner, because it assigns the views that
        // registerListner attaches listeners to.
        initViews();
        registerListner();
        this.addView(mainView);
    }

    public void setFragment(final VideoDownloadingFragment act) {
        this.act = act;
    }

    private void registerListner() {
        btn_down.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        rl_checkbox.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
    }

    private void initViews() {
        // Inflated with no parent, so the layout root's own layout_* attributes are not applied;
        // the view is attached later with addView in the constructor.
        mainView = inflater.inflate(R.layout.view_downloading_resource, null);
        scrollView = (HorizontalScrollView)mainView.findViewById(R.id.view_downloading_resource_scrollview);
        checkBox = (CheckBoxInListView)mainView.findViewById(R.id.view_downloading_resource_checkbox);
        iv_pic = (ImageView) mainView.findViewById(R.id.view_downloading_resource_iv_pic);
        tv_title = (TextView) mainView.findViewById(R.id.view_downloading_resource_tv_title);
        tv_intro = (TextView) mainView.findViewById(R.id.view_downloading_resource_tv_introduction);
        tv_time = (TextView) mainView.findViewById(R.id.view_downloading_resource_tv_time);
        tv_progress = (TextView) mainView.findViewById(R.id.view_downloading_resource_tv_size);
        btn_down = (DownloadStateButton) mainView.findViewById(R.id.view_downloading_resource_btn_down);
        btn_delete = (Button) mainView.findViewById(R.id.view_downloading_resource_btn_delete1);
        rl_main = (RelativeLayout)mainView.findViewById(R.id.view_downloading_resource_rl_main);
        rl_checkbox = (RelativeLayout)mainView.findViewById(R.id.view_downloading_resource_rl_checkbox);
        tv_download_speed = (TextView)mainView.findViewById(R.id.tv_download_speed);

        // Makes the main area one screen wide; showRightButton then scrolls by the delete button's
        // width to bring the button into view.
        ViewGroup.LayoutParams params = rl_main.getLayoutParams();
        params.width = Utils.getScreenWH(context)[0];
        rl_main.setLayoutParams(params);
    }

    public void setEntity(VodDownLoadMyEntity entity) {//Entitiy实体类
        this.entity=entity;
        bindViews();
    }

    /**
     * 同时传入已完成的下载量
     */
    public void setEntity(VodDownLoadMyEntity entity, long finish) {//Entitiy实体类
        this.entity=entity;
        this.finish = finish;
        bindViews();
    }

    private void bindViews() {
        if(entity==null)return;

        // A zero NLength is skipped to avoid dividing by zero; in that case the stored percent is
        // shown unchanged.
        if(entity.getLiveProvider().equals("ixtavan") && entity.getNLength()!=0){
            if(entity.getWhetherVideoDownload()){//下载视频
                // Ixtavan progress counts the finished amount plus the video size when video is
                // downloaded, e.g. finish 300, videoSizes 200, NLength 1000 gives 50; integer
                // division truncates.
                int percent = (int) ((finish + entity.getVideoSizes()) * 100 / entity.getNLength());
                entity.setNPercent(percent);
            }else{
                // Without the video part, only finish counts: for example, finish 300 with NLength
                // 1000 gives 30.
                int percent = (int) ((finish ) * 100 / entity.getNLength());
                entity.setNPercent(percent);
            }
        }

        if(entity.getVodSubject()!=null&&entity.getVodSubject().length()>0){
            tv_title.setText(entity.getVodSubject());
        }else{
            tv_title.setText("");
        }
        if(entity.getCoursePackageName()!=null&&entity.getCoursePackageName().length()>0){
            tv_intro.setText(entity.getCoursePackageName());
        }else{
            tv_intro.setText("暂无");
        }
        if(entity.getSAddTime()!=null&&entity.getSAddTime().length()>0){
            tv_time.setText(entity.getSAddTime()+"发布");
        }else{
            tv_time.setText("暂无");
        }
        // A percent outside 0..100 clears the label and leaves the button's progress as it was.
        if(entity.getNPercent()>=0&&entity.getNPercent()<=100){
            tv_progress.setText(entity.getNPercent()+"%");
            btn_down.setProgressRate(entity.getNPercent());
        }else{
            tv_progress.setText("");
        }

        // Bytes done are derived from the percent, e.g. NLength 1,000,000 at 40% gives 400,000;
        // with preEndPos 300,000 the label shows 100,000 per bind as "/S". A drop is clamped to
        // 0, and a view rebound to another entity starts again from that entity's bytes.
        long tempSpeed = 0;
        if(entity.getNLength()!=0){
            tempSpeed = entity.getNLength()*entity.getNPercent()/100;
            if(!TextUtils.equals(entity.getDownLoadId(), preDownLoadId)){
                preEndPos = tempSpeed;
            }
            long speed = (tempSpeed - preEndPos);
            if(speed<0){
                speed = 0;
            }
            tv_download_speed.setText(Utils.getSize(speed)+"/S");
        }else{
            tv_download_speed.setText("0k/s");
        }
        // Saved even when NLength is 0, which sets the next bind's baseline to 0.
        preEndPos = tempSpeed;
        preDownLoadId = entity.getDownLoadId();

        // A null status leaves the button in whatever state a previous bind gave it.
        if(entity.getNStatus()!=null){
            btn_down.setStatus(parseStatus(entity.getNStatus()));
        }

        if (isShowCheckBox) {
            checkBox.setVisibility(VISIBLE);
        } else {
            checkBox.setVisibility(GONE);
        }

        // The scroll view is reset to one screen width by 96dp on each bind.
        scrollView.setLayoutParams(new LayoutParams(
                Utils.getScreenWH(context)[0], (int) Utils.dip2px(context, 96)));
    }

    /**
     * 显示checkbox
     */
    public void showCheckBox() {
        // The flag is set before the context check so that later bindViews calls apply the same
        // visibility.
        isShowCheckBox = true;
        if (context == null) return;
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkBox.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * 隐藏checkbox
     */
    public void vanishCheckBox() {
        isShowCheckBox = false;
        if (context == null) return;
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkBox.setVisibility(GONE);
            }
        });
    }

    /**
     * 转换业务逻辑的状态到控件的状态
     */
    private DownloadStateButton.Status parseStatus(Integer nStatus) {
        // Status codes 1 to 5 map to button states, and any other code falls back to WAIT; a null
        // Integer would throw on unboxing, so callers check for null first.
        switch (nStatus){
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
     * 判断event是否在该view范围内
     */
    private boolean isTouchInViewArea(View v, MotionEvent e) {
        if (v == null || e == null) return false;
        if (v.getVisibility() != View.VISIBLE) return false;

        // Raw screen coordinates are compared with getLocationOnScreen, so the test works
        // whichever view received the event; the edges are inclusive, so a view at x 100 with
        // width 200 accepts x from 100 to 300.
        float x = e.getRawX();
        float y = e.getRawY();
        int[] viewXY = new int[2];
        v.getLocationOnScreen(viewXY);
        int viewx = viewXY[0];
        int viewy = viewXY[1];
        int viewW = v.getWidth();
        int viewH = v.getHeight();

        L.d(TAG,"event:[" + x + "," + y + "]");
        L.d(TAG,"viewX:[" + viewx + "," + (viewx + viewW) + "]");
        L.d(TAG,"viewY:[" + viewy + "," + (viewy + viewH) + "]");
        if (x >= viewx && x <= (viewx + viewW) && y >= viewy && y <= (viewy + viewH)) {
            return true;
        } else {
            return false;
        }

    }

    private Scroller mScroller;
    /**
     * Returns false when the row is already closed; otherwise it animates scrollX to 0 over 500
     * ms, for example startScroll(120, 0, -120, 0, 500), and computeScroll moves the view frame by
     * frame.
     */
    public boolean vanishRightButton() {
        if (scrollView == null || scrollView.getScrollX() == 0) return false;
        if (mScroller == null) mScroller = new Scroller(context);
        mScroller.startScroll(scrollView.getScrollX(), 0, -scrollView.getScrollX(),0, 500);// obj.ScrollX,x,y,0.5s 时长
        return true;
    }

    /**
     * 显示滚动的按钮
     */
    public void showRightButton() {
        // Targets a scrollX equal to the delete button's width: with width 180 and scrollX 60 it
        // scrolls by 120; it does nothing when already at that position.
        if (scrollView == null || scrollView.getScrollX() == btn_delete.getWidth()) return;
        if (mScroller == null) mScroller = new Scroller(context);
        mScroller.startScroll(scrollView.getScrollX(), 0, btn_delete.getWidth() - scrollView.getScrollX(),0, 500);
    }

    /**
     * 判断点击点是否在删除按钮区域
     */
    public boolean isTouchInRightButtonArea(MotionEvent e) {
        return isTouchInViewArea(btn_delete, e);
    }

    /**
     * Codes 1 (waiting) and 3 (running) stop the download, and codes 2 (stopped) and 5 (error)
     * start it; code 4 (done) and unknown codes do nothing.
     */
    private void handleControl(){//切换下载状态
        if(entity==null)return;
        if(entity.getNStatus()==null)return;
        int status = entity.getNStatus();
        switch (status){
            case 1:
                StatService.trackCustomEvent(context, "downloading-begintopause");
                stopDownload();
                break;
            case 2:
                StatService.trackCustomEvent(context, "downloading-pausetobegin");
                startDownload();
                break;
            case 3:
                StatService.trackCustomEvent(context, "downloading-begintopause");
                stopDownload();
                break;
            case 5:
                L.i("mmp","error");
                StatService.trackCustomEvent(context, "downloading-pausetobegin");
                startDownload();
                break;
        }
    }

    /**
     * 停止下载
     */
    private void stopDownload() {
        if (entity == null || context == null) {
            return;
        }
        // Service starts are skipped unless LifecycleHandler reports the app as in the foreground.
        if(!LifecycleHandler.getInstance().isForeground()) {
            return;
        }
        Intent intent = new Intent();
        if(entity.getLiveProvider().equals("ixtavan")){
            intent.setClass(context, DownloadIxtaVanVideoService.class);
        }else{
            intent.setClass(context, VideoDownloadService.class);
        }
        intent.putExtra("VodDownLoadMyEntity", entity);
        intent.putExtra("downStatus", "stop");
        context.startService(intent);
        // Only the stop path changes the status here: it sets 2, so the next tap resumes, and
        // persists it through the lazily created DAO helper.
        entity.setNStatus(2);
        getDaoUtil().updateEntity(entity);

    }

    /**
     * 开始下载
     */
    private void startDownload() {
        L.i("mmp","startcon");
        // Network state 0 is treated as no connection, so the user sees a toast and nothing is
        // sent.
        if (NetUtil.getNetworkState(context) != 0) {
            if (entity == null || context == null) return;
        }else{
            ToastUtil.showShort("请检查网络连接");
            return;
        }
        if(!LifecycleHandler.getInstance().isForeground()) {
            return;
        }
        Intent intent = new Intent();
        if(entity.getLiveProvider().equals("ixtavan")){
            intent.setClass(context, DownloadIxtaVanVideoService.class);
        }else{
            intent.setClass(context, VideoDownloadService.class);
        }

        // Unlike stop and delete, the start Intent carries no "downStatus" extra.
        intent.putExtra("VodDownLoadMyEntity",entity);
        context.startService(intent);
    }

    /**
     * 返回数据操作者对象，首次使用时创建
     */
    private VodDownloadEntityDaoUtil util;
    /**
     * Created on first use; returns null while context is null.
     */
    private VodDownloadEntityDaoUtil getDaoUtil() {
        if (util == null && context != null) {
            util = new VodDownloadEntityDaoUtil(context);
        }
        return util;
    }

    /**
     * 判断event是否在本view范围内
     */
    public boolean isTouchInViewArea(MotionEvent event) {
        return isTouchInViewArea(this, event);
    }

    /**
     * 处理下载按钮、删除按钮和checkbox区域的点击
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.view_downloading_resource_btn_down) {//开始下载按钮
            handleControl();
        } else if (id == R.id.view_downloading_resource_btn_delete1) {
            L.d(TAG,"onEmojiClick view_downloading_resource_btn_delete1");
            // The row is scrolled closed before the delete request is sent.
            vanishRightButton();
            deleteDownload();
        } else if (id == R.id.view_downloading_resource_rl_checkbox) {
            L.d(TAG,"onEmojiClick view_downloading_resource_rl_checkbox");
            checkBox.performClick();
        }
    }

    /**
     * 删除下载，并且删除文件
     */
    private void deleteDownload() {
        if (entity == null) return;
        deleteData();
    }

    /**
     * 删除下载数据
     */
    private void deleteData() {
        if (entity == null || context == null) return;
        if(!LifecycleHandler.getInstance().isForeground()) {
            return;
        }
        Intent intent = new Intent();
        if(entity.getLiveProvider().equals("ixtavan")){
            intent.setClass(context, DownloadIxtaVanVideoService.class);
        }else{
            intent.setClass(context, VideoDownloadService.class);
        }
        intent.putExtra("VodDownLoadMyEntity", entity);
        intent.putExtra("downStatus", "delete");
        context.startService(intent);
        // For the "gensee" provider the local file under external storage
        // GSVod/DownLoad/0/<localPath> is also removed here; for other providers no file is
        // touched in this class.
        if ("gensee".equals(entity.getLiveProvider())) {
            File file=new File(Environment.getExternalStorageDirectory(), "GSVod/DownLoad/0/"+entity.getLocalPath());
            if (file.exists()) {
                file.delete();
            }
        }

    }

    /**
     * 思想是：在此拦截滑动事件，告知父view：我已经接受，剩下的交给我，由我的onTouchEvent方法执行
     * 此时的onTouchEvent是父视图强迫onTouchEvent执行滑动方法的
     */

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A press inside the checkbox, download or delete area sets shouldNotHandleMove and
        // returns false so the child gets the gesture. Any other press records the start point,
        // marks scrolling in the fragment and claims the gesture by returning true.
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                L.d(TAG,"onInterceptTouchEvent ACTION_DOWN 111");
                shouldNotHandleMove = false;
                if (isTouchInViewArea(rl_checkbox, ev)//在checkbox中点击
                        || isTouchInViewArea(btn_down, ev)//在下载按钮中点击
                        || isTouchInViewArea(btn_delete, ev)) {//在删除中点击
                    shouldNotHandleMove = true;
                    return false;
                }
                L.d(TAG,"onInterceptTouchEvent ACTION_DOWN 222");

                // These are view-local coordinates, used by onTouchEvent to compute per-move
                // scroll deltas and the final swipe distance.
                startX = ev.getX();
                lastX = ev.getX();
                startY = ev.getY();
                act.setIsScrolling(true);
                isScrolling = true;
                return true;//如果这里返回false，就不会执行onTouchEvent方法
            case MotionEvent.ACTION_MOVE:
                L.d(TAG,"onInterceptTouchEvent ACTION_MOVE 111");
                // Later moves are claimed only when the press started outside the child controls.
                if (shouldNotHandleMove) return false;
                L.d(TAG,"onInterceptTouchEvent ACTION_MOVE 222");
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                L.d(TAG,"onInterceptTouchEvent ACTION_UP 111");
                if (shouldNotHandleMove) return false;
                break;
            default:
                return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    private float lastX;
    private float startX;
    private float startY;
    private boolean isScrolling = false;
    private boolean shouldNotHandleMove = false;

    /**
     * 横向滑动item以显示或隐藏删除按钮；抬起或取消时根据滑动距离决定最终位置
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                L.d(TAG,"onTouchEvent ACTION_DOWN");
                break;
            case MotionEvent.ACTION_MOVE:
                L.d(TAG,"onTouchEvent ACTION_MOVE");

                if (shouldNotHandleMove) {
                    shouldNotHandleMove = true;
                    return false;
                }
                // When horizontal travel exceeds vertical travel, the fragment is told to route
                // touches to this row.
                if(shouldBlockFatherViewTouchEvent(event)){
                    act.setBlockTouchEventView(this);
                }
                // The subtraction reads the old lastX before the assignment updates it: old lastX
                // 200 and new x 170 give scrollBy(30), which moves the content left toward the
                // delete button.
                int scrollX = (int) (lastX-(lastX = event.getX()));//判断移动路径方向
                scrollView.scrollBy(scrollX, 0);//主要的滑动操作
                break;
            case MotionEvent.ACTION_UP:
                L.d(TAG,"onTouchEvent ACTION_UP");
                if (shouldNotHandleMove) {
                    shouldNotHandleMove = false;
                    return false;
                }

                // The row settles on release using half the delete width as the threshold: with
                // width 160, a 100px right swipe hides the button and a 50px one shows it; a 100px
                // left swipe shows it. No horizontal movement triggers neither.
                if (event.getX() > startX) {//右滑
                    if (Math.abs(event.getX() - startX) > btn_delete.getWidth() * 0.5) {
                        vanishRightButton();
                    } else {
                        showRightButton();
                    }
                } else if (event.getX() < startX) {
                    if (Math.abs(event.getX() - startX) > btn_delete.getWidth() * 0.5) {
                        showRightButton();
                    } else {
                        vanishRightButton();
                    }
                }
                // Clearing isScrolling here lets requestLayout calls through again.
                startX = 0;
                lastX = 0;
                act.setIsScrolling(false);
                isScrolling = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                L.d(TAG,"onTouchEvent ACTION_CANCEL");
                if (shouldNotHandleMove) {
                    shouldNotHandleMove = false;
                    return false;
                }
                // A cancelled gesture settles exactly as a release does, so the row is never left
                // halfway open.
                if (event.getX() > startX) {//右滑
                    if (Math.abs(event.getX() - startX) > btn_delete.getWidth() * 0.5) {
                        vanishRightButton();
                    } else {
                        showRightButton();
                    }
                } else if (event.getX() < startX) {
                    if (Math.abs(event.getX() - startX) > btn_delete.getWidth() * 0.5) {
                        showRightButton();
                    } else {
                        vanishRightButton();
                    }
                }
                startX = 0;
                lastX = 0;
                act.setIsScrolling(false);
                isScrolling = false;
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;//如果这里返回false，Motion的move事件将不再执行
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any event inside the delete button is sent straight to it, skipping the swipe
        // interception, so taps on the button reach its click listener.
        if (isTouchInViewArea(btn_delete, ev)) {
            return btn_delete.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    private boolean shouldBlockFatherViewTouchEvent(MotionEvent event) {
        // True when horizontal distance from the press point exceeds vertical distance, for
        // example dx 40 with dy 10.
        return Math.abs(event.getX() - startX) > Math.abs(event.getY() - startY);
    }

    /**
     * 此处控制惯性滑动至差值末端位置
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // Applies the Scroller's current position while an animation runs; the invalidation below
        // is posted in every case, so computeScroll keeps being called on each frame.
        if (mScroller!=null&&mScroller.computeScrollOffset()) {
            scrollView.scrollTo(mScroller.getCurrX(),0);
        }
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void requestLayout() {
        // Layout requests are dropped while a drag is in progress so that relayout does not
        // interfere with the scroll position.
        if (isScrolling) return;
        super.requestLayout();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each check change reports the bound entity to the adapter's listener as added or
        // removed; with no listener set, nothing happens.
        if(onCheckStateChangeListner == null) return;
        if (isChecked) {
            onCheckStateChangeListner.onAddItem(entity);
        } else {
            onCheckStateChangeListner.onDeleteItem(entity);
        }
    }

    public void setOnCheckStateChangeListner(VideoDownloadingAdapter.OnCheckStateChangeListner onCheckStateChangeListner) {
        this.onCheckStateChangeListner = onCheckStateChangeListner;
    }

    /**
     * Posted to the UI thread; a change of state reaches onCheckedChanged and from there the
     * listener.
     */
    public void setChecked(final boolean checkState) {
        if (context == null) return;
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkBox.setChecked(checkState);
            }
        });
    }

    /**
     * 设置初始状态
     */
    public void setInitialChecked(final boolean checkState) {
        if (context == null) return;
        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkBox.setInitialChecked(checkState);
            }
        });
    }

}
