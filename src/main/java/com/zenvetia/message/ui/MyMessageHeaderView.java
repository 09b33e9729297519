package com.zenvetia.message.ui;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvetia.message.R;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.LoginDialogUtil;

/**
 * Header above the message list with rows for work notices, system notices, friend requests,
 * replies and likes, plus an offline banner and an empty-state view. The views are bound by
 * MyMessageHeaderView_ViewBinding.
 */
public class MyMessageHeaderView extends FrameLayout{
    private static final String TAG = MyMessageHeaderView.class.getSimpleName();

    TextView tvOffline;
    ImageView jobIcon;
    TextView jobCount;
    TextView jobTitle;
    RelativeLayout layoutJob;
    ImageView sysIcon;
    TextView sysCount;
    TextView sysTitle;
    RelativeLayout layoutSys;
    ImageView friendIcon;
    TextView friendCount;
    TextView friendTitle;
    RelativeLayout layoutFriend;
    ImageView replyIcon;
    TextView replyCount;
    TextView replyTitle;
    RelativeLayout layoutReply;
    ImageView likeIcon;
    TextView likeCount;
    TextView likeTitle;
    RelativeLayout layoutLike;
    TextView tvMessageEmpty;
    ImageView ivSys;
    TextView sysContent;
    ImageView ivFriend;
    TextView friendContent;
    ImageView ivReply;
    TextView replyContent;
    ImageView ivLike;
    TextView likeContent;

    private Context context;
    private Activity activity;
    private int systemCount = 0;
    private int replyMeCount = 0;

    private MyMessageHeaderView.SystemClickedListener systemClickedListener;

    public MyMessageHeaderView(Context context) {
        this(context, null);
    }
    public MyMessageHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is cast to Activity, so it must be one; other contexts throw ClassCastException
     * here.
     */
    public MyMessageHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        activity = (Activity)this.context;

