/*
 * Shows one floor's header and its replies in a pull-to-refresh list whose data comes from a
 * PostFloorPresenter created in onCreate and destroyed in onDestroy. onCreateView starts the
 * loads, and the presenter reports back through the public callbacks. Each of these posts its work
 * to the UI thread through the attached BBSActivity and does nothing when no such activity is
 * attached. Taps from the header and from reply rows become presenter calls for replying, praising
 * and deleting. A successful send or floor delete also asks the RefreshSection to refresh.
 */
package com.zenvetia.bbs.floor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvetia.bbs.R;
import com.zenvetia.bbs.RefreshSection;
import com.zenvetia.bbs.post.PostDetailHandleClick;
import com.zenvetia.bbs.post.SectionPostDetailFragment;
import com.zenvetia.bbs.section.SectionInfoFragment;
import com.zenvetia.bbs.top.BBSActivity;
import com.zenvetia.bbs.ui.PostListView;
import com.zenvetia.core.greendao.entity.FloorReplyEntity;
import com.zenvetia.core.greendao.entity.PostDetailEntity;
import com.zenvetia.core.greendao.entity.PostFloorEntity;
import com.zenvetia.core.ui.PostListFooterView;
import com.zenvetia.core.ui.customView.KeyBoardEdittext;
import com.zenvetia.core.ui.swipeback.SwipeBackFragment;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.LoginDialogUtil;
import com.zenvetia.core.util.ToastUtil;
import com.tencent.stat.StatService;

import java.util.List;

/**
 * 楼层详情：一个楼层和它的全部回复，底部可回复楼层或某条回复
 */
public class PostFloorFragment extends SwipeBackFragment implements PostDetailHandleClick, View.OnClickListener {

    /**
     * Set only when attached to a BBSActivity; runOnUi, dialogs, soft input and navigation all go
     * through it.
     */
    private BBSActivity activity;

    private View rootView;

    private PostListView listView;

    private KeyBoardEdittext editText;

    private Button btnSend;

    private PostFloorHeaderView headerView;

    private PostListFooterView footerView;

    private PostFloorPresenter presenter;

    /**
     * The floor last shown; while it is null a load failure shows a toast.
     */
    private PostFloorEntity floorEntity;

    private RefreshSection refreshSection;

    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int postSlaveId;

    private boolean fromMessage;

    /**
     * The key "postSlaveId" must match the one read in onCreateView.
     */
    public static Bundle createArguments(int postSlaveId) {
        Bundle bundle = new Bundle();
        bundle.putInt("postSlaveId", postSlaveId);
        return bundle;
    }

