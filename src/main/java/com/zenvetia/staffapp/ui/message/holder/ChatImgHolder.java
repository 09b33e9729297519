/*
 * Binds one chat row that shows an image message. The constructor wires the views through
 * ButterKnife. bind stores the message, the image lists and the resend listener in fields, then
 * fills in the time, role badges, send status, avatar and picture. onClick later reads those
 * fields to open the gallery or a user's profile, or to resend, so bind must run before any click
 * is handled. setAvatarUrl must be called before bind to affect the avatar, and its value stays on
 * the holder across later binds because bind never clears it.
 */
package com.zenvetia.staffapp.ui.message.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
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
import com.zenvetia.staffapp.dao.ChatMessageToUserEntity;
import com.zenvetia.staffapp.ui.gallery.ImageGalleryActivity;
import com.zenvetia.staffapp.ui.message.ResendMessageListener;
import com.zenvetia.staffapp.ui.message.widget.ChatImgDraweeView;
import com.zenvetia.staffapp.ui.setting.UserProfileActivity;
import com.zenvetia.staffapp.ui.util.TimeUtil;
import com.zenvetia.staffapp.util.AccountUtils;
import com.tencent.wxop.stat.StatService;

import java.util.ArrayList;

public class ChatImgHolder implements View.OnClickListener {
    public Context context;
    private ChatMessageToUserEntity message;
    /**
     * Parallel lists: the URL at index i belongs to the message id at index i in imageMessageIds,
     * and openImageGallery relies on that.
     */
    private ArrayList<String> imageUrls;
    private ArrayList<Integer> imageMessageIds;
    private String avatarUrl;
    private boolean isSelfSender;
    private ResendMessageListener resendListener;

    @BindView(R.id.time)
    public TextView time;
    @BindView(R.id.sender_avatar)
    public SimpleDraweeView senderAvatar;
    @BindView(R.id.img)
    public ChatImgDraweeView img;
    @BindView(R.id.failure_img)
    public ImageView failureImg;
    @BindView(R.id.loadingView)
    public ImageView mloadingView;

    @BindView(R.id.iv_user_vip)
    ImageView mIvUserVip;
    @BindView(R.id.iv_user_teacher)
    ImageView mIvUserTeacher;

    public ChatImgHolder(Context context, View itemView) {
        this.context = context;
        ButterKnife.bind(this, itemView);
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void bind(ChatMessageToUserEntity message, boolean isShowTime,ArrayList<String> imageUrls, ArrayList<Integer> imageMessageIds,
                     ResendMessageListener resendListener, boolean isSelfSender,boolean isVip,boolean isTeacher,int type) {

        this.message = message;
        this.imageUrls = imageUrls;
        this.imageMessageIds = imageMessageIds;
        this.resendListener = resendListener;
        this.isSelfSender = isSelfSender;

        String senderId = String.valueOf(message.getFromUserId());
        String sendDateStr = message.getSendTime();
        String content = message.getContent();
        Log.d("chatadapter", "timeTv is : " + TimeUtil.formatRelativeDateTime(sendDateStr));
        time.setText(TimeUtil.formatRelativeDateTime(sendDateStr));
        int timeVisiable = (isShowTime) ? View.VISIBLE : View.GONE;
        time.setVisibility(timeVisiable);

        // For the user's own messages the badges come from the signed-in account; for others they
        // come from the isVip and isTeacher arguments. In both cases the teacher badge wins and
        // hides the VIP badge.
        boolean isUserVip = AccountUtils.isVip(context);
        boolean isUserTeacher = AccountUtils.isTeacher(context);
        if (isSelfSender) {
            mIvUserVip.setVisibility(isUserVip?View.VISIBLE:View.GONE);
            if (isUserTeacher) {
                mIvUserTeacher.setVisibility(View.VISIBLE);
                mIvUserVip.setVisibility(View.GONE);
            }else{
                mIvUserTeacher.setVisibility(View.GONE);
            }
        } else {
            mIvUserVip.setVisibility(isVip?View.VISIBLE:View.GONE);
            if (isTeacher) {
                mIvUserTeacher.setVisibility(View.VISIBLE);
                mIvUserVip.setVisibility(View.GONE);
            }else{
                mIvUserTeacher.setVisibility(View.GONE);
            }


        }

        String pic_url = message.getFileLocalPath();
        // Status 2 shows the spinner and hides the failure icon, and 1 shows the failure icon and
        // stops the spinner; any other value hides both.
        int failureShow = message.getSendStatues();
        if (failureShow == 2) {
            failureImg.setVisibility(View.GONE);
            //显示正在发送的动画
            mloadingView.setVisibility(View.VISIBLE);
            setLoadingAnimation(mloadingView, true);
        } else if (failureShow == 1) {
            failureImg.setVisibility(View.VISIBLE);
            mloadingView.setVisibility(View.GONE);
            setLoadingAnimation(mloadingView, false);
        } else {
            failureImg.setVisibility(View.GONE);
            mloadingView.setVisibility(View.GONE);
            setLoadingAnimation(mloadingView, false);
        }

        Uri avatarUri;
        // An explicit avatarUrl wins; otherwise the URL is built from the sender id.
        if(!TextUtils.isEmpty(avatarUrl)) {
            avatarUri = Uri.parse(avatarUrl);
        } else {
            avatarUri = Uri.parse(AccountUtils.buildAvatarUrl(senderId));
        }

        // For other senders, type 1 and type 0 swap in fixed local resource images, and any other
        // type keeps the URL chosen above. The user's own avatar is never swapped.
        if (!isSelfSender) {
            if (type == 1) {
                avatarUri = Uri.parse("res:///2130838167");
            }else if(type == 0){
                avatarUri = Uri.parse("res:///2130838166");
            }
        }
        senderAvatar.setImageURI(avatarUri);
        senderAvatar.setTag(senderId);

        Uri uri;
        // A local file path, when present, is loaded from disk; otherwise the content itself is
        // parsed as the image URI.
        if (pic_url != null && !pic_url.isEmpty()) {
            uri = Uri.parse("file://" + pic_url);
            Log.d("msgadapter", uri.toString());
        }
        else {
            uri = Uri.parse(content);
        }
        img.setImgUri(uri);

        // Clicks on these three views all go to onClick, which tells them apart by view id.
        img.setOnClickListener(this);
        senderAvatar.setOnClickListener(this);
        failureImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img:
                openImageGallery();
                break;

            case R.id.sender_avatar:
                int userId = message.getFromUserId();
                // A sender id of 0 shows a toast instead of opening a profile. Otherwise a stat
                // event is tracked, with a different event for the user's own messages and for
                // others', before the profile opens.
                if (userId == 0) {
                    Toast.makeText(context,"当前用户主页暂未开放",Toast.LENGTH_SHORT).show();
                } else {
                    if (isSelfSender) {
                        StatService.trackCustomEvent(context, "message-chat-seemypage");
                    } else {
                        StatService.trackCustomEvent(context, "message-chat-seepage");
                    }
                    Intent intent = UserProfileActivity.createIntent(context, userId);
                    context.startActivity(intent);
                }
                break;

            case R.id.failure_img:
                Log.d("msg", "你点击了失败图标,这条记录的id是：" + message.getMessageId() + " 内容是：" + message.getContent());
                // Resends from the local file path, using the listener stored by bind.
                resendListener.onResend(message.getMessageId(), message.getFileLocalPath(), 2);
                break;

        }
    }

