/*
 * Binds the flat list of the user's own apps. Each icon is set to 36 dp square, and the app name
 * and a reminder badge are shown, with the badge count looked up in `reminderMap` by action key.
 * The local drawable is used whenever `iconRes` is non-zero, otherwise the icon URL is loaded.
 * There is no edit mode, and `reminderMap` is read only while a row binds.
 */
package com.zenvetia.staffapp.main.store.adapter;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.util.Utils;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.store.entity.AppEntity;

import java.util.ArrayList;
import java.util.Map;

@SuppressWarnings("unchecked")
public class MyAppAdapter extends BaseQuickAdapter<AppEntity, BaseViewHolder> {

    private Map<String,String> reminderMap;//角标集合

    public MyAppAdapter(int res) {
        // Starts empty; rows appear once data is supplied through the base adapter.
        super(res, new ArrayList<AppEntity>());
    }

    public void setReminderMap(Map<String,String> reminderMap){
        this.reminderMap = reminderMap;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, AppEntity item) {
        // Hides the badge before binding because holders are recycled.
        viewHolder.setVisible(R.id.ic_edit, false);

        // The cast needs `ic_app` to sit in a `RelativeLayout`; any other parent throws
        // `ClassCastException`. Both sides are set to `Utils.dip2px(36)`.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.getView(R.id.ic_app).getLayoutParams();
        lp.width  = (int) Utils.dip2px(36);
        lp.height = (int) Utils.dip2px(36);
        viewHolder.getView(R.id.ic_app).setLayoutParams(lp);

        if (item.getIconRes() != 0) {
            viewHolder.setImageResource(R.id.ic_app, item.getIconRes());
        } else {
            ImageLoad.with(mContext)
                    .load(Uri.parse(item.getIconUrl() == null ? "" : item.getIconUrl()))
                    .setErrorId(R.drawable.view_section_info_header_placeholder_icon)
                    .into((ImageView) viewHolder.getView(R.id.ic_app));
        }

        viewHolder.setText(R.id.tv_app_name, item.getAppName());

        //设置角标
        if(reminderMap != null && reminderMap.size() > 0){
            String key = item.getActionKey();
            // Reached only for a non-empty map; a key the map lacks leaves the badge hidden.
            if(reminderMap.containsKey(key)){
                String subscript = reminderMap.get(key);
                // No background is set here before `resizeBg`, so a non-numeric count keeps
                // whatever background the layout gives `ic_edit`.
                viewHolder.setVisible(R.id.ic_edit, true);
                viewHolder.setText(R.id.ic_edit, subscript);
                resizeBg(viewHolder,subscript);
            }
        }
    }

    /**
     * 调整角标的宽度，按数字位数切换背景
     * @param viewHolder viewHolder
     * @param subscript 角标 的数量
     */
    private void resizeBg(BaseViewHolder viewHolder,String subscript){
        try{
            // The ranges are the same as in the section adapter: "7" gives `bg_x`, "250" gives
            // `bg_xxx`, and 1000 or more shows "999+".
            int subcriptNum = Integer.valueOf(subscript);
            if(subcriptNum < 10){
                viewHolder.setBackgroundRes(R.id.ic_edit, R.drawable.message_remind_bg_x);
            }else if(subcriptNum < 100){
                viewHolder.setBackgroundRes(R.id.ic_edit, R.drawable.message_remind_bg_xx);
            }else if(subcriptNum < 1000){
                viewHolder.setBackgroundRes(R.id.ic_edit, R.drawable.message_remind_bg_xxx);
            }else{
                viewHolder.setText(R.id.ic_edit, "999+");
                viewHolder.setBackgroundRes(R.id.ic_edit, R.drawable.message_remind_bg_xxxx);
            }
        }catch (Exception ex){
            // 角标不是数字时保持原背景
        }
    }
}
