/*
 * Fills the left-hand list of question libraries, showing each library's name on a white
 * background when its checked flag is set and on the item background colour otherwise. Rows are
 * recycled through a ViewHolder kept in the view tag. The background is decided from the entity's
 * flag at each bind, so a row's highlight reflects whatever isChecked holds when that row is
 * drawn.
 */
package com.zenvetia.staffapp.ui.course.exercise;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.QuestionLibraryEntity;

import java.util.List;

/**
 * 题库 考试 左边listView适配器
 */

public class CoursePackageExerciseLeftListAdapter extends BaseAdapter {

    private static final String logTag = CoursePackageExerciseLeftListAdapter.class.getSimpleName();
    private Activity activity;
    private LayoutInflater inflater;

    /**
     * Held by reference, so changes made to the caller's list show on the next redraw; a null list
     * yields zero rows.
     */
    private List<QuestionLibraryEntity> libraries;

    public CoursePackageExerciseLeftListAdapter(Activity activity, List<QuestionLibraryEntity> data) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.libraries = data;
        Log.i("TAG", "CoursePackageExerciseLeftListAdapter: "+"data = "+libraries );
    }

    @Override
    public int getCount() {
        Log.i("TAG", "getCount() :  = "+libraries );
        return libraries == null ? 0 :libraries.size() ;
    }
    @Override
    public Object getItem(int position) {
        // Yields null for every position and 0 as every id, so callers needing the library at a
        // position must read it from their own list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent with false lets the parent's layout parameters apply without
            // attaching the row, which the list adds itself.
            convertView = inflater.inflate(R.layout.item_fragment_course_package_exercise_activity_1_list_view_left, parent,false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name_item_fragment_course_package_exercise_activity_1_list_view_left);
            holder.background = (RelativeLayout) convertView.findViewById(R.id.rl_item_fragment_course_package_exercise_activity_1_list_view_left);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置内容
        holder.name.setText(libraries.get(position).getQuestionLibName());

        // The flag is re-read on every bind, and both branches set a colour, so a recycled row
        // never keeps a stale highlight.
        if (libraries.get(position).isChecked()) {
            holder.background.setBackgroundColor(ContextCompat.getColor(activity, com.keyboard.view.R.color.white));
        } else {
            holder.background.setBackgroundColor(ContextCompat.getColor(activity, R.color.course_package_item_bg));
        }
        return convertView;
    }

    /**
     * Static so holders carry no reference to the adapter; it caches the two views found at
     * inflation.
     */
    static class ViewHolder {
        TextView name;
        RelativeLayout background;
    }

}
