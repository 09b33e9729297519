/*
 * A presenter that forwards emoji updates and list edits to an InterfaceManager.EmojiOperate;
 * setEmojiOperate must run before either call, because both use the field directly.
 */
package com.zenvetia.imkitsdk.base.keybord.emoji;

import com.zenvetia.imkitsdk.base.chat.InterfaceManager;
import com.zenvetia.core.ui.base.BaseMvpPresenter;
import com.zenvetia.new_im.db.Emoji;

import java.util.List;

public class EmojiUploadPresenter<V extends ImEmojiUpLoadContract.View> extends BaseMvpPresenter<V>
        implements ImEmojiUpLoadContract.Presenter {
    public InterfaceManager.EmojiOperate emojiOperate;

    public void setEmojiOperate(InterfaceManager.EmojiOperate emojiOperate) {
        this.emojiOperate = emojiOperate;
    }


    @Override
    public void updateEmoji(String emoji) {
        emojiOperate.updateEmoji(emoji);
    }

    /**
     * Hands the edited list and position straight on without keeping them.
     */
    public void syncEmojiList(List<Emoji> emojiList, int position) {
        emojiOperate.editAndsyncemoji(emojiList, position);
    }
}
