/*
 * A single row of the downloaded-audio list: a scrollable layout whose left area is widened to the
 * screen width, with a checkbox shown only in edit mode. bindEntity fills the texts, icon and
 * status marker from the current entity, and writes to the database when the finished flag is
 * unset. A tap on the left area opens the file and marks it finished, and a tap on the check area
 * toggles the checkbox. Checkbox changes and long presses go to the listener the adapter installs.
 * The Context is cast to Activity to post updates to the UI thread.
 */
package com.zenvetia.staffapp.ui.Download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.dao.DownloadCoursewareDaoUtil;
import com.zenvetia.staffapp.dao.DownloadCoursewareEntity;
import com.zenvetia.staffapp.ui.customview.CheckBoxInListView;
import com.zenvetia.staffapp.ui.customview.MyHorizontalScrollView;
import com.zenvetia.staffapp.util.Utils;

/**
 * <ul>
 * <li>工具类名称 :DownloadDoneAudioItemView</li>
 * <li>文件名称 :DownloadDoneAudioItemView.java</li>
 * <li>功能描述 : 已下载音频列表item</li>
 * </ul>
 */
public class DownloadDoneAudioItemView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {
    private LayoutInflater inflater;
    private DownloadCoursewareEntity entity;
    private Context context;
    private DownloadDoneAudioAdapter.OnDeleteFileListner deleteListener;

    public DownloadDoneAudioItemView(Context context) {
        this(context, null);
    }

