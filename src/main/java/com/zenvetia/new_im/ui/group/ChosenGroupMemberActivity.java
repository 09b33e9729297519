/*
 * Shows the contacts newly picked for a group, taken from the shared GroupMemberCache, and lets
 * the user remove them. Each removal updates the cache first, then the list, then the toolbar
 * count. This keeps the cache as the source that the picking screens read back.
 */
package com.zenvetia.new_im.ui.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zenvetia.core.ui.LinearLayoutColorDivider;
import com.zenvetia.core.ui.swipeback.SwipeBackActivity;
import com.zenvetia.message.R;
import com.zenvetia.message.R2;

import java.util.Set;

/**
 * 已选联系人
 *
 */
public class ChosenGroupMemberActivity extends SwipeBackActivity{

    @BindView(R2.id.rv_recent_contacts) RecyclerView mRvRecentContacts;
    ChosenContactsAdapter mAdapter;

    @Override
    protected int initContentLayoutId() {
        return R.layout.activity_chosen_group_member;
    }

    @Override
    protected int initActionbarLayoutID() {
        return R.layout.layout_im_toolbar;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle();
        initView();
    }

    private void setTitle(){
        // Counts a fresh copy of the cache's new-member ids, so the title shows how many remain
        // selected; for example, five picks minus one deletion gives four.
        Set<Long> newSet = GroupMemberCache.getInstance().getNewSelectedImIds();
        setToolBarTitle(getString(R.string.selected_contacts_count,newSet.size()));
    }

    private void initView(){
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        mRvRecentContacts.setLayoutManager(layout);
        mAdapter = new ChosenContactsAdapter(true);
        // Stable ids hold here because the adapter returns the IM id as the item id and the cache
        // keys its entries by IM id, so ids never repeat.
        mAdapter.setHasStableIds(true);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int viewId = view.getId();
                if(viewId == R.id.ll_delete){
                    ContactsBean item = ((ChosenContactsAdapter)adapter).getItem(position);
                    if(item != null){
                        // Removing from the cache before the adapter keeps the shared selection in
                        // step with what the list shows.
                        GroupMemberCache.getInstance().removeNewGroupMember(item.getImId());
                        adapter.remove(position);
                    }
                    // Runs even when no item was found at the position, so the count is refreshed
                    // either way.
                    setTitle();
                }
            }
        });
        mRvRecentContacts.setAdapter(mAdapter);
        mRvRecentContacts.addItemDecoration(new LinearLayoutColorDivider(
                getApplicationContext(),
                R.color.session_list_divider_color,
                1,
                1));
        // The list is a copy of the cache's values in insertion order, so later removals from the
        // list do not by themselves touch the cache.
        mAdapter.addData(GroupMemberCache.getInstance().getNewSelectedContacts());
    }


}
