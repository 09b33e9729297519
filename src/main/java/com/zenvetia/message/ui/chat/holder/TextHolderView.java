/*
 * Fills and handles one text message row in a chat list. bindViewData must run before any click,
 * because it stores the message and presenter that onClick later uses. It sets the time header and
 * passes the content through the emoticon filter, then swaps link spans for underline-free ones.
 * It shows the send state as a looping spinner or failure icon, picks a display name and role
 * badge, and loads the avatar while tagging it with the user id. Avatar clicks open the user page,
 * and failure icon clicks ask the presenter to resend.
 */
package com.zenvetia.message.ui.chat.holder;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.greendao.imentity.GroupMemberEntity;
import com.zenvetia.core.greendao.imentity.MessageEntity;
import com.zenvetia.core.greendao.imentity.UserInfoEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.emoji.SimpleCommonUtils;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.message.R;
import com.zenvetia.message.R2;
import com.zenvetia.message.im.manager.SimpleImManager;
import com.zenvetia.message.ui.URLSpanNoUnderline;
import com.zenvetia.message.ui.chat.SunChatMvpView;
import com.zenvetia.message.ui.chat.SunChatPresenter;

public class TextHolderView implements View.OnClickListener {

  @BindView(R2.id.tv_time) public TextView timeTv;
  @BindView(R2.id.user_group_name) public TextView userGroupName;
  @BindView(R2.id.sender_avatar) public ImageView senderAvatar;
  @BindView(R2.id.tv_content) public TextView contentTv;
  @BindView(R2.id.failure_img) public ImageView failureImg;
  @BindView(R2.id.m_loadingView) public ImageView mLoadingView;
  @BindView(R2.id.member_identity) public ImageView mMemIdentity;

  /**
   * Set by bindViewData and read in onClick, which resends this message or looks up its sender.
   */
  private MessageEntity mMessageEntity;
  private SunChatPresenter<SunChatMvpView> mChatPresenter;
  /**
   * Context used for image loading, the spinner frames and the replacement link spans.
   */
  private Context mContext;

  public TextHolderView(Context context, View view) {
    mContext = context;
    ButterKnife.bind(this, view);
    // The bubble is two thirds of the first screen dimension. With 1080 that gives 720, so the
    // content width caps at 690 pixels.
    int bubbleWidth = Utils.getScreenWH(context)[0] * 2 / 3;
    // 消息内容距气泡左右各15，设置最大宽度时减去左右间距
    contentTv.setMaxWidth(bubbleWidth - 30);
  }

  public void bindViewData(MessageEntity messageEntity, GroupMemberEntity groupMember,
      UserInfoEntity userInfo, boolean isVisibility,
      SunChatPresenter<SunChatMvpView> presenter) {
    mMessageEntity = messageEntity;
    mChatPresenter = presenter;
    String time = messageEntity.getMessageTime();
    String content = messageEntity.getContent();
    int sendStatus = messageEntity.getSendStatus();
    //时间
    timeTv.setText(TimeUtil.getDateForIM(time));
    timeTv.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    //文字内容
    contentTv.setText(content);
    // The filter works on the text just set, so it must follow setText. Link restyling comes after
    // it because it rewrites the spans in whatever text the filter leaves on the view.
    setContent(contentTv, contentTv.getText().toString());
    removeUnderlines((Spannable) contentTv.getText());
    //发送状态
    if (sendStatus == 2) {
      //发送中
      failureImg.setVisibility(View.GONE);
      mLoadingView.setVisibility(View.VISIBLE);
      // Passing true builds and starts a fresh looping animation on each bind. Passing false in
      // the other branches stops any spinner still running from an earlier bind of this view.
      setLoadingView(mLoadingView, true);
    } else if (sendStatus == 1) {
      //失败
      failureImg.setVisibility(View.VISIBLE);
      mLoadingView.setVisibility(View.GONE);
      setLoadingView(mLoadingView, false);
    } else {
      //成功
      failureImg.setVisibility(View.GONE);
      mLoadingView.setVisibility(View.GONE);
      setLoadingView(mLoadingView, false);
    }
    // The name stays empty and roleCode stays -1 when neither source supplies a value, and -1
    // hides the role badge. A group nickname wins unless it is empty or the literal text "null",
    // in which case the user's nickname is used.
    String name = "";
    int roleCode = -1;
    if (groupMember != null)
      roleCode = groupMember.getGroupRole(); //成员身份
    if (groupMember != null && !TextUtils.isEmpty(groupMember.getUserGroupNickName()) && !groupMember.getUserGroupNickName().equals("null"))
      name = groupMember.getUserGroupNickName();  //群昵称
    else if (userInfo != null && !TextUtils.isEmpty(userInfo.getNickName()))
      name = userInfo.getNickName();
    setUserInfo(name, roleCode);
    //加载头像
    if (userInfo != null) {
      Uri uri = Uri.parse(userInfo.getAvatarUrl());
      ImageLoad.with(mContext)
              .load(uri)
              .setCircleCrop(true)
              .setPlaceholderId(R.drawable.button_avatar_default)
              .into(senderAvatar);
      // The user id tagged here decides the click path in onClick. Clearing the tag in the else
      // branch stops a previous bind's id from lingering on the avatar.
      senderAvatar.setTag(R.id.id_tag_pageset,userInfo.getUserId());
    } else {
      senderAvatar.setTag(R.id.id_tag_pageset, null);
    }
    //添加监听
    senderAvatar.setOnClickListener(this);
    failureImg.setOnClickListener(this);
  }

