/*
 * Feeds a RecyclerView of full-page WebView ad cards kept as a stack in mMaterialAdList, whose
 * last element is the top card. New batches go in at index 0, under what is already there. Each
 * removal hands the new last entry to the onTopWebViewLoadListener, or calls onSwipeEnd once the
 * list is empty. Each AdViewHolder loads its entry's URL with JavaScript on and no cache, and
 * reports load success only for the card flagged as top. Holders also pass page titles back into
 * curWebTitle and forward touch up/cancel scroll states to OnWebViewScrolled.
 */
package com.zenvetia.usercenter.material.adpage.recommend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.support.v7.widget.RecyclerView;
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

import com.zenvetia.core.util.L;
import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.R2;
import com.zenvetia.usercenter.material.adpage.entity.AdRecEntity;
import com.zenvetia.usercenter.material.adpage.widget.ObservableScrollViewCallbacks;
import com.zenvetia.usercenter.material.adpage.widget.ObservableWebView;
import com.zenvetia.usercenter.material.adpage.widget.ScrollState;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.LinkedList;
import java.util.List;

public class AdRecAdapter extends RecyclerView.Adapter<AdRecAdapter.AdViewHolder> {

    private LayoutInflater mInflater;
    private Context  mContext;

    private List<AdRecEntity> mMaterialAdList;
    //栈顶view 刷新
    private onTopWebViewLoadListener mTopWebViewLoadListener;
    private OnWebViewScrolled mOnWebViewScrolled;
    /**
     * Size of the most recent non-empty batch given to addAdRecList; together with isLoadMore it
     * decides which position counts as the top card in onBindViewHolder.
     */
    private int initPageCount;
    //是否是加载更多
    private boolean isLoadMore;

    /**
     * Holds the last page title reported by any bound holder, starting from this default, so it is
     * not tied to the top card.
     */
    private String curWebTitle = "示例学堂";

    private static final String TAG = AdRecAdapter.class.getSimpleName();

    public AdRecAdapter(Context context,OnWebViewScrolled onWebViewScrolled) {
        mMaterialAdList = new LinkedList<>();
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mOnWebViewScrolled = onWebViewScrolled;
    }

    /**
     * Must be set before holders are created, because onCreateViewHolder copies the current
     * listener into each holder and holders built earlier keep the old value.
     */
    public void setTopWebViewLoadListener(onTopWebViewLoadListener listener){
        mTopWebViewLoadListener = listener;
    }



    public void addAdRecList(List<AdRecEntity> recEntityList,boolean isLoadMore) {
        // An empty batch is ignored and leaves initPageCount and isLoadMore unchanged.
        if (CollectionUtils.isEmpty(recEntityList)) {
            return;
        }

        // Inserting at 0 keeps existing cards at the end, so the current top stays on top; e.g.
        // with 3 cards and a batch of 2, the old cards move to positions 2..4 and position 4 is
        // still the top.
        mMaterialAdList.addAll(0 ,recEntityList);
        initPageCount = recEntityList.size();
        this.isLoadMore = isLoadMore;
        notifyItemRangeInserted(0,recEntityList.size());
    }
    /**
     * 清空数据 完全重置
     * @param entityList
     */
    public void resetAdapter(List<AdRecEntity> entityList){
        // initPageCount and isLoadMore keep their values from the last addAdRecList, so the
        // top-card flag still uses them; entityList must not be null, since LinkedList.addAll
        // throws on null.
        if (!CollectionUtils.isEmpty(mMaterialAdList)){
            mMaterialAdList.clear();
        }
        mMaterialAdList.addAll(entityList);
        notifyDataSetChanged();
    }
    /**
     * 删除指定索引内容,并刷新topView
     * @param index
     */
    public void removeItem(int index){
        L.d(TAG, "swiped removeItem data size: " + mMaterialAdList.size());
        // Any valid index may be removed, but the listener is then given the last entry, which is
        // the new top card whether or not the removed item was on top.
        if (index >= 0 && index < mMaterialAdList.size()) {
            mMaterialAdList.remove(index);
            notifyItemRemoved(index);
            if (mTopWebViewLoadListener != null){
                if (!CollectionUtils.isEmpty(mMaterialAdList)){
                    int adIndex = mMaterialAdList.size() - 1;
                    mTopWebViewLoadListener.onTopViewEntity(mMaterialAdList.get(adIndex));
                }else {
                    mTopWebViewLoadListener.onSwipeEnd();
                }
            }
        }else {
            L.e(TAG,"swiped index invialed");
        }
    }
    /**
     * 删除底部栈项数据 用于按钮操作, 并刷新topView
     */
    public void removeItem(){
        L.e(TAG, "adapter iv click removeItem data size: " + mMaterialAdList.size());
        // The last element is the top card, so a button press removes the top; an empty list gives
        // -1 and only logs.
        int index = mMaterialAdList.size() - 1;
        if (index >= 0){
            mMaterialAdList.remove(index);
            notifyItemRemoved(index);
            if (mTopWebViewLoadListener != null){
                if (!CollectionUtils.isEmpty(mMaterialAdList)){
                    int adIndex = mMaterialAdList.size() - 1;
                    mTopWebViewLoadListener.onTopViewEntity(mMaterialAdList.get(adIndex));
                }else {
                    mTopWebViewLoadListener.onSwipeEnd();
                }
            }
        }else {
            L.e(TAG,"adapter index invialed");
        }
    }

    /**
     * Returns the top card, which is the last entry, or null when the list is empty.
     */
    public AdRecEntity getTopViewAdEntity(){
        if (!CollectionUtils.isEmpty(mMaterialAdList)){
            int adIndex = mMaterialAdList.size() - 1;
            return mMaterialAdList.get(adIndex);
        }
        return null;
    }

