/*
 * Supplies one row per ScheduleSecondEntity to an AdapterView, showing the project name. The row
 * at selectedIndex is drawn in the red course color and every other row in the normal text color.
 * setSelectedIndex stores the index and triggers a redraw, so rows are recolored as they are
 * rebound. ViewHolder is an inner class, so it reads the adapter's current selectedIndex and
 * context directly.
 */
package com.zenvetia.course.ui.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvetia.course.R;
import com.zenvetia.course.entity.ScheduleSecondEntity;

import java.util.ArrayList;
import java.util.List;

public class ScheduleAllDateAdapter extends BaseAdapter {
    private Context context;
    private List<ScheduleSecondEntity> entities = new ArrayList<ScheduleSecondEntity>();
    /**
     * Starts at 0, so the first row is highlighted until another index is set; an index outside 0
     * to getCount()-1 highlights no row.
     */
    private int selectedIndex = 0;

    public ScheduleAllDateAdapter(Context context, List<ScheduleSecondEntity> entities) {
        this.context = context;
        // The list is kept by reference, so changes the caller makes to it show up after
        // notifyDataSetChanged.
        this.entities = entities;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public String getProjectName(int position) {
        return entities.get(position).getProjectName();
    }

    @Override
    public int getCount() {
        return (null == entities) ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return (null != entities) ? entities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated once and then reused, with the holder stored as the view's tag so
        // recycled views skip findViewById.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_schedule_all_date_project, null);
            holder = new ViewHolder();
            holder.bindViews(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // bind runs for new and recycled rows alike and sets both color and text each time,
        // overwriting whatever an earlier position left.
        holder.bind(entities, position);
        return convertView;
    }

    public class ViewHolder {
        private TextView nameText;

        public void bindViews(View convertView) {
            nameText = (TextView) convertView.findViewById(R.id.item_schedule_all_date_project_name);
        }

        public void bind(List<ScheduleSecondEntity> entities, int position) {
            if (selectedIndex == position) {
                nameText.setTextColor(context.getResources().getColor(R.color.course_red));
            } else {
                nameText.setTextColor(context.getResources().getColor(R.color.course_text));
            }

            nameText.setText(entities.get(position).getProjectName());
        }
    }
}