    /**
     * Opens the gallery at this message's picture. It needs both lists and a positive message id,
     * and it uses the id's index in imageMessageIds as the position in imageUrls. For example, ids
     * [5, 9, 12] and message 9 give position 1, so the gallery starts at the second URL; an id
     * missing from the list gives -1 and nothing opens.
     */
    public void openImageGallery() {
        Log.d("chatAdapter", "cur msg id is :" + message.getMessageId() + "\n" +
                "cur imgMessageIdList size is :" + (imageMessageIds == null ? "null" : imageMessageIds.size()) + "\n"
                + "cur imgMessageIdList is:" + imageMessageIds);

        if (imageUrls != null && imageMessageIds != null && message.getMessageId() > 0) {
            int curPos = imageMessageIds.indexOf(message.getMessageId());
            Log.d("chatAdapter", "cur pos is :" + curPos + "\n" +
                    "cur imglist size is :" + imageUrls.size() + "\n" +
                    "cur imglist is:" +imageUrls);

            if(curPos >= 0) {
                final Intent intent = ImageGalleryActivity.createUrlIntent(context, imageUrls, curPos);
                if(intent != null) {
                    context.startActivity(intent);
                }
            }

        }
    }

    /**
     * Starting builds a new looping animation of 12 frames at 80 ms each, so one cycle takes 960
     * ms, and sets it as the view's background. Stopping reads the background back and stops it if
     * it is running, so it expects the background to be null or an AnimationDrawable.
     */
    @SuppressWarnings("deprecation")
    private void setLoadingAnimation(ImageView loadingImageView, boolean isLoading) {
        AnimationDrawable animationDrawable;
        if (isLoading) {
            animationDrawable = new AnimationDrawable();
            animationDrawable.addFrame(ContextCompat.getDrawable(context, com.zenvetia.staffapp.R.drawable.app_loading_1), 80);
            animationDrawable.addFrame(ContextCompat.getDrawable(context, com.zenvetia.staffapp.R.drawable.app_loading_2), 80);
            animationDrawable.addFrame(ContextCompat.getDrawable(context, com.zenvetia.staffapp.R.drawable.app_loading_3), 80);
            animationDrawable.addFrame(ContextCompat.getDrawable(context, com.zenvetia.staffapp.R.drawable.app_loading_4), 80);
            animationDrawable.addFrame(ContextCompat.getDrawable(context, com.zenvetia.staffapp.R.drawable.app_loading_5), 80);
            animationDrawable.addFrame(ContextCompat.getDrawable(context, com.zenvetia.staffapp.R.drawable.app_loading_6), 80);
            animationDrawable.addFrame(ContextCompat.getDrawable(context, com.zenvetia.staffapp.R.drawable.app_loading_7), 80);
            animationDrawable.addFrame(ContextCompat.getDrawable(context, com.zenvetia.staffapp.R.drawable.app_loading_8), 80);
            animationDrawable.addFrame(ContextCompat.getDrawable(context, com.zenvetia.staffapp.R.drawable.app_loading_9), 80);
            animationDrawable.addFrame(ContextCompat.getDrawable(context, com.zenvetia.staffapp.R.drawable.app_loading_10), 80);
            animationDrawable.addFrame(ContextCompat.getDrawable(context, com.zenvetia.staffapp.R.drawable.app_loading_11), 80);
            animationDrawable.addFrame(ContextCompat.getDrawable(context, com.zenvetia.staffapp.R.drawable.app_loading_12), 80);
            animationDrawable.setOneShot(false);

            // setBackground exists only from API 16; older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                loadingImageView.setBackground(animationDrawable);
            } else {
                loadingImageView.setBackgroundDrawable(animationDrawable);
            }
            animationDrawable.start();

        } else {
            animationDrawable= (AnimationDrawable) loadingImageView.getBackground();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }
}
