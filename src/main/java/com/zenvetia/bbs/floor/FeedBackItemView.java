/*
 * Renders one reply inside a floor as a single styled WeiboTextView line. The line holds the
 * replier's nickname, an optional host badge and an optional "回复" target with its own badge, then
 * a colon and the emoji-processed content. The constructors that take an entity set up dimensions,
 * then layout and text style, then the entity, in that order. When an unfold listener is given,
 * the text folds, and an unfold click expands in place or passes longer content to that listener.
 */
package com.zenvetia.bbs.floor;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AbsListView;

import com.zenvetia.bbs.BBSSpan;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.greendao.entity.FloorReplyEntity;
import com.zenvetia.core.ui.customView.weiboview.OnSpanClickListner;
import com.zenvetia.core.ui.customView.weiboview.WeiboLinkSpec;
import com.zenvetia.core.ui.customView.weiboview.WeiboTextUtils;
import com.zenvetia.core.ui.customView.weiboview.WeiboTextView;
import com.zenvetia.core.ui.emoji.SimpleCommonUtils;
import com.zenvetia.core.util.Utils;

/**
 * 楼层中回复评论的ListItemView
 */
public class FeedBackItemView extends WeiboTextView implements OnSpanClickListner{
    private Context context;
    private FloorReplyEntity entity;
    private int postMasterUserId;
    private int dimension22;
    private int dimension4;
    private int dimension10;
    private int screenWidth;
    private OnSpanClickListner unfoldListner;
    private boolean showLink;

    public FeedBackItemView(Context context) {
        this(context, (AttributeSet) null);
    }

    public FeedBackItemView(Context context, FloorReplyEntity entity) {
        this(context, entity, null);
    }

    /**
     * this(context) reaches the AttributeSet constructor, which stores context. initDimension must
     * run before initView, which reads screenWidth and the dimensions.
     */
    public FeedBackItemView(Context context, FloorReplyEntity entity, OnSpanClickListner unfoldListner){
        this(context);
        this.unfoldListner = unfoldListner;
        setGravity(Gravity.CENTER_VERTICAL);
        initDimension();
        initView();
        setEntity(entity);
    }
    public FeedBackItemView(Context context, FloorReplyEntity entity, OnSpanClickListner unfoldListner, boolean showLink){
        this(context,entity, unfoldListner);
        // The chained constructor already ran initView and setEntity while showLink was still
        // false, so both run again here to install the link handler.
        this.showLink = showLink;
        initView();
        setEntity(entity);
    }

    public FeedBackItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The constructors without an entity skip initDimension and initView, so such views get no
     * sizing, styling or text from this class.
     */
    public FeedBackItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    private void initDimension(){
        screenWidth = Utils.getScreenWH(context)[0];
        dimension4 = (int) Utils.dip2px(context, 4);
        dimension10 = (int) Utils.dip2px(context, 10);
        dimension22 = (int) Utils.dip2px(context, 22);
    }

    private void initView(){
        // AbsListView.LayoutParams fits the view's use as a list row; its width is the full screen
        // width.
        setLayoutParams(new AbsListView.LayoutParams(screenWidth, AbsListView.LayoutParams.WRAP_CONTENT));
        // Minimum height is the 22dp content plus 4dp padding above and below, so 30dp in all.
        setMinimumHeight(dimension22 + dimension4*2);
        setPadding(dimension10, dimension4, dimension10, dimension4);
        setTextSize(12f);
        setLineSpacing(Utils.dip2px(context, 3), 1f);
        setWeiboEllipse("...显示全文");
        setMaxWeiboLength(100);
        setLinkColor(Color.parseColor("#ce0000"));
        if(showLink) {
            setAutolinkType(1);
            setOnUrlClickListner(new OnSpanClickListner() {
                @Override
                public void action(WeiboLinkSpec span) {
                    // Empty or missing urls are ignored, and only spans whose type is 1 open
                    // through ModuleIntent.intentWeb.
                    if(span == null || span.url == null || span.url.length() < 1) {
                        return;
                    }

                    if(span.type == 1){
                        ModuleIntent.intentWeb(span.url, true, "", true);
                    }
                }
            });
        }
    }

    public void setEntity(FloorReplyEntity entity){
        this.entity = entity;
        if(entity == null){
            return;
        }
        // The host id comes from the same entity and is compared against both its author id and
        // its reply-target id in renderView.
        this.postMasterUserId = entity.getPostMasterUserId();
        renderView();
    }

    private void renderView(){
        if(entity == null){
            return;
        }
        /** 回复人的昵称 **/
        String nickName = entity.getUserNickname();
        /** 回复人是否是楼主 **/
        boolean isPostMaster = entity.getUserId() == postMasterUserId;
        /** 被回复人的昵称 **/
        String replyNick = entity.getReplyToUserNickname();
        /** 被回复人是否是楼主 **/
        boolean isPostMasterBeReply = entity.getReplyToUserId() == postMasterUserId;
        /** 回复评论 **/
        String reply = entity.getContent();
        SpannableStringBuilder spb = new SpannableStringBuilder();
        spb.append(nickName);
        // lastSelection marks where the next segment starts, so each colour or image span covers
        // only the text just appended. The INCLUSIVE_EXCLUSIVE end stops later appends from
        // inheriting the span.
        int lastSelection = spb.length();
        spb.setSpan(new ForegroundColorSpan(Color.parseColor("#353e54")), 0, spb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        if(isPostMaster){
            spb.append("楼主");
            // The literal "楼主" text is drawn as the host drawable, centred on the text line.
            spb.setSpan(new CenterAlignImageSpan(BBSSpan.getHostSpan(context).getDrawable()), lastSelection, spb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            lastSelection = spb.length();
        }

        // The target segment appears only when replyToUserId is non-zero and a nickname exists.
        if(entity.getReplyToUserId() != 0 && replyNick != null){
            spb.append("回复"+ replyNick);
            spb.setSpan(new ForegroundColorSpan(Color.parseColor("#353e54")), lastSelection, spb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            lastSelection = spb.length();
        }

        // This badge depends only on the id comparison. It uses a plain ImageSpan, so it is drawn
        // with ImageSpan's default alignment rather than centred.
        if(isPostMasterBeReply){
            spb.append("楼主");
            spb.setSpan(new ImageSpan(BBSSpan.getHostSpan(context).getDrawable()), lastSelection, spb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            lastSelection = spb.length();
        }

        spb.append("：");
        spb.setSpan(new ForegroundColorSpan(Color.parseColor("#353e54")), lastSelection, spb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        lastSelection = spb.length();

        // Emoji are converted against this view before the content is coloured grey.
        spb.append(SimpleCommonUtils.getEmojiSpannable(this, reply));
        spb.setSpan(new ForegroundColorSpan(Color.parseColor("#888888")), lastSelection, spb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Folding is on only when an unfold listener exists, and this view then handles the unfold
        // click itself.
        if(unfoldListner != null){
            setFoldable(true);
        }else{
            setFoldable(false);
        }


        if(unfoldListner != null) {
            setOnUnfoldClickListner(this);
        }
        // The text is set last, after the folding settings it depends on.
        setWeiboText(spb);
    }

    @Override
    public void action(WeiboLinkSpec span) {
        if(unfoldListner == null) {
            return;
        }

        // For example, full content measuring 250 expands in place through setText, while 450 is
        // passed to the caller's unfold listener.
        int length = WeiboTextUtils.getWeiboContentLength(getWeiboFullContent());
        if(length > 400){
            unfoldListner.action(span);
        }else{
            setText(getWeiboFullContent());
        }
    }
}
