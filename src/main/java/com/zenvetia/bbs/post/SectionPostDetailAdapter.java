/*
 * Feeds a ListView with the floors of a post by turning each PostFloorEntity into three
 * consecutive rows: the text header, the image grid and the inline reply list. Position arithmetic
 * maps every row back to its entity and its kind. Each kind builds a new view or reuses the
 * convert view when a type tag on it matches. ContentViewHolder and FeedbackViewHolder fill those
 * rows from the entity and pass navigation, delete and praise clicks to the PostDetailHandleClick
 * set through setHandleClick, which is handed down again on every bind. Praise toggles update the
 * entity and the row in place without reloading the list.
 */
package com.zenvetia.bbs.post;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.bbs.BBSSpan;
import com.zenvetia.bbs.R;
import com.zenvetia.bbs.floor.FeedBackItemView;
import com.zenvetia.bbs.section.SectionInfoPostImageLayout;
import com.zenvetia.core.greendao.entity.FloorReplyEntity;
import com.zenvetia.core.greendao.entity.PostFloorEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.customView.weiboview.OnSpanClickListner;
import com.zenvetia.core.ui.customView.weiboview.WeiboLinkSpec;
import com.zenvetia.core.ui.customView.weiboview.WeiboTextView;
import com.zenvetia.core.ui.emoji.SimpleCommonUtils;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.KeyConstant;
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.core.util.Utils;
import com.tencent.stat.StatService;

import java.util.List;

/**
 * Des：贴子详情帖子的adapter
 */

public class SectionPostDetailAdapter extends BaseAdapter {
    /**
     * The order of these constants fixes each row's place inside its entity's group. Content is at
     * offset 0, images at 1 and feedback at 2, so TYPE_COUNT is 3. They are boxed Integers so they
     * can be compared with view tags through equals.
     */
    private static Integer TYPE_CONTENT = 0;
    private static Integer TYPE_IMAGES = TYPE_CONTENT + 1;
    private static Integer TYPE_FEEDBACK = TYPE_IMAGES + 1;
    public static final Integer TYPE_COUNT = TYPE_FEEDBACK + 1;

    private LayoutInflater inflater;
    private Activity context;
    private Drawable placeHolder;
    private List<PostFloorEntity> entityList;
    private PostDetailHandleClick handleClick;

    public SectionPostDetailAdapter(Activity context) {
        this.context = context;

        this.inflater = LayoutInflater.from(context);
        // The placeholder is loaded once here and passed to every image layout this adapter fills.
        placeHolder = ResourcesCompat.getDrawable(context.getResources(), R.drawable.fresco_drawable_placeholder, null);
    }

    /**
     * The list is kept by reference and not copied. The caller is expected to notify the adapter
     * after replacing or changing it.
     */
    public void setEntityList(List<PostFloorEntity> entityList) {
        this.entityList = entityList;
    }

    @Override
    public int getCount() {
        if (entityList == null) {
            return 0;
        } else {
            // Each entity takes TYPE_COUNT rows. For example, 4 floors give 12 rows.
            return entityList.size() * TYPE_COUNT;
        }
    }

    @Override
    public Object getItem(int position) {
        if (entityList == null) {
            return null;
        } else {
            // Integer division finds the owning entity. For example, row 7 maps to entity 7 / 3 =
            // 2.
            return entityList.get(position / TYPE_COUNT);
        }
    }

    @Override
    public long getItemId(int position) {
        // The row position itself serves as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // The remainder picks the row kind. For example, row 7 gives 7 % 3 = 1, the image row of
        // entity 2.
        return position % TYPE_COUNT;
    }

    @Override
    public View getView(int position, View covertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View view;

        if (type == TYPE_CONTENT) {
            view = getContentView(covertView, getItem(position));
        } else if (type == TYPE_FEEDBACK) {
            view = getFeedBackView(covertView, getItem(position));
        } else if (type == TYPE_IMAGES) {
            view = getImageLayout(covertView, getItem(position));
        } else {
            view = covertView;
        }
        return view;
    }

