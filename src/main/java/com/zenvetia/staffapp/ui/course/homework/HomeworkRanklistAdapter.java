/*
 * Renders one row per ranking entry. The activity hands in a list, createItemHolder inflates a row
 * layout, and bindItem passes the whole list plus the position to the holder's bind. Row 0 is
 * styled as the highlighted row, with a leading icon, larger yellow text and its rank shown as a
 * number. Other rows with rank 1 to 10 show a numbered medal image in place of the number. Answer
 * time arrives in seconds and is shown as hours, minutes and seconds.
 */
package com.zenvetia.staffapp.ui.course.homework;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.HomeworkRanklistEntity;

import java.util.ArrayList;
import java.util.Locale;

public class HomeworkRanklistAdapter extends RecyclerView.Adapter {
    private ArrayList<HomeworkRanklistEntity.PersnalResultEntity> items;
    private LayoutInflater inflater;
    /**
     * Static so that the static holder class can reach it for color lookups. Each adapter that is
     * constructed replaces it with its own application context, never an activity.
     */
    private static Context context;

    public HomeworkRanklistAdapter(Context context, ArrayList<HomeworkRanklistEntity.PersnalResultEntity> items) {
        this.context = context.getApplicationContext();
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference rather than copying into it, so later changes the caller makes
     * to the same list show up on the next bind.
     */
    public void setItems(ArrayList<HomeworkRanklistEntity.PersnalResultEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public MyViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_homework_ranklist, parent, false));
    }

    public void bindItem(MyViewHolder holder, int position) {
        holder.bind(items, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((MyViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return items == null ? 0 : items.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView firstIcon;
        private ImageView medalIcon;
        private TextView rankView;
        private TextView nameView;
        private TextView correctView;
        private TextView timeView;

        public MyViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View view) {
            rankView = (TextView) view.findViewById(R.id.tv_rank_value);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            correctView = (TextView) view.findViewById(R.id.tv_corrent_count);
            timeView = (TextView) view.findViewById(R.id.tv_used_time);
            firstIcon = (ImageView) view.findViewById(R.id.iv_first_icon);
            medalIcon = (ImageView) view.findViewById(R.id.iv_medal);
        }

        public void bind(ArrayList<HomeworkRanklistEntity.PersnalResultEntity> dataList, int position) {
            // Both branches set the icon visibility and the text style, because a recycled holder
            // keeps whatever the previous row set.
            if(position == 0){
                firstIcon.setVisibility(View.VISIBLE);
                setTextStyle(R.color.yellow,16);
            }else {
                firstIcon.setVisibility(View.INVISIBLE);
                setTextStyle(R.color.white,14);
            }
            // Ranks above 10 fall through to the numbered display. For ranks up to 10 the
            // highlighted row still shows the number, while other rows swap the number for a
            // medal; e.g. rank 2 at position 3 shows gold2_icon and hides rankView.
            if (dataList.get(position).getRank() <= 10) {
                if (position == 0) {
                    medalIcon.setVisibility(View.INVISIBLE);
                    rankView.setVisibility(View.VISIBLE);
                    rankView.setText(dataList.get(position).getRank() + "");
                } else {
                    medalIcon.setVisibility(View.VISIBLE);
                    rankView.setVisibility(View.INVISIBLE);
                    switch (dataList.get(position).getRank()) {
                        case 1:
                            medalIcon.setImageResource(R.drawable.gold1_icon);
                            break;
                        case 2:
                            medalIcon.setImageResource(R.drawable.gold2_icon);
                            break;
                        case 3:
                            medalIcon.setImageResource(R.drawable.gold3_icon);
                            break;
                        case 4:
                            medalIcon.setImageResource(R.drawable.gold4_icon);
                            break;
                        case 5:
                            medalIcon.setImageResource(R.drawable.gold5_icon);
                            break;
                        case 6:
                            medalIcon.setImageResource(R.drawable.gold6_icon);
                            break;
                        case 7:
                            medalIcon.setImageResource(R.drawable.gold7_icon);
                            break;
                        case 8:
                            medalIcon.setImageResource(R.drawable.gold8_icon);
                            break;
                        case 9:
                            medalIcon.setImageResource(R.drawable.gold9_icon);
                            break;
                        case 10:
                            medalIcon.setImageResource(R.drawable.gold10_icon);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                medalIcon.setVisibility(View.INVISIBLE);
                rankView.setVisibility(View.VISIBLE);
                rankView.setText(dataList.get(position).getRank() + "");
            }
            nameView.setText(dataList.get(position).getUserName());
            correctView.setText(dataList.get(position).getCorrectNum() + "");
            long time = dataList.get(position).getAnsweredTime();
            String timeStr = formatTime(time);
            timeView.setText(timeStr);
        }

        private String formatTime(long time) {
            // Splits seconds into fields; e.g. 3725 gives 1 hour, 2 minutes and 5 seconds and
            // formats as 01:02:05. Hours are not wrapped, so 90000 prints 25:00:00. The fixed
            // locale keeps the digit format independent of the device setting.
            long hour = time / 3600;
            long minute = (time % 3600) / 60;
            long second = time % 60;
            String formatTime = String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, second);
            return formatTime;
        }

        /**
         * Applies the same color and size to all four text columns; the size is in scaled pixels,
         * the unit setTextSize(float) uses.
         */
        private void setTextStyle(int colorRes,int textSize){
            rankView.setTextColor(ContextCompat.getColor(context, colorRes));
            nameView.setTextColor(ContextCompat.getColor(context, colorRes));
            correctView.setTextColor(ContextCompat.getColor(context, colorRes));
            timeView.setTextColor(ContextCompat.getColor(context, colorRes));
            rankView.setTextSize(textSize);
            nameView.setTextSize(textSize);
            correctView.setTextSize(textSize);
            timeView.setTextSize(textSize);
        }
    }
}
