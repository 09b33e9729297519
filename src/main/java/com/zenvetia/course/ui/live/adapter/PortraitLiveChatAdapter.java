/*
 * Binds every chat message on the portrait live screen as one line: the sender's name in a fixed
 * color, a space, then the message with emoticon spans. Own and other messages share one layout,
 * and system messages have their own layout but the same binding.
 */
package com.zenvetia.course.ui.live.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.core.ui.emoji.SimpleCommonUtils;
import com.zenvetia.course.R;
import com.zenvetia.course.ui.live.entity.MultipleChatItem;

import java.util.List;

public class PortraitLiveChatAdapter extends BaseMultiItemQuickAdapter<MultipleChatItem, BaseViewHolder> {

    public PortraitLiveChatAdapter(List<MultipleChatItem> data) {
        super(data);
        addItemType(MultipleChatItem.OTHER, R.layout.item_live_chat_other_port);
        addItemType(MultipleChatItem.MINE, R.layout.item_live_chat_other_port);
        addItemType(MultipleChatItem.SYSTEM, R.layout.item_live_chat_system_port);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MultipleChatItem multipleChatItem) {
        // A null name becomes empty, so the colored span then covers nothing. Example: name "Ann"
        // and message "hi" give "Ann hi", with the color on characters 0 to 3.
        String headName = multipleChatItem.name == null ? "" : multipleChatItem.name;
        SpannableString spannableString = new SpannableString(headName + " " + multipleChatItem.msgData);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0458BA")),
                0, headName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        TextView itemTextView = baseViewHolder.getView(R.id.name_tv);
        itemTextView.setText(SimpleCommonUtils.getEmojiSpannable(itemTextView, spannableString));
    }


}
