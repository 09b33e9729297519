/*
 * Shows a list of AdRecEntity pages in a RecyclerView, one ObservableWebView per row. addData puts
 * new batches at the front of the list. The removal methods take rows out and then tell the
 * onTopWebViewLoadListener which entity is now at the tail, or that the list is empty. Each holder
 * gets both listeners when it is created, passes finished touch scrolls to OnWebViewScrolled, and
 * sends page-load and title events back through the adapter.
 */
package com.zenvetia.staffapp.ui.material.adpage.recommend;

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

import com.zenvetia.staffapp.ui.material.adpage.entity.AdRecEntity;
import com.zenvetia.staffapp.ui.material.adpage.widget.ObservableScrollViewCallbacks;
import com.zenvetia.staffapp.ui.material.adpage.widget.ObservableWebView;
import com.zenvetia.staffapp.ui.material.adpage.widget.ScrollState;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.LinkedList;
import java.util.List;

public class AdRecAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    /**
     * hasMore and lastLoadedCount describe only the most recent addData batch. Together they pick
     * the one row whose page load is reported through onPageLoaded (see bindViewHolder).
     */
    private boolean hasMore;
    private int lastLoadedCount;

    private List<AdRecEntity> entities = new LinkedList<>();

    private OnWebViewScrolled scrollListener;
    private onTopWebViewLoadListener  listener;

    /**
     * getTitle returns this until a bound page reports its own title. After that it holds the
     * latest title received from any row.
     */
    private String title = "示例学院";
    private Context context;

    public AdRecAdapter(Context context, OnWebViewScrolled scrollListener) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.scrollListener = scrollListener;
    }

    /**
     * Holders keep the listener value from the moment they were created. A listener set after rows
     * exist still gets the removal callbacks, but not the page-load events of those existing
     * holders.
     */
    public void setTopWebViewLoadListener(onTopWebViewLoadListener listener) {
        this.listener = listener;
    }


    /**
     * New items go to the front: with 20 rows present and 5 new ones, the new items take positions
     * 0 to 4 and the old ones move to 5 to 24. A null or empty list changes nothing, including
     * hasMore and lastLoadedCount.
     */
    public void addData(List<AdRecEntity> dataList, boolean hasMore)  {
        if (!CollectionUtils.isEmpty(dataList)) {
            entities.addAll(0, dataList);
            lastLoadedCount = dataList.size();
            this.hasMore = hasMore;
            a(0, dataList.size());
        }
    }

    /**
     * A position out of range is only logged. After a removal the listener gets the new tail
     * entity; for example, removing position 0 of three rows reports the row now at index 1. When
     * the last row is gone it gets onEmpty instead.
     */
    public void removeItem(int position) {
        Log.i("dev-remove", "swiped removeItem data size: " + entities.size());
        if (position >= 0 && position < entities.size()) {
            entities.remove(position);
            d(position);
            if (listener != null) {
                if (!CollectionUtils.isEmpty(entities)) {
                    listener.onLastEntity(entities.get(entities.size() - 1));
                } else {
                    //list is empty
                    listener.onEmpty();
                }
            }
        } else {
            Log.e("dev-remove", "swiped index invialed");
        }
    }

    /**
     * Same listener reporting as removeItem, but it always drops the tail row. On an empty list it
     * only logs.
     */
    public void removeLastItem() {
        Log.i("dev-remove", "adapter iv click removeItem data size: " + entities.size());
        int index = entities.size() - 1;
        if (index >= 0) {
            entities.remove(index);
            d(index);
            if (listener != null) {
                if (!CollectionUtils.isEmpty(entities)) {
                    listener.onLastEntity(entities.get(entities.size() - 1));
                } else {
                    listener.onEmpty();
                }
            }
        } else {
            Log.e("dev-remove", "adapter index invialed");
        }
    }

    public AdRecEntity getLastEntity() {
        if (!CollectionUtils.isEmpty(entities)) {
            return entities.get(entities.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * A position out of range gives an empty string instead of throwing.
     */
    public String getUrlAt(int pos) {
        if (pos >= 0 && pos < entities.size()) {
            return entities.get(pos).getUrl();
        } else {
            return "";
        }
    }

    public String getTitle() {
        return title;
    }

    /**
     * notifyDataSetChanged is skipped when there is nothing to clear. hasMore and lastLoadedCount
     * keep their values.
     */
    public void clearItems() {
        if (!CollectionUtils.isEmpty(entities)) {
            entities.clear();
            notifyDataSetChanged();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return createAdViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((AdViewHolder) holder, position);
    }

    /**
     * Holds one web row. It registers itself as the web view's scroll callback and keeps its own
     * copies of the two listeners, because a static nested class cannot reach the adapter's
     * fields.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder implements ObservableScrollViewCallbacks {

        @BindView(2131690002)
        ObservableWebView mAdWebView;

        OnWebViewScrolled scrollListener;
        onTopWebViewLoadListener topListener;

        public AdViewHolder(View itemView, OnWebViewScrolled listener, onTopWebViewLoadListener vListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.scrollListener = listener;
            this.topListener = vListener;
            mAdWebView.setScrollViewCallbacks(this);
        }

        /**
         *
         * @param isLast 是否处理后加载，用于判断是否加载完成.
         */
        @SuppressLint("SetJavaScriptEnabled")
        private void bindEntity(AdRecEntity entity, boolean isLast, LoadTitleCallBack callBack) {
            // A null entity leaves the web view as it was, which on a recycled holder means the
            // page from the previous bind. Settings and both clients are set again on every bind,
            // and the no-cache mode makes each bind load the page from the network.
            if (entity != null) {
                WebSettings settings = mAdWebView.getSettings();
                settings.setJavaScriptEnabled(true);
                settings.setUseWideViewPort(true);
                settings.setLoadWithOverviewMode(true);
                settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                settings.setSupportZoom(true);
                settings.setBuiltInZoomControls(true);
                settings.setDisplayZoomControls(false);
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                mAdWebView.loadUrl(entity.getUrl());
                mAdWebView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        // Cancelling stops loading any page that has a certificate error.
                        handler.cancel();
                    }

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        if (isLast && topListener != null) {
                            topListener.onPageLoaded();
                        }
                    }
                });

                mAdWebView.setWebChromeClient(new WebChromeClient(){
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        // onPageLoaded can fire several times for one page: on each progress
                        // update above 80 (for example 85, 95 and 100) and again from
                        // onPageFinished. Listeners must therefore handle repeated calls.
                        if (newProgress > 80) {
                            if (isLast && topListener != null) {
                                topListener.onPageLoaded();
                            }
                        }
                    }

                    @Override
                    public void onReceivedTitle(WebView view, String t) {
                        super.onReceivedTitle(view, t);
                        Log.d("dev-web-t", t);
                        // Passes the page title to the adapter, which stores it as its current
                        // title.
                        callBack.onTitleLoaded(t);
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
            // Only finished gestures with a known state reach the scroll listener. The other two
            // scroll callbacks are empty.
            if (scrollState != null) {
                Log.d("dev-web", "webview onUpOrCancelMotionEvent: " + scrollState.name());
                if (scrollListener != null) {
                    scrollListener.onScrolled(scrollState);
                }
            }
        }
    }

    public AdViewHolder createAdViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(2130968949, parent, false);
        AdViewHolder viewHolder = new AdViewHolder(view, scrollListener, listener);
        Log.e("dev-aaa", "onCreateViewHolder viewHolder ["+ viewHolder + "]");
        return viewHolder;
    }


    public void bindViewHolder(AdViewHolder viewHolder, int position) {
        Log.d("dev-aaa", "onBindViewHolder viewHolder ["+ viewHolder + "] pos: " + position);
        Log.d("dev-aaa", "onBindViewHolder data size :" + entities.size());
        Log.i("dev-aaa", "onBindViewHolder cur rotation: " + viewHolder.itemView.getRotation());
        // isLast is true only when no more pages are expected and this row is the last one of the
        // newest batch. With hasMore false and a batch of 5 added at the front, only position 4
        // qualifies; with hasMore true, no row does.
        viewHolder.bindEntity(entities.get(position), !hasMore && (position == lastLoadedCount - 1), new LoadTitleCallBack() {
            @Override
            public void onTitleLoaded(String t) {
                title = t ;
            }
        });
    }


    @Override
    public int getItemCount() {
        return entities == null ? 0 : entities.size();
    }

    interface LoadTitleCallBack {
        void onTitleLoaded(String title);
    }

    public interface OnWebViewScrolled {
        void onScrolled(ScrollState state);
    }

    /**
     * onPageLoaded comes from the web callbacks of the isLast row. onLastEntity and onEmpty come
     * from removeItem and removeLastItem.
     */
    public interface onTopWebViewLoadListener {
        void onPageLoaded();

        void onLastEntity(AdRecEntity entity);

        void onEmpty();
    }
}
