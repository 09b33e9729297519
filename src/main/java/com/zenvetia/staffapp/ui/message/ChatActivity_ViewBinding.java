package com.zenvetia.staffapp.ui.message;

import com.zenvetia.message.ui.ChatActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenvetia.course.view.SundlandsEmoticonsKeyboard;

/**
 * Binds the four ChatActivity view fields from the inflated root view. Each ID must resolve to a
 * view of the class named beside it. unbind() sets the same fields back to null.
 */
public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
    protected T target;

    public ChatActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.chatListView = Utils.findRequiredViewAsType(source, 2131690024, "field 'chatListView'", PullToRefreshListView.class);
        target.ekBar = Utils.findRequiredViewAsType(source, 2131690026, "field 'ekBar'", SundlandsEmoticonsKeyboard.class);
        target.mLoadingImg = Utils.findRequiredViewAsType(source, 2131690028, "field 'mLoadingImg'", ImageView.class);
        target.mLoadingRl = Utils.findRequiredViewAsType(source, 2131690027, "field 'mLoadingRl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // unbind() works only once. The first call clears target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.chatListView = null;
        target.ekBar = null;
        target.mLoadingImg = null;
        target.mLoadingRl = null;

        this.target = null;
    }
}
