/*
 * Feeds a list of FilterEntity values to a ListView, one row per entry showing its name and its
 * chosen-value text. Rows are recycled through a ViewHolder stored in the row's tag, and
 * setFilterEntities replaces the whole list and redraws.
 */
package com.zenvetia.usercenter.material.adpage.slidemenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.material.adpage.entity.FilterEntity;

import java.util.List;

public class DrawOneAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Null until setFilterEntities is called; getCount reports 0 in that case, so no row is
     * requested.
     */
    private List<FilterEntity> filterEntities;

    public DrawOneAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept by reference, so later changes to it appear after the next redraw.
     */
    public void setFilterEntities(List<FilterEntity> filterEntities) {
        this.filterEntities = filterEntities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filterEntities == null?0:filterEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return getFilterEntity(position);
    }

    public FilterEntity getFilterEntity(int position){
        return filterEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        FilterEntity entity = filterEntities.get(position);
        // A recycled row already carries its holder in the tag, so views are looked up only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.draw_menu_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, so a recycled row never keeps the previous entry's
        // text.
        holder.mItemName.setText(entity.getName());
        holder.mItemChoose.setText(entity.getChooseStr());
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.item_name)
        TextView mItemName;
        @BindView(R.id.item_choose)
        TextView mItemChoose;
        @BindView(R.id.item_layout)
        RelativeLayout mItemLayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