    private View getImageLayout(View covertView, Object object) {
        SectionInfoPostImageLayout layout;
        // The convert view is reused only when its type tag equals TYPE_IMAGES. Otherwise a fresh
        // layout is built, so a view of another row kind is never cast here.
        if (covertView == null || !TYPE_IMAGES.equals(covertView.getTag(R.id.section_post_detail_adapter_item_type))) {
            layout = new SectionInfoPostImageLayout(context);
        } else {
            layout = (SectionInfoPostImageLayout) covertView;
        }
        if (object == null) {
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }
        } else {
            PostFloorEntity entity = (PostFloorEntity) object;
            // The placeholder and GIF flag are set before the list, so setList renders with both
            // already in place.
            layout.setPlaceHolder(placeHolder);
            layout.setShowGif(true);
            layout.setList(entity.getPostLinkList());
        }
        return layout;
    }

    private View getFeedBackView(View covertView, Object object) {
        FeedbackViewHolder holder;
        // A view is reused only when its type tag marks it as a feedback row. The holder is then
        // read back from the view's plain tag, which FeedbackViewHolder sets to itself.
        if (covertView != null && TYPE_FEEDBACK.equals(covertView.getTag(R.id.section_post_detail_adapter_item_type))) {
            holder = (FeedbackViewHolder) covertView.getTag();
        } else {
            holder = new FeedbackViewHolder(context);
        }
        if (object == null) {
            if (holder.layout != null) {
                holder.layout.setVisibility(View.GONE);
            }
        } else {
            holder.render(((PostFloorEntity) object), handleClick);
        }
        return holder.layout;
    }

    private View getContentView(View covertView, Object object) {
        // With no entity the convert view is returned unchanged, and it may be null.
        if (object == null) {
            return covertView;
        }

        PostFloorEntity entity = (PostFloorEntity) object;
        ContentViewHolder holder = ContentViewHolder.getHolder(context, covertView, inflater);

        // setEntity must come before renderAvatar, because renderAvatar tags the avatar with
        // entity.getUserId(). The praise listener also reads this field when it is clicked.
        holder.setEntity(entity);
        holder.setHandleClick(handleClick);

        holder.renderNickName(handleClick, entity.getUserNickname(), entity.getUserId());
        holder.renderPlace(entity.getUserDivision(), entity.getUserPositionName());
        holder.renderContent(handleClick, entity.getContent(), entity.getPostSlaveId());
        holder.renderAvatar(context, handleClick, entity.getUserId());
        // The delete button is shown only when the logged-in account id, as a string, equals the
        // floor author's id turned into a string.
        holder.renderDelete(handleClick, entity, AccountUtils.getUserId(context).equals("" + entity.getUserId()));
        // Only an isPraise value of 1 counts as praised. Any other value shows the unpraised icon.
        holder.renderPraise(context, handleClick, entity.getIsPraise() == 1, entity.getPraiseCount());
        holder.renderFloor(entity.getPostFloor(), entity.getPostTime());
        holder.renderHost(entity.getUserId() == entity.getPostMasterUserId());

        return holder.view;
    }

    public void setHandleClick(PostDetailHandleClick handleClick) {
        this.handleClick = handleClick;
    }


    /**
     * Holds the views of one content row. Its click listeners are attached once in the constructor
     * and read the entity and handleClick fields at click time, so after a rebind they act on the
     * newly bound floor.
     */
    static class ContentViewHolder implements View.OnClickListener {

        @BindView(R.id.item_section_post_detail_content_iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.item_section_post_detail_content_btn_delete)
        ImageView btnDelete;
        @BindView(R.id.item_section_post_detail_content_btn_back)
        ImageView btnFeed;

        @BindView(R.id.item_section_post_detail_content_tv_name)
        TextView tvName;

        @BindView(R.id.item_section_post_detail_content_tv_place)
        TextView tvPlace;

        @BindView(R.id.item_section_post_detail_content_dot_flag)
        View dotView;

        @BindView(R.id.item_section_post_detail_content_tv_time)
        TextView tvTime;

        @BindView(R.id.item_section_post_detail_content_tv_content)
        WeiboTextView tvContent;

        @BindView(R.id.item_section_post_detail_content_thumb_num)
        TextView tvPraiseCount;

        /**
         * The inflated row root. It is tagged with the row type and with this holder so getHolder
         * can reuse it.
         */
        private View view;

        private PostFloorEntity entity;

        private PostDetailHandleClick handleClick;

        private float roundRadius;
        private float borderWidth;
        private int borderColor;
        /**
         * 36dp converted to pixels, used as the avatar's decode size in renderAvatar.
         */
        private int dimension36;

        ContentViewHolder(final Context context, View view) {
            ButterKnife.bind(this, view);
            this.view = view;
            dimension36 = (int) Utils.dip2px(36f);
            roundRadius = Utils.px2dip(context, 4f);
            borderWidth = Utils.px2dip(context, 1f);
            borderColor = Color.parseColor("#FFFFFF");

            // A tap anywhere on the row opens the floor. It does nothing until setEntity and
            // setHandleClick have been called.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handleClick != null && entity != null) {
                        handleClick.toFloor(entity.getPostSlaveId());
                    }
                }
            });

            View.OnClickListener praiseListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A praise tap from a logged-out user opens the login dialog and stops there,
                    // so no callback or count change happens.
                    if (!AccountUtils.getLoginStatus(context)) {
                        LoginDialogUtil.showLoginDialog(context);
                        return;
                    }

                    if (handleClick != null) {
                        handleClick.toSlaveThumbUp(entity);
                    }
                    // The local toggle is posted to the main looper and so runs after this click
                    // handler returns. It flips the entity's own fields, so the state survives
                    // rebinding.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            int praised = entity.getIsPraise();
                            // For example, with isPraise 0 and count 4 the entity becomes isPraise
                            // 1 and count 5, the icon switches to the clicked drawable and the
                            // label shows 5.
                            if (praised == 0) {
                                StatService.trackCustomEvent(context, "bbs_postfloor_thumb");
                                entity.setIsPraise(1);
                                entity.setPraiseCount(entity.getPraiseCount() + 1);
                                btnFeed.setBackgroundResource(R.drawable.post_more_thumb_up_clicking);
                                tvPraiseCount.setText("" + entity.getPraiseCount());
                            } else if (praised == 1) {
                                entity.setIsPraise(0);
                                btnFeed.setBackgroundResource(R.drawable.post_more_thumb_up_unclick);
                                // Dropping the last praise sets the count to 0 and shows the text
                                // label instead of a number, matching what renderPraise shows for
                                // 0.
                                if (entity.getPraiseCount() == 1) {
                                    entity.setPraiseCount(0);
                                    tvPraiseCount.setText("赞");
                                } else {
                                    entity.setPraiseCount(entity.getPraiseCount() - 1);
                                    tvPraiseCount.setText("" + entity.getPraiseCount());
                                }
                            }
                        }
                    });
                }

            };
            // Both the count label and the thumb icon share one listener, so either one toggles
            // the praise.
            tvPraiseCount.setOnClickListener(praiseListener);
            btnFeed.setOnClickListener(praiseListener);
        }

        public void setEntity(PostFloorEntity entity) {
            this.entity = entity;
        }

        public void setHandleClick(PostDetailHandleClick handleClick) {
            this.handleClick = handleClick;
        }

        /**
         * Reuses the holder stored on cover when cover's type tag is TYPE_CONTENT. Otherwise it
         * inflates a new row without a parent and tags it with both the type and the holder for
         * later reuse.
         */
        public static ContentViewHolder getHolder(Context context, View cover, LayoutInflater inflater) {
            ContentViewHolder holder;
            if (cover != null && TYPE_CONTENT.equals(cover.getTag(R.id.section_post_detail_adapter_item_type))) {
                holder = (ContentViewHolder) cover.getTag(R.id.section_post_detail_adapter_item_holder);
            } else {
                View view = inflater.inflate(R.layout.item_section_post_detail_content, null);
                holder = new ContentViewHolder(context, view);
                holder.view.setTag(R.id.section_post_detail_adapter_item_type, TYPE_CONTENT);
                holder.view.setTag(R.id.section_post_detail_adapter_item_holder, holder);
            }
            return holder;
        }

        public void renderNickName(final PostDetailHandleClick handleClick, String name, final int userId) {
            if (name != null) {
                tvName.setText(name);
            }
            // The listener is replaced on every bind, so a recycled row opens the profile of its
            // current user.
            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handleClick != null) {
                        handleClick.toUser(userId);
                    }
                }
            });
        }

        /**
         * Joins division and position with one space. For example, "A" and "B" give "A B", and
         * only "B" gives "B". When both are empty the text is cleared and the separator dot is
         * hidden.
         */
        public void renderPlace(String division, String positionName) {
            StringBuilder builder = new StringBuilder();
            if (!TextUtils.isEmpty(division)) {
                builder.append(division);
            }
            if (!TextUtils.isEmpty(positionName)) {
                if (builder.length() > 0) {
                    builder.append(" ");
                }
                builder.append(positionName);
            }

            if (!TextUtils.isEmpty(builder)) {
                tvPlace.setText(builder.toString());
                dotView.setVisibility(View.VISIBLE);
            } else {
                tvPlace.setText("");
                dotView.setVisibility(View.GONE);
            }
        }

        public void renderContent(final PostDetailHandleClick handleClick, final String content, final int postSlaveId) {
            if (content != null) {
                tvContent.setWeiboText(content);
            }
            // Tapping the unfold span opens the floor page when the content length is over 400.
            // Otherwise it shows the full content in place, rendered with emoji spans.
            tvContent.setOnUnfoldClickListner(new OnSpanClickListner() {
                @Override
                public void action(WeiboLinkSpec weiboLinkSpec) {
                    if (tvContent.getContentLength() > 400) {
                        if (handleClick != null) {
                            handleClick.toFloor(postSlaveId);
                        }
                    } else {
                        tvContent.setText(SimpleCommonUtils.getEmojiSpannable(tvContent, content));
                    }
                }
            });
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handleClick != null) {
                        handleClick.toFloor(postSlaveId);
                    }
                }
            });
        }

        public void renderAvatar(Activity activity, final PostDetailHandleClick handleClick, final int userId) {
            // The avatar's tag holds the user id of the image it last loaded, or -1 when it has
            // none. A reload happens only when that id differs from the one being bound, so
            // scrolling back to the same author keeps the loaded image.
            int preUserId = ivAvatar.getTag(R.id.section_info_post_adapter_item_head) != null ? (int) ivAvatar.getTag(R.id.section_info_post_adapter_item_head) : -1;
            if (preUserId != userId) {
                String head = AccountUtils.getAccountAvatarByUserId(userId);
                Uri headUri = Uri.parse(head);
                // The image is decoded at 36dp square with rounded corners and a white border. The
                // default avatar drawable is shown while it loads.
                ImageLoad.with(activity)
                        .load(headUri)
                        .setOverride(dimension36, dimension36)
                        .setPlaceholderId(R.drawable.fragment_home_account_drawable_avatar)
                        .setRoundCornerWithBorder(roundRadius, borderWidth, borderColor)
                        .into(ivAvatar);
            }
            // The tag is read from the bound entity, not from the userId parameter. getContentView
            // passes the same entity's id, so the two agree there.
            ivAvatar.setTag(R.id.section_info_post_adapter_item_head, entity.getUserId());
            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handleClick != null) {
                        handleClick.toUser(userId);
                        // The click source is reset to 0 only when a handler exists to act on the
                        // click.
                        KeyConstant.CLICK_SOURCE = 0;
                    }
                }
            });
        }

        public void renderDelete(final PostDetailHandleClick handleClick, final PostFloorEntity entity, boolean visible) {
            // Visibility is set on every bind, so a recycled row never keeps another author's
            // delete button.
            btnDelete.setVisibility(visible ? View.VISIBLE : View.GONE);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (handleClick != null) {
                        handleClick.deleteFloor(entity);
                    }
                }
            });
        }

        public void renderPraise(Activity activity, final PostDetailHandleClick handleClick, boolean isPraised, int count) {
            if (isPraised) {
                btnFeed.setBackgroundResource(R.drawable.post_more_thumb_up_clicking);
            } else {
                btnFeed.setBackgroundResource(R.drawable.post_more_thumb_up_unclick);
            }
            // A zero count shows the text label instead of the digit 0.
            if (count != 0) {
                tvPraiseCount.setText("" + count);
            } else {
                tvPraiseCount.setText("赞");
            }
        }

        public void renderFloor(int postFloor, String postTime) {
            // Builds the floor-number label followed by the post time. For example, floor 3 and
            // time "t" give "第3楼 t".
            tvTime.setText("第" + postFloor + "楼 " + postTime);
        }

        public void renderHost(boolean isHost) {
            // The host marker is added only for the post author's floors. It goes after the name
            // that renderNickName has already set.
            if (isHost) {
                BBSSpan.appendHostSpan(tvName);
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Builds the reply area of a floor as a vertical LinearLayout created in code, and keeps the
     * floor and its replies so onClick can expand them later.
     */
    static class FeedbackViewHolder implements View.OnClickListener {

        TextView tvMore;
        Context context;
        LinearLayout layout;

        private PostFloorEntity entity;
        private List<FloorReplyEntity> entityList;

        private PostDetailHandleClick handleClick;

        public FeedbackViewHolder(Context context) {
            this.context = context;
            this.layout = new LinearLayout(context);
            // AbsListView.LayoutParams are used because the layout is returned directly as a
            // ListView row.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.VERTICAL);

            layout.setTag(this);
        }

        public void render(final PostFloorEntity entity, final PostDetailHandleClick handleClick) {
            this.entity = entity;
            this.handleClick = handleClick;
            // Reply views are created with the application context and not the activity.
            final Context context = this.context.getApplicationContext();
            entityList = entity.getReplyDTOList();
            // A floor with no replies hides the whole area and leaves its current children
            // untouched.
            if (entityList == null || entityList.size() == 0) {
                layout.setVisibility(View.GONE);
                return;
            }

            // Old reply views are removed first so a reused holder never shows the previous
            // floor's replies.
            layout.removeAllViews();

            // show at most three replies inline
            int length = entityList.size();
            int max = 3;
            length = length > max ? max : length;
            for (int i = 0; i < length; i++) {
                final int finalI = i;
                // Tapping a link span opens the floor of that reply, taken from its own
                // postSlaveId. Tapping the row itself opens the parent floor.
                FeedBackItemView view = new FeedBackItemView(context, entityList.get(i), new OnSpanClickListner() {
                    @Override
                    public void action(WeiboLinkSpec weiboLinkSpec) {
                        if (handleClick != null) {
                            handleClick.toFloor(entityList.get(finalI).getPostSlaveId());
                        }
                    }
                });
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (handleClick != null) {
                            handleClick.toFloor(entity.getPostSlaveId());
                        }
                    }
                });

                layout.addView(view);
            }

            // The "view all" label is created once, only when the reply count is above 3, and
            // added after the inline replies. For example, 5 replies show 3 items and a label with
            // the count 5.
            if (tvMore == null && entity.getReplyCount() > max) {
                if (tvMore == null) {
                    tvMore = new TextView(context);
                    tvMore.setId(Utils.generateViewId());
                }

                tvMore.setPadding((int) Utils.dip2px(context, 10f), (int) Utils.dip2px(context, 7.5f), (int) Utils.dip2px(context, 10f), (int) Utils.dip2px(context, 7.5f));
                tvMore.setTextSize(12);
                tvMore.setTextColor(Color.parseColor("#888888"));
                layout.addView(tvMore);
            }

            if (entity.getReplyCount() > max) {
                tvMore.setText("查看全部" + entity.getReplyCount() + "条评论 >");
                // The holder listens for the label tap itself. onClick tells it apart from other
                // views by its generated id.
                tvMore.setOnClickListener(this);
            } else {
                if (tvMore != null) {
                    tvMore.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Only taps on the "view all" label are handled, which is why the label was given a
            // generated id.
            if (tvMore != null && tvMore.getId() == v.getId()) {
                // many replies open the floor page, otherwise all replies are expanded in place
                if (entity.getReplyCount() > 8) {
                    if (handleClick != null) {
                        handleClick.toFloor(entity.getPostSlaveId());
                    }
                    return;
                }
                // Clearing the layout also removes the label, and the loop then adds one view for
                // every reply in entityList, which may hold fewer items than getReplyCount
                // reports.
                layout.removeAllViews();
                for (int i = 0; i < entityList.size(); i++) {
                    final int finalI = i;
                    FeedBackItemView view = new FeedBackItemView(context, entityList.get(i), new OnSpanClickListner() {
                        @Override
                        public void action(WeiboLinkSpec weiboLinkSpec) {
                            if (handleClick != null) {
                                handleClick.toFloor(entityList.get(finalI).getPostSlaveId());
                            }
                        }
                    });
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (handleClick != null) {
                                handleClick.toFloor(entity.getPostSlaveId());
                            }
                        }
                    });
                    layout.addView(view);
                }
            }
        }


    }


}
