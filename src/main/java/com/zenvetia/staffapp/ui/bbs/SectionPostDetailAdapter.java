/*
 * A ListView adapter for post-detail floors in which each floor takes three consecutive positions:
 * a content row, an image row and a replies row. Position p maps to floor p / 3 and view type p %
 * 3, and getView hands each type to its own builder, which reuses convertView only when its
 * R.id.vh_tag tag matches that type. ContentViewHolder inflates comment_item and binds avatar,
 * name, content, delete, praise, grade and time. FeedbackViewHolder builds a vertical container
 * holding up to three replies plus a "view all" row. Clicks leave through the
 * PostDetailHandleClick and ImageHandleClick set on the adapter. setFloorList only stores the
 * list; the ListView redraws after notifyDataSetChanged.
 */
package com.zenvetia.staffapp.ui.bbs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.res.ResourcesCompat;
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

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.FloorReplyEntity;
import com.zenvetia.staffapp.entity.PostFloorEntity;
import com.zenvetia.staffapp.ui.customview.OnSpanClickListner;
import com.zenvetia.staffapp.ui.customview.WeiboLinkSpec;
import com.zenvetia.staffapp.ui.customview.WeiboTextView;
import com.zenvetia.staffapp.ui.message.emoji.SimpleCommonUtils;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.KeyConstant;
import com.zenvetia.staffapp.util.LoginDialogUtil;
import com.zenvetia.staffapp.util.UserActionStatisticUtil;
import com.zenvetia.staffapp.util.Utils;
import com.tencent.wxop.stat.StatService;

import java.util.List;

