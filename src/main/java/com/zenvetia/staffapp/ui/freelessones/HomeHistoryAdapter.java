/*
 * List adapter for the full history list that owns its own course list. setCourses replaces the
 * contents with a copy of the caller's list and notifies observers, so later changes to the
 * caller's list do not show until setCourses is called again. Each row shows an image, the lesson
 * name, a teacher line and two counts.
 */
package com.zenvetia.staffapp.ui.freelessones;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.FreeCourseEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeHistoryAdapter extends BaseAdapter{
    private Activity activity;
    private LayoutInflater inflater;
    /**
     * The list is created here and only ever cleared and refilled, never reassigned.
     */
    private List<FreeCourseEntity> courses = new ArrayList<>();

    public HomeHistoryAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
    }

    public void setCourses(List<FreeCourseEntity> courses) {
        this.courses.clear();
        // addAll throws on a null argument, so callers must pass a list, even an empty one.
        this.courses.addAll(courses);
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses == null ? null : courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final  FreeCourseEntity course = (FreeCourseEntity) getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_home_history_course_list_item, null);
            holder = new ViewHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
            holder.lessonNameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.teacherText = (TextView) convertView.findViewById(R.id.tv_teacher);
            holder.slaveCountText = (TextView) convertView.findViewById(R.id.tv_affect_people_number);
            holder.replyCountText = (TextView) convertView.findViewById(R.id.tv_look_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry is skipped, which leaves a recycled row showing the previous course's
        // content.
        if(course!=null){
            holder.image.setImageURI(Uri.parse(course.getImgUrl()));
            // The count is concatenated onto an empty string so that text reaches setText. If the
            // count were passed as an int, it would be read as a string resource id.
            holder.slaveCountText.setText("" + course.getPostSlaveCount());
            holder.replyCountText.setText("" + course.getPostReplyCount());
            holder.lessonNameText.setText(course.getLessonName());
            // The teacher line is the fixed prefix followed by the operator and the operator
            // detail, joined by one space: operator "A" with detail "B" gives prefix + "A B".
            holder.teacherText.setText("讲师:" + course.getClassOperator() + " " + course.getClassOperatorDetail());
        }
        return convertView;
    }

    public class ViewHolder {
        SimpleDraweeView image;
        TextView lessonNameText;
        TextView teacherText;
        TextView slaveCountText;
        TextView replyCountText;
    }
}
