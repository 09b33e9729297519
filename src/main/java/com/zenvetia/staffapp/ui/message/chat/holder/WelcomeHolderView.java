/*
 * Holds the time and content views of a welcome row and fills them from a date string and content
 * text. Whether the time is shown is chosen per call.
 */
package com.zenvetia.staffapp.ui.message.chat.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.ui.util.TimeUtil;

public class WelcomeHolderView {

  @BindView(R.id.tv_time) TextView tvTime;
  @BindView(R.id.tv_content) TextView tvContent;

  public WelcomeHolderView(View view) {
    ButterKnife.bind(this, view);
  }

  public void bindMessage(String date, String content, boolean showTime){
    if (showTime) {
      tvTime.setVisibility(View.VISIBLE);
      // The date string goes through TimeUtil.formatRelativeDateTime before it is shown.
      tvTime.setText(TimeUtil.formatRelativeDateTime(date));
    } else {
      // GONE instead of INVISIBLE, so a hidden time takes no space in the row.
      tvTime.setVisibility(View.GONE);
    }
    tvContent.setText(content);
  }
}
