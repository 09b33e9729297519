/*
 * Screen for picking contacts to add to a group. createIntent puts the group id in the intent and
 * stores the existing group contacts and the source page in the GroupMemberCache singleton, which
 * also holds the current selection. On create the screen attaches two presenters:
 * GroupMemberPresenter loads recent contacts into the list, and the invite presenter sends the
 * invite when OK is tapped. A successful invite finishes the screen. The selection count and OK
 * button are recomputed from the cache whenever the adapter reports a full data change.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.R2;
import com.zenvetia.imkitsdk.base.chat.InterfaceManager;
import com.zenvetia.imkitsdk.base.home.SwipeBackActivity;
import com.zenvetia.imkitsdk.base.session.entity.ContactsBean;
import com.zenvetia.imkitsdk.base.widget.LinearLayoutColorDivider;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class GroupMenberChooseActivity extends SwipeBackActivity
    implements ImGroupMemberInviteContact.View, InterfaceManager.ImInviteInfo {

    public static final String GROUP_ID = "group_id";
    public static final String FROM_PAGE = "from_page";

    @BindView(R2.id.tv_search)
    public TextView mTvSearch;
    @BindView(R2.id.rv_recent_contacts)
    public RecyclerView mRvRecentContacts;
    @BindView(R2.id.tv_select_count)
    public TextView mTvSelectCount;
    @BindView(R2.id.btn_ok)
    public TextView mBtnOk;
    public RecentContactsAdapter mAdapter;

    public long mGroupId;
    public GroupMemberPresenter mPresenter;
    public ImGroupMemberInvitePresenter<ImGroupMemberInviteContact.View> mGroupMemberInvitePresenter;


    /**
     * The contacts map and fromPage go into the singleton cache, not the intent. They are set when
     * the intent is built, before the screen starts, and replace any values left by an earlier
     * call.
     */
    public static Intent createIntent(Context context, LinkedHashMap<Long, ContactsBean> groupContacts, long groupId, String fromPage){
        Intent  intent = new Intent(context, GroupMenberChooseActivity.class);
        intent.putExtra(GROUP_ID, groupId);
        GroupMemberCache.getInstance().setOldGroupContacts(groupContacts);
        GroupMemberCache.getInstance().setFromPage(fromPage);
        return  intent;
    }

    @Override
    public int initContentLayoutId() {
        return R.layout.activity_group_member_choose;
    }

    @Override
    public int initActionbarLayoutID() {

        return R.layout.layout_im_toolbar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(R.color.color_F7F9FA);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // Both presenters are attached before initView, because initView calls loadContacts, which
        // needs an attached view.
        mPresenter = new GroupMemberPresenter();
        mPresenter.onAttach(this);

        mGroupMemberInvitePresenter = new ImGroupMemberInvitePresenter<>();
        mGroupMemberInvitePresenter.onAttach(this);
        mGroupMemberInvitePresenter.regiterCallBack(this);

        setToolBarTitle(getString(R.string.add_group_member));

        // If the extra is missing, the group id is 0, and that value is still used for the invite
        // request.
        mGroupId = getIntent().getLongExtra(GROUP_ID, 0);

        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the screen resumes, this fires the data observer registered in initView, so
        // the count label and OK button are recomputed from the shared cache.
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {
        LinearLayoutManager  linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvRecentContacts.setLayoutManager(linearLayoutManager);
        mAdapter = new RecentContactsAdapter();
        mAdapter.setHasStableIds(true);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
                // Tapping a row toggles its checkbox only when the checkbox is enabled; rows with
                // a disabled checkbox do not change.
                if(cb.isEnabled()){
                    cb.setChecked(!cb.isChecked());
                }
            }
        });
        mRvRecentContacts.setAdapter(mAdapter);

        mRvRecentContacts.addItemDecoration(new LinearLayoutColorDivider(getApplicationContext(), R.color.session_list_divider_color, LinearLayoutManager.VERTICAL, 1));

        mPresenter.loadContacts();
        // onChanged runs only for whole-data change notifications, such as the one in onResume. An
        // empty selection in the cache disables OK.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                Set<Long> selectedGroupMembers = GroupMemberCache.getInstance().getNewSelectedImIds();
                mBtnOk.setEnabled(!selectedGroupMembers.isEmpty());
                mTvSelectCount.setText(getString(R.string.selected_contacts_count, selectedGroupMembers.size()));
            }
        });
    }

    public void updateContacts(List<ContactsBean> contacts){
        mAdapter.setNewData(contacts);
    }


    @OnClick({R2.id.tv_search})
    public void onSearch() {

    }

    @OnClick(R2.id.ll_choose_in_framework)
    public void onClick(View view) {
        if (view.getId() == R.id.ll_choose_in_framework) {
            gotoGroupMemChooseInAddressBookPager(mGroupId);
        }
    }

    @OnClick(R2.id.btn_ok)
    public void onOkClick() {
        // Sends the invite for the group id read in onCreate. The screen stays open until
        // inviteGroupMemberSuccess runs.
        mGroupMemberInvitePresenter.inviteToGroup(mGroupId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDetach();
        // Clears the shared selection and cached group contacts, so the next picker starts from an
        // empty state; a screen recreated for a configuration change keeps them.
        if (!isChangingConfigurations()) {
            GroupMemberCache.getInstance().clear();
        }

    }

    @OnClick(R2.id.tv_select_count)
    public void onSelectCountClick() {
        startActivity(new Intent(this, ChosenGroupMemberActivity.class));
    }

    public void gotoGroupMemChooseInAddressBookPager(long groupId) {

    }

    @Override
    public void fetchInviteInfo(long groupId, int totalGroupMemberCount, String inviterName, String extraInfo) {

    }

    @Override
    public void inviteGroupMemberSuccess(long groupId, int totalGroupMemberCount, String inviterName) {
        // A successful invite closes the screen; the member count and inviter name are not used.
        finish();
    }
}
