/*
 * Shows who has read a group message and loads the reader list in pages. onCreate reads the
 * extras, sets up the list and asks the presenter for page 1. Each later page is requested when
 * the list can no longer scroll down. mLoading and mNoMore decide whether a request goes out.
 * mPage moves forward only when a page arrives, and while the activity is attached the presenter
 * answers each request with getMessageList or onError.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.home.SwipeBackActivity;
import com.zenvetia.imkitsdk.base.utils.ToastUtils;
import com.zenvetia.new_im.utils.ImUtil;
import com.zenvetia.new_im.websocket.packet.ImMessageReadStatusListResPacket;
import com.zenvetia.new_im.websocket.packet.ImMsgType;

import java.util.ArrayList;

/**
 * Who has read (for a file: received) a group message of this account, from the chat's read
 * count. Extras: "sessionId" (the group), "msgId", "imMsgType". Pages of PAGE_SIZE load as the
 * list reaches its end; a tap on a member opens the chat with them.
 */
public class MessageReceivedListActivity extends SwipeBackActivity
        implements IMessageReceivedContract.IMessageReceivedView {

    /**
     * Number of readers asked for per request; a reply shorter than this marks the last page.
     */
    public static final int PAGE_SIZE = 20;

    private MessageReceivedPresenter mPresenter;
    private MessageReceivedAdapter mAdapter;
    private TextView mTitle;
    private int mMsgId;
    private int mMsgType;
    /**
     * Pages loaded so far; the next request asks for mPage + 1, so the server sees pages counted
     * from 1.
     */
    private int mPage;
    /**
     * True while a request is out, so repeated scroll events at the bottom do not send the same
     * page twice.
     */
    private boolean mLoading;
    /**
     * Set once a page comes back short, empty or null; no request is made after that.
     */
    private boolean mNoMore;

    @Override
    public int initContentLayoutId() {
        return R.layout.activity_im_message_received;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to 0 when the extra is missing, and the presenter queries that session id as
        // given.
        long sessionId = getIntent().getLongExtra("sessionId", 0);
        mMsgId = getIntent().getIntExtra("msgId", 0);
        // Defaults to TEXT, which picks the read-count title; only FILE switches to the
        // received-count title.
        mMsgType = getIntent().getIntExtra("imMsgType", ImMsgType.TEXT);
        mTitle = findViewById(R.id.tv_received_title);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView list = findViewById(R.id.rv_message_received);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MessageReceivedAdapter(R.layout.item_im_message_received,
                new ArrayList<ImMessageReadStatusListResPacket.QueryGroupMsgReadStatusListResBean.ReaderMemberListBean>());
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ImMessageReadStatusListResPacket.QueryGroupMsgReadStatusListResBean.ReaderMemberListBean reader =
                        mAdapter.getData().get(position);
                ImUtil.jumpToChatPage(MessageReceivedListActivity.this, reader.getImid(), 1,
                        reader.getNickName(), reader.getImageUrl());
            }
        });
        list.setAdapter(mAdapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // canScrollVertically(1) is false at the bottom, and also when the list is too
                // short to scroll, so this fires often; the flags in loadNextPage stop the
                // repeats.
                if (!recyclerView.canScrollVertically(1)) {
                    loadNextPage();
                }
            }
        });
        mPresenter = new MessageReceivedPresenter(sessionId);
        // Attached before the first request, because the presenter reports only to an attached
        // view.
        mPresenter.onAttach(this);
        loadNextPage();
    }

    private void loadNextPage() {
        if (mLoading || mNoMore) {
            return;
        }
        mLoading = true;
        mPresenter.queryReadStatus(mMsgId, mPage + 1, PAGE_SIZE);
    }

    @Override
    public void getMessageList(ImMessageReadStatusListResPacket.QueryGroupMsgReadStatusListResBean message) {
        mLoading = false;
        // Counted only on success; after onError the same page is asked for again on the next
        // scroll.
        mPage++;
        boolean isFile = mMsgType == ImMsgType.FILE;
        // The title is rewritten from readNum with every page, so it follows the server's latest
        // count.
        mTitle.setText(getString(isFile ? R.string.im_received_count : R.string.im_read_count, message.getReadNum()));
        // With 45 readers, pages bring 20, 20 and 5; the third is short, so loading ends. With
        // exactly 40, a third request returns an empty or null list and ends it.
        if (message.getReaderMemberList() == null || message.getReaderMemberList().size() < PAGE_SIZE) {
            mNoMore = true;
        }
        if (message.getReaderMemberList() != null) {
            mAdapter.addData(message.getReaderMemberList());
        }
    }

    @Override
    public void onError(String resultMsg) {
        // Clears only the loading flag; mPage and mNoMore stay as they were, so reaching the end
        // of the list retries the failed page.
        mLoading = false;
        ToastUtils.showToast(resultMsg);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After detaching, the presenter drops any reply that arrives once the screen is gone.
        mPresenter.onDetach();
    }
}
