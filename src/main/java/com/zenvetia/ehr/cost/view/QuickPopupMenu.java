/*
 * Shows a list of action items inside a bubble popup and reports taps to one listener. The adapter
 * wraps the same list that addActionItem and clearActionItem change, so changes reach the screen
 * through notifyDataSetChanged. show records a caller object that every later click hands back,
 * and sizes the popup before opening it. A tap closes the menu unless the item is sticky, and
 * disabled items cannot be tapped.
 */
package com.zenvetia.ehr.cost.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvetia.ehr.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class QuickPopupMenu extends BubblePopupWindow {
    private List<ActionItem> mActionItemList = new ArrayList<ActionItem>();
    private ActionsListAdapter mAdapter;
    private OnMenuActionItemClickListener mItemClickListener;
    private final View mRootView;
    private ListView mListView;
    private Object mData;

    public QuickPopupMenu(Context context) {
        super(context);
        mRootView = LayoutInflater.from(context).inflate(R.layout.popup_menu, null);
        setBubbleView(mRootView);

        mListView = (ListView) mRootView.findViewById(android.R.id.list);

        mAdapter = new ActionsListAdapter(context, mActionItemList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ActionItem item = mAdapter.getItem(position);

                if (mItemClickListener != null) {
                    // The listener gets the object that was passed to the most recent show call,
                    // plus the item's action id as well as its position.
                    mItemClickListener.onItemClick(QuickPopupMenu.this, view, mData, position, item.getActionId());
                }

                if (!item.isSticky()) {
                    // Dismissal is posted so it runs after this click callback returns, not while
                    // the list is still dispatching the event.
                    mListView.post(new Runnable() {
                        public void run() {
                            dismiss();
                        }
                    });
                }
            }
        });
    }

    public ActionItem getActionItem(int index) {
        return mActionItemList.get(index);
    }

    public void addActionItem(ActionItem action) {
        mActionItemList.add(action);
        // The adapter was built on this same list, so notifying is enough for the rows to refresh.
        mAdapter.notifyDataSetChanged();
    }

    public void clearActionItem() {
        mActionItemList.clear();
        mAdapter.notifyDataSetChanged();
    }

    public void setOnActionItemClickListener(OnMenuActionItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void show(Activity context, View targetView, Object object, int orientation) {
        mData = object;

        // Zero specs mean UNSPECIFIED, so the list reports the size it wants instead of a size
        // imposed by a parent.
        mListView.measure(0, 0);

        final int ITEM_HEIGHT = 80;
        mListView.clearChoices();

        int width = mRootView.getPaddingLeft()
                + mRootView.getPaddingRight();
        int height = mRootView.getPaddingTop()
                + mRootView.getPaddingBottom();

        width += mListView.getMeasuredWidth();
        setWidth(width);

        // Multiplies the list's measured height by the item count and adds a fixed 80 px. With 20
        // px of padding, a 40 px measure and 3 items the height is 20+120+80=220.
        height += mListView.getMeasuredHeight() * mAdapter.getCount();
        height += ITEM_HEIGHT;
        setHeight(height);

        show(context, targetView, orientation);
    }

    /**
     * Listener for item click
     */
    public interface OnMenuActionItemClickListener {
        public void onItemClick(QuickPopupMenu source, View view, Object data, int pos, int actionId);
    }

    private class ActionsListAdapter extends ArrayAdapter<ActionItem> {
        public ActionsListAdapter(Context context, List<ActionItem> objects) {
            super(context, R.layout.popup_menu_list_item, objects);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast relies on the item layout's root being a TextView; the parent class fills
            // in the item's string form, and this method then replaces the text with the title.
            TextView view = (TextView) super.getView(position, convertView, parent);
            ActionItem item = getItem(position);
            view.setEnabled(item.isEnable());

            String title = (item.getTitle() != null) ? item.getTitle() : "";
            Drawable icon = item.getIcon();


            if (icon != null) {
                // setCompoundDrawables draws nothing without bounds, so the icon gets its minimum
                // size. The else branch clears icons left over on recycled rows.
                icon.setBounds(0, 0, icon.getMinimumWidth(),
                        icon.getMinimumHeight());
                view.setCompoundDrawables(icon, null, null, null);
            } else {
                view.setCompoundDrawables(null, null, null, null);
            }

            view.setText(title);
            return view;
        }

        @Override
        public boolean isEnabled(int position) {
            ActionItem item = getItem(position);
            // Returning false here stops the list from delivering clicks for disabled items.
            return item.isEnable();
        }
    }
}
