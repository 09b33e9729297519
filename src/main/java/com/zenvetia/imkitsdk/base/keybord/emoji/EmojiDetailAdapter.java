/*
 * Binds Emoji rows in a list. Each row loads its image from getEmojiUrl, with the loader chosen by
 * a "drawable" prefix, registers a click on the delete button, and shows or hides that button
 * according to deleteMode.
 */
package com.zenvetia.imkitsdk.base.keybord.emoji;

import android.net.Uri;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenvetia.imkitsdk.R;
import com.zenvetia.imkitsdk.base.newversion.ImageLoad;
import com.zenvetia.new_im.db.Emoji;

import java.io.IOException;
import java.util.List;

import sj.keyboard.utils.imageloader.ImageLoader;

public class EmojiDetailAdapter extends BaseQuickAdapter<Emoji, BaseViewHolder> {
    public boolean deleteMode;

    public EmojiDetailAdapter(int layoutResId, List<Emoji> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, Emoji item) {
        // getEmojiUrl must not be null, because startsWith is called on it directly.
        ImageView image = (ImageView) helper.getView(R.id.item_emoji_view);

        // bundled emoji resources are shown by the keyboard's image loader, remote ones by ImageLoad
        if (item.getEmojiUrl().startsWith("drawable")) {

            // displayImage can throw IOException, which is only printed; binding still goes on to
            // the click listener and the button visibility.
            try {
                ImageLoader.getInstance().displayImage(item.getEmojiUrl(), image);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ImageLoad.with(image.getContext())
                    .load(Uri.parse(item.getEmojiUrl()))
                    .into(image);
        }


        helper.addOnClickListener(R.id.emoji_delete_btn);

        // Both branches are needed because row views are recycled and would otherwise keep their
        // old visibility; setGone(id, true) shows the button.
        if (deleteMode)
            helper.setGone(R.id.emoji_delete_btn, true);
        else {
            helper.setGone(R.id.emoji_delete_btn, false);
        }

    }


    /**
     * Only stores the flag; rows already on screen change only once they are rebound.
     */
    public void setDeleteMode(boolean mode){
        this.deleteMode = mode;
    }

    public boolean getDeleteMode() {
        return deleteMode;
    }
}
