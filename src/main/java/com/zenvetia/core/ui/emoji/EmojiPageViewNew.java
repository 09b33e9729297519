/*
 * One emoji page: a RelativeLayout that inflates its page layout into itself and exposes the
 * contained GridView, so callers can attach an adapter and set the column count. All grid setup
 * happens once, in the constructor.
 */
package com.zenvetia.core.ui.emoji;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.zenvetia.core.R;

public class EmojiPageViewNew extends RelativeLayout{

    private GridView mGvEmotion;

    public GridView getEmoticonsGridView() {
        return mGvEmotion;
    }

    public EmojiPageViewNew(Context context) {
        this(context, null);
    }

    public EmojiPageViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_emoticonpage_new, this);
        mGvEmotion = (GridView)view.findViewById(R.id.gv_emotion);
        // Turning off motion-event splitting on API levels above Honeycomb stops a second finger
        // from pressing another cell at the same time.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
            mGvEmotion.setMotionEventSplittingEnabled(false);
        mGvEmotion.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        mGvEmotion.setCacheColorHint(0);
        // A transparent selector, together with the zero cache colour hint, removes the pressed
        // highlight and the scrolling background tint from cells.
        mGvEmotion.setSelector(new ColorDrawable(0));
        mGvEmotion.setVerticalScrollBarEnabled(false);
    }

    public void setNumColumns(int columns) {
        mGvEmotion.setNumColumns(columns);
    }
}
