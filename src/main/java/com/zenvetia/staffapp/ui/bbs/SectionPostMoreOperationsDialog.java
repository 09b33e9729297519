/*
 * Shows a bottom-anchored, full-width dialog of post actions: delete, collect, sort, poster-only
 * and report. Each tap is passed to the listener, and then the dialog is cancelled. When a
 * PostDetailEntity is given, the labels reflect the post's collection, poster-only and sort state,
 * and the delete action is shown only if the logged-in user is the author.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.PostDetailEntity;
import com.zenvetia.staffapp.util.AccountUtils;

public class SectionPostMoreOperationsDialog extends Dialog implements View.OnClickListener {
    private TextView deleteView;
    private LinearLayout container;
    private TextView collectView;
    private TextView sortView;
    private TextView posterOnlyView;
    private TextView reportView;
    private SectionPostMoreOperationsOnClickLister listener;
    private Activity activity;
    private PostDetailEntity postDetail;

    /**
     * listener and postDetail may both be null. With a null listener every action only closes the
     * dialog, and with a null detail the layout's default labels and delete visibility stay
     * unchanged.
     */
    public SectionPostMoreOperationsDialog(Activity activity, int theme, SectionPostMoreOperationsOnClickLister listener,PostDetailEntity postDetail) {
        super(activity, theme);
        this.activity = activity;
        this.listener = listener;
        this.postDetail = postDetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.community_dialog_post_more_operations);
        Window window = getWindow();
        // Gravity and width are applied to the window after setContentView, so the dialog sits at
        // the bottom and spans the full width.
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        bindViews();
        setListeners();
    }

    /**
     * Each label switches between two texts by state. The collect label depends on getIsCollection
     * being 1, and the poster-only and sort labels follow isOnlyPoster and isSortRuleReverse.
     */
    public void bindViews() {
        deleteView = (TextView) findViewById(R.id.post_detail_more_delete);
        container = (LinearLayout) findViewById(R.id.post_detail_more_container);
        collectView = (TextView) findViewById(R.id.post_detail_more_collect);
        sortView = (TextView) findViewById(R.id.post_detail_more_sort);
        posterOnlyView = (TextView) findViewById(R.id.post_detail_more_poster_only);
        reportView = (TextView) findViewById(R.id.post_detail_more_report);
        if (postDetail != null) {
            collectView.setText(postDetail.getIsCollection()==1? "取消收藏":"收藏");
            posterOnlyView.setText(postDetail.isOnlyPoster() ? "取消只看楼主" : "只看楼主");
            sortView.setText(postDetail.isSortRuleReverse() ? "顺序查看" : "倒序查看");
            // Delete is made visible only when the logged-in user's int id equals the post's
            // userId; otherwise it is hidden.
            if (deleteView != null && AccountUtils.getIntUserId(activity) == postDetail.getUserId()) {
                deleteView.setVisibility(View.VISIBLE);
            } else if(deleteView !=null) {
                deleteView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Relies on bindViews having found every view, because none of them is null-checked here.
     */
    public void setListeners() {
        deleteView.setOnClickListener(this);
        container.setOnClickListener(this);
        collectView.setOnClickListener(this);
        sortView.setOnClickListener(this);
        posterOnlyView.setOnClickListener(this);
        reportView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the container area only closes the dialog.
            case R.id.post_detail_more_container:
                dismissDialog();
                break;
            case R.id.post_detail_more_delete:
                if (listener != null) {
                    listener.onDelete();
                }
                dismissDialog();
                break;
            case R.id.post_detail_more_collect:
                if (listener != null) {
                    listener.onCollect();
                }
                dismissDialog();
                break;
            case R.id.post_detail_more_sort:
                if (listener != null) {
                    listener.onSortOrder();
                }
                dismissDialog();
                break;
            case R.id.post_detail_more_poster_only:
                if (listener != null) {
                    listener.onPosterOnly();
                }
                dismissDialog();
                break;
            case R.id.post_detail_more_report:
                if (listener != null) {
                    listener.onReport();
                }
                dismissDialog();
                break;
        }
    }

    /**
     * Uses cancel rather than dismiss, so any cancel listener set on this dialog also runs.
     */
    private void dismissDialog() {
        SectionPostMoreOperationsDialog.this.cancel();
    }

    /**
     * Callbacks that the host implements. Each one is called before the dialog closes.
     */
    public interface SectionPostMoreOperationsOnClickLister {
        void onDelete();

        void onCollect();

        void onSortOrder();

        void onPosterOnly();

        void onReport();
    }
}
