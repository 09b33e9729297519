/*
 * Lists a group's members. When the activity is opened with CHANGE_GROUP_LEADER true, it instead
 * lets the user pick the new group leader. GroupMemberDisplayerPresenter handles the member fetch
 * and the leader transfer, and FetchGroupTypePresenter supplies the group type. The group type
 * decides whether leader badges show and whether the add button stays visible. Both fetches run
 * again on every onResume and on each event-bus leader-transfer notice for this group. Fetched
 * members become ContactsBean rows held in mData, which also seeds the map built when the add
 * button is tapped.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.zenvetia.bbs.R;
import com.zenvetia.imkitsdk.base.home.SwipeBackActivity;
import com.zenvetia.imkitsdk.base.session.entity.ContactsBean;
import com.zenvetia.core.util.AccountUtils;
import com.zenvetia.imkitsdk.base.utils.ToastUtils;
import com.zenvetia.imkitsdk.base.widget.LinearLayoutColorDivider;
import com.zenvetia.new_im.websocket.packet.ImGetGroupMemberListResPacket;
import com.zenvetia.new_im.websocket.packet.ImTransferGroupIdentifyNotify;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupMemberDisplayActivity extends SwipeBackActivity implements IFetchGroupTypeContract.IFetchGroupView {

    @BindView(com.zenvetia.imkitsdk.R.id.rv_recent_contacts)
    public RecyclerView mRvRecentContacts;
    @BindView(com.zenvetia.imkitsdk.R.id.tv_add_member)
    public View addBtn;
    public GroupMemberDisplayerPresenter mPresenter;
    /**
     * Last fetched member list. It is null until the first result arrives, and it is the same list
     * object the adapter holds.
     */
    public ArrayList<ContactsBean> mData;
    public ChosenContactsAdapter mAdapter;
    public FetchGroupTypePresenter mGroupTypePresenter;
    public long mGroupId;
    public int mGroupType;
    /**
     * Kept so that a tap while a confirmation is already showing is ignored.
     */
    public AlertDialog alertDialog;
    public boolean isChangeLeader;
    public static final String GROUP_ID = "GROUP_ID";
    public static final String GROUP_TYPE = "group_type";
    public static final String CHANGE_GROUP_LEADER = "change_group_leader";
    public static final String FROM_MEMBER_LIST_PAGE = "from_member_list_page";

    public static Intent newIntent(Context context, long groupId) {
        Intent intent = new Intent(context, GroupMemberDisplayActivity.class);
        intent.putExtra(GROUP_ID, groupId);
        return intent;
    }

    public static Intent newIntent(Context context, long groupId, boolean changeGroupLeader) {
        Intent intent = new Intent(context, GroupMemberDisplayActivity.class);
        intent.putExtra(GROUP_ID, groupId);
        intent.putExtra(CHANGE_GROUP_LEADER, changeGroupLeader);
        return intent;
    }

    @Override
    public int initContentLayoutId() {
        return com.zenvetia.imkitsdk.R.layout.activity_group_member_display;
    }

    @Override
    public int initActionbarLayoutID() {
        return com.zenvetia.imkitsdk.R.layout.layout_im_group_member_list_tool_bar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        isChangeLeader = getIntent().getBooleanExtra(CHANGE_GROUP_LEADER, false);
        setToolBarTitle(isChangeLeader ? "选择新群主" : getString(com.zenvetia.imkitsdk.R.string.group_member));
        initView();
        mPresenter = new GroupMemberDisplayerPresenter();
        mPresenter.onAttach(this);
        mGroupTypePresenter = new FetchGroupTypePresenter();
        mGroupTypePresenter.onAttach(this);
        // Set before onResume runs the first fetch, which uses it. It defaults to 0 when the extra
        // is missing.
        mGroupId = getIntent().getLongExtra(GROUP_ID, 0);
        // This registration is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Members and group type are fetched again each time the screen resumes, not only once.
        updateMemberList();
    }

    private void updateMemberList() {
        mPresenter.fetchGroupMembers(mGroupId, 0);
        mGroupTypePresenter.fetchGroupType(mGroupId);
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvRecentContacts.setLayoutManager(layoutManager);
        mAdapter = new ChosenContactsAdapter(false);
        // Stable ids are off here, unlike on the picked-contacts screen, so the IM ids from
        // getItemId do not set row identity.
        mAdapter.setHasStableIds(false);
        mRvRecentContacts.setAdapter(mAdapter);

        mRvRecentContacts.addItemDecoration(new LinearLayoutColorDivider(this.getApplicationContext(), com.zenvetia.imkitsdk.R.color.session_list_divider_color, 1, 1));
        // In normal mode a tap passes the member's IM id to onFetchUserId. In leader-change mode
        // it opens the transfer confirmation.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //直接查询个人信息
                if (!isChangeLeader) {
                    ContactsBean item = mAdapter.getItem(position);
                    onFetchUserId(item.getImId());
                } else {
                    handleTransferGroupLeader(mAdapter.getItem(position));
                }

            }
        });
        // In leader-change mode the add button is hidden from the start. updateViewByGroupType can
        // also hide it later.
        if (isChangeLeader)
            addBtn.setVisibility(View.GONE);
    }

    private void handleTransferGroupLeader(final ContactsBean contact) {
        if (alertDialog != null && alertDialog.isShowing()) {
            return;
        }
        // 每次按所选成员重建对话框
        alertDialog = new AlertDialog.Builder(this).setMessage("确认将群主转让给:" + contact.getName() + "?")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // contact is captured when this dialog is built, so the id sent belongs to
                        // the row tapped at that time.
                        mPresenter.transferGroupLeader(mGroupId, contact.getImId());
                    }
                }).create();
        alertDialog.show();
    }

    @OnClick(2131427580)
    public void onViewClicked(View view) {
        // The handler acts only when the clicked view is tv_add_member.
        if (view.getId() == com.zenvetia.imkitsdk.R.id.tv_add_member) {
            goToGroupMemberChosenPage();
        }
    }

    private void goToGroupMemberChosenPage() {
        // add 自己
        LinkedHashMap<Long, ContactsBean> groupMembers = new LinkedHashMap<>();
        // The current user goes in first, keyed by their IM id. If mData also holds that id, the
        // later put replaces the bean but keeps the first position.
        groupMembers.put(AccountUtils.getEhrIMId(this), new ContactsBean(AccountUtils.getEhrIMId(this), AccountUtils.getUserName(this), AccountUtils.getAccountAvatarByUserId(AccountUtils.getUserId(this))));
        // add other
        if (mData != null && mData.size() > 0) {
            for (ContactsBean bean : mData) {
                groupMembers.put(bean.getImId(), bean);
            }
        } else {
            // After the toast, navigation below still happens, with only the current user in the
            // map.
            ToastUtils.showToast("服务器数据错误，请退出重试");
        }
        gotoMemberchoosePage(groupMembers, mGroupId, FROM_MEMBER_LIST_PAGE);
    }

    public void gotoMemberchoosePage(LinkedHashMap<Long, ContactsBean> groupMembers, long mGroupId, String fromPage) {

    }

    public void onFetchUserId(long userId) {

    }

    public void onFetchGroupMember(List<ImGetGroupMemberListResPacket.GetGroupMemberListResBean.GroupMemberListBean> groupMemberList) {
        hideLoading();
        ArrayList<ContactsBean> datas = new ArrayList<>();
        for (ImGetGroupMemberListResPacket.GetGroupMemberListResBean.GroupMemberListBean bean : groupMemberList) {
            // 如果当前用户为群主，则在转让群主对话框把自己排除
            if (bean.getImid() == AccountUtils.getEhrIMId(this) && isChangeLeader)
                continue;
            ContactsBean contactsBean = new ContactsBean();
            contactsBean.setName(bean.getNickName());
            contactsBean.setImId(bean.getImid());
            contactsBean.setImgUrl(bean.getImageUrl());
            // A memberDegree of 2 marks the leader, and any other value counts as an ordinary
            // member.
            contactsBean.setGroupLeader(bean.getMemberDegree() == 2);
            contactsBean.setDescription(bean.getDescription());
            datas.add(contactsBean);
        }
        // mData is replaced, not merged. setNewData keeps this same list object, so mData and the
        // adapter's data are one list.
        mData = datas;
        mAdapter.setNewData(mData);
    }

    public void fetchGroupMemberListFailed() {
        hideLoading();
        ToastUtils.showToastRes(com.zenvetia.imkitsdk.R.string.fetch_group_member_failed);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once detached, FetchGroupTypePresenter's isViewAttached check drops any group-type
        // result still in flight.
        mPresenter.onDetach();
        mGroupTypePresenter.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void updateViewByGroupType(int groupType) {
        // Group type 1 turns leader badges on and hides the add button. Any other type turns
        // badges off and leaves the button's visibility unchanged.
        mAdapter.setShowGroupLeader(groupType == 1);
        if (groupType == 1)
            addBtn.setVisibility(View.GONE);
    }

    @Override
    public void getGroupTypeError() {
        // do nothing
    }

    public void onTransferLeaderFailed() {
        ToastUtils.showToast("转让群主身份失败");
    }

    public void onTransferLeaderSuccess() {
        ToastUtils.showToastWithArgs("已转让", 500);
        // The screen closes after a successful transfer.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveGroupLeaderTransfered(ImTransferGroupIdentifyNotify.TransferGroupIdentifyNotify identifyNotify) {
        // ThreadMode.MAIN delivers this on the main thread. A notice for this group fetches both
        // the members and the group type again, so badges follow the new leader.
        if (identifyNotify.getGroupId() != mGroupId)
            return;
        updateMemberList();
    }
}
