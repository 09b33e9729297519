/*
 * Binds an image message row and handles taps on it. bindViewData stores the message, the shared
 * list of image messages and the presenter. It then sets the time, name, role badge, send-status
 * indicator, image and avatar, and registers this object as the click listener. onClick dispatches
 * by view id: the image opens the gallery, the avatar opens a profile, and the failure icon asks
 * the presenter to resend. toGallery sorts the shared list by time, collects every URL and opens
 * the gallery at the current message's position.
 */
package com.zenvetia.message.ui.chat.holder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.core.greendao.imentity.UserInfoEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.message.R;
import com.zenvetia.message.R2;
import com.zenvetia.message.im.manager.SimpleImManager;
import com.zenvetia.message.ui.chat.ImageMessageInfo;
import com.zenvetia.message.ui.chat.SunChatMvpView;
import com.zenvetia.message.ui.chat.SunChatPresenter;
import com.zenvetia.message.ui.widget.ChatImgDraweeView;
import com.melsanor.internal.imsdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 基本消息控件，图片消息
 *
 */
@SuppressWarnings("ALL")
public class ImgHolderView implements View.OnClickListener {
    public Context mContext;
    @BindView(R2.id.sender_avatar)
    public ImageView senderAvatar;
    @BindView(R2.id.failure_img)
    public ImageView failureImg;
    @BindView(R2.id.loadingView)
    public ImageView mloadingView;
    @BindView(R2.id.img)
    public ChatImgDraweeView img;
    @BindView(R2.id.tv_time)
    public TextView time;
    @BindView(R2.id.iv_member_identity)
    public ImageView mMemIdentity;  //身份标识（班主任or班长）
    @BindView(R2.id.user_group_name)
    public TextView userGroupName;

    private MessageEntity mMessageEntity;  // 对应的一条消息
    private ArrayList<ImageMessageInfo> mImageInfos;  //  对应的所有会话列表的图片消息集合数据结构
    /**
     * Used for navigation to the profile and gallery screens and for resending, all through the
     * message bound last.
     */
    private SunChatPresenter<SunChatMvpView> mChatPresenter;


    public ImgHolderView(Context context, View itemView) {
        mContext = context;
        ButterKnife.bind(this, itemView);
    }

    /**
     * 绑定图片消息的视图数据
     */
    public void bindViewData(MessageEntity entity, GroupMemberEntity groupMemberEntity, UserInfoEntity userEntity,
                             boolean isSomeMinutesAgo, ArrayList<ImageMessageInfo> imageInfos,
                             SunChatPresenter<SunChatMvpView> chatPresenter) {
        // These are kept because onClick and toGallery run later and must use the message
        // currently shown in this reused row.
        mMessageEntity = entity;
        mImageInfos = imageInfos;
        mChatPresenter = chatPresenter;

        String timeStr = entity.getMessageTime();
        String imgUrl = entity.getContent();
        // 是否显示时间
        time.setText(TimeUtil.getDateForIM(timeStr));
        // The text is always set. Only its visibility depends on the flag.
        time.setVisibility(isSomeMinutesAgo ? View.VISIBLE : View.GONE);
        // -1 means no role, which hides the badge in setUserInfo.
        int identify = -1;
        String displayName = "";
        if (groupMemberEntity != null) {
            identify = groupMemberEntity.getGroupRole();
        }
        // A group nickname that is empty or the literal string "null" is skipped. The user's
        // nickname is used next, and an empty name if that is absent too.
        if (groupMemberEntity != null && !TextUtils.isEmpty(groupMemberEntity.getUserGroupNickName()) && !groupMemberEntity.getUserGroupNickName().equals("null")) {
            displayName = groupMemberEntity.getUserGroupNickName();
        } else if (userEntity != null && !TextUtils.isEmpty(userEntity.getNickName())) {
            displayName = userEntity.getNickName();
        }
        setUserInfo(displayName, identify);
        //发送状态的判断，控制图形显示
        int msgSendStatus = entity.getSendStatus();
        // Status 2 shows the spinner, and status 1 shows the failure icon. Every other status
        // hides both. The non-sending branches also stop any spinner left running by an earlier
        // bind of this reused row.
        if (msgSendStatus == 2) {         // 发送中，显示加载
            failureImg.setVisibility(View.GONE);
            mloadingView.setVisibility(View.VISIBLE);
            setLoadingView(mloadingView, true);
        } else if (msgSendStatus == 1) { // 发送消息失败

            failureImg.setVisibility(View.VISIBLE);
            mloadingView.setVisibility(View.GONE);
            setLoadingView(mloadingView, false);
        } else {
            failureImg.setVisibility(View.GONE);
            mloadingView.setVisibility(View.GONE);
            setLoadingView(mloadingView, false);
        }
        //加载图片（本地和服务器url）
        String localHandle = entity.getLocalPath();
        if (localHandle != null && !localHandle.isEmpty() && localHandle.length() < 80) {
            Uri localUri = Uri.parse("file://" + localHandle);
            ImageLoad.with(mContext).load(localUri).setCircleCrop(false).setPlaceholderId(R.drawable.button_avatar_default).into(img);
        } else {
            Uri imgUri = Uri.parse(imgUrl);
            ImageLoad.with(mContext).load(imgUri).setCircleCrop(false).setPlaceholderId(R.drawable.button_avatar_default).into(img);
        }
        //加载头像
        if (userEntity != null) {
            Uri avatarUri = Uri.parse(userEntity.getAvatarUrl());
            ImageLoad.with(mContext).load(avatarUri).setCircleCrop(true).setPlaceholderId(R.drawable.button_avatar_default).into(senderAvatar);
            // onClick reads this tag. An int tag opens that user's profile, and a null tag
            // triggers a lookup by the sender's IM id.
            senderAvatar.setTag(userEntity.getUserId());
        } else {
            senderAvatar.setTag(null);
        }
        // 点击事件处理
        img.setOnClickListener(this);
        senderAvatar.setOnClickListener(this);
        failureImg.setOnClickListener(this);
    }

