/*
 * Assigns four views of a ChatActivity from a source view, each found by id and checked against
 * its expected type, and later clears them. The constructor fills the target's fields at once.
 * unbind nulls them and drops the target, so a second unbind throws IllegalStateException.
 */
package com.zenvetia.message.ui;


import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.message.R;
import com.zenvetia.message.ui.widget.SundlandsEmoticonsKeyboard;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
    protected T target;

    public ChatActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the view is missing or of another type, so a layout
        // lacking any of these ids fails during construction.
        target.chatListView = Utils.findRequiredViewAsType(source, R.id.listview_chat, "field 'chatListView'", PullToRefreshListView.class);
        target.ekBar = Utils.findRequiredViewAsType(source, R.id.ek_bar, "field 'ekBar'", SundlandsEmoticonsKeyboard.class);
        target.mLoadingImg = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'mLoadingImg'", ImageView.class);
        target.mLoadingRl = Utils.findRequiredViewAsType(source, R.id.rl_chat_loading, "field 'mLoadingRl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.chatListView = null;
        target.ekBar = null;
        target.mLoadingImg = null;
        target.mLoadingRl = null;

        this.target = null;
    }
}
