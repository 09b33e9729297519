/*
 * Binds one chat message to a row view. The constructor attaches the annotated views and caps the
 * bubble width. bind() fills the time, text, badges, send-status views and avatar from a
 * ChatMessageToUserEntity, and onClick() handles taps on the avatar and on the failure icon.
 * bind() stores the message, listener and sender flag in fields that onClick() reads later, so
 * bind() must run before any click arrives. setAvatarUrl() has to come before bind(), since bind()
 * reads avatarUrl when it builds the avatar URI.
 */
package com.zenvetia.staffapp.ui.message.holder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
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
import com.zenvetia.staffapp.dao.ChatMessageToUserEntity;
import com.zenvetia.staffapp.ui.message.ResendMessageListener;
import com.zenvetia.staffapp.ui.message.emoji.SimpleCommonUtils;
import com.zenvetia.staffapp.ui.message.widget.URLSpanNoUnderline;
import com.zenvetia.staffapp.ui.setting.UserProfileActivity;
import com.zenvetia.staffapp.ui.util.TimeUtil;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

/**
 * The holder is its own OnClickListener, so one instance serves both the avatar and the failure
 * icon; onClick() tells them apart by view id.
 */
public class ChatViewHolder implements View.OnClickListener {

    @BindView(R.id.iv_user_logo)
    public SimpleDraweeView senderAvatar;
    @BindView(R.id.tv_content)
    public TextView contentTv;
    @BindView(R.id.failure_img)
    public ImageView failureImg;
    @BindView(R.id.mLoadingView)
    public ImageView mLoadingView;
    @BindView(R.id.tv_time)
    public TextView timeTv;
    @BindView(R.id.icon_vip)
    public ImageView imVip;
    @BindView(R.id.im_teacher)
    public ImageView imTeacher;

    /**
     * Holds the message from the last bind() call; onClick() reads its sender id, message id and
     * content.
     */
    private ChatMessageToUserEntity message;
    private ResendMessageListener resendListener;

    /**
     * True when the bound message came from the current account; it decides which tracking event
     * an avatar tap records.
     */
    private boolean mine;
    private Context context;
    /**
     * An optional explicit avatar; when it is null or empty, bind() builds a URL from the sender
     * id instead.
     */
    private String avatarUrl;

