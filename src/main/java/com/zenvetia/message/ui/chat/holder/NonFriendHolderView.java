/*
 * Shows a non-friend notice row with an optional timestamp line and a text line, both found in the
 * item view when the object is built.
 */
package com.zenvetia.message.ui.chat.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.message.R2;

public class NonFriendHolderView {
    @BindView(R2.id.tv_time)
    TextView tvTime;
    @BindView(R2.id.tv_content)
    TextView tvContent;

    public NonFriendHolderView(View itemView) {
        ButterKnife.bind(this, itemView);
    }

    /**
     * The time is formatted only when it is shown. When hidden, the view keeps its old text but
     * takes no space because of GONE. The content is replaced on every call.
     */
    public void bindData(String sendTime,String content,boolean isTimeVisibility){
        if(isTimeVisibility){
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(TimeUtil.getDateForIM(sendTime));
        }else{
            tvTime.setVisibility(View.GONE);
        }
        tvContent.setText(content);
    }
}
