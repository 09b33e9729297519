/*
 * Splits one PostDetailEntity into up to four list rows (user, content, images, state) and draws
 * each row into a BaseViewHolder. getMultiItemList builds the rows, and each row returns a fixed
 * item type and binds itself in convertView. The row classes are inner classes, so they share the
 * helper's Activity, avatar sizing values, topic strings and currentTimeMillis;
 * StateEntity.convertView sets currentTimeMillis before getVerbalTime uses it. Taps on links and
 * on the unfold button in the content row open a web page, a topic screen or the full post.
 * StateEntity keeps its last holder, so refreshState works only after convertView has run.
 */
package com.zenvetia.bbs.homecommunity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvetia.bbs.BBSSpan;
import com.zenvetia.bbs.R;
import com.zenvetia.bbs.post.SectionPostDetailFragment;
import com.zenvetia.bbs.section.SectionInfoPostImageLayout;
import com.zenvetia.bbs.top.TopicDetailActivity;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.customView.weiboview.WeiboLinkSpec;
import com.zenvetia.core.ui.customView.weiboview.WeiboTextView;
import com.zenvetia.core.ui.emoji.SimpleCommonUtils;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.Utils;
import com.tencent.stat.StatService;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用于加载帖子详情的子布局
 */

public class PostDetailEntityHelper {
    //存放服务器返回的时间的格式
    private static final SimpleDateFormat SOURCE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    //用来将时间转换为能显示的格式
    private static final SimpleDateFormat DISPLAY_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /** 当前时间，用来得到时间显示文本 */
    private long currentTimeMillis;
    /**
     * Thresholds that getVerbalTime uses to choose between seconds, minutes, hours or a plain
     * date.
     */
    private static final long MINUTE_MILLIS = 60 * 1000;
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    /**
     * 36dp converted to pixels, used as the width and height override for the avatar load.
     */
    private int dimension36;
    private float border;
    private float borderWidth;
    private int borderColor;


    /**
     * Starts activities, finishes the current one, serves as the image-loading context, and runs
     * refreshState updates on the UI thread.
     */
    private Activity act;

    public PostDetailEntityHelper(Activity act) {
        this.act = act;
        dimension36 = (int) Utils.dip2px(36f);
        // border, borderWidth and borderColor are passed together to setRoundCornerWithBorder for
        // the avatar.
        border = Utils.px2dip(act, 4f);
        borderWidth = Utils.px2dip(act, 1f);
        borderColor =  Color.parseColor("#FFFFFF");
    }

    /**
     * 点击url时跳转页面
     */
    private void intent2Url(WeiboLinkSpec link) {
        if (link == null || link.url == null || link.url.length() < 1) {
            return;
        }
        // Only type 1 opens a page; other link types pass through this method without any effect.
        if (link.type == 1) {
            String url = link.url;
            ModuleIntent.intentWeb(url,
                    true,
                    "",
                    true);
        }
    }

    /**
     * currentTopic is passed on to TopicDetailActivity.newIntent. When a tapped topic equals
     * fromTopic, the current activity finishes instead of opening another topic screen.
     */
    public String currentTopic = "";
    public String fromTopic = "";

    /**
     * 点击了#话题#跳转页面
     */
    private void intent2Topic(WeiboLinkSpec link) {
        if (link == null || TextUtils.isEmpty(link.content)) {
            return;
        }
        // Drops the first and last characters, so a link content of "#travel#" yields "travel".
        // The content therefore needs at least one wrapping character on each side.
        String content = link.content.substring(1, link.content.length() - 1);
        if (!TextUtils.isEmpty(fromTopic) && content.equals(fromTopic)) {
            act.finish();
            return;
        }
        Intent intent = TopicDetailActivity.newIntent(act, content, currentTopic);
        act.startActivity(intent);
    }

