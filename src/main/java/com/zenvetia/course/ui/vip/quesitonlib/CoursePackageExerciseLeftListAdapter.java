/*
 * Draws the left pane's question-library rows. Each row shows the entity's name on a white
 * background when the entity is checked, and on the avatar_rl_color background otherwise. The
 * adapter reads the list object it was given, so the owner can change that list in place and call
 * notifyDataSetChanged, or swap it with setData.
 */
package com.zenvetia.course.ui.vip.quesitonlib;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.core.greendao.entity.QuestionLibraryEntity;
import com.zenvetia.course.R;

import java.util.List;

public class CoursePackageExerciseLeftListAdapter extends BaseAdapter {
    private static final String TAG = "CoursePackageExerciseLeftListAdapter";
    private Activity mAty;
    private LayoutInflater mInflater;
    private List<QuestionLibraryEntity> data;

    public CoursePackageExerciseLeftListAdapter(Activity mAty, List<QuestionLibraryEntity> data){
        this.mAty = mAty;
        mInflater = LayoutInflater.from(mAty);
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        return data == null? 0:data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Rows are recycled. A row is inflated and its views are cached in a ViewHolder tag only
        // when the list has no view to reuse.
        if(view == null){
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_exercise_leftlist, viewGroup, false);
            holder.text = (TextView) view.findViewById(R.id.text_exercise_left);
            holder.layout = (RelativeLayout) view.findViewById(R.id.reLayout_item_left);
            view.setTag(holder);
        }
        else{
            holder = (ViewHolder) view.getTag();
        }
        holder.text.setText(data.get(position).getQuestionLibName());
        // Both branches set a color, because a recycled row would otherwise keep the background of
        // the row it showed before.
        if (data.get(position).isChecked()) {
            holder.layout.setBackgroundColor(ContextCompat.getColor(mAty,R.color.white));
        }else{
            holder.layout.setBackgroundColor(ContextCompat.getColor(mAty,R.color.avatar_rl_color));
        }
        return view;
    }

    /**
     * Caches the row's views so a recycled row does not look them up again.
     */
    static class ViewHolder{
        TextView text;
        RelativeLayout layout;
    }

    public void setData(List<QuestionLibraryEntity> data){
        // Replaces the reference and redraws; the list the caller held before is no longer the one
        // shown.
        this.data = data;
        notifyDataSetChanged();
    }
}
