/*
 * Adapts a list of video play records to recent-watch rows, each showing a background image, a
 * rounded-up watch percentage and the course name. Rows are reused through a ViewHolder kept in
 * the view tag, whose fields ButterKnife binds once when the row is inflated.
 */
package com.zenvetia.staffapp.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.core.greendao.dao.VideoPlayDataEntity;

import java.util.List;

public class RecentWatchAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<VideoPlayDataEntity> entities;


    /**
     * Cycled by position; it must hold at least one entry, or the modulo in getView throws.
     */
    private int[] backgrounds;

    public RecentWatchAdapter(Context context, List<VideoPlayDataEntity> entities, int[] backgrounds) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.entities = entities;
        this.backgrounds = backgrounds;
    }

    @Override
    public int getCount() {
        // A null list behaves as empty, so getView is not asked for any row.
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities == null ? null : entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.homepage_lastwatching_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With three backgrounds, position 4 uses backgrounds[1].
        viewHolder.ivBackground.setBackgroundResource(backgrounds[position % backgrounds.length]);
        VideoPlayDataEntity entity = entities.get(position);
        // Rounds up: 45 of 120 gives 37.5, shown as 38. A total time of zero gives NaN or infinity
        // in double math, which the int cast turns into 0 or Integer.MAX_VALUE.
        int progress = (int) Math.ceil(entity.getPlayPosition().intValue() * 100.0 / entity.getTotalTime().intValue());
        viewHolder.tvWatchPro.setText(context.getString(R.string.course_watch_process_format, progress));
        viewHolder.tvCourseName.setText(entity.getCourseName());

        return convertView;
    }


    class ViewHolder {

        @BindView(R.id.iv_recentwatch_background)
        ImageView ivBackground;
        @BindView(R.id.tv_recentwatch_process)
        TextView tvWatchPro;
        @BindView(R.id.content_course_name)
        TextView tvCourseName;

        /**
         * Runs only for newly inflated rows; reused rows take their holder from the view tag.
         */
        public ViewHolder(View convertView) {
            ButterKnife.bind(this, convertView);

        }
    }
}
