package com.zenvetia.message.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvetia.message.R;
import com.zenvetia.core.greendao.dao.TeacherChatMessageEntity;
import com.zenvetia.imkitsdk.base.keybord.emoji.SimpleCommonUtils;
import com.zenvetia.core.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per head-teacher conversation: unread badge, name, last-message preview with online
 * status, status image and relative time.
 */
public class TeacherChatMessageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<TeacherChatMessageEntity> messages;

    public TeacherChatMessageAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        messages = new ArrayList<>();
    }

    /**
     * Copies the entries into its own list, so later changes to the caller's list do not affect
     * the rows. A null argument throws.
     */
    public void setMessages(List<TeacherChatMessageEntity> messageEntities) {
        messages.clear();
        messages.addAll(messageEntities);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    public TeacherChatMessageEntity getMessage(int i) {
        return messages.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getMessage(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeacherChatMessageEntity msg = getMessage(position);
        ViewHolderUser holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_list_item_user, parent, false);
            holder = new ViewHolderUser(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderUser) convertView.getTag();
        }

        // 消息数
        int count = msg.getMessageCount();
        // 班主任ID
        msg.getToUserId();
        // 班主任nickName
        String toUserNickName = msg.getToUserNickName();
        // 班主任name
        String toUserName = msg.getToUserName();
        String packageName = msg.getPackageName();
        // 发送内容
        String content = msg.getContent();
        String time = msg.getSendTime();

        // Set before the range check so 100 and above can overwrite it with "99+".
        holder.count.setText(String.valueOf(count));
        // 0 hides the badge, 1–9 uses the small shape, 10–99 the middle one, and 100+ shows "99+".
        // Example: 150 displays "99+".
        if (count == 0) {
            holder.count.setVisibility(View.GONE);
        } else {
            holder.count.setVisibility(View.VISIBLE);
            if (count < 10) {
                holder.count.setBackgroundResource(R.drawable.shape_red_count_small);
            } else if (count < 100) {
                holder.count.setBackgroundResource(R.drawable.shape_red_count_middle);
            } else {
                holder.count.setText("99+");
                holder.count.setBackgroundResource(R.drawable.shape_red_count);
            }
        }

        // Falls back to the name when the nickname is empty. A non-empty package name is appended:
        // "nick" and "pkg" give "nick_pkg".
        String nickName = toUserNickName;
        if (TextUtils.isEmpty(nickName)) {
            nickName = toUserName;
        }

        if (!TextUtils.isEmpty(packageName)) {
            nickName += "_" + packageName;
        }

        holder.userName.setText(nickName);

        final int msgType = msg.getMessageType();

        Log.d("yang", "msg type:" + msgType);

        // Types 2, 3 and 7 show fixed placeholder text; every other type goes through emoticon
        // rendering.
        if (msgType == 2) {
            holder.content.setText("[图片]");
        } else if(msgType == 3) {
            holder.content.setText("您有一条班主任服务评价信息");
        } else if(msgType == 7) {
            holder.content.setText("评价成功哦");
        } else {
            setEmojiText(holder.content, content);
        }

        // Read back so the status prefix goes in front of whichever text was just set.
        String currentContent = holder.content.getText().toString();

        ImageRequest onlineRequest;

        // Only 1 counts as online; any other value shows the offline prefix and image.
        if (msg.getIsOnline() == 1) {
            holder.content.setText("「在线」" + currentContent);
            onlineRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.shape_admin_message_normal).build();
        } else {
            holder.content.setText("「离线」" + currentContent);
            onlineRequest = ImageRequestBuilder.newBuilderWithResourceId(R.drawable.shape_admin_message_offline).build();
        }

        // Passing the old controller lets Fresco reuse it when the row is recycled.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setImageRequest(onlineRequest)
                .setOldController(holder.userImage.getController())
                .build();

        holder.userImage.setController(controller);

        if (time != null) {
            // Formatted relative to now; a null time skips this.
            holder.time.setText(TimeUtil.getMessageTime(time));
        }

        Log.i("Test22", "position : " + position);

        return convertView;
    }

    protected class ViewHolderUser {
        @BindView(R.id.sdv_user_image)
        SimpleDraweeView userImage;
        @BindView(R.id.tv_count)
        TextView count;
        @BindView(R.id.tv_user_name)
        TextView userName;
        @BindView(R.id.tv_content)
        TextView content;
        @BindView(R.id.tv_time)
        TextView time;

        public ViewHolderUser(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public void setEmojiText(TextView view, String text) {
        SimpleCommonUtils.setEmojiText(view, text);
    }
}
