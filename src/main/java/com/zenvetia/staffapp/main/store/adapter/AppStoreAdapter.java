/*
 * Binds a sectioned app grid: header rows show the section title, and item rows show the app name,
 * the icon and a corner view `ic_edit` that serves as the badge. Dev-type apps take their icon
 * from a built-in drawable; all others load it from the icon URL, with a placeholder on error. In
 * edit mode the badge shows a delete or add icon, depending on the manager type. Otherwise it
 * shows the count that `reminderMap` holds for the app's action key. Both `editable` and
 * `reminderMap` are read only while a row binds, so rows already on screen keep their look until
 * they are bound again.
 */
package com.zenvetia.staffapp.main.store.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.staffapp.main.R;
import com.zenvetia.staffapp.main.store.entity.AppEntity;
import com.zenvetia.staffapp.main.store.entity.AppSection;

import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class AppStoreAdapter extends BaseSectionQuickAdapter<AppSection, BaseViewHolder> {
    /**
     * Read only in `convert`; switches the badge between edit icons and reminder counts.
     */
    private boolean editable = false;//是否可以编辑

    /**
     * Keys are matched against `AppEntity.getActionKey()`; values become the badge text.
     */
    private Map<String,String> reminderMap;//角标集合

    public AppStoreAdapter(int layoutResId, int sectionHeadResId, List<AppSection> data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, AppSection item) {
        helper.setText(R.id.tv_title, item.header);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setReminderMap(Map<String,String> reminderMap){
        this.reminderMap = reminderMap;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, AppSection item) {
        AppEntity entity = item.t;

        viewHolder.setText(R.id.tv_app_name, entity.getAppName());
        // View holders are recycled, so the badge is hidden first. Without this, a row could keep
        // a badge left from another app. Each branch that wants the badge turns it back on.
        viewHolder.setVisible(R.id.ic_edit, false);

        // The null URL is swapped for an empty string before `Uri.parse`, so the loader always
        // gets a Uri and can fall back to the error placeholder.
        if (entity.getAppManagerType() == AppEntity.MANAGER_TYPE_DEV)
            viewHolder.setImageResource(R.id.ic_app, entity.getIconRes());
        else {
            ImageLoad.with(mContext)
                    .load(Uri.parse(entity.getIconUrl() == null ? "" : entity.getIconUrl()))
                    .setErrorId(R.drawable.view_section_info_header_placeholder_icon)
                    .into((ImageView) viewHolder.getView(R.id.ic_app));
        }

        if (editable) { //编辑状态
            // Only types 2 and 3 get an edit badge; every other type stays hidden from the earlier
            // reset.
            switch (entity.getAppManagerType()) {
                case AppEntity.MANAGER_TYPE_2:
                    viewHolder.setBackgroundRes(R.id.ic_edit, R.drawable.ic_app_del);
                    // The text is cleared so a count left by a recycled row does not show over the
                    // delete icon.
                    viewHolder.setText(R.id.ic_edit, "");
                    viewHolder.setVisible(R.id.ic_edit, editable);
                    break;
                case AppEntity.MANAGER_TYPE_3:
                    viewHolder.setBackgroundRes(R.id.ic_edit, R.drawable.ic_app_add);
                    viewHolder.setVisible(R.id.ic_edit, editable);
                    viewHolder.setText(R.id.ic_edit, "");
                    break;
                default:
                    break;
            }
        }else {

            //如果不是编辑模式，要设置角标
            if(reminderMap != null && reminderMap.size() > 0){
                String key = entity.getActionKey();
                if(reminderMap != null && reminderMap.containsKey(key)){
                    String subscript = reminderMap.get(key);
                    // The single-digit background is set first, so it stays in place if `resizeBg`
                    // cannot parse the count.
                    viewHolder.setBackgroundRes(R.id.ic_edit, R.drawable.message_remind_bg_x);
                    viewHolder.setText(R.id.ic_edit, subscript);
                    viewHolder.setVisible(R.id.ic_edit, true);
                    resizeBg(viewHolder,subscript);
                }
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
            // `resizeBg` picks a wider background as the count gains digits. For example, "42"
            // gives `bg_xx`, and "1500" is shown as "999+" on the widest background. Negative
            // numbers fall into the first branch. A null or non-numeric value throws, is caught,
            // and leaves the background already set.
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
