/*
 * Shows date and content pairs as rows joined by connecting lines. With more than five items the
 * list can be cut to its first five: getCount reports the shorter size so the ListView never asks
 * for hidden rows, and setCollapsed refreshes the list.
 */
package com.zenvetia.bbs.user;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenvetia.bbs.R;
import com.zenvetia.core.util.L;

import java.util.List;

/**
 * 登记变更记录列表适配器
 */
public class UserChangeHistoryListAdapter extends ArrayAdapter<Pair<String, String>>
{
    public enum ListState
    {
        NONE,
        EXPAND,
        COLLAPSE,
    }

    public static final String TAG = "UserChangeHistoryListAdapter";
    public static final int COLLAPSE_MIN_COUNT = 5;

    /**
     * Starts collapsed, which has no effect until there are more than COLLAPSE_MIN_COUNT items.
     */
    boolean bIsCollapsed = true;

    public UserChangeHistoryListAdapter(@NonNull Context context, List<Pair<String, String>> histories)
    {
        super(context, R.layout.item_user_change_history, R.id.tv_date, histories);
    }

    @Override
    public int getCount()
    {
        int count = super.getCount();
        // For example, eight items while collapsed report 5; when expanded, or with only four
        // items, the real count is returned.
        if (count > COLLAPSE_MIN_COUNT && bIsCollapsed)
        {
            L.e(TAG, "getCount() = " + COLLAPSE_MIN_COUNT);
            return COLLAPSE_MIN_COUNT;
        }
        else
        {
            L.e(TAG, "getCount() = " + count);
            return count;
        }
    }

    public boolean isCollapsed()
    {
        return bIsCollapsed;
    }

    public void setCollapsed(boolean collapsed)
    {
        bIsCollapsed = collapsed;
        notifyDataSetChanged();
    }


    public ListState getListState()
    {
        // Uses the real count from super, so eight collapsed items give EXPAND, the toggle to
        // offer, and after setCollapsed(false) give COLLAPSE.
        if (super.getCount() <= COLLAPSE_MIN_COUNT) return ListState.NONE;
        if (bIsCollapsed) return ListState.EXPAND;
        return ListState.COLLAPSE;
    }

    @Override
    public @NonNull View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent)
    {
        // The parent inflates the row and writes the item's toString into tv_date; both texts are
        // overwritten below when the item is present.
        View rootView = super.getView(position, convertView, parent);

        TextView tvDate = (TextView) rootView.findViewById(R.id.tv_date);
        TextView tvContent = (TextView) rootView.findViewById(R.id.tv_content);
        View topLine = rootView.findViewById(R.id.top_line);
        View bottomLine = rootView.findViewById(R.id.bottom_line);

        Pair<String, String> info = getItem(position);
        boolean isTopItem = position == 0;
        // Measured against the shortened count, so while collapsed the fifth row hides its bottom
        // line as the last visible row.
        boolean isBottomItem = position == getCount() - 1;
        topLine.setVisibility(isTopItem ? View.INVISIBLE : View.VISIBLE);
        bottomLine.setVisibility(isBottomItem ? View.INVISIBLE : View.VISIBLE);
        if (info != null)
        {
            tvDate.setText(avoidNull(info.first));
            tvContent.setText(avoidNull(info.second));
        }

        return rootView;
    }

    private String avoidNull(String s)
    {
        if (TextUtils.isEmpty(s)) return "";
        else return s;
    }
}
