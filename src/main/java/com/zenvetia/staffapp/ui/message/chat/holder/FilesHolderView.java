/*
 * Binds the views of a chat row for a file message: time, sender avatar, file icon, name, size and
 * the enclosing layout. The constructor only runs ButterKnife.bind, and nothing here sets their
 * contents.
 */
package com.zenvetia.staffapp.ui.message.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenvetia.staffapp.R;

public class FilesHolderView {

    @BindView(R.id.tv_time) TextView tvTime;
    @BindView(R.id.sender_avatar) SimpleDraweeView senderAvatar;
    @BindView(R.id.file_img) ImageView fileImg;
    @BindView(R.id.file_name) TextView fileName;
    @BindView(R.id.file_size) TextView fileSize;
    @BindView(R.id.file_layout) RelativeLayout fileLayout;

    private Context context;

    public FilesHolderView(Context context, View rootView) {
        this.context = context;
        // After this call every @BindView field above refers to a view inside rootView.
        ButterKnife.bind(this, rootView);
    }

}
