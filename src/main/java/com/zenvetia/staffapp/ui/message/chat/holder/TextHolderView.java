/*
 * Shows one text message in a chat list and handles taps on its avatar and failure icon. The
 * constructor binds the views and limits the text width; bind then sets time, text with emoticons
 * and underline-free links, send status, sender name, role and VIP badges and avatar, and stores
 * the message and presenter that onClick uses. An avatar tap passes a user id to showUnreadCount,
 * a failure-icon tap posts the message again, and bind must run before either.
 */
package com.zenvetia.staffapp.ui.message.chat.holder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.im.entity.GroupMemberEntity;
import com.zenvetia.staffapp.im.entity.MessageEntity;
import com.zenvetia.staffapp.im.entity.UserInfoEntity;
import com.zenvetia.staffapp.im.manager.SimpleImManager;
import com.zenvetia.staffapp.ui.message.chat.SunChatMvpView;
import com.zenvetia.staffapp.ui.message.chat.SunChatPresenter;
import com.zenvetia.staffapp.ui.message.emoji.SimpleCommonUtils;
import com.zenvetia.staffapp.ui.message.widget.URLSpanNoUnderline;
import com.zenvetia.staffapp.ui.util.TimeUtil;
import com.zenvetia.staffapp.util.Utils;

public class TextHolderView implements View.OnClickListener{
    @BindView(R.id.time)
    public TextView timeTv;
    @BindView(R.id.tv_username)
    public TextView userGroupName;
    @BindView(R.id.sender_avatar) public SimpleDraweeView senderAvatar;
    @BindView(R.id.vip_teacher) public ImageView mVipTeacher;
    @BindView(R.id.mem_identity) public ImageView mMemIdentity;
    @BindView(R.id.content_text)
    public TextView contentTv;
    @BindView(R.id.failure_img)
    public ImageView failureImg;
    @BindView(R.id.progress_view)
    public ImageView mLoadingView;

    private Context context;
    private MessageEntity message;
    private SunChatPresenter<SunChatMvpView> presenter;

    public TextHolderView(Context context, View rootView) {
        this.context = context;
        ButterKnife.bind(this, rootView);
        // 文本最大宽度为屏幕宽度的三分之二
        contentTv.setMaxWidth(Utils.getScreenSize(context)[0] * 2 / 3 - 30);
    }

    /**
     * Runs on every reuse of the row; groupMember and userInfo may be null, and the presenter
     * given here is the one later clicks use.
     */
    public void bind(MessageEntity message, GroupMemberEntity groupMember, final UserInfoEntity userInfo, boolean isShowTime, SunChatPresenter<SunChatMvpView> presenter) {
        this.message = message;
        this.presenter = presenter;
        String timeStr = message.getMessageTime();
        String content = message.getContent();
        int sendStatus = message.getSendStatus();

        // 显示（隐藏）时间
        timeTv.setText(TimeUtil.formatRelativeDateTime(timeStr));
        timeTv.setVisibility(isShowTime ? View.VISIBLE : View.GONE);
        contentTv.setText(content);
        // Plain text is set first, then read back as a String and passed through the emoticon
        // helper.
        setTextWithEmoji(contentTv, contentTv.getText().toString());
        // The cast needs the view to hold a Spannable after the emoticon step, or it throws.
        replaceUrlSpans((Spannable) contentTv.getText());


        // Status 2 animates the loading icon, 1 shows the failure icon, any other value hides both
        // with the animation stopped.
        if(sendStatus == 2){
            failureImg.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            setLoadingAnimation(mLoadingView, true);
        } else if(sendStatus == 1){
            failureImg.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            setLoadingAnimation(mLoadingView, false);
        } else {
            failureImg.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            setLoadingAnimation(mLoadingView, false);
        }

        // -1 stands for no group member and hides the role badge in bindGroupName.
        int groupRole = -1;
        if (groupMember != null) {
            groupRole = groupMember.getGroupRole();
        }
        // Falls back from the group nickname, skipped when empty or the text "null", to the user's
        // nickname, then to an empty string.
        bindGroupName(
                groupMember != null &&
                        !TextUtils.isEmpty(groupMember.getUserGroupNickName())
                        && !"null".equals(groupMember.getUserGroupNickName())
                        ? groupMember.getUserGroupNickName()
                        : (((userInfo == null) || TextUtils.isEmpty(userInfo.getNickName()) ? "" : userInfo.getNickName())),
                groupRole);


        // Cleared so a reused row keeps neither the previous avatar nor its user id.
        senderAvatar.setTag(null);
        senderAvatar.setImageURI((Uri) null);
        // 显示/隐藏 老师标志
        if (userInfo != null) {
            mVipTeacher.setVisibility(View.VISIBLE);
            if (userInfo.getVip() == 2) {
                mVipTeacher.setImageResource(R.drawable.icon_message_mtelist_teacher);
            } else if (userInfo.getVip() == 1) {
                mVipTeacher.setImageResource(R.drawable.icon_message_mtelist_vip);
            } else {
                mVipTeacher.setVisibility(View.GONE);
            }

            // 如果是群主的话需要显示Teacher
            if(1 == groupRole) {
                // Set after the vip branch, so role 1 shows the teacher badge whatever vip holds.
                mVipTeacher.setVisibility(View.VISIBLE);
                mVipTeacher.setImageResource(R.drawable.icon_message_mtelist_teacher);
            }

            // 显示头像
            if (userInfo.getAvatarUrl() != null) {
                Uri uri = Uri.parse(userInfo.getAvatarUrl());
                senderAvatar.setImageURI(uri);
                senderAvatar.setTag(userInfo.getUserId());
            }
        } else {
            senderAvatar.setTag(null);
        }
        // The message text gets no listener here; only the avatar and the failure icon react to
        // taps.
        senderAvatar.setOnClickListener(this);
        failureImg.setOnClickListener(this);
    }

