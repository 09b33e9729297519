/*
 * One row of the downloaded-video list: a horizontally scrollable layout with an optional checkbox
 * and text fields filled from a VodDownLoadMyEntity and its stored playback record. On every bind
 * the adapter calls enterEditMode or exitEditMode, setInitialChecked, setEntity and resetScroll;
 * setEntity loads the playback record by course id, and refreshData copies both into the views.
 * Tapping the content opens the matching player and marks the entry as seen in the database, and
 * tapping the checkbox area toggles the checkbox. Checkbox changes and long presses are forwarded
 * to the adapter's OnCheckStateChangeListner.
 */
package com.zenvetia.staffapp.ui.VideoDown;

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

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.VideoPlayDataEntity;
import com.zenvetia.staffapp.dao.VodDownLoadMyEntity;
import com.zenvetia.staffapp.daoutils.VideoPlayDataEntityDaoUtil;
import com.zenvetia.staffapp.daoutils.VodDownloadEntityDaoUtil;
import com.zenvetia.staffapp.ui.customview.CheckBoxInListView;
import com.zenvetia.staffapp.ui.customview.MyHorizontalScrollView;
import com.zenvetia.staffapp.ui.video.IxtaVanPointVideoActivity;
import com.zenvetia.staffapp.ui.video.GenseePointVideoActivity;
import com.zenvetia.staffapp.ui.video.ZalreRexPointVideoActivity;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

