/*
 * Shows every chat-history search hit for a keyword, which comes either from the search_keyword
 * extra or from the search box. Searches go through MoreChatHistoryPresenter, attached in onCreate
 * and detached in onDestroy, which reports back through updateChatHistory or
 * queryChatHistoryError. Tapping a session opens either a per-session list of matching messages or
 * the chat itself at the single matching message.
 */
package com.zenvetia.new_im.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvetia.message.R;
import com.zenvetia.message.R2;
import com.zenvetia.core.ui.LinearLayoutColorDivider;
import com.zenvetia.core.ui.QuickClickChecker;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.new_im.ui.LyImChatActivity;
import com.zenvetia.new_im.websocket.packet.ImMsgSearchResPacket.MsgSearchResBean;

import java.util.List;

public class MoreChatHistoryActivity extends BaseActivity implements IChatHistoryView {

    @BindView(R2.id.et_search)
    EditText mEtSearch;
    @BindView(R2.id.rv_list)
    RecyclerView mRvChatHistory;
    ChatHistoryAdapter mChatHistoryAdapter;
    /**
     * Built with 1000; while isQuick() reports true, a search action is ignored.
     */
    QuickClickChecker mQuickCheck = new QuickClickChecker(1000);
    private MoreChatHistoryPresenter mPresenter;

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_im_search_more;
    }

    @Override
    public void updateChatHistory(List<MsgSearchResBean.SessionListBean> chatHistoryList, String keyword) {
        // The keyword is set before the new data, so rows are bound with the current keyword.
        mChatHistoryAdapter.setKeyword(keyword);
        mRvChatHistory.setVisibility(View.VISIBLE);
        mChatHistoryAdapter.setNewData(chatHistoryList);
    }

    @Override
    public void queryChatHistoryError(String message) {
        // Hides the whole list, header and empty view included, until a later search succeeds.
        mRvChatHistory.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound before initView uses them, and the presenter is attached before initView
        // may start a search from the intent extra.
        ButterKnife.bind(this);
        mPresenter = new MoreChatHistoryPresenter();
        mPresenter.onAttach(this);
        initView();
    }

    private void initView() {
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearch.setImeActionLabel(getString(R.string.search), EditorInfo.IME_ACTION_SEARCH);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL covers the Enter key of a hardware keyboard as well as the search
                // button.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL) {
                    // Returning false leaves the event unconsumed.
                    if (mQuickCheck.isQuick()){
                        return false;
                    }
                    String keyword = mEtSearch.getText().toString();
                    // Input made only of spaces is refused with a toast, but valid input is sent
                    // untrimmed.
                    if (!TextUtils.isEmpty(keyword.trim())) {
                        mPresenter.doSearch(keyword);
                        //隐藏键盘
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    } else {
                        ToastUtil.showShort(R.string.input_cannot_empty);
                    }
                    // The action is consumed whether the search ran or the toast was shown.
                    return true;
                }
                return false;
            }
        });
        mChatHistoryAdapter = new ChatHistoryAdapter();
        mRvChatHistory.setLayoutManager(new LinearLayoutManager(this));
        mRvChatHistory.setAdapter(mChatHistoryAdapter);
        mRvChatHistory.addItemDecoration(new LinearLayoutColorDivider(getApplicationContext(), R.color.session_list_divider_color, 1, 1));

        // Inflated against the list without attaching to it, so the header gets the list's layout
        // params.
        TextView headView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_header_search_list, mRvChatHistory, false);
        headView.setText(R.string.message_chat_history);
        mChatHistoryAdapter.addHeaderView(headView);

        View emptyView = getLayoutInflater().inflate(R.layout.search_empty_view, mRvChatHistory, false);
        mChatHistoryAdapter.setEmptyView(emptyView);
        mChatHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A session with more than one matching message opens
                // ConcentrateChatHistoryActivity with the presenter's keyword. Exactly one opens
                // LyImChatActivity at that message's id with the adapter's keyword. A null or
                // empty message list does nothing.
                MsgSearchResBean.SessionListBean item = mChatHistoryAdapter.getItem(position);
                if (item != null) {
                    List<MsgSearchResBean.SessionListBean.MsgListBean> msgList = item.getMsgList();
                    if (msgList != null) {
                        if (msgList.size() > 1) {
                            Intent intent = ConcentrateChatHistoryActivity.getIntent(MoreChatHistoryActivity.this, mPresenter.getKeyword(), item.getSessionId());
                            startActivity(intent);
                        } else if (msgList.size() == 1) {
                            Intent intent = LyImChatActivity.newIntent(MoreChatHistoryActivity.this,
                                    item.getSessionId(),
                                    item.getSessionName(),
                                    item.getSessionImgUrl(),
                                    item.getSessionType(),true,
                                    true,
                                    msgList.get(0).getMsgId()
                                    , mChatHistoryAdapter.getKeyword());

                            startActivity(intent);

                        }
                    }
                }
            }
        });
        // A keyword passed in by the caller fills the box and starts a search at once, without the
        // quick-click and empty checks.
        String keyword = getIntent().getStringExtra("search_keyword");
        if (keyword != null){
            mEtSearch.setText(keyword);
            mPresenter.doSearch(keyword);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After detach, late callbacks from the presenter find no view and skip their updates.
        mPresenter.onDetach();
    }

    @OnClick(R2.id.tv_cancel)
    public void onCancelClick() {
        hideKeyboard();
        onBackPressed();
    }
}