    /**
     * fromMessage marks a floor opened from a message; its page then offers a way to the main
     * post.
     */
    public static Bundle createArguments(int postSlaveId, boolean fromMessage) {
        Bundle bundle = createArguments(postSlaveId);
        bundle.putBoolean("fromMessage", fromMessage);
        return bundle;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BBSActivity) {
            activity = (BBSActivity) context;
        }
    }

    @Override
    public Context getContext() {
        // Prefers the attached BBSActivity, falling back to the fragment's own context.
        return (activity != null) ? activity : super.getContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so its adapter already exists when onCreateView sets it on the list.
        presenter = new PostFloorPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_post_floor, container, false);
        listView = (PostListView) rootView.findViewById(R.id.fragment_post_floor_listview);
        editText = (KeyBoardEdittext) rootView.findViewById(R.id.fragment_post_floor_edittext);
        btnSend = (Button) rootView.findViewById(R.id.fragment_post_floor_btn_send);

        // Header and footer are added before the adapter is set, the order older ListView versions
        // require.
        headerView = new PostFloorHeaderView(getContext());
        headerView.setHandleClick(this);
        ((ListView) listView.getRefreshableView()).addHeaderView(headerView);
        footerView = new PostListFooterView(getContext());
        // Hidden until the presenter calls showFooterEnd.
        footerView.setVisibility(View.GONE);
        ((ListView) listView.getRefreshableView()).addFooterView(footerView);
        listView.setAdapter(presenter.getAdapter());
        listView.setOnRefreshListener(presenter.refreshListener);
        btnSend.setOnClickListener(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            postSlaveId = arguments.getInt("postSlaveId");
            fromMessage = arguments.getBoolean("fromMessage");
        }
        // Both loads use the same id, read just above from the arguments.
        presenter.loadFloor(postSlaveId);
        presenter.loadReplies(postSlaveId);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser || activity == null || activity.getSupportActionBar() == null) {
            return;
        }
        // A fresh toolbar view replaces the action bar's custom view each time the page becomes
        // visible.
        View view = LayoutInflater.from(activity).inflate(R.layout.toolbar_section_post_detail, null);
        activity.getSupportActionBar().setCustomView(view);
        view.findViewById(R.id.toolbar_bbs_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        View more = view.findViewById(R.id.toolbar_bbs_more_operations);
        // Opened from a message, the floor page leads on to its main post.
        if (fromMessage) {
            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A master id of 0 means the main post is not known yet, and the tap does
                    // nothing.
                    int masterId = presenter == null ? 0 : presenter.getMasterId();
                    if (masterId != 0) {
                        activity.intent2Post(PostFloorFragment.this, SectionPostDetailFragment.buildArguments(masterId), null);
                    }
                }
            });
        } else {
            more.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.toolbar_bbs_tv_title)).setText("楼层详情");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_post_floor_btn_send) {
            if (!AccountUtils.getLoginStatus(activity)) {
                LoginDialogUtil.showLoginDialog(activity);
                return;
            }
            String content = editText.getText().toString();
            // Blank or whitespace-only text is refused, but the untrimmed text is what gets sent.
            if (TextUtils.isEmpty(content.trim())) {
                ToastUtil.showShort("回复内容不能为空");
                return;
            }
            StatService.trackCustomEvent(activity, "bbs_floordetail_send");
            // Sent to whatever target setReplyTarget last set; after toFeedBack or a successful
            // send that is 0, 0.
            presenter.sendReply(content);
        }
    }

    public void setRefreshSection(RefreshSection refreshSection) {
        this.refreshSection = refreshSection;
    }

    private void runOnUi(Runnable runnable) {
        if (activity != null) {
            // Without an attached BBSActivity the runnable is dropped.
            activity.runOnUiThread(runnable);
        }
    }

    private void showSoftInput() {
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    // ----- adapter callbacks -----

    /**
     * A tap on someone else's reply makes the next send a reply to it.
     */
    public void onReplyClick(FloorReplyEntity entity) {
        if (entity == null) return;
        if (!AccountUtils.getLoginStatus(activity)) {
            LoginDialogUtil.showLoginDialog(activity);
            return;
        }
        // The target stays until a successful send or toFeedBack resets it to 0, 0.
        presenter.setReplyTarget(entity.getUserId(), entity.getReplyId());
        editText.setHint("回复 " + entity.getUserNickname() + ":");
        showSoftInput();
    }

    /**
     * A tap on one's own reply offers to delete it.
     */
    public void onDeleteReply(final FloorReplyEntity entity) {
        if (entity == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确定删除这条回复吗？");
        builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (presenter != null) {
                    presenter.deleteReply(entity);
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    // ----- presenter callbacks -----

    public void stopRefresh() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (listView != null) {
                    listView.onRefreshComplete();
                }
            }
        });
    }

    public void showFooterEnd() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (footerView != null) {
                    footerView.setVisibility(View.VISIBLE);
                    footerView.setEnd();
                }
            }
        });
    }

    public void showFloorInfo(final PostFloorEntity entity) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                floorEntity = entity;
                if (headerView != null) {
                    headerView.bindEntity(entity);
                }
            }
        });
    }

    public void onLoadFloorFailure() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // A failed reload after the floor has shown leaves the old floor in place without
                // a toast.
                if (floorEntity == null) {
                    ToastUtil.showShort("楼层加载失败,请下拉重试");
                }
            }
        });
    }

    public void setFeedAdapter(final ListAdapter adapter) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                if (listView != null) {
                    // Replaces the adapter set in onCreateView.
                    listView.setAdapter(adapter);
                }
            }
        });
    }

    public void onSendSuccess() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                editText.clearText();
                editText.setHint("回复楼层");
                // Resets the target so the next send goes to the floor, matching the hint.
                presenter.setReplyTarget(0, 0);
                hideSoftInput();
                if (refreshSection != null) {
                    refreshSection.onRefresh();
                }
            }
        });
    }

    public void onSendFailure() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort("回复失败,请稍后重试");
            }
        });
    }

    public void removeReply(final BaseAdapter adapter, final List<FloorReplyEntity> replies, final FloorReplyEntity reply) {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                // The list must be the adapter's own data for notifyDataSetChanged to drop the
                // row.
                replies.remove(reply);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void onPostDeleteSuccess() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort("楼层删除成功");
                if (refreshSection != null) {
                    refreshSection.onRefresh();
                }
                // Leaves the page, since its floor no longer exists.
                activity.onBackPressed();
            }
        });
    }

    public void onPostDeleteFailure() {
        runOnUi(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort("楼层删除失败,请稍后重试");
            }
        });
    }

    // ----- PostDetailHandleClick, from the header -----

    @Override
    public void toSection(int fid, int sid) {
        activity.intent2Section(this, SectionInfoFragment.buildArguments(fid, sid));
    }

    @Override
    public void deleteFloor(final PostFloorEntity entity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("确定删除吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (presenter != null) {
                    presenter.deleteFloor(entity);
                }
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    public void toMasterThumbUp(PostDetailEntity postId) {
    }

    /**
     * Called before the header flips its own praise state: isPraise 1 sends -1 (undo) and 0 sends
     * 1.
     */
    @Override
    public void toSlaveThumbUp(PostFloorEntity floorEntity) {
        if (!AccountUtils.getLoginStatus(activity)) {
            LoginDialogUtil.showLoginDialog(activity);
            return;
        }
        // Any isPraise other than 1 counts as not praised and sends 1, with the user id from
        // AccountUtils.
        presenter.praiseFloor(floorEntity.getPostSlaveId(), floorEntity.getIsPraise() == 1 ? -1 : 1, AccountUtils.getIntUserId(activity));
    }

    @Override
    public void toFloor(int postId) {
    }

    @Override
    public void toFeedBack() {
        // Clears any reply target so the next send goes to the floor itself.
        presenter.setReplyTarget(0, 0);
        showSoftInput();
    }

    @Override
    public void toCardDetail(int postId, int source) {
    }

    @Override
    public void toUser(int uid) {
        activity.intent2User(uid);
    }
}
