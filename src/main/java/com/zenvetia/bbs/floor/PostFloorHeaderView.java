/*
 * Builds the header row of a floor detail screen: it inflates one layout as its only child, binds
 * the widgets and sends taps on the avatar, name, delete icon and praise controls to a
 * PostDetailHandleClick set through setHandleClick. bindEntity stores the floor entity and fills
 * the widgets through static helpers, most of which post their work to the Activity's UI thread.
 * The stored entity is shared state: every click branch reads it and the praise tap changes its
 * praise flag and count in place, so taps have no effect until bindEntity has run.
 */
package com.zenvetia.bbs.floor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.bbs.BBSSpan;
import com.zenvetia.bbs.R;
import com.zenvetia.bbs.post.PostDetailHandleClick;
import com.zenvetia.bbs.post.SectionPostDetailImageLayout;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.greendao.entity.ImageLinkEntity;
import com.zenvetia.core.greendao.entity.PostFloorEntity;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.customView.weiboview.OnSpanClickListner;
import com.zenvetia.core.ui.customView.weiboview.WeiboLinkSpec;
import com.zenvetia.core.ui.customView.weiboview.WeiboTextView;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.UserActionStatisticUtil;
import com.zenvetia.core.util.Utils;

import java.util.List;

/**
 * 楼层顶部视图
 */
public class PostFloorHeaderView extends LinearLayout implements View.OnClickListener {
    /**
     * Fields filled by ButterKnife.bind from headerView in initView; they are null until then, so
     * initView must run before bindClicks touches them.
     */
    @BindView(R.id.iv_user_icon)
    ImageView ivAvatar;
    @BindView(R.id.iv_floor_delete)
    ImageView btnDelete;
    @BindView(R.id.iv_praise_img_layout)
    ImageView btnReply;
    @BindView(R.id.tv_praise_title_layout)
    TextView tvThumb;
    @BindView(R.id.tv_user_nickname_layout)
    TextView tvName;
    @BindView(R.id.tv_floor_index)
    TextView tvTimeFloor;
    @BindView(R.id.tv_floor_content)
    WeiboTextView tvContent;
    @BindView(R.id.rl_praise_layout)
    RelativeLayout rl_thumbUpLayout;
    @BindView(R.id.iv_is_vip)
    ImageView imVip;
    @BindView(R.id.ll_post_detail_image_root)
    SectionPostDetailImageLayout layoutImage;
    @BindView(R.id.textview_grade)
    TextView tvGrade;


    private Context context;
    /**
     * Set only when the constructing context is an Activity; the UI-thread helpers and the praise
     * tap post their work through it.
     */
    private Activity activity;
    /**
     * Last non-null entity passed to bindEntity; read by every click branch and changed in place
     * by the praise tap.
     */
    private PostFloorEntity entity;

    private View headerView;
    /**
     * Receiver of user, delete and praise actions; each click branch skips it while it is null.
     */
    private PostDetailHandleClick handleClick;

    public PostFloorHeaderView(Context context) {
        this(context, null);
    }

