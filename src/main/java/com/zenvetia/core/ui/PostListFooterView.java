/*
 * Footer for a post list that switches between a spinner with loading text, a tap-to-load-more
 * prompt, and fixed or caller-supplied messages. It inflates one layout as its single child. Each
 * state method then rewrites the progress bar visibility and the note text. setEnd, setEmptyEnd,
 * setContentText and setLoading clear the click listener, setClick installs one, and setText
 * leaves the current listener in place.
 */
package com.zenvetia.core.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.core.R;

public class PostListFooterView extends RelativeLayout {
    private Context context;
    private View mainView;
    private ProgressBar pBar;
    private TextView tvNote;

    public PostListFooterView(Context context) {
        this(context, null);
    }

    public PostListFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostListFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Passing this as parent without attaching lets the layout's root params resolve for a
        // RelativeLayout; addView below then attaches it.
        mainView = LayoutInflater.from(context).inflate(R.layout.footer_postlist, this, false);
        pBar = (ProgressBar) mainView.findViewById(R.id.footer_postlist_pbar);
        tvNote = (TextView) mainView.findViewById(R.id.footer_postlist_tv_note);
        addView(mainView);

    }

    public void setEnd() {
        pBar.setVisibility(GONE);
        tvNote.setText("帖子已展示完，去别处看看吧");
        mainView.setOnClickListener(null);
    }
    /**
     * End state with no text: the spinner is hidden and the note is blank.
     */
    public void setEmptyEnd() {
        pBar.setVisibility(GONE);
        tvNote.setText("");
        mainView.setOnClickListener(null);
    }

    /**
     * Null or empty content returns early, leaving text, spinner and listener unchanged.
     */
    public void setContentText(String content) {
        if(TextUtils.isEmpty(content))
            return;
        pBar.setVisibility(GONE);
        tvNote.setText(content);
        mainView.setOnClickListener(null);
    }


    public void setLoading() {
        pBar.setVisibility(VISIBLE);
        tvNote.setText("加载中...");
        mainView.setOnClickListener(null);
    }

    public void setClick(OnClickListener l) {
        pBar.setVisibility(GONE);
        tvNote.setText("点击加载更多");
        mainView.setOnClickListener(l);
    }

    /**
     * Like setContentText but keeps the listener, so a footer set by setClick stays tappable with
     * the new text.
     */
    public void setText(String content){
        if(TextUtils.isEmpty(content))
            return;
        pBar.setVisibility(GONE);
        tvNote.setText(content);
    }

}