  /**
   * Role 1 shows the teacher badge and role 2 the class leader badge. Any other code, including
   * -1, hides the badge.
   */
  private void setUserInfo(String name, int roleIdentity) {
    userGroupName.setText(name);
    if (roleIdentity == 1) {
      // 老师
      mMemIdentity.setVisibility(View.VISIBLE);
      mMemIdentity.setImageResource(R.drawable.ic_teacher_identity);
    } else if (roleIdentity == 2) {
      // 班长
      mMemIdentity.setVisibility(View.VISIBLE);
      mMemIdentity.setImageResource(R.drawable.ic_class_leader);
    } else {
      mMemIdentity.setVisibility(View.GONE);
    }

  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if(id == R.id.sender_avatar) {
      //点击头像
      if (v.getTag(R.id.id_tag_pageset) == null){
        SimpleImManager.getInstance().requestUserInfoByImId(mMessageEntity.getFromImId(), new SimpleImManager.RequestUserInfoCallback() {
          @Override
          public void onGetUserSuccess(UserInfoEntity userInfoEntity) {
            if (userInfoEntity != null && userInfoEntity.getUserId() > 0)
              mChatPresenter.getMvpView().openUserInfoActivity(userInfoEntity.getUserId());
          }

          @Override
          public void onGetUserFailed(int code, String errMsg) {

          }
        });
      } else {
        int i = (int) v.getTag(R.id.id_tag_pageset);
        // A tagged id below 1, for example 0, shows a short toast instead of opening a page.
        if(i < 1) {
          ToastUtil.showShort("当前用户主页暂未开放");
          return;
        }
        mChatPresenter.getMvpView().openUserInfoActivity(i);
      }
    } else if(id == R.id.failure_img) {
      //点击失败图标 重发
      Log.d("msg","你点击了失败图标,这条记录的是：" + mMessageEntity.toString());
      // Resends the message stored at the last bind.
      mChatPresenter.resendMessage(mMessageEntity);
    }
  }

  /**
   * 修改了链接的样式
   */
  public void removeUnderlines(Spannable text) {
    // The spans are collected into an array first, so replacing them inside the loop is fine.
    // Start and end must be read before removeSpan, because a removed span no longer has a
    // position. Each link keeps its URL and range and is set with flags 0.
    URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
    for(URLSpan span:spans) {
      int start = text.getSpanStart(span);
      int end = text.getSpanEnd(span);
      text.removeSpan(span);
      span = new URLSpanNoUnderline(mContext, span.getURL());
      text.setSpan(span, start, end, 0);
    }
  }


  /**
   * 聊天内容中添加URL点击能力，表情文件
   */
  public void setContent(TextView tv_content, final String urlString) {
    // Emoticon and link handling is delegated to the shared helper, which applies it to the given
    // view using this string.
    SimpleCommonUtils.spannableEmoticonFilter(tv_content, urlString);
  }


  private void setLoadingView(ImageView mloadingView, boolean playing) {
    if(playing) {
      // Twelve frames at 80 ms each make a 960 ms cycle, which repeats because oneShot is false.
      AnimationDrawable animation = new AnimationDrawable();
      animation.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading1), 80);
      animation.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading2), 80);
      animation.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading3), 80);
      animation.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading4), 80);
      animation.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading5), 80);
      animation.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading6), 80);
      animation.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading7), 80);
      animation.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading8), 80);
      animation.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading9), 80);
      animation.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading10), 80);
      animation.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading11), 80);
      animation.addFrame(ContextCompat.getDrawable(mContext, R.drawable.loading12), 80);
      animation.setOneShot(false);
      mloadingView.setBackground(animation);
      animation.start();
    } else {
      // Only a running animation is stopped, and a null background is skipped.
      AnimationDrawable animationDrawable = (AnimationDrawable)mloadingView.getBackground();
      if(animationDrawable != null && animationDrawable.isRunning()) {
        animationDrawable.stop();
      }
    }
  }
}
