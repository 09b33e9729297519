/*
 * Fills the header of a post detail screen from one PostDetailEntity: author avatar, name, place,
 * create and modify times, title, body, reply count and praise button. The constructor inflates
 * the layout and binds its views. setPostDetail then stores the entity and writes each widget from
 * it. The click handler and both share callbacks read that same stored entity, so they return
 * early or skip their work until setPostDetail has run. Navigation and the praise request go to a
 * PostDetailHandleClick set through setHandleClick, while the praise count and icon are updated
 * locally here.
 */
package com.zenvetia.bbs.post;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvetia.bbs.R;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.net.NetEnv;
import com.zenvetia.core.ui.CourseShareDialog;
import com.zenvetia.core.ui.emoji.SimpleCommonUtils;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.core.util.ShareUtils;
import com.zenvetia.core.util.Utils;
import com.tencent.stat.StatService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements the share dialog's listener so the dialog can send session and timeline shares back
 * to this view.
 */
public class SectionPostDetailHeaderView extends FrameLayout implements CourseShareDialog.CourseShareDialogOnClickLister {

    /**
     * context and act hold the same Activity; act is used where an Activity is required, for
     * runOnUiThread and image loading.
     */
    private Context context;
    private Activity act;
    private LayoutInflater inflater;
    private View mainView;

    /**
     * These fields are set by ButterKnife.bind in the constructor and set back to null by the
     * binding's unbind, which is why setPostDetail null-checks most of them.
     */
    @BindView(R.style.Base_Widget_Design_TabLayout) SectionPostDetailHeaderContentView contentLayout;
    @BindView(R.style.TextAppearance_MaterialComponents_Caption) ImageView ivAvatar;
    @BindView(R.style.TextAppearance_MaterialComponents_Subtitle1) TextView tvName;
    @BindView(R.style.TextAppearance_MaterialComponents_Headline3) TextView tvCreateTime;
    @BindView(R.style.TextAppearance_MaterialComponents_Tab) TextView tvPlace;
    @BindView(R.style.TextAppearance_MaterialComponents_Headline4) TextView tvModifyTime;
    @BindView(R.style.TextAppearance_MaterialComponents_Chip) ImageView ivMsg;
    @BindView(R.style.Base_Widget_MaterialComponents_TextInputLayout) TextView tvTitle;
    @BindView(R.style.TextAppearance_MaterialComponents_Headline5) TextView tvMsgCount;
    @BindView(R.style.Base_Widget_AppCompat_SeekBar_Discrete) ImageView ivShare;
    @BindView(R.style.Base_Widget_MaterialComponents_TextInputEditText) TextView tvShare;
    @BindView(R.style.Theme_AppCompat) View viewDivider;

    private PostDetailEntity postDetailEntity;

    /**
     * Create and modify times are parsed with the source format; the display format is used only
     * for times a day or more old. Both are static, so every instance shares them.
     */
    private static final SimpleDateFormat SOURCE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat DISPLAY_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Thresholds for getVerbalTime; DAY_MILLIS is 86,400,000, which still fits in int arithmetic
     * before widening to long.
     */
    private static final long HOUR_MILLIS = 1000 * 60 * 60;
    private static final long MINUTE_MILLIS = 1000 * 60 ;
    private static final long DAY_MILLIS = 1000 * 60 * 60 * 24;

    /**
     * Captured once per setPostDetail, so both time labels are measured against the same instant.
     */
    private long currentTimeMillis;

    private PostDetailHandleClick handleClick;

    /**
     * Takes an Activity rather than a Context because the praise toggle calls runOnUiThread on it.
     */
    public SectionPostDetailHeaderView(Activity context) {
        this(context, null);
    }

