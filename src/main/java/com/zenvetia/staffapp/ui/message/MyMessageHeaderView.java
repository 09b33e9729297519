package com.zenvetia.staffapp.ui.message;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.util.AccountUtils;
import com.zenvetia.staffapp.util.LoginDialogUtil;

/**
 * Header above the message list with rows for system notices, friend requests, replies, likes and
 * teacher messages, plus an offline banner and an empty-state view. Each row is wrapped in a
 * ViewHolderSys.
 */
public class MyMessageHeaderView extends FrameLayout{
    private static final String TAG = MyMessageHeaderView.class.getSimpleName();

    @BindView(R.id.offline_message_view)
    TextView offlineTv;
    @BindView(R.id.offline_message_divider)
    View offlineDivider;
    @BindView(R.id.rl_nodata)
    RelativeLayout rlNodata;
    @BindView(R.id.view_sys_msg)
    protected View viewSystemMessage;
    @BindView(R.id.view_friend_apply)
    protected View viewFriendApply;
    @BindView(R.id.view_reply_me)
    protected View viewReplyMe;
    @BindView(R.id.view_teacher_msg)
    protected View viewTeacherMessage;
    @BindView(R.id.view_like_me)
    protected View viewLikeMe;
    @BindView(R.id.view_praise_divider)
    protected View praiseDividerView;

    protected MyMessageHeaderView.ViewHolderSys systemHolder;
    protected MyMessageHeaderView.ViewHolderSys friendApplyHolder;
    protected MyMessageHeaderView.ViewHolderSys replyMeHolder;
    protected ViewHolderSys likeMeHolder;
    protected ViewHolderSys teacherHolder;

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
        View rootView = LayoutInflater.from(context).inflate(2130969084, null, false);
        ButterKnife.bind(this, rootView);

        // Each row gets its title here; the system row keeps the image from its layout.
        systemHolder = new ViewHolderSys(viewSystemMessage);
        systemHolder.title.setText("系统通知");

        friendApplyHolder = new MyMessageHeaderView.ViewHolderSys(viewFriendApply);
        friendApplyHolder.title.setText("好友请求");
        friendApplyHolder.sysImage.setBackgroundResource(2130838202);

        replyMeHolder = new ViewHolderSys(viewReplyMe);
        replyMeHolder.title.setText("回复我的");
        replyMeHolder.sysImage.setBackgroundResource(2130838527);

        likeMeHolder = new ViewHolderSys(viewLikeMe);
        likeMeHolder.title.setText("收到的赞");
        likeMeHolder.sysImage.setBackgroundResource(2130838390);

        teacherHolder = new ViewHolderSys(viewTeacherMessage);
        teacherHolder.title.setText("班主任消息");
        teacherHolder.sysImage.setBackgroundResource(2130838449);

        // The teacher row, the praise divider and the offline banner start hidden until
        // setPraiseVisible or setOfflineMessage shows them.
        praiseDividerView.setVisibility(View.GONE);
        viewTeacherMessage.setVisibility(View.GONE);
        offlineTv.setVisibility(View.GONE);
        offlineDivider.setVisibility(View.GONE);

        addView(rootView);

        setClickListeners();

