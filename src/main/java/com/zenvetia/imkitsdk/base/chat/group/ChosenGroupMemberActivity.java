/*
 * Shows the contacts held as new selections in GroupMemberCache, and each row can be deleted. The
 * rows are copied once from getNewSelectedContacts when the screen is created. A delete click
 * removes the contact from both the cache and the adapter. The title count is then recomputed from
 * the cache, so the title follows the cache rather than the list. This screen only removes entries
 * from the cache and never adds any.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenvetia.imkitsdk.base.home.SwipeBackActivity;
import com.zenvetia.imkitsdk.base.session.entity.ContactsBean;
import com.zenvetia.imkitsdk.base.widget.LinearLayoutColorDivider;

import java.util.Set;

public class ChosenGroupMemberActivity extends SwipeBackActivity {

    @BindView(com.zenvetia.imkitsdk.R.id.rv_recent_contacts)
    public RecyclerView mRvRecentContacts;

    public ChosenContactsAdapter mAdapter;

    @Override
    public int initContentLayoutId() {
        return com.zenvetia.imkitsdk.R.layout.activity_chosen_group_member;
    }

    @Override
    public int initActionbarLayoutID() {
        return com.zenvetia.imkitsdk.R.layout.layout_im_toolbar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().setBackgroundDrawableResource(com.zenvetia.imkitsdk.R.color.color_F7F9FA);
        super.onCreate(savedInstanceState);
        // mRvRecentContacts is assigned by this call, so initView must run after it.
        ButterKnife.bind(this);
        setTitle();
        initView();
    }

    private void setTitle() {
        Set<Long> newSelectedImIds = GroupMemberCache.getInstance().getNewSelectedImIds();
        // The count is the size of the cache's new-selection id set. For example, three picked
        // contacts format selected_contacts_count with 3.
        setToolBarTitle(getString(com.zenvetia.imkitsdk.R.string.selected_contacts_count, newSelectedImIds.size()));
    }

    private void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRvRecentContacts.setLayoutManager(layoutManager);
        mAdapter = new ChosenContactsAdapter(true);
        // Row ids come from ChosenContactsAdapter.getItemId, which is the contact's IM id.
        mAdapter.setHasStableIds(true);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == com.zenvetia.imkitsdk.R.id.ll_delete) {
                // BaseQuickAdapter.getItem returns null for a position outside the data, hence the
                // null check.
                ContactsBean item = ((ChosenContactsAdapter) adapter).getItem(position);
                if (item != null) {
                    // The cache is updated first because the setTitle call below counts cache ids,
                    // not adapter rows.
                    GroupMemberCache.getInstance().removeNewGroupMember(item.getImId());
                    adapter.remove(position);
                }
                setTitle();
            }

        });
        mRvRecentContacts.setAdapter(mAdapter);

        mRvRecentContacts.addItemDecoration(new LinearLayoutColorDivider(this.getApplicationContext(), com.zenvetia.imkitsdk.R.color.session_list_divider_color, 1, 1));
        // Rows are added after the adapter is attached. getNewSelectedContacts returns a new list,
        // so later cache changes do not reach this adapter.
        mAdapter.addData(GroupMemberCache.getInstance().getNewSelectedContacts());
    }

}
