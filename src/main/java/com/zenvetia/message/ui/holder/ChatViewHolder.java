/*
 * Draws one text message row in a chat list and handles taps on its avatar and failure icon. The
 * constructor binds the views and caps the text width. bindViewData then runs per message: it
 * stores the entity and resend listener for onClick and passes the text through the emoticon
 * filter. It then swaps link spans for ones without underline and sets the sending/failed
 * indicators and the avatar. Both of those follow the same status codes and avatar rules as the
 * image row.
 */
package com.zenvetia.message.ui.holder;

import android.content.Context;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.greendao.dao.ChatMessageToUserEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.emoji.SimpleCommonUtils;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.TimeUtil;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.core.util.Utils;
import com.zenvetia.message.R;
import com.zenvetia.message.R2;
import com.zenvetia.message.ui.ResendMessageListener;
import com.zenvetia.message.ui.URLSpanNoUnderline;
import com.tencent.stat.StatService;

public class ChatViewHolder implements View.OnClickListener {
    @BindView(R2.id.tv_time)
    public TextView timeTv;
    @BindView(R2.id.sender_avatar)
    public ImageView senderAvatar;
    @BindView(R2.id.tv_content)
    public TextView contentTv;
    @BindView(R2.id.failure_img)
    public ImageView failureImg;
    @BindView(R2.id.m_loadingView)
    public ImageView mLoadingView;

    /**
     * Set by bindViewData and read by onClick; the click listeners are attached in that same call.
     */
    private ChatMessageToUserEntity chatEntity;
    private ResendMessageListener ResendMessageListener;
    private boolean isMe;
    private Context mContext;
    private String dutyTchAvatarUrl;

    public ChatViewHolder(Context context,View view) {
        this.mContext = context;
        ButterKnife.bind(this,view);
        // Caps the bubble at two thirds of the first value from getScreenWH minus 30 px; e.g. 1080
        // gives 1080*2/3 - 30 = 690.
        contentTv.setMaxWidth(Utils.getScreenWH(context)[0]*2/3 - 30);
    }

    public void setAvatarUrl(String url){
        this.dutyTchAvatarUrl = url;
    }

    public void bindViewData(ChatMessageToUserEntity entity, boolean shouldShowTime,
                             ResendMessageListener ResendMessageListener, boolean isMe, int isOnlineVip){
        chatEntity = entity;
        this.ResendMessageListener = ResendMessageListener;
        this.isMe = isMe;
        String fromUserId = String.valueOf(entity.getFromUserId());
        String time = entity.getSendTime();
        String content = entity.getContent();
        int messageType = entity.getSendStatues();
        Log.d("chatadapter","timeTv is : " + TimeUtil.getDateForIM(time));
        timeTv.setText(TimeUtil.getDateForIM(time));
        timeTv.setVisibility(shouldShowTime ? View.VISIBLE : View.GONE);
        contentTv.setText(content);
        setContent(contentTv,contentTv.getText().toString());
        // This cast needs the view's text to be Spannable after setContent, or it throws
        // ClassCastException.
        removeUnderlines((Spannable)contentTv.getText());
        // Status 2 means sending and shows the spinner, 1 means failed and shows the failure icon,
        // and anything else hides both and stops any spinner left on this reused row.
        if (messageType == 2){//消息是否正在发送
            failureImg.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);
            setLoadingView(mLoadingView, true);
        } else if (messageType == 1){//消息是否发送失败,YES则显示发送失败图标
            failureImg.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            setLoadingView(mLoadingView, false);
        } else {
            failureImg.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.GONE);
            setLoadingView(mLoadingView, false);
        }
        int dp40 = (int)Utils.dip2px(mContext,40);
        Uri uri;
        int placeHolder = R.drawable.button_avatar_default;
        // The non-empty override URL comes first, else the account avatar for the sender. For the
        // other party's messages, an online flag of 1 or 0 then swaps in the bundled online or
        // offline drawable, and other values keep the URL.
        if (!TextUtils.isEmpty(dutyTchAvatarUrl)){
            uri = Uri.parse(dutyTchAvatarUrl);
        } else {
            uri = Uri.parse(AccountUtils.getAccountAvatarByUserId(fromUserId));
        }

        if (!isMe){
            if (isOnlineVip == 1){
                uri = Uri.parse("res:///" + R.drawable.ic_teacher_online);
                placeHolder = R.drawable.ic_teacher_online;
            } else if (isOnlineVip == 0){
                uri = Uri.parse("res:///" + R.drawable.ic_teacher_offline);
                placeHolder = R.drawable.ic_teacher_offline;
            }
        }
        ImageLoad.with(mContext).load(uri).setPlaceholderId(placeHolder).setCircleCrop(true).into(senderAvatar);
        senderAvatar.setOnClickListener(this);
        failureImg.setOnClickListener(this);
    }




    @Override
    public void onClick(View view) {
        int id = view.getId();
        // A sender id of 0 only shows a toast; any other id sends an event named for one's own or
        // the other party's avatar, then opens that user.
        if(id == R.id.sender_avatar){
            int userId = chatEntity.getFromUserId();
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
            // A text resend sends the message content with type 1, where the image row sends its
            // file path with type 2.
            ResendMessageListener.onResendMessage(chatEntity.getMessageId(), chatEntity.getContent(), 1);
        }
    }


    /**
     * Replaces every URLSpan with a URLSpanNoUnderline over the same start and end and with the
     * same URL. The old span is removed first so the range carries only the new one, set with
     * flags 0.
     */
    public void removeUnderlines(Spannable text) {
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            // getURL is evaluated before span is reassigned, so the new span carries the old
            // span's link.
            span = new URLSpanNoUnderline(mContext, span.getURL());
            text.setSpan(span, start, end, 0);
        }
    }

    //设置内容
    public void setContent(TextView tv_content, String content){
        // The filter receives both the view and the plain string read back from it after setText.
        SimpleCommonUtils.spannableEmoticonFilter(tv_content,content);
    }



    /**
     * Same spinner control as in ChatImgHolder: true builds and starts a fresh twelve-frame loop
     * at 80 ms per frame, and false only stops the current background animation.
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
            AnimationDrawable animationDrawable = (AnimationDrawable)mloadingView.getBackground();
            if(animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }
}