public class SectionPostDetailAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PostFloorEntity> floorList;
    private Activity activity;
    private PostDetailHandleClick detailClickListener;
    private ImageHandleClick imageClickListener;
    //内容、图片、评论
    private static Integer TYPE_CONTENT = 0;
    /**
     * Types are 0, 1 and 2, and VIEW_TYPE_COUNT is 3. They are boxed so equals can compare them
     * with view tags.
     */
    private static Integer TYPE_IMAGE = TYPE_CONTENT + 1;
    private static Integer TYPE_FEEDBACK = TYPE_IMAGE + 1;
    public static final Integer VIEW_TYPE_COUNT = TYPE_FEEDBACK + 1;
    /**
     * Loaded once and handed to every image row.
     */
    private Drawable placeHolder;

    /**
     * 构造函数
     */
    public SectionPostDetailAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        placeHolder = ResourcesCompat.getDrawable(activity.getResources(), R.drawable.placeholder_postreply_image, null);
    }

    /**
     * 设置楼层列表
     */
    public void setFloorList(List<PostFloorEntity> floorList) {
        this.floorList = floorList;
    }

    @Override
    public int getCount() {
        int count = 0;
        // Three positions per floor, e.g. 4 floors give 12 positions.
        return floorList == null ? count : floorList.size() * VIEW_TYPE_COUNT;
    }

    @Override
    public Object getItem(int position) {
        // Integer division maps positions 6, 7 and 8 all to floor 2.
        return floorList == null ? null : floorList.get(position / VIEW_TYPE_COUNT);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: position 7 gives 7 % 3 = 1, the image row of floor 2.
        return position % VIEW_TYPE_COUNT;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        View ret = convertView;
        if (type == TYPE_CONTENT) {
            ret = getContentView(convertView, getItem(position));
        } else if (type == TYPE_FEEDBACK) {
            ret = getFeedbackView(convertView, getItem(position));
        } else if (type == TYPE_IMAGE) {
            ret = createImageView(convertView, getItem(position));
        }
        return ret;
    }

    /**
     * 创建图片视图
     */
    private View createImageView(View convertView, Object item) {
        View ret = null;
        // A recycled view is kept only when tagged TYPE_IMAGE; otherwise a fresh image layout is
        // made.
        if (convertView != null && TYPE_IMAGE.equals(convertView.getTag(R.id.vh_tag))) {
            ret = convertView;
        } else {
            ret = new SectionInfoPostImageLayout(activity);
        }

        if (item == null) {
            if (ret != null) {
                ret.setVisibility(View.GONE);
            }
        } else {
            PostFloorEntity floor = (PostFloorEntity) item;
            ((SectionInfoPostImageLayout)ret).setPlaceHolder(placeHolder);
            ((SectionInfoPostImageLayout)ret).setList(floor.getPostLinkList());
            // A reused layout keeps its earlier listener when none is set on the adapter.
            if(imageClickListener != null){
                ((SectionInfoPostImageLayout)ret).setImageHandleClick(imageClickListener);
            }
        }
        return ret;
    }

    /**
     * 获取评论视图
     */
    private View getFeedbackView(View convertView, Object item) {
        FeedbackViewHolder holder;
        LinearLayout ret;
        if (convertView != null && TYPE_FEEDBACK.equals(convertView.getTag(R.id.vh_tag))) {
            // The container's plain tag holds its FeedbackViewHolder, set in that holder's
            // constructor.
            holder = (FeedbackViewHolder) convertView.getTag();
        } else {
            holder = new FeedbackViewHolder(activity);
        }

        if (item == null) {
            if (holder.container != null) {
                holder.container.setVisibility(View.GONE);
            }
            ret = holder.container;
        } else {
            PostFloorEntity floor = (PostFloorEntity) item;
            holder.bind(floor, detailClickListener);
            ret = holder.container;
        }

        return ret;
    }

    /**
     * 获取内容视图
     */
    private View getContentView(View convertView, Object item) {
        View ret = convertView;
        // A null floor returns convertView untouched, which may be null.
        if (item == null) {
            return ret;
        }

        PostFloorEntity floor = (PostFloorEntity) item;
        ContentViewHolder holder = ContentViewHolder.obtain(activity, convertView, inflater);
        // The floor and listener are stored first because the click listeners made once in the
        // holder's constructor read these fields at click time.
        holder.setFloor(floor);
        holder.setClickListener(detailClickListener);
        holder.bindGrade(activity, floor);
        holder.bindName(detailClickListener,floor.getUserNickname(),floor.getUserId());
        holder.bindContent(detailClickListener,floor.getContent(),floor.getPostSlaveId());
        // Must come before showTeacher, which hides the VIP icon for teachers.
        holder.showVip(floor.getIsVip());
        holder.showTeacher(floor.isTeacher());
        holder.bindAvatar(activity,detailClickListener,floor.getUserId());
        // Shows delete only when the logged-in user id string equals the floor author's id.
        holder.bindDelete(detailClickListener,floor,AccountUtils.getUserId(activity).equals(""+floor.getUserId()));
        // isPraise 1 means the current user has already praised this floor.
        holder.bindPraise(activity,detailClickListener,floor.getIsPraise() == 1,floor.getPraiseCount());
        holder.bindTime(floor.getPostFloor(),floor.getPostTime());
        // Marks the floor author when they are also the author of the post.
        holder.highlightName(floor.getUserId() == floor.getPostMasterUserId());
        ret = holder.itemView;
        return ret;
    }

    /**
     * 设置点击事件
     */
    public void setDetailClickListener(PostDetailHandleClick listener) {
        this.detailClickListener = listener;
    }

    /**
     * 设置图片点击事件
     */
    public void setImageClickListener(ImageHandleClick listener){
        this.imageClickListener = listener;
    }

    /**
     * 内容视图持有者
     */
    static class ContentViewHolder implements View.OnClickListener {

        @BindView(R.id.iv_avatar)
        SimpleDraweeView ivAvatar;
        @BindView(R.id.btn_delete)
        ImageView btnDelete;
        @BindView(R.id.btn_feed)
        ImageView btnFeed;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        WeiboTextView tvContent;
        @BindView(R.id.tv_praise_count)
        TextView tvPraiseCount;
        @BindView(R.id.im_vip)
        ImageView imVip;
        @BindView(R.id.im_teacher)
        ImageView imTeacher;
        @BindView(R.id.tv_grade)
        TextView tvGrade;
        /**
         * The inflated comment_item root, returned from getContentView as the row view.
         */
        private View itemView;
        private PostFloorEntity floor;
        private PostDetailHandleClick clickListener;

        /**
         * Binds the views through ButterKnife and attaches the row and praise listeners once; they
         * act on whichever floor is stored when clicked.
         */
        ContentViewHolder(Context activity, View view) {
            ButterKnife.bind(this, view);
            itemView = view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row opens the floor by its slave id.
                    if (clickListener != null && floor != null) {
                        clickListener.onTabSelected(floor.getPostSlaveId());
                    }
                }
            });
            View.OnClickListener praiseL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-out users get the login dialog and the floor stays unchanged.
                    if(!AccountUtils.isLoggedIn(activity)){
                        LoginDialogUtil.showLoginDialog(activity);
                    }else{
                        if (clickListener != null) {
                            // The listener hears of the praise before the local toggle below is
                            // applied.
                            clickListener.onFloorLongClick(floor);
                        }
                        // The toggle is posted to the main looper, so it runs after the current
                        // click handling returns.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Example: unpraised with count 4 becomes praised with count 5 and
                                // shows "5"; praised with count 1 becomes 0 and shows the "赞"
                                // label instead of a number.
                                if (floor.getIsPraise() == 0) {
                                    floor.setIsPraise(1);
                                    floor.setPraiseCount(floor.getPraiseCount() + 1);
                                    StatService.trackCustomEvent(activity, "bbs_postfloor_thumb");
                                    btnFeed.setBackgroundResource(R.drawable.bbs_icon_praise);
                                    tvPraiseCount.setText(""+floor.getPraiseCount());
                                } else if (floor.getIsPraise() ==1 ) {
                                    floor.setIsPraise(0);
                                    btnFeed.setBackgroundResource(R.drawable.bbs_icon_heart);
                                    if (floor.getPraiseCount() == 1) {
                                        floor.setPraiseCount(0);
                                        tvPraiseCount.setText("赞");
                                    } else {
                                        int count = floor.getPraiseCount() - 1;
                                        floor.setPraiseCount(count);
                                        tvPraiseCount.setText("" + count);
                                    }
                                }
                            }
                        });
                        // Recorded on every logged-in tap, whether praising or un-praising.
                        UserActionStatisticUtil.recordAction(activity, "slavepraise", "bbs_postdetail", floor.getPostMasterId());
                    }

                }
            };
            tvPraiseCount.setOnClickListener(praiseL);
            btnFeed.setOnClickListener(praiseL);
        }

        void setFloor(PostFloorEntity floor) {
            this.floor = floor;
        }

        void setClickListener(PostDetailHandleClick listener) {
            clickListener = listener;
        }

        public static ContentViewHolder obtain(Context activity, View view, LayoutInflater inflater) {
            ContentViewHolder ret;
            // Reuse needs the vh_tag type marker; the holder itself is kept under R.id.vh.
            if (view != null && TYPE_CONTENT.equals(view.getTag(R.id.vh_tag))) {
                ret = ((ContentViewHolder) view.getTag(R.id.vh));
            } else {
                View ll = inflater.inflate(R.layout.comment_item, null);
                ret = new ContentViewHolder(activity, ll);
                // Both tags are set so a later obtain on this view reuses the holder.
                ret.itemView.setTag(R.id.vh_tag, TYPE_CONTENT);
                ret.itemView.setTag(R.id.vh, ret);
            }
            return ret;
        }

        /**
         * 绑定名字控件
         */
        public void bindName(final PostDetailHandleClick listener, String name, final int userId) {
            // A null name leaves the text already in the view.
            if(name != null){
                tvName.setText(name);
            }

            // Each bind replaces the listener; userId is captured now, while the statistics call
            // reads the holder's current floor.
            tvName.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Tapping the name passes the author's user id to onLikeClick.
                        listener.onLikeClick(userId);
                    }
                    UserActionStatisticUtil.recordAction(tvName.getContext(), "clicknickname", "bbs_postdetail", floor.getPostMasterId());

                }
            });
        }

        /**
         * 绑定内容控件
         */
        public void bindContent(final PostDetailHandleClick listener, final String contentStr, final int slaveId) {
            if (contentStr != null) {
                tvContent.setWeiboText(contentStr);
            }
            tvContent.setOnUnfoldClickListner(new OnSpanClickListner() {
                @Override
                public void onSpanClick(WeiboLinkSpec linkSpec) {
                    // Long content, over 400 by getContentLength, opens the floor detail; shorter
                    // content is expanded in place, e.g. 350 expands with emoticons rendered.
                    if (tvContent.getContentLength() > 400) {
                        if (listener != null) {
                            listener.onTabSelected(slaveId);
                        }
                    }else{
                        tvContent.setText(SimpleCommonUtils.buildEmoticonText((TextView)tvContent, contentStr));
                    }
                }
            });
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTabSelected(slaveId);
                    }
                }
            });
        }

        /**
         * 是否显示vip
         */
        public void showVip(boolean show) {
            imVip.setVisibility(show ? View.VISIBLE : View.GONE);

        }

        /**
         * 是否显示老师
         */
        public void showTeacher(boolean show) {
            // Teacher status wins over VIP: the VIP icon is hidden whenever the teacher icon
            // shows.
            if (show) {
                imTeacher.setVisibility(View.VISIBLE);
                imVip.setVisibility(View.GONE);
            } else {
                imTeacher.setVisibility(View.GONE);
            }
        }

        /**
         * 绑定头像控件
         */
        public void bindAvatar(final Activity activity, final PostDetailHandleClick listener, final int userId) {
            // Avatar decode size is 35dp square, e.g. 105px at density 3.
            int size = (int) Utils.dp2px(activity, 35);
            ImageRequest imres = ImageRequestBuilder.newBuilderWithSource(Uri.parse(AccountUtils.buildAvatarUrl(userId))).setResizeOptions(new ResizeOptions(size, size)).build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco
                    .newDraweeControllerBuilder()
                    .setOldController(ivAvatar.getController())
                    .b(imres)
                    .setUri(Uri.parse(AccountUtils.buildAvatarUrl(String.valueOf(userId))))
                    .build();
            ivAvatar.setController(controller);

            ivAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onLikeClick(userId);
                        KeyConstant.INVALID_VALUE = 0;
                    }
                    UserActionStatisticUtil.recordAction(activity, "clickavatar", "bbs_postdetail", floor.getPostMasterId());
                }
            });
        }

        /**
         * 绑定删除复制操作
         */
        public void bindDelete(final PostDetailHandleClick listener, final PostFloorEntity floor, boolean isMaster) {
            // Visible only when the caller passes true; getContentView passes whether the floor
            // belongs to the logged-in user.
            btnDelete.setVisibility(isMaster ? View.VISIBLE : View.GONE);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // The floor captured at bind time goes to onFloorClick.
                        listener.onFloorClick(floor);
                    }
                }
            });
        }

        /**
         * 绑定喜欢按钮
         */
        public void bindPraise(Activity activity, final PostDetailHandleClick listener, boolean praised, int count) {
            // Only the icon and count are set here; praise clicks are handled by the listener
            // attached in the constructor.
            if (praised) {
                btnFeed.setBackgroundResource(R.drawable.bbs_icon_praise);
            } else {
                btnFeed.setBackgroundResource(R.drawable.bbs_icon_heart);
            }

            // Zero shows the "赞" label instead of a number.
            if (count != 0) {
                tvPraiseCount.setText(count + "");
            } else {
                tvPraiseCount.setText("赞");
            }
        }

        /**
         * 绑定时间
         */
        public void bindTime(int floor, String time) {
            // Example: floor 3 with time "10:20" shows "第3楼 10:20".
            tvTime.setText("第" + floor + "楼" + " " + time);
        }

        /**
         * 添加楼主标签
         */
        public void highlightName(boolean isMaster) {
            // getContentView calls bindName first, so the tag is appended to freshly set name
            // text.
            if (isMaster) {
                BBSSpan.appendMasterTag(tvName);
            }
        }

        @Override
        public void onClick(View v) {

        }

        /**
         * 绑定等级数据
         */
        public void bindGrade(Activity activity, PostFloorEntity floor) {
            // Grade bands: 5 or below uses the student shape, 6 to 10 the master shape, above 10
            // the doctor shape; e.g. 7 gets the master shape.
            if(floor.gradeCode <= 5){
                tvGrade.setBackgroundResource(R.drawable.grade_student_shape);
            }else if(floor.gradeCode > 5 && floor.gradeCode <= 10){
                tvGrade.setBackgroundResource(R.drawable.grade_master_shape);
            }else{
                tvGrade.setBackgroundResource(R.drawable.grade_doctor_shape);
            }
            // The grade number is inserted into the formatter_grade string.
            tvGrade.setText(activity.getString(R.string.formatter_grade,""+floor.gradeCode));
        }
    }

    /**
     * 评论持有者
     */
    static class FeedbackViewHolder implements View.OnClickListener {
        /**
         * The row view itself; its tag holds this holder for reuse.
         */
        LinearLayout container;
        /**
         * Created lazily and kept across binds.
         */
        TextView moreRepliesView;
        Context context;
        /**
         * Kept so onClick can rebuild the full reply list.
         */
        private List<FloorReplyEntity> replies;
        private PostFloorEntity floor;
        private PostDetailHandleClick clickListener;

        public FeedbackViewHolder(Context context) {
            this.context = context;
            // build comment layout
            container = new LinearLayout(context);
            // AbsListView.LayoutParams because the container is a direct ListView child.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            container.setLayoutParams(params);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setTag(this);
        }

        /**
         * 绑定点评内容
         */
        public void bind(PostFloorEntity floor, PostDetailHandleClick listener) {
            this.floor = floor;
            this.clickListener = listener;
            // Reply views and the more row are built with the application context.
            Context app = context.getApplicationContext();

            replies = floor.getReplyDTOList();
            // No replies hides the row and returns before the old children are cleared.
            if (replies == null || replies.size() == 0) {
                container.setVisibility(View.GONE);
                return;
            }

            container.removeAllViews();


            // At most three replies are shown, e.g. 5 loaded replies show 3.
            int maxReplies = 3;
            int size = replies.size();
            for (int i = 0; i < (size > maxReplies ? maxReplies : size); i++) {
                final int index = i;
                // A span tap opens that reply's slave id, while a tap on the reply row opens the
                // floor's slave id.
                FeedBackItemView replyView = new FeedBackItemView(app, replies.get(i), new OnSpanClickListner() {
                    @Override
                    public void onSpanClick(WeiboLinkSpec linkSpec) {
                        if (listener != null) {
                            listener.onTabSelected(replies.get(index).getPostSlaveId());
                        }
                    }
                });
                replyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onTabSelected(floor.getPostSlaveId());
                    }
                });
                this.container.addView(replyView);
            }
            // The more row is created and added only when none exists yet and the reply count
            // exceeds three.
            if (moreRepliesView == null && floor.getReplyCount() > maxReplies) {
                if (moreRepliesView == null) {
                    moreRepliesView = new TextView(app);
                    moreRepliesView.setId(Utils.generateViewId());
                }
                moreRepliesView.setPadding((int) Utils.dp2px(app, 10), (int) Utils.dp2px(app, 7.5f), (int) Utils.dp2px(app, 10), (int) Utils.dp2px(app, 7.5f));
                moreRepliesView.setTextSize(12.0f);
                moreRepliesView.setTextColor(Color.parseColor("#888888"));
                this.container.addView(moreRepliesView);
            }
            if (floor.getReplyCount() > maxReplies) {
                // Uses the server reply count, not the loaded list size; e.g. 6 shows "查看全部6条评论
                // >", meaning view all 6 comments.
                moreRepliesView.setText("查看全部" + floor.getReplyCount() + "条评论 >");
                moreRepliesView.setOnClickListener(this);
            } else {
                if (moreRepliesView != null) {
                    moreRepliesView.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (moreRepliesView != null && moreRepliesView.getId() == v.getId()) {
                // More than 8 replies opens the floor detail; otherwise every loaded reply is
                // shown inline, e.g. a count of 6 expands in place.
                if (floor.getReplyCount() > 8) {
                    if (clickListener != null) {
                        clickListener.onTabSelected(floor.getPostSlaveId());
                    }
                    return;
                }
                // Clearing the container also removes the more row, so it is gone after expansion.
                this.container.removeAllViews();
                for (int i = 0; i < replies.size(); i++) {
                    final int index = i;
                    // The expanded replies use the holder's context, not the application context.
                    FeedBackItemView replyView = new FeedBackItemView(context, replies.get(i), new OnSpanClickListner() {

                        @Override
                        public void onSpanClick(WeiboLinkSpec linkSpec) {
                            if(clickListener!=null){
                                clickListener.onTabSelected(replies.get(index).getPostSlaveId());
                            }
                        }
                    });
                    replyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(clickListener!=null){
                                clickListener.onTabSelected(floor.getPostSlaveId());
                            }
                        }
                    });
                    this.container.addView(replyView);
                }
            }
        }
    }
}
