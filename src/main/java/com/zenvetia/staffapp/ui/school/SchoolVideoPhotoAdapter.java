/*
 * Shows a list of image URI strings in a RecyclerView, with one SimpleDraweeView per row loaded
 * from the string at its position. The adapter keeps the list and a single click listener. Each
 * time a holder is bound, it receives the adapter's current listener. A tap then reports the row's
 * position together with the whole list.
 */
package com.zenvetia.staffapp.ui.school;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;

import java.util.ArrayList;
import java.util.List;

public class SchoolVideoPhotoAdapter extends RecyclerView.Adapter<SchoolVideoPhotoAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * May be null, which gives no rows; each element must be a URI string for Uri.parse.
     */
    private List<String> photos;
    /**
     * The listener belongs to this adapter and is handed to each holder when it is bound.
     */
    private onItemClickListener listener;

    public SchoolVideoPhotoAdapter(Context context, List<String> photos) {
        super();
        this.context = context;
        this.photos = photos;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in the given list reference and redraws every row.
     */
    public void setPhotos(ArrayList<String> photos) {
        this.photos = photos;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
        bindItem(myViewHolder, i);
    }

    public MyViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(inflater.inflate(R.layout.item_school_video_photo, viewGroup, false));
    }

    public void bindItem(MyViewHolder myViewHolder, int i) {
        // The current listener is copied onto the holder on every bind, so rows bound before
        // setOnItemClickListener receive it only when they are rebound.
        myViewHolder.listener = listener;
        myViewHolder.bind(photos, i);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return photos == null ? 0 : photos.size();
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private onItemClickListener listener;
        public MyViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            image= (SimpleDraweeView) itemView.findViewById(R.id.school_video_detail_item_iv);
        }
        /**
         * The click handler captures the list and position given here, so a tap reports the values
         * from the last bind.
         */
        public void bind(final List<String> photos, final int i) {
            image.setImageURI(Uri.parse(photos.get(i)));
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing.
                    if (null != listener) {
                        listener.onItemClick(i, photos);
                    }
                }
            });
        }
    }
    public interface onItemClickListener {
        /** 普通item被点击
         * @param position position
         * @param photos photos*/
        void onItemClick(int position, List<String> photos);
    }
}