    /**
     * 将服务器返回的时间转换为能显示的文本
     * @param time  服务器返回的时间, 格式为 yyyy-MM-dd HH:mm:ss
     * @return 一天以内返回"秒前/分钟前/小时前", 否则返回 yyyy-MM-dd; 解析失败或时间在未来时返回空串
     */
    private String getVerbalTime(String time) {
        Date createDate = null;
        try {
            // A parse failure logs the exception and produces an empty string.
            createDate = SOURCE_DATE_FORMAT.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        long createTime = createDate.getTime();

        // A creation time after currentTimeMillis also yields an empty string.
        if (currentTimeMillis - createTime < 0) {
            return "";
        }

        // Integer division truncates. For example, a 90,000 ms gap passes the minute check and
        // fails it, so 90000 / 60000 gives "1分钟前".
        if (currentTimeMillis - createTime < MINUTE_MILLIS) {
            return (currentTimeMillis - createTime) / 1000 + "秒前";
        }
        if (currentTimeMillis - createTime < HOUR_MILLIS) {
            return (currentTimeMillis - createTime) / 60000 + "分钟前";
        }
        if (currentTimeMillis - createTime < DAY_MILLIS) {
            return (currentTimeMillis - createTime) / 3600000 + "小时前";
        }
        // Gaps of 24 hours or more show only the date of createTime.
        return DISPLAY_DATE_FORMAT.format(createTime);
    }


    /**
     * 返回帖子详情页的四个内容的MultiItemEntity列表
     * 在SectionInfoAdapter的convert方法中依据条目类型分别调用这四个类的convertView(BaseViewHolder helper)方法
     */
    public List<MultiItemEntity> getMultiItemList(PostDetailEntity postDetailEntity) {
        // Rows are added in a fixed order: user, content, images, state. User and state rows are
        // always added, content only when getContent() is non-null, and images only when the link
        // list is non-empty. A text-only post gives three rows.
        List<MultiItemEntity> l = new ArrayList<>();
        l.add(new UserEntity(postDetailEntity.convertUserInfo()));
        if (postDetailEntity.getContent() != null) {
            l.add(new ContentEntity(postDetailEntity.convertContentInfo()));
        }
        if (postDetailEntity.getPostLinkList() != null && postDetailEntity.getPostLinkList().size() > 0) {
            l.add(new ImageEntity(postDetailEntity.convertImgInfo()));
        }
        l.add(new StateEntity(postDetailEntity.convertStateInfo()));
        return l;
    }

    /**
     * A positive praise count as shown: 12345 becomes 1.2345, which shows as "1.2万"; 99999 rounds
     * half-up to "10.0万"; below 10000 the plain number.
     */
    private static String praiseCountText(int count) {
        if (count >= 10000) {
            return new BigDecimal(count).movePointLeft(4).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "万";
        }
        return count + "";
    }

    /**
     * Gives the caller the post id from any row without checking which of the four row classes it
     * is.
     */
    public interface PostMasterEntity {
        int getPostMasterId();
    }

    /**
     * Draws the author row. Its item type 11 must match the layout that SectionInfoAdapter
     * registers for 11.
     */
    public class UserEntity implements MultiItemEntity, PostMasterEntity {

        /**
         * 顶部的用户区域的信息
         */
        private PostDetailEntity.UserInfo userInfo;

        public PostDetailEntity.UserInfo getUserInfo() {
            return userInfo;
        }

        public UserEntity(PostDetailEntity.UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        public void convertView(BaseViewHolder helper) {
            if (userInfo == null) {
                helper.itemView.setVisibility(View.GONE);
                return;
            }
            // The row is made visible again because a holder that was hidden for a null userInfo
            // may be reused for this row.
            helper.itemView.setVisibility(View.VISIBLE);

            // 适配器位置为1时隐藏顶部分割线, 其他位置显示
            if (helper.getAdapterPosition() == 1) {
                helper.setGone(R.id.item_section_info_post_user_view_divider, false);
            } else {
                helper.setGone(R.id.item_section_info_post_user_view_divider, true);
            }

            StringBuilder subTitle = new StringBuilder();
            // With both parts present the subtitle reads "division | position". With neither, the
            // title view is cleared.
            if (userInfo.getUserDivision() != null) {
                subTitle.append(userInfo.getUserDivision());
            }
            if (userInfo.getUserPositionName() != null) {
                if (subTitle.length() > 0) {
                    subTitle.append(" | ");
                }
                subTitle.append(userInfo.getUserPositionName());
            }
            if (subTitle.length() > 0) {
                helper.setText(R.id.item_section_info_post_user_tv_title, subTitle.toString());
            } else {
                // The title is set to "" explicitly so that a reused holder does not keep the
                // previous user's subtitle.
                helper.setText(R.id.item_section_info_post_user_tv_title, "");
            }

            helper.setText(R.id.item_section_info_post_user_tv_name, userInfo.getUserNickname());



            // A userId of 0 skips the avatar load and shows the placeholder.
            if (userInfo.getUserId() != 0) {
                // The avatar URL comes from the user id and loads at a 36dp square, with the
                // default avatar shown while it loads.
                ImageLoad.with(act)
                        .load(AccountUtils.getImageUriFromUserId(userInfo.getUserId()))
                        .setOverride(dimension36, dimension36)
                        .setPlaceholderId(R.drawable.fragment_home_account_drawable_avatar)
                        .setRoundCornerWithBorder(border, borderWidth, borderColor)
                        .into((ImageView) helper.getView(R.id.item_section_info_post_user_iv_avater));
            } else {
                helper.setImageResource(R.id.item_section_info_post_user_iv_avater, R.drawable.fragment_home_account_drawable_avatar);
            }
            // The avatar and the nickname taps reach the adapter's child-click listener and are
            // not handled here.
            helper.addOnClickListener(R.id.item_section_info_post_user_iv_avater);
            helper.addOnClickListener(R.id.item_section_info_post_user_tv_name);
        }

        @Override
        public int getItemType() {
            return 11;
        }

        @Override
        public int getPostMasterId() {
            return userInfo.getPostMasterId();
        }
    }

    /**
     * Draws the subject and body row, item type 22.
     */
    public class ContentEntity implements MultiItemEntity, PostMasterEntity {

        /**
         * 帖子内容区域的信息
         */
        private PostDetailEntity.ContentInfo contentInfo;

        public PostDetailEntity.ContentInfo getContentInfo() {
            return contentInfo;
        }

        public ContentEntity(PostDetailEntity.ContentInfo contentInfo) {
            this.contentInfo = contentInfo;
        }

        public void convertView(BaseViewHolder helper) {
            WeiboTextView content = (WeiboTextView) helper.getView(R.id.item_section_info_post_content_tv_content);
            TextView title = (TextView) helper.getView(R.id.item_section_info_post_content_tv_title);

            // 帖子内容不为空时才显示, 并且点击帖子和展开按钮要有动作
            if (!TextUtils.isEmpty(contentInfo.getContent())) {
                content.setVisibility(View.VISIBLE);
                helper.addOnClickListener(R.id.item_section_info_post_content_tv_content);
                if (contentInfo.isHasUnfold()) {
                    // 展开显示方式, 显示完整内容
                    content.setText(SimpleCommonUtils.getEmojiSpannable(content, contentInfo.getContent()));
                } else {
                    // 正常样式显示
                    content.setWeiboText(contentInfo.getContent());
                }

                // 展开按钮的点击事件: 内容超过400字时跳转帖子详情, 否则就地展开
                ContentEntity entity = this;
                // The lambda captures entity so that the unfold state is stored on the row's
                // contentInfo, and a later convertView then takes the full-text branch.
                content.setOnUnfoldClickListner(weboLinkSpec -> {
                    // For example, a 401-character body opens the full post screen, while a
                    // 400-character body unfolds in place. The screen opens only when newIntent
                    // returns a non-null Intent.
                    if (content.getContentLength() > 400) {
                        Intent intent = SectionPostDetailFragment.newIntent(act, entity.contentInfo.getPostMasterId());
                        if (intent != null) {
                            act.startActivity(intent);
                        }
                    } else {
                        // The flag must be set before the text is redrawn so that rebinding keeps
                        // the text unfolded. setFoldable(false) stops it from folding again.
                        entity.contentInfo.setHasUnfold(true);
                        content.setFoldable(false);
                        content.setWeiboText(entity.contentInfo.getContent());
                        content.invalidate();
                    }
                });

                // 对文本内链接的点击事件: 1为网址, 2为话题
                content.setOnUrlClickListner(link -> {
                    if (link == null) {
                        return;
                    }
                    if (link.type == 1) {
                        intent2Url(link);
                    } else if (link.type == 2) {
                        intent2Topic(link);
                    }
                });
            } else {
                content.setVisibility(View.GONE);
            }

            // An empty subject hides the title view, and no click listener is added to it.
            if (TextUtils.isEmpty(contentInfo.getPostSubject())) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(SimpleCommonUtils.getEmojiSpannable(title, contentInfo.getPostSubject()));
                helper.addOnClickListener(R.id.item_section_info_post_content_tv_title);
            }

            // 根据帖子属性在标题后追加标签
            if (contentInfo.isPostStar()) {
                // Star and global badges are appended after the subject text has been set, so they
                // follow it.
                BBSSpan.appenSpecialSpan(title);
            }
            if (contentInfo.isPostGlobal()) {
                BBSSpan.appenOverallSpan(title);
            }
        }

        @Override
        public int getItemType() {
            return 22;
        }

        @Override
        public int getPostMasterId() {
            return contentInfo.getPostMasterId();
        }
    }

    /**
     * Image grid row, item type 33. It hands the link list and the post id to
     * SectionInfoPostImageLayout.
     */
    public class ImageEntity implements MultiItemEntity, PostMasterEntity {

        /**
         * 帖子图片区域的信息
         */
        private PostDetailEntity.ImgInfo imgInfo;

        public ImageEntity(PostDetailEntity.ImgInfo imgInfo) {
            this.imgInfo = imgInfo;
        }

        public void convertView(BaseViewHolder helper) {
            SectionInfoPostImageLayout imageLayout = (SectionInfoPostImageLayout) helper.getView(R.id.item_section_info_post_image);
            imageLayout.setList(imgInfo.getPostLinkList(), imgInfo.getPostMasterId());
        }

        @Override
        public int getItemType() {
            return 33;
        }

        @Override
        public int getPostMasterId() {
            return imgInfo.getPostMasterId();
        }
    }

    /**
     * Likes, time, source and reply-count row, item type 44.
     */
    public class StateEntity implements MultiItemEntity, PostMasterEntity {

        /**
         * 帖子状态区域的信息
         */
        private PostDetailEntity.StateInfo stateInfo;

        public PostDetailEntity.StateInfo getStateInfo() {
            return stateInfo;
        }

        public StateEntity(PostDetailEntity.StateInfo stateInfo) {
            this.stateInfo = stateInfo;
        }

        /**
         * The holder from the latest convertView, which refreshState updates directly.
         */
        private BaseViewHolder helper;

        public void convertView(BaseViewHolder helper) {
            this.helper = helper;
            // Refreshes the shared time reference so that relative times are measured from this
            // bind.
            currentTimeMillis = System.currentTimeMillis();

            //设置底部的点赞图片样式
            if (stateInfo.getIsPraise() == 1) {
                helper.getView(R.id.item_section_info_post_user_iv_share).setBackgroundResource(R.drawable.post_more_thumb_up_clicking);
            } else {
                helper.getView(R.id.item_section_info_post_user_iv_share).setBackgroundResource(R.drawable.post_more_thumb_up_unclick);
            }

            // 点赞数控制
            int count = stateInfo.getPraiseCount();
            if (count > 0) {
                // Zero or a negative count shows "赞".
                helper.setText(R.id.item_section_info_post_user_tv_share, praiseCountText(count));
            } else {
                helper.setText(R.id.item_section_info_post_user_tv_share, "赞");
            }

            //增加对点赞的点击监听事件    增加对评论的点击监听事件   添加发送帖子两种类型和时间的监听事件
            helper.addOnClickListener(R.id.item_section_info_post_user_tv_share);
            helper.addOnClickListener(R.id.item_section_info_post_user_iv_tv_layout);
            helper.addOnClickListener(R.id.item_section_info_post_user_iv_share);
            helper.addOnClickListener(R.id.item_section_info_post_user_tv_modify_time);

            // 已编辑的时间样式显示
            String editDate = stateInfo.getModifyTime() == null ? getVerbalTime(stateInfo.getCreateTime())
                    :getVerbalTime(stateInfo.getModifyTime());
            String timeType = editDate + " 来自<font color='#3F86FF'>" + stateInfo.getAlbumParentName() + "</font>";
            helper.setText(R.id.item_section_info_post_user_tv_modify_time, Html.fromHtml(timeType));

            // 评论数控制
            if (stateInfo.getReplyCount() > 0) {
                // A reply count of zero or less shows the label "评论" instead of a number.
                helper.setText(R.id.item_section_info_post_user_tv_msgcount, stateInfo.getReplyCount() + "");
            } else {
                helper.setText(R.id.item_section_info_post_user_tv_msgcount, "评论");
            }

            //添加评论的点击监听事件
            helper.addOnClickListener(R.id.item_section_info_post_user_iv_message);
            helper.addOnClickListener(R.id.item_section_info_post_user_tv_msgcount);
        }

        /**
         * 更新点赞数据,状态数据外部传入
         */
        public void refreshState(PostDetailEntity.StateInfo stateInfo) {
            // The work is posted to the UI thread, so callers on other threads can use it. The
            // views it touches are the ones in the holder saved by the last convertView.
            act.runOnUiThread(() -> {
                // The method toggles the StateInfo passed in and changes that object in place. For
                // example, a like at 9999 stores 10000 and shows "1.0万". An isPraise value other
                // than 0 or 1 changes nothing.
                int count = stateInfo.getPraiseCount();
                if (stateInfo.getIsPraise() == 0) {
                    stateInfo.setIsPraise(1);
                    stateInfo.setPraiseCount(count + 1);
                    helper.getView(R.id.item_section_info_post_user_iv_share).setBackgroundResource(R.drawable.post_more_thumb_up_clicking);
                    helper.setText(R.id.item_section_info_post_user_tv_share, praiseCountText(stateInfo.getPraiseCount()));
                    // The analytics event name depends on KeyConstant.CLICK_SOURCE.
                    if (KeyConstant.CLICK_SOURCE == 3){
                        StatService.trackCustomEvent(act, "homepage_post_thumb");
                    }else {
                        StatService.trackCustomEvent(act, "bbs_thumb");
                    }
                } else if (stateInfo.getIsPraise() == 1) {
                    stateInfo.setIsPraise(0);
                    helper.getView(R.id.item_section_info_post_user_iv_share).setBackgroundResource(R.drawable.post_more_thumb_up_unclick);
                    // An unlike at a count of 1 stores 0 and shows "赞".
                    if (count == 1) {
                        stateInfo.setPraiseCount(0);
                        ((TextView)helper.getView(R.id.item_section_info_post_user_tv_share)).setText("赞");
                        helper.setText(R.id.item_section_info_post_user_tv_share, "赞");
                    } else {
                        count = count - 1;
                        // The text changes only when the new count is below 10000. For example,
                        // 10001 goes down to 10000 in storage while the existing text stays as it
                        // was.
                        if (count < 10000) {
                            helper.setText(R.id.item_section_info_post_user_tv_share, count + "");
                        }
                        stateInfo.setPraiseCount(count);
                    }
                }
            });
        }

        @Override
        public int getItemType() {
            return 44;
        }

        @Override
        public int getPostMasterId() {
            return stateInfo.getPostMasterId();
        }
    }
}
