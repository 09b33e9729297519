/*
 * A page of the emoji keyboard: a RelativeLayout that inflates its own layout and exposes the
 * GridView inside it, set up so emoji cells tap cleanly; callers then set the column count and
 * fill the grid.
 */
package com.zenvetia.imkitsdk.base.keybord.emoji;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.zenvetia.imkitsdk.R;

public class EmojiPageViewNew extends RelativeLayout {

    public GridView gridView;

    public GridView getEmoticonsGridView() {
        return gridView;
    }

    public EmojiPageViewNew(Context context) {
        this(context, null);
    }

    public EmojiPageViewNew(final Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = mInflater.inflate(R.layout.item_emoticonpage_new,
                this);
        gridView = (GridView) root.findViewById(R.id.gv_emotion);
        // Stops a second finger from splitting touches across grid cells; the API check keeps this
        // call off older platforms.
        if (Build.VERSION.SDK_INT > 11) {
            gridView.setMotionEventSplittingEnabled(false);
        }
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setCacheColorHint(0);
        // A transparent selector hides the pressed highlight on cells.
        gridView.setSelector(new ColorDrawable(0x00000000));
        gridView.setVerticalScrollBarEnabled(false);


    }

    public void setNumColumns(int num) {
        gridView.setNumColumns(num);
    }

}
