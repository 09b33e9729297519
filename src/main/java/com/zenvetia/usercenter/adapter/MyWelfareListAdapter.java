/*
 * RecyclerView adapter that renders MyWelfareEntity rows and sends taps on active rows to a
 * listener. Each bind reads the entity at its position and styles the row by its state. For state
 * 1 it also attaches a click handler that records a statistics event with the entity id, then
 * calls toCourse or toPost with the related id depending on the type code. The list is kept by
 * reference, so callers change it and notify the adapter themselves.
 */
package com.zenvetia.usercenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.entity.MyWelfareEntity;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.usercenter.R;

import java.util.List;

public class MyWelfareListAdapter extends RecyclerView.Adapter<MyWelfareListAdapter.ViewHolder>{

    private LayoutInflater inflater;
    private List<MyWelfareEntity> welfareList;
    private Context context;

    public MyWelfareListAdapter(Context context, List<MyWelfareEntity> welfareList) {
        this.context = context;
        this.welfareList = welfareList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the item root's layout_ attributes are not applied.
        View v = inflater.inflate(R.layout.item_my_welfare_list, null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MyWelfareEntity entity = welfareList.get(position);

        // id and relId are captured when the row is bound, so a later click reports the values of
        // the entity bound at that time.
        final int id = entity.getId();
        final String title = entity.getActivities_name();
        String content = entity.getActivities_description();
        int state = entity.getState();
        String typeCode = entity.getActivities_type_code();
        final int relId = entity.getActivities_rel_id();
        entity.getActivities_begin_date();
        entity.getActivities_end_date();

        // State 1 is the only active look and the only one that sets a click listener. FREE_LESSON
        // rows show tvLearn and report relId as a course id; other rows report it as a post id.
        if(state == 1){
            holder.ivIcon.setImageResource(R.drawable.ic_my_welfare_item_active);
            holder.ivStatus.setImageResource(R.drawable.ic_my_welfare_status_active);
            holder.tvTitle.setTextColor(Color.parseColor("#323232"));
            holder.tvContent.setTextColor(Color.parseColor("#666666"));
            if("FREE_LESSON".equals(typeCode)){
                holder.tvLearn.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserActionStatisticUtil.recordAction(context,"click_card","Welfarepage",id);
                        // With no listener set, a click still records the statistics event but
                        // goes nowhere.
                        if(itemClickListener != null)
                            itemClickListener.toCourse(relId);
                    }
                });
            }
            else {
                holder.tvLearn.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserActionStatisticUtil.recordAction(context,"click_card","Welfarepage",id);
                        if(itemClickListener != null)
                            itemClickListener.toPost(relId);
                    }
                });
            }
        }
        else {
            // Holders are recycled, so an inactive row must clear any listener, icons and colors
            // left from an active row it showed before.
            holder.itemView.setOnClickListener(null);
            holder.tvLearn.setVisibility(View.GONE);
            holder.ivIcon.setImageResource(R.drawable.ic_my_welfare_item_inactive);
            holder.ivStatus.setImageResource(R.drawable.ic_my_welfare_status_inactive);
            holder.tvTitle.setTextColor(Color.parseColor("#888888"));
            holder.tvContent.setTextColor(Color.parseColor("#888888"));
        }
        holder.tvTitle.setText(title);
        holder.tvContent.setText(content);


    }

    @Override
    public int getItemCount() {
        // welfareList must be non-null; its size is the row count.
        return welfareList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.my_welfare_item_icon)
        ImageView ivIcon;
        @BindView(R.id.my_welfare_item_title)
        TextView tvTitle;
        @BindView(R.id.my_welfare_item_content)
        TextView tvContent;
        @BindView(R.id.my_welfare_item_time)
        TextView tvTime;
        @BindView(R.id.my_welfare_item_learn)
        TextView tvLearn;
        @BindView(R.id.my_welfare_item_status)
        ImageView ivStatus;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this,v);
        }
    }

    /**
     * The click handlers read this field at click time, so a listener set after binding still
     * takes effect.
     */
    private OnMyWelfareItemClickListener itemClickListener;
    public void setListener(OnMyWelfareItemClickListener listener){
        this.itemClickListener = listener;
    }

    public interface OnMyWelfareItemClickListener{
        void toCourse(int courseId);
        void toPost(int postId);
    }

}
