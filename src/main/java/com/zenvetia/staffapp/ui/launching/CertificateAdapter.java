/*
 * Shows an array of certificate option strings in a RecyclerView and styles the row at
 * selectedPosition differently from the rest. Each bind sets the row's text and style and attaches
 * a fresh click listener. That listener reports the row's position to the registered
 * OnUserInfoSettingItemListener. The adapter never changes the selection itself: the owner calls
 * setSelectedPosition and must refresh the adapter before the new highlight appears.
 */
package com.zenvetia.staffapp.ui.launching;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetia.staffapp.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CertificateAdapter extends RecyclerView.Adapter<CertificateAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private String[] items;
    private Context context;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition = -1;
    private OnUserInfoSettingItemListener listener;

    public CertificateAdapter(Context context, String[] items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CertificateAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(CertificateAdapter.ViewHolder viewHolder, int i) {
        bindItem(viewHolder, i);
    }

    public CertificateAdapter.ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent to get its layout params but is not attached;
        // RecyclerView attaches it itself.
        View view = inflater.inflate(R.layout.item_certificate, parent, false);
        return new CertificateAdapter.ViewHolder(view);
    }

    public void bindItem(CertificateAdapter.ViewHolder holder, final int position) {
        String content = items[position];
        holder.tvContent.setText(content);

        // Both branches set the color and the background, so a recycled row that was selected
        // loses its highlight.
        if(selectedPosition == position) {
            holder.tvContent.setTextColor(Color.parseColor("#8BD2EA"));
            holder.tvContent.setBackgroundResource(R.drawable.bg_white_stroke);
        } else {
            holder.tvContent.setTextColor(Color.parseColor("#323232"));
            holder.tvContent.setBackgroundResource(R.drawable.bg_certificate_normal);
        }
        // The listener captures the position at bind time, so a row that moves without being
        // rebound reports its old position.
        holder.itemView.setOnClickListener(createClickListener(position));
    }

    @Override
    public int getItemCount() {
        return items.length;
    }

    private View.OnClickListener createClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps do nothing.
                if(listener != null) {
                    listener.onOptionSelected(position);
                }
            }
        };
    }

    /**
     * Does not notify the adapter, so rows are restyled only when they are rebound, for example
     * after the owner calls notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setListener(OnUserInfoSettingItemListener listener) {
        this.listener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_content) TextView tvContent;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills tvContent through CertificateAdapter$ViewHolder_ViewBinding.
            ButterKnife.bind(this, itemView);
        }
    }
}
