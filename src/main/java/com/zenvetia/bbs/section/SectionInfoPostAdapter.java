/*
 * An Android list adapter that turns the caller's post list into typed rows and fills each row
 * from one post. getView maps a position to a post and a row type, then calls the matching bind
 * method, which reuses or builds the row view and wires click listeners. The listeners forward to
 * the HandleClick callback, where one is set, and log user-action statistics. Call setEntityList
 * and then notifyDataSetChanged, because notifyDataSetChanged also sets the reference time that
 * formatTime compares against. Until it runs, that time is 0, so any time after 1970 formats as
 * "".
 */
package com.zenvetia.bbs.section;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.bbs.BBSSpan;
import com.zenvetia.bbs.R;
import com.zenvetia.bbs.bbsinterface.HandleClick;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.customView.weiboview.OnSpanClickListner;
import com.zenvetia.core.ui.customView.weiboview.WeiboLinkSpec;
import com.zenvetia.core.ui.customView.weiboview.WeiboTextView;
import com.zenvetia.core.ui.emoji.SimpleCommonUtils;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Flattens each post into four consecutive rows (user, content, image, status). Row p shows post
 * p / ITEM_COUNT as row kind p % ITEM_COUNT.
 */
public class SectionInfoPostAdapter extends BaseAdapter {

