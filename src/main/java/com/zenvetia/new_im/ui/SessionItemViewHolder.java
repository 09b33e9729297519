/*
 * Holds one row of a swipeable session list. The row's root view is a SwipeMenuLayout: tapping its
 * front panel opens the chat, and its two menu buttons pin/unpin or delete the session. Each
 * action goes to the SessionOpListener given at construction. The menu buttons snap the menu shut
 * after their callback runs. The front panel's display sub-views are looked up on the first getter
 * call and cached in fields, so binding the row again does not search the view tree again.
 */
package com.zenvetia.new_im.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.zenvetia.message.R;

public class SessionItemViewHolder extends RecyclerView.ViewHolder {

    /**
     * Callbacks for one row. The holder itself only calls goToChat, toggleTop and delete;
     * getPosition and setPosition let a listener carry the row index but are not used here.
     */
    public interface SessionOpListener {
        void toggleTop();

        void delete();

        int getPosition();

        void setPosition(int position);

        void goToChat();
    }

    private SwipeMenuLayout mMenuLayout;
    private View mViewSessionFront;
    private Button mBtnToggleTop;
    private Button mBtnDelete;
    private SessionOpListener mListener;
    private ImageView mSessionImage;
    private TextView mSessionNameText;
    private TextView mSessionTimeText;
    private TextView mContentText;
    private TextView mMsgTypeText;
    private TextView mUnreadCountText;
    private ImageView mNoDistrubIcon;
    private View unreadView;

    /**
     * Precondition: itemView must be a SwipeMenuLayout, or the cast throws ClassCastException. It
     * must also contain the front-view and both button ids, or setting their click listeners fails
     * on null.
     */
    public SessionItemViewHolder(final View itemView, final SessionOpListener listener) {
        super(itemView);
        mListener = listener;
        mMenuLayout = (SwipeMenuLayout) itemView;
        mViewSessionFront = itemView.findViewById(R.id.session_front_view);
        mBtnToggleTop = itemView.findViewById(R.id.btn_toggle_top);
        mBtnDelete = itemView.findViewById(R.id.btn_delete);

        mViewSessionFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.goToChat();
            }
        });

        mBtnToggleTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.toggleTop();
                // Closes the swiped-open menu right after the pin toggle, so the row does not stay
                // open once its state has changed.
                mMenuLayout.quickClose();
            }
        });

        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.delete();
                // Closing here also means a reused row does not start out with its menu already
                // swiped open.
                mMenuLayout.quickClose();
            }
        });
    }

    SwipeMenuLayout getSwipeMenuLayout() {
        return mMenuLayout;
    }

    View getViewSessionFront() {
        return mViewSessionFront;
    }

    Button getButtonToggleTop() {
        return mBtnToggleTop;
    }

    Button getButtonDelete() {
        return mBtnDelete;
    }

    SessionOpListener getListener() {
        return mListener;
    }

    /**
     * Looks up lazily, searching only inside the front panel. If the id is missing, null is
     * cached, so the search repeats on every call.
     */
    ImageView getImage() {
        if (mSessionImage == null) {
            mSessionImage = mViewSessionFront.findViewById(R.id.iv_session_image);
        }
        return mSessionImage;
    }

    TextView getNameText() {
        if (mSessionNameText == null) {
            mSessionNameText = mViewSessionFront.findViewById(R.id.tv_session_name);
        }
        return mSessionNameText;
    }

    TextView getTimeText() {
        if (mSessionTimeText == null) {
            mSessionTimeText = mViewSessionFront.findViewById(R.id.tv_time);
        }
        return mSessionTimeText;
    }

    TextView getContentText() {
        if (mContentText == null) {
            mContentText = mViewSessionFront.findViewById(R.id.tv_content);
        }
        return mContentText;
    }

    TextView getMsgTypeText() {
        if (mMsgTypeText == null) {
            mMsgTypeText = mViewSessionFront.findViewById(R.id.tv_msg_type);
        }
        return mMsgTypeText;
    }

    ImageView getNoDistrubIcon() {
        if (mNoDistrubIcon == null) {
            mNoDistrubIcon = mViewSessionFront.findViewById(R.id.disturb_iv);
        }
        return mNoDistrubIcon;
    }

    /**
     * Same lazy lookup as the package-private getters, but public, so code outside this package
     * can reach the unread badge.
     */
    public TextView getUnreadCountText() {
        if (mUnreadCountText == null) {
            mUnreadCountText = mViewSessionFront.findViewById(R.id.tv_unread_count);
        }
        return mUnreadCountText;
    }

    public View getUnreadView() {
        if (unreadView == null) {
            unreadView = mViewSessionFront.findViewById(R.id.view_unread);
        }
        return unreadView;
    }
}
