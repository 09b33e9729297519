/*
 * Holds the two text views of a welcome item, bound by ButterKnife from the given item view, and
 * fills them with a formatted relative time and the content text.
 */
package com.zenvetia.staffapp.ui.message.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.util.TimeUtil;

public class WelcomeHolder {
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;

    public WelcomeHolder(View itemView) {
        // Binding must happen before bindData, which writes to both fields.
        ButterKnife.bind(this, itemView);
    }

    public void bindData(String relativeTime, String content) {
        this.tvTime.setText(TimeUtil.formatRelativeDateTime(relativeTime));
        this.tvContent.setText(content);
    }
}
