/*
 * Screen for choosing contacts to add to a group, or to create one when the group id is 0.
 * createIntent puts the preselected contacts and source page into the GroupMemberCache singleton
 * and passes only the group id as an extra. onCreate attaches two presenters, loads recent
 * contacts into RecentContactsAdapter, and registers an adapter observer. On each full-change
 * notification the observer updates the OK button and the counter from the cache's new selection.
 * OK hands the job to the invite presenter, which reads the same cache. The cache is cleared on
 * destroy unless the screen is being recreated.
 */
package com.zenvetia.new_im.ui.group;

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
import com.zenvetia.core.ui.LinearLayoutColorDivider;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.message.R;
import com.zenvetia.message.addressbook.EmployeeSearchActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class GroupMenberChooseActivity extends SwipeBackActivity implements ImGroupMemberInviteContact.View {

    private static final String FROM_PAGE = "from_page";
    private static final String GROUP_ID = "group_id";

    @BindView(R.id.tv_search)
    TextView mTvSearch;

    @BindView(R.id.rv_recent_contacts)
    RecyclerView mRvRecentContacts;
    RecentContactsAdapter mAdapter;

    @BindView(R.id.tv_select_count)
    TextView mTvSelectCount;

    @BindView(R.id.btn_ok)
    TextView mBtnOk;

    GroupMemberPresenter mPresenter;
    private ImGroupMemberInvitePresenter<ImGroupMemberInviteContact.View> mGroupMemberInvitePresenter;
    private long mGroupId;

    /**
     * Contacts and source page go into the process-wide cache rather than the Intent, so they must
     * be set before the activity starts and are shared with every screen reading that cache.
     */
    public static Intent createIntent(Context context, LinkedHashMap<Long, ContactsBean> selectedImIds, long groupId, String fromPage) {
        Intent intent = new Intent(context, GroupMenberChooseActivity.class);
        intent.putExtra(GROUP_ID, groupId);
        GroupMemberCache.getInstance().setOldGroupContacts(selectedImIds);
        GroupMemberCache.getInstance().setFromPage(fromPage);
        return intent;
    }

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_group_member_choose;
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.layout_im_toolbar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // GroupMemberPresenter must be attached before initView calls loadRecentContacts, which
        // does nothing without a view.
        mPresenter = new GroupMemberPresenter();
        mPresenter.onAttach(this);

        mGroupMemberInvitePresenter = new ImGroupMemberInvitePresenter<>();
        mGroupMemberInvitePresenter.onAttach(this);

        setToolBarTitle(getString(R.string.add_group_member));

        // A missing extra yields 0, which the invite presenter treats as creating a new group.
        mGroupId = getIntent().getLongExtra(GROUP_ID, 0);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // refresh check states when coming back to this page
        mAdapter.notifyDataSetChanged();
    }

    private void initView() {

        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvRecentContacts.setLayoutManager(layout);
        mAdapter = new RecentContactsAdapter();
        // Stable ids come from each contact's IM id via RecentContactsAdapter.getItemId, so rows
        // keep their identity across full refreshes.
        mAdapter.setHasStableIds(true);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap anywhere on the row toggles its checkbox unless it is disabled (existing
                // members and contacts not on job). The checkbox's own listener then updates the
                // cache.
                CheckBox cb = view.findViewById(R.id.checkbox);
                if (cb.isEnabled()) {
                    boolean isChecked = cb.isChecked();
                    cb.setChecked(!isChecked);
                }
            }
        });
        mRvRecentContacts.setAdapter(mAdapter);
        mRvRecentContacts.addItemDecoration(new LinearLayoutColorDivider(getApplicationContext(), R.color.session_list_divider_color, 1, 1));
        mPresenter.loadRecentContacts();
        // Reacts only to onChanged, which the adapter's checkbox listener and onResume both
        // trigger. The counter and OK button reflect newly selected ids only, so OK stays disabled
        // until something new is chosen.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                Set<Long> newSet = GroupMemberCache.getInstance().getNewSelectedImIds();
                mBtnOk.setEnabled(!newSet.isEmpty());
                mTvSelectCount.setText(getString(R.string.selected_contacts_count, newSet.size()));
            }
        });
    }

    public void updateContacts(List<ContactsBean> contactsBeans) {
        // Appends the loaded list to whatever the adapter already holds.
        mAdapter.addData(contactsBeans);
    }

    @OnClick(R.id.ll_choose_in_framework)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_choose_in_framework:
                // When that screen returns, onResume redraws checkboxes from the shared cache.
                startActivity(GroupMemChooseInAddressBookActivity.newIntent(this, mGroupId));
                break;

        }
    }

    @OnClick(R.id.tv_search)
    public void onSearch() {
        EmployeeSearchActivity.searchAndCreateGroup(this, mTvSearch, mGroupId);
    }

    @OnClick(R.id.btn_ok)
    public void onOkClick() {
        // The invite reads its contacts from GroupMemberCache, not from the adapter.
        mGroupMemberInvitePresenter.inviteToGroup(mGroupId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDetach();
        mGroupMemberInvitePresenter.onDetach();
        // Clears the shared selection so the next picker session starts empty; a screen recreated
        // for a configuration change keeps it.
        if (!isChangingConfigurations()) {
            GroupMemberCache.getInstance().clear();
        }
    }


    @OnClick(R.id.tv_select_count)
    public void onSelectCountClick() {
        // On return, onResume's full refresh redraws this list from any changes made there.
        Intent intent = new Intent(this, ChosenGroupMemberActivity.class);
        startActivity(intent);
    }

    @Override
    public void inviteGroupMemberSuccess(long sessionId, int sessionType, String groupName) {
        // Reached only for an existing group; for id 0 the invite presenter opens the new chat
        // itself and never calls this.
        finish();
    }
}
