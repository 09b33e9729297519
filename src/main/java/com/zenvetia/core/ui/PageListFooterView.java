/*
 * Acts as a list footer that switches between a loading row, a failure message with tap-to-retry,
 * and an end-of-data summary showing the adapter's item count. The owning list calls
 * notifyLoadingStart, notifyLoadingFailed or notifyLoadingFinish. An observer is registered on the
 * adapter in every constructor and rewrites the summary text whenever the data changes. A
 * ShowTextOption, when set, takes over the text of each state. Clicks are managed internally
 * through super, so the public setOnClickListener always throws.
 */
package com.zenvetia.core.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvetia.core.R;

/**
 * 分页ListView的footerview
 */
@SuppressLint("ViewConstructor")
public class PageListFooterView extends LinearLayout {

    /**
     * 加载中的文字描述
     */
    private TextView mLoadingTextView;
    /**
     * 显示加载结束或加载失败的文字
     */
    private TextView mTotalDataTextView;
    /**
     * 加载中
     */
    private RelativeLayout mProgressLayout;

    /**
     * 事件回调
     */
    private Runnable mRetryCallback;

    private ShowTextOption mShowTextOption;

    /**
     * 数据变化时更新footer
     */
    private DataSetObserver observer = new DataSetObserver() {
        // Rewrites the summary text on each data change, even while the loading row is visible;
        // only the text is changed, never the visibility.
        @Override
        public void onChanged() {
            showTotalData();
        }

        @Override
        public void onInvalidated() {
        }
    };
    /**
     * 用于计算PageListFooterView中的item数目
     */

    private Adapter mAdapter;

    private ExpandableListAdapter mExpandableAdapter;

    /** 加载结束显示的内容 */
    private String mLoadOverStr;
    /**加载失败显示的内容*/
    private String mLoadFailedStr;

    /**
     * 当所有数据都被加载完成时，会显示此控件。
     *
     * @param context 应用程序上下文
     * @param adapter pageListView的adapter
     */
    public PageListFooterView(Context context, Adapter adapter) {
        super(context);
        initView();
        adapter.registerDataSetObserver(observer);
        this.mAdapter = adapter;
        mLoadOverStr = context.getString(R.string.load_end);
    }

    /**
     * 当所有数据都被加载完成时，会显示此控件。
     *
     * @param context 应用程序上下文
     * @param adapter pageListView的adapter
     */
    public PageListFooterView(Context context, BaseAdapter adapter, AttributeSet attrs) {
        super(context, attrs);
        initView();
        adapter.registerDataSetObserver(observer);
        this.mAdapter = adapter;
        mLoadOverStr = context.getString(R.string.load_end);
        mLoadFailedStr =context.getString(R.string.load_failed);
    }

    /**
     * 用于计算PageListFooterView中的item数目
     *
     * @param context 应用程序上下文
     */
    public PageListFooterView(Context context, ExpandableListAdapter adapter) {
        super(context);
        initView();
        adapter.registerDataSetObserver(observer);
        this.mExpandableAdapter = adapter;
        mLoadOverStr = context.getString(R.string.load_end);
    }

    /**
     * footer 显示文字选项
     *
     * @param showTextOption 自定义各状态下的文字显示
     */
    public void setShowTextOption(ShowTextOption showTextOption) {
        this.mShowTextOption = showTextOption;
    }

    private void initView() {
        // Inflated without a parent, so the match-parent params set next take the place of the
        // layout root's params.
        footerView  = LayoutInflater.from(getContext()).inflate(R.layout.page_list_footer,null );
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        footerView.setLayoutParams(layoutParams);;
        mProgressLayout = footerView.findViewById(R.id.loading_footer_rl);
        mTotalDataTextView = footerView.findViewById(R.id.none_data_footer);
        mLoadingTextView = footerView.findViewById(R.id.loading_footer_text);
        addView(footerView);
    }

    private View footerView;

    @Override
    public void setBackgroundColor(@ColorInt int color) {
        footerView.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundResource(@DrawableRes int resid) {
        footerView.setBackgroundResource(resid);
    }

    /**
     * 通知PageListFooterView，ListView中的内容开始加载
     */
    public void notifyLoadingStart() {
        setVisibility(VISIBLE);

        mProgressLayout.setVisibility(VISIBLE);
        mTotalDataTextView.setVisibility(GONE);
        String loadingStr = getContext().getString(R.string.loading);
        mLoadingTextView.setText(loadingStr);
        if (mShowTextOption != null) {
            mShowTextOption.onLoading(mLoadingTextView);
        }
        // Clears any retry listener left over from a failure, so taps during loading do nothing.
        super.setOnClickListener(null);
    }

    /**
     * 通知PageListFooterView，ListView中的内容加载失败
     */
    public void notifyLoadingFailed() {
        setVisibility(VISIBLE);

        mProgressLayout.setVisibility(GONE);
        mTotalDataTextView.setVisibility(VISIBLE);
        String failedStr = getContext().getString(R.string.load_failed);
        mTotalDataTextView.setText(failedStr);
        if (mShowTextOption != null) {
            mShowTextOption.onLoadFailed(mTotalDataTextView);
        }
        if (mRetryCallback != null) {
            // Set only when a retry callback exists, and through super because this class's own
            // setter throws. The listener removes itself after one run, so repeated taps trigger
            // at most one retry.
            super.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mRetryCallback.run();
                    PageListFooterView.super.setOnClickListener(null);
                }
            });
        }
    }

    public void setRetryCallback(Runnable retryCallback) {
        mRetryCallback = retryCallback;
    }

    /**
     * setOnClickListener 会导致异常
     *
     * @param l 不支持调用
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        throw new UnsupportedOperationException("Pls call setRetryCallback(Runnable) instead.");
    }

    /**
     * 通知PageListFooterView，ListView中的内容加载结束
     *
     * @param count 不为0时隐藏footer，为0时显示数据总条数
     */
    public void notifyLoadingFinish(int count) {
        // Any non-zero count hides the footer, for example after a page of 20 rows; a count of 0
        // shows the end-of-data summary instead.
        boolean isHide = count != 0;
        if (isHide) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            mProgressLayout.setVisibility(GONE);
            mTotalDataTextView.setVisibility(VISIBLE);
            showTotalData();
        }
        super.setOnClickListener(null);
    }

    private void showTotalData() {
        int total = getCount();
        if (mShowTextOption != null) {
            mShowTextOption.onLoadOver(mTotalDataTextView, total);
        } else {
            // mLoadOverStr is used as a format pattern that receives the total; for example, a
            // pattern containing %d with a total of 45 shows 45 in its place.
            String text = String.format(mLoadOverStr, total);
            mTotalDataTextView.setText(text);
        }
    }

    /**
     * 返回ListView中数据的条数
     *
     * @return ListView中数据的条数
     */
    private int getCount() {
        // Counts only the plain adapter; with the expandable-adapter constructor this returns 0.
        if (mAdapter != null) {
            return mAdapter.getCount();
        }
        return 0;
    }

    public interface ShowTextOption {
        void onLoadOver(TextView textView, int count);

        void onLoading(TextView textView);

        void onLoadFailed(TextView textView);
    }
}
