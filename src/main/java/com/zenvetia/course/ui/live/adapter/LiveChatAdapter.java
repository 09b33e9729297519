/*
 * Binds chat messages into three row layouts, chosen by each item's itemType: other users, the
 * user's own messages and system notices. Other and own rows share the content and avatar binding,
 * while system rows show plain text only.
 */
package com.zenvetia.course.ui.live.adapter;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.core.image.newversion.ImageLoad;
import com.zenvetia.core.ui.emoji.SimpleCommonUtils;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.live.entity.MultipleChatItem;

import java.util.List;

public class LiveChatAdapter extends BaseMultiItemQuickAdapter<MultipleChatItem, BaseViewHolder> {

    public LiveChatAdapter(List<MultipleChatItem> data) {
        super(data);
        addItemType(MultipleChatItem.OTHER, R.layout.item_live_chat_other);
        addItemType(MultipleChatItem.MINE, R.layout.item_live_chat_mine);
        addItemType(MultipleChatItem.SYSTEM, R.layout.item_live_chat_system);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultipleChatItem multipleChatItem) {
        // Case OTHER has no break, so it sets the name and then falls through into the shared
        // MINE/default binding. Any type not listed is also bound that way.
        switch (baseViewHolder.getItemViewType()) {
            case MultipleChatItem.OTHER:
                baseViewHolder.setText(R.id.name_tv, multipleChatItem.name);
            case MultipleChatItem.MINE:
            default:
                TextView contentTextView = baseViewHolder.getView(R.id.content_tv);
                // Renders msgData with emoticon spans, unlike the SYSTEM row, which sets it as
                // plain text.
                SimpleCommonUtils.spannableEmoticonFilter((contentTextView), multipleChatItem.msgData);
                ImageLoad.with(mContext)
                        .load(Uri.parse(multipleChatItem.portrait == null ? "" : multipleChatItem.portrait))
                        .setErrorId(R.drawable.button_avatar_default)
                        .setCircleCrop(true)
                        .into((ImageView)baseViewHolder.getView(R.id.avatar_iv));
                break;
            case MultipleChatItem.SYSTEM:
                baseViewHolder.setText(R.id.content_tv, multipleChatItem.msgData);
                break;
        }
    }
}
