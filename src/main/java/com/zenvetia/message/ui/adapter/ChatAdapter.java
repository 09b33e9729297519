/*
 * Feeds a ListView with chat messages, choosing one of nine row layouts per message and binding
 * each row through a holder class. refreshData copies the messages. updateDisplayFlags then works
 * out which rows show a timestamp and collects every image message's URL and id into two parallel
 * lists, and only after that is the list told to redraw. getView maps each position to a view
 * type, reuses the recycled row when its tag holds the matching holder, and passes that holder the
 * message plus shared state: the resend listener, chatInfo, chatType and sessionId. Image rows
 * dereference chatInfo, so setChatEntity must run before they bind.
 */
package com.zenvetia.message.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenvetia.core.greendao.dao.ChatMessageEntity;
import com.zenvetia.core.greendao.dao.ChatMessageToUserEntity;
import com.zenvetia.message.ui.ResendMessageListener;
import com.zenvetia.message.ui.holder.ChatImgHolder;
import com.zenvetia.message.ui.holder.ChatViewHolder;
import com.zenvetia.message.ui.holder.CommandHolder;
import com.zenvetia.message.ui.holder.FileHolder;
import com.zenvetia.message.ui.holder.NonFriendHolder;
import com.zenvetia.message.ui.holder.WelcomeHolder;
import com.zenvetia.message.R;
import com.zenvetia.core.util.AccountUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;

public class ChatAdapter extends BaseAdapter {
    /**
     * One static format shared by every adapter instance, used to parse the sendTime strings as
     * year-month-day hour:minute:second.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private LayoutInflater inflater;
    private Context context;

    private ResendMessageListener resendListener;
    private LinkedList<ChatMessageToUserEntity> messages;
    /**
     * One flag per message position saying whether that row shows its send time; rebuilt by
     * updateDisplayFlags and read by position in the image and text binders.
     */
    private boolean[] timeVisible;
    private String sessionId;
    /**
     * Display URL of every image message in message order, with imageIds holding the matching
     * message id at the same index; both lists are passed whole to each image holder.
     */
    private ArrayList<String> imageUrls;
    private ArrayList<Integer> imageIds;
    /**
     * Conversation entity: image rows turn its getToIsVip value of 1 or 2 into two booleans, and
     * command rows receive it whole.
     */
    private ChatMessageEntity chatInfo;
    /**
     * Passed to the image, text and file holders on every bind; set through setIsTeacherOnline.
     */
    private int chatType;

