/*
 * Row view for one downloaded audio entity, built as a horizontally scrollable row whose main area
 * is one screen wide, plus a checkbox area for selection. setEntity stores the entity and rebinds
 * the title, date, size and an unopened marker. Tapping the main area opens the file in an
 * external app and marks it opened in the database, and tapping the checkbox area toggles the
 * checkbox, whose changes go to the adapter's check listener. A long press reports an edit request
 * to that same listener. The posting methods cast context to Activity, so the row must be built
 * with an Activity.
 */
package com.zenvetia.course.ui.Download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.core.greendao.dao.DownloadCoursewareDaoUtil;
import com.zenvetia.core.greendao.dao.DownloadCoursewareEntity;
import com.zenvetia.core.util.L;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.course.R;
import com.zenvetia.course.view.CheckBoxInListView;
import com.zenvetia.course.view.MyHorizontalScrollView;

public class DownloadDoneAudioItemView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {

    private MyHorizontalScrollView scrollView;

    /**
     * 右边的checkbox RelativeLayout
     */
    private RelativeLayout rl_checkbox;

    /**
     * 右边的checkbox
     */
    public CheckBoxInListView checkBox;

    private LinearLayout ll_main;
    /**
     * 文件的标记
     */
    public ImageView iv_notice;

    /**
     * 文件预览的图片
     */
    public ImageView iv_pic;

    /**
     * 文件的名称
     */
    public TextView tv_title;

    /**
     * 文件创建的时间
     */
    public TextView tv_intro;

    /**
     * 文件的大小
     */
    public TextView tv_size;

    /**
     * bindViews reads this flag; showCheckBox and vanishCheckBox also change the checkbox
     * directly, so both paths agree.
     */
    private boolean isShowCheckBox = false;

    private LayoutInflater inflater;

    private Context context;

    private DownloadCoursewareEntity entity;
    /**
     * Database helper built once per row; bindViews and openFile write entities through it.
     */
    private DownloadCoursewareDaoUtil util;

    private RelativeLayout rl_main;

    public View mainView;

    private static final String TAG = "DownloadDoneAudioItemView";

    private DownloadDoneAudioAdapter.OnCheckStateChangeListner onCheckStateChangeListner;

    private DownloadDoneAudioAdapter.OnDeleteFileListner onDeleteFileListner;


    public DownloadDoneAudioItemView(Context context) {
        this(context, null);
    }

