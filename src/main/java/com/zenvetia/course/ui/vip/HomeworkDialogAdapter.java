/*
 * Adapts a list of homework papers for a ListView, showing each paper's name and an icon for
 * whether it is finished. Rows are recycled: a ViewHolder is built only when a new row is
 * inflated, stored in the view's tag and read back on reuse. A null list is treated as empty.
 */
package com.zenvetia.course.ui.vip;

import android.app.Activity;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.course.R;
import com.zenvetia.course.entity.CourseHomeWorkIdEntity;

import java.util.List;

public class HomeworkDialogAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<CourseHomeWorkIdEntity> homeworkList;
    private LayoutInflater inflater;

    public HomeworkDialogAdapter(Activity activity, List<CourseHomeWorkIdEntity> homeworkList) {
        this.activity = activity;
        this.homeworkList = homeworkList;
        this.inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never reached with a null list.
        return homeworkList == null ? 0 : homeworkList.size();
    }

    @Override
    public Object getItem(int position) {
        return homeworkList == null ? null : homeworkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Passing false attaches nothing to the parent; the ListView adds the row itself,
            // while the parent still supplies the layout params.
            convertView = inflater.inflate(R.layout.item_dialog_homework, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindViewHolder(viewHolder, homeworkList.get(position));
        return convertView;
    }

    public void bindViewHolder(ViewHolder viewHolder, CourseHomeWorkIdEntity entity) {
        viewHolder.itemViewCoursewareName.setText(entity.getPaperName());
        // Only the exact status "NOT COMPLETE" gets the unfinished icon; any other value,
        // including a different letter case, gets the finished icon.
        if (entity.getWorkPaperStatusCode().equals("NOT COMPLETE")) {
            // View.setBackground exists from API 16 (JELLY_BEAN) on; older devices use the
            // deprecated setBackgroundDrawable with the same drawable.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                viewHolder.itemViewCoursewareDownloadbtn.setBackground(
                        ResourcesCompat.getDrawable(activity.getResources(),
                                R.drawable.ic_homework_un_finish, null));
            } else {
                viewHolder.itemViewCoursewareDownloadbtn.setBackgroundDrawable(
                        ResourcesCompat.getDrawable(activity.getResources(),
                                R.drawable.ic_homework_un_finish, null));
            }
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                viewHolder.itemViewCoursewareDownloadbtn.setBackground(
                        ResourcesCompat.getDrawable(activity.getResources(),
                                R.drawable.ic_homework_finish, null));
            } else {
                viewHolder.itemViewCoursewareDownloadbtn.setBackgroundDrawable(
                        ResourcesCompat.getDrawable(activity.getResources(),
                                R.drawable.ic_homework_finish, null));
            }
        }
    }

    /**
     * Static, so holders keep no reference to the adapter; its two fields are filled in by the
     * binding class.
     */
    static class ViewHolder {

        @BindView(R.id.item_viewCoursewareDownloadbtn)
        ImageView itemViewCoursewareDownloadbtn;
        @BindView(R.id.item_viewCoursewareName)
        TextView itemViewCoursewareName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
