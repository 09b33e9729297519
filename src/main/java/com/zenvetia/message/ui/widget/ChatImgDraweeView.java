package com.zenvetia.message.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;

/**
 * The picture of an image message in a chat bubble: it keeps the picture's aspect ratio and stays
 * within a third of the screen width.
 */
public class ChatImgDraweeView extends AppCompatImageView {

    public ChatImgDraweeView(Context context) {
        this(context, null);
    }

    public ChatImgDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatImgDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setAdjustViewBounds(true);
        int max = context.getResources().getDisplayMetrics().widthPixels / 3;
        setMaxWidth(max);
        setMaxHeight(max);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Shows the picture at uri: a local file while it is being sent, a server address after.
     */
    public void setImgUri(Uri uri) {
        Glide.with(getContext()).load(uri).into(this);
    }
}
