/*
 * Adapts a floor's reply list, set through setReplyList, into FeedBackItemView rows. A recycled
 * row is reused by giving it the new entity. Clicking a row asks the fragment to delete the reply
 * when its author id equals the signed-in user id compared as strings, and to reply to it
 * otherwise. setReplyList does not notify the list, so callers must trigger a refresh themselves.
 */
package com.zenvetia.bbs.floor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.greendao.entity.FloorReplyEntity;
import com.zenvetia.core.ui.customView.weiboview.OnSpanClickListner;
import com.zenvetia.core.ui.customView.weiboview.WeiboLinkSpec;
import com.zenvetia.core.util.AccountUtils;

import java.util.List;

/**
 * 帖子回复列表的Adapter
 */
public class PostFloorFeedAdapter extends BaseAdapter {
    private PostFloorFragment fragment;
    private Context context;
    private List<FloorReplyEntity> replyList;

    public PostFloorFeedAdapter(PostFloorFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext();
    }

    public void setReplyList(List<FloorReplyEntity> replyList){
        this.replyList = replyList;
    }

    @Override
    public int getCount() {
        if(replyList == null){
            return 0;
        }else{
            return replyList.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position yields null, and getView then returns
        // convertView as it is, which may be null.
        if(replyList == null || position <0 || position >=replyList.size()){
            return null;
        }else{
            return replyList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FloorReplyEntity entity = (FloorReplyEntity) getItem(position);
        if(entity == null){
            return convertView;
        }
        FeedBackItemView feedBackItemView;
        if(convertView == null){
            // Rows built with this constructor have no unfold listener, so they do not fold and
            // showLink stays false.
            feedBackItemView = new FeedBackItemView(fragment.getContext(), entity);
        }else{
            // The cast assumes every recycled view came from this adapter.
            feedBackItemView = (FeedBackItemView) convertView;
            feedBackItemView.setEntity(entity);
        }
        feedBackItemView.setTextIsSelectable(true);
        // The listener is rebound on each call so it uses this position's entity, not the one a
        // recycled row showed before.
        feedBackItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fragment == null){
                    return;
                }
                if(AccountUtils.getUserId(context).equals(entity.getUserId() +"")){
                    fragment.onDeleteReply(entity);
                }else{
                    fragment.onReplyClick(entity);
                }
            }
        });
        // Links are enabled here for every row, since the two-argument constructor leaves showLink
        // false.
        feedBackItemView.setAutolinkType(1);
        feedBackItemView.setOnUrlClickListner(new OnSpanClickListner() {
            @Override
            public void action(WeiboLinkSpec span) {
                if(span == null || span.url == null || span.url.length()<1){
                    return;
                }

                if(span.type == 1){
                    ModuleIntent.intentWeb(span.url, true, "", true);
                }
            }
        });
        return feedBackItemView;
    }
}