    /**
     * Roles 1 and 2 each get their own badge; every other role, including -1, hides it.
     */
    private void bindGroupName(String name, int groupRole) {
        userGroupName.setText(name);
        if (groupRole == 1) {
            mMemIdentity.setVisibility(View.VISIBLE);
            mMemIdentity.setImageResource(R.drawable.icon_class_grouproom_qunzi);
        } else if (groupRole == 2) {
            mMemIdentity.setVisibility(View.VISIBLE);
            mMemIdentity.setImageResource(R.drawable.icon_class_grouproom_guanli);
        } else {
            mMemIdentity.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sender_avatar:
                // No tag means no avatar URL was bound; the sender is fetched by IM id, and
                // showUnreadCount runs only for a positive user id. Failures are ignored.
                if(v.getTag() == null){
                    SimpleImManager.getInstance().getUserInfo(message.getFromImId(), new SimpleImManager.RequestUserInfoCallback() {
                        @Override
                        public void onSuccess(UserInfoEntity userInfo) {
                            if (userInfo != null && userInfo.getUserId() > 0) {
                                presenter.getMvpView().showUnreadCount(userInfo.getUserId());
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {

                        }
                    });
                } else {
                    // Ids below 1, so 0 and negatives, show a short toast; ids from 1 up go to
                    // showUnreadCount.
                    int userId = (Integer) v.getTag();
                    if (userId < 1) {
                        Toast.makeText(context, "当前用户主页暂未开放", Toast.LENGTH_SHORT).show();
                    } else {
                        presenter.getMvpView().showUnreadCount(userId);
                    }
                }

                break;
            case R.id.failure_img://点击图标重新发送信息
                Log.d("msg","你点击了失败图标,这条记录的是：" + message.toString());
                presenter.postMessage(message);
                break;
        }
    }

    /**
     * Replaces every URLSpan with a URLSpanNoUnderline over the same range and URL, so a link over
     * characters 4 to 20 stays over 4 to 20; getSpans returns an array, so removing and adding
     * spans inside the loop does not disturb the iteration.
     */
    public void replaceUrlSpans(Spannable s) {
        for (URLSpan span : s.getSpans(0, s.length(), URLSpan.class)) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(context, span.getURL());
            s.setSpan(span, start, end, 0);
        }
    }

    public void setTextWithEmoji(TextView textView, String text){
        SimpleCommonUtils.setEmoticonText(textView, text);
    }

    /**
     * 设置发送loading动画
     */
    private void setLoadingAnimation(ImageView imgView, boolean isRunning) {
        // A looping animation of 12 frames at 80 ms each, 960 ms per cycle, is set as the
        // background and started.
        if(isRunning) {
            AnimationDrawable ad = new AnimationDrawable();
            ad.addFrame(ContextCompat.getDrawable(context, R.drawable.voice_to_icon1), 80);
            ad.addFrame(ContextCompat.getDrawable(context, R.drawable.voice_to_icon2), 80);
            ad.addFrame(ContextCompat.getDrawable(context, R.drawable.voice_to_icon3), 80);
            ad.addFrame(ContextCompat.getDrawable(context, R.drawable.voice_to_icon4), 80);
            ad.addFrame(ContextCompat.getDrawable(context, R.drawable.voice_to_icon5), 80);
            ad.addFrame(ContextCompat.getDrawable(context, R.drawable.voice_to_icon6), 80);
            ad.addFrame(ContextCompat.getDrawable(context, R.drawable.voice_to_icon7), 80);
            ad.addFrame(ContextCompat.getDrawable(context, R.drawable.voice_to_icon8), 80);
            ad.addFrame(ContextCompat.getDrawable(context, R.drawable.voice_to_icon9), 80);
            ad.addFrame(ContextCompat.getDrawable(context, R.drawable.voice_to_icon10), 80);
            ad.addFrame(ContextCompat.getDrawable(context, R.drawable.voice_to_icon11), 80);
            ad.addFrame(ContextCompat.getDrawable(context, R.drawable.voice_to_icon12), 80);
            ad.setOneShot(false);
            imgView.setBackground(ad);
            ad.start();
        } else {
            // The background must be an AnimationDrawable or null here, or the cast throws; a
            // stopped drawable stays as the background.
            AnimationDrawable ad = (AnimationDrawable) imgView.getBackground();
            if (ad != null && ad.isRunning()) {
                ad.stop();
            }
        }
    }
}
