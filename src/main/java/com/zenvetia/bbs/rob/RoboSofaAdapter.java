/*
 * Feeds a ListView with posts, spreading each post over four consecutive rows: author header,
 * title and text, images, and a like and reply bar. A row position is split into the post index
 * (position / 4) and the row type (position % 4), and getView sends it to the builder for that
 * type. Builders reuse a recycled view only when its type tag matches, keep their holder in a
 * second tag, and rebind every click listener to the current post. Clicks are forwarded to the
 * HandleClick set by setHandleClick; likes are also applied to the post and the bar at once, after
 * a login check.
 */
package com.zenvetia.bbs.rob;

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
import com.zenvetia.bbs.section.SectionInfoPostImageLayout;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.customView.weiboview.OnSpanClickListner;
import com.zenvetia.core.ui.customView.weiboview.WeiboLinkSpec;
import com.zenvetia.core.ui.customView.weiboview.WeiboTextView;
import com.zenvetia.core.ui.emoji.SimpleCommonUtils;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.core.util.Utils;
import com.tencent.stat.StatService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoboSofaAdapter extends BaseAdapter {
    /**
     * Durations in milliseconds that bound the seconds, minutes and hours bands of getVerbalTime;
     * a day is 86,400,000, well inside the int range of these products.
     */
    private static final long DAY_MILLIS = 1000 * 60 * 60 * 24;
    private static final long HOUR_MILLIS = 1000 * 60 * 60;
    private static final long MINUTE_MILLIS = 1000 * 60;

    /**
     * Server times are parsed with the long pattern; anything a day or more old is shown with the
     * date-only pattern.
     */
    private static final SimpleDateFormat SOURCE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat DISPLAY_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Row types 0 to 3 also fix the order of a post's rows. For position 9: 9 / 4 = 2 picks the
     * third post and 9 % 4 = 1 makes it a content row.
     */
    private static int TYPE_USER = 0;
    private static int TYPE_CONTENT = TYPE_USER + 1;
    private static int TYPE_IMAGES = TYPE_CONTENT + 1;
    private static int TYPE_STATUS = TYPE_IMAGES + 1;

    /**
     * Rows per post and the number of view types reported to the list; adding or removing a type
     * means changing this and the dispatch in getView together.
     */
    private static int TYPE_COUNT = TYPE_STATUS + 1;

    /**
     * Adapter-owned copy of the posts; setEntityList replaces its contents rather than keeping the
     * caller's list.
     */
    private List<PostDetailEntity> entityList = new ArrayList<>();
    private Activity act;
    private LayoutInflater inflater;
    private boolean isFromMainPage = false;
    /**
     * Stays 0 until the first notifyDataSetChanged, which would make every elapsed time negative
     * and every time label empty; setEntityList always refreshes it.
     */
    private long currentTimeMillis;//当前时间毫秒数
    private int dimension35;//头像大小
    private HandleClick handleClick;

    public RoboSofaAdapter(Activity act) {
        this.act = act;
        inflater = LayoutInflater.from(act);
        // Converted once here; the cast drops any fraction the conversion returns.
        dimension35 = (int) Utils.dip2px(act, 35);
    }

    /**
     * Copies the given posts in, so later changes to the caller's list do not show until the next
     * call; a null list fails in addAll. notifyDataSetChanged then also resets the clock used for
     * time labels.
     */
    public void setEntityList(List<PostDetailEntity> list) {
        entityList.clear();
        entityList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (entityList == null) {
            return 0;
        }
        // Four rows per post, e.g. three posts give twelve rows.
        return entityList.size() * TYPE_COUNT;
    }

    @Override
    public Object getItem(int position) {
        // Integer division maps all four rows of a post to the same entity.
        return entityList.get(position / TYPE_COUNT);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they shift when posts are added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The remainder cycles user, content, images, status.
        return position % TYPE_COUNT;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int i = getItemViewType(position);
        if (i == TYPE_USER) {
            return getUserView(getItem(position), convertView, position);
        } else if (i == TYPE_CONTENT) {
            return getContentView(getItem(position), convertView);
        } else if (i == TYPE_IMAGES) {
            return getImagesView(getItem(position), convertView);
        } else {
            return getStatusView(getItem(position), convertView);
        }
    }

    /**
     * Stores the row type and its holder under two separate tag ids; the builders read the type
     * tag to decide whether a recycled view can be reused, then read the holder from the other
     * tag.
     */
    private void setTag(View convertView, Integer itemType, Object v) {
        if (convertView == null) {
            return;
        }
        convertView.setTag(R.id.section_info_post_adapter_item_type, itemType);
        convertView.setTag(R.id.section_info_post_adapter_item_holder, v);
    }

    private View getImagesView(Object o, View convertView) {
        // Reuses the recycled view only when its type tag says images; any other view, or none,
        // gets a fresh image layout.
        SectionInfoPostImageLayout sectionInfoPostImageLayout =
                convertView == null ||
                        !Integer.valueOf(TYPE_IMAGES).equals(convertView.getTag(R.id.section_info_post_adapter_item_type)) ?
                        new SectionInfoPostImageLayout(act) : (SectionInfoPostImageLayout) convertView;

        // A null entry hides the row; otherwise it is made visible again, which matters for a
        // reused layout that was hidden before.
        if (o != null) {
            PostDetailEntity entity = (PostDetailEntity) o;
            sectionInfoPostImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handleClick != null) {
                        handleClick.toPostDetail(entity.getPostMasterId());
                    }
                }
            });
            sectionInfoPostImageLayout.setVisibility(View.VISIBLE);
            // The layout receives the post's link list and id; a tap anywhere on it opens the post
            // detail.
            sectionInfoPostImageLayout.setList(entity.getPostLinkList());
            sectionInfoPostImageLayout.setPostId(entity.getPostMasterId());
        } else {
            sectionInfoPostImageLayout.setVisibility(View.GONE);
        }

        return sectionInfoPostImageLayout;
    }

    private View getStatusView(Object o, View convertView) {
        final StatusViewHolder holder;
        // Inflates a new bar, without a parent, only when the recycled view is missing or tagged
        // as another type; otherwise the holder saved by setTag is reused.
        if (convertView == null || !Integer.valueOf(TYPE_STATUS).equals(convertView.getTag(R.id.section_info_post_adapter_item_type))) {
            convertView = inflater.inflate(R.layout.robo_sofo_section_post_detail, null);
            holder = new StatusViewHolder(convertView);
            setTag(convertView, TYPE_STATUS, holder);
        } else {
            holder = (StatusViewHolder) convertView.getTag(R.id.section_info_post_adapter_item_holder);
        }

        if (o != null) {
            PostDetailEntity entity = (PostDetailEntity) o;
            // Listeners are set on every bind, so a recycled bar always acts on the post now shown
            // rather than the one it was built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handleClick != null) {
                        handleClick.toPostDetail(entity.getPostMasterId());
                    }
                }
            });

            // The like label, its surrounding layout and the like icon all toggle the like through
            // the same method.
            holder.tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickThumbUp(holder, entity);
                }
            });
            holder.tvlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickThumbUp(holder, entity);
                }
            });
            holder.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickThumbUp(holder, entity);
                }
            });
            // The message icon and label both open the post detail.
            holder.ivMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handleClick != null) {
                        handleClick.toPostDetail(entity.getPostMasterId());
                    }
                }
            });

            // The label is fixed text here, not a reply count.
            holder.tvMsgCount.setText("抢沙发");
            holder.tvMsgCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handleClick != null) {
                        handleClick.toPostDetail(entity.getPostMasterId());
                    }
                }
            });

            // isPraise equal to 1 shows the liked icon; any other value shows the unliked one.
            if (entity.getIsPraise() == 1) {
                holder.ivShare.setBackgroundResource(R.drawable.post_more_thumb_up_clicking);
            } else {
                holder.ivShare.setBackgroundResource(R.drawable.post_more_thumb_up_unclick);
            }

            // A count of 0 or less shows the fixed label instead of a number.
            if (entity.getPraiseCount() > 0) {
                holder.tvShare.setText(entity.getPraiseCount() + "");
            } else {
                holder.tvShare.setText("赞");
            }
        }

        return convertView;
    }


    /**
     * Toggles the like of one post. Without an activity nothing happens, and without login only
     * the login dialog is shown. The HandleClick callback is told first, so it sees the post
     * before its like state flips; the entity and bar are then changed locally without waiting for
     * any result from the callback.
     */
    public void onClickThumbUp(final StatusViewHolder holder, final PostDetailEntity entity) {
        if (act == null) {
            return;
        }
        if (!AccountUtils.getLoginStatus(act)) {
            LoginDialogUtil.showLoginDialog(act);
            return;
        }
        //bbs接口调用赞
        if (handleClick != null) {
            handleClick.onShareClick(entity);
        }

        // Posted to the UI thread because it changes views; when already on that thread, the
        // activity runs it at once.
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Liking adds one, e.g. 4 becomes 5 and the label shows 5; unliking a count of 5
                // shows 4.
                if (entity.getIsPraise() == 0) {
                    StatService.trackCustomEvent(act, "homepage_release_thumb");
                    entity.setIsPraise(1);
                    entity.setPraiseCount(entity.getPraiseCount() + 1);
                    holder.ivShare.setBackgroundResource(R.drawable.post_more_thumb_up_clicking);
                    holder.tvShare.setText(entity.getPraiseCount() + "");
                } else {
                    entity.setIsPraise(0);
                    holder.ivShare.setBackgroundResource(R.drawable.post_more_thumb_up_unclick);
                    // A count of 1 drops to 0 and shows the fixed label instead of the number 0.
                    if (entity.getPraiseCount() == 1) {
                        entity.setPraiseCount(0);
                        holder.tvShare.setText("赞");
                    } else {
                        entity.setPraiseCount(entity.getPraiseCount() - 1);
                        holder.tvShare.setText(entity.getPraiseCount() + "");
                    }
                }
            }
        });
    }

    /**
     * 获取易于人类阅读的《多久以前》时间
     * 注意，调用本方法之前请手动执行{@link #notifyDataSetChanged()}方法重新设置判断的依据
     *
     * @param timeStr    时间字符串
     * @param omitFormat 简化文字输出(不输出“最新回复：”)
     * @return 时间差描述字符串
     */
    private String getVerbalTime(String timeStr, boolean omitFormat) {
        // The prefix is left out when omitFormat is true, as the user row requests.
        String format = omitFormat ? "" : "最新回复：";

        Date date;

        try {
            // An unparseable string logs the error and yields an empty label.
            date = SOURCE_DATE_FORMAT.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

        long time = date.getTime();

        // Measures against the time saved by the last notifyDataSetChanged, not the clock now, and
        // future times give an empty label. With integer division, 42,000 ms gives 42秒前, 90,000 ms
        // gives 1分钟前, 7,200,000 ms gives 2小时前, and a day or more shows only the date.
        if (currentTimeMillis - time < 0) {
            return "";
        } else if (currentTimeMillis - time < MINUTE_MILLIS) {
            return format + (currentTimeMillis - time) / 1000 + "秒前";
        } else if (currentTimeMillis - time < HOUR_MILLIS) {
            return format + (currentTimeMillis - time) / MINUTE_MILLIS + "分钟前";
        } else if (currentTimeMillis - time < DAY_MILLIS) {
            return format + (currentTimeMillis - time) / HOUR_MILLIS + "小时前";
        } else {
            return format + DISPLAY_DATE_FORMAT.format(time);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Saving the time before the superclass call means the rows rebuilt by this refresh all
        // measure against the same moment.
        currentTimeMillis = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    private View getContentView(Object o, View convertView) {
        final ContentViewHolder holder;
        // Same reuse rule as the other rows, keyed on the content type tag.
        if (convertView == null || !Integer.valueOf(TYPE_CONTENT).equals(convertView.getTag(R.id.section_info_post_adapter_item_type))) {
            convertView = inflater.inflate(R.layout.item_section_info_post_content, null);
            holder = new ContentViewHolder(convertView);
            setTag(convertView, TYPE_CONTENT, holder);
        } else {
            holder = (ContentViewHolder) convertView.getTag(R.id.section_info_post_adapter_item_holder);
        }

        if (o != null) {
            final PostDetailEntity entity = (PostDetailEntity) o;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handleClick != null) {
                        handleClick.toPostDetail(entity.getPostMasterId());
                    }
                }
            });

            //显示帖子的内容
            if (!TextUtils.isEmpty(entity.getContent())) {
                // Made visible on each bind, since a recycled row may have been hidden for a post
                // without text.
                holder.tvContent.setVisibility(View.VISIBLE);
                // Posts not yet unfolded go through setWeiboText; once unfolded, the full emoji
                // text is set with setText. The flag lives on the entity, so it survives row
                // recycling.
                if (!entity.isHasUnfold()) {
                    holder.tvContent.setWeiboText(SimpleCommonUtils.getEmojiSpannable(holder.tvContent, entity.getContent()));
                } else {
                    holder.tvContent.setText(SimpleCommonUtils.getEmojiSpannable(holder.tvContent, entity.getContent()));
                }
                holder.tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (handleClick != null) {
                            handleClick.toPostDetail(entity.getPostMasterId());
                        }
                    }
                });
                holder.tvContent.setOnUnfoldClickListner(new OnSpanClickListner() {
                    @Override
                    public void action(WeiboLinkSpec spec) {
                        // A content length over 400 opens the post detail instead of unfolding
                        // inline.
                        if (holder.tvContent.getContentLength() > 400) {
                            if (handleClick != null) {
                                handleClick.toPostDetail(entity.getPostMasterId());
                            }
                        } else {
                            // Marks the post unfolded before resetting the text, so later binds of
                            // this post also use the full text.
                            entity.setHasUnfold(true);
                            act.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    holder.tvContent.setText(SimpleCommonUtils.getEmojiSpannable(holder.tvContent, entity.getContent()));
                                    holder.tvContent.invalidate();
                                }
                            });
                        }
                    }
                });
            } else {
                holder.tvContent.setVisibility(View.GONE);

            }

            holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handleClick != null) {
                        handleClick.toPostDetail(entity.getPostMasterId());
                    }
                }
            });
            //标题与表情混排Spannable
            holder.tvTitle.setText(SimpleCommonUtils.getEmojiSpannable(holder.tvTitle, entity.getPostSubject()));
            //添加特色图标
            if (entity.isPostStar()) {
                // Appended after the title text is set, so the marks follow the subject; the star
                // mark comes before the global one when both apply.
                BBSSpan.appenSpecialSpan(holder.tvTitle);
            }
            //添加全站图标
            if (entity.isPostGlobal()) {
                BBSSpan.appenOverallSpan(holder.tvTitle);
            }
        } else {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Builds the author header for a post, reusing a recycled view only when its type tag is
     * TYPE_USER.
     */
    private View getUserView(Object o, View convertView, int position) {
        final UserViewHolder holder;
        if (convertView == null || !Integer.valueOf(TYPE_USER).equals(convertView.getTag(R.id.section_info_post_adapter_item_type))) {
            convertView = inflater.inflate(R.layout.item_rob_sofa_post_user, null);
            holder = new UserViewHolder(convertView);
            setTag(convertView, TYPE_USER, holder);
        } else {
            holder = (UserViewHolder) convertView.getTag(R.id.section_info_post_adapter_item_holder);
        }
        if (o != null) {
            final PostDetailEntity entity = (PostDetailEntity) o;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handleClick != null) {
                        handleClick.toPostDetail(entity.getPostMasterId());
                    }
                }
            });

            //头像
            Uri uri;
            // A user id of 0 gets the default avatar without a load; any other id loads that
            // user's avatar at the 35 dp size, circle-cropped, with the default image as
            // placeholder.
            if (entity.getUserId() != 0) {
                uri = Uri.parse(AccountUtils.getAccountAvatarByUserId(entity.getUserId()));
                ImageLoad.with(act).load(uri)
                        .setOverride(dimension35, dimension35)
                        .setPlaceholderId(R.drawable.button_avatar_default)
                        .setCircleCrop(true)
                        .into(holder.ivAvatar);
            } else {
                holder.ivAvatar.setImageResource(R.drawable.button_avatar_default);
            }

            // A null time or nickname clears the text a recycled row may still show.
            if (entity.getCreateTime() != null) {
                holder.tvTime.setText(getVerbalTime(entity.getCreateTime(), true));
            } else {
                holder.tvTime.setText("");
            }
            if (entity.getUserNickname() != null) {
                holder.tvName.setText(entity.getUserNickname());
            } else {
                holder.tvName.setText("");
            }

            // The avatar and the name both open the author's page with the post's user id.
            holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handleClick != null && entity != null) {
                        handleClick.toUser(entity.getUserId());
                    }
                }
            });

            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handleClick != null && entity != null) {
                        handleClick.toUser(entity.getUserId());
                    }
                }
            });

            // The section label appears for global posts, or for every post once setFromMainPage
            // was called, but only when the parent section name is non-null; otherwise it is
            // hidden so a recycled row does not keep an old label.
            String sectionText = entity.getAlbumParentName();
            if ((entity.isPostGlobal()
                    || isFromMainPage)
                    && sectionText != null) {
                holder.tvSection.setVisibility(View.VISIBLE);
                holder.tvSection.setText(sectionText);
                holder.tvSection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (handleClick != null) {
                            handleClick.toSection(entity.getAlbumParentId(), entity.getAlbumChildId());
                        }
                    }
                });
            } else {
                holder.tvSection.setVisibility(View.GONE);
            }
        } else {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holders keep the looked-up views of a row; ButterKnife.bind fills the annotated fields when
     * the holder is created.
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

    static class ContentViewHolder {
        @BindView(R.id.item_section_info_post_content_tv_content)
        WeiboTextView tvContent;
        @BindView(R.id.item_section_info_post_content_tv_title)
        TextView tvTitle;

        ContentViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class StatusViewHolder {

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
     * One-way switch with no call that clears it; rows bound afterwards show the section label for
     * every post that has one.
     */
    public void setFromMainPage() {
        isFromMainPage = true;
    }

    /**
     * May be null or set later; every click checks it, so taps before it is set do nothing apart
     * from the local like toggle.
     */
    public void setHandleClick(HandleClick handleClick) {
        this.handleClick = handleClick;
    }
}
