/*
 * Backs a RecyclerView list of collected ad pages: each AdCollectEntity becomes a row showing its
 * title, its URL loaded in a WebView and a corp-manager line, with an optional loading footer
 * after the last entity. The footer exists only while footerShown is true and is visible only
 * while loading is true. Both flags are set without notifying, so callers follow them with
 * notifyFooterChanged or another notify call. Clicks on a row go through CollectHolder to the
 * OnCollectClickListener with the position stored at bind time.
 */
package com.zenvetia.usercenter.material.adpage.collect;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.usercenter.R;
import com.zenvetia.usercenter.material.adpage.entity.AdCollectEntity;
import com.zenvetia.usercenter.material.adpage.widget.RecWebFrameLayout;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class AdCollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Adapter positions 0 to size-1 map directly to this list, and the footer, when shown, takes
     * position size.
     */
    private List<AdCollectEntity> entities = new ArrayList<>();
    private OnCollectClickListener listener;

    private boolean footerShown;
    private boolean loading;

    /**
     * View type of the footer row; it only needs to differ from the 0 that the base
     * getItemViewType returns for entity rows.
     */
    private final int footerViewType = 4369;




    public AdCollectAdapter(Context context, OnCollectClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;

    }

    /**
     * A null or empty list changes nothing, even on refresh, so an empty refresh keeps the old
     * rows. Refresh replaces all rows; otherwise rows are appended, e.g. 10 rows plus 5 gives
     * notifyItemRangeInserted(10, 5), which lands before a shown footer.
     */
    public void addEntities(List<AdCollectEntity> list, boolean isRefresh) {
        if (!CollectionUtils.isEmpty(list)){
            if (isRefresh) {
                this.entities.clear();
                this.entities.addAll(list);
                notifyDataSetChanged();
            } else {
                int positionStart = this.entities.size();
                this.entities.addAll(list);
                notifyItemRangeInserted(positionStart, list.size());
            }
        }
    }

    /**
     * Returns null for any position outside the entity list, including the footer position.
     */
    public AdCollectEntity getEntity(int position){
        AdCollectEntity entity = null;
        if (position >= 0 && position < entities.size()){
            entity = entities.get(position);
        }
        return entity;
    }

    public void removeEntity(int position){
        if (position >= 0 && position < entities.size()){
            entities.remove(position);
            // A full rebind, rather than a single removal notice, reassigns each holder's stored
            // position so later clicks report the shifted indexes.
            notifyDataSetChanged();
        }
    }


    /**
     * Only changes what getItemCount and getItemViewType report; the caller must notify the
     * adapter afterwards.
     */
    public void setFooterShown(boolean footerShown) {
        this.footerShown = footerShown;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Redraws the footer row, which sits at the given adapter position, after setLoading changed.
     */
    public void notifyFooterChanged(int position) {
        notifyItemChanged(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == footerViewType){
            Log.d("ad-collect", "onCreateViewHolder  create footer view");
            View view = inflater.inflate(R.layout.refresh_loading_view, parent, false);
            viewHolder = new FooterViewHolder(view);
        }else {
            View view = inflater.inflate(R.layout.item_collect, parent, false);
            viewHolder = new CollectHolder(view, listener);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == footerViewType){
            // The footer holder stays in the list but collapses to GONE when not loading.
            if (loading) {
                holder.itemView.setVisibility(View.VISIBLE);
            } else {
                holder.itemView.setVisibility(View.GONE);
            }
        }else {
            CollectHolder setHolder = (CollectHolder) holder;
            AdCollectEntity entity = entities.get(position);

            // Kept so onClick can report which row was tapped.
            setHolder.setPosition(position);
            setHolder.mCollectTitleTv.setText(entity.getTitle());
            setHolder.mCollectWv.loadUrl(entity.getUrl());

            String content = entity.getCorpName() + "-" + entity.getProjectManager();
            setHolder.mCollectContentTv.setText(content);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (entities!=null){
            // One extra row for the footer, e.g. 8 entities with the footer shown give 9.
            count = entities.size() +(footerShown?1:0);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position: with 8 entities and the footer shown, position 8
        // gets footerViewType.
        if (footerShown && position == getItemCount() - 1) {
            return footerViewType;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager needs a span lookup; any lookup set on it earlier is replaced.
        if (manager!=null && manager instanceof GridLayoutManager){
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            // The footer spans the full row
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return isFooterPosition(position)? gridLayoutManager.getSpanCount():1;
                }
            });
        }
    }

    private boolean isFooterPosition(int position){
        return footerShown && position == getItemCount()-1;
    }

    static class FooterViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.loading_pb)
        ProgressBar mLoadingPb;
        @BindView(R.id.loading_tv)
        TextView mLoadingTv;

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class CollectHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        @BindView(R.id.web_rl)
        RecWebFrameLayout mWebRL;
        @BindView(R.id.collect_wv)
        WebView mCollectWv;
        @BindView(R.id.collect_title_tv)
        TextView mCollectTitleTv;
        @BindView(R.id.collect_content_tv)
        TextView mCollectContentTv;
        @BindView(R.id.dis_collect_tv)
        TextView mDisCollectTv;

        int position;

        OnCollectClickListener listener;

        /**
         * The title, content and dis-collect views and the web frame all forward their clicks to
         * this holder's onClick.
         */
        public CollectHolder(View itemView, OnCollectClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mWebRL.setClickable(true);

            mWebRL.setOnClickListener(this);
            mCollectTitleTv.setOnClickListener(this);
            mCollectContentTv.setOnClickListener(this);
            mDisCollectTv.setOnClickListener(this);

            this.listener = listener;
        }

        public void setPosition(int position){
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // The dis-collect view reports onDisCollectClick; every other registered view reports
            // onItemClick, both with the last bound position.
            if (v==mDisCollectTv){
                listener.onDisCollectClick(position);
            }else {
                listener.onItemClick(position);
            }
        }
    }

    /**
     * Receives row clicks by position in the entity list, which matches the indexes getEntity and
     * removeEntity take.
     */
    interface OnCollectClickListener{
        void onItemClick(int position);
        void onDisCollectClick(int position);
    }
}
