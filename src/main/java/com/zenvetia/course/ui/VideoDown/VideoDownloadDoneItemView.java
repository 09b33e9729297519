/*
 * Draws one row of the finished-downloads list and reacts to taps on it. It inflates a layout
 * whose main area sits inside a horizontal scroll view, then fills it from a VodDownLoadMyEntity
 * plus the matching play-progress record. The adapter calls setEntity, the checkbox methods and
 * vanishRight on each bind. Tapping the main area marks the download as opened, saves that through
 * VodDownloadEntityDaoUtil and starts the player activity chosen by the entity's live provider. A
 * long press reports onEdit, and checkbox changes report add or delete through the adapter's check
 * listener.
 */
package com.zenvetia.course.ui.VideoDown;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.core.greendao.dao.VideoPlayDataEntity;
import com.zenvetia.core.greendao.dao.VodDownLoadMyEntity;
import com.zenvetia.core.greendao.daoutils.VideoPlayDataEntityDaoUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.video.IxtaVanPointVideoActivity;
import com.zenvetia.course.ui.video.GenseePointVideoActivity;
import com.zenvetia.course.ui.video.ZalreRexPointVideoActivity;
import com.zenvetia.course.util.VodDownloadEntityDaoUtil;
import com.zenvetia.course.view.CheckBoxInListView;
import com.zenvetia.course.view.MyHorizontalScrollView;
import com.tencent.stat.StatService;

public class VideoDownloadDoneItemView extends LinearLayout implements CompoundButton.OnCheckedChangeListener, View.OnClickListener,View.OnLongClickListener {
    private Activity act;
    /**
     * This flag is separate from the adapter's own; bindViews reads it to decide checkbox
     * visibility whenever an entity is bound.
     */
    private boolean isShowCheckBox = false;

    private LayoutInflater inflater;
    public View mainView;
    private RelativeLayout rl_main;
    private RelativeLayout rl_checkbox;
    private MyHorizontalScrollView scrollView;
    public CheckBoxInListView checkBox;
    public ImageView iv_notice;
    public ImageView iv_pic;
    public TextView tv_title;
    public TextView tv_intro;
    public TextView openTime;
    public TextView tv_size;
    private TextView tv_total_time;
    private VideoDownloadDoneAdapter.OnCheckStateChangeListner onCheckStateChangeListner;
    private VideoDownloadDoneAdapter.OnDeleteFileListner onDeleteFileListner;
    private VodDownloadEntityDaoUtil util;
    private VideoPlayDataEntityDaoUtil videoUtil;
    /**
     * Holds play progress for the current entity, looked up by its download id in setEntity;
     * bindViews shows "暂无时间" when it is null.
     */
    private VideoPlayDataEntity videoPlayDataEntity;
    private VodDownLoadMyEntity entity;

    public VideoDownloadDoneItemView(Activity context) {
        this(context, null);
    }

