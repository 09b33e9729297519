/*
 * Shows recommended entries in a RecyclerView, one row per VideoRecommendEntity with its name,
 * address, phone, image and a badge shown only for the nearest entry. The adapter owns the list
 * and a single click listener and copies the listener into each holder when it binds it. Tapping a
 * row's layout reports the row's position and the whole list. setItems swaps the list and redraws
 * every row.
 */
package com.zenvetia.staffapp.ui.school;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.VideoRecommendEntity;

import java.util.List;

public class SchoolVideoRecommendAdapter extends RecyclerView.Adapter<SchoolVideoRecommendAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * May be null, which gives no rows; each entity supplies the name, address, phone, image URL
     * and nearest flag for its row.
     */
    private List<VideoRecommendEntity> items;
    /**
     * The listener belongs to this adapter and is handed to each holder when it is bound.
     */
    private OnRecommendItemClickListener listener;

    public SchoolVideoRecommendAdapter(Context context, List<VideoRecommendEntity> items) {
        super();
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the list reference and redraws all rows.
     */
    public void setItems(List<VideoRecommendEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public MyViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_school_video_recommend, parent, false));
    }

    public void bindItem(MyViewHolder holder, int position) {
        // The listener is copied on every bind, so one set later reaches a row only once that row
        // is rebound.
        holder.listener = listener;
        holder.bind(items, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public void setOnRecommendItemClickListener(OnRecommendItemClickListener listener) {
        this.listener = listener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView, addressView, telView;
        private SimpleDraweeView imageView;
        private LinearLayout itemLayout, nearestLayout;
        private OnRecommendItemClickListener listener;

        public MyViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        /**
         * Each view is looked up once per holder, so bind only has to set values.
         */
        private void bindViews(View view) {
            nameView = (TextView) view.findViewById(R.id.item_school_video_recommend_title);
            addressView = (TextView) view.findViewById(R.id.item_school_video_recommend_address);
            telView = (TextView) view.findViewById(R.id.item_school_video_recommend_tel);
            imageView = (SimpleDraweeView) view.findViewById(R.id.item_school_video_recommend_iv);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_school_video_recommend_layout);
            nearestLayout = (LinearLayout) view.findViewById(R.id.item_school_video_recommend_nearest_layout);
        }

        public void bind(final List<VideoRecommendEntity> items, final int position) {
            nameView.setText(items.get(position).getName());
            // Address and phone are shown after fixed labels meaning "address" and "phone".
            addressView.setText("地址: " + items.get(position).getSchoolAddress());
            telView.setText("电话: " + items.get(position).getSchoolTel());
            imageView.setImageURI(Uri.parse(items.get(position).getShortUrl()));
            // Only an isNearest value of 1 shows the nearest badge. 0 or any other value hides it
            // with GONE, so it takes no space, which also clears a badge left visible on a
            // recycled row.
            if (items.get(position).getIsNearest() == 1) {
                nearestLayout.setVisibility(View.VISIBLE);
            } else {
                nearestLayout.setVisibility(View.GONE);
            }
            // Clicks are taken on the whole item layout and pass on the bound position and list.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing.
                    if (null != listener) {
                        listener.onRecommendItemClick(position, items);
                    }
                }
            });
        }
    }
    public interface OnRecommendItemClickListener {
        /** 普通item被点击
         * @param position position
         * @param items items*/
        void onRecommendItemClick(int position, List<VideoRecommendEntity> items);
    }
}
