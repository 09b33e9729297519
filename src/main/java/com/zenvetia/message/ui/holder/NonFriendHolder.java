/*
 * Binds a plain notice row: bindData shows the time formatted by TimeUtil.getDateForIM and the
 * content text as given. The constructor must run first so that ButterKnife has filled both
 * TextViews.
 */
package com.zenvetia.message.ui.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.message.R2;

public class NonFriendHolder {
    @BindView(R2.id.tv_content)
    TextView tvContent;
    @BindView(R2.id.tv_time)
    TextView tvTime;

    public NonFriendHolder(View view) {
        ButterKnife.bind(this, view);
    }

    public void bindData(String time, String content) {
        tvTime.setText(TimeUtil.getDateForIM(time));
        tvContent.setText(content);
    }
}
