package com.zenvetia.imkitsdk.base.session;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.newversion.ImageLoad;
import com.zenvetia.imkitsdk.base.utils.ImUtil;
import com.zenvetia.imkitsdk.base.utils.Utils;
import com.zenvetia.new_im.db.SessionItem;
import com.zenvetia.new_im.entity.MsgNotify;
import com.zenvetia.new_im.utils.IMTimeUtil;
import com.zenvetia.new_im.websocket.packet.ImMsgType;
import com.zenvetia.new_im.websocket.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import com.zenvetia.new_im.websocket.packet.ImSessionType;

/**
 * The rows of the session list. A row shows the session's avatar, name, latest message (or draft,
 * or an @-me mark), time, unread count and mute; swiping it shows pin and delete. A tap opens the
 * chat, or for a session of notices the work-notice or system-message screen.
 */
public class IMSessionAdapter extends RecyclerView.Adapter<IMSessionAdapter.SessionViewHolder> {

    /** Where a tap on a row leads. */
    public interface IGotoChat {
        void gotoChatActivity(SessionItem item);

        void gotoSystemActivity();

        void gotoWorkNoiceActivity();
    }

    private final Context mContext;
    private final LayoutInflater mLayoutInflater;
    private final List<SessionItem> mList = new ArrayList<>();
    private final ZenvetiaLySessionPresenter mPresenter;
    private final float mRoundRadius;
    private final String groupAtMe;
    private final String draftTypeText;
    private final Gson gson = new Gson();
    private IGotoChat chatListener;

    public IMSessionAdapter(Context context, ZenvetiaLySessionPresenter presenter) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mPresenter = presenter;
        mRoundRadius = Utils.toPx(context, 4);
        groupAtMe = context.getString(R.string.group_at_me);
        draftTypeText = context.getString(R.string.draft_text);
    }

    public void setChatListener(IGotoChat chatListener) {
        this.chatListener = chatListener;
    }

    public void updateSessions(List<SessionItem> sessionItems) {
        mList.clear();
        if (sessionItems != null) {
            mList.addAll(sessionItems);
        }
        notifyDataSetChanged();
    }

    /** Unread messages of the sessions not muted. */
    public int getUnReadTotal() {
        int total = 0;
        for (SessionItem item : mList) {
            if (!item.isNoDisturb()) {
                total += item.getUnReadNum();
            }
        }
        return total;
    }

    /** The first row with unread messages (counting round from the top), 0 when none has. */
    public int nextUnreadPosition() {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getUnReadNum() > 0 && !mList.get(i).isNoDisturb()) {
                return i;
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public SessionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SessionViewHolder(mLayoutInflater.inflate(R.layout.item_session_list_view_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final SessionViewHolder holder, int position) {
        final SessionItem item = mList.get(position);
        boolean isGroup = item.getSessionType() == ImSessionType.TYPE_GROUP_CHAT;
        Uri uri = item.isOnJob() ? Uri.parse(StringUtils.avoidNull(item.getImageUrl())) : Uri.parse("");
        ImageLoad.with(holder.image.getContext())
                .load(uri)
                .placeholder(ImUtil.getAvatarDrawable(holder.image, isGroup))
                .error(ImUtil.getDefaultAvatarRes(isGroup))
                .dontAnimate()
                .roundCorners(mRoundRadius)
                .into(holder.image);
        String name = StringUtils.avoidNull(item.getSessionName());
        if (item.isOnJob()) {
            holder.nameText.setText(name);
        } else {
            holder.nameText.setText(Html.fromHtml(name + "<font color='#ff0000'>" + mContext.getString(R.string.suffix_leave_job) + "</font>"));
        }
        holder.timeText.setText(new IMTimeUtil().getSessionListDisplayDate(item.getLatestMsgCreateTime(false)));
        holder.contentText.setText(item.getLastMsgDisplayContent(AccountUtils.getEhrIMId(mContext)));
        holder.noDisturbIcon.setVisibility(item.isNoDisturb() ? View.VISIBLE : View.INVISIBLE);
        holder.toggleTop.setText(item.isTop() ? R.string.cancel_top : R.string.set_top);
        holder.front.setBackgroundColor(item.isTop() ? Color.parseColor("#F3F3F7") : Color.WHITE);

        int unread = item.getUnReadNum();
        if (unread <= 0) {
            holder.unreadDot.setVisibility(View.GONE);
            holder.unreadCount.setVisibility(View.GONE);
        } else if (item.isNoDisturb()) {
            holder.unreadDot.setVisibility(View.VISIBLE);
            holder.unreadCount.setVisibility(View.GONE);
        } else {
            holder.unreadDot.setVisibility(View.GONE);
            holder.unreadCount.setVisibility(View.VISIBLE);
            holder.unreadCount.setText(unread > 99 ? "99+" : String.valueOf(unread));
        }

        if (item.hasGroupAtMsg()) {
            holder.msgType.setVisibility(View.VISIBLE);
            holder.msgType.setText(groupAtMe);
            holder.msgType.setTextColor(Color.parseColor("#EC311E"));
        } else if (item.hasDraft()) {
            holder.msgType.setVisibility(View.VISIBLE);
            holder.msgType.setText(draftTypeText);
            holder.msgType.setTextColor(Color.parseColor("#999999"));
        } else {
            holder.msgType.setVisibility(View.GONE);
        }

        holder.front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSession(item);
            }
        });
        holder.toggleTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SwipeMenuLayout) holder.itemView).quickClose();
                mPresenter.toggleTop(item);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SwipeMenuLayout) holder.itemView).quickClose();
                mPresenter.deleteSession(item);
            }
        });
    }

    private void openSession(SessionItem item) {
        if (chatListener == null) {
            return;
        }
        if (item.getLatestMsgType() == ImMsgType.NOTIFICATION) {
            MsgNotify notify = null;
            try {
                notify = gson.fromJson(item.getLatestMsgContent(), MsgNotify.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            if (notify != null && notify.getMsgType() == 1) {
                mPresenter.clearUnreadNum(item.getSessionId());
                chatListener.gotoWorkNoiceActivity();
                return;
            } else if (notify != null && notify.getMsgType() == 2) {
                mPresenter.clearUnreadNum(item.getSessionId());
                chatListener.gotoSystemActivity();
                return;
            }
        }
        chatListener.gotoChatActivity(item);
    }

    @Override
    public long getItemId(int position) {
        return mList.get(position).getSessionId();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class SessionViewHolder extends RecyclerView.ViewHolder {
        final View front;
        final ImageView image;
        final TextView nameText;
        final TextView timeText;
        final TextView contentText;
        final TextView msgType;
        final ImageView noDisturbIcon;
        final TextView unreadCount;
        final View unreadDot;
        final Button toggleTop;
        final Button delete;

        SessionViewHolder(View itemView) {
            super(itemView);
            front = itemView.findViewById(R.id.session_front_view);
            image = itemView.findViewById(R.id.iv_session_image);
            nameText = itemView.findViewById(R.id.tv_session_name);
            timeText = itemView.findViewById(R.id.tv_time);
            contentText = itemView.findViewById(R.id.tv_content);
            msgType = itemView.findViewById(R.id.tv_msg_type);
            noDisturbIcon = itemView.findViewById(R.id.disturb_iv);
            unreadCount = itemView.findViewById(R.id.tv_unread_count);
            unreadDot = itemView.findViewById(R.id.view_unread);
            toggleTop = itemView.findViewById(R.id.btn_toggle_top);
            delete = itemView.findViewById(R.id.btn_delete);
        }
    }
}
