/*
 * Backs the left list of group names and marks the selected group with a white background, while
 * the other groups use the hint colour. selectItem sets one item selected, clears all the others
 * and redraws; a position outside the list leaves none selected. Rows are recycled through a
 * ViewHolder stored in the row's tag.
 */
package com.zenvetia.usercenter.material.adpage.slidemenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.material.adpage.selmenu.AdFilterItem;

import java.util.ArrayList;
import java.util.List;

public class DrawTwoLAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The empty list is replaced by the constructor's argument, which is kept by reference, so
     * selectItem changes the caller's AdFilterItem objects.
     */
    private List<AdFilterItem> items = new ArrayList<>();

    public DrawTwoLAdapter(Context context, List<AdFilterItem> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * With three items and position 1, items 0 and 2 are deselected and item 1 is selected.
     */
    public void selectItem(int position){
        for (int i = 0; i < items.size(); i++) {
            if (i == position){
                items.get(i).setSelected(true);
            }else {
                items.get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null?0:items.size();
    }

    @Override
    public Object getItem(int position) {
        return getAdFilterItem(position);
    }

    public AdFilterItem getAdFilterItem(int position){
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.draw_menu_left_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // bindItem sets the background for both states on every call, so a recycled row cannot
        // keep a stale highlight.
        holder.bindItem(getAdFilterItem(position));
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.draw_2_left_tv)
        TextView mDraw2LeftTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        private void bindItem(AdFilterItem item) {
            // A null item leaves the row view untouched.
            if (item == null) {
                return;
            }

            mDraw2LeftTv.setText(item.getName());
            if (item.getSelected()){
                mDraw2LeftTv.setBackgroundResource(R.color.white);
            }else {
                mDraw2LeftTv.setBackgroundResource(R.color.hint);
            }
        }
    }
}
