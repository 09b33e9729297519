/*
 * Shows two message rows, replies and likes, each with a preview text and a badge whose visibility
 * comes from values saved in AccountUtils. On create it attaches a MyBBSMsgPresentor, fills both
 * rows from the stored values and registers on EventBus, and on each resume the presenter checks
 * the server for new likes. Updates arrive as MessageEvents on the main thread: code 3 refreshes
 * the reply row and code 7 refreshes the like row. Tapping a row clears its stored count and
 * remark, posts the matching code and opens the target page.
 */
package com.zenvetia.usercenter.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.event.MessageEvent;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.usercenter.R;
import com.tencent.stat.StatService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 与我相关
 */
@Route(path = "/usecenter/MyBBSMsgActivity")
public class MyBBSMsgActivity extends SwipeBackActivity {
    @BindView(R.id.reply_count)
    TextView replyCount;
    @BindView(R.id.iv_reply)
    ImageView ivReply;
    @BindView(R.id.reply_content)
    TextView replyContent;

    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.like_content)
    TextView likeContent;
    @BindView(R.id.like_count)
    TextView likeCount;

    /**
     * Created and attached in onCreate and detached in onDestroy. onResume relies on onCreate
     * having set it.
     */
    MyBBSMsgPresentor mPresentor;

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_my_bbs_msg;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToolBarTitle(getString(R.string.bbs_message));

        // The presenter gets this activity both as a Context, which it reduces to the application
        // context, and as the attached view.
        mPresentor = new MyBBSMsgPresentor(this);
        mPresentor.onAttach(this);

        int replyCountNumber = AccountUtils.getReplyCount(this);
        setContent(replyContent, AccountUtils.getReplyRemark(this));
        setCount(replyCount, replyCountNumber);
        updateLikeCount();
        // Registering last means no event is handled before the views are bound and filled.
        // Unregistering in onDestroy stops delivery to a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.layout_reply, R.id.layout_like})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_reply:
                onReplyMeClicked();
                break;
            case R.id.layout_like:
                onLikeMeClicked();
                break;
        }
    }

    private void onReplyMeClicked() {
        StatService.trackCustomEvent(MyBBSMsgActivity.this, "message-replyme");
        // The stored count and remark are cleared before the post, so the code-3 handler rereads 0
        // and an empty string and hides both the reply badge and the preview.
        AccountUtils.saveReplyCount(MyBBSMsgActivity.this, 0);
        AccountUtils.saveReplyRemark(MyBBSMsgActivity.this, "");
        EventBus.getDefault().post(new MessageEvent(0, "", 3));
        ModuleIntent.intentReplyMe();
    }

    private void onLikeMeClicked() {
        StatService.trackCustomEvent(MyBBSMsgActivity.this, "message-likes");
        // The flag and remark are cleared before the code-7 post, so updateLikeCount reads false
        // and empty and hides the like badge and preview. clearLikeMeCount already hides the badge
        // at once.
        AccountUtils.saveHasNewPraise(this, false);
        AccountUtils.saveMyPraiseRemark(this, "");
        clearLikeMeCount();
        ModuleIntent.intentLikeMe();
        EventBus.getDefault().post(new MessageEvent(0, "", 7));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresentor.checkNewPraise();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresentor.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event != null) {
            switch (event.type) {
                case 3:
                    // The count is reread from storage rather than taken from the event.
                    updateHeaderView(AccountUtils.getReplyCount(MyBBSMsgActivity.this), 3);
                    break;
                case 7:
                    updateLikeCount();
                    break;
                default:
                    break;
            }
        }
    }
    //显示banner上角标
    public void updateHeaderView(int replyCountNumber, int type) {
        switch (type) {
            case 3: //回复我的
                setContent(replyContent, AccountUtils.getReplyRemark(MyBBSMsgActivity.this));
                setCount(replyCount, replyCountNumber);
                break;
            default:
                break;
        }
    }
    private void setContent(TextView tv, String content) {
        tv.setText(content);
        // TextUtils.isEmpty treats null and "" alike, so either one hides the line.
        tv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }
    private void setCount(TextView tv, int count) {
        // Only visibility changes and the number is never written to the view, so 0 hides the
        // badge while 1 or 5 just show it.
        tv.setVisibility(count < 1 ? View.GONE : View.VISIBLE);
    }
    private void clearLikeMeCount() {
        if (likeCount != null) {
            likeCount.setVisibility(View.GONE);
        }
    }
    private void updateLikeCount() {
        String myPraiseRemark = AccountUtils.getMyPraiseRemark(this);
        setContent(likeContent, myPraiseRemark);
        // The like badge has no real count: the stored boolean becomes 1 or 0 so that setCount
        // shows or hides it.
        int praiseCount = AccountUtils.getHasNewPraise(this) ? 1 : 0;
        setCount(likeCount, praiseCount);
    }

    private static int getReminderTotalCount(Context context){
        if(context == null){
            return 0;
        }
        return AccountUtils.getReplyCount(context) + (AccountUtils.getHasNewPraise(context)?1:0);
    }
}
