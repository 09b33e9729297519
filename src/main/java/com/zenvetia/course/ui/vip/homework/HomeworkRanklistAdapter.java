/*
 * Binds a list of rank entries to rows of item_homework_ranklist_rv. Position 0 is styled as the
 * current user's row, with the mine marker, the selected color and 16 sp text, and shows its rank
 * as a number. Other rows use the normal color at 14 sp and show ranks 1 to 10 as badge images and
 * higher ranks as numbers. Each row also shows the name, correct count and answer time formatted
 * from seconds as hh:mm:ss, and updataAdaapter swaps in a new list and redraws everything.
 */
package com.zenvetia.course.ui.vip.homework;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.core.greendao.entity.HomeworkRanklistEntity;
import com.zenvetia.course.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 作业排名列表的RecyclerView.Adapter
 */
public class HomeworkRanklistAdapter extends RecyclerView.Adapter<HomeworkRanklistAdapter.MyViewHolder> {

    /**
     * Static so the static MyViewHolder can resolve colors; each new adapter overwrites it, so all
     * holders use the context of the most recently created adapter.
     */
    private static Context mContext;

    /**
     * Held by reference, not copied; a null list is allowed and shows no rows.
     */
    private ArrayList<HomeworkRanklistEntity.PersnalResultEntity> mRankList;
    private LayoutInflater mLayoutInflater;

    public HomeworkRanklistAdapter(Context context, ArrayList<HomeworkRanklistEntity.PersnalResultEntity> rankList) {
        mContext = context;
        mRankList = rankList;
        mLayoutInflater = LayoutInflater.from(context);
    }


    /**
     * Replaces the list and refreshes all rows, so every visible row is rebound.
     */
    public void updataAdaapter(ArrayList<HomeworkRanklistEntity.PersnalResultEntity> rankList) {
        mRankList = rankList;
        notifyDataSetChanged();
    }


    /**
     * Holds no reference to the adapter; it receives the list and position on each bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvRank;
        private TextView tvName;
        private TextView tvCorrectNum;
        private TextView tvTime;
        private ImageView ivMine;
        private ImageView ivRank;

        public MyViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            tvRank = (TextView) itemView.findViewById(R.id.tv_rank_homework_ranklist_rv_item);
            tvName = (TextView) itemView.findViewById(R.id.tv_name_homework_ranklist_rv_item);
            tvCorrectNum = (TextView) itemView.findViewById(R.id.tv_correct_num_homework_ranklist_rv_item);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time_homework_ranklist_rv_item);
            ivMine = (ImageView) itemView.findViewById(R.id.iv_mine_rank_homework_ranklist_rv_item);
            ivRank = (ImageView) itemView.findViewById(R.id.iv_rank_homework_ranklist_rv_item);
        }

        public void bindData(ArrayList<HomeworkRanklistEntity.PersnalResultEntity> rankList, int position) {
            // Both branches set the marker and the style because holders are recycled and would
            // otherwise keep a previous row's look.
            if(position == 0){
                ivMine.setVisibility(View.VISIBLE);
                setTextStyle(R.color.color_interest_selected,16);
            }else {
                ivMine.setVisibility(View.INVISIBLE);
                setTextStyle(R.color.color_interest_normal,14);
            }
            // A rank of 10 or better gets a badge image except in row 0, which shows the number;
            // e.g. rank 3 in row 0 shows "3", while rank 3 in row 4 shows the third badge.
            if(rankList.get(position).getRank() <= 10){
                if(position == 0){
                    ivRank.setVisibility(View.INVISIBLE);
                    tvRank.setVisibility(View.VISIBLE);
                    tvRank.setText(rankList.get(position).getRank()+"");
                }else{
                    ivRank.setVisibility(View.VISIBLE);
                    tvRank.setVisibility(View.INVISIBLE);
                    // A rank of 10 or less outside 1 to 10, such as 0, matches no case, so the
                    // image keeps whatever drawable the recycled view already had.
                    switch (rankList.get(position).getRank()){
                        case 1:
                            ivRank.setImageResource(R.drawable.activity_homework_ranklist_item_first);
                            break;
                        case 2:
                            ivRank.setImageResource(R.drawable.activity_homework_ranklist_item_sec);
                            break;
                        case 3:
                            ivRank.setImageResource(R.drawable.activity_homework_ranklist_item_third);
                            break;
                        case 4:
                            ivRank.setImageResource(R.drawable.activity_homework_ranklist_item_fourth);
                            break;
                        case 5:
                            ivRank.setImageResource(R.drawable.activity_homework_ranklist_item_fifth);
                            break;
                        case 6:
                            ivRank.setImageResource(R.drawable.activity_homework_ranklist_item_sixth);
                            break;
                        case 7:
                            ivRank.setImageResource(R.drawable.activity_homework_ranklist_item_seventh);
                            break;
                        case 8:
                            ivRank.setImageResource(R.drawable.activity_homework_ranklist_item_eight);
                            break;
                        case 9:
                            ivRank.setImageResource(R.drawable.activity_homework_ranklist_item_nineth);
                            break;
                        case 10:
                            ivRank.setImageResource(R.drawable.activity_homework_ranklist_item_tenth);
                            break;
                    }
                }
            }else{
                // Ranks above 10 show as text in every row.
                ivRank.setVisibility(View.INVISIBLE);
                tvRank.setVisibility(View.VISIBLE);
                tvRank.setText(rankList.get(position).getRank()+"");
            }
            tvName.setText(rankList.get(position).getUserName());
            // Appending "" turns the value into a String for setText.
            tvCorrectNum.setText(rankList.get(position).getCorrectNum()+"");
            String stringTime = getStringTime(rankList.get(position).getAnsweredTime());
            tvTime.setText(stringTime);

        }

        /**
         * 根据传入的秒数格式化成 00:00:00 的时间格式
         */
        private String getStringTime(long answeredTime){
            // Example: 3725 seconds gives 1 hour, 2 minutes and 5 seconds, printed as 01:02:05;
            // hours are not capped, so 360000 prints as 100:00:00.
            long hour = answeredTime / 3600;
            long min = (answeredTime % 3600) / 60;
            long sec = answeredTime % 60;

            // A fixed locale keeps the digit formatting independent of the device locale.
            return String.format(Locale.CHINA,"%02d:%02d:%02d",hour,min,sec);

        }

        /**
         * color is a resource id resolved through the static context; size is in sp, the unit
         * TextView.setTextSize(float) uses.
         */
        private void setTextStyle(int color,int size) {
            tvRank.setTextColor(ContextCompat.getColor(mContext,color));
            tvName.setTextColor(ContextCompat.getColor(mContext, color));
            tvCorrectNum.setTextColor(ContextCompat.getColor(mContext, color));
            tvTime.setTextColor(ContextCompat.getColor(mContext, color));
            tvRank.setTextSize(size);
            tvName.setTextSize(size);
            tvCorrectNum.setTextSize(size);
            tvTime.setTextSize(size);
        }
    }


    @Override
    public HomeworkRanklistAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView adds the row itself while the row still gets
        // the parent's layout params.
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.item_homework_ranklist_rv, parent, false));
    }

    @Override
    public void onBindViewHolder(HomeworkRanklistAdapter.MyViewHolder holder, int position) {
        holder.bindData(mRankList,position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so passing null to updataAdaapter shows an empty list.
        return mRankList == null ? 0 : mRankList.size();
    }

}
