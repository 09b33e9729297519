/*
 * Backs a list of filter items in which each row shows an item's name and, when that item is
 * selected, a check mark. setItems installs the list and toggleSelection flips one item's selected
 * flag in place. Both call notifyDataSetChanged so that getView redraws every row from the items'
 * current flags. Selection lives on the items themselves, so the adapter keeps no selection state
 * of its own.
 */
package com.zenvetia.usercenter.material.adpage.slidemenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.material.adpage.selmenu.AdFilterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Right-pane adapter of the filter drawer: the items of the chosen group, each with a check mark
 * when selected. Several items of a group may be selected.
 */
public class DrawTwoRAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    /**
     * Starts empty so getCount is 0 before setItems is called; setItems also swaps a null list for
     * an empty one, so this field is never null.
     */
    private List<AdFilterItem> items = new ArrayList<>();

    public DrawTwoRAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * The list is kept, not copied, so toggles change the caller's items.
     */
    public void setItems(List<AdFilterItem> items) {
        this.items = items == null ? new ArrayList<AdFilterItem>() : items;
        notifyDataSetChanged();
    }

    public void toggleSelection(int position) {
        // A position outside the list, such as 5 on a list of five items, is ignored and nothing
        // is redrawn.
        if (position >= 0 && position < items.size()) {
            AdFilterItem item = items.get(position);
            item.setSelected(!item.getSelected());
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as is, and both the text and the check mark are reset
            // below, so nothing from its previous item survives.
            convertView = inflater.inflate(R.layout.draw_menu_right_item, parent, false);
        }
        AdFilterItem item = items.get(position);
        ((TextView) convertView.findViewById(R.id.draw_2_right_tv)).setText(item.getName());
        ((ImageView) convertView.findViewById(R.id.draw_2_right_check)).setVisibility(
                item.getSelected() ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }
}
