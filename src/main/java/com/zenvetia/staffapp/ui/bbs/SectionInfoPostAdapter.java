package com.zenvetia.staffapp.ui.bbs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.CouponItemEntity;
import com.zenvetia.staffapp.entity.PostDetailEntity;
import com.zenvetia.staffapp.ui.coupon.MultiCouponActivity;
import com.zenvetia.staffapp.ui.customview.OnSpanClickListner;
import com.zenvetia.staffapp.ui.customview.WeiboLinkSpec;
import com.zenvetia.staffapp.ui.customview.WeiboTextView;
import com.zenvetia.staffapp.ui.main.CouponsConfigManager;
import com.zenvetia.staffapp.ui.message.emoji.SimpleCommonUtils;
import com.zenvetia.staffapp.ui.setting.CouponsDetailActivity;
import com.zenvetia.staffapp.ui.web.ZenvetiaWebActivity;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.LoginDialogUtil;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Flattens each post into four consecutive rows (user, content, image, status). It can insert one
 * coupon card before the post at couponPosition. Example: with couponPosition 1, rows 0–3 are post
 * 0, row 4 is the card, and rows 5–8 are post 1.
 */
public class SectionInfoPostAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<PostDetailEntity> posts;
    /**
     * SimpleDateFormat is not thread-safe, and these static instances are shared by every adapter.
     * formatTime must stay on the UI thread.
     */
    private static final SimpleDateFormat dateTimeFormat = new
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 格式化时间
    private static final SimpleDateFormat dateFormat = new
            SimpleDateFormat("yyyy-MM-dd");
    /**
     * Reference instant for relative times. It is set only in notifyDataSetChanged, so it is 0
     * until the first call. While it is 0, every time counts as in the future and formats as
     * empty.
     */
    private long currentTime;
    /**
     * 35dp in pixels. Avatars are decoded at this square size.
     */
    private int avatarSize;

    /**
     * Once set by setSectionMode it is never cleared. It adds the parent section to the status row
     * and drops the first row's top margin.
     */
    private boolean sectionMode = false; // 是否属于板块模式
    private boolean cardBgHidden = false;

    /**
     * getItemViewType uses position % viewTypesPerPost directly as the type. This must equal the
     * number of post row types, which are numbered 0 to 3.
     */
    public static final int viewTypesPerPost = 4;

    /**
     * ListView needs every type in 0..viewTypeCount-1. couponViewType is 4, past the post types,
     * so it never collides with position % 4. viewTypeCount is 5.
     */
    private static int userViewType = 0;
    private static int contentViewType = userViewType + 1;
    private static int imageViewType = contentViewType + 1;
    private static int statusViewType = imageViewType + 1;
    private static int couponViewType = statusViewType + 1;
    private static int viewTypeCount = couponViewType + 1;

    private HandleClick clickListener; // 点击事件

    public SectionInfoPostAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        avatarSize = (int) Utils.dpToPx(activity, 35);
    }

    /**
     * Keeps the caller's list as given. Call notifyDataSetChanged afterwards so currentTime and
     * the rows are refreshed.
     */
    public void setPosts(List<PostDetailEntity> posts) {
        this.posts = posts;
    }

    @Override
    public int getCount() {
        // Four rows per post, plus one for the card. Null posts give 0 rows. Example: 3 posts with
        // a card is 13 rows.
        int postCount = 0;

        if (posts != null) {
            int count = posts.size();
            postCount += count * viewTypesPerPost;
            if (hasCouponCard()) {
                postCount++;
            }
        }

        return postCount;
    }

    /**
     * Maps a row back to its post. Rows in or after the card's post block move back one before
     * dividing. Example: couponPosition 1, row 8 becomes 7, which is post 1. The card row itself
     * maps to the post before it, and createCouponView ignores it.
     */
    @Override
    public Object getItem(int position) {
        if (posts == null || posts.size() < 1) {
            return null;
        }

        if (hasCouponCard()) {
            // 优惠券卡片之后的位置整体后移一位
            if (position / viewTypesPerPost >= couponPosition) {
                position--;
            }
        }

        int index = position / viewTypesPerPost;

        // Past the last post, for example when couponPosition is beyond the list, this gives null.
        // The bind methods then hide the row.
        if (index >= posts.size()) {
            return null;
        }

        return posts.get(index);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change whenever the card or the posts shift.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // 优惠券卡片位于第 couponPosition 个帖子的开头
        if (hasCouponCard()
            && position / viewTypesPerPost == couponPosition
            && position % viewTypesPerPost == 0) {
            return couponViewType;
        }

        // After the card, positions move back one, so the modulo again yields 0..3 within each
        // post.
        if (hasCouponCard() && position / viewTypesPerPost >= couponPosition) {
            position--;
        }

        return position % viewTypesPerPost;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rv = null;

        int type = getItemViewType(position);

        // Each bind method reuses convertView only if its tag_item_type matches. Otherwise it
        // builds a new view.
        if (type == userViewType) {
            rv = bindUserView(getItem(position), convertView, position);
        } else if (type == contentViewType) {
            rv = bindContentView(getItem(position), convertView);
        } else if (type == imageViewType) {
            rv = bindImageView(getItem(position), convertView);
        } else if (type == statusViewType) {
            rv = bindStatusView(getItem(position), convertView);
        } else if (type == couponViewType) {
            rv = createCouponView(convertView);
        } else {
            // Unknown types get an empty placeholder view.
            rv = new View(activity);
        }

        return rv;
    }

    /**
     * Inflates a new card on every call; convertView is not used. The click handler reads the
     * coupons field at click time, so a later setCoupons still applies. With no coupons, the click
     * does nothing.
     */
    private View createCouponView(View convertView) {
        View v = inflater.inflate(R.layout.coupon_item_layout, null);
        ImageButton btn = (ImageButton)v.findViewById(R.id.btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (coupons == null || coupons.size() < 1) {
                    return;
                }

                StatService.trackCustomEvent(activity, "homepage_feed_couponcard");

                if (coupons.size() == 1) {
                    // 去优惠券详情页面
                    CouponItemEntity item = coupons.get(0);
                    activity.startActivity(CouponsDetailActivity.getStartIntent(activity, item));
                } else if (coupons.size() > 1) {
                    // 去优惠券列表页面
                    activity.startActivity(MultiCouponActivity.createIntent(activity, coupons));
                }
            }
        });
        return v;
    }

    /**
     * The bind methods check tag_item_type before casting tag_item_viewholder, so both tags must
     * always be set together.
     */
    private void setViewHolderTag(View v, Integer type, Object holder) {
        if (v != null) {
            v.setTag(R.id.tag_item_type, type);
            v.setTag(R.id.tag_item_viewholder, holder);
        }
    }

    /**
     * ButterKnife.bind fills these fields from the ids in item_info_user. They stay valid while
     * the row view is recycled.
     */
    static class UserViewHolder {

        @BindView(R.id.iv_avatar)
        SimpleDraweeView ivAvatar;

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.tv_time)
        TextView tvTime;

        @BindView(R.id.iv_identity)
        ImageView ivIdentity;

        @BindView(R.id.v_margin)
        View margin;

        @BindView(R.id.tv_grade)
        TextView tvGrade;

        @BindView(R.id.item_card_background)
        SimpleDraweeView ivCardBg;

        UserViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ContentViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;

        @BindView(R.id.tv_content)
        WeiboTextView tvContent;


        ContentViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class StatusViewHolder {
        @BindView(R.id.tv_modify_time)
        TextView tvModifyTime;

        @BindView(R.id.iv_msg)
        ImageView ivMsg;

        @BindView(R.id.tv_msg)
        TextView tvMsgCount;

        @BindView(R.id.iv_share)
        ImageView ivShare;

        @BindView(R.id.tv_share)
        TextView tvShare;

        @BindView(R.id.layout)
        RelativeLayout tvlayout;

        StatusViewHolder(View view) {
            ButterKnife.bind(this, view);
        }



    }

    private View bindImageView(Object o, View convertView) {
        SectionInfoPostImageLayout layout;

        // Reuses convertView only when it carries imageViewType under tag_item_type.
        if (convertView != null && Integer.valueOf(imageViewType).equals(convertView.getTag(R.id
                .tag_item_type))) {
            layout = (SectionInfoPostImageLayout) convertView;
        } else {
            layout = new SectionInfoPostImageLayout(activity);
        }

        if (o != null) {
            final PostDetailEntity post = (PostDetailEntity) o;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPostClick(post.getPostMasterId());
                    }
                    UserActionStatisticUtil.recordAction(activity, "clickpost" , AccountUtils.getUserId(activity), post.getPostMasterId());
                }
            });
            // Visibility is set both ways because a reused layout may have been hidden for an
            // empty row.
            layout.setVisibility(View.VISIBLE);
            layout.setList(post.getPostLinkList());
            layout.setPostId(post.getPostMasterId());
            if (imageClickListener != null) {
                layout.setImageHandleClick(imageClickListener);
            }
        } else {
            layout.setVisibility(View.GONE);
        }

        return layout;
    }

    /**
     * 绑定帖子状态View
     */
    private View bindStatusView(Object o, View convertView) {
        View rv;
        StatusViewHolder holder;

        if (convertView != null && Integer.valueOf(statusViewType).equals(convertView.getTag
                (R.id.tag_item_type))) {
            rv = convertView;
            holder = (StatusViewHolder) convertView.getTag(R.id.tag_item_viewholder);
        } else {
            rv = inflater.inflate(R.layout.item_info_status, null);
            holder = new StatusViewHolder(rv);
            setViewHolderTag(rv, statusViewType, holder);
        }

        if (o != null) {
            final PostDetailEntity post = (PostDetailEntity) o;

            // isPraise 1 shows the selected icon. Any other value shows the normal icon.
            if(post.getIsPraise()==1){
                holder.ivShare.setBackgroundResource(R.drawable.info_detail_share_select);
                if (KeyConstant.INVALID_VALUE==3){
                    StatService.trackCustomEvent(activity, "homepage_post_thumb");
                }else {
                    StatService.trackCustomEvent(activity, "bbs_thumb");
                }

            }else{
                holder.ivShare.setBackgroundResource(R.drawable.info_detail_share_normal);
            }

            // A count of zero or less shows the placeholder 赞 instead of a number.
            if(post.getPraiseCount()>0){
                holder.tvShare.setText(post.getPraiseCount()+"");
            }else{
                holder.tvShare.setText("赞");
            }
            rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPostClick(post.getPostMasterId());
                    }
                    UserActionStatisticUtil.recordAction(activity, "clickpost", AccountUtils.getUserId(activity), post.getPostMasterId());
                }
            });

            final StatusViewHolder finalHolder = holder;
            // tvShare, tvlayout and ivShare all toggle the praise and record the same postpraise
            // event.
            holder.tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePraise(finalHolder,post);
                    UserActionStatisticUtil.recordAction(activity, "postpraise", AccountUtils.getUserId(activity), post.getPostMasterId());
                }
            });

            holder.tvlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePraise(finalHolder,post);
                    UserActionStatisticUtil.recordAction(activity, "postpraise", AccountUtils.getUserId(activity), post.getPostMasterId());
                }
            });

            // 赞点击
            holder.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePraise(finalHolder,post);
                    UserActionStatisticUtil.recordAction(activity, "postpraise", AccountUtils.getUserId(activity), post.getPostMasterId());
                }
            });

            String modifyTime;

            // Falls back to the creation time when getModifyTime is null.
            if (post.getModifyTime() != null) {
                modifyTime = formatTime(post.getModifyTime());
            } else {
                modifyTime = formatTime(post.getCreateTime());
            }


            if (sectionMode) {
                // The red font markup is why the text goes through Html.fromHtml below. The
                // section click listener is attached only in section mode.
                modifyTime += " 来自<font color='#ce0000'>" + post.getAlbumParentName() + "</font>";
                holder.tvModifyTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickListener.onSectionClick(post.getAlbumParentId(), post.getAlbumChildId());
                        UserActionStatisticUtil.recordAction(activity, "click_fathersection", AccountUtils.getUserId(activity), post.getAlbumParentId());
                    }
                });
            }

            holder.tvModifyTime.setText(Html.fromHtml(modifyTime));
            // The concatenation makes a String. setText(int) would treat the count as a string
            // resource id.
            holder.tvMsgCount.setText("" + post.getReplyCount());

            holder.ivMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPostClick(post.getPostMasterId());
                    }

                    UserActionStatisticUtil.recordAction(activity, "postcomment", AccountUtils.getUserId(activity), post.getPostMasterId());
                }
            });

            holder.tvMsgCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPostClick(post.getPostMasterId());
                    }

                    UserActionStatisticUtil.recordAction(activity, "postcomment", AccountUtils.getUserId(activity), post.getPostMasterId());
                }
            });
        }

        return rv;
    }

    /**
     * Gives a time relative to currentTime: under a minute "N秒前", under an hour "N分钟前", under a
     * day "N小时前", otherwise yyyy-MM-dd. Example: 90 s gives "1分钟前", and 3.5 h gives "3小时前". A
     * parse failure or a time after currentTime gives "".
     */
    private String formatTime(String createTime) {
        String timeStr = "";
        Date curDate = null;

        try {
            curDate = dateTimeFormat.parse(createTime);
        } catch (ParseException e1) {
            e1.printStackTrace();
            return "";
        }

        long createTimeValue = curDate.getTime();

        if (currentTime - createTimeValue < 0) {
            return "";
        }

        if (currentTime - createTimeValue < 1000 * 60) {
            timeStr = ((currentTime - createTimeValue) / 1000) + "秒前";
        } else if (currentTime - createTimeValue < 1000 * 60 * 60) {
            timeStr = ((currentTime - createTimeValue) / (1000 * 60)) + "分钟前";

        } else if (currentTime - createTimeValue < 1000 * 60 * 60 * 24) {
            timeStr = ((currentTime - createTimeValue) / (1000 * 60 * 60)) + "小时前";
        } else {
            timeStr = dateFormat.format(createTimeValue);
        }

        return timeStr;
    }


    /**
     * When not logged in, this only shows the login dialog. Otherwise onPraiseClick runs first,
     * while post still holds the old isPraise and count. The local state and the views then flip
     * at once.
     */
    public void togglePraise(final StatusViewHolder finalHolder, final PostDetailEntity post){
        if (!AccountUtils.isLoggedIn(activity)) {
            LoginDialogUtil.showLoginDialog(activity);
        } else {
            if (clickListener != null) {
                clickListener.onPraiseClick(post);
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only 0 and 1 are handled; any other isPraise leaves everything unchanged.
                    // Unpraising from a count of 1 sets 0 and shows 赞.
                    if(post.getIsPraise()==0) {
                        post.setIsPraise(1);
                        post.setPraiseCount(post.getPraiseCount() + 1);
                        finalHolder.ivShare.setBackgroundResource(R.drawable.info_detail_share_select);
                        finalHolder.tvShare.setText(post.getPraiseCount()+"");
                    }else if(post.getIsPraise()==1) {
                        post.setIsPraise(0);
                        finalHolder.ivShare.setBackgroundResource(R.drawable.info_detail_share_normal);
                        if (post.getPraiseCount()==1){
                            post.setPraiseCount(0);
                            finalHolder.tvShare.setText("赞");
                        }else{
                            post.setPraiseCount(post.getPraiseCount() - 1);
                            finalHolder.tvShare.setText(post.getPraiseCount()+"");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Refreshed before rebinding, so every row in one pass is measured against the same
        // instant.
        currentTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    /**
     * 绑定帖子内容View
     */
    private View bindContentView(Object o, View convertView) {
        View rv;

        ContentViewHolder contentViewHolder;


        if (convertView != null && Integer.valueOf(contentViewType).equals(convertView.getTag
                (R.id.tag_item_type))) {
            rv = convertView;
            contentViewHolder = (ContentViewHolder) convertView.getTag(R.id.tag_item_viewholder);
        } else {
            rv = inflater.inflate(R.layout.item_info_content, null);
            contentViewHolder = new ContentViewHolder(rv);
            setViewHolderTag(rv, contentViewType, contentViewHolder);
        }

        if (o != null) {
            final PostDetailEntity post = (PostDetailEntity) o;
            rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPostClick(post.getPostMasterId());
                        UserActionStatisticUtil.recordAction(activity, "clickpost", AccountUtils.getUserId(activity), post.getPostMasterId());
                    }
                }
            });

            if (!TextUtils.isEmpty(post.getContent())) {
                contentViewHolder.tvContent.setVisibility(View.VISIBLE);
                // hasUnfold is stored on the post, so expanded text stays expanded when the row is
                // recycled. Expanded text only gets emoji parsing instead of setWeiboText.
                if (!post.isHasUnfold()) {
                    contentViewHolder.tvContent.setWeiboText(post.getContent());
                } else {
                    contentViewHolder.tvContent.setText(SimpleCommonUtils.parseEmoji((TextView) contentViewHolder
                            .tvContent, (CharSequence) post.getContent()));
                }
                contentViewHolder.tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onPostClick(post.getPostMasterId());
                        }
                        UserActionStatisticUtil.recordAction(activity, "clickpost", AccountUtils.getUserId(activity), post.getPostMasterId());
                    }
                });
                final ContentViewHolder finalHolder = contentViewHolder;
                contentViewHolder.tvContent.setOnUnfoldClickListner(new OnSpanClickListner() {
                    @Override
                    public void onSpanClick(WeiboLinkSpec spec) {
                        int length = finalHolder.tvContent.getContentLength();
                        // Content longer than 400 by getContentLength opens the post instead of
                        // expanding. Shorter content expands in place and turns folding off.
                        if (length > 400) {
                            if (clickListener != null) {
                                clickListener.onPostClick(post.getPostMasterId());
                            }
                            UserActionStatisticUtil.recordAction(activity, "clickpost", AccountUtils.getUserId(activity), post.getPostMasterId());
                        } else {
                            post.setHasUnfold(true);
                            finalHolder.tvContent.setFoldable(false);
                            finalHolder.tvContent.setWeiboText(post.getContent());
                            finalHolder.tvContent.invalidate();
                        }
                    }
                });
                contentViewHolder.tvContent.setOnUrlClickListner(new OnSpanClickListner() {
                    @Override
                    public void onSpanClick(WeiboLinkSpec spec) {
                        if (spec != null) {
                            // Type 1 spans open a link and type 2 spans open a topic. Only topic
                            // clicks are recorded, and other types are ignored.
                            if (spec.type == 1) {
                                openLink(spec);
                            } else if (spec.type == 2) {
                                openTopic(spec);
                                UserActionStatisticUtil.recordAction(activity, "clicktopic", AccountUtils.getUserId(activity), post.getTopicId());
                            }
                        }
                    }
                });
            } else {
                contentViewHolder.tvContent.setVisibility(View.GONE);
            }

            contentViewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPostClick(post.getPostMasterId());
                    }
                    UserActionStatisticUtil.recordAction(activity, "clickpost", AccountUtils.getUserId(activity), post.getPostMasterId());
                }
            });

            if (TextUtils.isEmpty(post.getPostSubject())) {
                contentViewHolder.tvTitle.setVisibility(View.GONE);
            } else {
                contentViewHolder.tvTitle.setVisibility(View.VISIBLE);
                contentViewHolder.tvTitle.setText(SimpleCommonUtils.parseEmoji(contentViewHolder.tvTitle,
                        (CharSequence) post.getPostSubject()));
            }

            if (post.isPostStar()) {
                BBSSpan.addStarSpan(contentViewHolder.tvTitle);
            }

            if (post.isPostGlobal()) {
                BBSSpan.addGlobalSpan(contentViewHolder.tvTitle);
            }
        } else {
            rv.setVisibility(View.GONE);
        }

        return rv;
    }

    /**
     * 打开链接
     */
    private void openLink(WeiboLinkSpec spec) {
        // Requires a type 1 span with a non-empty url. The page opens with an empty title.
        if (spec != null && spec.url != null && spec.url.length() >= 1 && spec.type == 1) {
            Intent intent = ZenvetiaWebActivity.createIntentWithTitle(activity, spec.url, true, "");

            if (intent != null) {
                activity.startActivity(intent);
            }
        }
    }

    private void openTopic(WeiboLinkSpec spec) {
        if (spec != null && !TextUtils.isEmpty(spec.text)) {
            // Drops the first and last character of the span text. A topic equal to
            // currentTopicName finishes this activity instead of opening the same topic again.
            String topicName = spec.text.substring(1, spec.text.length() - 1);
            if (!TextUtils.isEmpty(currentTopicName) && topicName.equals(currentTopicName)) {
                activity.finish();
            } else {
                Intent intent = TopicDetailActivity.createIntentByTitle(activity, topicName, sourceName);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Both default to empty. sourceName is passed to the topic page, and an empty currentTopicName
     * never matches a topic.
     */
    public String sourceName = "";
    public String currentTopicName = "";

    /**
     * 绑定用户信息View
     */
    private View bindUserView(Object o, View convertView, int position) {
        View rv = null;
        UserViewHolder userViewHolder;

        if (convertView != null && Integer.valueOf(userViewType).equals(convertView.getTag
                (R.id.tag_item_type))) {
            rv = convertView;
            userViewHolder = (UserViewHolder) convertView.getTag(R.id.tag_item_viewholder);
        } else {
            rv = inflater.inflate(R.layout.item_info_user, null);
            userViewHolder = new UserViewHolder(rv);
            setViewHolderTag(rv, userViewType, userViewHolder);
        }

        // In section mode only row 0 drops its top margin. It is set both ways because user rows
        // are recycled.
        if (sectionMode && position == 0) {
            userViewHolder.margin.setVisibility(View.GONE);
        } else {
            userViewHolder.margin.setVisibility(View.VISIBLE);
        }

        if (o != null) {
            final PostDetailEntity post = (PostDetailEntity) o;
            rv.setVisibility(View.VISIBLE);
            rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onPostClick(post.getPostMasterId());
                    }
                    UserActionStatisticUtil.recordAction(activity, "clickpost", AccountUtils.getUserId(activity), post.getPostMasterId());
                }
            });

            // The avatar loads only for a non-zero user id. The request is resized to avatarSize
            // square.
            if (post.getUserId() != 0) {
                Uri uri = Uri.parse(AccountUtils.getAvatarUrl(post.getUserId()));
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                        .setResizeOptions(new ResizeOptions(avatarSize, avatarSize))
                        .b(true)
                        .build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                        .b(request)
                        .build();

                userViewHolder.ivAvatar.setController(controller);
            }

            if (post.getCreateTime() != null) {
                userViewHolder.tvTime.setText(formatTime(post.getCreateTime()));
            }

            if (post.getUserNickname() != null) {
                userViewHolder.tvName.setText(post.getUserNickname());
            }

            userViewHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null && post != null) {
                        clickListener.onUserClick(post.getUserId());
                        UserActionStatisticUtil.recordAction(activity, "clickavatar", AccountUtils.getUserId(activity), post.getUserId());
                    }
                }
            });
            userViewHolder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null && post != null) {
                        clickListener.onUserClick(post.getUserId());
                        UserActionStatisticUtil.recordAction(activity, "clicknickname", AccountUtils.getUserId(activity), post.getUserId());
                    }
                }
            });

            // Grade background: 5 or less is low, 6 to 10 is normal, above 10 is high.
            if (post.gradeCode <= 5) {
                userViewHolder.tvGrade.setBackgroundResource(R.drawable.grade_bg_low);
            } else if (post.gradeCode > 5 && post.gradeCode <= 10) {
                userViewHolder.tvGrade.setBackgroundResource(R.drawable.grade_bg_normal);
            } else {
                userViewHolder.tvGrade.setBackgroundResource(R.drawable.grade_bg_high);
            }

            userViewHolder.tvGrade.setText(activity.getString(R.string.info_grade_text, "" +
                    post.gradeCode));

            // The VIP badge wins over the teacher badge. With neither, the icon is hidden.
            if (post.isVip()) {
                userViewHolder.ivIdentity.setVisibility(View.VISIBLE);
                userViewHolder.ivIdentity.setImageResource(R.drawable.info_vip);
            } else if (post.isTeacher()) {
                userViewHolder.ivIdentity.setVisibility(View.VISIBLE);
                userViewHolder.ivIdentity.setImageResource(R.drawable.info_teacher_icon);
            } else {
                userViewHolder.ivIdentity.setVisibility(View.GONE);
            }

            String url = post.getProdImage();

            // Shown only when hideCardBackground was not called and prodImage is non-empty. prodId
            // and categoryId are captured for the click.
            if (cardBgHidden || TextUtils.isEmpty(url)) {
                userViewHolder.ivCardBg.setVisibility(View.GONE);
            } else {
                userViewHolder.ivCardBg.setVisibility(View.VISIBLE);
                userViewHolder.ivCardBg.setImageURI(Uri.parse(url));

                final int prodId = post.getProdId();
                final int categoryId = post.getCategoryId();

                userViewHolder.ivCardBg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onCardClick(prodId, categoryId);
                            UserActionStatisticUtil.recordAction(activity, "click_shequcard", AccountUtils.getUserId(activity), prodId);
                        }
                    }
                });
            }
        } else {
            rv.setVisibility(View.GONE);
        }

        return rv;
    }

    /**
     * One-way switch; nothing turns section mode off again.
     */
    public void setSectionMode() {
        this.sectionMode = true;
    }

    /**
     * One-way switch; the card background stays hidden for this adapter.
     */
    public void hideCardBackground() {
        this.cardBgHidden = true;
    }

    public void setClickListener(HandleClick clickListener) {
        this.clickListener = clickListener;
    }

    private ImageHandleClick imageClickListener; // 点击事件

    public void setImageClickListener(ImageHandleClick clickListener) {
        this.imageClickListener = clickListener;
    }


    private ArrayList<CouponItemEntity> coupons;
    /**
     * Index of the post the card precedes; -1 means no card.
     */
    private int couponPosition = -1;

    /**
     * Acts only while couponPosition is -1 or 0. Once the card sits further down, later calls are
     * ignored until clearCoupons. The list must be an ArrayList or the cast throws
     * ClassCastException. The position is getShowCoupon() - 1. Example: 3 puts the card before
     * post 2, at row 8, and 0 leaves -1, meaning no card. While the config is loading, the
     * position is applied when it changes.
     */
    public void setCoupons(List<CouponItemEntity> coupons) {
        if (couponPosition <= 0) {
            this.coupons = (ArrayList<CouponItemEntity>) coupons;

            CouponsConfigManager cm = CouponsConfigManager.getInstance();

            if (cm.isLoading()) {
                cm.addListener(new CouponsConfigManager.OnCouponsConfigChangeListener() {
                    @Override
                    public void onConfigChanged() {
                        couponPosition = cm.getShowCoupon() - 1;
                        notifyDataSetChanged();
                    }
                });
            } else {
                couponPosition = cm.getShowCoupon() - 1;
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Hides the card but keeps the coupons list. Because the position is back to -1, setCoupons
     * acts again afterwards.
     */
    public void clearCoupons() {
        couponPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Any position of 0 or more counts, even one past the last post.
     */
    private boolean hasCouponCard() {
        return couponPosition >= 0;
    }

}