public class VideoDownloadDoneItemView extends LinearLayout implements
        View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {
    public View itemView;
    /**
     * Mirrors the adapter's edit mode; refreshData reads it to decide whether the checkbox shows.
     */
    private boolean editing = false;

    private LayoutInflater inflater;

    private VodDownLoadMyEntity entity;
    /**
     * Playback record for the entity's course, or null when none is stored; null makes the time
     * text fall back to its placeholder.
     */
    private VideoPlayDataEntity playData;
    private Activity activity;
    // Layout Views
    private MyHorizontalScrollView scrollView;
    private RelativeLayout checkBoxArea;
    private RelativeLayout contentLayout;
    public CheckBoxInListView checkBox;
    public ImageView newTagView;

    public ImageView iconView;
    public TextView titleText;
    public TextView progressText;
    public TextView dateText;
    public TextView sizeText;
    private TextView timeText;
    // DataBase connection
    private VodDownloadEntityDaoUtil downloadDao;
    private VideoPlayDataEntityDaoUtil playDataDao;
    // Listners
    private VideoDownloadDoneAdapter.OnCheckStateChangeListner checkStateListener;
    private VideoDownloadDoneAdapter.OnDeleteFileListner deleteFileListener;

    public VideoDownloadDoneItemView(Activity activity) {
        this(activity, null);
    }

    public VideoDownloadDoneItemView(Activity activity, AttributeSet attrs) {
        this(activity, attrs, 0);
    }

    /**
     * Order matters: initViews inflates itemView and finds the children that refreshData writes
     * to, and addView needs itemView to exist. refreshData does nothing here because no entity is
     * set yet.
     */
    public VideoDownloadDoneItemView(Activity activity, AttributeSet attrs, int defStyle) {
        super(activity, attrs, defStyle);
        this.activity = activity;
        downloadDao = new VodDownloadEntityDaoUtil(activity);
        playDataDao = new VideoPlayDataEntityDaoUtil(activity);
        inflater = LayoutInflater.from(activity);

        initViews();
        refreshData();
        this.addView(itemView);
    }

    public void setEntity(VodDownLoadMyEntity entity) {
        this.entity = entity;
        // Looked up again on every bind, so a recycled row never shows the previous course's
        // playback time.
        this.playData = playDataDao.getPlayDataEntity(entity.getCourseId());
        refreshData();
    }

    private void initViews() {
        // Inflated without a parent; the constructor adds it to this layout afterwards.
        itemView = inflater.inflate(R.layout.videodowndoneitemview, null);
        scrollView = (MyHorizontalScrollView) itemView
                .findViewById(R.id.video_finish_hscrollview);

        checkBox = (CheckBoxInListView) itemView
                .findViewById(R.id.list_item_view_filelayout_checkbox);
        checkBox.setChecked(false);

        newTagView = (ImageView) itemView
                .findViewById(R.id.list_item_view_filelayout_new_text);

        iconView = (ImageView) itemView
                .findViewById(R.id.list_item_view_filelayout_icon);
        titleText = (TextView) itemView
                .findViewById(R.id.list_item_view_filelayout_name);
        progressText = (TextView) itemView
                .findViewById(R.id.list_item_view_filelayout_path);
        dateText = (TextView) itemView
                .findViewById(R.id.list_item_view_filelayout_date);
        sizeText = (TextView) itemView
                .findViewById(R.id.list_item_view_filelayout_size);
        timeText = (TextView) itemView
                .findViewById(R.id.list_item_view_filelayout_playtime);

        checkBoxArea = (RelativeLayout) itemView
                .findViewById(R.id.list_item_view_filelayout_checkbox_area);
        contentLayout = (RelativeLayout) itemView
                .findViewById(R.id.list_item_view_filelayout_mainlayout);

        ViewGroup.LayoutParams params = contentLayout.getLayoutParams();
        // Index 0 of getScreenSize is used as the width, fixing the content panel to the screen
        // width instead of letting it wrap its text.
        params.width = Utils.getScreenSize(activity)[0];
        contentLayout.setLayoutParams(params);

        checkBoxArea.setOnClickListener(this);

        contentLayout.setOnClickListener(this);
        contentLayout.setOnLongClickListener(this);

        checkBox.setOnCheckedChangeListener(this);
    }

    /**
     * Does nothing until an entity is set. The views are filled by the entity's getters: streamUrl
     * fills the title, savePath plus "/" plus fileName the path line, title the date line, and
     * watchOffset the size line.
     */
    private void refreshData() {
        if (entity != null) {
            if (editing)
                checkBox.setVisibility(View.VISIBLE);
            else {
                checkBox.setVisibility(View.GONE);
            }
            // A null downloaded flag is saved back as false, so later reads see a stored value and
            // the new tag is shown.
            if (entity.getDownloaded() == null) {
                entity.setDownloaded(false);
                downloadDao.updateEntity(entity);
            }
            // The new tag stays visible until the entry is opened, because openLesson sets the
            // flag to true.
            if (entity.getDownloaded()) {
                newTagView.setVisibility(View.GONE);
            } else {
                newTagView.setVisibility(View.VISIBLE);
            }

            // An empty or null stream URL clears the title text.
            if ((entity.getStreamUrl() != null)
                    && (entity.getStreamUrl().length() > 0))
                titleText.setText(entity.getStreamUrl());
            else
                titleText.setText("");
            if (entity.getSavePath() != null) {
                progressText.setText(entity.getSavePath() + "/" + entity.getFileName());
            } else
                progressText.setText("");
            if (entity.getTitle() != null)
                dateText.setText(entity.getTitle());
            else
                dateText.setText("");
            // Playback time needs both a status and a stored playback record; otherwise a
            // placeholder saying there is no time yet is shown.
            if ((entity.getStatus() != null) && (playData != null)) {
                timeText.setText(formatDuration("1", playData.getPlayPosition().intValue()) + "/"
                        + formatDuration("2", playData.getTotalTime().intValue()));
            } else
                timeText.setText("暂无时间");
            // A zero offset clears the size text.
            if (entity.getWatchOffset() != 0L)
                sizeText.setText(Utils.formatFileSize(Long.valueOf(entity.getWatchOffset())));
            else
                sizeText.setText("");
            // Resizes the scroll view to screen width by 96 dp, converted to pixels for this
            // device.
            LayoutParams params = new LayoutParams(
                    Utils.getScreenSize(activity)[0], (int) Utils.dip2px(activity, 96.0f));
            scrollView.setLayoutParams(params);
        }
    }

    /**
     * Type "1" gives the watched prefix and any other value the total prefix. Hours are folded
     * into minutes: 3725000 ms is 3725 s, so 1 * 60 + 125 / 60 gives 62 minutes and 3725 % 60
     * gives 5 seconds. Integer division drops any remainder below a second.
     */
    public String formatDuration(String type, int milliseconds)
    {
        int second = milliseconds / 1000;
        if (type.equals("1"))
            return "已观看" + (second / 3600 * 60 + second % 3600 / 60) + "分"
                    + second % 3600 % 60 + "秒";
        return "共" + (second / 3600 * 60 + second % 3600 / 60) + "分"
                + second % 3600 % 60 + "秒";
    }

    public void enterEditMode()
    {
        // The flag is set on the calling thread at once so a later refreshData sees it, while the
        // view change runs on the UI thread.
        editing = true;
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Scrolls back to the start before showing the checkbox, so the row is not
                    // left swiped aside in edit mode.
                    VideoDownloadDoneItemView.this.resetScroll();
                    VideoDownloadDoneItemView.this.checkBox.setVisibility(View.VISIBLE);
                }
            });
    }

    public void exitEditMode()
    {
        editing = false;
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoDownloadDoneItemView.this.checkBox.setVisibility(View.GONE);
                }
            });
    }

    public void resetScroll()
    {
        this.scrollView.scrollTo(0, 0);
    }

    public void setOnCheckStateChangeListner(VideoDownloadDoneAdapter.OnCheckStateChangeListner listener)
    {
        this.checkStateListener = listener;
    }

    public void setOnDeleteFileListner(VideoDownloadDoneAdapter.OnDeleteFileListner listener)
    {
        this.deleteFileListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.list_item_view_filelayout_mainlayout) {
            openLesson(entity);
        } else if (v.getId() == R.id.list_item_view_filelayout_checkbox_area) {
            // performClick toggles the checkbox like a real tap, so onCheckedChanged fires and the
            // listener is told.
            this.checkBox.performClick();
        }
    }

    /**
     * Marks the entry as downloaded and hides the new tag before launching, so the flag is saved
     * even when no player matches.
     */
    private void openLesson(VodDownLoadMyEntity entity2) {
        StatService.trackCustomEvent(activity, "lessonTAB-enterlesson");
        newTagView.setVisibility(View.GONE);
        entity2.setDownloaded(true);
        downloadDao.updateEntity(entity2);
        // createTime picks the player: "gensee", "talk-fun" or "ixtavan". A null or any other value
        // opens nothing. localPath must be null, giving 0, or numeric, otherwise parsing throws.
        if (entity2.getCreateTime() != null)
        {
            if (entity2.getCreateTime().equals("gensee"))
                activity.startActivity(GenseePointVideoActivity.newIntent(activity,
                        entity2.getCourseId(), entity2.getStreamUrl(), entity2
                                .getLocalPath() == null ? 0 : Integer.parseInt(entity2
                                .getLocalPath()), "", false, entity2.getPlayUrl()));
            else if (entity2.getCreateTime().equals("talk-fun"))
                activity.startActivity(ZalreRexPointVideoActivity.newIntent(activity,
                        entity2.getCourseId(), entity2.getStreamUrl(), entity2
                                .getLocalPath() == null ? 0 : Integer.parseInt(entity2
                                .getLocalPath()), "", false));
            else if (entity2.getCreateTime().equals("ixtavan")) {
                // This player takes the position as a long while the other two take an int; only
                // the gensee player also receives the play URL.
                activity.startActivity(IxtaVanPointVideoActivity.newIntent(activity,
                        entity2.getCourseId(), entity2.getStreamUrl(), entity2
                                .getLocalPath() == null ? 0L : Long.parseLong(entity2
                                .getLocalPath()), "", false));
            }
        }
    }

    /**
     * Goes through the normal setChecked, so onCheckedChanged and the listener fire when the state
     * changes; the adapter restores state on bind through setInitialChecked instead.
     */
    public void setChecked(final boolean checked)
    {
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoDownloadDoneItemView.this.checkBox.setChecked(checked);
                }
            });
    }

    public void setInitialChecked(final boolean checked)
    {
        if (activity != null)
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    VideoDownloadDoneItemView.this.checkBox.setInitialChecked(checked);
                }
            });
    }

    @Override
    public boolean onLongClick(View v) {
        this.checkStateListener.onItemLongPressed(this.entity);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // With no listener set, check changes only update the checkbox itself.
        if (this.checkStateListener != null)
            if (isChecked)
                this.checkStateListener.onItemChecked(this.entity);
            else
                this.checkStateListener.onItemUnchecked(this.entity);
    }
}
