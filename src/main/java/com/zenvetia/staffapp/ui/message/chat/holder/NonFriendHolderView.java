/*
 * Fills a two-view chat row with a time line and a text: the constructor binds the views and bind
 * sets their contents.
 */
package com.zenvetia.staffapp.ui.message.chat.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.util.TimeUtil;

/**
 * 非好友的HolderView
 */

public class NonFriendHolderView {

    @BindView(R.id.tv_time) TextView tvTime;
    @BindView(R.id.tv_content) TextView tvContent;

    public NonFriendHolderView(View rootView) {
        ButterKnife.bind(this, rootView);
    }

    public void bind(String time, String content, boolean showTime) {
        // The time is formatted and set only when shown; when hidden, the old text stays in the
        // view but is not visible.
        if (showTime) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(TimeUtil.formatRelativeDateTime(time));
        } else {
            tvTime.setVisibility(View.GONE);
        }
        tvContent.setText(content);
    }

}