    private void setUserInfo(String displayName, int identify) {
        userGroupName.setText(displayName);
        if (identify == 1) {
            mMemIdentity.setVisibility(View.VISIBLE);
            mMemIdentity.setImageResource(R.drawable.ic_teacher_identity);
        } else if (identify == 2) {
            mMemIdentity.setVisibility(View.VISIBLE);
            mMemIdentity.setImageResource(R.drawable.ic_class_leader);
        } else {
            mMemIdentity.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img) {
            // 点击图片，查看大图
            toGallery();
        } else if (id == R.id.sender_avatar) {
            // 查看头像
            if (v.getTag() == null) {
                // 获取IMID的用户详细信息
                SimpleImManager.getInstance().requestUserInfoByImId(mMessageEntity.getFromImId(), new SimpleImManager.RequestUserInfoCallback() {
                    // The profile opens only for a positive user id. Any other result does
                    // nothing.
                    @Override
                    public void onGetUserSuccess(UserInfoEntity infoEntity) {
                        if (infoEntity != null && infoEntity.getUserId() > 0) {
                            mChatPresenter.getMvpView().openUserInfoActivity(infoEntity.getUserId());
                        }
                    }

                    // A failed lookup is ignored, so the tap has no visible effect.
                    @Override
                    public void onGetUserFailed(int errorCode, String errorMsg) {

                    }
                });
                // Returning here keeps the int cast below from running on a null tag.
                return;
            }
            int userId = (int) v.getTag();
            // User id 0 shows a toast instead of opening a profile.
            if (userId == 0) {
                ToastUtil.showShort("当前用户主页暂未开放");
            } else {
                mChatPresenter.getMvpView().openUserInfoActivity(userId);
            }

        } else if (id == R.id.failure_img) {
            Log.d("msg", "你点击了失败图标,这条记录是：" + mMessageEntity);
            // The message bound last is handed back to the presenter for resending.
            mChatPresenter.resendMessage(mMessageEntity);
        }
    }

    /**
     * Does nothing when the list is empty or the message id is 0 or less. It sorts the caller's
     * list in place.
     */
    public void toGallery() {
        if (CollectionUtils.isEmpty(mImageInfos) || mMessageEntity.getMessageId() <= 0) {
            return;
        }
        Collections.sort(mImageInfos, new Comparator<ImageMessageInfo>() {
            @Override
            public int compare(ImageMessageInfo o1, ImageMessageInfo o2) {
                // Orders the list ascending by getTime(), so gallery positions follow chat order.
                return o1.getTime().compareTo(o2.getTime());
            }
        });
        int curImagePos = -1;
        long curMsgId = mMessageEntity.getMessageId();
        ArrayList<String> imgUrlList = new ArrayList<>();
        for (int i = 0; i < mImageInfos.size(); i++) {
            ImageMessageInfo imageInfo = mImageInfos.get(i);
            // A match on either the server id or the local id counts, and the last match wins. For
            // example, with the sorted list [A, B, C] and B as the current message, this gives
            // position 1 and the URL list [A, B, C].
            if (curMsgId == imageInfo.getId() || curMsgId == imageInfo.getLocalId()){
                curImagePos = i;
            }
            imgUrlList.add(imageInfo.getUrl());
        }
        // If no entry matches, the gallery is not opened.
        if (curImagePos >= 0) {
            mChatPresenter.getMvpView().openImageGalleryActivity(imgUrlList, curImagePos);
        }
    }

    /**
     * 播放或停止加载圈
     *
     * @param mloadingView
     * @param isSending
     */
    private void setLoadingView(ImageView mloadingView, boolean isSending) {
        // Twelve frames of 80 ms each make a loop of about 960 ms. setOneShot(false) repeats it
        // until it is stopped.
        if (isSending) {
            AnimationDrawable anim = new AnimationDrawable();
            anim.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading1), 80);
            anim.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading2), 80);
            anim.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading3), 80);
            anim.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading4), 80);
            anim.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading5), 80);
            anim.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading6), 80);
            anim.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading7), 80);
            anim.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading8), 80);
            anim.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading9), 80);
            anim.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading10), 80);
            anim.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading11), 80);
            anim.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading12), 80);
            anim.setOneShot(false);
            mloadingView.setBackground(anim);
            anim.start();
        } else {
            // Only an animation that is still running is stopped. A null background is left alone.
            AnimationDrawable animationDrawable = (AnimationDrawable) mloadingView.getBackground();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

}