    /**
     * Positions outside the list return an empty string instead of throwing.
     */
    public String getAdUrlByPosition(int position){
        if (position >= 0 && position < mMaterialAdList.size()){
            return mMaterialAdList.get(position).getUrl();
        }
        return "";
    }

    public String getCurWebTitle() {
        return curWebTitle;
    }

    /**
     * Returns the backing list itself, so changes made through it skip the notify calls and the
     * RecyclerView does not see them.
     */
    public List<AdRecEntity> getMaterialAdList() {
        return mMaterialAdList;
    }
    /**
    * 清空数据
    */
    public void clearAdapter(){
        // Notifies only when there was something to clear.
        if (!CollectionUtils.isEmpty(mMaterialAdList)){
            mMaterialAdList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_material_ad_layout, parent, false);
        AdViewHolder adViewHolder = new AdViewHolder(itemView,mOnWebViewScrolled,mTopWebViewLoadListener);

        L.e(TAG, "onCreateViewHolder viewHolder [" + adViewHolder + "]");
        return adViewHolder;
    }

    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        L.e(TAG, "onBindViewHolder viewHolder [" + holder + "]" + " pos: " + (position));
        L.e(TAG, "onBindViewHolder data size :" + this.mMaterialAdList.size());
        L.e(TAG, "onBindViewHolder cur rotation: " + holder.itemView.getRotation());

        // A holder is flagged as top only when the last batch was not a load-more and this is that
        // batch's last position; e.g. a first batch of 5 makes position 4 the top. After a
        // load-more batch no position is flagged, so no onLoadSuccess is sent.
        holder.bindData(mMaterialAdList.get(position),!isLoadMore && position == (initPageCount - 1), new LoadTitleCallBack() {
            @Override
            public void onTitle(String title) {
                curWebTitle = title;
            }
        });
    }

    /**
     * Lets a holder send its page title back to the adapter without holding a reference to it.
     */
    interface LoadTitleCallBack{
        void onTitle(String title);
    }



    @Override
    public int getItemCount() {
        return mMaterialAdList == null ? 0 : mMaterialAdList.size();
    }

    public static class AdViewHolder extends RecyclerView.ViewHolder implements ObservableScrollViewCallbacks {

        @BindView(R2.id.m_ad_webView)
        ObservableWebView mAdWebView;
        OnWebViewScrolled mOnWebViewScrolled;
        onTopWebViewLoadListener mWebViewLoadListener;


        public AdViewHolder(View itemView, OnWebViewScrolled onWebViewScrolled, onTopWebViewLoadListener loadListener) {
            super(itemView);
            // Binding must happen before setScrollViewCallbacks below, which dereferences
            // mAdWebView.
            ButterKnife.bind(this, itemView);
            this.mOnWebViewScrolled = onWebViewScrolled;
            this.mWebViewLoadListener = loadListener;

            mAdWebView.setScrollViewCallbacks(this);
        }

        @SuppressLint("SetJavaScriptEnabled")
        private void bindData(AdRecEntity adRecEntity,final boolean isTopView,final LoadTitleCallBack callBack) {
            // A null entry leaves the holder showing whatever it loaded before.
            if (adRecEntity == null) {
                return;
            }
            WebSettings settings = mAdWebView.getSettings();
            settings.setJavaScriptEnabled(true);//声明JS

            settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
            settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持自适应
            settings.setSupportZoom(true);//支持缩放，默认为true
            settings.setBuiltInZoomControls(true);//设置内置的缩放控件
            settings.setDisplayZoomControls(false);//隐藏原生的缩放控件
            // LOAD_NO_CACHE fetches the page from the network each time the card is bound.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            mAdWebView.loadUrl(adRecEntity.getUrl());
            mAdWebView.setWebViewClient(new WebViewClient() {
                //当网页上的所有链接被打开或者重定向的时候调用
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every link and redirect loads in this same WebView; returning true stops the
                    // system from handling it elsewhere.
                    view.loadUrl(url);
                    return true;
                }
                //SSL 证书校验失败时回调，拒绝继续加载
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    handler.cancel();
                }
                //当加载开始的时候调用
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                }
                //当加载结束的时候调用
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (isTopView && mWebViewLoadListener != null){
                        mWebViewLoadListener.onLoadSuccess();
                    }
                }
            });
            mAdWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Progress above 80 already counts as loaded for the top card, so
                    // onLoadSuccess can fire before onPageFinished and again on later updates.
                    if (newProgress > 80 && isTopView && mWebViewLoadListener != null){
                        mWebViewLoadListener.onLoadSuccess();
                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    L.e(TAG,title);
                    callBack.onTitle(title);
                }
            });
        }

        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        }

        @Override
        public void onDownMotionEvent() {

        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {
            // Only up/cancel events with a known state are passed on, while scroll and down events
            // do nothing.
            if (scrollState == null) return;
            L.e(TAG,"webview onUpOrCancelMotionEvent: " + scrollState.name());
            if (mOnWebViewScrolled != null){
                mOnWebViewScrolled.onUpOrCancelMotionEvent(scrollState);
            }
        }
    }


    /**
     * onLoadSuccess reports the top card's page as loaded, onTopViewEntity gives the new top after
     * a removal, and onSwipeEnd follows removal of the last card.
     */
    public interface onTopWebViewLoadListener{
        void onLoadSuccess();
        void onTopViewEntity(AdRecEntity entity);
        void onSwipeEnd();
    }
    public interface OnWebViewScrolled{
        void onUpOrCancelMotionEvent(ScrollState scrollState);
    }
}
