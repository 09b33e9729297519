/*
 * Draws one image message row in a chat list and handles taps on it. The constructor binds the
 * child views once, then bindViewData runs for each message the row shows. It stores the entity,
 * the conversation's image lists and the resend listener in fields that onClick and toGallery read
 * later. The send status chooses between a looping spinner and a failure icon. The avatar comes
 * from an override URL, the account avatar, or an online/offline resource. The picture is loaded
 * from a local file when one exists. Taps open the gallery or the sender's profile, or ask the
 * listener to resend.
 */
package com.zenvetia.message.ui.holder;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.greendao.dao.ChatMessageToUserEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.gallery.ImageGalleryActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.message.R;
import com.zenvetia.message.R2;
import com.zenvetia.message.ui.ResendMessageListener;
import com.zenvetia.message.ui.widget.ChatImgDraweeView;
import com.tencent.stat.StatService;

import java.util.ArrayList;

public class ChatImgHolder implements View.OnClickListener {
    @BindView(R2.id.tv_time)
    public TextView time;
    @BindView(R2.id.sender_avatar)
    public ImageView senderAvatar;
    @BindView(R2.id.img)
    public ChatImgDraweeView img;
    @BindView(R2.id.failure_img)
    public ImageView failureImg;
    @BindView(R2.id.m_loadingView)
    public ImageView mloadingView;

    /**
     * Ids of the conversation's image messages, read as a list parallel to imgList: the index of
     * this message's id here becomes the start position into imgList.
     */
    private ArrayList<Integer> imgMessageIdList;
    private ArrayList<String> imgList;
    /**
     * These fields are set by bindViewData and read by onClick, which attaches its listeners in
     * that same call, so a click acts on the most recently bound message.
     */
    private ChatMessageToUserEntity chatEntity;
    private ResendMessageListener ResendMessageListener;
    private boolean isMe;
    public Context mContext;
    /**
     * When non-empty, this URL replaces the account avatar looked up by sender id; it must be set
     * before bindViewData to count for that bind.
     */
    private String dutyTchAvatarUrl;

    public ChatImgHolder(Context context,View view) {
        this.mContext = context;
        ButterKnife.bind(this,view);
    }

    public void setAvatarUrl(String url){
        this.dutyTchAvatarUrl = url;
    }
   
