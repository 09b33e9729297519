/*
 * Lists the child organisations of the organisation shown, each with its name and employee count,
 * and reports a tapped one to the callback. setList copies the given list, so later changes to the
 * caller's list do not show here.
 */
package com.zenvetia.message.addressbook;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetia.message.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The child organisations of the organisation on screen; tapping one opens it.
 */
public class AddressBookAdapter extends RecyclerView.Adapter<AddressBookAdapter.OrgHolder> {

    private final LayoutInflater mInflater;
    private final OnSelectCallback mCallback;
    private final List<OrganizationTreeEntity.ResultMessageBean.OrgListBean> mList = new ArrayList<>();

    public AddressBookAdapter(Context context, OnSelectCallback callback) {
        mInflater = LayoutInflater.from(context);
        mCallback = callback;
    }

    /**
     * A null list empties the adapter.
     */
    public void setList(List<OrganizationTreeEntity.ResultMessageBean.OrgListBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
    }

    @NonNull
    @Override
    public OrgHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrgHolder(mInflater.inflate(R.layout.item_address_book_org, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrgHolder holder, int position) {
        final OrganizationTreeEntity.ResultMessageBean.OrgListBean org = mList.get(position);
        holder.name.setText(org.getOrgName());
        // The count appears in parentheses, so 12 employees shows as "(12)".
        holder.count.setText("(" + org.getEmployeeCount() + ")");
        // A new listener on every bind captures this row's org, so a recycled holder reports the
        // row it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback may be null, and then taps do nothing.
                if (mCallback != null) {
                    mCallback.onSelectOrgItem(org);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the name and count views once per holder, so binding doesn't search the layout.
     */
    static class OrgHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView count;

        OrgHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.tv_org_name);
            count = (TextView) itemView.findViewById(R.id.tv_org_count);
        }
    }

    public interface OnSelectCallback {
        void onSelectOrgItem(OrganizationTreeEntity.ResultMessageBean.OrgListBean org);
    }
}
