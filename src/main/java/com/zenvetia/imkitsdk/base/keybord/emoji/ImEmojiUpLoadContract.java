/*
 * Pairs the emoji upload view, which receives a synced list and position, with a presenter that
 * takes an emoji string.
 */
package com.zenvetia.imkitsdk.base.keybord.emoji;

import com.zenvetia.core.ui.base.MvpView;
import com.zenvetia.new_im.db.Emoji;

import java.util.List;

public class ImEmojiUpLoadContract {
    interface View extends MvpView {
        void syncSuccess(List<Emoji> emojiList, int position);
    }

    interface Presenter {
        void updateEmoji(String emojiList);
    }
}
