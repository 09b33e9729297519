/*
 * Footer row for a list, switching between three states: loading with a spinner, finished, and a
 * network error that can be tapped to retry. Each state method sets spinner visibility, text and
 * click listener together, so whichever was called last fully decides what the footer shows.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.staffapp.R;

public class TopicListFooterView extends RelativeLayout {
    private Context context;
    private View footerContent;
    private ProgressBar progressBar;
    private TextView footerText;

    public TopicListFooterView(Context context) {
        this(context,null);
    }

    public TopicListFooterView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Both shorter constructors end here, so initView runs on every construction path.
     */
    public TopicListFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView(){
        // Inflated with this view as parent for its layout params but not attached, then added
        // explicitly below.
        this.footerContent = LayoutInflater.from(context).inflate(R.layout.item_pull_footer, this, false);
        progressBar = (ProgressBar) footerContent.findViewById(R.id.pb_bottom_tip);
        footerText = (TextView) footerContent.findViewById(R.id.tv_bottom_tip);
        addView(footerContent);

    }

    public void showDone(){
        progressBar.setVisibility(GONE);
        footerText.setText(context.getString(R.string.footer_content_more_end));
        // Clearing the listener makes the finished footer ignore taps.
        footerContent.setOnClickListener(null);
    }

    public void showLoading(){
        progressBar.setVisibility(VISIBLE);
        footerText.setText(context.getString(R.string.footer_content_more_loading));
        footerContent.setOnClickListener(null);
    }

    public void setClick(View.OnClickListener listener){
        progressBar.setVisibility(GONE);
        footerText.setText(R.string.footer_content_more_net_error);
        // Only this state makes the footer clickable, and the listener is replaced on every call.
        footerContent.setOnClickListener(listener);
    }
}