    public PostFloorHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PostFloorHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }

        // Order matters: initView binds the widget fields that bindClicks then attaches this
        // listener to.
        initView();
        bindClicks();
    }

    private void initView() {
        // Inflated against this view, so the root keeps its own layout params (full width) when it
        // is added as this view's only child.
        headerView = LayoutInflater.from(context).inflate(R.layout.view_postfloor_header, this, false);
        ButterKnife.bind(this, headerView);
        addView(headerView);

        // Selectable so the floor text can be selected; link taps go through the listener set just
        // below.
        tvContent.setTextIsSelectable(true);
        tvContent.setOnUrlClickListner(new OnSpanClickListner() {
            @Override
            public void action(WeiboLinkSpec spec) {
                // Only a span of type 1 with a non-empty url opens the web page; other span types
                // and blank urls are ignored.
                if (spec != null && spec.url != null && spec.url.length() >= 1 && spec.type == 1) {
                    ModuleIntent.intentWeb(spec.url, true, "", true);
                }
            }
        });
    }

    private void bindClicks() {
        ivAvatar.setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnReply.setOnClickListener(this);
        tvName.setOnClickListener(this);
        tvThumb.setOnClickListener(this);
        rl_thumbUpLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The avatar and the nickname both open the author's profile and differ only in the
            // action name recorded for statistics.
            case R.id.iv_user_icon:
                if (handleClick != null && entity != null) {
                    handleClick.toUser(entity.getUserId());
                    UserActionStatisticUtil.recordAction(context, "clickavatar", "bbs_floordetail", entity.getUserId());
                }
                break;
            case R.id.tv_user_nickname_layout:
                if(handleClick != null && entity != null) {
                    handleClick.toUser(entity.getUserId());
                    UserActionStatisticUtil.recordAction(context, "clicknickname", "bbs_floordetail", entity.getUserId());
                }
                break;
            case R.id.iv_floor_delete:
                if (handleClick != null && entity != null) {
                    handleClick.deleteFloor(entity);
                }
                break;
            // All three praise widgets share this branch: the handler is told first, then the icon
            // and count are flipped locally without waiting for any result.
            case R.id.iv_praise_img_layout:
            case R.id.tv_praise_title_layout:
            case R.id.rl_praise_layout:
                if(handleClick != null && entity != null){
                    handleClick.toSlaveThumbUp(entity);
                }
                // The local toggle runs whether or not a handler is set, but changes nothing until
                // an entity is bound.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (entity != null) {
                            // Praising from 4 gives a count of 5 and the filled icon.
                            if (entity.getIsPraise() == 0) {
                                entity.setIsPraise(1);
                                entity.setPraiseCount(entity.getPraiseCount() + 1);
                                btnReply.setBackgroundResource(R.mipmap.icon_detail_admire);
                                tvThumb.setText(entity.getPraiseCount() + "");
                            } else {
                                entity.setIsPraise(0);
                                btnReply.setBackgroundResource(R.mipmap.icon_detail);
                                // Unpraising from 1 gives 0 and shows 赞, as setPraiseState does
                                // for a zero count; unpraising from 5 shows 4.
                                if (entity.getPraiseCount() == 1) {
                                    entity.setPraiseCount(0);
                                    tvThumb.setText("赞");
                                } else {
                                    entity.setPraiseCount(entity.getPraiseCount() - 1);
                                    tvThumb.setText(entity.getPraiseCount() + "");
                                }
                            }
                            // Recorded for both directions, under the floor author's id rather
                            // than the current user's.
                            UserActionStatisticUtil.recordAction(context, "slavepraise", "bbs_floordetail", entity.getUserId());
                        }
                    }
                });
                break;
        }
    }

    public void setHandleClick(PostDetailHandleClick handleClick) {
        this.handleClick = handleClick;
    }

    /**
     * A null entity is ignored and leaves the previous binding on screen.
     */
    public void bindEntity(PostFloorEntity entity){
        // A null entity returns before anything is touched, so the stored entity and every widget
        // keep their earlier state.
        if(entity != null) {
            this.entity = entity;
            setGradeBadge(activity, tvGrade, entity.gradeCode);
            loadAvatar(activity, ivAvatar, entity.getUserId());
            setContentText(activity, tvContent, entity.getContent());
            setFloorText(activity, tvTimeFloor, entity.getPostFloor(), entity.getPostTime());
            // The delete icon appears only when the signed-in account id equals the floor author's
            // id turned into text, e.g. "42" and 42.
            setDeleteVisible(activity, btnDelete, AccountUtils.getUserId(context)
                    .equals(entity.getUserId() + ""));
            setImages(layoutImage, entity.getPostLinkList());
            // The author gets the host mark when their id equals the post master's user id.
            setNameText(activity, tvName, entity.getUserNickname(), entity.getUserId() == entity.getPostMasterUserId());
            setPraiseState(activity, btnReply, tvThumb, entity.getIsPraise() == 1 ? true : false, entity.getPraiseCount());
            setImageVisible(activity, imVip, entity.getIsVip());
        }
    }

    /**
     * 设置权重值
     */
    private static void setGradeBadge(Activity activity, TextView textView, int grade){
        // Zero or less also falls here; 6 to 10 picks badge_green2 and above 10 badge_blue, e.g.
        // grade 7 gives badge_green2 and grade 11 gives badge_blue.
        if(grade <=5){
            textView.setBackgroundResource(R.mipmap.badge_green);
        }else if(grade >5 && grade <=10){
            textView.setBackgroundResource(R.mipmap.badge_green2);
        }else {
            textView.setBackgroundResource(R.mipmap.badge_blue);
        }
        // The number itself is formatted into the weight_value string, whichever badge is chosen.
        textView.setText(activity.getString(R.string.weight_value,grade+""));
    }

    /**
     * 显示VIP标志
     */
    private static void setImageVisible(Activity activity, final ImageView imageView, final boolean vipStatus) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setVisibility(vipStatus ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 设置点赞状态
     */
    private static void setPraiseState(Activity activity, final ImageView imageView, final TextView button,
                                       final boolean praised, final int count) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setBackgroundResource(praised ? R.mipmap.icon_detail_admire
                        : R.mipmap.icon_detail);
                // Zero or negative counts show the 赞 label instead of a number, so an unpraised
                // floor never reads 0.
                button.setText(count > 0 ? (count + "") : "赞");
            }
        });
    }

    /**
     * 设置楼层作者名字，楼主追加标记
     */
    private static void setNameText(Activity activity, final TextView textView, final String name, final boolean isMaster) {
        // An empty name leaves the earlier text in place, yet the host mark is still appended when
        // isMaster is true.
        if (!TextUtils.isEmpty(name)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textView.setText(name);
                }
            });
        }
        if (isMaster) {
            // Posted after the name task through the same Activity, so the mark is appended to the
            // new name rather than the old one.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    BBSSpan.appendHostSpan(textView);
                }
            });
        }
    }

    /**
     * 设置图片列表
     */
    private static void setImages(SectionPostDetailImageLayout imageListLayout, List<ImageLinkEntity> imageList) {
        // A null or empty list leaves whatever images the layout already shows.
        if (imageList != null && imageList.size() > 0) {
            imageListLayout.setImageList(imageList);
        }
    }

    /**
     * 显示删除图标
     */
    private static void setDeleteVisible(Activity activity, final ImageView imageView, final boolean show) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * 设置帖子楼层
     */
    private static void setFloorText(Activity activity, final TextView textView, final int floor, final String mstfloor) {
        // An empty time string leaves the old text; otherwise floor 3 reads 第3楼, a space, then the
        // time string.
        if (!TextUtils.isEmpty(mstfloor)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textView.setText("第" + floor + "楼 " + mstfloor);
                }
            });
        }
    }

    /**
     * 设置楼层内容
     */
    private static void setContentText(Activity activity, final WeiboTextView textView, final String content) {
        // Empty content leaves the earlier text on screen; otherwise folding is turned off before
        // the new text is set.
        if (!TextUtils.isEmpty(content)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    textView.setFoldable(false);
                    textView.setWeiboText(content);
                }
            });
        }
    }

    /**
     * 加载头像
     */
    private static void loadAvatar(Activity activity, final ImageView imageView, int useId) {
        // The avatar is requested as a 35dp square from a URI built from the user id, with the
        // default avatar drawable as placeholder and rounded corners plus a white border.
        int widthAndHeight = (int) Utils.dip2px(activity, 35.0F);
        ImageLoad.with(activity)
                .load(AccountUtils.getImageUriFromUserId(useId))
                .setOverride(widthAndHeight, widthAndHeight)
                .setPlaceholderId(R.drawable.fragment_home_account_drawable_avatar)
                .setRoundCornerWithBorder(Utils.px2dip(activity, 4), Utils.px2dip(activity, 1), Color.parseColor("#FFFFFF"))
                .into(imageView);
    }

}
