/*
 * Shows recent contacts as rows with a name, a rounded avatar and a checkbox whose state mirrors
 * GroupMemberCache. Existing group members appear checked and locked. Toggling any other row adds
 * it to or removes it from the cache's new selection, then triggers a full refresh so the
 * activity's observer updates the counter and OK button.
 */
package com.zenvetia.new_im.ui.group;

import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.Utils;
import com.zenvetia.message.R;

public class RecentContactsAdapter extends BaseQuickAdapter<ContactsBean, BaseViewHolder> {

    /**
     * Computed once per adapter instance with px2dip from a value of 4, then passed to every
     * avatar load.
     */
    float roundRadius = Utils.px2dip(AppInstance.INSTANCE, 4);

    public RecentContactsAdapter() {
        super(R.layout.item_recent_contacts_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ContactsBean item) {
        // Contacts not on job get a leave-job suffix after their name.
        if (item.isOnJob()) {
            helper.setText(R.id.tv_name, item.getName());
        } else {
            helper.setText(R.id.tv_name, item.getName() + AppInstance.INSTANCE.getString(R.string.suffix_leave_job));
        }
        String urlStr = item.getImgUrl();
        ImageView imgView = helper.getView(R.id.iv_avatar);
        Uri uri = Uri.parse(urlStr);
        ImageLoad.with(mContext)
                .load(uri)
                .setPlaceHolderDrawable(imgView.getDrawable())
                .setErrorId(R.drawable.im_default_avatar)
                .setNoAnimation()
                .setRoundCorner(roundRadius)
                .into(imgView);

        CheckBox cb = helper.getView(R.id.checkbox);
        cb.setVisibility(View.VISIBLE);
        // The old listener is detached before setChecked, so restoring a recycled row's state
        // cannot write another item's change into the cache.
        cb.setOnCheckedChangeListener(null);
        boolean isOldMember = GroupMemberCache.getInstance().isOldGroupMember(item);
        boolean isNewMember = GroupMemberCache.getInstance().isNewGroupMember(item);
        // Enabled only for on-job contacts who are not already members; checked if the contact is
        // either an existing member or newly selected.
        cb.setEnabled(!isOldMember && item.isOnJob());
        cb.setChecked(isOldMember || isNewMember);
        cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    GroupMemberCache.getInstance().addNewGroupMember(item);
                } else {
                    GroupMemberCache.getInstance().removeNewGroupMember(item.getImId());
                }
                // A full refresh rebinds every row and fires onChanged, which the activity uses to
                // update the counter and OK button.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public long getItemId(int position) {
        // Returns the IM id as the stable id that the activity enables; the loader's map keeps
        // these ids unique within one load.
        return getData().get(position).getImId();
    }
}
