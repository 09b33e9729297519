/*
 * Adapts a fixed array of area names to a list widget and highlights at most one selected row.
 * getView recycles rows through a ViewHolder stored in the view's tag. It picks each row's text
 * color and background by comparing the row's position with selectedPosition. setSelectedPosition
 * and clearSelection change that index and call notifyDataSetChanged so that the visible rows
 * redraw.
 */
package com.zenvetia.staffapp.ui.launching;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvetia.staffapp.R;

public class AreaAdapter extends BaseAdapter {

    private static final String TAG = AreaAdapter.class.getSimpleName();

    /**
     * Must be non-null, because getCount and getItem read it directly.
     */
    private String[] items;
    private Context context;
    /**
     * -1 means nothing is selected, since no row position equals it.
     */
    private int selectedPosition = -1;

    public AreaAdapter(String[] items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated and given a holder in their tag. Recycled rows reuse that holder
        // and skip findViewById.
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.item_area, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.tv_area);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(items[position]);
        // Both branches set the color and the background, so a recycled row that was highlighted
        // gets reset.
        if(selectedPosition == position) {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.text_area_checked));
            holder.textView.setBackgroundResource(R.drawable.bg_area_item_checked);
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.text_area_normal));
            holder.textView.setBackgroundResource(R.drawable.bg_area_item_normal);
        }
        return convertView;
    }

    /**
     * The index is not range-checked; a value outside the array highlights nothing.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public void clearSelection() {
        this.selectedPosition = -1;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        TextView textView;
    }
}