        // Restores the stored reply and system counts so badges appear before any fresh data
        // arrives.
        if (activity != null) {
            replyMeCount = AccountUtils.getRemarkMyReplyCount(activity);
            setReplyMeCount(replyMeCount);  //回复我的
            systemCount = AccountUtils.getRemarkMySystemCount(activity);  //系统通知
            setSystemCount(systemCount);
        }


    }

    public void setOfflineMessage(boolean show, String content) {
        if (show) {
            offlineTv.setVisibility(View.VISIBLE);
            offlineTv.setText(content);
            offlineDivider.setVisibility(View.VISIBLE);
        } else {
            offlineTv.setVisibility(View.GONE);
            offlineDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Despite the name, the flag toggles the teacher row together with the praise divider; the
     * like row stays as it is.
     */
    public void setPraiseVisible(boolean show) {
        if (show) {
            praiseDividerView.setVisibility(View.VISIBLE);
            viewTeacherMessage.setVisibility(View.VISIBLE);
        } else {
            praiseDividerView.setVisibility(View.GONE);
            viewTeacherMessage.setVisibility(View.GONE);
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
        if(likeMeHolder == null || likeMeHolder.count == null || likeMeHolder.content == null){
            return;
        }
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String userName = AccountUtils.getRemarkMyPraise(context);
                    if (!TextUtils.isEmpty(userName)) {
                        likeMeHolder.content.setVisibility(View.VISIBLE);
                        likeMeHolder.content.setText(userName);
                        if (AccountUtils.hasNewPraise(context)) {
                            likeMeHolder.count.setVisibility(View.VISIBLE);
                            likeMeHolder.count.setTextSize(4);
                            likeMeHolder.count.setPadding(0, 0, 0, 0);
                            likeMeHolder.count.setBackgroundResource(2130838424);
                            likeMeHolder.count.setText(String.valueOf(1));
                            likeMeHolder.count.setTextColor(ContextCompat.getColor(context, 2131558621));
                        } else {
                            likeMeHolder.count.setVisibility(View.GONE);
                        }
                    } else {
                        likeMeHolder.count.setVisibility(View.GONE);
                        likeMeHolder.count.setVisibility(View.GONE);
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
        if(systemHolder == null || systemHolder.count == null || systemHolder.content == null){
            return;
        }
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    systemHolder.count.setText(String.valueOf(count));
                    if (count != 0) {
                        systemHolder.count.setVisibility(View.VISIBLE);
                    } else {
                        systemHolder.count.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    public void setReplyMeCount(final int count) {
        if(replyMeHolder == null || replyMeHolder.count == null || replyMeHolder.content == null){
            return;
        }
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    replyMeHolder.count.setText(count + "");
                    if (count != 0) {
                        replyMeHolder.count.setVisibility(View.VISIBLE);
                    } else {
                        replyMeHolder.count.setVisibility(View.GONE);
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
        MyMessageHeaderView.ViewHolderSys viewHolderSys = null;
        switch (type){
            case SYSMSG:
                viewHolderSys = systemHolder;
                updateHeaderContent(viewHolderSys, HeaderType.SYSMSG, text);
                break;
            case FRIENDAPPLY:
                viewHolderSys = friendApplyHolder;
                updateHeaderContent(viewHolderSys, HeaderType.FRIENDAPPLY, text);
                break;
            case REPLYME:
                viewHolderSys = replyMeHolder;
                updateHeaderContent(viewHolderSys, HeaderType.REPLYME, text);
                break;
            case TEACHERMSG:
                viewHolderSys = teacherHolder;
                updateHeaderContent(viewHolderSys, HeaderType.TEACHERMSG, text);
                break;
        }
        if(viewHolderSys == null || viewHolderSys.count == null || viewHolderSys.content == null){
            return;
        }

        viewHolderSys.count.setText(String.valueOf(count));
        if (count == 0) {
            viewHolderSys.count.setVisibility(View.GONE);
        } else {
            viewHolderSys.count.setVisibility(View.VISIBLE);
            // Badge background grows with digit count: 1-9, 10-99, and 100 or more, shown as
            // "99+". For example 150 reads "99+"; negative counts take the first branch.
            if (count < 10) {
                viewHolderSys.count.setBackgroundResource(2130838425);
            } else if (count < 100) {
                viewHolderSys.count.setBackgroundResource(2130838426);
            } else {
                viewHolderSys.count.setText("99+");
                viewHolderSys.count.setBackgroundResource(2130838427);
            }
        }

    }

    /**
     * A non-empty text is shown and stored as that type's last remark, written only when it
     * differs. An empty or null text falls back to the stored remark and hides the line when that
     * is empty too. Teacher text is shown but never stored, and hidden when empty.
     */
    private void updateHeaderContent(ViewHolderSys viewHolderSys, HeaderType headerType, String newText){
        if(viewHolderSys == null || viewHolderSys.count == null || viewHolderSys.content == null){
            return;
        }
        String oldText = "";
        if(!TextUtils.isEmpty(newText)){
            viewHolderSys.content.setVisibility(VISIBLE);
            viewHolderSys.content.setText(newText);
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
                    oldText = AccountUtils.getRemarkReplyMe(context);
                    if(!oldText.equals(newText)){
                        AccountUtils.setRemarkReplyMe(context, newText);
                    }
                    break;
                case TEACHERMSG:

                    break;
            }
        }else{
            switch (headerType){
                case SYSMSG:
                    oldText = AccountUtils.getRemarkSysMsg(context);
                    if(!oldText.isEmpty()){
                        viewHolderSys.content.setVisibility(VISIBLE);
                        viewHolderSys.content.setText(oldText);
                    }else{
                        viewHolderSys.content.setVisibility(View.GONE);
                    }
                    break;
                case FRIENDAPPLY:
                    oldText = AccountUtils.getRemarkFriendsRequest(context);
                    if(!oldText.isEmpty()){
                        viewHolderSys.content.setVisibility(VISIBLE);
                        viewHolderSys.content.setText(oldText);
                    }else{
                        viewHolderSys.content.setVisibility(View.GONE);
                    }
                    break;
                case REPLYME:
                    oldText = AccountUtils.getRemarkReplyMe(context);
                    if(!oldText.isEmpty()){
                        viewHolderSys.content.setVisibility(VISIBLE);
                        viewHolderSys.content.setText(oldText);
                    }else{
                        viewHolderSys.content.setVisibility(View.GONE);
                    }
                    break;
                case TEACHERMSG:
                    viewHolderSys.content.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Only hides the badge; the stored praise state is left unchanged. Runs on the calling thread.
     */
    public void hideLikeMeCount() {
        if(likeMeHolder == null || likeMeHolder.count == null || likeMeHolder.content == null){
            return;
        }
        likeMeHolder.count.setVisibility(View.GONE);
    }

    /**
     * Each row forwards its tap to the listener; taps are ignored while none is set.
     */
    private void setClickListeners() {
        viewSystemMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (systemClickedListener != null) {
                    systemClickedListener.onSystemMessageClick();
                }
            }
        });

        viewFriendApply.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (systemClickedListener != null) {
                    systemClickedListener.onFriendApplyClick();
                }
            }
        });

        viewReplyMe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (systemClickedListener != null) {
                    systemClickedListener.onReplyMeClick();
                }
            }
        });

        viewLikeMe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (systemClickedListener != null) {
                    systemClickedListener.onLikeMeClick();
                }
            }
        });

        viewTeacherMessage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (systemClickedListener != null) {
                    systemClickedListener.onTeacherMessageClick();
                }
            }
        });

        // The empty-state view only opens the login dialog when the user is logged out; otherwise
        // the tap does nothing.
        rlNodata.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AccountUtils.isLoggedIn(context)) {
                    LoginDialogUtil.showLoginDialog(context);
                }
            }
        });

    }

    /**
     * The empty-state view is shown only for network errors and hidden otherwise.
     */
    public void setEmptyType(final boolean isNetError) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rlNodata.setVisibility(isNetError ? VISIBLE : GONE);
            }
        });
    }

    public enum HeaderType{
        SYSMSG, FRIENDAPPLY, REPLYME, TEACHERMSG
    }

    /**
     * Holder for one header row: icon, badge count, content line and title.
     */
    protected class ViewHolderSys {
        @BindView(R.id.recent_chant_item_image) ImageView sysImage;
        @BindView(R.id.remark_count) TextView count;
        @BindView(R.id.recent_chant_item_content) TextView content;
        @BindView(R.id.recent_chant_item_title) TextView title;

        public ViewHolderSys(View itemView) {
            ButterKnife.bind(this, itemView);
        }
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