    public ChatAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageUrls = new ArrayList<>();
        imageIds = new ArrayList<>();
        messages = new LinkedList<>();
    }

    /**
     * Copies the messages into the adapter's own list, so later changes to the caller's list are
     * not seen. Flags and image lists are rebuilt before notifying because getView reads
     * timeVisible by position.
     */
    public void refreshData(LinkedList<ChatMessageToUserEntity> messages) {
        this.messages.clear();
        this.messages.addAll(messages);
        updateDisplayFlags(this.messages);
        notifyDataSetChanged();
    }

    public void setOnResendMsgListener(ResendMessageListener resendListener) {
        this.resendListener = resendListener;
    }

    public void setChatEntity(ChatMessageEntity chatInfo) {
        this.chatInfo = chatInfo;
    }

    /**
     * Stores the value as chatType, which reaches the holders on their next bind.
     */
    public void setIsTeacherOnline(int chatType) {
        this.chatType = chatType;
    }

    /**
     * Stores sessionId, which received image and text rows and all file rows pass to setAvatarUrl.
     */
    public void setDutyTeacherAvatarUrl(String sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    public ChatMessageToUserEntity getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Maps message type and sender to a view type in 0..8, which must stay below getViewTypeCount.
     * Type 6 gives 0, 10 gives 1, 7 gives 4, 3 gives 5 and 4 gives 6. Type 2 and every unknown
     * type split on the sender: a type 2 message from the logged-in user gives 2, from anyone else
     * 3, and an unknown type gives 7 or 8.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMessageToUserEntity message = messages.get(position);

        int type = message.getMessageType();
        int senderId = message.getFromUserId();

        // 发送者是自己
        boolean isSelf = false;
        // A sender id of zero or below never counts as self, even if the account lookup returns
        // that same value.
        if (senderId > 0 && senderId == AccountUtils.getIntUserId(context)) {
            isSelf = true;
        }

        int viewType;
        switch (type) {
            case 6:
                viewType = 0;
                break;
            case 10:
                viewType = 1;
                break;
            case 2:
                if (isSelf) { // 我发的图片
                    viewType = 2;
                } else { // 收到的图片
                    viewType = 3;
                }
                break;
            // The default label sits in the middle of the switch, but Java only takes it when no
            // case matches, so types 7, 3 and 4 still reach their own cases.
            default:
                if (isSelf) { // 我发的文字
                    viewType = 7;
                } else { // 收到的文字
                    viewType = 8;
                }
                break;
            case 7:
                viewType = 4;
                break;
            case 3:
                viewType = 5;
                break;
            case 4:
                viewType = 6;
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        // Covers the values 0 to 8, every one getItemViewType can return; ListView keeps a
        // separate pool of recycled rows for each type.
        return 9;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessageToUserEntity message = messages.get(position);
        int type = getItemViewType(position);
        View view = null;

        // View types 4 and 5 share the command layout. The default branch would return null, but
        // getItemViewType never produces a value that reaches it.
        switch (type) {
            case 0:
                view = bindWelcomeView(message, convertView, parent);
                break;
            case 1:
                view = bindNonFriendView(message, convertView, parent);
                break;
            case 2:
                view = bindSelfImageView(position, convertView, parent, message);
                break;
            case 3:
                view = bindOtherImageView(position, convertView, parent, message);
                break;
            case 7:
                view = bindSelfTextView(position, convertView, parent, message);
                break;
            case 8:
                view = bindOtherTextView(position, convertView, parent, message);
                break;
            case 4:
            case 5:
                view = bindCommandView(message, convertView, parent);
                break;
            case 6:
                view = bindFileView(message, convertView, parent);
                break;
            default:
                break;
        }
        return view;
    }

    private View bindWelcomeView(ChatMessageToUserEntity message,
                                 View convertView,
                                 ViewGroup parent) {
        View view = null;
        WelcomeHolder holder = null;
        // A recycled row is reused only when its tag already holds this holder type; otherwise a
        // fresh row is inflated and tagged so that a later recycle can find its holder.
        if (convertView == null || !(convertView.getTag() instanceof WelcomeHolder)) {
            view = inflater.inflate(R.layout.item_chat_welcome_layout, parent, false);
            holder = new WelcomeHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (WelcomeHolder) view.getTag();
        }

        holder.bindData(message.getSendTime(), message.getContent());
        return view;
    }

    private View bindNonFriendView(ChatMessageToUserEntity message,
                                   View convertView,
                                   ViewGroup parent) {
        View view = null;
        NonFriendHolder holder = null;
        if (convertView == null || !(convertView.getTag() instanceof NonFriendHolder)) {
            view = inflater.inflate(R.layout.item_chat_non_friend_layout, parent, false);
            holder = new NonFriendHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (NonFriendHolder) view.getTag();
        }

        holder.bindData(message.getSendTime(), message.getContent());
        return view;
    }

    private View bindSelfImageView(int position,
                                   View convertView,
                                   ViewGroup parent,
                                   ChatMessageToUserEntity message) {
        View view = null;
        ChatImgHolder holder = null;
        // Sent and received image rows share ChatImgHolder but use different layouts; ListView
        // recycles per view type, so a row handed in here came from type 2.
        if (convertView == null || !(convertView.getTag() instanceof ChatImgHolder)) {
            view = inflater.inflate(R.layout.item_chat_image_me_layout, parent, false);
            holder = new ChatImgHolder(context, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChatImgHolder) view.getTag();
        }
        // Needs timeVisible sized by updateDisplayFlags for this position and a non-null chatInfo.
        // The true marks the row as sent by the user, and toIsVip values 1 and 2 become the two
        // flags.
        holder.bindViewData(message, timeVisible[position], imageUrls, imageIds,
                resendListener, true,
                chatInfo.getToIsVip() == 1, chatInfo.getToIsVip() == 2,
                chatType);
        return view;
    }

    private View bindOtherImageView(int position,
                                    View convertView,
                                    ViewGroup parent,
                                    ChatMessageToUserEntity message) {
        View view = null;
        ChatImgHolder holder = null;
        if (convertView == null || !(convertView.getTag() instanceof ChatImgHolder)) {
            view = inflater.inflate(R.layout.item_chat_image_other_layout, parent, false);
            holder = new ChatImgHolder(context, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChatImgHolder) view.getTag();
        }
        // Received rows get sessionId as the avatar before binding, and false marks the row as
        // received.
        holder.setAvatarUrl(sessionId);
        holder.bindViewData(message, timeVisible[position], imageUrls, imageIds,
                resendListener, false,
                chatInfo.getToIsVip() == 1, chatInfo.getToIsVip() == 2, chatType);
        return view;
    }

    private View bindCommandView(ChatMessageToUserEntity message,
                                 View convertView,
                                 ViewGroup parent) {
        View view = null;
        CommandHolder holder = null;
        if (convertView == null || !(convertView.getTag() instanceof CommandHolder)) {
            view = inflater.inflate(R.layout.item_chat_covert_layout, parent, false);
            holder = new CommandHolder(context, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CommandHolder) view.getTag();
        }

        // Command rows get the whole chatInfo and no time flag.
        holder.bindData(message, chatInfo);
        return view;
    }

    private View bindFileView(ChatMessageToUserEntity message,
                              View convertView,
                              ViewGroup parent) {
        View view = null;
        FileHolder holder = null;
        if (convertView == null || !(convertView.getTag() instanceof FileHolder)) {
            view = inflater.inflate(R.layout.item_chat_file_layout, parent, false);
            holder = new FileHolder(context, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (FileHolder) view.getTag();
        }

        // File messages are not split by sender, so every file row receives sessionId as its
        // avatar.
        holder.setAvatarUrl(sessionId);
        holder.bindData(message, chatType);
        return view;
    }

    private View bindSelfTextView(int position,
                                  View convertView,
                                  ViewGroup parent,
                                  ChatMessageToUserEntity message) {
        View view = null;
        ChatViewHolder holder = null;
        if (convertView == null || !(convertView.getTag() instanceof ChatViewHolder)) {
            view = inflater.inflate(R.layout.item_chat_text_me_layout, parent, false);
            holder = new ChatViewHolder(context, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChatViewHolder) view.getTag();
        }
        // Text rows get the time flag, listener and chatType but not the shared image lists.
        holder.bindViewData(message, timeVisible[position], resendListener, true, chatType);
        return view;
    }

    private View bindOtherTextView(int position,
                                   View convertView,
                                   ViewGroup parent,
                                   ChatMessageToUserEntity message) {
        View view = null;
        ChatViewHolder holder = null;
        if (convertView == null || !(convertView.getTag() instanceof ChatViewHolder)) {
            view = inflater.inflate(R.layout.item_chat_text_other_layout, parent, false);
            holder = new ChatViewHolder(context, view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ChatViewHolder) view.getTag();
        }

        holder.setAvatarUrl(sessionId);
        holder.bindViewData(message, timeVisible[position], resendListener, false, chatType);
        return view;
    }

    /**
     * Returns false only when both strings parse, fall on the same calendar day, and time2 is at
     * most 180000 ms (3 minutes) after time1. For example, 10:00:00 then 10:02:30 gives 150000, so
     * false; 10:00:00 then 10:03:01 gives 181000, so true. An earlier time2 gives a negative
     * difference and also returns false. A ParseException leaves the result true, so the time is
     * shown.
     */
    private boolean isTimeGapExceeded(String time1, String time2) {
        boolean timeGapExceeded = true;
        try {
            Date inputTime = dateFormat.parse(time1);
            Date curTime = dateFormat.parse(time2);
            // 同一天且相隔不超过 3 分钟
            if (isSameDay(inputTime, curTime) && (curTime.getTime() - inputTime.getTime()) <= 180000L) {
                timeGapExceeded = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeGapExceeded;
    }

    /**
     * Compares year, month and day of month as the Date getters report them in the default time
     * zone. 23:59 and 00:01 of the next day therefore count as different days, even though they
     * are two minutes apart.
     */
    private boolean isSameDay(Date time1, Date time2) {
        if (time1 == null || time2 == null) {
            return false;
        } else {
            if (time1.getYear() == time2.getYear() && time1.getMonth() == time2.getMonth()
                    && time1.getDate() == time2.getDate()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Runs inside refreshData before notifyDataSetChanged. A null or empty list returns at once,
     * leaving the old flags and image lists as they were.
     */
    private void updateDisplayFlags(LinkedList<ChatMessageToUserEntity> msgs) {
        if (msgs == null || msgs.size() < 1) {
            return;
        }

        // init
        if (imageUrls != null && imageUrls.size() > 0) {
            imageUrls.clear();
        }
        if (imageIds != null && imageIds.size() > 0) {
            imageIds.clear();
        }
        timeVisible = new boolean[msgs.size()];
        // The first message always shows its time and becomes the first anchor.
        timeVisible[0] = true;

        // inputTime is the anchor, the send time of the last row whose time is shown. Each later
        // message is compared with the anchor, not with its neighbour. Messages at 10:00, 10:02
        // and 10:04 therefore show, hide, show: 10:04 is four minutes past the anchor 10:00, and
        // it then becomes the new anchor.
        String inputTime = msgs.get(0).getSendTime();

        // index starts at 1 and steps once for every i above 0, so inside the loop it always
        // equals i.
        int index = 1;
        for (int i = 0; i < msgs.size(); i++) {
            if (msgs.get(i).getMessageType() == 2) {
                // 图片消息：有本地路径时优先使用本地路径
                String localUrl = msgs.get(i).getFileLocalPath();
                int msgId = msgs.get(i).getMessageId();
                if (localUrl != null && !localUrl.isEmpty()) {
                    imageUrls.add("file://" + msgs.get(i).getFileLocalPath());
                } else {
                    imageUrls.add(msgs.get(i).getContent());
                }
                imageIds.add(Integer.valueOf(msgId));
            }

            if (i > 0) {
                String curTime = msgs.get(i).getSendTime();
                if (isTimeGapExceeded(inputTime, curTime)) {
                    timeVisible[index] = true;
                    index++;
                    inputTime = curTime;
                } else {
                    timeVisible[index] = false;
                    index++;
                }
            }
        }
    }
}
