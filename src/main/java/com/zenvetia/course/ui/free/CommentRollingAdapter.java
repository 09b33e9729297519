/*
 * Feeds a self-scrolling list rows that cycle through the given comments. getCount reports a
 * near-endless count, getItem folds any position back onto the list by remainder, and getView
 * fills recycled rows with that text.
 */
package com.zenvetia.course.ui.free;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvetia.course.R;

import java.util.List;

/**
 * Comments of a free course for a list that scrolls by itself: the comments repeat without end,
 * so the list never runs out while it keeps scrolling.
 */
public class CommentRollingAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<String> comments;

    public CommentRollingAdapter(Context context, List<String> comments) {
        this.inflater = LayoutInflater.from(context);
        this.comments = comments;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getItem is never called with a zero size to
        // divide by.
        return comments == null || comments.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        // Example: with three comments, position 7 shows comment 7 % 3 = 1.
        return comments.get(position % comments.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled one to reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_free_course_comment, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.item_free_course_comment_text);
        text.setText((String) getItem(position));
        return convertView;
    }
}