    public DownloadDoneAudioItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadDoneAudioItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        util = new DownloadCoursewareDaoUtil(context);
        inflater = LayoutInflater.from(context);
        initViews();
        bindViews();
        // bindViews returns at once here because no entity is set yet; content arrives through
        // setEntity.
        addView(mainView);
    }

    public void setEntity(DownloadCoursewareEntity entity) {
        this.entity = entity;
        bindViews();
    }

    private void initViews() {
        mainView = inflater.inflate(R.layout.item_download_done_resource, null);
        scrollView = (MyHorizontalScrollView) mainView.findViewById(R.id.item_download_done_resource_scrollview);
        checkBox = (CheckBoxInListView) mainView.findViewById(R.id.item_download_done_resource_checkbox);
        checkBox.setChecked(false);
        iv_notice = (ImageView) mainView.findViewById(R.id.item_download_done_resource_iv_notice);
        iv_pic = (ImageView) mainView.findViewById(R.id.item_download_done_resource_iv_pic);
        tv_title = (TextView) mainView.findViewById(R.id.item_download_done_resource_tv_title);
        tv_intro = (TextView) mainView.findViewById(R.id.item_download_done_resource_tv_introduction);
        tv_size = (TextView) mainView.findViewById(R.id.item_download_done_resource_tv_size);
        ll_main = (LinearLayout) mainView.findViewById(R.id.item_download_done_resource_ll_main);
        rl_checkbox = (RelativeLayout) mainView.findViewById(R.id.item_download_done_resource_rl_checkbox);
        rl_main = (RelativeLayout) mainView.findViewById(R.id.item_download_done_resource_rl_main);
        ViewGroup.LayoutParams params = rl_main.getLayoutParams();
        // rl_main gets the screen width; bindViews gives the scroll view the same width, and
        // vanishRight scrolls back to 0 so rl_main's start is in view.
        params.width = Utils.getScreenWH(context)[0];
        rl_main.setLayoutParams(params);

        rl_checkbox.setOnClickListener(this);
        rl_main.setOnClickListener(this);
        rl_main.setOnLongClickListener(this);
        // Each change that reaches onCheckedChanged is sent to the adapter's listener as an add or
        // a delete.
        checkBox.setOnCheckedChangeListener(this);
    }

    private void bindViews() {

        if (entity == null) {
            return;
        }

        if (isShowCheckBox) {
            checkBox.setVisibility(VISIBLE);
        } else {
            checkBox.setVisibility(GONE);
        }

        iv_notice.setVisibility(VISIBLE);
        // A null opened flag is saved as false through addEntity and leaves the marker visible;
        // only a stored true hides it.
        if (entity.getHasOpen() == null) {
            entity.setHasOpen(false);
            util.addEntity(entity);
        } else {
            if (entity.getHasOpen()) {
                iv_notice.setVisibility(GONE);
            }
        }

        // A null or empty name shows empty text, and a missing date shows a fixed placeholder
        // instead of the date suffix.
        if (entity.getFileName() != null && entity.getFileName().length() > 0) {
            tv_title.setText(entity.getFileName());
        } else {
            tv_title.setText("");
        }
        if (entity.getCreateTime() != null && entity.getCreateTime().length() > 0) {
            tv_intro.setText(entity.getCreateTime() + "发布");
        } else {
            tv_intro.setText("暂无");
        }

        tv_size.setText(Utils.getSize(entity.getSize()));

        if (entity.getFileName() != null) {
            iv_pic.setBackgroundResource(getImageResourceId(entity.getFileName()));
        }

        // Resized on every bind to screen width and 96dp, converted to pixels for the display
        // density.
        scrollView.setLayoutParams(new LayoutParams(Utils.getScreenWH(context)[0], (int) Utils.dip2px(context, 96)));
    }

    public void showCheckBox() {
        isShowCheckBox = true;
        if (context == null) {
            return;
        }

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Entering selection scrolls the row back to its start before showing the
                // checkbox.
                vanishRight();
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

    public void vanishRight() {
        scrollView.scrollTo(0, 0);
    }

    public void setOnCheckStateChangeListner(DownloadDoneAudioAdapter.OnCheckStateChangeListner onCheckStateChangeListner) {
        this.onCheckStateChangeListner = onCheckStateChangeListner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (onCheckStateChangeListner == null) {
            return;
        }
        if (isChecked) {
            // Reports whichever entity is bound at the time of the change.
            onCheckStateChangeListner.onAddItem(entity);
        } else {
            onCheckStateChangeListner.onDeleteItem(entity);
        }
    }

    public void setOnDeleteFileListner(DownloadDoneAudioAdapter.OnDeleteFileListner onDeleteFileListner) {
        this.onDeleteFileListner = onDeleteFileListner;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_download_done_resource_rl_main) {
            openFile(entity);
        } else if (v.getId() == R.id.item_download_done_resource_rl_checkbox) {
            // Clicking the checkbox toggles it, which in turn fires onCheckedChanged.
            checkBox.performClick();
        }
    }

    public void setChecked(final boolean checkState) {
        if (context == null) {
            return;
        }

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkBox.setChecked(checkState);
            }
        });
    }

    public void setInitialChecked(final boolean checkState) {
        if (context == null) {
            return;
        }

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkBox.setInitialChecked(checkState);
            }
        });
    }

    private void openFile(DownloadCoursewareEntity entity) {
        // Without a stored path, nothing is opened and the flag stays unchanged.
        if (entity == null || entity.getDir() == null || entity.getDir().length() < 1) {
            return;
        }

        // The opened flag is saved before the viewer starts, so the entity counts as opened even
        // when no app accepts the intent.
        if (!entity.getHasOpen()) {
            entity.setHasOpen(true);
            util.updateEntity(entity);
        }

        // Utils builds the viewing intent from the file path; a null intent ends the method
        // without feedback.
        Intent intent = Utils.getOpenFileIntent(entity.getDir());
        if (context == null) {
            return;
        }
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                L.d(TAG, "cuowu :" + e.toString());
                ToastUtil.showShort("无对应可用应用");
            }
        }

    }

    private int getImageResourceId(String fileName) {
        return R.drawable.view_course_audio;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so the click listener on rl_main does not also
        // fire.
        onCheckStateChangeListner.onEdit(entity);
        return true;
    }
}
