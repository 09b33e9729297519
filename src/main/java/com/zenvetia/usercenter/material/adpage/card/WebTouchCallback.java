package com.zenvetia.usercenter.material.adpage.card;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.zenvetia.usercenter.material.adpage.MaterialAdAdapter;
import com.zenvetia.usercenter.material.adpage.recommend.AdRecAdapter;

/**
 * Swipe handling of a WebCardLayoutManager card stack. Only the top card (the adapter's last item)
 * can be swiped: to the right is a like (1), to the left a dislike (2). A swiped card is removed
 * from its adapter and its page url reported. swipeLike and swipeDislike play the same movement
 * for the like and dislike buttons; the button's own handler removes the card.
 */
public class WebTouchCallback extends ItemTouchHelper.SimpleCallback {

    public static final int LIKE = 1;
    public static final int DISLIKE = 2;
    private static final float MAX_ROTATION = 15f;

    private final RecyclerView mRecyclerView;
    private final RecyclerView.Adapter mAdapter;
    private final OnSwipedListener mListener;

    public WebTouchCallback(RecyclerView recyclerView, RecyclerView.Adapter adapter, OnSwipedListener listener) {
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        mRecyclerView = recyclerView;
        mAdapter = adapter;
        mListener = listener;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Cards below the top one stay put.
        if (viewHolder.getAdapterPosition() != mAdapter.getItemCount() - 1) {
            return makeMovementFlags(0, 0);
        }
        return super.getMovementFlags(recyclerView, viewHolder);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        viewHolder.itemView.setRotation(0f);
        viewHolder.itemView.setTranslationX(0f);
        String url = "";
        if (mAdapter instanceof MaterialAdAdapter) {
            url = ((MaterialAdAdapter) mAdapter).getUrlAt(position);
            ((MaterialAdAdapter) mAdapter).removeItem(position);
        } else if (mAdapter instanceof AdRecAdapter) {
            url = ((AdRecAdapter) mAdapter).getAdUrlByPosition(position);
            ((AdRecAdapter) mAdapter).removeItem(position);
        }
        if (mListener != null) {
            mListener.onSwiped(url, direction == ItemTouchHelper.RIGHT ? LIKE : DISLIKE);
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && recyclerView.getWidth() > 0) {
            float ratio = Math.max(-1f, Math.min(1f, dX / recyclerView.getWidth()));
            viewHolder.itemView.setRotation(ratio * MAX_ROTATION);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setRotation(0f);
    }

    /** Moves the top card out to the right, as a like swipe does. */
    public void swipeLike(RecyclerView recyclerView) {
        flyOut(recyclerView, 1);
    }

    /** Moves the top card out to the left, as a dislike swipe does. */
    public void swipeDislike(RecyclerView recyclerView) {
        flyOut(recyclerView, -1);
    }

    private void flyOut(RecyclerView recyclerView, int sign) {
        RecyclerView target = recyclerView != null ? recyclerView : mRecyclerView;
        if (target == null || target.getChildCount() == 0) {
            return;
        }
        // The top card is laid out last.
        View top = target.getChildAt(target.getChildCount() - 1);
        top.animate().translationX(sign * target.getWidth()).rotation(sign * MAX_ROTATION)
                .setDuration(400).start();
    }

    public interface OnSwipedListener {
        /**
         * @param url    the page of the swiped card
         * @param status 1 for a like, 2 for a dislike
         */
        void onSwiped(String url, int status);
    }
}
