/*
 * Lists a group's members, loading them through GroupMemberDisplayerPresenter each time the screen
 * resumes. Tapping a member opens their profile once the presenter resolves the IM id to a social
 * user id. The add-member action hands the current members, with the signed-in user placed first,
 * to GroupMenberChooseActivity so they start out pre-selected. The presenter is attached in
 * onCreate and detached in onDestroy, and it calls this activity's package-private methods with
 * results.
 */
package com.zenvetia.new_im.ui.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvetia.core.ModuleIntent;
import com.zenvetia.core.ui.LinearLayoutColorDivider;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.core.util.ToastUtil;
import com.zenvetia.message.R;
import com.zenvetia.message.R2;
import com.zenvetia.new_im.websocket.packet.ImGetGroupMemberListResPacket;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class GroupMemberDisplayActivity extends SwipeBackActivity{

    /**
     * Extra key used by newIntent and read back in onCreate.
     */
    private static final String GROUP_ID = "GROUP_ID";
    private long mGroupId;
    /**
     * Latest member list from the server; it stays null until the first successful fetch.
     */
    private ArrayList<ContactsBean> mData;
    /**
     * Tag passed to the chooser so it can tell that the selection started from this member list.
     */
    public static final String FROM_MEMBER_LIST_PAGE ="from_member_list_page";
    @BindView(R2.id.rv_recent_contacts) RecyclerView mRvRecentContacts;
    ChosenContactsAdapter mAdapter;
    GroupMemberDisplayerPresenter mPresenter;

    public static Intent newIntent(Context context,long groupId){
        Intent intent = new Intent(context,GroupMemberDisplayActivity.class);
        intent.putExtra(GROUP_ID,groupId);
        return intent;
    }

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_group_member_display;
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.layout_im_group_member_list_tool_bar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setToolBarTitle(getString(R.string.group_member));
        initView();
        mPresenter = new GroupMemberDisplayerPresenter();
        mPresenter.onAttach(this);
        // Read here and used in onResume, which runs after onCreate; a missing extra yields group
        // id 0.
        mGroupId = getIntent().getLongExtra(GROUP_ID,0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so members added in the chooser show up when the user
        // returns.
        mPresenter.fetchGroupMemberList(mGroupId,0);
    }

    private void initView(){
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        mRvRecentContacts.setLayoutManager(layout);
        mAdapter = new ChosenContactsAdapter(false);
        // Stable ids are off here, unlike on the chosen-contacts screen, so the RecyclerView does
        // not use the adapter's IM-id-based ids.
        mAdapter.setHasStableIds(false);
        mRvRecentContacts.setAdapter(mAdapter);
        mRvRecentContacts.addItemDecoration(new LinearLayoutColorDivider(
                getApplicationContext(),
                R.color.session_list_divider_color,
                1,
                1));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped member's IM id goes to the presenter; the profile opens only when the
                // presenter reports back through onFetchUserId.
                mPresenter.fetchUserInfo(mAdapter.getItem(position).getImId());
            }
        });

    }

    @OnClick(R2.id.tv_add_member)
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.tv_add_member) {
            goToGroupMemberChosenPage();
        }
    }


    private void goToGroupMemberChosenPage(){
        LinkedHashMap<Long,ContactsBean> selectedImIds = new LinkedHashMap<>();
        // The signed-in user's entry is put first so it heads the selection order.
        selectedImIds.put(AccountUtils.getEhrIMId(this),new ContactsBean(AccountUtils.getEhrIMId(this),AccountUtils.getUserName(this), AccountUtils.getAccountAvatarByUserId(AccountUtils.getUserId(this))));//自己也要先选中
        if(mData != null && mData.size() > 0){
            for(ContactsBean cb:mData){
                // If the signed-in user is also in mData, put replaces the bean but keeps the
                // first position. For example, self 5 and members 3, 5, 7 give the order 5, 3, 7.
                selectedImIds.put(cb.getImId(),cb);
            }
        }else{
            // With no loaded members, a toast is shown and the chooser is not opened.
            ToastUtil.showShort("服务器数据错误，请退出重试");
            return;
        }
        startActivity(GroupMenberChooseActivity.createIntent(this, selectedImIds, mGroupId, GroupMemberDisplayActivity.FROM_MEMBER_LIST_PAGE));
    }



    void onFetchGroupMember(List<ImGetGroupMemberListResPacket.GetGroupMemberListResBean.GroupMemberListBean> groupMemberList) {
        hideLoading();
        ArrayList<ContactsBean> dataList = new ArrayList<>();
        // Copies only the nickname, IM id and image URL; other ContactsBean fields stay at their
        // defaults.
        for(ImGetGroupMemberListResPacket.GetGroupMemberListResBean.GroupMemberListBean bean:groupMemberList){
            ContactsBean c = new ContactsBean();
            c.setName(bean.getNickName());
            c.setImId(bean.getImid());
            c.setImgUrl(bean.getImageUrl());
            dataList.add(c);
        }
        mData = dataList;
        // Replaces the adapter's data with the new list, so old rows are dropped rather than
        // appended.
        mAdapter.setNewData(mData);
    }


    void fetchGroupMemberListFailed(){
        hideLoading();
        ToastUtil.showShort(R.string.fetch_group_member_failed);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching lets the presenter cancel its tagged HTTP requests and makes later callbacks
        // skip this view.
        mPresenter.onDetach();
    }


    public void onFetchUserId(int socialUserId) {
        // Receives the social user id found for the tapped member and opens that user's page
        // through ModuleIntent.
        ModuleIntent.intentUser(socialUserId);
    }
}
