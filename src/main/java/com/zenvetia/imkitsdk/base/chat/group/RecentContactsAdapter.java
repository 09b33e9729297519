/*
 * Binds each ContactsBean to a row with a name, a rounded avatar and a checkbox. The picks are
 * kept in the shared GroupMemberCache singleton, not in the adapter. Each bind asks the cache
 * whether the contact is an old member or a new pick. A check change writes back to the cache and
 * rebinds every row, so the rows always follow the cache.
 */
package com.zenvetia.imkitsdk.base.chat.group;

import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.newversion.ImageLoad;
import com.zenvetia.imkitsdk.base.session.entity.ContactsBean;
import com.zenvetia.imkitsdk.base.utils.ImUtil;
import com.zenvetia.imkitsdk.base.utils.Utils;

/**
 * The recent contacts of the member chooser, each with a checkbox kept in GroupMemberCache:
 * members already in the group show checked and locked, contacts who left cannot be picked.
 */
public class RecentContactsAdapter extends BaseQuickAdapter<ContactsBean, BaseViewHolder> {

    /**
     * Avatar corner radius: 4 passed through Utils.toPx, computed once per adapter.
     */
    private final float roundRadius = Utils.toPx(Utils.getApp(), 4);

    public RecentContactsAdapter() {
        super(R.layout.item_recent_contacts_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ContactsBean item) {
        if (item.isOnJob()) {
            helper.setText(R.id.tv_name, item.getName());
        } else {
            // A contact who is not on the job gets the suffix string appended to the name.
            helper.setText(R.id.tv_name, item.getName() + mContext.getString(R.string.suffix_leave_job));
        }
        ImageView imgView = helper.getView(R.id.iv_avatar);
        ImageLoad.with(mContext)
                .load(Uri.parse(item.getImgUrl() == null ? "" : item.getImgUrl()))
                .placeholder(ImUtil.getAvatarDrawable(imgView, false))
                .error(R.drawable.im_default_avatar)
                .dontAnimate()
                .roundCorners(roundRadius)
                .into(imgView);

        CheckBox cb = helper.getView(R.id.checkbox);
        cb.setVisibility(View.VISIBLE);
        // Removed before setChecked. A recycled checkbox still holds the listener of its previous
        // item, which would otherwise fire and change the cache for the wrong contact.
        cb.setOnCheckedChangeListener(null);
        boolean isOldMember = GroupMemberCache.getInstance().isOldGroupMember(item);
        boolean isNewMember = GroupMemberCache.getInstance().isNewGroupMember(item);
        // Enabled only for contacts who are not old members and are on the job.
        cb.setEnabled(!isOldMember && item.isOnJob());
        // Old members show as checked even though they are never in the new-member set.
        cb.setChecked(isOldMember || isNewMember);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    GroupMemberCache.getInstance().addNewGroupMember(item);
                } else {
                    GroupMemberCache.getInstance().removeNewGroupMember(item.getImId());
                }
                // Rebinds all rows from the cache after every change.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the contact's ImId, not from the position.
        return getData().get(position).getImId();
    }
}
