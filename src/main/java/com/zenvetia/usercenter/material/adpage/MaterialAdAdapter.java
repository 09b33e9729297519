/*
 * Drives a RecyclerView whose rows are full-size WebViews, one per MaterialAdEntity, and treats
 * the last position in items as the top item. New batches are prepended at position 0, and each
 * removal reports either the new last item or an empty list to onTopWebViewLoadListener. Each bind
 * loads the entity's site into the holder's ObservableWebView, fires onLoaded for the flagged last
 * item of the newest batch, and feeds received page titles back into the adapter's title. Scroll
 * gestures that end in a direction pass from each holder to the OnWebViewScrolled given to the
 * constructor.
 */
package com.zenvetia.usercenter.material.adpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.material.adpage.entity.MaterialAdEntity;
import com.zenvetia.usercenter.material.adpage.widget.ObservableScrollViewCallbacks;
import com.zenvetia.usercenter.material.adpage.widget.ObservableWebView;
import com.zenvetia.usercenter.material.adpage.widget.ScrollState;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.LinkedList;
import java.util.List;

public class MaterialAdAdapter extends RecyclerView.Adapter<MaterialAdAdapter.AdViewHolder> {

    /**
     * A LinkedList makes prepending at index 0 cheap, while get(position) in onBindViewHolder has
     * to walk the list.
     */
    private List<MaterialAdEntity> items = new LinkedList<>();
    /**
     * 最近一次插入到顶部的条目数
     */
    private int prependCount;
    /**
     * Value passed with the most recent prependItems call; when it is false, onBindViewHolder
     * flags position prependCount - 1 as the last item.
     */
    private boolean hasMore;
    /**
     * Default used until a holder reports a page title. After that it holds whichever title
     * arrived most recently from any holder, which is not necessarily the top item's.
     */
    private String title = "示例学堂";
    private LayoutInflater inflater;
    private Context context;
    /**
     * Given once to the constructor and copied into every holder when the holder is created.
     */
    private OnWebViewScrolled scrollListener;
    /**
     * Copied into each holder only when the holder is created, so setLoadListener must run before
     * the RecyclerView creates holders; holders created earlier never call onLoaded.
     */
    private onTopWebViewLoadListener loadListener;

    public MaterialAdAdapter(Context context, OnWebViewScrolled scrollListener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.scrollListener = scrollListener;
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View adView = inflater.inflate(R.layout.sl_item_materialad_fg, parent, false);
        AdViewHolder viewHolder = new AdViewHolder(adView, scrollListener, loadListener);
        Log.e("dev-aaa", "onCreateViewHolder viewHolder [" + viewHolder + "]");
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        Log.d("dev-aaa", "onBindViewHolder viewHolder [" + holder + "] pos: " + position);
        Log.d("dev-aaa", "onBindViewHolder data size :" + items.size());
        Log.i("dev-aaa", "onBindViewHolder cur rotation: " + holder.itemView.getRotation());
        // Example: prepending 3 entities with hasMore false sets prependCount to 3, so only
        // position 2 is bound with isLastItem true. With hasMore true, no position is flagged.
        holder.bind(items.get(position), !hasMore && position == prependCount - 1, new LoadTitleCallBack() {
            @Override
            public void onTitleLoaded(String title) {
                MaterialAdAdapter.this.title = title;
            }
        });
    }


