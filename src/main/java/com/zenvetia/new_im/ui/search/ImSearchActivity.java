/*
 * Runs the combined search screen. The search key hands the typed text to ImSearchPresenter, and
 * results come back through updateContacts, updateGroups and updateChatHistory, each filling one
 * of three lists. Each list shows at most three rows under a fixed header; when more results
 * arrive, a footer is added that opens a full result screen using the presenter's stored keyword.
 * A section with no results or an error is hidden, and toggleEmptyView shows the empty layout only
 * when all three are hidden. Tapping a row opens the chat, or a per-conversation message list when
 * a history entry holds several hits.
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
import com.zenvetia.core.ui.LinearLayoutColorDivider;
import com.zenvetia.core.ui.QuickClickChecker;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.message.addressbook.EmployeeSearchActivity;
import com.zenvetia.message.addressbook.EmployeeSearchEntity;
import com.zenvetia.new_im.db.Session;
import com.zenvetia.new_im.ui.LyImChatActivity;
import com.zenvetia.new_im.websocket.packet.ImMsgSearchResPacket;

import java.util.List;

public class ImSearchActivity extends BaseActivity implements ImSearchView {

    /**
     * Extra key carrying the keyword to MoreGroupsActivity and MoreChatHistoryActivity; it is
     * package-private so those screens can read it.
     */
    static final String KEY_SEARCH_KEYWORD = "search_keyword";

    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.rv_contacts)
    RecyclerView mRvContacts;
    @BindView(R.id.rv_group)
    RecyclerView mRvGroups;
    @BindView(R.id.rv_chat_history)
    RecyclerView mRvChatHistory;
    @BindView(R.id.layout_empty)
    View mEmptyView;

    ContactsAdapter mContactsAdapter;
    GroupsAdapter mGroupsAdapter;
    ChatHistoryAdapter mChatHistoryAdapter;

    private ImSearchPresenter mPresenter;

    private View mContactsFooter;
    private View mGroupsFooter;
    private View mChatHistoryFooter;
    /**
     * Built with 1000; isQuick() decides whether a search action follows the previous one too
     * closely, and such actions are dropped.
     */
    QuickClickChecker mQuickCheck = new QuickClickChecker(1000);

    @Override
    public void updateContacts(List<EmployeeSearchEntity.RowsBean> list) {
        // The footer is removed first so repeated searches never stack footers, and the list is
        // made visible again in case an earlier empty result hid it. For example, 5 results show
        // the first 3 plus the footer, 2 results show both with no footer, and 0 results hide the
        // list.
        int size = list.size();
        mContactsAdapter.removeFooterView(mContactsFooter);
        mRvContacts.setVisibility(View.VISIBLE);
        if (size > 3) { // 超过 3 个展示更多联系人
            mContactsAdapter.setNewData(list.subList(0, 3));
            mContactsAdapter.addFooterView(mContactsFooter);
        } else if (size > 0) {
            mContactsAdapter.setNewData(list);
        } else {
            mRvContacts.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateGroups(List<GroupsAdapter.SessionWithKeyword> list) {
        int size = list.size();
        // Same pattern as contacts: at most three groups, with a footer only when more exist.
        mGroupsAdapter.removeFooterView(mGroupsFooter);
        mRvGroups.setVisibility(View.VISIBLE);
        if (size > 3) {
            mGroupsAdapter.setNewData(list.subList(0, 3));
            mGroupsAdapter.addFooterView(mGroupsFooter);
        } else if (size > 0 && size <= 3) {
            mGroupsAdapter.setNewData(list);
        } else {
            mRvGroups.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateChatHistory(List<ImMsgSearchResPacket.MsgSearchResBean
            .SessionListBean> list, String key) {
        int size = list.size();
        // The keyword is stored on the adapter before the rows change; the single-hit click
        // handler reads it back when jumping to a message.
        mChatHistoryAdapter.setKeyword(key);
        mChatHistoryAdapter.removeFooterView(mChatHistoryFooter);
        mRvChatHistory.setVisibility(View.VISIBLE);
        if (size > 3) {
            mChatHistoryAdapter.setNewData(list.subList(0, 3));
            mChatHistoryAdapter.addFooterView(mChatHistoryFooter);
        } else if (size > 0 && size <= 3) {
            mChatHistoryAdapter.setNewData(list);
        } else {
            mRvChatHistory.setVisibility(View.GONE);
        }
    }

    /**
     * A failure hides the section just as an empty result does, so toggleEmptyView treats both the
     * same.
     */
    @Override
    public void queryContactError(String errMsg) {
        mRvContacts.setVisibility(View.GONE);
    }

    @Override
    public void queryGroupError(String errMsg) {
        mRvGroups.setVisibility(View.GONE);
    }

    @Override
    public void queryChatHistoryError(String errMsg) {
        mRvChatHistory.setVisibility(View.GONE);
    }

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_im_search;
    }

    /**
     * Views must be bound before initView touches them, and the presenter is attached before any
     * search can be started.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mPresenter = new ImSearchPresenter();
        mPresenter.onAttach(this);
        initView();
    }

    private void initView() {
        // The keyboard shows a search action; the listener also accepts IME_NULL, which is
        // reported for the Enter key.
        mEtSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtSearch.setImeActionLabel(getString(R.string.search), EditorInfo.IME_ACTION_SEARCH);
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_NULL) {
                    // Returning false leaves the event unhandled, so a too-quick repeat does
                    // nothing.
                    if (mQuickCheck.isQuick()) {
                        return false;
                    }
                    String text = mEtSearch.getText().toString();

                    // The trimmed text is only used to test for blank input; the untrimmed text is
                    // what reaches the presenter, and the keyboard is hidden only after a search
                    // is dispatched.
                    if (!TextUtils.isEmpty(text.trim())) {
                        mPresenter.doSearch(text);

                        InputMethodManager imm = (InputMethodManager)
                                textView.getContext().getSystemService(INPUT_METHOD_SERVICE);
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                        }
                    } else {
                        ToastUtil.showShort(R.string.input_cannot_empty);
                    }
                    // The action is consumed both for a real search and for the empty-input toast.
                    return true;
                }
                return false;
            }
        });

        // Each section is set up the same way: a linear layout, a divider, a header added once and
        // never removed, and a footer inflated against the list without attaching it, so the
        // update methods can add or remove it freely.
        mContactsAdapter = new ContactsAdapter();
        mRvContacts.setLayoutManager(new LinearLayoutManager(this));
        mRvContacts.setAdapter(mContactsAdapter);
        mRvContacts.addItemDecoration(new LinearLayoutColorDivider(
                getApplicationContext(), R.color.session_list_divider_color,
                1, 1));

        mContactsFooter = LayoutInflater.from(this).inflate(R.layout.layout_footer_more_contacts,
                mRvContacts, false);

        TextView contactsHeader = (TextView) LayoutInflater.from(this).inflate(
                R.layout.layout_header_search_list,
                mRvContacts, false);
        contactsHeader.setText(R.string.message_contacts);
        mContactsAdapter.addHeaderView(contactsHeader);

        mContactsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Contacts open a chat by employee IM id and name, passing 1 where the groups list
                // passes 2.
                EmployeeSearchEntity.RowsBean entity = mContactsAdapter.getItem(position);
                Intent intent = LyImChatActivity.newIntent(ImSearchActivity.this,
                        entity.getEmployeeImId(),
                        entity.getEmployeeName(), entity.getEmployeeImgUrl(),
                        1, true);
                startActivity(intent);
            }
        });

        // The footer uses the presenter's stored keyword, not the text box, so edited but unsent
        // text does not change what the full list shows; nothing happens before a keyword is
        // stored.
        mContactsFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyword = mPresenter.getKeyword();
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                EmployeeSearchActivity.goWithKeyword(ImSearchActivity.this, keyword, true);
            }
        });

        // The groups section mirrors the contacts setup, but its footer opens MoreGroupsActivity.
        mGroupsAdapter = new GroupsAdapter();
        mRvGroups.setLayoutManager(new LinearLayoutManager(this));
        mRvGroups.setAdapter(mGroupsAdapter);
        mRvGroups.addItemDecoration(new LinearLayoutColorDivider(
                getApplicationContext(),
                R.color.session_list_divider_color,
                1, 1));

        mGroupsFooter = LayoutInflater.from(this).inflate(R.layout.layout_footer_more_groups,
                mRvGroups, false);

        TextView groupsHeader = (TextView) LayoutInflater.from(this).inflate(
                R.layout.layout_header_search_list,
                mRvGroups, false);
        groupsHeader.setText(R.string.message_groups);
        mGroupsAdapter.addHeaderView(groupsHeader);

        mGroupsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Group rows open the chat by session id, name and image URL.
                Session session = mGroupsAdapter.getItem(position).session;
                Intent intent = LyImChatActivity.newIntent(ImSearchActivity.this,
                        session.getSessionId(),
                        session.getSessionName(), session.getImageUrl(),
                        2, true);
                startActivity(intent);
            }
        });

        mGroupsFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyword = mPresenter.getKeyword();
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                Intent intent = new Intent(ImSearchActivity.this, MoreGroupsActivity.class);
                intent.putExtra(KEY_SEARCH_KEYWORD, keyword);
                startActivity(intent);
            }
        });

        mChatHistoryAdapter = new ChatHistoryAdapter();
        mRvChatHistory.setLayoutManager(new LinearLayoutManager(this));
        mRvChatHistory.setAdapter(mChatHistoryAdapter);
        mRvChatHistory.addItemDecoration(new LinearLayoutColorDivider(
                getApplicationContext(), R.color.session_list_divider_color,
                1, 1));

        mChatHistoryFooter = LayoutInflater.from(this).inflate(R.layout.layout_footer_more_history,
                mRvChatHistory, false);

        TextView chatHistoryHeader = (TextView) LayoutInflater.from(this).inflate(
                R.layout.layout_header_search_list,
                mRvChatHistory, false);
        chatHistoryHeader.setText(R.string.message_chat_history);
        mChatHistoryAdapter.addHeaderView(chatHistoryHeader);

        mChatHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null, so the click is ignored in that case.
                ImMsgSearchResPacket.MsgSearchResBean.SessionListBean item =
                        mChatHistoryAdapter.getItem(position);
                if (item != null) {
                    List<ImMsgSearchResPacket.MsgSearchResBean
                            .SessionListBean.MsgListBean> msgList = item.getMsgList();
                    long sessionId = item.getSessionId();
                    String sessionName = item.getSessionName();
                    String sessionImgUrl = item.getSessionImgUrl();
                    int sessionType = item.getSessionType();
                    // More than one hit opens ConcentrateChatHistoryActivity for that session and
                    // keyword; exactly one hit opens the chat positioned at that message with the
                    // adapter's keyword; a null or empty list does nothing. For example, a session
                    // with 3 matching messages goes to the per-conversation list, while one with a
                    // single match jumps straight to it.
                    if (msgList != null) {
                        if (msgList.size() > 1) {
                            Intent intent = ConcentrateChatHistoryActivity.getIntent(
                                    ImSearchActivity.this, mPresenter.getKeyword()
                                    , item.getSessionId());
                            startActivity(intent);
                        } else if (msgList.size() == 1) {
                            Intent intent = LyImChatActivity.newIntent(ImSearchActivity.this,
                                    sessionId, sessionName, sessionImgUrl, sessionType,
                                    true, true,
                                    msgList.get(0).getMsgId(),
                                    mChatHistoryAdapter.getKeyword());
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // The chat-history footer passes the stored keyword to MoreChatHistoryActivity under
        // KEY_SEARCH_KEYWORD.
        mChatHistoryFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String keyword = mPresenter.getKeyword();
                if (TextUtils.isEmpty(keyword)) {
                    return;
                }
                Intent intent = new Intent(ImSearchActivity.this, MoreChatHistoryActivity.class);
                intent.putExtra(KEY_SEARCH_KEYWORD, keyword);
                startActivity(intent);
            }
        });

        // 禁用 RecyclerView 的嵌套滑动
        mRvContacts.setNestedScrollingEnabled(false);
        mRvGroups.setNestedScrollingEnabled(false);
        mRvChatHistory.setNestedScrollingEnabled(false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter release this view once the activity is gone.
        mPresenter.onDetach();
    }

    @OnClick(R.id.tv_cancel)
    public void onCancelClick() {
        // The keyboard is hidden before leaving so it does not stay over the previous screen.
        hideKeyboard();
        onBackPressed();
    }

    @Override
    public void toggleEmptyView() {

        // List visibility is the emptiness signal; it relies on the update and error methods
        // hiding lists that have nothing to show.
        boolean contactEmpty = mRvContacts.getVisibility() != View.VISIBLE;
        boolean groupEmpty = mRvGroups.getVisibility() != View.VISIBLE;
        boolean chatEmpty = mRvChatHistory.getVisibility() != View.VISIBLE;

        // Despite its name, allEmpty is true when at least one list is visible, and that makes the
        // empty view INVISIBLE. With contacts visible and the other two gone it is INVISIBLE; with
        // all three gone it becomes VISIBLE.
        boolean allEmpty = !(contactEmpty && groupEmpty && chatEmpty);
        int visibility = allEmpty ? View.INVISIBLE : View.VISIBLE;
        mEmptyView.setVisibility(visibility);
    }


}