    public VideoDownloadDoneItemView(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initViews inflates and finds the child views that bindViews touches, and
     * mainView is added only after both have run. bindViews returns at once here because no entity
     * is set yet.
     */
    public VideoDownloadDoneItemView(Activity context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        act = context;

        util = new VodDownloadEntityDaoUtil(act);
        videoUtil = new VideoPlayDataEntityDaoUtil(act);

        inflater = LayoutInflater.from(act);
        initViews();
        bindViews();
        addView(mainView);
    }

    /**
     * The play data must be fetched before bindViews, which reads it for the watched-time and
     * total-time line.
     */
    public void setEntity(VodDownLoadMyEntity entity) {
        this.entity = entity;
        videoPlayDataEntity = videoUtil.getEntity(entity.getDownLoadId());
        bindViews();
    }

    private void initViews() {
        mainView = inflater.inflate(R.layout.item_download_done_video, null);
        scrollView = (MyHorizontalScrollView) mainView.findViewById(R.id.item_download_done_resource_scrollview);
        checkBox = (CheckBoxInListView) mainView.findViewById(R.id.item_download_done_resource_checkbox);
        checkBox.setChecked(false);
        iv_notice = (ImageView) mainView.findViewById(R.id.item_download_done_resource_iv_notice);
        iv_pic = (ImageView) mainView.findViewById(R.id.item_download_done_resource_iv_pic);
        tv_title = (TextView) mainView.findViewById(R.id.item_download_done_resource_tv_title);
        tv_intro = (TextView) mainView.findViewById(R.id.item_download_done_resource_tv_introduction);
        openTime = (TextView) mainView.findViewById(R.id.item_download_done_resource_tv_time);
        tv_size = (TextView) mainView.findViewById(R.id.item_download_done_resource_tv_size);
        tv_total_time = (TextView) mainView.findViewById(R.id.item_download_done_resource_total_time);
        rl_checkbox = (RelativeLayout) mainView.findViewById(R.id.item_download_done_resource_rl_checkbox);
        rl_main = (RelativeLayout) mainView.findViewById(R.id.item_download_done_resource_rl_main);

        // rl_main is widened to the first value of Utils.getScreenWH, the same width bindViews
        // gives the scroll view. The main area therefore fills the scroll view's visible width,
        // and vanishRight scrolls back to it.
        ViewGroup.LayoutParams params = rl_main.getLayoutParams();
        params.width = Utils.getScreenWH(act)[0];
        rl_main.setLayoutParams(params);

        // The checkbox frame forwards its click to the checkbox, which widens the tap target. On
        // the main area, a tap opens the video and a long press enters edit mode.
        rl_checkbox.setOnClickListener(this);
        rl_main.setOnClickListener(this);
        rl_main.setOnLongClickListener(this);

        checkBox.setOnCheckedChangeListener(this);
    }

    private void bindViews() {
        if (entity == null)
            return;
        if (isShowCheckBox) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

       // A null open flag is treated as unopened: it is saved as false at once and the new-item
       // notice is shown.
       if(entity.getIsOpen() == null){
           entity.setIsOpen(false);
           util.updateEntity(entity);
           iv_notice.setVisibility(View.VISIBLE);
       }else if(entity.getIsOpen()){
           iv_notice.setVisibility(View.GONE);
       }else{
           iv_notice.setVisibility(View.VISIBLE);
       }
        if(entity.getVodSubject()!=null && entity.getVodSubject().length()>0){
           tv_title.setText(entity.getVodSubject());
       }else{
           tv_title.setText("");
       }
        // Shows getIsCourseNum and getTotalNumber joined by a slash, such as 3/10.
        if(entity.getIsCourseNum()!=null){
            tv_intro.setText(entity.getIsCourseNum()+"/"+entity.getTotalNumber());
        }else{
            tv_intro.setText("");
        }
        if(entity.getCoursePackageName()!=null){
            openTime.setText(entity.getCoursePackageName());
        }else{
            openTime.setText("");
        }
        // Both the watched time and the total time come from videoPlayDataEntity; the entity's own
        // total time only decides whether the line is shown.
        if(entity.getTotalTime() != null && videoPlayDataEntity != null){
            String str = getTime("1",videoPlayDataEntity.getPlayPosition().intValue())+"/"+getTime("2",videoPlayDataEntity.getTotalTime().intValue());
            tv_total_time.setText(str);
        }else{
            tv_total_time.setText("暂无时间");
        }
        // When the length is zero, the size text is left as it was.
        if(entity.getNLength() != 0){
            tv_size.setText(Utils.getSize(entity.getNLength()));
        }
        // The height is 96 dp, converted to pixels through Utils.dip2px.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(Utils.getScreenWH(act)[0],(int)(Utils.dip2px(act,96f))));
    }

    /**
     * Converts milliseconds to whole minutes and seconds. Type "1" adds the watched prefix and any
     * other value adds the total prefix. Hours fold into minutes: 3725000 ms is 3725 s, and 1 hour
     * gives 60 plus 125/60 = 2, so the text is 62分5秒 after the prefix. Fractions of a second are
     * dropped.
     */
    public String getTime(String type,int time){
        int length = time/1000;
        String c = "";
        if(type.equals("1")){
            c = "已观看";
            return c+(length/3600 * 60 + (length % 3600) / 60)+"分"+(length % 3600) % 60 + "秒";
        }else{
            c = "共";
            return c+(length/3600 * 60 + (length % 3600) / 60)+"分"+(length % 3600) % 60 + "秒";
        }
    }
    /**
     * Resets the horizontal scroll before showing the checkbox.
     */
    public void showCheckBox() {
        isShowCheckBox = true;
        if (act == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                vanishRight();
                checkBox.setVisibility(View.VISIBLE);
            }
        });
    }

    public void vanishCheckBox() {
        isShowCheckBox = false;

        if (act == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkBox.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Scrolls the horizontal scroll view back to x = 0, leaving rl_main in view. The adapter calls
     * this on every bind, so a recycled row does not keep an old offset.
     */
    public void vanishRight() {
        scrollView.scrollTo(0, 0);
    }

    public void setOnCheckStateChangeListner(VideoDownloadDoneAdapter.OnCheckStateChangeListner listner) {
        this.onCheckStateChangeListner = listner;
    }

    public void setOnDeleteFileListner(VideoDownloadDoneAdapter.OnDeleteFileListner listner) {
        this.onDeleteFileListner = listner;
    }

    @Override
    public void onClick(View v) {
        // rl_main opens the video. The checkbox frame calls performClick, which toggles the
        // checkbox and so reaches onCheckedChanged.
        if (v.getId() == R.id.item_download_done_resource_rl_main) {
            openFile(entity);
        } else if (v.getId() == R.id.item_download_done_resource_rl_checkbox) {
            checkBox.performClick();
        }
    }

    /**
     * The download is marked opened and saved before the provider check. If the provider is null
     * or matches none of the three strings, the notice stays hidden and no activity starts. Each
     * provider string picks its own player activity; the course id becomes 0 when null, and is
     * otherwise parsed as an int, or as a long for ixtavan.
     */
    private void openFile(VodDownLoadMyEntity entity) {
        StatService.trackCustomEvent(act, "lessonTAB-enterlesson");
        iv_notice.setVisibility(GONE);
        entity.setIsOpen(true);
        util.updateEntity(entity);
        if (entity.getLiveProvider() == null) {
            return;
        }
        if (entity.getLiveProvider().equals("gensee")) {
            act.startActivity(GenseePointVideoActivity.newIntent(act,entity.getDownLoadId(),
                    entity.getVodSubject(),
                    entity.getCourseId() == null? 0:Integer.parseInt(entity.getCourseId()),
                    "",
                    false,entity.getIsTraining()));
        } else if (entity.getLiveProvider().equals("talk-fun")) {
            act.startActivity(ZalreRexPointVideoActivity.newIntent(act,entity.getDownLoadId(),
                    entity.getVodSubject(),
                    entity.getCourseId() == null? 0:Integer.parseInt(entity.getCourseId()),
                    "",
                    false));
        } else if (entity.getLiveProvider().equals("ixtavan")) {
            act.startActivity(IxtaVanPointVideoActivity.newIntent(act,entity.getDownLoadId(),
                    entity.getVodSubject(),
                    entity.getCourseId() == null? 0:Long.parseLong(entity.getCourseId()),
                    "",
                    false));
        }
    }

    public void setChecked(final boolean checkState) {
        if (act == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkBox.setChecked(checkState);
            }
        });
    }

    public void setInitialChecked(final boolean checkState) {
        if (act == null) {
            return;
        }
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkBox.setInitialChecked(checkState);
            }
        });
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so the click handler does not also open the
        // video.
        onCheckStateChangeListner.onEdit(entity);
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Check changes are ignored when no listener is set; otherwise checking calls onAddItem
        // and unchecking calls onDeleteItem with this row's entity.
        if(onCheckStateChangeListner == null) return;
        if (isChecked) {
            onCheckStateChangeListner.onAddItem(entity);
        } else {
            onCheckStateChangeListner.onDeleteItem(entity);
        }
    }
}
