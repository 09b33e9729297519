/*
 * Backs a chat ListView with a list of MessageEntity objects and picks a RenderType for each row
 * from the message's content type and from whether the sender's IM id matches the current account.
 * getView looks up the row's sender in the group-member and user-info maps. It decides whether to
 * show a timestamp by comparing the row's time with the row above, then hands the row to a bind
 * method that reuses or inflates a layout and its holder. Next to the messages it keeps an
 * ImageMessageInfo entry for each image message passed through addMessage or addMessages, and it
 * gives that list and the presenter to image rows.
 */
package com.zenvetia.message.ui.adapter;

import android.content.Context;
import android.support.v4.util.LongSparseArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetia.message.R;
import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.core.greendao.imentity.UserInfoEntity;
import com.zenvetia.message.ui.chat.ImageMessageInfo;
import com.zenvetia.message.ui.chat.RenderType;
import com.zenvetia.message.ui.chat.SunChatMvpView;
import com.zenvetia.message.ui.chat.SunChatPresenter;
import com.zenvetia.message.ui.chat.holder.CommandHolderView;
import com.zenvetia.message.ui.chat.holder.FilesHolderView;
import com.zenvetia.message.ui.chat.holder.ImgHolderView;
import com.zenvetia.message.ui.chat.holder.NonFriendHolderView;
import com.zenvetia.message.ui.chat.holder.TextHolderView;
import com.zenvetia.message.ui.chat.holder.WelcomeHolderView;
import com.zenvetia.message.ui.holder.ChatImgHolder;
import com.zenvetia.message.ui.holder.ChatViewHolder;
import com.zenvetia.message.ui.holder.CommandHolder;
import com.zenvetia.message.ui.holder.FileHolder;
import com.zenvetia.message.ui.holder.NonFriendHolder;
import com.zenvetia.core.util.AccountUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SunChatAdapter extends BaseAdapter {

    /**
     * Parses the message time strings compared in isCloseInTime; a time in any other pattern fails
     * to parse, and the timestamp is then shown.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<MessageEntity> messages = new ArrayList<>();
    /**
     * Keyed by sender IM id; getView reads both maps for each row, and a lookup yields null when
     * the sender has no entry.
     */
    private LongSparseArray<GroupMemberEntity> groupMembers = new LongSparseArray<>();
    private LongSparseArray<UserInfoEntity> userInfos = new LongSparseArray<>();
    private SunChatPresenter<SunChatMvpView> presenter;
    /**
     * Holds one entry per image message seen by addMessage or addMessages; it is emptied only by
     * clearMessages and passed whole to every image row holder.
     */
    private ArrayList<ImageMessageInfo> imageInfos = new ArrayList<>();

    public SunChatAdapter(Context context
            ,SunChatPresenter<SunChatMvpView> sChatPresenter) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.presenter = sChatPresenter;
    }

    /**
     * Returns the live backing list, so adding to it directly skips image caching and
     * notifyDataSetChanged.
     */
    public ArrayList<MessageEntity> getMessages() {
        return messages;
    }

    /**
     * Replaces both maps by reference without refreshing, so rows already drawn keep the old
     * sender data until the list redraws.
     */
    public void setMemberInfos(LongSparseArray<GroupMemberEntity> groupMembers,
                               LongSparseArray<UserInfoEntity> userInfos) {
        this.groupMembers = groupMembers;
        this.userInfos = userInfos;
    }

    public LongSparseArray<GroupMemberEntity> getGroupMembers() {
        return groupMembers;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public MessageEntity getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so when addMessages puts rows at the top, every existing
        // message gets a new id.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Making every RenderType a view type keeps the ordinal returned by getItemViewType within
        // the 0 to count-1 range that ListView needs for recycling.
        return RenderType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        MessageEntity message = messages.get(position);
        // A message counts as the user's own when its sender id equals the logged-in account's IM
        // id; this picks the me or other layout for text and image rows.
        boolean isMe = message.getFromImId() == AccountUtils.getIntUserIMId(this.context);
        RenderType renderType;
        // Content types map as follows: 2 is image, 3 and 7 are the two command types, 4 is file,
        // 6 is welcome and 10 is non-friend. Type 0 and any unknown value fall back to text. For
        // example, a type 2 message from the current user gives IMG_ME_TYPE, and a type 4 message
        // gives FILE_TYPE whoever sent it.
        switch (message.getContentType()) {
            case 2:
                renderType = isMe ? RenderType.IMG_ME_TYPE : RenderType.IMG_OTHER_TYPE;
                break;
            case 3:
                renderType = RenderType.UNCOMMANDND_TYPE;
                break;
            case 4:
                renderType = RenderType.FILE_TYPE;
                break;
            case 6:
                renderType = RenderType.WELCOME_TYPE;
                break;
            case 7:
                renderType = RenderType.COMMANDED_TYPE;
                break;
            case 10:
                renderType = RenderType.NOT_FRIEND_TYPE;
                break;
            case 0:
            default:
                renderType = isMe ? RenderType.TEXT_ME_TYPE :
                    RenderType.TEXT_OTHER_TYPE;
                break;
        }
        return renderType.ordinal();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MessageEntity message = getMessage(position);
        // Either lookup can be null for a sender missing from the maps; text and image holders
        // receive that null as it is.
        final GroupMemberEntity member = groupMembers.get(message.getFromImId());
        final UserInfoEntity userInfo = userInfos.get(message.getFromImId());
        boolean showTime;
        // The first row always shows its time; a later row shows it only when isCloseInTime
        // reports a new day or a gap of more than 30 minutes from the row above.
        if (position == 0) {
            showTime = true;
        }
        else if (position > 0 && position < getCount()) {
            MessageEntity lastMsg = messages.get(position - 1);
            showTime = isCloseInTime(lastMsg.getMessageTime(), message.getMessageTime());
        }
        else {
            showTime = false;
        }

        int viewType = getItemViewType(position);
        // Turns the ordinal back into the enum, so the switch sees the same case that
        // getItemViewType chose.
        RenderType renderType = RenderType.values()[viewType];
        switch (renderType) {
            case WELCOME_TYPE: {
                convertView = bindWelcome(message, convertView, parent, showTime);
                break;
            }
            case NOT_FRIEND_TYPE: {
                convertView = bindNonFriend(convertView, parent, message, showTime);
                break;
            }
            case IMG_ME_TYPE: {
                convertView = bindImgMe(convertView, parent, message, member, userInfo,showTime);
                break;
            }
            case IMG_OTHER_TYPE: {
                convertView = bindImgOther(convertView, parent, message, member, userInfo,showTime);
                break;
            }
            case COMMANDED_TYPE:
            case UNCOMMANDND_TYPE:
                convertView = bindCommand(message, convertView, parent, showTime);
                break;
            case FILE_TYPE:
                convertView = bindFile(message, convertView, parent, showTime);
                break;
            case TEXT_ME_TYPE: {
                convertView = bindTextMe(convertView, parent, message, member, userInfo, showTime);
                break;
            }
            case TEXT_OTHER_TYPE: {
                convertView = bindTextOther(convertView, parent, message, member, userInfo, showTime);
                break;
            }
        }
        // Each bind method returns either the recycled view or a newly inflated one, and the list
        // displays that result.
        return convertView;
    }

    public void addMessage(MessageEntity entity) {
        // A single new message goes to the end of the list, below all earlier rows.
        this.messages.add(entity);
        // Wraps the entity in a one-element list so it goes through the same image caching as a
        // batch.
        ArrayList<MessageEntity> msgs = new ArrayList<>();
        msgs.add(entity);
        cacheImageInfos(msgs);
        notifyDataSetChanged();
    }

    public void addMessages(List<MessageEntity> entities) {
        // A batch is inserted at the top in its given order, so position 0 becomes the batch's
        // first entity.
        this.messages.addAll(0, entities);
        cacheImageInfos(entities);
        notifyDataSetChanged();
    }

    public void cacheImageInfos(List<MessageEntity> entities) {
        for (int index = 0; index < entities.size(); index++) {
            MessageEntity message = entities.get(index);
            // Only content type 2, the image type in getItemViewType, is cached.
            if (message.getContentType() == 2) {
                long id = message.getMessageId();
                String localPath = message.getLocalPath();
                String url = message.getContent();
                if (!TextUtils.isEmpty(localPath)) {
                    url = "file://" + localPath;
                }
                ImageMessageInfo info = new ImageMessageInfo();
                info.setUrl(url);
                info.setId(id);
                // Keeps the local id so that updateMessage can later find this entry and set its
                // server message id.
                info.setLocalId(message.getLocalId());
                info.setTime(message.getMessageTime());
                imageInfos.add(info);
            }
        }
    }

    public void clearMessages() {
        // Clears both lists together so that imageInfos keeps no entries for messages that are
        // gone.
        this.messages.clear();
        this.imageInfos.clear();
        notifyDataSetChanged();
    }
    public void updateMessage(MessageEntity entity) {
        // Scans from the last row backwards and stops at the first row with the same local id. It
        // copies only the message id and send status onto the existing object.
        for (int index = messages.size() - 1; index >= 0; index--) {
            MessageEntity msg = messages.get(index);
            if (msg.getLocalId() == entity.getLocalId()) {
                messages.get(index).setMessageId(entity.getMessageId());
                messages.get(index).setSendStatus(entity.getSendStatus());
                // The matching image entry, if there is one, gets the same message id.
                for (int i = imageInfos.size() - 1; i >= 0; i--) {
                    ImageMessageInfo info = imageInfos.get(i);
                    if (info.getLocalId() == entity.getLocalId()) {
                        info.setId(entity.getMessageId());
                        break;
                    }
                }
                break;
            }
        }
        // The list is refreshed even when no row matched.
        notifyDataSetChanged();
    }

    public void replaceMessage(MessageEntity message, MessageEntity newMsg) {
        if (message == null || newMsg == null) {
            return;
        }
        else {
            // The old message is found through equals and removed. The new message is always
            // appended at the end rather than at the old position, and it is appended even when
            // the old one was not in the list.
            if (messages.contains(message)) {
                messages.remove(message);
            }
            messages.add(newMsg);
            notifyDataSetChanged();
        }
    }

    // True when the time should be shown: different day or more than 30 minutes apart.
    private boolean isCloseInTime(String lastTime, String currTime) {
        // Starts as true, so a time that fails to parse leaves the timestamp shown.
        boolean compare = true;
        try {
            Date lastDate = dateFormat.parse(lastTime);
            Date currDate = dateFormat.parse(currTime);
            compare = !isSameDay(lastDate, currDate);
            if (!compare) {
                long time1 = lastDate.getTime();
                long time2 = currDate.getTime();
                // The limit is 30 * 60 * 1000 = 1,800,000 ms. Times of 12:00:00 and 12:20:00 on
                // the same day are 1,200,000 ms apart, which gives false and no time; 12:00:00 and
                // 12:45:00 are 2,700,000 ms apart, which gives true. A current time earlier than
                // the previous one gives a negative gap, which also gives false.
                if (time2 - time1 <= 30 * 60 * 1000) {
                    compare = false;
                }else{
                    compare = true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return compare;
    }

    private boolean isSameDay(Date lastDate, Date currDate) {
        // Compares the calendar year, month and day of month in the default time zone; a null date
        // counts as a different day.
        return lastDate != null && currDate != null && lastDate.getYear() == currDate.getYear()
                && lastDate.getMonth() == currDate.getMonth()
                && lastDate.getDate() == currDate.getDate();
    }

    private View bindWelcome(MessageEntity message, View convertView, ViewGroup parent, boolean showTime) {
        WelcomeHolderView holderView;
        // A recycled row is reused only when its tag passes the type check. Otherwise a new layout
        // is inflated and its holder is stored in the tag so the view can be reused later.
        if (convertView == null || !(convertView.getTag() instanceof WelcomeHolderView)) {
            convertView = inflater.inflate(R.layout.item_chat_welcome_layout, parent, false);
            holderView = new WelcomeHolderView(convertView);
            convertView.setTag(holderView);
        }
        else {
            holderView = (WelcomeHolderView) convertView.getTag();
        }
        // Welcome rows get only the time, the content text and the showTime flag, with no sender
        // data.
        holderView.bindData(message.getMessageTime(), message.getContent(), showTime);
        return convertView;
    }

    private View bindNonFriend(View convertView, ViewGroup parent, MessageEntity message, boolean showTime) {
        NonFriendHolderView holderView;
        // Inflates the non-friend layout when convertView is null or its tag fails the type check;
        // otherwise it takes the holder from the tag.
        if (convertView == null || !(convertView.getTag() instanceof NonFriendHolder)) {
            convertView = inflater.inflate(R.layout.item_chat_non_friend_layout, parent, false);
            holderView = new NonFriendHolderView(convertView);
            convertView.setTag(holderView);
        }else{
            holderView = (NonFriendHolderView) convertView.getTag();
        }
        // Like welcome rows, non-friend rows show only the time and the content text.
        holderView.bindData(message.getMessageTime(), message.getContent(), showTime);
        return convertView;
    }

    private View bindImgMe(View convertView, ViewGroup parent, MessageEntity message, GroupMemberEntity member, UserInfoEntity userInfo, boolean showTime) {
        ImgHolderView viewHolder;
        // Inflates the layout for the user's own images when there is no view to reuse or the tag
        // fails the type check.
        if (convertView == null || !(convertView.getTag() instanceof ChatImgHolder)) {
            convertView = inflater.inflate(R.layout.item_chat_image_me_layout, parent, false);
            viewHolder = new ImgHolderView(context, convertView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ImgHolderView) convertView.getTag();
        }

        // Image holders also get the whole imageInfos list and the presenter along with the row's
        // sender data.
        viewHolder.bindViewData(message, member, userInfo, showTime, imageInfos, presenter);
        return convertView;
    }


    private View bindImgOther(View convertView, ViewGroup parent, MessageEntity message, GroupMemberEntity member, UserInfoEntity userInfo, boolean showTime) {
        ImgHolderView viewHolder;
        if (convertView == null || !(convertView.getTag() instanceof ChatImgHolder)) {
            // Differs from bindImgMe only in inflating the layout used for other senders' images.
            convertView = inflater.inflate(R.layout.item_chat_image_other_layout, parent, false);
            viewHolder = new ImgHolderView(context, convertView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ImgHolderView) convertView.getTag();
        }
        viewHolder.bindViewData(message, member, userInfo, showTime, imageInfos, presenter);
        return convertView;
    }


    private View bindCommand(MessageEntity message, View convertView, ViewGroup parent
            , boolean showTime) {
        CommandHolderView holderView;
        // Both command types share this one layout, inflated when the tag fails the type check.
        if (convertView == null || !(convertView.getTag() instanceof CommandHolder)) {
            convertView = inflater.inflate(R.layout.item_chat_covert_layout, parent, false);
            holderView = new CommandHolderView(context,convertView);
            convertView.setTag(holderView);
        }else{
            holderView = (CommandHolderView) convertView.getTag();
        }
        return convertView;
    }


    private View bindFile(MessageEntity message, View convertView, ViewGroup parent
            , boolean showTime) {
        FilesHolderView holderView;
        // File rows inflate their own layout when there is no reusable view with a matching tag.
        if (convertView == null || !(convertView.getTag() instanceof FileHolder)) {
            convertView = inflater.inflate(R.layout.item_chat_file_layout, parent, false);
            holderView = new FilesHolderView(context,convertView);
            convertView.setTag(holderView);
        }else{
            holderView = (FilesHolderView) convertView.getTag();
        }
        return convertView;
    }


    private View bindTextMe(View convertView, ViewGroup parent, MessageEntity message, GroupMemberEntity member, UserInfoEntity userInfo, boolean showTime) {
        TextHolderView viewHolder;
        if (convertView == null || !(convertView.getTag() instanceof ChatViewHolder)) {
            // Inflates the layout for the user's own text messages unless the recycled view's tag
            // passes the check.
            convertView = inflater.inflate(R.layout.item_chat_text_me_layout, parent, false);
            viewHolder = new TextHolderView(context, convertView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (TextHolderView) convertView.getTag();
        }
        // Text holders get the sender data and the presenter, but not imageInfos.
        viewHolder.bindViewData(message, member, userInfo, showTime, presenter);
        return convertView;
    }

    private View bindTextOther(View convertView, ViewGroup parent, MessageEntity message, GroupMemberEntity member, UserInfoEntity userInfo, boolean showTime) {
        TextHolderView viewHolder;
        if (convertView == null || !(convertView.getTag() instanceof ChatViewHolder)) {
            // Same as bindTextMe except that it inflates the layout for other senders' text.
            convertView = inflater.inflate(R.layout.item_chat_text_other_layout, parent, false);
            viewHolder = new TextHolderView(context, convertView);
            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (TextHolderView) convertView.getTag();
        }
        viewHolder.bindViewData(message, member, userInfo, showTime, presenter);
        return convertView;
    }
}
