/*
 * Builds one completed-courseware row: it inflates the item layout into itself, sizes its
 * container and horizontal scroller to the screen width, and fills the title, publisher, size,
 * badge and file icon from the bound entity. Tapping the container opens the entity's file with an
 * intent, tapping the check area clicks the check box, and a long press reports to the check-state
 * listener. Check box changes are forwarded as checked or unchecked callbacks. Edit mode only
 * affects check box visibility. Binding and opening can write the entity's finished flag back
 * through the DAO.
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

public class DownloadDoneCoursewareItemView extends LinearLayout
        implements View.OnClickListener, View.OnLongClickListener,
        CompoundButton.OnCheckedChangeListener {
    /**
     * Cast to Activity wherever work is posted to the UI thread, so the row must be created with
     * an Activity context.
     */
    private Context context;
    private LayoutInflater inflater;
    private DownloadCoursewareDaoUtil daoUtil;
    private DownloadCoursewareEntity entity;
    public View contentView;
    public TextView titleText;
    public TextView publisherText;
    public TextView sizeText;
    public ImageView badgeIcon;
    public ImageView fileIcon;
    public CheckBoxInListView checkBox;
    private RelativeLayout checkClickArea;
    private RelativeLayout itemContainer;
    private LinearLayout detailLayout;
    private MyHorizontalScrollView scrollView;
    /**
     * bindEntity reads this to choose check box visibility; enterEditMode and exitEditMode also
     * change that visibility directly.
     */
    private boolean editMode = false;
    private DownloadDoneCoursewareAdapter.OnCheckStateChangeListner checkStateListener;
    private DownloadDoneCoursewareAdapter.OnDeleteFileListner deleteFileListener;

    public DownloadDoneCoursewareItemView(Context context) {
        this(context, null);
    }

    public DownloadDoneCoursewareItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadDoneCoursewareItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        daoUtil = new DownloadCoursewareDaoUtil(context);
        inflater = LayoutInflater.from(context);
        initViews();
        // entity is still null at this point, so this call returns immediately; real data arrives
        // through setEntity.
        bindEntity();
        addView(contentView);
    }

    public void setEntity(DownloadCoursewareEntity entity) {
        this.entity = entity;
        bindEntity();
    }

    /**
     * 初始化UI
     */
    private void initViews() {
        contentView = inflater.inflate(R.layout.item_list_download_done_courseware, null);
        scrollView = (MyHorizontalScrollView) contentView.findViewById(R.id.download_done_courseware_item_scrollview);
        checkBox = (CheckBoxInListView) contentView.findViewById(R.id.download_done_courseware_item_checkbox);
        checkBox.setChecked(false);
        badgeIcon = (ImageView) contentView.findViewById(R.id.download_done_courseware_item_unread_badge);
        fileIcon = (ImageView) contentView.findViewById(R.id.download_done_courseware_item_file_icon);
        titleText = (TextView) contentView.findViewById(R.id.download_done_courseware_item_title);
        publisherText = (TextView) contentView.findViewById(R.id.download_done_courseware_item_publisher);
        sizeText = (TextView) contentView.findViewById(R.id.download_done_courseware_item_size);
        detailLayout = (LinearLayout) contentView.findViewById(R.id.download_done_courseware_item_detail_layout);
        checkClickArea = (RelativeLayout) contentView.findViewById(R.id.rl_checkbox_relative);
        itemContainer = (RelativeLayout) contentView.findViewById(R.id.container);
        ViewGroup.LayoutParams layoutParams = itemContainer.getLayoutParams();
        // The container is forced to the full screen width, taken from the first element of
        // Utils.getScreenSize.
        layoutParams.width = Utils.getScreenSize(context)[0];
        itemContainer.setLayoutParams(layoutParams);
        checkClickArea.setOnClickListener(this);
        itemContainer.setOnClickListener(this);
        itemContainer.setOnLongClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
    }

    private void bindEntity() {
        if (entity == null) {
            return;
        }
        if (editMode) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // A null finished flag is defaulted to false and saved, so the badge test below never
        // reads null. A row with no stored flag therefore shows the badge.
        if (entity.getFinished() == null) {
            entity.setFinished(false);
            daoUtil.save(entity);
        }
        // The badge stays visible until the file has been opened once, because openEntityFile sets
        // finished to true.
        badgeIcon.setVisibility(entity.getFinished() ? View.GONE : View.VISIBLE);
        if (entity.getPath() != null && entity.getPath().length() > 0) {
            // The main text shows the path field, not the title field; the title field feeds the
            // publisher line below.
            titleText.setText(entity.getPath());
        } else {
            titleText.setText("");
        }
        if (entity.getTitle() != null && entity.getTitle().length() > 0) {
            // Shows the title field plus a fixed suffix, or a fixed placeholder when the field is
            // null or empty.
            publisherText.setText(entity.getTitle() + "\u53d1\u5e03");
        } else {
            publisherText.setText("\u6682\u65e0");
        }
        sizeText.setText(Utils.formatFileSize(entity.getTotalSize()));
        if (entity.getPath() != null) {
            fileIcon.setBackgroundResource(getFileIconRes(entity.getPath()));
        }
        // The scroller is resized on every bind to the screen width by 96 dp converted to pixels.
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(Utils.getScreenSize(context)[0], (int)Utils.dipToPx(context, 96.0F)));
    }

    /**
     * The flag changes immediately; the scroll reset and the check box reveal are posted to the UI
     * thread.
     */
    public void enterEditMode() {
        editMode = true;
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetScroll();
                    checkBox.setVisibility(VISIBLE);
                }
            });
        }
    }

    public void exitEditMode() {
        editMode = false;
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkBox.setVisibility(GONE);
                }
            });
        }
    }

    public void resetScroll() {
        scrollView.scrollTo(0, 0);
    }

    public void setOnCheckStateChangeListner(DownloadDoneCoursewareAdapter.OnCheckStateChangeListner listner) {
        checkStateListener = listner;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checkStateListener != null) {
            if (checked) {
                checkStateListener.onItemChecked(entity);
            } else {
                checkStateListener.onItemUnchecked(entity);
            }
        }
    }

    public void setOnDeleteFileListner(DownloadDoneCoursewareAdapter.OnDeleteFileListner listner) {
        deleteFileListener = listner;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.container) {
            openEntityFile(entity);
        } else if (view.getId() == R.id.rl_checkbox_relative) {
            // A tap on the surrounding area clicks the box itself, so the change still reaches
            // onCheckedChanged and the listener.
            checkBox.performClick();
        }
    }

    public void setChecked(final boolean mCheck) {
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkBox.setChecked(mCheck);
                }
            });
        }
    }

    public void setInitialChecked(final boolean mChecked){
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    checkBox.setInitialChecked(mChecked);
                }
            });
        }
    }

    private void openEntityFile(DownloadCoursewareEntity entity) {
        if (entity != null) {
            // The md5 field is used as the file path. Without it nothing opens and the finished
            // flag stays unchanged.
            if (entity.getMd5() == null || entity.getMd5().length() < 1) {
                return;
            }
            // The first open marks the entity finished and updates it, so the badge is hidden on
            // the next bind.
            if (!entity.getFinished()) {
                entity.setFinished(true);
                daoUtil.update(entity);
            }
            Intent intent = Utils.getOpenFileIntent(entity.getMd5());
            if (context != null && intent != null) {
                // If startActivity fails, for example with ActivityNotFoundException when no app
                // handles the file, the error is caught and a short toast is shown.
                try {
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("zhangsan","cuowu :"+e.toString());
                    Toast.makeText(context,"\u65e0\u5bf9\u5e94\u53ef\u7528\u5e94\u7528", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private int getFileIconRes(String path) {
        // This default id is returned for a null path, a path ending in pdf, and any ending not
        // matched below.
        int iconRes = 2130837816;
        if (path == null || path.endsWith("pdf")) {
            return iconRes;
        }
        // Endings are matched case-sensitively with endsWith and no dot. For example, a path
        // ending in docx matches the second test of the doc branch, while one ending in XLSX gets
        // the default.
        if (path.endsWith("ppt")) {
            iconRes = 2130837817;
        } else if (path.endsWith("doc") || path.endsWith("docx")) {
            iconRes = 2130837818;
        } else if (path.endsWith("xls") || path.endsWith("xlsx")) {
            iconRes = 2130837815;
        } else if (path.endsWith("zip")) {
            iconRes = 2130838763;
        } else if (path.endsWith("rar")) {
            iconRes = 2130838761;
        }
        return iconRes;
    }

    @Override
    public boolean onLongClick(View view) {
        // Returning true consumes the long press, so no click follows it.
        checkStateListener.onItemLongClick(entity);
        return true;
    }
}
