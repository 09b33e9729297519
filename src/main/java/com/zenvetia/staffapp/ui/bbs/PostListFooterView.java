/*
 * Footer for a paged post list that switches between a loading spinner, a tap-to-load-more prompt,
 * an end-of-list message and custom text. Only setClick leaves the footer tappable; showEnd,
 * showLoading and setContentText clear its click listener, while setText leaves it as it was.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.staffapp.R;

public class PostListFooterView extends RelativeLayout {
    private View footerView;
    private ProgressBar progressBar;
    private TextView hintText;
    private Context context;

    public PostListFooterView(Context context) {
        this(context,null);
    }

    public PostListFooterView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PostListFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    private void initView(){
        // Inflated without attaching so the layout root keeps its own params when added as the
        // only child.
        footerView = LayoutInflater.from(context).inflate(R.layout.view_postlist_footer,this,false);
        progressBar = (ProgressBar) footerView.findViewById(R.id.pb_progress);
        hintText = (TextView) footerView.findViewById(R.id.tv_hint);
        addView(footerView);
    }

    public void showEnd() {
        progressBar.setVisibility(GONE);
        hintText.setText("帖子已展示完，去别处看看吧");
        footerView.setOnClickListener(null);
    }

    public void setContentText(String content){
        // Empty text changes nothing, so the previous state and listener remain.
        if(!TextUtils.isEmpty(content)) {
            progressBar.setVisibility(GONE);
            hintText.setText(content);
            footerView.setOnClickListener(null);
        }
    }

    public void showLoading() {
        progressBar.setVisibility(VISIBLE);
        hintText.setText("加载中...");
        footerView.setOnClickListener(null);
    }

    public void setClick(OnClickListener clickListener) {
        progressBar.setVisibility(GONE);
        hintText.setText("点击加载更多");
        footerView.setOnClickListener(clickListener);
    }

    /**
     * Unlike setContentText, this keeps any listener set by setClick, so the footer can show new
     * text and still load more on tap.
     */
    public void setText(String text) {
        if (!TextUtils.isEmpty(text)) {
            progressBar.setVisibility(GONE);
            hintText.setText(text);
        }
    }
}