    public void setLoadListener(onTopWebViewLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * Adds a non-empty batch before the existing items, so earlier positions shift up by the batch
     * size. A null or empty batch changes nothing, including hasMore and prependCount.
     */
    public void prependItems(List<MaterialAdEntity> materialAdEntities, boolean hasMore) {
        if (!CollectionUtils.isEmpty(materialAdEntities)) {
            this.items.addAll(0, materialAdEntities);
            this.prependCount = materialAdEntities.size();
            this.hasMore = hasMore;
            notifyItemRangeInserted(0, materialAdEntities.size());
        }
    }

    /**
     * Replaces the contents and rebinds everything. prependCount and hasMore keep their values
     * from the last prepend, so the isLastItem flag still follows them.
     */
    public void replaceItems(List<MaterialAdEntity> materialAdEntities) {
        if (!CollectionUtils.isEmpty(items)) {
            items.clear();
        }
        items.addAll(materialAdEntities);
        notifyDataSetChanged();
    }

    /**
     * Out-of-range indexes are logged and ignored. After a removal the listener receives the new
     * last item as the top item, or onItemsEmpty when nothing is left.
     */
    public void removeItem(int index) {
        Log.i("dev-remove", "swiped removeItem data size: " + items.size());
        if (index < 0 || index >= items.size()) {
            Log.e("dev-remove", "swiped index invialed");
            return;
        }
        items.remove(index);
        notifyItemRemoved(index);
        if (loadListener != null) {
            if (!CollectionUtils.isEmpty(items)) {
                loadListener.onTopItemChanged(items.get((items.size() - 1)));
            } else {
                loadListener.onItemsEmpty();
            }
        }
    }

    /**
     * Works like removeItem applied to the last position; on an empty list index is -1, so nothing
     * is removed.
     */
    public void removeLastItem() {
        Log.i("dev-remove", "adapter iv click removeItem data size: " + items.size());
        int index = items.size() - 1;
        if (index < 0) {
            Log.e("dev-remove", "adapter index invialed");
            return;
        }
        items.remove(index);
        notifyItemRemoved(index);
        if (loadListener != null) {
            if (!CollectionUtils.isEmpty(items)) {
                loadListener.onTopItemChanged(items.get((items.size() - 1)));
            } else {
                loadListener.onItemsEmpty();
            }
        }
    }

    public MaterialAdEntity getLastItem() {
        if (!CollectionUtils.isEmpty(items)) {
            return items.get(items.size() - 1);
        }
        return null;
    }

    /**
     * Returns an empty string, not null, when index is outside the list.
     */
    public String getUrlAt(int index) {
        String url = "";
        if (index >= 0 && index < items.size()) {
            MaterialAdEntity entity = items.get(index);
            url = entity.getSiteUrl();
        }
        return url;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Notifies only when there was something to clear.
     */
    public void clearItems() {
        if (!CollectionUtils.isEmpty(items)) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Lets a bound holder pass page titles up to the adapter's title field.
     */
    interface LoadTitleCallBack {
        void onTitleLoaded(String title);
    }

    /**
     * Each holder registers itself as its WebView's scroll callback in the constructor, so the
     * callback survives rebinding. Only up-or-cancel events that carry a state are forwarded.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder implements ObservableScrollViewCallbacks {

        @BindView(R.id.web_cj_ad)
        ObservableWebView mAdWebView;

        OnWebViewScrolled scrollListener;
        onTopWebViewLoadListener loadListener;

        public AdViewHolder(View itemView, OnWebViewScrolled scrollListener, onTopWebViewLoadListener loadListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.scrollListener = scrollListener;
            this.loadListener = loadListener;
            mAdWebView.setScrollViewCallbacks(this);

        }

        /**
         * Runs on every bind, including for recycled holders. Settings are reapplied and both
         * clients are replaced, so their closures use this bind's isLastItem and titleCallBack
         * rather than a previous entity's. With a null entity nothing changes, and the WebView
         * keeps the page it showed before.
         */
        @SuppressLint("SetJavaScriptEnabled")
        private void bind(final MaterialAdEntity materialAdEntity, final boolean isLastItem, final LoadTitleCallBack titleCallBack) {
            if (materialAdEntity != null) {
                WebSettings settings = mAdWebView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
                settings.setDisplayZoomControls(false);
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                mAdWebView.loadUrl(materialAdEntity.getSiteUrl());
                mAdWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        super.onReceivedSslError(view, handler, error);
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                        // onLoaded can come both from here and from the progress callback, so the
                        // listener may receive it more than once for one page.
                        if(isLastItem) {
                            if(loadListener != null) {
                                loadListener.onLoaded();
                            }
                        }
                    }
                });
                mAdWebView.setWebChromeClient(new WebChromeClient(){
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // Progress runs from 0 to 100. For the flagged item, any report above 80
                        // counts as loaded, without waiting for onPageFinished.
                        if(newProgress > 80 ) {
                            if(isLastItem) {
                                if(loadListener != null) {
                                    loadListener.onLoaded();
                                }
                            }
                        }
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                        Log.d("dev-web-t", title);
                        // Overwrites the adapter's title for every title received, so the last
                        // holder to report wins.
                        titleCallBack.onTitleLoaded(title);
                    }
                });
            }
        }

        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

        }

        @Override
        public void onDownMotionEvent() {

        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {
            if (scrollState != null) {
                Log.d("dev-web", "webview onUpOrCancelMotionEvent: " + scrollState.name());
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(scrollState);
                }
            }
        }
    }

    public interface OnWebViewScrolled {
        void onScrollStateChanged(ScrollState state);
    }

    /**
     * removeItem and removeLastItem send onTopItemChanged and onItemsEmpty, and the holder bound
     * as the flagged last item sends onLoaded.
     */
    public interface onTopWebViewLoadListener {
        void onTopItemChanged(MaterialAdEntity materialAdEntity);

        void onItemsEmpty();

        void onLoaded();
    }
}
