/*
 * Lists replies to the signed-in user in a pull-to-refresh list, fed by a presenter that calls
 * back into this activity with pages of results. onCreate shows either the list or a sign-in
 * prompt, depending on login status. It then asks the presenter for the first page of ten and
 * builds the adapter over the shared replies list that every callback fills. A loading dialog
 * appears only when a load is still pending after a short delay and no rows are shown. The first
 * result or the empty view ends loading for the rest of the activity's life.
 */
package com.zenvetia.message.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.message.R;
import com.zenvetia.core.greendao.dao.ReplyMessageEntity;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.BBSIntent;
import com.zenvetia.core.ui.customView.ZenvetiaLoadingDialog;
import com.zenvetia.staffapp.main.signin.ZenvetiaSignInActivity;
import com.zenvetia.core.util.AccountUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplyMeActivity extends BaseActivity implements ReplyMessageAdapter.OnStartActivityListerner {

    @BindView(R.id.all_reply_list)
    protected PullToRefreshListView mListViewReply;
    @BindView(R.id.tv_no_data)
    TextView mTvNodata;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.rl_nodata)
    RelativeLayout rlNodata;

    private List<ReplyMessageEntity> replies = new ArrayList<>();
    private ReplyMessageAdapter adapter;
    private ZenvetiaLoadingDialog loadingDialog;
    /**
     * Starts true and is only ever set back to false, by hideLoadingDialog.
     */
    private boolean isLoading = true;
    private boolean hasData = false;
    private ReplyMessagePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_all_reply);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initTitle();

        if (AccountUtils.getLoginStatus(this)){
            mListViewReply.setVisibility(View.VISIBLE);
            rlNodata.setVisibility(View.GONE);
            btnLogin.setVisibility(View.GONE);
        }else {
            mListViewReply.setVisibility(View.GONE);
            rlNodata.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.VISIBLE);
            mTvNodata.setText(getResources().getString(R.string.neet_login));
        }
        //加载数据
        presenter = new ReplyMessagePresenter(this);
        // Results arrive through setReplyMessageList, which uses the adapter created in initListView.
        presenter.getReplyMessageList(10, 1);
        // initListView reads presenter.refreshScrollListerner2, so the presenter must exist before
        // this runs.
        initListView();

    }

    @OnClick(R.id.btn_login)
    public void onClick(){
        if (!AccountUtils.getLoginStatus(this)){
            Intent loginIntent = new Intent(ReplyMeActivity.this, ZenvetiaSignInActivity.class);
            startActivity(loginIntent);
        }
    }

    private void initTitle() {
        TextView title = (TextView) customActionBar.findViewById(R.id.actionbarTitle);
        title.setText("回复我的");
    }

    @Override
    protected void onResume() {
        super.onResume();
        showLoading();
    }

    @Override
    public void showLoading() {
        // Recomputed on each call. For example, on returning to the screen with 10 rows loaded,
        // hasData is true and no dialog is shown.
        hasData = adapter != null && adapter.getCount() > 0;
        if (!isLoading || hasData) return;
        if (loadingDialog != null && loadingDialog.isShowing())
            return;
        // The 100 ms delay and the recheck inside run keep the dialog from flashing when a result
        // arrives first. A result at 60 ms sets isLoading to false, so run returns without showing
        // anything.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isLoading || (loadingDialog != null && loadingDialog.isShowing())) return;
                if (loadingDialog == null) loadingDialog = new ZenvetiaLoadingDialog(ReplyMeActivity.this);
                loadingDialog.show();
            }
        }, 100);
    }
    public void hideLoadingDialog() {
        isLoading = false;
        // Skips dismissing once the activity is already closing.
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    private void initListView() {
        adapter = new ReplyMessageAdapter(this, replies);
        //适配器方法监听
        adapter.setOnStartActivityListerner(this);
        mListViewReply.setOnRefreshListener(presenter.refreshScrollListerner2);
        mListViewReply.setAdapter(adapter);
    }

    public void showNoData() {
        hideLoadingDialog();
        mListViewReply.setVisibility(View.GONE);
        rlNodata.setVisibility(View.VISIBLE);
        mTvNodata.setText(getResources().getString(R.string.no_reply_forme_data));
    }

    public void onGetReplyError() {
        hideLoadingDialog();
    }

    public void setReplyMessageList(final List<ReplyMessageEntity> items, final int page) {
        // Posting to the UI thread lets the presenter call this from any thread, while replies and
        // the adapter are changed only on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoadingDialog();
                // Only an empty first page means there are no replies. An empty later page appends
                // nothing and leaves the shown rows in place.
                if (page == 1 && items.size() == 0) {
                    showNoData();
                } else {
                    replies.addAll(items);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Replaces all rows instead of appending, and leaves the loading dialog and the empty view as
     * they are.
     */
    public void setReplyMsgList(final List<ReplyMessageEntity> newReplies) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                replies.clear();
                replies.addAll(newReplies);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void hideRefreshLayout() {
        // Ends the pull-to-refresh indicator. The null check covers calls that arrive before the
        // views are bound.
        if(mListViewReply!=null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mListViewReply.onRefreshComplete();
                }
            });
        }
    }

    //适配器监听返回值
    @Override
    public void startActivity(int position) {
        // An overload for the adapter's listener, not Activity.startActivity(Intent). The tapped
        // position goes to BBSIntent.intentPostFloor with true.
        BBSIntent.intentPostFloor(position, true);
    }
}
