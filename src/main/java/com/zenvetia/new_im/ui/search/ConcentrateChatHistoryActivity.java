/*
 * Shows every matching message from one chat session for a search keyword, with a header naming
 * the session. The keyword and session id arrive as Intent extras, and the screen closes if either
 * is absent. Otherwise it starts a MoreChatHistoryPresenter search; when results come back as a
 * session list, it picks the entry whose id matches and hands that entry's messages to
 * ConcentrateChatHistoryAdapter. Tapping a message opens the chat screen for that session at that
 * message and passes the keyword along. The presenter is attached in onCreate and detached in
 * onDestroy.
 */
package com.zenvetia.new_im.ui.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvetia.message.R;
import com.zenvetia.message.R2;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.LinearLayoutColorDivider;
import com.zenvetia.core.ui.base.BaseActivity;
import com.zenvetia.new_im.ui.LyImChatActivity;
import com.zenvetia.new_im.utils.ImUtil;
import com.zenvetia.new_im.websocket.packet.ImMsgSearchResPacket;

import java.util.List;
import com.zenvetia.new_im.websocket.packet.ImSessionType;

public class ConcentrateChatHistoryActivity extends BaseActivity implements IConcentrateChatHistoryView,IChatHistoryView{
    public static final String KEY_SEARCH_WORD = "key_search_word";
    public static final String KEY_SESSION_ID = "key_session_id";
    public static final String KEY_SESSION_LIST_BEAN = "key_session_list_bean";
    @BindView(R2.id.toolbar_im_chat_title) TextView mToolBarChatTitle;
    @BindView(R2.id.rv_list) RecyclerView mRvChatHistory;
    ConcentrateChatHistoryAdapter mChatHistoryAdapter;
    private MoreChatHistoryPresenter moreChatHistoryPresenter;
    private String keyword;
    private long sessionId;

    /**
     * Builds the launch Intent. Both extras are needed, because initData finishes the screen when
     * either is missing.
     */
    public static Intent getIntent(Context context, String searchWord, long sessionId){
        Intent intent = new Intent(context, ConcentrateChatHistoryActivity.class);
        intent.putExtra(KEY_SESSION_ID,sessionId);
        intent.putExtra(KEY_SEARCH_WORD,searchWord);
        return intent;
    }

    @Override protected int initContentLayoutId() {
        return R.layout.activity_concentrate_chat_history;
    }

    @Override protected int initActionbarLayoutID() {
        return R.layout.layout_im_toolbar;
    }

    /**
     * Replaces the adapter's rows directly with a message list, without the session filtering,
     * click handling or header that updateDatas sets up.
     */
    @Override public void updateChatHistory(List<ImMsgSearchResPacket.MsgSearchResBean.SessionListBean.MsgListBean> list) {
        mChatHistoryAdapter.setNewData(list);
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Views and the adapter are set up before initData starts the search, because the result
        // callbacks write into mChatHistoryAdapter and put the header into mRvChatHistory.
        initView();
        initData();
    }

    private void initData() {
        keyword = getIntent().getStringExtra(KEY_SEARCH_WORD);
        // -1 stands for a missing session id.
        sessionId = getIntent().getLongExtra(KEY_SESSION_ID, -1);
        // An empty keyword or a missing id ends the screen before the presenter is created, which
        // is why onDestroy checks the presenter for null.
        if (TextUtils.isEmpty(keyword) || sessionId == -1){
            finish();
            return;
        }
        moreChatHistoryPresenter = new MoreChatHistoryPresenter();
        // The view is attached before the search starts, so the presenter has a view to deliver
        // results to.
        moreChatHistoryPresenter.onAttach(this);
        moreChatHistoryPresenter.doSearch(keyword);
    }
    private void initView() {
        mRvChatHistory.setVisibility(View.VISIBLE);
        mChatHistoryAdapter = new ConcentrateChatHistoryAdapter();
        mRvChatHistory.setLayoutManager(new LinearLayoutManager(this));
        mRvChatHistory.setAdapter(mChatHistoryAdapter);
        mRvChatHistory.addItemDecoration(new LinearLayoutColorDivider(getApplicationContext(),
                R.color.session_list_divider_color, 1, 1));
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (moreChatHistoryPresenter != null) {
            moreChatHistoryPresenter.onDetach();
        }
    }
    @OnClick(R2.id.iv_im_chat_setting_back)
    public void onCancelClick(){
        // Hides the keyboard, then leaves through normal back handling.
        hideKeyboard();
        onBackPressed();
    }

