/*
 * Holds the time and text views of a non-friend notice row; bind() formats the raw time through
 * TimeUtil and sets the content unchanged.
 */
package com.zenvetia.staffapp.ui.message.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.util.TimeUtil;

public class NonFriendHolder {

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_content)
    TextView tvContent;

    public NonFriendHolder(View view){
        ButterKnife.bind(this, view);
    }

    public void bind(String time, String content){
        tvTime.setText(TimeUtil.formatRelativeDateTime(time));
        tvContent.setText(content);
    }
}
