/*
 * Shows one image message in a chat list and handles taps on it. bind stores the message, the
 * image list and the presenter in fields, then sets the time, sender name and role badge, a
 * send-status icon, the image, the avatar and a VIP or teacher badge, and registers this object as
 * click listener. onClick reads those fields later: a tap on the image builds the list of all
 * image urls and hands it with a start index to showImagePaths, a tap on the avatar passes a user
 * id to showUnreadCount, and a tap on the failure icon posts the message again. bind must run
 * before any click is handled.
 */
package com.zenvetia.staffapp.ui.message.chat.holder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.zenvetia.staffapp.ui.message.chat.ImageMessageInfo;
import com.zenvetia.staffapp.ui.message.chat.SunChatMvpView;
import com.zenvetia.staffapp.ui.message.chat.SunChatPresenter;
import com.zenvetia.staffapp.ui.message.widget.ChatImgDraweeView;
import com.zenvetia.staffapp.ui.util.TimeUtil;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ImgHolderView implements View.OnClickListener {
    @BindView(R.id.tv_time)
    public TextView time;
    @BindView(R.id.tv_username)
    public TextView userGroupName;
    @BindView(R.id.sender_avatar)
    public SimpleDraweeView senderAvatar;
    @BindView(R.id.img)
    public ChatImgDraweeView img;
    @BindView(R.id.failure_img)
    public ImageView failureImg;
    @BindView(R.id.progress_view)
    public ImageView mloadingView;
    @BindView(R.id.vip_teacher)
    public ImageView mVipTeacher;
    @BindView(R.id.mem_identity)
    public ImageView mMemIdentity;


    public Context context;
    private MessageEntity message;
    private SunChatPresenter<SunChatMvpView> presenter;
    /**
     * The same list object the caller passed to bind; showImagePreview sorts it in place, so the
     * caller sees the new order too.
     */
    private ArrayList<ImageMessageInfo> imageMessages;// 记录发送的每条消息的图片信息的集合


    public ImgHolderView(Context context, View rootView) {
        this.context = context;
        ButterKnife.bind(this, rootView);
    }

    /**
     * Runs on every reuse of the row, so each view state below is reset or overwritten here;
     * groupMember and userInfo may be null, and the presenter given here is the one later clicks
     * use.
     */
    public void bind(final MessageEntity message, final GroupMemberEntity groupMember, final UserInfoEntity userInfo, boolean isShowTime, ArrayList<ImageMessageInfo> imageMessages, SunChatPresenter<SunChatMvpView> presenter) {
        this.message = message;
        this.imageMessages = imageMessages;
        this.presenter = presenter;
        String timeTv = message.getMessageTime();
        String url = message.getContent();

        // 显示（隐藏）时间
        time.setText(TimeUtil.formatRelativeDateTime(timeTv));
        time.setVisibility(isShowTime ? View.VISIBLE : View.GONE);

        // -1 stands for no group member; bindGroupName treats it like any role other than 1 or 2
        // and hides the role badge.
        int groupRole = -1;
        if (groupMember != null) {
            groupRole = groupMember.getGroupRole();
        }
        // The name falls back from the group nickname to the user's nickname to an empty string,
        // and a group nickname equal to the text "null" counts as missing: a group nickname "null"
        // with a user nickname "abc" shows "abc".
        bindGroupName(
                groupMember != null &&
                !TextUtils.isEmpty(groupMember.getUserGroupNickName())
                && !"null".equals(groupMember.getUserGroupNickName())
                ? groupMember.getUserGroupNickName()
                : (((userInfo == null) || TextUtils.isEmpty(userInfo.getNickName()) ? "" : userInfo.getNickName())),
            groupRole);


        // Status 2 shows the animated loading icon, 1 the failure icon, any other value neither;
        // the animation is stopped in the last two cases so a reused row does not keep spinning.
        int sendStatus = message.getSendStatus();
        if (sendStatus == 2) {
            failureImg.setVisibility(View.GONE);
            mloadingView.setVisibility(View.VISIBLE);
            setLoadingAnimation(mloadingView, true);
        } else if (sendStatus == 1) {
            failureImg.setVisibility(View.VISIBLE);
            mloadingView.setVisibility(View.GONE);
            setLoadingAnimation(mloadingView, false);
        } else {
            failureImg.setVisibility(View.GONE);
            mloadingView.setVisibility(View.GONE);
            setLoadingAnimation(mloadingView, false);
        }
        Uri imgUri;
        String localPath = message.getLocalPath();
        if (localPath != null && !localPath.isEmpty() && localPath.length() < 80){
            String localFile = "file://" + localPath;
            imgUri = Uri.parse(localFile);
        } else {
            imgUri = Uri.parse(url);
        }
        img.setImgUri(imgUri);
        // Image and tag are cleared first so a reused row neither shows nor acts on the previous
        // sender; both are set again below only when userInfo has a non-empty avatar URL.
        senderAvatar.setImageURI((Uri) null);
        senderAvatar.setTag(null);
        // 显示/隐藏 老师标志
        if (userInfo != null) {
            mVipTeacher.setVisibility(View.VISIBLE);
            // vip 2 shows the teacher badge, 1 the VIP badge, any other value hides it.
            if (userInfo.getVip() == 2) {
                mVipTeacher.setImageResource(R.drawable.icon_message_mtelist_teacher);
            } else if (userInfo.getVip() == 1) {
                mVipTeacher.setImageResource(R.drawable.icon_message_mtelist_vip);
            } else {
                mVipTeacher.setVisibility(View.GONE);
            }

            // 如果是群主的话需要显示Teacher
            if (1 == groupRole) {
                // Set after the vip branch so role 1 overrides it: even with vip 0 the teacher
                // badge ends up visible.
                mVipTeacher.setVisibility(View.VISIBLE);
                mVipTeacher.setImageResource(R.drawable.icon_message_mtelist_teacher);
            }

            // 显示头像
            if (!TextUtils.isEmpty(userInfo.getAvatarUrl())) {
                Uri uri = Uri.parse(userInfo.getAvatarUrl());
                senderAvatar.setImageURI(uri);
                // The tag carries the user id to onClick; when no tag is set, an avatar tap looks
                // the user up by the sender's IM id instead.
                senderAvatar.setTag(userInfo.getUserId());
            }
        } else {
            senderAvatar.setTag(null);
        }

        // Listeners are set on each bind, and onClick reads message and presenter from the fields,
        // so a tap acts on the message bound last.
        img.setOnClickListener(this);
        senderAvatar.setOnClickListener(this);
        failureImg.setOnClickListener(this);
    }

    /**
     * Roles 1 and 2 each get their own badge image; every other role, including -1 for no member,
     * hides the badge.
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
            case R.id.img://打开图片预览
                showImagePreview();
                break;
            case R.id.sender_avatar:
                // No tag means bind had no avatar URL; the sender is then fetched by IM id, and
                // showUnreadCount runs only if the reply carries a positive user id. Failures are
                // ignored.
                if (v.getTag() == null) {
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
                    // An id of 0 shows a short toast and nothing else; any other id, negatives
                    // included, goes to showUnreadCount.
                    int userId = (Integer) v.getTag();
                    if (userId == 0) {
                        Toast.makeText(context, "当前用户主页暂未开放", Toast.LENGTH_SHORT).show();
                    }else {
                        presenter.getMvpView().showUnreadCount(userId);
                    }
                }
                break;
            case R.id.failure_img://点击图标重新发送信息
                Log.d("msg", "你点击了失败图标,这条记录是：" + message);
                // Resends this row's message object through the presenter; onClick itself does not
                // change the status icons.
                presenter.postMessage(message);
                break;
            default:
                break;
        }
    }

    /**
     * 显示照片浏览器
     */
    public void showImagePreview() {
        // Ends as the index of this message's image in the sorted list, or stays -1 when nothing
        // matches, in which case no preview opens.
        int flag = -1;
        if (!CollectionUtils.isEmpty(imageMessages)) {
            // An empty list or a message without a positive id opens nothing, so the tap does
            // nothing.
            if (message.getMessageId() > 0) {
                // Sorts the list by getTime in ascending order, in place; the index found below is
                // a position in that order, the same order urls is built in.
                Collections.sort(imageMessages, new Comparator() {
                    @Override
                    public int compare(Object lhs, Object rhs) {
                        ImageMessageInfo message1 = (ImageMessageInfo) lhs;
                        ImageMessageInfo message2 = (ImageMessageInfo) rhs;
                        return message1.getTime().compareTo(message2.getTime());
                    }
                });

                long messageId = message.getMessageId();
                ArrayList<String> urls = new ArrayList<>();
                ImageMessageInfo imageMessageInfo;
                for (int i = 0; i < imageMessages.size(); i++) {
                    imageMessageInfo = imageMessages.get(i);
                    // An entry matches on its server id or its local id, and the loop keeps going
                    // after a match, so the last match wins: ids 5, 9, 9 with messageId 9 give
                    // flag 2 and three urls.
                    if (messageId == imageMessageInfo.getMessageId() || messageId == imageMessageInfo.getLocalId()) {
                        flag = i;
                    }
                    urls.add(imageMessageInfo.getUrl());
                }

                if (flag >= 0) {
                    // Every url goes along, with flag pointing at the tapped image.
                    presenter.getMvpView().showImagePaths(urls, flag);
                }
            }
        }
    }

    /**
     * 设置发送图片loading动画
     */
    private void setLoadingAnimation(ImageView imgView, boolean isRunning) {
        // Builds a fresh looping animation of 12 frames at 80 ms each, one cycle lasting 960 ms,
        // sets it as the view's background and starts it.
        if (isRunning) {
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
            // Reads back the background and casts it, so the background must be an
            // AnimationDrawable or null here; a stopped drawable stays as the background.
            AnimationDrawable ad = (AnimationDrawable) imgView.getBackground();
            if (ad != null && ad.isRunning()) {
                ad.stop();
            }
        }
    }

}