    @Override public void queryChatHistoryError(String errorInfo) {

    }

    @Override public void updateChatHistory(List<ImMsgSearchResPacket.MsgSearchResBean.SessionListBean> list, String keyword) {
        // A null or empty result is passed to queryChatHistoryError.
        if (list==null || list.size() == 0){
            queryChatHistoryError("查询数据失败");
            return;
        }
        ImMsgSearchResPacket.MsgSearchResBean.SessionListBean temp = null;
        // The search covers all sessions, and only the first entry with this screen's session id
        // is kept. For example, with results for sessions 7 and 12 and sessionId 12, the second
        // entry is kept.
        for (ImMsgSearchResPacket.MsgSearchResBean.SessionListBean listBean : list) {
            if (listBean!=null && listBean.getSessionId() == sessionId){
                temp = listBean;
                break;
            }
        }
        // When no session matches, it is reported the same way as an empty result.
        if (temp == null){
            queryChatHistoryError("查询数据失败");
            return;
        }
        updateDatas(temp);
    }

    private void updateDatas(final ImMsgSearchResPacket.MsgSearchResBean.SessionListBean listBean) {
        if (listBean == null){
            return;
        }
        // The listener captures listBean, so every tap opens that session; the tapped row's
        // message id and the keyword are added to the chat Intent.
        mChatHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ImMsgSearchResPacket.MsgSearchResBean.SessionListBean.MsgListBean item = mChatHistoryAdapter.getItem(position);
                Intent intent = LyImChatActivity.newIntent(ConcentrateChatHistoryActivity.this,
                        listBean.getSessionId(),listBean.getSessionName(),listBean.getSessionImgUrl(),
                        listBean.getSessionType(),true,true,item.getMsgId(),keyword);
                startActivity(intent);
            }
        });
        // The keyword is given to the adapter for highlighting before the rows are set.
        if (keyword!=null)
        mChatHistoryAdapter.setKeyword(keyword);
        mChatHistoryAdapter.setNewData(listBean.getMsgList());
        View view = LayoutInflater.from(this).inflate(R.layout.layout_header_concentrate_chat_history, mRvChatHistory, false);
        TextView header = (TextView) view.findViewById(R.id.tv_header);
        // The same someone_chat_history text, formatted with the session name, fills both the
        // header and the toolbar title.
        String text = getString(R.string.someone_chat_history, listBean.getSessionName());
        header.setText(text);
        mToolBarChatTitle.setText(text);
        ImageView headerIv = (ImageView) view.findViewById(R.id.iv_header);
        // The header avatar is loaded only when the session has an image URL; otherwise the header
        // image view is left as it is.
        if (listBean.getSessionImgUrl()!=null){
            Uri error = Uri.parse(listBean.getSessionImgUrl());
            // 会话类型 2 为群聊
            int errorResID = ImUtil.getListAvatarErrorId(listBean.getSessionType() == ImSessionType.TYPE_GROUP_CHAT);
            ImageLoad.with(this).load(error)
                    .setPlaceholderId(errorResID)
                    .setErrorId(errorResID)
                    .into(headerIv);
        }
        // The header is added after setNewData and sits above the message rows.
        mChatHistoryAdapter.addHeaderView(view);
    }
}
