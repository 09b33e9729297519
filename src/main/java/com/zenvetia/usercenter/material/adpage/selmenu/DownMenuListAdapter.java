/*
 * Supplies filter items to a list view, giving each row a label and a check icon that is visible
 * only for selected items. The selection state lives in the item objects. toggleItem and
 * clearSelection change that shared list and then call notifyDataSetChanged to redraw. setItems
 * replaces the whole list by reference. The showCount flag is read in each bind, so a change shows
 * only once rows are redrawn.
 */
package com.zenvetia.usercenter.material.adpage.selmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.stetho.R;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.List;

public class DownMenuListAdapter extends BaseAdapter {

    private Context context;
    private List<AdFilterItem> items;
    private boolean showCount;
    private boolean singleChoice;

    public DownMenuListAdapter(Context context, List<AdFilterItem> items, boolean singleChoice) {
        this.context = context;
        this.items = items;
        this.singleChoice = singleChoice;
    }

    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    // With the flag set only the tapped item flips; otherwise every other item is deselected.
    public void toggleItem(int position) {
        if (singleChoice) {
            AdFilterItem item = getFilterItem(position);
            item.setSelected(!item.getSelected() ? true : false);
        } else {
            // Example: with A selected and B not, toggling position 1 clears A and selects B, and
            // toggling 1 again leaves nothing selected.
            for (int i = 0; i < items.size(); i++) {
                if (i == position) {
                    AdFilterItem item = getFilterItem(position);
                    item.setSelected(!item.getSelected());
                } else {
                    getFilterItem(i).setSelected(false);
                }
            }
        }

        // Without this call the visible rows would keep showing their old check icons.
        notifyDataSetChanged();
    }

    public void clearSelection() {
        // An empty list has nothing to clear, so no redraw is requested.
        if (!CollectionUtils.isEmpty(items)) {
            for (AdFilterItem i : items) {
                i.setSelected(false);
            }
            notifyDataSetChanged();
        }
    }

    public List<AdFilterItem> getItems() {
        return items;
    }

    public void setItems(List<AdFilterItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getFilterItem(position);
    }

    public AdFilterItem getFilterItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they do not stay with an item after setItems or a reorder.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        // A recycled row is reused only if its tag holds a holder. Otherwise a fresh row is
        // inflated and tagged.
        if ((view != null) && (view.getTag() instanceof ViewHolder)) {
            holder = (ViewHolder) view.getTag();
        } else {
            // The parent supplies the layout params, but attachToRoot is false because the list
            // view adds the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_down_menu_list, viewGroup, false);
            holder = new ViewHolder(context, view);
            view.setTag(holder);
        }

        AdFilterItem item = (AdFilterItem) getItem(position);
        holder.bind(item, showCount);

        return view;
    }

    static class ViewHolder {

        Context context;

        @BindView(R.id.text)
        TextView mText;

        @BindView(R.id.check_iv)
        ImageView mCheckIv;

        ViewHolder(Context context, View view) {
            ButterKnife.bind(this, view);
            this.context = context;
        }

        private void bind(AdFilterItem item, boolean showCount) {
            // Example: name "Sports" with number 3 shows "Sports(3)" when counts are on, and
            // "Sports" when they are off.
            String title = showCount ? item.getName() + "(" + item.getPageNumber() + ")" : item.getName();
            mText.setText(title);
            if (item.getSelected()) {
                mCheckIv.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the icon's space, so labels stay aligned whether or not a row is
                // checked.
                mCheckIv.setVisibility(View.INVISIBLE);
            }
        }
    }

}