    public SectionPostDetailHeaderView(Activity context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionPostDetailHeaderView(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.act = context;
        this.inflater = LayoutInflater.from(context);
        // Inflated with a null parent and then attached with addView, so the root's XML layout
        // params are not applied against this FrameLayout.
        mainView = inflater.inflate(R.layout.headerview_section_post_detail, null);
        // Binding has to come before the next line; otherwise viewDivider would still be null.
        ButterKnife.bind(this, mainView);
        viewDivider.setVisibility(GONE);
        addView(mainView);
    }

    @OnClick({R.id.item_section_info_post_user_iv_avater, R.id.item_section_info_post_user_iv_message,
            R.id.item_section_info_post_user_tv_msgcount, R.id.headerview_section_post_detail_tv_share,
            R.id.item_section_info_post_user_tv_name, R.id.headerview_section_post_detail_iv_share})
    public void onClick(View v) {
        // Avatar and name both open the author's page, the message icon and count open feedback,
        // and the share icon and text toggle praise.
        if (v.getId() == R.id.item_section_info_post_user_iv_avater) {
            // The user id comes from the entity, so taps before setPostDetail are ignored.
            if (handleClick != null && postDetailEntity != null)
                handleClick.toUser(postDetailEntity.getUserId());
        } else if (v.getId() == R.id.item_section_info_post_user_iv_message ||
                v.getId() == R.id.item_section_info_post_user_tv_msgcount) {
            // Feedback needs no entity, so it works even before setPostDetail.
            if (handleClick != null)
                handleClick.toFeedBack();
        } else if (v.getId() == R.id.item_section_info_post_user_tv_name) {
            if (handleClick != null && postDetailEntity != null)
                handleClick.toUser(postDetailEntity.getUserId());
        } else if (v.getId() == R.id.headerview_section_post_detail_iv_share ||
                v.getId() == R.id.headerview_section_post_detail_tv_share){
            if (postDetailEntity == null)
                return;

            // A logged-out user gets the login dialog, and neither the request nor the local
            // toggle happens.
            if (!AccountUtils.getLoginStatus(context)) {
                LoginDialogUtil.showLoginDialog(context);
                return;
            }

            // At the time of this call the handler sees the entity still holding its pre-toggle
            // isPraise and count.
            if (handleClick != null)
                handleClick.toMasterThumbUp(postDetailEntity);

            // Toggle the praise state locally right away
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: isPraise 0 and count 4 become isPraise 1 and count 5, with label
                    // "5" and the clicked icon. The stat event is tracked only on this path.
                    if (postDetailEntity.getIsPraise() == 0) {
                        postDetailEntity.setIsPraise(1);
                        postDetailEntity.setPraiseCount(postDetailEntity.getPraiseCount() + 1);
                        ivShare.setImageResource(R.drawable.post_more_thumb_up_clicking);
                        tvShare.setText(postDetailEntity.getPraiseCount() + "");
                        StatService.trackCustomEvent(context, "bbs_postdetail_floorthumb");
                    } else {
                        postDetailEntity.setIsPraise(0);
                        ivShare.setImageResource(R.drawable.post_more_thumb_up_unclick);
                        // A count of 1 drops to 0 and the label falls back to the fixed text 赞,
                        // matching what setPostDetail shows for zero.
                        if (postDetailEntity.getPraiseCount() == 1) {
                            tvShare.setText("赞");
                            postDetailEntity.setPraiseCount(0);
                        } else {
                            postDetailEntity.setPraiseCount(postDetailEntity.getPraiseCount() - 1);
                            tvShare.setText(postDetailEntity.getPraiseCount() + "");
                        }
                    }
                }
            });
        }
    }

    public void setHandleClick(PostDetailHandleClick handleClick) {
        this.handleClick = handleClick;
    }

    public void setPostDetail(PostDetailEntity entity) {
        // A null entity leaves the previous entity and all widgets untouched.
        if (entity == null)
            return;

        currentTimeMillis = System.currentTimeMillis();

        postDetailEntity = entity;
        // The avatar is requested at 36dp converted to pixels; radius and border go through
        // px2dip, the reverse conversion.
        int defaultSize = (int) Utils.dip2px(context, 36);
        float defaultRadius = Utils.px2dip(act, 4);
        float defaultBorder = Utils.px2dip(act, 1);
        int defaultBorderColor = Color.parseColor("#FFFFFF");
        if (ivAvatar != null) {
            ImageLoad.with(act)
                    .load(AccountUtils.getImageUriFromUserId(entity.getUserId()))
                    .setOverride(defaultSize, defaultSize)
                    .setPlaceholderId(R.drawable.fragment_home_account_drawable_avatar)
                    .setRoundCornerWithBorder(defaultRadius, defaultBorder, defaultBorderColor)
                    .into(ivAvatar);
        }

        if (tvModifyTime != null) {
            // The modify time is shown only when there are replies; getVerbalTime adds the update
            // prefix because showCreateTime is false.
            if (entity.getReplyCount() != 0) {
                tvModifyTime.setVisibility(VISIBLE);
                tvModifyTime.setText(getVerbalTime(entity.getModifyTime(), false));
            } else {
                tvModifyTime.setVisibility(GONE);
            }
        }

        if (tvMsgCount != null) {
            // A count of zero or less shows fixed text instead of a number.
            if (entity.getReplyCount() > 0) {
                tvMsgCount.setText(entity.getReplyCount() + "");
            } else {
                tvMsgCount.setText("评论");
            }
        }

        // An empty nickname leaves whatever the name view already shows, such as a previous
        // entity's name.
        if (tvName != null && !TextUtils.isEmpty(entity.getUserNickname())) {
            tvName.setText(entity.getUserNickname());
        }

        if (tvTitle != null && !TextUtils.isEmpty(entity.getPostSubject())) {
            tvTitle.setVisibility(VISIBLE);
            // The subject goes through the emoji helper, which returns a spannable for the title
            // view.
            tvTitle.setText(SimpleCommonUtils.getEmojiSpannable(tvTitle, entity.getPostSubject()));
        } else if (tvTitle != null){
            tvTitle.setVisibility(GONE);
        }

        // Division and position name are joined with one space: "A" and "B" give "A B", either one
        // alone is shown as is, and neither leaves tvPlace unchanged.
        StringBuilder stringBuilder = new StringBuilder();
        if (entity.getUserDivision() != null) {
            stringBuilder.append(entity.getUserDivision());
        }
        if (entity.getUserPositionName() != null) {
            if (stringBuilder.length() > 0) {
                stringBuilder.append(" ");
            }
            stringBuilder.append(entity.getUserPositionName());
        }
        if (stringBuilder.length() > 0)
            tvPlace.setText(stringBuilder.toString());

        // An empty create time does not hide the view, so an earlier value or the layout default
        // stays.
        if (tvCreateTime != null && !TextUtils.isEmpty(entity.getCreateTime())) {
            tvCreateTime.setVisibility(VISIBLE);
            tvCreateTime.setText(getVerbalTime(entity.getCreateTime(), true));
        }

        if (contentLayout != null) {
            // The body prefers mobile text, then content, then an empty string; the link list is
            // passed in every case.
            if (!TextUtils.isEmpty(entity.getMobileText())) {
                contentLayout.setContent(entity.getMobileText(), entity.getPostLinkList());
            } else if (!TextUtils.isEmpty(entity.getContent())) {
                contentLayout.setContent(entity.getContent(), entity.getPostLinkList());
            } else  {
                contentLayout.setContent("", entity.getPostLinkList());
            }
        }

        // Same zero rule as the toggle: a count of 0 shows the fixed label instead of "0".
        if (tvShare != null && entity.getPraiseCount() != 0 ) {
            tvShare.setText(entity.getPraiseCount() + "");
        } else if (tvShare != null) {
            tvShare.setText("赞");
        }

        if (ivShare != null && entity.getIsPraise() == 1) {
            ivShare.setImageResource(R.drawable.post_more_thumb_up_clicking);
        } else if (ivShare != null) {
            ivShare.setImageResource(R.drawable.post_more_thumb_up_unclick);
        }

    }

    /**
     * Turns a source timestamp into a label relative to currentTimeMillis; showCreateTime false
     * adds the update prefix. Unparseable timestamps and timestamps after currentTimeMillis give
     * an empty string.
     */
    private String getVerbalTime(String date, boolean showCreateTime) {
        String prefix;

        if (showCreateTime) {
            prefix = "";
        } else {
            prefix = "更新于 ";
        }

        Date d;
        try {
            d = SOURCE_DATE_FORMAT.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        long compareTo = d.getTime();
        // Example: a timestamp 90,000 ms old is not under 60,000 but is under an hour, so 90,000 /
        // 60,000 = 1 gives "1分钟前"; one 30 hours old is shown as a yyyy-MM-dd date.
        if (currentTimeMillis - compareTo < 0) {
            return "";
        } else if (currentTimeMillis - compareTo < MINUTE_MILLIS) {
            // Integer division truncates, so 59,999 ms shows as 59 seconds.
            return prefix + (currentTimeMillis - compareTo) / 1000 + "秒前";
        } else if (currentTimeMillis - compareTo < HOUR_MILLIS) {
            return prefix + (currentTimeMillis - compareTo) / MINUTE_MILLIS + "分钟前";
        } else if (currentTimeMillis - compareTo < DAY_MILLIS) {
            return prefix + (currentTimeMillis - compareTo) / HOUR_MILLIS + "小时前";
        } else {
            return prefix + DISPLAY_DATE_FORMAT.format(compareTo);
        }
    }

    @Override
    public void onShareSession(String title, String describe, String url, Bitmap bitmap) {
        if (postDetailEntity == null) {
            return;
        }

        ShareUtils.sharePageToWeChatSession(act,
                postDetailEntity.getPostSubject().length()>32?
                        postDetailEntity.getPostSubject().substring(0,32):
                        postDetailEntity.getPostSubject(),
                postDetailEntity.getContent() == null ? "" : postDetailEntity.getContent().length()>50? postDetailEntity.getContent().substring(0, 50): postDetailEntity.getContent(),
                NetEnv.getNetZenvetiaBbsShare() + postDetailEntity.getPostMasterId(),
                null);
    }

    @Override
    public void onShareTimeline(String title, String describe, String url, Bitmap bitmap) {
        if (postDetailEntity == null) {
            return;
        }

        ShareUtils.sharePageToWeChatTimeline(act,
                postDetailEntity.getPostSubject().length()>32?
                        postDetailEntity.getPostSubject().substring(0,32):
                        postDetailEntity.getPostSubject(),
                postDetailEntity.getContent() == null ? "" : postDetailEntity.getContent().length()>50? postDetailEntity.getContent().substring(0, 50): postDetailEntity.getContent(),
                NetEnv.getNetZenvetiaBbsShare() + postDetailEntity.getPostMasterId(),
                null);
    }
}
