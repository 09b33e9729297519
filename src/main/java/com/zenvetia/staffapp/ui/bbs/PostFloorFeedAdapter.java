/*
 * Backs a list of FloorReplyEntity replies for a PostFloorFragment and draws each one as a
 * FeedBackItemView. setFloors only stores the list, so callers refresh the view themselves.
 * Tapping a row asks the fragment to confirm deletion when the reply belongs to the logged-in
 * account, and to reply to it otherwise. Tapped link spans of type 1 open in ZenvetiaWebActivity.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetia.staffapp.entity.FloorReplyEntity;
import com.zenvetia.staffapp.ui.customview.OnSpanClickListner;
import com.zenvetia.staffapp.ui.customview.WeiboLinkSpec;
import com.zenvetia.staffapp.ui.web.ZenvetiaWebActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.Utils;

import java.util.List;

public class PostFloorFeedAdapter extends BaseAdapter {
	private Context context;
	private PostFloorFragment fragment;
	private List<FloorReplyEntity> floors;
	private int screenWidth;
	private int topMargin, bottomMargin, indentWidth;

	public PostFloorFeedAdapter(PostFloorFragment fragment) {
		this.fragment = fragment;
		context = this.fragment.getContext();
		screenWidth = Utils.getScreenSize(context)[0];
		topMargin = (int) Utils.dpToPx(context, 9);
		bottomMargin = (int) Utils.dpToPx(context, 10);
		indentWidth = (int) Utils.dpToPx(context, 22);
	}

	public void setFloors(List<FloorReplyEntity> floors) {
		this.floors = floors;
	}

	@Override
	public int getCount() {
		return floors == null ? 0 : floors.size();
	}

	@Override
	public Object getItem(int i) {
		// Returns null rather than throwing when there is no list or the index is out of range.
		if (floors == null || i < 0 || i >= floors.size())
			return null;
		return floors.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

    @Override
    public View getView(int yPos, View view, ViewGroup viewGroup) {
        final FloorReplyEntity floor = (FloorReplyEntity) getItem(yPos);
        if(floor == null)
            return view;
        FeedBackItemView feedItemView = null;
        // This adapter only ever creates FeedBackItemView rows, so a recycled view can be cast
        // back and rebound with setEntity.
        if (view == null) {
            feedItemView = new FeedBackItemView(fragment.getContext(), floor);
            view = feedItemView;
        } else {
            feedItemView = (FeedBackItemView) view;
            feedItemView.setEntity(floor);
        }
        feedItemView.setTextIsSelectable(true);
        // Set on every bind so the listener captures the current floor; otherwise a recycled row
        // would act on the reply it was first made for.
        feedItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(fragment != null) {
                    // own replies can be deleted, others can be answered
                    if (AccountUtils.getUserId(context).equals(floor.getUserId() + ""))
                        fragment.confirmDeleteReply(floor);
                    else
                        fragment.replyToFloor(floor);
                }
            }
        });
        feedItemView.setAutolinkType(1);
        feedItemView.setOnUrlClickListner(new OnSpanClickListner() {
            @Override
            public void onSpanClick(WeiboLinkSpec weiboLinkSpec) {
                // Only a span with a non-empty url is handled, and only type 1 opens a page; a
                // null intent from createIntentWithTitle is skipped.
                if (weiboLinkSpec != null && weiboLinkSpec.url != null && weiboLinkSpec.url.length() >= 1) {
                    if (weiboLinkSpec.type == 1) {
                        Intent intent = ZenvetiaWebActivity.createIntentWithTitle(context, weiboLinkSpec.url, true, "");
                        if (intent != null)
                            context.startActivity(intent);
                    }
                }
            }
        });
        return view;
    }
}
