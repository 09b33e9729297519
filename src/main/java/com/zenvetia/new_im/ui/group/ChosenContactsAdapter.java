/*
 * Binds ContactsBean items to a list row that shows the name, a rounded avatar and an optional
 * delete control. Each item's IM id is reported as its row id, so screens can turn on stable ids.
 * Clicks on the delete area go to whatever item-child click listener the owning screen registers.
 */
package com.zenvetia.new_im.ui.group;

import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.util.AppInstance;
import com.zenvetia.core.util.Utils;
import com.zenvetia.message.R;

public class ChosenContactsAdapter extends BaseQuickAdapter<ContactsBean,BaseViewHolder>{

    /**
     * Computed once per adapter from the application context and used as the corner radius of
     * every avatar.
     */
    float roundRadius = Utils.px2dip(AppInstance.INSTANCE, 4);
    boolean mDisplayDeleteButton;

    public ChosenContactsAdapter(boolean displayDeleteButton){
        super(R.layout.item_recent_contacts_list);
        mDisplayDeleteButton = displayDeleteButton;
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactsBean item) {
        helper.setText(R.id.tv_name,item.getName());
        String urlStr = item.getImgUrl();
        ImageView imgView = helper.getView(R.id.iv_avatar);
        Uri uri = Uri.parse(urlStr);
        // The view's current drawable serves as the placeholder, so a recycled row keeps its
        // previous image until the new one loads.
        ImageLoad.with(mContext)
                .load(uri)
                .setPlaceHolderDrawable(imgView.getDrawable())
                .setErrorId(R.drawable.im_default_avatar)
                .setNoAnimation()
                .setRoundCorner(roundRadius)
                .into(imgView);
        helper.setVisible(R.id.ll_delete,mDisplayDeleteButton)
                .addOnClickListener(R.id.ll_delete);
    }

    @Override
    public long getItemId(int position) {
        // With stable ids turned on, this requires IM ids to be unique within the list.
        return getData().get(position).getImId();
    }
}
