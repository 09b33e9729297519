/*
 * Binds SessionItems to session list rows and sends row actions back to the presenter.
 * setSessionItems replaces the whole list and redraws everything. onBindViewHolder fills the
 * avatar, name, time, preview, unread marker and the at-me or draft label. Each holder owns its
 * own SessionOperator, which gets the bound position on every bind, so pin, delete and open-chat
 * look up the item at that index in mList when the user acts.
 */
package com.zenvetia.new_im.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.StringUtils;
import com.zenvetia.core.util.Utils;
import com.zenvetia.message.R;
import com.zenvetia.new_im.ui.chat.ImChatActivity;

import java.util.ArrayList;
import java.util.List;
import com.zenvetia.new_im.db.SessionItem;
import com.zenvetia.new_im.utils.IMTimeUtil;

public class IMSessionAdapter extends RecyclerView.Adapter<SessionItemViewHolder> {

    private final Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Owned by the adapter; setSessionItems copies into it, so the caller's list can change
     * without affecting the rows.
     */
    private List<SessionItem> mList = new ArrayList<>();
    private final float mRoundRadius;
    private final String groupAtMe;
    private final String draftTypeText;
    private final HomeIMPresenter mPresenter;
    private final long mEhrImId;

    IMSessionAdapter(Context context, HomeIMPresenter presenter) {
        this.mContext = context;
        // Converted once here and reused for every avatar's round corners.
        mRoundRadius = Utils.px2dip(context, 4.0F);
        mLayoutInflater = LayoutInflater.from(context);
        groupAtMe = mContext.getString(R.string.group_at_me);
        draftTypeText = mContext.getString(R.string.draft_text);
        this.mPresenter = presenter;
        // Passed to getLastMsgDisplayContent when the preview text is built.
        mEhrImId = AccountUtils.getEhrIMId(context);
    }

    @NonNull
    @Override
    public SessionItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A new SessionOperator for each holder; it carries only a position, which
        // onBindViewHolder sets.
        return new SessionItemViewHolder(mLayoutInflater.inflate(R.layout.item_session_list_view_new, parent, false), new SessionOperator());
    }

    @Override
    public void onBindViewHolder(@NonNull SessionItemViewHolder holder, int position) {
        SessionItem item = mList.get(position);

        String imageUrl = item.getImageUrl();
        Uri uri;
        // Items for people who are not on the job load an empty URI instead of their image URL.
        // Error drawable aside, the placeholder is the holder's current drawable, so a recycled
        // row shows its previous image until the load ends.
        if (!item.isOnJob()) {
            uri = Uri.parse("");
        } else {
            uri = Uri.parse(StringUtils.avoidNull(imageUrl));
        }
        ImageLoad.with(holder.getImage().getContext())
                .load(uri)
                .setPlaceHolderDrawable(holder.getImage().getDrawable())
                .setErrorId(R.drawable.im_default_avatar)
                .setNoAnimation()
                .setRoundCorner(mRoundRadius)
                .into(holder.getImage());

        // Not-on-job names get a red suffix, built through Html.fromHtml; other names are shown as
        // plain text.
        holder.getNameText().setText(!item.isOnJob() ?
                Html.fromHtml(StringUtils.avoidNull(item.getSessionName()) + "<font color='#ff0000'>  (已离职)</font>") :
                StringUtils.avoidNull(item.getSessionName()));

        String displayDate = new IMTimeUtil().getSessionListDisplayDate(item.getLatestMsgCreateTime(false));
        holder.getTimeText().setText(StringUtils.avoidNull(displayDate));

        String lastMsgContent = item.getLastMsgDisplayContent(mEhrImId);
        holder.getContentText().setText(lastMsgContent);

        holder.getNoDistrubIcon().setVisibility(item.isNoDisturb() ? View.VISIBLE : View.INVISIBLE);
        // Refreshed on every bind because holders are recycled; the operator must point at the
        // current index.
        holder.getListener().setPosition(position);
        holder.getButtonToggleTop().setText(item.isTop() ? R.string.cancel_top : R.string.set_top);
        holder.getViewSessionFront().setBackgroundColor(item.isTop() ? Color.parseColor("#F3F3F7") : Color.parseColor("#FFFFFF"));

        // Muted sessions with unread messages show only the plain unread view. Otherwise the count
        // is shown: for example, 120 shows "99+" with the rectangular background and 7 shows "7"
        // with the other background. Zero unread hides both views.
        int unread = item.getUnReadNum();
        if (unread > 0) {
            if (!item.isNoDisturb()) {
                holder.getUnreadView().setVisibility(View.GONE);
                holder.getUnreadCountText().setVisibility(View.VISIBLE);

                String unreadTxt;
                if (unread > 99) {
                    unreadTxt = "99+";
                } else {
                    unreadTxt = String.valueOf(unread);
                }
                holder.getUnreadCountText().setText(unreadTxt);
                if ("99+".equals(unreadTxt)) {
                    holder.getUnreadCountText().setBackground(mContext.getResources().getDrawable(R.drawable.message_remind_bg_rect));
                } else {
                    holder.getUnreadCountText().setBackground(mContext.getResources().getDrawable(R.drawable.message_remind_bg_x));
                }
            } else {
                holder.getUnreadView().setVisibility(View.VISIBLE);
                holder.getUnreadCountText().setVisibility(View.GONE);
            }
        } else {
            holder.getUnreadView().setVisibility(View.GONE);
            holder.getUnreadCountText().setVisibility(View.GONE);
        }

        boolean hasAtMsg = item.hasGroupAtMsg();
        boolean hasDraft = item.hasDraft();
        // An at-me mention takes priority over a draft when both are present.
        if (hasAtMsg) {
            holder.getMsgTypeText().setVisibility(View.VISIBLE);
            holder.getMsgTypeText().setText(groupAtMe);
            holder.getMsgTypeText().setTextColor(Color.parseColor("#EC311E"));
        } else if (hasDraft) {
            holder.getMsgTypeText().setVisibility(View.VISIBLE);
            holder.getMsgTypeText().setText(draftTypeText);
            holder.getMsgTypeText().setTextColor(Color.parseColor("#999999"));
        } else {
            holder.getMsgTypeText().setVisibility(View.GONE);
        }

    }

    @Override
    public long getItemId(int position) {
        // Row ids are session ids.
        return mList.get(position).getSessionId();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * A null list clears the rows.
     */
    public void setSessionItems(List<SessionItem> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Stores only an index. Each action reads mList at call time, so it acts on whatever item sits
     * at that index when the row is tapped.
     */
    private class SessionOperator implements SessionItemViewHolder.SessionOpListener {

        int position;

        @Override
        public void setPosition(int pos) {
            this.position = pos;
        }

        @Override
        public int getPosition() {
            return position;
        }

        @Override
        public void toggleTop() {
            SessionItem item = mList.get(getPosition());
            mPresenter.toggleTop(item);
        }

        @Override
        public void delete() {
            SessionItem item = mList.get(getPosition());
            mPresenter.deleteSessionItem(item);
        }

        @Override
        public void goToChat() {
            SessionItem item = mList.get(getPosition());
            // Passes the session's id, name, image URL, type and job state to the chat screen,
            // then starts it from the adapter's context.
            Intent intent = ImChatActivity.newIntent(mContext, item.getSessionId(), item.getSessionName(), item.getImageUrl(), item.getSessionType(), item.isOnJob());
            mContext.startActivity(intent);
        }
    }
}