    public DownloadDoneAudioItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The bindEntity call here has no effect because no entity is set yet; the content is added as
     * a child only after its views are looked up and wired.
     */
    public DownloadDoneAudioItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        daoUtil = new DownloadCoursewareDaoUtil(context);
        this.inflater = LayoutInflater.from(context);
        initViews();
        bindEntity();
        addView(contentView);
    }

    /**
     * Rebinds at once, so edit mode has to be set before this is called for the checkbox
     * visibility to match.
     */
    public void setEntity(DownloadCoursewareEntity entity) {
        this.entity = entity;
        bindEntity();
    }

    public View contentView;
    public TextView titleView;
    public ImageView statusIcon;
    public ImageView thumbnail;
    public CheckBoxInListView checkBox;
    public TextView subtitleView;
    public TextView durationView;
    private RelativeLayout itemArea;
    private LinearLayout contentLayout;
    private RelativeLayout checkClickArea;
    private MyHorizontalScrollView scrollView;

    private void initViews() {
        contentView = inflater.inflate(R.layout.layout_downloaded_audio_item, null);
        scrollView = (MyHorizontalScrollView) contentView.findViewById(R.id.downloaded_audio_scrollview);
        checkBox = (CheckBoxInListView) contentView.findViewById(R.id.downloaded_audio_scroll_check_box);
        checkBox.setChecked(false);
        statusIcon = (ImageView) contentView.findViewById(R.id.downloaded_audio_scroll_right_image);
        thumbnail = (ImageView) contentView.findViewById(R.id.downloaded_audio_scroll_left_image);
        titleView = (TextView) contentView.findViewById(R.id.downloaded_audio_scroll_left_name_txt);
        subtitleView = (TextView) contentView.findViewById(R.id.downloaded_audio_scroll_left_subtitle_txt);
        durationView = (TextView) contentView.findViewById(R.id.downloaded_audio_scroll_left_file_size_txt);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.downloaded_audio_scroll_content_layout);
        checkClickArea = (RelativeLayout) contentView.findViewById(R.id.frame_down_check_click_layout);
        itemArea = (RelativeLayout) contentView.findViewById(R.id.downloaded_audio_scroll_left_layout);
        // The left area is sized to the first value from Utils.getScreenSize, so it alone fills
        // the row width inside the scroll view.
        ViewGroup.LayoutParams contentParams = itemArea.getLayoutParams();
        contentParams.width = Utils.getScreenSize(context)[0];
        itemArea.setLayoutParams(contentParams);
        checkClickArea.setOnClickListener(this);
        itemArea.setOnClickListener(this);
        itemArea.setOnLongClickListener(this);
        // The listener fires for user taps and for setChecked calls that change the state, so both
        // reach the presenter.
        checkBox.setOnCheckedChangeListener(this);
    }

    private boolean inEditMode = false;

    /**
     * Visibility, texts and the icon come from the current entity. The path fills the title text,
     * and the entity title with 发布 appended fills the subtitle, or 暂无 when there is no title.
     * Utils.formatFileSize turns getTotalSize into the size text.
     */
    private void bindEntity() {
        if (entity != null) {
            if (inEditMode) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            statusIcon.setVisibility(View.VISIBLE);
            // A null flag is stored as false and saved, so the status icon stays visible; only
            // true hides it.
            if (entity.getFinished() == null) {
                entity.setFinished(false);
                daoUtil.save(entity);
            } else if (entity.getFinished()) {
                statusIcon.setVisibility(View.GONE);
            }
            if ((entity.getPath() != null) && (entity.getPath().length() > 0)) {
                titleView.setText(entity.getPath());
            } else {
                titleView.setText("");
            }

            if ((entity.getTitle() != null) && entity.getTitle().length() > 0) {
                subtitleView.setText(entity.getTitle() + "发布");
            } else {
                subtitleView.setText("暂无");
            }

            durationView.setText(Utils.formatFileSize(entity.getTotalSize()));
            if (entity.getPath() != null) {
                thumbnail.setBackgroundResource(getIconResource(entity.getPath()));
            }
            // Each bind also resets the scroll view to the screen width by 96dp converted to
            // pixels.
            scrollView.setLayoutParams(new LinearLayout.LayoutParams(
                    Utils.getScreenSize(context)[0], (int) Utils.dipToPx(context, 96f)));
        }
    }

    /**
     * Returns the music drawable for any name.
     */
    private int getIconResource(String fileName) {
        int resId = R.drawable.img_music;
        return resId;
    }

    /**
     * Sets the flag for later binds and, on the UI thread, scrolls back and shows the checkbox;
     * the cast throws if the context is not an Activity.
     */
    public void enterEditMode() {
        inEditMode = true;
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    resetScroll();
                    checkBox.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void exitEditMode() {
        inEditMode = false;
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    checkBox.setVisibility(View.GONE);
                }
            });
        }
    }

    public void resetScroll() {
        scrollView.scrollTo(0, 0);
    }

    private DownloadDoneAudioAdapter.OnCheckStateChangeListner checkStateListener;

    public void setOnCheckStateChangeListner(DownloadDoneAudioAdapter.OnCheckStateChangeListner listener) {
        this.checkStateListener = listener;
    }

    /**
     * Reports the currently bound entity, so after recycling the event always refers to the row's
     * latest entity.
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


    public void setOnDeleteFileListner(DownloadDoneAudioAdapter.OnDeleteFileListner listener) {
        this.deleteListener = listener;
    }

    /**
     * The check area forwards a click to the checkbox, so the toggle reaches onCheckedChanged just
     * like a direct tap.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.downloaded_audio_scroll_left_layout) {
            openEntity(entity);
        } else if (v.getId() == R.id.frame_down_check_click_layout) {
            checkBox.performClick();
        }
    }

    /**
     * Returning true consumes the long press, so no click on the left area follows it.
     */
    @Override
    public boolean onLongClick(View v) {
        checkStateListener.onItemLongClick(entity);
        return true;
    }


    private DownloadCoursewareDaoUtil daoUtil;

    /**
     * Posted to the UI thread; when the state changes, onCheckedChanged also reports it to the
     * listener.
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

    /**
     * The adapter calls this on every bind through CheckBoxInListView.setInitialChecked, posted to
     * the UI thread.
     */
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

    /**
     * Does nothing without a non-empty md5, which is passed to Utils.getOpenFileIntent as the file
     * to open. An unfinished entity is marked finished and updated first, so its status icon hides
     * on the next bind. If startActivity throws, for example when no activity handles the intent,
     * the error is logged and a 无对应可用应用 toast is shown.
     */
    private void openEntity(DownloadCoursewareEntity entity) {
        if (entity == null || entity.getMd5() == null
                || entity.getMd5().length() < 1) {
            return;
        }

        if (!entity.getFinished()) {
            entity.setFinished(true);
            daoUtil.update(entity);
        }
        Intent intent = Utils.getOpenFileIntent(entity.getMd5());
        if (context != null && intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("debugger", "cuowu :" + e.toString());
                Toast.makeText(context, "无对应可用应用", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
