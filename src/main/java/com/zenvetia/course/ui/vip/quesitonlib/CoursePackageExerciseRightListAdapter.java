/*
 * Shows one row per subject in a list, with its name, a count label, a finished/total count and a
 * percentage progress bar. The activity supplies the list to the constructor and can swap it later
 * through setData, which redraws every row. getView reads each row's numbers from the
 * SubjectEntity at that position and turns them into a whole-number percentage.
 */
package com.zenvetia.course.ui.vip.quesitonlib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenvetia.core.greendao.entity.SubjectEntity;
import com.zenvetia.course.R;

import java.util.List;

/**
 * Row views are reused by the list; each keeps its ViewHolder in its tag so child lookups happen
 * once per inflated row.
 */
public class CoursePackageExerciseRightListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<SubjectEntity> data;
    private Activity mAty;

    public CoursePackageExerciseRightListAdapter(Activity aty, List<SubjectEntity> data) {
        this.mAty = aty;
        mInflater = LayoutInflater.from(aty);
        this.data = data;

    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never reached with a null list.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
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
            // Inflation and the findViewById lookups run only when the list offers no recycled
            // view; a recycled view gets its cached holder back from its tag.
            convertView = mInflater.inflate(R.layout.item_exercise_rightlist, parent, false);
            holder = new ViewHolder();
            holder.title = ((TextView) convertView.findViewById(R.id.title_exercise_rightlist));
            holder.point = ((TextView) convertView.findViewById(R.id.point_exercise_rightlist));
            holder.num = ((TextView) convertView.findViewById(R.id.num_exercise_rightlist));
            holder.progressBar = ((ProgressBar) convertView.findViewById(R.id.progress_exercise_rightlist));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        int finishednum = data.get(position).getFinishedNum();
        // testNum holds the entity's total count, while the count label below shows getTestNum.
        int testNum = data.get(position).getTotalNum();

        holder.title.setText(data.get(position).getSubjectName());
        holder.point.setText(data.get(position).getTestNum() + "考点");
        holder.num.setText(finishednum + "/" + testNum);
        // Integer division truncates: 3 finished of 8 gives 300 / 8 = 37. A zero total would throw
        // ArithmeticException, so it shows 0 instead.
        if (testNum != 0) {
            holder.progressBar.setProgress((finishednum * 100 / testNum));
        } else {
            holder.progressBar.setProgress(0);
        }
        
        return convertView;
    }


    static class ViewHolder {
        TextView title;
        TextView point;
        TextView num;
        ProgressBar progressBar;
    }

    /**
     * Replaces the list reference rather than copying it; passing null empties the list view.
     */
    public void setData( List<SubjectEntity> list ) {
        this.data = list;
        notifyDataSetChanged();
    }
}