        initViews();
    }

    private void initViews() {
        // Inflated without a parent, bound, and only then added as this view's child.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_my_message_header, null, false);
        ButterKnife.bind(this, rootView);

        // Each row gets its title here; the system row keeps the image from its layout.
        sysTitle.setText("系统通知");

        friendTitle.setText("好友请求");
        friendIcon.setBackgroundResource(R.drawable.image_message_newfriends);

        replyTitle.setText("回复我的");
        replyIcon.setBackgroundResource(R.drawable.icon_message_reply);

        likeTitle.setText("收到的赞");
        likeIcon.setBackgroundResource(R.drawable.ic_praise);

        jobTitle.setText("工作通知");
        jobIcon.setBackgroundResource(R.drawable.icon_message_work);

        // The offline banner starts hidden until setOfflineMessage shows it.
        tvOffline.setVisibility(View.GONE);

        addView(rootView);

        // Restores the stored reply and system counts so badges appear before any fresh data
        // arrives.
        if (activity != null) {
            replyMeCount = AccountUtils.getReplyCount(activity);
            setReplyMeCount(replyMeCount);  //回复我的
            systemCount = AccountUtils.getRemarkMySystemCount(activity);  //系统通知
            setSystemCount(systemCount);
        }


    }

    public void setOfflineMessage(boolean show, String content) {
        if (show) {
            tvOffline.setVisibility(View.VISIBLE);
            tvOffline.setText(content);
        } else {
            tvOffline.setVisibility(View.GONE);
        }
    }

    /**
     * Despite the name, the flag toggles the work notice row; the like row stays as it is.
     */
    public void setPraiseVisible(boolean show) {
        if (show) {
            layoutJob.setVisibility(View.VISIBLE);
        } else {
            layoutJob.setVisibility(View.GONE);
        }
    }

    public void setSystemClickedListener(MyMessageHeaderView.SystemClickedListener listener) {
        this.systemClickedListener = listener;
    }

    /**
     * Posted to the UI thread. Shows the name stored for the last praise; when a new praise is
     * flagged, the badge becomes a small marker with text size 4 and no padding that always reads
     * 1, not a real count.
     */
    public void updateLikeMeCount() {
        if(likeCount == null || likeContent == null){
            return;
        }
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String userName = AccountUtils.getMyPraiseRemark(context);
                    if (!TextUtils.isEmpty(userName)) {
                        likeContent.setVisibility(View.VISIBLE);
                        likeContent.setText(userName);
                        if (AccountUtils.getHasNewPraise(context)) {
                            likeCount.setVisibility(View.VISIBLE);
                            likeCount.setTextSize(4);
                            likeCount.setPadding(0, 0, 0, 0);
                            likeCount.setBackgroundResource(R.drawable.red_point_small);
                            likeCount.setText(String.valueOf(1));
                            likeCount.setTextColor(ContextCompat.getColor(context, R.color.red));
                        } else {
                            likeCount.setVisibility(View.GONE);
                        }
                    } else {
                        likeCount.setVisibility(View.GONE);
                        likeContent.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Posted to the UI thread so background callers can use it. Zero hides the badge; any other
     * value, negative included, is shown as is.
     */
    public void setSystemCount(final int count) {
        if(sysCount == null || sysContent == null){
            return;
        }
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sysCount.setText(String.valueOf(count));
                    if (count != 0) {
                        sysCount.setVisibility(View.VISIBLE);
                    } else {
                        sysCount.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public void setReplyMeCount(final int count) {
        if(replyCount == null || replyContent == null){
            return;
        }
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    replyCount.setText(count + "");
                    if (count != 0) {
                        replyCount.setVisibility(View.VISIBLE);
                    } else {
                        replyCount.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Updates the row's content text first, then its badge. The type must not be null, as the
     * switch would throw. Unlike setSystemCount this touches views directly, so it must run on the
     * UI thread.
     */
    public void setHeaderCount(final int count, String text, MyMessageHeaderView.HeaderType type){
        TextView countView = null;
        TextView contentView = null;
        switch (type){
            case SYSMSG:
                countView = sysCount;
                contentView = sysContent;
                break;
            case FRIENDAPPLY:
                countView = friendCount;
                contentView = friendContent;
                break;
            case REPLYME:
                countView = replyCount;
                contentView = replyContent;
                break;
            case TEACHERMSG:
                countView = jobCount;
                break;
        }
        updateHeaderContent(contentView, type, text);
        if(countView == null){
            return;
        }

        countView.setText(String.valueOf(count));
        if (count == 0) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            // Badge background grows with digit count: 1-9, 10-99, and 100 or more, shown as
            // "99+". For example 150 reads "99+"; negative counts take the first branch.
            if (count < 10) {
                countView.setBackgroundResource(R.drawable.message_remind_bg_x);
            } else if (count < 100) {
                countView.setBackgroundResource(R.drawable.message_remind_bg_xx);
            } else {
                countView.setText("99+");
                countView.setBackgroundResource(R.drawable.message_remind_bg_xxx);
            }
        }

    }

    /**
     * A non-empty text is shown and stored as that type's last remark, written only when it
     * differs. An empty or null text falls back to the stored remark and hides the line when that
     * is empty too. The work notice row has no content line.
     */
    private void updateHeaderContent(TextView contentView, HeaderType headerType, String newText){
        if(contentView == null){
            return;
        }
        String oldText = "";
        if(!TextUtils.isEmpty(newText)){
            contentView.setVisibility(VISIBLE);
            contentView.setText(newText);
            switch (headerType){
                case SYSMSG:
                    oldText = AccountUtils.getRemarkSysMsg(context);
                    if(!oldText.equals(newText)){
                        AccountUtils.setRemarkSysMsg(context, newText);
                    }
                    break;
                case FRIENDAPPLY:
                    oldText = AccountUtils.getRemarkFriendsRequest(context);
                    if(!oldText.equals(newText)){
                        AccountUtils.setRemarkFriendsRequest(context, newText);
                    }
                    break;
                case REPLYME:
                    oldText = AccountUtils.getReplyRemark(context);
                    if(!oldText.equals(newText)){
                        AccountUtils.saveReplyRemark(context, newText);
                    }
                    break;
                default:
                    break;
            }
        }else{
            switch (headerType){
                case SYSMSG:
                    oldText = AccountUtils.getRemarkSysMsg(context);
                    break;
                case FRIENDAPPLY:
                    oldText = AccountUtils.getRemarkFriendsRequest(context);
                    break;
                case REPLYME:
                    oldText = AccountUtils.getReplyRemark(context);
                    break;
                default:
                    break;
            }
            if(!oldText.isEmpty()){
                contentView.setVisibility(VISIBLE);
                contentView.setText(oldText);
            }else{
                contentView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only hides the badge; the stored praise state is left unchanged. Runs on the calling thread.
     */
    public void hideLikeMeCount() {
        if(likeCount == null || likeContent == null){
            return;
        }
        likeCount.setVisibility(View.GONE);
    }

    /**
     * Each row forwards its tap to the listener; taps are ignored while none is set. The FAQ row
     * opens the duty teachers' chat like the work notice row does.
     */
    void onViewClicked(View view) {
        if (systemClickedListener == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.layout_sys) {
            systemClickedListener.onSystemMessageClick();
        } else if (id == R.id.layout_friend) {
            systemClickedListener.onFriendApplyClick();
        } else if (id == R.id.layout_reply) {
            systemClickedListener.onReplyMeClick();
        } else if (id == R.id.layout_like) {
            systemClickedListener.onLikeMeClick();
        } else if (id == R.id.layout_job || id == R.id.layout_faq) {
            systemClickedListener.onTeacherMessageClick();
        }
    }

    /**
     * The empty-state view only opens the login dialog when the user is logged out; otherwise the
     * tap does nothing.
     */
    void onViewClicked() {
        if (!AccountUtils.getLoginStatus(context)) {
            LoginDialogUtil.showLoginDialog(context);
        }
    }

    /**
     * The empty-state view is shown only for network errors and hidden otherwise.
     */
    public void setEmptyType(final boolean isNetError) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvMessageEmpty.setVisibility(isNetError ? VISIBLE : GONE);
            }
        });
    }

    public enum HeaderType{
        SYSMSG, FRIENDAPPLY, REPLYME, TEACHERMSG
    }

    /**
     * Row tap callbacks. The like row has no HeaderType; its badge is driven by updateLikeMeCount
     * and hideLikeMeCount instead.
     */
    public interface SystemClickedListener {
        void onSystemMessageClick();
        void onFriendApplyClick();
        void onReplyMeClick();
        void onLikeMeClick();
        void onTeacherMessageClick();
    }
}
