/*
 * Shows posts in an Android ListView by splitting each post into four rows: author header, title
 * and text, image layout and action bar, so one post index maps to four adapter positions. getView
 * takes the row kind from position modulo four and passes the post at position divided by four to
 * a matching bind method. Clicks go to a HandleClick listener and are logged through
 * UserActionStatisticUtil, and praise taps flip the post's praise state and count in place.
 * Relative times are measured against a timestamp taken on each notifyDataSetChanged.
 */
package com.zenvetia.staffapp.ui.bbs;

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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.PostDetailEntity;
import com.zenvetia.staffapp.ui.customview.OnSpanClickListner;
import com.zenvetia.staffapp.ui.customview.WeiboLinkSpec;
import com.zenvetia.staffapp.ui.customview.WeiboTextView;
import com.zenvetia.staffapp.ui.message.emoji.SimpleCommonUtils;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.LoginDialogUtil;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RoboSofaAdapter extends BaseAdapter {

    /**
     * Parses post create times; formatTime expects timeStr in this pattern and returns an empty
     * string when parsing fails.
     */
    private static final SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss"
    );

    /**
     * Output format for times a day or more old, so such a post shows only its year-month-day.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    // Each post is shown as TYPE_COUNT consecutive rows, one per view type.
    private static int TYPE_USER = 0;
    private static int TYPE_CONTENT = TYPE_USER + 1;
    private static int TYPE_IMAGE = TYPE_CONTENT + 1;
    private static int TYPE_STATUS = TYPE_IMAGE + 1;
    /**
     * TYPE_COUNT works out to 4 and serves both as the view-type count reported to the ListView
     * and as the number of rows per post.
     */
    private static int TYPE_COUNT = TYPE_STATUS + 1;
    /**
     * The adapter's own copy of the posts; setPostList replaces its contents rather than keeping a
     * reference to the caller's list.
     */
    private List<PostDetailEntity> postList = new ArrayList<>();

    private LayoutInflater inflater;
    /**
     * Avatar edge in pixels, converted once from 35dp in the constructor and used as the resize
     * target for every avatar request.
     */
    private int avatarSize;
    private HandleClick clickListener;
    /**
     * Set only by enableSection; when true the section name shows on every post, not just on
     * global ones.
     */
    private boolean showSection = false;
    private Activity activity;
    private ImageHandleClick imageClickListener;
    /**
     * Reference time in ms for relative timestamps, refreshed on each notifyDataSetChanged so
     * every row in one pass uses the same now; it is 0 until the first such call.
     */
    private long currentTime;

    public RoboSofaAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.avatarSize = (int) Utils.dipToPx(activity, 35.0F);
    }

    /**
     * Clears and refills the list, then notifies, which also refreshes currentTime; a null
     * argument makes addAll throw NullPointerException.
     */
    public void setPostList(List<PostDetailEntity> postList) {
        this.postList.clear();
        this.postList.addAll(postList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Four positions per post, so 3 posts give 12 rows.
        return postList == null ? 0 : postList.size() * TYPE_COUNT;
    }

    @Override
    public Object getItem(int position) {
        // Integer division maps all four rows of a post back to it: positions 8 to 11 all return
        // post 2.
        return postList.get(position/TYPE_COUNT);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Row kind within its post: position 9 gives 9 % 4 = 1, the content row of post 2.
        return position % TYPE_COUNT;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The type ints double as row order: user, content, image, then status; any value not
        // matched falls through to the status binder.
        int type = getItemViewType(position);
        return type == TYPE_USER ? bindUserView(getItem(position), convertView, position)
                : type == TYPE_CONTENT ? bindContentView(getItem(position), convertView)
                : type == TYPE_IMAGE ? bindImageLayout(getItem(position), convertView)
                : bindStatusView(getItem(position), convertView);
    }
    /**
     * Stores the row kind and the holder under separate ids so a bind method can check the kind of
     * a recycled view before casting its holder.
     */
    private void setViewTag(View view, Integer type, Object tag){
        if (view != null){
            view.setTag(R.id.item_type, type);
            view.setTag(R.id.view_holder, tag);
        }
    }

    private View bindImageLayout(Object item, View convertView) {
        SectionInfoPostImageLayout layout;
        if (convertView != null && Integer.valueOf(TYPE_IMAGE).equals(convertView.getTag(R.id.item_type))) {
            layout = (SectionInfoPostImageLayout) convertView;
        } else {
            layout = new SectionInfoPostImageLayout(activity);
        }

        if (item != null){
            final PostDetailEntity post = (PostDetailEntity) item;
            // Tapping anywhere on the image layout passes the post id to onPraiseClick, as the
            // other rows of the same post do.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onPraiseClick(post.getPostMasterId());
                    }
                }
            });
            // Reset to visible because the else branch below hides the layout when the item is
            // null, and that layout may be passed in again.
            layout.setVisibility(View.VISIBLE);
            layout.setList(post.getPostLinkList());
            layout.setPostId(post.getPostMasterId());
            if (imageClickListener != null){
                layout.setImageHandleClick(imageClickListener);
            }
        }else {
            layout.setVisibility(View.GONE);
        }

        return layout;
    }

    private View bindStatusView(Object item, View convertView) {
        StatusViewHolder statusViewHolder;
        View view;
        // Reuse requires a matching item_type tag, so a recycled view from another row kind is
        // never cast to StatusViewHolder.
        if (convertView != null && Integer.valueOf(TYPE_STATUS).equals(convertView.getTag(R.id.item_type))) {
            statusViewHolder = (StatusViewHolder) convertView.getTag(R.id.view_holder);
            view = convertView;
        } else {
            view = inflater.inflate(R.layout.list_item_sofa_status, null);
            statusViewHolder = new StatusViewHolder(view);
            setViewTag(view, TYPE_STATUS, statusViewHolder);
        }

        if (item != null){
            final PostDetailEntity post = (PostDetailEntity) item;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onPraiseClick(post.getPostMasterId());
                    }
                    UserActionStatisticUtil.recordAction(activity, "clickpost", "rodsofa_list", post.getPostMasterId());
                }
            });
            // Final copy so the anonymous listeners below capture the holder that belongs to this
            // bound view.
            final StatusViewHolder holder = statusViewHolder;
            // The praise count text, the praise icon and the surrounding layout all run
            // togglePraise; only the layout tap is also logged as a postpraise action.
            statusViewHolder.tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePraise(holder, post);
                }
            });
            statusViewHolder.tvlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePraise(holder, post);
                    UserActionStatisticUtil.recordAction(activity, "postpraise", "rodsofa_list", post.getPostMasterId());
                }
            });
            statusViewHolder.ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePraise(holder, post);
                }
            });
            // The comment icon and the label next to it both pass the post id to onPraiseClick and
            // log a commentpost action.
            statusViewHolder.ivMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onPraiseClick(post.getPostMasterId());
                    }
                    UserActionStatisticUtil.recordAction(activity, "commentpost", "rodsofa_list", post.getPostMasterId());
                }
            });
            // The label is a fixed string on every bind; no per-post count is shown here.
            statusViewHolder.tvMsgCount.setText("抢沙发");
            statusViewHolder.tvMsgCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onPraiseClick(post.getPostMasterId());
                    }
                    UserActionStatisticUtil.recordAction(activity, "commentpost", "rodsofa_list", post.getPostMasterId());
                }
            });
            // The icon follows isPraise == 1, and every bind of a praised post also sends a custom
            // event through StatService, so scrolling back to it sends another.
            if (post.getIsPraise() == 1){
                statusViewHolder.ivShare.setBackgroundResource(R.drawable.icon_postdetail_marked);
                StatService.trackCustomEvent(activity, "homepage_release_thumb");
            }else {
                statusViewHolder.ivShare.setBackgroundResource(R.drawable.icon_postlist_mark_dark);
            }
            // A positive count is shown as a number; zero or less shows a fixed word instead.
            if (post.getPraiseCount() > 0){
                statusViewHolder.tvShare.setText(post.getPraiseCount() + "");
            }else {
                statusViewHolder.tvShare.setText("赞");
            }
        }
        return view;
    }


    /**
     * Requires a logged-in account; otherwise only the login dialog appears and nothing changes.
     * When logged in, it first calls onPostDetailClick with the post, then updates the entity and
     * the views on the UI thread without waiting for any result.
     */
    public void togglePraise(final StatusViewHolder holder, final PostDetailEntity post){
        if (activity != null) {
            if (!AccountUtils.isLoggedIn(activity)) {
                LoginDialogUtil.showLoginDialog(activity);
            } else {
                if (clickListener != null) {
                    clickListener.onPostDetailClick(post);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Worked cases: unpraised with count 4 becomes praised with 5; praised
                        // with 1 becomes unpraised with 0 and the fixed word; praised with 5
                        // becomes 4.
                        if (post.getIsPraise() == 0) {
                            post.setIsPraise(1);
                            post.setPraiseCount(post.getPraiseCount() + 1);
                            holder.ivShare.setBackgroundResource(R.drawable.icon_postdetail_marked);
                            holder.tvShare.setText(post.getPraiseCount() + "");
                        } else {
                            post.setIsPraise(0);
                            holder.ivShare.setBackgroundResource(R.drawable.icon_postlist_mark_dark);
                            if (post.getPraiseCount() == 1) {
                                post.setPraiseCount(0);
                                holder.tvShare.setText("赞");
                            } else {
                                post.setPraiseCount(post.getPraiseCount() - 1);
                                holder.tvShare.setText(post.getPraiseCount() + "");
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Buckets the age against currentTime: under a minute in seconds, under an hour in minutes,
     * under a day in hours, and otherwise the yyyy-MM-dd date, so a 90,000 ms gap gives 1 in the
     * minute unit. Passing true for isLatestReply drops the prefix, and bindUserView always passes
     * true.
     */
    private String formatTime(String timeStr, boolean isLatestReply) {
        String prefix = isLatestReply ? "" : "最新回复：";
        Date date;
        try {
            date = dateTimeFormat.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        long diff = currentTime - date.getTime();
        // A time after currentTime gives an empty string, and so does every time while currentTime
        // is still 0.
        if (diff < 0){
            return "";
        }
        else if (diff < 1000 * 60){
            return prefix + diff / 1000 + "秒前";
        }else if (diff < 1000 * 60 * 60){
            return prefix + diff / (1000 * 60) + "分钟前";
        }else if (diff < 1000 * 60 * 60 * 24){
            return prefix + diff / (1000 * 60 * 60) + "小时前";
        }else {
            return prefix + dateFormat.format(date.getTime());
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Captured before the base call starts rebinding, so every row formatted in this pass
        // measures from the same moment.
        currentTime = System.currentTimeMillis();
        super.notifyDataSetChanged();
    }

    private View bindContentView(Object item, View convertView) {
        ContentViewHolder contentViewHolder;
        View view;

        if (convertView != null && Integer.valueOf(TYPE_CONTENT).equals(convertView.getTag(R.id.item_type))) {
            contentViewHolder = (ContentViewHolder) convertView.getTag(R.id.view_holder);
            view = convertView;
        } else {
            view = inflater.inflate(R.layout.list_item_info_section_cascade_post_content, null);
            contentViewHolder = new ContentViewHolder(view);
            setViewTag(view, TYPE_CONTENT, contentViewHolder);
        }
        if (item != null) {
            final PostDetailEntity post = (PostDetailEntity) item;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onPraiseClick(post.getPostMasterId());
                    }
                }
            });

            // Empty or null content hides the text view, but the title below is still bound.
            if(!TextUtils.isEmpty(post.getContent())){
                contentViewHolder.tvContent.setVisibility(View.VISIBLE);
                // Until the post has been unfolded, the text goes through setWeiboText; after an
                // unfold, the flag on the entity makes later rebinds use plain setText with the
                // full content.
                if (!post.isHasUnfold()){
                    contentViewHolder.tvContent.setWeiboText(SimpleCommonUtils.buildEmoticonText(
                            contentViewHolder.tvContent, post.getContent()));
                }else {
                    contentViewHolder.tvContent.setText(SimpleCommonUtils.buildEmoticonText(
                            contentViewHolder.tvContent, post.getContent()));
                }
                contentViewHolder.tvContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener != null){
                            clickListener.onPraiseClick(post.getPostMasterId());
                        }
                        UserActionStatisticUtil.recordAction(activity, "clickpost", "rodsofa_list", post.getPostMasterId());
                    }
                });
                final ContentViewHolder holder = contentViewHolder;
                contentViewHolder.tvContent.setOnUnfoldClickListner(new OnSpanClickListner() {
                    @Override
                    public void onSpanClick(WeiboLinkSpec span) {
                        // Long content opens the post instead of unfolding in place
                        if (holder.tvContent.getContentLength() > 400){
                            if(clickListener != null){
                                clickListener.onPraiseClick(post.getPostMasterId());
                            }
                        }else {
                            // The flag lives on the entity, so any later bind of this post, even
                            // in a recycled row, uses the unfolded form.
                            post.setHasUnfold(true);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    holder.tvContent.setText(SimpleCommonUtils.buildEmoticonText(
                                            holder.tvContent, post.getContent()));
                                    holder.tvContent.invalidate();
                                }
                            });
                        }
                    }
                });
            }else {
                contentViewHolder.tvContent.setVisibility(View.GONE);
            }

            contentViewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onPraiseClick(post.getPostMasterId());
                    }
                    UserActionStatisticUtil.recordAction(activity, "clickpost", "rodsofa_list", post.getPostMasterId());
                }
            });

            // The title is set fresh before the tag calls, so each bind starts again from the
            // subject text.
            contentViewHolder.tvTitle.setText(SimpleCommonUtils.buildEmoticonText(contentViewHolder.tvTitle, post.getPostSubject()));
            if(post.isPostStar()){
                BBSSpan.appendEssenceTag(contentViewHolder.tvTitle);
            }
            if(post.isPostGlobal()){
                BBSSpan.appendGlobalTag(contentViewHolder.tvTitle);
            }
        } else {
            view.setVisibility(View.GONE);
        }

        return view;
    }

    private View bindUserView(Object item, View convertView, int position) {
        UserViewHolder userViewHolder;
        View view;

        if (convertView != null && Integer.valueOf(TYPE_USER).equals(convertView.getTag(R.id.item_type))) {
            userViewHolder = (UserViewHolder) convertView.getTag(R.id.view_holder);
            view = convertView;
        } else {
            view = inflater.inflate(R.layout.list_item_info_section_cascade_post_user, null);
            userViewHolder = new UserViewHolder(view);
            setViewTag(view, TYPE_USER, userViewHolder);
        }
        if (item != null) {
            final PostDetailEntity post = (PostDetailEntity) item;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onPraiseClick(post.getPostMasterId());
                    }
                }
            });
            // A userId of 0 makes no avatar request, and the drawee's old controller is cleared.
            if (post.getUserId() != 0) {
                Uri uri = Uri.parse(AccountUtils.buildAvatarUrl(post.getUserId()));
                // Asks for the avatar resized to avatarSize by avatarSize pixels, whatever size
                // the source image has.
                ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setResizeOptions(new ResizeOptions(this.avatarSize, this.avatarSize)).b(true).build();
                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().b(request).build();
                userViewHolder.ivAvatar.setController(controller);
            } else {
                userViewHolder.ivAvatar.setController(null);
            }

            // A null createTime clears the text so a recycled row does not keep the previous
            // post's time; the same applies to the nickname below.
            if (post.getCreateTime() != null) {
                userViewHolder.tvTime.setText(formatTime(post.getCreateTime(), true));
            } else {
                userViewHolder.tvTime.setText("");
            }

            if (post.getUserNickname() != null) {
                userViewHolder.tvName.setText(post.getUserNickname());
            } else {
                userViewHolder.tvName.setText("");
            }

            // Avatar and nickname taps both pass the author's user id to onShareClick and log
            // under separate action names.
            userViewHolder.ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null && post != null){
                        clickListener.onShareClick(post.getUserId());
                    }
                    UserActionStatisticUtil.recordAction(activity, "clickavatar", "rodsofa_list", post.getUserId());
                }
            });
            userViewHolder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null && post != null){
                        clickListener.onShareClick(post.getUserId());
                    }
                    UserActionStatisticUtil.recordAction(activity, "clicknickname", "rodsofa_list", post.getUserId());
                }
            });

            // VIP takes priority over teacher when both flags are set; with neither flag the badge
            // is hidden.
            if (post.isVip()) {
                userViewHolder.ivIdentity.setVisibility(View.VISIBLE);
                userViewHolder.ivIdentity.setImageResource(R.drawable.icon_vip);
            } else if (post.isTeacher()) {
                userViewHolder.ivIdentity.setVisibility(View.VISIBLE);
                userViewHolder.ivIdentity.setImageResource(R.drawable.ic_teacher);
            } else {
                userViewHolder.ivIdentity.setVisibility(View.GONE);
            }
            String sectionName = post.getAlbumParentName();
            // The section shows for every global post, and for all posts once enableSection has
            // been called, but never when the name is null; tapping it sends the parent and child
            // album ids to onImageClick.
            if ((post.isPostGlobal() || showSection) && sectionName != null) {
                userViewHolder.tvSection.setVisibility(View.VISIBLE);
                userViewHolder.tvSection.setText(sectionName);
                userViewHolder.tvSection.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(clickListener != null){
                            clickListener.onImageClick(post.getAlbumParentId(), post.getAlbumChildId());
                        }
                        UserActionStatisticUtil.recordAction(activity, "click_fathersection", "rodsofa_list", post.getAlbumParentId());
                    }
                });
            } else {
                userViewHolder.tvSection.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * Cannot be turned off again and takes effect at the next rebind.
     */
    public void enableSection(){
        this.showSection = true;
    }

    /**
     * The listener may stay null, because every click path checks it before calling.
     */
    public void setClickListener(HandleClick listener){
        this.clickListener = listener;
    }

    /**
     * The constructor fills the annotated views from the row's root via ButterKnife.bind, and the
     * bind methods then keep the holder in the root's view_holder tag.
     */
    static class UserViewHolder {
        @BindView(R.id.iv_info_section_post_user_avatar)
        SimpleDraweeView ivAvatar;
        @BindView(R.id.tv_info_section_post_user_name)
        TextView tvName;
        @BindView(R.id.tv_info_section_post_user_section)
        TextView tvSection;
        @BindView(R.id.tv_info_section_post_user_time)
        TextView tvTime;
        @BindView(R.id.iv_info_section_post_user_identity)
        ImageView ivIdentity;


        UserViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
    }

    /**
     * Holds the title and the content view, which may be folded; tvContent must be a WeiboTextView
     * for setWeiboText and the unfold listener.
     */
    static class ContentViewHolder {
        @BindView(R.id.tv_info_section_cascade_post_title)
        TextView tvTitle;
        @BindView(R.id.tv_info_section_cascade_post_content)
        WeiboTextView tvContent;

        ContentViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
    }

    /**
     * Holds the comment and praise controls of the action row; bindStatusView and togglePraise
     * both write to ivShare and tvShare.
     */
    static class StatusViewHolder {
        @BindView(R.id.iv_sofa_msg)
        ImageView ivMsg;
        @BindView(R.id.tv_sofa_msg_count)
        TextView tvMsgCount;
        @BindView(R.id.iv_sofa_share)
        ImageView ivShare;
        @BindView(R.id.tv_sofa_share)
        TextView tvShare;
        @BindView(R.id.tv_sofa_layout)
        RelativeLayout tvlayout;
        StatusViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
    }
}
