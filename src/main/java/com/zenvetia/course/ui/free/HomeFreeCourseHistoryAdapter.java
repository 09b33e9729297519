/*
 * Grid adapter for the home history card, capped at six cells. Data arrives through getListData,
 * which only stores the list, so the caller must refresh the grid itself. Each cell shows an image
 * loaded from the course's URL and its subject text.
 */
package com.zenvetia.course.ui.free;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.course.R;
import com.zenvetia.core.greendao.entity.FreeCourseEntity;

import java.util.List;

public class HomeFreeCourseHistoryAdapter extends BaseAdapter {
    private Activity activity;
    private List<FreeCourseEntity> courses;
    private LayoutInflater inflater;

    public HomeFreeCourseHistoryAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(this.activity);
    }

    public void getListData(List<FreeCourseEntity> courses) {
        this.courses = courses;
    }

    @Override
    public int getCount() {
        // The cell count is the list size, capped at six: 4 courses give 4 cells, 9 give 6. With
        // no list yet, the count is also 6, so six inflated cells stay blank because bindView
        // skips them.
        if (courses != null && courses.size() <= 6) {
            return courses.size();
        }
        return 6;
    }

    @Override
    public Object getItem(int position) {
        // Null until getListData is called with a list.
        if (courses == null) {
            return null;
        }
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_home_free_course_history, parent, false);
            holder = new ViewHolder();
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image);
            holder.subjectText = (TextView) convertView.findViewById(R.id.tv_subject);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(ViewHolder holder, int position) {
        // This guard is what keeps the blank cells safe when the count exceeds the list: a null
        // list or an out-of-range position leaves the recycled cell as it was.
        if (courses == null || position < 0 || position >= courses.size()) {
            return;
        }
        holder.image.setImageURI(Uri.parse(courses.get(position).getImgUrl()));
        holder.subjectText.setText(courses.get(position).getClassSubject());
    }

    public class ViewHolder {
        SimpleDraweeView image;
        TextView subjectText;
    }
}