    public ChatViewHolder(Context context, View rootView) {
        this.context = context;
        ButterKnife.bind(this, rootView);
        // The width is two thirds of the first value from Utils.getScreenSize, less 30, with
        // integer math: 1080 gives 1080*2/3-30 = 690.
        contentTv.setMaxWidth(Utils.getScreenSize(context)[0] * 2 / 3 - 30);
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * hasVip and isTeacher describe the other party and are read only when isSender is false; for
     * the user's own rows the badges come from the logged-in account through AccountUtils. A
     * defaultResId of 0 or 1 swaps a received message's avatar for a bundled image, and any other
     * value keeps the URL.
     */
    public void bind(ChatMessageToUserEntity message, boolean showTime, ResendMessageListener resendMessageListener, boolean isSender, boolean hasVip, boolean isTeacher, int defaultResId) {
        this.message = message;
        this.resendListener = resendMessageListener;
        this.mine = isSender;

        String clientId = String.valueOf(message.getFromUserId());
        String createTime = message.getSendTime();
        String content = message.getContent();

        //消息发送状态，2为发送中，0为成功，1为失败
        int status = message.getSendStatus();
        boolean isVip = AccountUtils.isVip(context);
        boolean isXshiFang = AccountUtils.isTeacher(context);

        // The teacher badge wins: when both flags are true, imVip is hidden again after its first
        // assignment, so only imTeacher shows.
        if (isSender) {
            imVip.setVisibility(isVip ? View.VISIBLE : View.GONE);
            if (isXshiFang) {
                imTeacher.setVisibility(View.VISIBLE);
                imVip.setVisibility(View.GONE);
            } else
                imTeacher.setVisibility(View.GONE);
        }
        else {
            imVip.setVisibility(hasVip ? View.VISIBLE : View.GONE);
            if (isTeacher) {
                imTeacher.setVisibility(View.VISIBLE);
                imVip.setVisibility(View.GONE);
            } else
                imTeacher.setVisibility(View.GONE);
        }

        Log.d("chatadapter", "timeTv is : " + TimeUtil.formatRelativeDateTime(createTime));
        timeTv.setText(TimeUtil.formatRelativeDateTime(createTime));
        // showTime only toggles visibility; the label text is set either way.
        timeTv.setVisibility(showTime ? View.VISIBLE : View.GONE);

        // Order matters here: the raw text goes in first, setEmojiText then renders emoticons from
        // it, and only after that are link spans swapped on whatever Spannable the view now holds.
        // The cast requires the view's text to be a Spannable at this point.
        contentTv.setText(content);
        setEmojiText(contentTv, contentTv.getText().toString());
        replaceUrlSpans((Spannable) contentTv.getText());

        // Status 2 (sending) shows the looping spinner, and 1 (failed) shows the tappable failure
        // icon; 0 and every other value count as sent, which hides both views and stops any
        // animation.
        if (status == 2) { // 发送中
            failureImg.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            setLoadingAnimation(mLoadingView, true);
        }
        else if (status == 1) { // 发送失败
            failureImg.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            setLoadingAnimation(mLoadingView, false);
        }
        else { // 发送成功
            failureImg.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            setLoadingAnimation(mLoadingView, false);
        }

        int size = (int) Utils.dipToPx(context, 40.0F);
        // An empty string counts as unset here, so the avatar falls back to
        // AccountUtils.buildAvatarUrl(clientId).
        Uri avatarUri = !TextUtils.isEmpty(avatarUrl)
               ? Uri.parse(avatarUrl)
               : Uri.parse(AccountUtils.buildAvatarUrl(clientId));
        // For received messages, a defaultResId of 1 or 0 overrides both URL sources with a fixed
        // resource. Sent rows always keep the URL-based avatar.
        if (!isSender) {
            if (defaultResId == 1) {
                avatarUri = Uri.parse("res:///2130838167");
            }
            else if (defaultResId == 0) {
                avatarUri = Uri.parse("res:///2130838166");
            }
        }
        senderAvatar.setImageURI(avatarUri);
        // Stores the sender id on the avatar view as its tag.
        senderAvatar.setTag(clientId);
        senderAvatar.setOnClickListener(this);
        failureImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener is attached to two views, so the branch is chosen by the clicked view's id;
        // other ids do nothing.
        switch (v.getId()) {
            case R.id.iv_user_logo:
                int personID = message.getFromUserId();
                // A sender id of 0 has no profile page to open, so the user only gets a toast.
                if (personID == 0) {
                    Toast.makeText(context, "当前用户主页暂未开放", Toast.LENGTH_SHORT).show();
                } else {
                    // A different tracking event is recorded depending on whether the tapped
                    // avatar is the user's own.
                    if (mine)
                        StatService.trackCustomEvent(context, "message-chat-seemypage");
                    else
                        StatService.trackCustomEvent(context, "message-chat-seepage");
                    Intent intent = UserProfileActivity.createIntent(context, personID);
                    context.startActivity(intent);
                }
                break;
            case R.id.failure_img:
                Log.d("msg", "你点击了失败图标,这条记录的id是：" + message.getMessageId() + " 内容是：" + message.getContent());
                // Passes the message id and content to the listener with a fixed third argument of
                // 1. The holder does not change its own status views here.
                resendListener.onResend(message.getMessageId(), message.getContent(), 1);
                break;
            default:
                break;
        }
    }

    /**
     * Replaces each URLSpan with a URLSpanNoUnderline over the same range and URL. Start and end
     * are read before removeSpan because a detached span reports -1. Text with no links is left
     * untouched.
     */
    public void replaceUrlSpans(Spannable spannable) {
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);

            URLSpan span1 =  new URLSpanNoUnderline(context, span.getURL());
            spannable.setSpan(span1,
                    start, end, 0);
        }
    }

    /**
     * Delegates emoticon rendering to SimpleCommonUtils; bind() passes in the view's current text
     * as a plain string.
     */
    public void setEmojiText (TextView textView, String text) {
        SimpleCommonUtils.setEmoticonText(textView, text);
    }

    /**
     * Starting builds a new looping AnimationDrawable of twelve 80 ms frames, so one cycle lasts
     * 12 × 80 = 960 ms, and sets it as the view's background. Stopping only halts the current
     * background animation and leaves it in place.
     */
    private void setLoadingAnimation(ImageView imageView, boolean isRun) {
        if (isRun) {
            AnimationDrawable animationDrawable = new AnimationDrawable();
            animationDrawable.addFrame(ContextCompat.a(context, 2130838397), 80);
            animationDrawable.addFrame(ContextCompat.a(context, 2130838401), 80);
            animationDrawable.addFrame(ContextCompat.a(context, 2130838402), 80);
            animationDrawable.addFrame(ContextCompat.a(context, 2130838403), 80);
            animationDrawable.addFrame(ContextCompat.a(context, 2130838404), 80);
            animationDrawable.addFrame(ContextCompat.a(context, 2130838405), 80);
            animationDrawable.addFrame(ContextCompat.a(context, 2130838406), 80);
            animationDrawable.addFrame(ContextCompat.a(context, 2130838407), 80);
            animationDrawable.addFrame(ContextCompat.a(context, 2130838408), 80);
            animationDrawable.addFrame(ContextCompat.a(context, 2130838398), 80);
            animationDrawable.addFrame(ContextCompat.a(context, 2130838399), 80);
            animationDrawable.addFrame(ContextCompat.a(context, 2130838400), 80);
            animationDrawable.setOneShot(false);
            // setBackground exists only from API 16 (Jelly Bean); older devices use
            // setBackgroundDrawable instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                imageView.setBackground(animationDrawable);
            } else {
                imageView.setBackgroundDrawable(animationDrawable);
            }
            animationDrawable.start();
        }
        else{
            // The cast requires any background on the view to be an AnimationDrawable. A null
            // background is skipped, and only a running animation is stopped.
            AnimationDrawable anim = (AnimationDrawable) imageView.getBackground();
            if(anim != null && anim.isRunning()){
                anim.stop();
            }
        }
    }

}
