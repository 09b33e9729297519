/*
 * A list-row TextView that renders one floor reply as a single styled string: the replier's
 * nickname, an optional host badge, an optional reply-to nickname with its own badge, a colon,
 * then the emoji-expanded content in grey. The entity constructor first sizes and styles the view,
 * then setEntity copies the post owner's id from the entity and bindReplyText builds the string,
 * so styling is in place before text is bound. When an unfold listener is supplied the text is
 * foldable, and an unfold click either expands it in place or hands long content to that listener.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zenvetia.staffapp.entity.FloorReplyEntity;
import com.zenvetia.staffapp.ui.customview.OnSpanClickListner;
import com.zenvetia.staffapp.ui.customview.WeiboLinkSpec;
import com.zenvetia.staffapp.ui.customview.WeiboTextUtils;
import com.zenvetia.staffapp.ui.customview.WeiboTextView;
import com.zenvetia.staffapp.ui.message.emoji.SimpleCommonUtils;
import com.zenvetia.staffapp.ui.web.ZenvetiaWebActivity;
import com.zenvetia.staffapp.util.Utils;

public class FeedBackItemView extends WeiboTextView implements OnSpanClickListner {

    /**
     * Reply last passed to setEntity; masterUserId is copied from it so both badge checks compare
     * against the post owner recorded in the same entity.
     */
    private FloorReplyEntity replyEntity;

    private int masterUserId;
    private boolean autoLinkEnabled;

    /**
     * Assigned in the AttributeSet constructor that every other constructor reaches by chaining,
     * so it is set before initDimensions and initView read it.
     */
    private Context context;
    private int screenWidth;
    private int horizontalPadding;
    private int verticalPadding;
    private int minHeight;

    // 折叠内容被点击展开时的回调
    private OnSpanClickListner unfoldListener;

    public FeedBackItemView(Context context) {
        this(context, (AttributeSet) null);
    }

    public FeedBackItemView(Context context, FloorReplyEntity entity) {
        this(context, entity, null);
    }

    /**
     * The unfold listener is stored before setEntity because bindReplyText reads it to decide
     * foldability, and initDimensions must run before initView, which uses the sizes it computes.
     */
    public FeedBackItemView(Context context, FloorReplyEntity entity, OnSpanClickListner unfoldListener) {
        this(context);
        this.unfoldListener = unfoldListener;
        setGravity(Gravity.CENTER_VERTICAL);

        initDimensions();
        initView();
        setEntity(entity);
    }


    /**
     * Can be called again to rebind the view; a null entity clears replyEntity but leaves the
     * shown text and masterUserId as they were.
     */
    public void setEntity(FloorReplyEntity entity) {
        this.replyEntity = entity;
        if (entity != null) {
            masterUserId = entity.getPostMasterUserId();
            bindReplyText();
        }
    }

    public FeedBackItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedBackItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private void initDimensions() {
        // Width is index 0 of getScreenSize, and the row is laid out at that full width.
        screenWidth = Utils.getScreenSize(context)[0];
        verticalPadding = (int) Utils.dip2px(context, 4.0F);
        horizontalPadding = (int) Utils.dip2px(context, 10.0F);
        minHeight = (int) Utils.dip2px(context, 22.0F);
    }

    private void initView() {
        setLayoutParams(new AbsListView.LayoutParams(screenWidth, AbsListView.LayoutParams.WRAP_CONTENT));
        // Minimum height is the 22dp-derived line height plus top and bottom padding, e.g. 22 + 4
        // + 4 = 30 in dip terms.
        setMinimumHeight(minHeight + verticalPadding * 2);
        setPadding(horizontalPadding,
                verticalPadding, horizontalPadding, verticalPadding);
        setTextSize(12.0F);
        setLineSpacing(Utils.dip2px(context, 3.0F), 1.0F);
        // Text longer than the limit of 100 set below, as the Weibo text view measures it, is cut
        // and ends with this label.
        setWeiboEllipse("...显示全文");
        setMaxWeiboLength(100);

        setLinkColor(Color.parseColor("#ce0000"));
        // 跳转监听设置
        if (autoLinkEnabled) {
            // Runs only when autoLinkEnabled is true at this point; the handler opens links whose
            // spec has type 1 and non-empty content in the in-app web activity, and skips the
            // start when no intent is returned.
            setAutolinkType(1);
            setOnUrlClickListner(new OnSpanClickListner() {
                @Override
                public void onSpanClick(WeiboLinkSpec spec) {
                    if (spec != null && spec.content != null && spec.content.length() >= 1
                            && spec.type == 1) {
                        Intent intent = ZenvetiaWebActivity.
                                createIntentWithTitle(context, spec.content,
                                        true, "");
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    private void bindReplyText() {
        if (replyEntity != null) {
            String nickname = replyEntity.getUserNickname();
            // Both badge checks compare user ids with masterUserId, which setEntity took from this
            // same entity.
            boolean isMaster = replyEntity.getUserId() == masterUserId;
            String replyToNickname = replyEntity.getReplyToUserNickname();
            boolean isReplyToMaster = replyEntity.getReplyToUserId() == masterUserId;
            String replyContent = replyEntity.getContent();

            // startIndex always marks where the segment being appended begins, so each span covers
            // only its own segment and the colour spans never overlap.
            int startIndex = 0;
            SpannableStringBuilder replyString = new SpannableStringBuilder();
            replyString.append(nickname);
            replyString.setSpan(new ForegroundColorSpan(Color.parseColor("#353e54")),
                    startIndex, replyString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            startIndex = replyString.length();
            if (isMaster) {
                replyString.append("楼主");
                // Each badge gets a new ImageSpan around the drawable of the shared master span,
                // so one drawable instance is drawn at every badge position.
                replyString.setSpan(new ImageSpan(BBSSpan.getMasterSpan(context).getDrawable()),
                        startIndex, replyString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                startIndex = replyString.length();
            }
            // The reply-to segment appears only for a non-zero target id with a non-null nickname;
            // the second badge below is decided separately, by the target id alone.
            if (replyEntity.getReplyToUserId() != 0 && replyToNickname != null) {
                replyString.append("回复" + replyToNickname);
                replyString.setSpan(new ForegroundColorSpan(Color.parseColor("#353e54")),
                        startIndex, replyString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                startIndex = replyString.length();
            }
            if (isReplyToMaster) {
                replyString.append("楼主");
                replyString.setSpan(new ImageSpan(BBSSpan.getMasterSpan(context).getDrawable()),
                        startIndex, replyString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                startIndex = replyString.length();
            }
            replyString.append("：");
            replyString.setSpan(new ForegroundColorSpan(Color.parseColor("#353e54")),
                    startIndex, replyString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            startIndex = replyString.length();
            // Content goes through the emoji builder first, so emoji codes become image spans
            // before the grey colour span covers the whole content segment.
            replyString.append(SimpleCommonUtils.buildEmoticonText((TextView) this, (CharSequence) replyContent));
            replyString.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")),
                    startIndex, replyString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);


            // Without an unfold listener the text is not foldable and no unfold handler is
            // registered, so long replies stay truncated.
            if (unfoldListener != null) {
                this.setFoldable(true);
            } else {
                this.setFoldable(false);
            }

            if (unfoldListener != null) {
                this.setOnUnfoldClickListner(this);
            }
            setWeiboText(replyString);
        }
    }

    /**
     * Handles the unfold click: content longer than 400 is forwarded to the outer listener,
     * shorter content replaces the truncated text in place; e.g. a length of 250 expands inline
     * while 500 is forwarded. Does nothing without a listener.
     */
    @Override
    public void onSpanClick(WeiboLinkSpec span) {
        if (unfoldListener != null) {
            if (WeiboTextUtils.getWeiboLength(getWeiboFullContent()) > 400) {
                unfoldListener.onSpanClick(span);
            } else {
                setText(getWeiboFullContent());
            }
        }
    }
}