    /**
     * Resets every indicator, image and listener on each call, so a reused row never keeps state
     * from the message it showed before.
     */
    public void bindViewData(ChatMessageToUserEntity entity, boolean shouldShowTime, ArrayList<String> imgList, ArrayList<Integer> imgMessageIdList,
                             ResendMessageListener ResendMessageListener, boolean isMe, boolean isVip, boolean isVipRenewal, int isOnlineVip){
        chatEntity = entity;
        this.imgList = imgList;
        this.imgMessageIdList = imgMessageIdList;
        this.ResendMessageListener = ResendMessageListener;
        this.isMe = isMe;
        String fromUserUrl = String.valueOf(entity.getFromUserId());
        String sendTime = entity.getSendTime();
        String content = entity.getContent();
        Log.d("chatadapter","timeTv is : " + TimeUtil.getDateForIM(sendTime));
        time.setText(TimeUtil.getDateForIM(sendTime));
        time.setVisibility(shouldShowTime ? View.VISIBLE : View.GONE);
        String filePath = entity.getFileLocalPath();
        // Status 2 means sending and shows the spinner, 1 means failed and shows the tappable
        // failure icon, and any other value hides both; the last two branches also stop a spinner
        // left from an earlier bind.
        int sendStatues = entity.getSendStatues();
        if (sendStatues == 2){//图片消息是否正在发送
            failureImg.setVisibility(View.GONE);
            mloadingView.setVisibility(View.VISIBLE);
            setLoadingView(mloadingView, true);
        } else if (sendStatues == 1){//图片消息是否发送失败,Yes则显示发送失败图标
            failureImg.setVisibility(View.VISIBLE);
            mloadingView.setVisibility(View.GONE);
            setLoadingView(mloadingView, false);
        } else {
            failureImg.setVisibility(View.GONE);
            mloadingView.setVisibility(View.GONE);
            setLoadingView(mloadingView, false);
        }

        Uri avatarUri;
        if (!TextUtils.isEmpty(dutyTchAvatarUrl)){
            avatarUri = Uri.parse(dutyTchAvatarUrl);
        } else {
            avatarUri = Uri.parse(AccountUtils.getAccountAvatarByUserId(fromUserUrl));
        }
        int placeHolder = R.drawable.button_avatar_default;
        // For the other party's messages an online flag of 1 or 0 swaps in the bundled online or
        // offline drawable; any other value, e.g. 2, keeps the chosen URL and the default
        // placeholder.
        if (!isMe){
            if (isOnlineVip == 1){
                avatarUri = Uri.parse("res:///" + R.drawable.ic_teacher_online);
                placeHolder = R.drawable.ic_teacher_online;
            } else if (isOnlineVip == 0){
                avatarUri = Uri.parse("res:///" + R.drawable.ic_teacher_offline);
                placeHolder = R.drawable.ic_teacher_offline;
            }
        }
        ImageLoad.with(mContext).load(avatarUri).setCircleCrop(true).setPlaceholderId(placeHolder).setCircleCrop(true).into(senderAvatar);
        Uri uri;
        if (filePath!=null && !filePath.isEmpty()){
            uri = Uri.parse("file://" + filePath) ;
        } else {
            uri = Uri.parse(content);
        }
        img.setImgUri(uri);
        img.setOnClickListener(this);
        senderAvatar.setOnClickListener(this);
        failureImg.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.img){
            toGallery();
        } else if(id == R.id.sender_avatar){
            int userId = chatEntity.getFromUserId();
            // A sender id of 0 has no profile to open, so only a toast is shown and no event is
            // tracked.
            if(userId == 0) {
                ToastUtil.showShort("当前用户主页暂未开放");
            }else{
                if (isMe) {
                    StatService.trackCustomEvent(mContext, "message-chat-seemypage");
                } else {
                    StatService.trackCustomEvent(mContext, "message-chat-seepage");
                }
                ModuleIntent.intentUser(userId);
            }
        } else if(id == R.id.failure_img){
            Log.d("msg","你点击了失败图标,这条记录的id是：" + chatEntity.getMessageId() + " 内容是：" + chatEntity.getContent());
            // An image resend passes the local file path with type 2, where ChatViewHolder passes
            // the text with type 1.
            ResendMessageListener.onResendMessage(chatEntity.getMessageId(),chatEntity.getFileLocalPath(),2);
        }
    }

    /**
     * Does nothing if either list is null, the message id is not positive, or the id is absent.
     * Example: ids [5, 9, 12] and message id 9 give posNow 1, so the gallery opens at
     * imgList.get(1).
     */
    public void toGallery(){
        Log.d("chatAdapter", "cur msg id is :" + chatEntity.getMessageId() + "\ncur imgMessageIdList size is :" + (imgMessageIdList == null ? "null" : imgMessageIdList.size()) + "\ncur imgMessageIdList is:" + imgMessageIdList);
        if (imgList != null && imgMessageIdList != null && chatEntity.getMessageId() > 0){
            int posNow = imgMessageIdList.indexOf(chatEntity.getMessageId());
            Log.d("chatAdapter", "cur pos is :" + posNow + "\ncur imglist size is :" + imgList.size() + "\ncur imglist is:" + imgList);
            if (posNow >= 0){
                Intent intent = ImageGalleryActivity.newIntent(mContext,imgList,posNow);
                if (intent != null){
                    mContext.startActivity(intent);
                }
            }
        }

    }


    /**
     * True builds a fresh looping animation of twelve frames at 80 ms each, a 960 ms cycle, sets
     * it as background and starts it. False only stops the current background animation and leaves
     * it in place while the caller hides the view.
     */
    private void setLoadingView(ImageView mloadingView, boolean b) {
        if(b) {
            AnimationDrawable animationDrawable = new AnimationDrawable();
            animationDrawable.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading1), 80);
            animationDrawable.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading2), 80);
            animationDrawable.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading3), 80);
            animationDrawable.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading4), 80);
            animationDrawable.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading5), 80);
            animationDrawable.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading6), 80);
            animationDrawable.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading7), 80);
            animationDrawable.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading8), 80);
            animationDrawable.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading9), 80);
            animationDrawable.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading10), 80);
            animationDrawable.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading11), 80);
            animationDrawable.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading12), 80);
            animationDrawable.setOneShot(false);
            // setBackground exists only from API 16; older devices need setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                mloadingView.setBackground(animationDrawable);
            } else {
                mloadingView.setBackgroundDrawable(animationDrawable);

            }
            animationDrawable.start();
        } else {
            // The cast expects the background to be null or set by the true branch.
            AnimationDrawable animationDrawable = (AnimationDrawable)mloadingView.getBackground();
            if(animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

}
