/*
 * Lists recommended videos in a RecyclerView using two row layouts. getItemViewType turns each
 * item's videoType into a view type, and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder hands the adapter's listener to the holder and then binds it. Each holder fills
 * its views from the item at its position. On a tap it passes that position and the whole list to
 * the listener. setItems swaps in a new list and redraws every row.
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

import java.util.ArrayList;
import java.util.List;

public class AcademyVideoDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each adapter instance keeps its own listener. onBindViewHolder hands it to the static
     * holder classes.
     */
    private OnRecommendItemClickListener clickListener;
    private List<VideoRecommendEntity> items;
    private Context context;
    private LayoutInflater inflater;

    public AcademyVideoDetailAdapter(Context context, ArrayList<VideoRecommendEntity> items) {
        this.context = context;
        // The given list is used as is; setItems later replaces the reference.
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public void setItems(List<VideoRecommendEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 gets the academy layout. Any other value gets the school layout, and
        // getItemViewType only produces 1 besides 0.
        return viewType == 0 ? new AcademyViewHolder(inflater.inflate(R.layout.list_item_video, parent, false)) : new SchoolViewHolder(inflater.inflate(R.layout.list_item_video_school, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The listener is assigned on every bind, so a listener set after holders were created
        // still reaches them the next time they are bound.
        if (holder instanceof AcademyViewHolder) {
            ((AcademyViewHolder) holder).clickListener = clickListener;
            ((AcademyViewHolder) holder).bind(items, position);
        } else if (holder instanceof SchoolViewHolder) {
            ((SchoolViewHolder) holder).clickListener = clickListener;
            ((SchoolViewHolder) holder).bind(items, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setItems(null) shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: an item with videoType 3 gets view type 1 and a school row; videoType 1 or 2
        // gives 0 and an academy row.
        return items.get(position).getVideoType() == 3 ? 1 : 0;
    }

    public void setOnRecommendItemClickListener(OnRecommendItemClickListener listener) {
        clickListener = listener;
    }

    public interface OnRecommendItemClickListener {
        void onItemClick(int position, List<VideoRecommendEntity> items);
    }

    public static class AcademyViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView, briefView;
        private SimpleDraweeView imageView;
        private LinearLayout container;
        private OnRecommendItemClickListener clickListener;

        public AcademyViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            titleView = (TextView) itemView.findViewById(R.id.textView_video_title);
            briefView = (TextView) itemView.findViewById(R.id.textView_brief);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_image);
            container = (LinearLayout) itemView.findViewById(R.id.container);
        }

        /**
         * The position is captured at bind time and passed back unchanged on a tap, together with
         * the list that was bound.
         */
        public void bind(final List<VideoRecommendEntity> items, final int position) {
            titleView.setText(items.get(position).getName());
            briefView.setText(items.get(position).getBrief());
            imageView.setImageURI(Uri.parse(items.get(position).getShortUrl()));
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing.
                    if (clickListener != null) {
                        clickListener.onItemClick(position, items);
                    }
                }
            });
        }
    }

    public static class SchoolViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView, addressView, telView;
        private SimpleDraweeView imageView;
        private LinearLayout container, nearestTag;
        private OnRecommendItemClickListener clickListener;

        public SchoolViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
        }

        private void initViews(View itemView) {
            nameView = (TextView) itemView.findViewById(R.id.textView_school_name);
            addressView = (TextView) itemView.findViewById(R.id.textView_address);
            telView = (TextView) itemView.findViewById(R.id.textView_tel);
            imageView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_school_image);
            container = (LinearLayout) itemView.findViewById(R.id.school_container);
            nearestTag = (LinearLayout) itemView.findViewById(R.id.ll_nearest_tag);
        }

        public void bind(final List<VideoRecommendEntity> items, final int position) {
            nameView.setText(items.get(position).getName());
            addressView.setText("地址: " + items.get(position).getSchoolAddress());
            telView.setText("电话: " + items.get(position).getSchoolTel());
            imageView.setImageURI(Uri.parse(items.get(position).getShortUrl()));
            // Only an isNearest of 1 shows the nearest tag. Any other value hides it, so a reused
            // row does not keep the tag from an earlier item.
            if (items.get(position).getIsNearest() == 1) {
                nearestTag.setVisibility(View.VISIBLE);
            } else {
                nearestTag.setVisibility(View.GONE);
            }

            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onItemClick(position, items);
                    }
                }
            });
        }
    }
}
