/*
 * Adapter for the post detail card rows that PostDetailEntityHelper builds. The constructor links
 * each row item type to a layout. convert then passes binding to that row's own convertView. The
 * numbers 11, 22, 33 and 44 must equal the getItemType values of UserEntity, ContentEntity,
 * ImageEntity and StateEntity, or rows get the wrong layout.
 */
package com.zenvetia.bbs.homecommunity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zenvetia.bbs.R;

import java.util.List;

public class SectionInfoAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * MultiItemEntity列表中的类型只有四种
     * 用户信息存储在UserEntity   帖子内容存储在ContentEntity
     * 帖子图片存储在ImageEntity   帖子状态存储在StateEntity
     */
    public SectionInfoAdapter(List<MultiItemEntity> data) {
        super(data);
        // The library inflates the layout for each type and picks the view type from each item's
        // getItemType.
        addItemType(11, R.layout.item_section_info_post_user);
        addItemType(22, R.layout.item_section_info_post_content);
        addItemType(33, R.layout.item_section_info_post_img);
        addItemType(44, R.layout.item_section_info_post_status);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity multiItemEntity) {
        // The switch uses the holder's view type, and the instanceof check guards each cast, so an
        // item of an unexpected class is left unbound instead of throwing.
        switch (helper.getItemViewType()) {
            case 11:
                if (multiItemEntity instanceof PostDetailEntityHelper.UserEntity)
                    ((PostDetailEntityHelper.UserEntity) multiItemEntity).convertView(helper);
                break;
            case 22:
                if (multiItemEntity instanceof PostDetailEntityHelper.ContentEntity)
                    ((PostDetailEntityHelper.ContentEntity) multiItemEntity).convertView(helper);
                break;
            case 33:
                if (multiItemEntity instanceof PostDetailEntityHelper.ImageEntity)
                    ((PostDetailEntityHelper.ImageEntity) multiItemEntity).convertView(helper);
                break;
            case 44:
                if (multiItemEntity instanceof PostDetailEntityHelper.StateEntity)
                    ((PostDetailEntityHelper.StateEntity) multiItemEntity).convertView(helper);
                break;
            // Unregistered types draw nothing.
            default:
                break;
        }
    }

}
