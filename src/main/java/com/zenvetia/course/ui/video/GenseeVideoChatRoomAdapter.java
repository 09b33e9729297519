/*
 * Feeds a list of chat messages to a list view and picks one of two row layouts per message: one
 * for messages whose uid matches the signed-in user's id, which is read once at construction, and
 * one for everyone else. getView asks getItemViewType for the row kind and passes the recycled
 * view and the entity to bindView, which calls the matching binder. Each binder reuses a holder
 * kept in the view's tags or inflates a new one. It then fills the content, as rich text by
 * default or as plain text after setPlainTextMode, and sets the avatar URI.
 */
package com.zenvetia.course.ui.video;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.gensee.view.MyTextViewEx;
import com.zenvetia.staffapp.R;
import com.zenvetia.core.greendao.entity.GenseeChatEntity;
import com.zenvetia.core.util.AccountUtils;

import java.util.ArrayList;
import java.util.List;

public class GenseeVideoChatRoomAdapter extends BaseAdapter{
    private Context context;
    /**
     * Read once in the constructor; getItemViewType compares each message's uid against it.
     */
    private String currentUid;
    private static Integer MINE_VIEW_TYPE = 0;
    private static Integer OTHER_VIEW_TYPE = 1;
    /**
     * Public and replaceable through setChatList, and it may become null, which getCount and
     * getItem treat as an empty list.
     */
    public List<GenseeChatEntity> chatList = new ArrayList<>();
    private boolean useRichText = true;

    public GenseeVideoChatRoomAdapter(Context context) {
        chatList = new ArrayList<>();
        this.context = context;
        currentUid = AccountUtils.getUserId(context);
    }

    /**
     * Stores the caller's list reference itself, so later edits to that list show up on the next
     * redraw.
     */
    public void setChatList(List<GenseeChatEntity> chatList) {
        this.chatList = chatList;
    }

    @Override
    public int getCount() {
        return chatList != null ? chatList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position yields null instead of throwing, and
        // getItemViewType and bindView both handle that null.
        return chatList != null && position >= 0 && position < chatList.size() ? chatList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        GenseeChatEntity chat = (GenseeChatEntity) getItem(position);
        // A null item or a null uid falls to OTHER_VIEW_TYPE; for example, uid "42" with
        // currentUid "42" gives MINE_VIEW_TYPE (0).
        return (chat != null && (chat.getUid() != null && chat.getUid().equals(currentUid)) ? MINE_VIEW_TYPE : OTHER_VIEW_TYPE);
    }

    @Override
    public int getViewTypeCount() {
        // Matches the two values getItemViewType can return, 0 and 1, so the list keeps a separate
        // recycling pool for each layout.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(convertView, (GenseeChatEntity) getItem(position), getItemViewType(position));
    }

    /**
     * With a null item the convertView comes back untouched, and that view may be null.
     */
    private View bindView(View view, GenseeChatEntity item, int itemViewType) {
        if (item != null) {
            if (itemViewType == MINE_VIEW_TYPE) {
                view = bindMineView(view, item);
            } else {
                view = bindOtherView(view, item);
            }
        }
        return view;
    }

    private View bindOtherView(View view, GenseeChatEntity chat) {
        if (chat != null) {
            OtherViewHolder holder;

            // When no holder can be taken from the recycled view, a new one is inflated, and its
            // root stores a type marker and the holder under two tag keys for later calls.
            if (view != null && view.getTag(R.id.item_type) == MINE_VIEW_TYPE) {
                holder = (OtherViewHolder) view.getTag(R.id.item_tag);
            } else {
                holder = new OtherViewHolder();
                holder.root.setTag(R.id.item_type, MINE_VIEW_TYPE);
                holder.root.setTag(R.id.item_tag, holder);
            }
            holder.name.setText(chat.getmSendName());
            // Only this layout has a name row; the content comes from the rich string in rich mode
            // and from the msg field in plain mode.
            if (useRichText) {
                bindRichText(holder.content, chat.getRich());
            } else {
                holder.content.setText(chat.getMsg());
            }
            // A null portrait passes a null URI, which clears the image left by a recycled row.
            holder.avatar.setImageURI(chat.getmUserHeadPortrait() == null ? null : Uri.parse(chat.getmUserHeadPortrait()));
            view = holder.root;
        }
        return view;
    }

    /**
     * A null rich string becomes empty so setRichText always receives a string.
     */
    private void bindRichText(MyTextViewEx textView, String rich) {
        if (rich == null)
            rich = "";
        textView.setRichText(rich);
    }

    private View bindMineView(View view, GenseeChatEntity chat) {
        if (chat != null) {
            MineViewHolder holder;

            if (view != null && view.getTag(R.id.item_type) == MINE_VIEW_TYPE) {
                holder = (MineViewHolder) view.getTag(R.id.item_tag);
            } else {
                holder = new MineViewHolder();
                holder.root.setTag(R.id.item_type, MINE_VIEW_TYPE);
                holder.root.setTag(R.id.item_tag, holder);
            }

            if (useRichText) {
                bindRichText(holder.content, chat.getRich());
            } else {
                holder.content.setText(chat.getMsg());
            }
            holder.avatar.setImageURI(chat.getmUserHeadPortrait() == null ? null : Uri.parse(chat.getmUserHeadPortrait()));
            view = holder.root;
        }
        return view;
    }

    /**
     * One-way switch, because nothing sets useRichText back to true, so every row bound afterwards
     * uses plain text.
     */
    public void setPlainTextMode() {
        useRichText = false;
    }

    /**
     * Inflation and view lookups run as field initializers, so each new holder inflates a whole
     * row with no parent.
     */
    class MineViewHolder {
        View root = View.inflate(context, R.layout.genseedemo_item_video_chatlist_mine, null);
        MyTextViewEx content = (MyTextViewEx) root.findViewById(R.id.mine_content);
        SimpleDraweeView avatar = (SimpleDraweeView) root.findViewById(R.id.mine_avatar);
    }

    class OtherViewHolder {
        View root = View.inflate(context, R.layout.genseedemo_item_video_chatlist_other, null);
        TextView name = (TextView) root.findViewById(R.id.name);
        MyTextViewEx content = (MyTextViewEx) root.findViewById(R.id.other_content);
        SimpleDraweeView avatar = (SimpleDraweeView) root.findViewById(R.id.other_avatar);
    }
}