    /**
     * Parses server timestamps in formatTime, in the device's default time zone. One static
     * instance is shared by every adapter.
     */
    private static final SimpleDateFormat dateTimeFormat = new
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); // 格式化时间
    /**
     * Formats the date only, used once a time is a day or more old.
     */
    private static final SimpleDateFormat dateFormat = new
            SimpleDateFormat("yyyy-MM-dd");

    /**
     * getItemViewType uses position % ITEM_COUNT directly as the type. This must equal the number
     * of post row types, which are numbered 0 to 3.
     */
    public static final int ITEM_COUNT = 4;

    /**
     * Row type ids follow the order of rows within a post: 0 user, 1 content, 2 image, 3 status.
     * Example: position 6 is post 1 (6 / 4) with type 2 (6 % 4), so it is an image row.
     */
    private static int userViewType = 0;
    private static int contentViewType = userViewType + 1;
    private static int imageViewType = contentViewType + 1;
    private static int statusViewType = imageViewType + 1;

    /**
     * Used to inflate rows, load avatars, run the praise update on the UI thread, show the login
     * dialog and record statistics.
     */
    private Activity activity;
    private LayoutInflater inflater;
    private List<PostDetailEntity> posts = new ArrayList<>();
    /**
     * Reference instant for relative times. It is set only in notifyDataSetChanged, so every row
     * in one redraw measures against the same moment.
     */
    private long currentTime;
    /**
     * The avatar side in pixels, computed once from 35 dp and passed as both width and height of
     * the image load override.
     */
    private int avatarSize;
    /**
     * Shows the section each post comes from; set by setFromMainPage.
     */
    private boolean isFromMainPage = false;
    /**
     * In the collection list a long press on a post offers to cancel the collection.
     */
    private boolean isFromMyCollection = false;

    /**
     * May be null. Each callback checks for null first. Apart from the avatar and name click, the
     * statistics are still recorded when it is null.
     */
    private HandleClick handleClick; // 点击事件

    public SectionInfoPostAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        avatarSize = (int) Utils.dip2px(activity, 35);
    }

    /**
     * Keeps the caller's list as given, so later changes show after notifyDataSetChanged.
     */
    public void setEntityList(List<PostDetailEntity> posts) {
        // A null list is allowed. getCount then reports 0 rows and getItem returns null.
        this.posts = posts;
    }

    @Override
    public int getCount() {
        // Four rows per post. Example: 3 posts are 12 rows.
        return posts == null ? 0 : posts.size() * ITEM_COUNT;
    }

    @Override
    public Object getItem(int position) {
        if (posts == null) {
            return null;
        }
        // Integer division gives the post index. Example: positions 8 to 11 all map to post 2.
        int index = position / ITEM_COUNT;
        // A position past the list gives null. The user, content and image binders then hide their
        // row, and the status binder returns its view without binding it.
        return index < posts.size() ? posts.get(index) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not a post id, so the four rows of one post have four
        // different ids.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 7 gives 7 % 4 = 3, the status row.
        return position % ITEM_COUNT;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a recycle pool per type, so this count must cover every value
        // getItemViewType returns, that is 0 to ITEM_COUNT - 1.
        return ITEM_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View rv;
        // Each bind method reuses convertView only if its type tag matches. Otherwise it builds a
        // new view.
        if (type == userViewType) {
            rv = bindUserView(getItem(position), convertView);
        } else if (type == contentViewType) {
            rv = bindContentView(getItem(position), convertView);
        } else if (type == imageViewType) {
            rv = bindImageView(getItem(position), convertView);
        } else {
            rv = bindStatusView(getItem(position), convertView);
        }
        // Runs after every binder, so in collection mode all four rows of a post, including the
        // image row, respond to a long press.
        bindCollectionPress(rv, getItem(position));
        return rv;
    }

    /**
     * In the collection list a long press on any row of a post hands the post to onPostDelete.
     */
    private void bindCollectionPress(View rv, Object o) {
        // Outside collection mode no long-click listener is attached. This also applies to hidden
        // rows, whose item is null.
        if (!isFromMyCollection || rv == null || o == null) {
            return;
        }
        final PostDetailEntity post = (PostDetailEntity) o;
        rv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (handleClick != null) {
                    handleClick.onPostDelete(post);
                }
                // Returning true consumes the long press.
                return true;
            }
        });
    }

    /**
     * Both tags are set together; the bind methods check the type tag before casting the holder
     * tag.
     */
    private void setViewHolderTag(View v, Integer type, Object holder) {
        // The keys are resource ids, so the type and holder tags do not overwrite the view's plain
        // tag.
        if (v != null) {
            v.setTag(R.id.section_info_post_adapter_item_type, type);
            v.setTag(R.id.section_info_post_adapter_item_holder, holder);
        }
    }

    /**
     * Holds the views of the user row, found once by ButterKnife when the row is inflated and then
     * reused through the holder tag.
     */
    static class UserViewHolder {
        @BindView(R.id.item_section_info_post_user_iv_avater)
        ImageView ivAvatar;
        @BindView(R.id.item_section_info_post_user_tv_name)
        TextView tvName;
        @BindView(R.id.item_section_info_post_user_tv_section)
        TextView tvSection;
        @BindView(R.id.item_section_info_post_user_tv_create_time)
        TextView tvTime;

        UserViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the title and the foldable content text of the content row.
     */
    static class ContentViewHolder {
        @BindView(R.id.item_section_info_post_content_tv_title)
        TextView tvTitle;
        @BindView(R.id.item_section_info_post_content_tv_content)
        WeiboTextView tvContent;

        ContentViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * ivShare and tvShare show the praise icon and praise count. ivMsg and tvMsgCount show the
     * reply count.
     */
    static class StatusViewHolder {
        @BindView(R.id.item_section_info_post_user_tv_modify_time)
        TextView tvModifyTime;
        @BindView(R.id.item_section_info_post_user_iv_message)
        ImageView ivMsg;
        @BindView(R.id.item_section_info_post_user_tv_msgcount)
        TextView tvMsgCount;
        @BindView(R.id.item_section_info_post_user_iv_share)
        ImageView ivShare;
        @BindView(R.id.item_section_info_post_user_tv_share)
        TextView tvShare;
        @BindView(R.id.item_section_info_post_user_iv_tv_layout)
        RelativeLayout tvlayout;

        StatusViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * The image row is built in code rather than inflated. It carries only the type tag, because
     * the layout itself is the reused object and no holder is needed.
     */
    private View bindImageView(Object o, View convertView) {
        SectionInfoPostImageLayout layout;

        // Reuses convertView only when it carries imageViewType under the type tag.
        if (convertView != null && Integer.valueOf(imageViewType).equals(convertView.getTag(R.id.section_info_post_adapter_item_type))) {
            layout = (SectionInfoPostImageLayout) convertView;
        } else {
            layout = new SectionInfoPostImageLayout(activity);
            layout.setTag(R.id.section_info_post_adapter_item_type, imageViewType);
        }

        // A null item hides the reused layout, so a recycled row does not keep showing another
        // post's images.
        if (o != null) {
            final PostDetailEntity post = (PostDetailEntity) o;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toPostDetail(post);
                }
            });
            layout.setVisibility(View.VISIBLE);
            layout.setList(post.getPostLinkList());
            layout.setPostId(post.getPostMasterId());
        } else {
            layout.setVisibility(View.GONE);
        }

        return layout;
    }

    /**
     * Opens the post through the callback when one is set, and records the "clickpost" action in
     * either case.
     */
    private void toPostDetail(PostDetailEntity post) {
        if (handleClick != null) {
            handleClick.toPostDetail(post.getPostMasterId());
        }
        UserActionStatisticUtil.recordAction(activity, "clickpost", AccountUtils.getUserId(activity), post.getPostMasterId());
    }

    /**
     * 绑定帖子状态View
     */
    private View bindStatusView(Object o, View convertView) {
        View rv;
        final StatusViewHolder holder;

        if (convertView != null && Integer.valueOf(statusViewType).equals(convertView.getTag(R.id.section_info_post_adapter_item_type))) {
            rv = convertView;
            holder = (StatusViewHolder) convertView.getTag(R.id.section_info_post_adapter_item_holder);
        } else {
            // Inflated with no parent, so the row gets its layout parameters from the ListView
            // when it is attached.
            rv = inflater.inflate(R.layout.item_section_info_post_status, null);
            holder = new StatusViewHolder(rv);
            setViewHolderTag(rv, statusViewType, holder);
        }

        // When the item is null the status row keeps whatever a recycled view last showed.
        if (o != null) {
            final PostDetailEntity post = (PostDetailEntity) o;

            // Only isPraise 1 shows the filled icon. Any other value shows the unclicked icon.
            if (post.getIsPraise() == 1) {
                holder.ivShare.setBackgroundResource(R.drawable.post_more_thumb_up_clicking);
            } else {
                holder.ivShare.setBackgroundResource(R.drawable.post_more_thumb_up_unclick);
            }

            // A count of zero or less shows the "赞" label instead of a number. Example: a count of
            // 3 shows "3".
            if (post.getPraiseCount() > 0) {
                holder.tvShare.setText(post.getPraiseCount() + "");
            } else {
                holder.tvShare.setText("赞");
            }
            // A click on the row body opens the post. The praise and comment views set their own
            // listeners, so clicks on them do not reach this one.
            rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toPostDetail(post);
                }
            });

            // tvShare, tvlayout and ivShare all toggle the praise.
            View.OnClickListener praiseListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same holder is passed on, so the icon and count of this row update in
                    // place without a rebind.
                    togglePraise(holder, post);
                    UserActionStatisticUtil.recordAction(activity, "postpraise", AccountUtils.getUserId(activity), post.getPostMasterId());
                }
            };
            holder.tvShare.setOnClickListener(praiseListener);
            holder.tvlayout.setOnClickListener(praiseListener);
            holder.ivShare.setOnClickListener(praiseListener);

            String modifyTime;
            // The status row prefers the modification time and falls back to the creation time
            // when there is none.
            if (post.getModifyTime() != null) {
                modifyTime = formatTime(post.getModifyTime());
            } else {
                modifyTime = formatTime(post.getCreateTime());
            }
            holder.tvModifyTime.setText(modifyTime);
            holder.tvMsgCount.setText("" + post.getReplyCount());

            // Opens the post like toPostDetail, but records the "postcomment" action instead of
            // "clickpost".
            View.OnClickListener commentListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handleClick != null) {
                        handleClick.toPostDetail(post.getPostMasterId());
                    }
                    UserActionStatisticUtil.recordAction(activity, "postcomment", AccountUtils.getUserId(activity), post.getPostMasterId());
                }
            };
            holder.ivMsg.setOnClickListener(commentListener);
            holder.tvMsgCount.setOnClickListener(commentListener);
        }

        return rv;
    }

    /**
     * Gives a time relative to currentTime: under a minute "N秒前", under an hour "N分钟前", under a
     * day "N小时前", otherwise yyyy-MM-dd. A parse failure or a time after currentTime gives "".
     */
    private String formatTime(String createTime) {
        // A null time gives "" rather than reaching the parser.
        if (createTime == null) {
            return "";
        }
        Date curDate;
        try {
            // A string not in yyyy-MM-dd HH:mm:ss form throws ParseException here, which gives "".
            curDate = dateTimeFormat.parse(createTime);
        } catch (ParseException e1) {
            e1.printStackTrace();
            return "";
        }

        long createTimeValue = curDate.getTime();

        // A time later than currentTime gives "". This includes every parsed time while
        // currentTime is still 0.
        if (currentTime - createTimeValue < 0) {
            return "";
        }

        // Each unit uses integer division, so values are truncated. Example: 90,000 ms old is at
        // least 60,000 but under 3,600,000, so 90,000 / 60,000 gives "1分钟前". A time 25 hours old
        // reaches the date branch. The day constant 86,400,000 fits in an int.
        if (currentTime - createTimeValue < 1000 * 60) {
            return ((currentTime - createTimeValue) / 1000) + "秒前";
        } else if (currentTime - createTimeValue < 1000 * 60 * 60) {
            return ((currentTime - createTimeValue) / (1000 * 60)) + "分钟前";
        } else if (currentTime - createTimeValue < 1000 * 60 * 60 * 24) {
            return ((currentTime - createTimeValue) / (1000 * 60 * 60)) + "小时前";
        } else {
            return dateFormat.format(createTimeValue);
        }
    }

    /**
     * When not logged in, this only shows the login dialog. Otherwise onShareClick runs first,
     * while post still holds the old isPraise and count. The local state and the views then flip
     * at once.
     */
    public void togglePraise(final StatusViewHolder finalHolder, final PostDetailEntity post) {
        // The login dialog is the only effect here; the post and the views are left unchanged.
        if (!AccountUtils.getLoginStatus(activity)) {
            LoginDialogUtil.showLoginDialog(activity);
        } else {
            if (handleClick != null) {
                handleClick.onShareClick(post);
            }
            // Activity.runOnUiThread runs the Runnable at once when called on the UI thread, and
            // otherwise posts it to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An isPraise value other than 0 or 1 changes nothing.
                    if (post.getIsPraise() == 0) {
                        post.setIsPraise(1);
                        post.setPraiseCount(post.getPraiseCount() + 1);
                        finalHolder.ivShare.setBackgroundResource(R.drawable.post_more_thumb_up_clicking);
                        finalHolder.tvShare.setText(post.getPraiseCount() + "");
                    } else if (post.getIsPraise() == 1) {
                        post.setIsPraise(0);
                        finalHolder.ivShare.setBackgroundResource(R.drawable.post_more_thumb_up_unclick);
                        // Example: un-praising with a count of 1 sets 0 and shows "赞", and with a
                        // count of 5 sets 4 and shows "4".
                        if (post.getPraiseCount() == 1) {
                            post.setPraiseCount(0);
                            finalHolder.tvShare.setText("赞");
                        } else {
                            post.setPraiseCount(post.getPraiseCount() - 1);
                            finalHolder.tvShare.setText(post.getPraiseCount() + "");
                        }
                    }
                }
            });
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Set before super.notifyDataSetChanged, so the rows redrawn by this notification use the
        // new time.
        currentTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    /**
     * 绑定帖子内容View
     */
    private View bindContentView(Object o, View convertView) {
        View rv;
        final ContentViewHolder contentViewHolder;

        if (convertView != null && Integer.valueOf(contentViewType).equals(convertView.getTag(R.id.section_info_post_adapter_item_type))) {
            rv = convertView;
            contentViewHolder = (ContentViewHolder) convertView.getTag(R.id.section_info_post_adapter_item_holder);
        } else {
            rv = inflater.inflate(R.layout.item_section_info_post_content, null);
            contentViewHolder = new ContentViewHolder(rv);
            setViewHolderTag(rv, contentViewType, contentViewHolder);
        }

        if (o != null) {
            final PostDetailEntity post = (PostDetailEntity) o;
            // Made visible again because a recycled row may have been hidden for a null item.
            rv.setVisibility(View.VISIBLE);
            View.OnClickListener postListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toPostDetail(post);
                }
            };
            rv.setOnClickListener(postListener);

            // Empty or null content hides the content view. The title can still show.
            if (!TextUtils.isEmpty(post.getContent())) {
                contentViewHolder.tvContent.setVisibility(View.VISIBLE);
                // hasUnfold is stored on the post, so expanded text stays expanded when the row is
                // recycled.
                if (!post.isHasUnfold()) {
                    // A post not yet unfolded goes through setWeiboText, and an unfolded one
                    // through plain setText.
                    contentViewHolder.tvContent.setWeiboText(SimpleCommonUtils.getEmojiSpannable(contentViewHolder.tvContent, post.getContent()));
                } else {
                    contentViewHolder.tvContent.setText(SimpleCommonUtils.getEmojiSpannable(contentViewHolder.tvContent, post.getContent()));
                }
                contentViewHolder.tvContent.setOnClickListener(postListener);
                contentViewHolder.tvContent.setOnUnfoldClickListner(new OnSpanClickListner() {
                    @Override
                    public void action(WeiboLinkSpec spec) {
                        // Content longer than 400 opens the post instead of expanding. Shorter
                        // content expands in place.
                        if (contentViewHolder.tvContent.getContentLength() > 400) {
                            toPostDetail(post);
                        } else {
                            // The flag is set before the text is redrawn, so later binds of this
                            // post take the setText branch.
                            post.setHasUnfold(true);
                            contentViewHolder.tvContent.setText(SimpleCommonUtils.getEmojiSpannable(contentViewHolder.tvContent, post.getContent()));
                            contentViewHolder.tvContent.invalidate();
                        }
                    }
                });
            } else {
                contentViewHolder.tvContent.setVisibility(View.GONE);
            }

            // The title opens the post like the row body.
            contentViewHolder.tvTitle.setOnClickListener(postListener);

            // An empty or null subject hides the title.
            if (TextUtils.isEmpty(post.getPostSubject())) {
                contentViewHolder.tvTitle.setVisibility(View.GONE);
            } else {
                contentViewHolder.tvTitle.setVisibility(View.VISIBLE);
                contentViewHolder.tvTitle.setText(SimpleCommonUtils.getEmojiSpannable(contentViewHolder.tvTitle, post.getPostSubject()));
            }

            // The special and overall marks are appended after the title text has been set for
            // this bind.
            if (post.isPostStar()) {
                BBSSpan.appenSpecialSpan(contentViewHolder.tvTitle);
            }

            if (post.isPostGlobal()) {
                BBSSpan.appenOverallSpan(contentViewHolder.tvTitle);
            }
        } else {
            rv.setVisibility(View.GONE);
        }

        return rv;
    }

    /**
     * 绑定用户信息View
     */
    private View bindUserView(Object o, View convertView) {
        View rv;
        UserViewHolder userViewHolder;

        // Like the other binders, a view whose type tag does not match is not reused, and a new
        // user row is inflated.
        if (convertView != null && Integer.valueOf(userViewType).equals(convertView.getTag(R.id.section_info_post_adapter_item_type))) {
            rv = convertView;
            userViewHolder = (UserViewHolder) convertView.getTag(R.id.section_info_post_adapter_item_holder);
        } else {
            rv = inflater.inflate(R.layout.item_section_info_post_user, null);
            userViewHolder = new UserViewHolder(rv);
            setViewHolderTag(rv, userViewType, userViewHolder);
        }

        if (o != null) {
            final PostDetailEntity post = (PostDetailEntity) o;
            rv.setVisibility(View.VISIBLE);
            rv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toPostDetail(post);
                }
            });

            // The avatar loads only for a non-zero user id.
            if (post.getUserId() != 0) {
                Uri uri = Uri.parse(AccountUtils.getAccountAvatarByUserId(post.getUserId()));
                ImageLoad.with(activity).load(uri)
                        .setOverride(avatarSize, avatarSize)
                        .setPlaceholderId(R.drawable.button_avatar_default)
                        .setCircleCrop(true)
                        .into(userViewHolder.ivAvatar);
            } else {
                userViewHolder.ivAvatar.setImageResource(R.drawable.button_avatar_default);
            }

            // The user row always shows the creation time, while the status row shows the
            // modification time when present.
            userViewHolder.tvTime.setText(formatTime(post.getCreateTime()));

            // A null nickname clears the text, so a recycled row does not show the previous user's
            // name.
            if (post.getUserNickname() != null) {
                userViewHolder.tvName.setText(post.getUserNickname());
            } else {
                userViewHolder.tvName.setText("");
            }

            View.OnClickListener userListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handleClick != null) {
                        handleClick.toUser(post.getUserId());
                        // Unlike the other listeners, this one records the "clickavatar" action
                        // only when a callback is set.
                        UserActionStatisticUtil.recordAction(activity, "clickavatar", AccountUtils.getUserId(activity), post.getUserId());
                    }
                }
            };
            userViewHolder.ivAvatar.setOnClickListener(userListener);
            userViewHolder.tvName.setOnClickListener(userListener);

            String sectionText = post.getAlbumParentName();
            // The label needs a non-null parent section name, and either a global post or
            // main-page mode. Example: a non-global post on a section page hides it.
            if ((post.isPostGlobal() || isFromMainPage) && sectionText != null) {
                userViewHolder.tvSection.setVisibility(View.VISIBLE);
                userViewHolder.tvSection.setText(sectionText);
                userViewHolder.tvSection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (handleClick != null) {
                            // Both the parent and child section ids are passed, but the statistic
                            // records only the parent id.
                            handleClick.toSection(post.getAlbumParentId(), post.getAlbumChildId());
                        }
                        UserActionStatisticUtil.recordAction(activity, "click_fathersection", AccountUtils.getUserId(activity), post.getAlbumParentId());
                    }
                });
            } else {
                userViewHolder.tvSection.setVisibility(View.GONE);
            }
        } else {
            rv.setVisibility(View.GONE);
        }

        return rv;
    }

    /**
     * One-way switch; the section label is shown for every post from then on.
     */
    public void setFromMainPage() {
        this.isFromMainPage = true;
    }

    /**
     * One-way switch; a long press on a post then asks handleClick to cancel its collection.
     */
    public void setFromMyCollection() {
        this.isFromMyCollection = true;
    }

    /**
     * Passing null stops the navigation, deletion and praise callbacks. Most click statistics are
     * still recorded.
     */
    public void setHandleClick(HandleClick handleClick) {
        this.handleClick = handleClick;
    }
}
