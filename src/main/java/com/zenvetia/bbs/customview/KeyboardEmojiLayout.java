/*
 * Lays out one page of an emoji keyboard as a fixed grid. The constructor converts dp sizes to
 * pixels using the screen width, then adds a delete button that has to end up as child 0, and
 * addEmojiView appends emoji image views after it. Children are added through the Activity's
 * runOnUiThread, so the context has to be an Activity or the constructor's cast fails. onLayout
 * places up to 17 emojis left to right in rows of six and puts the delete button in the last
 * column of the third row. Clicks go to whichever EmojiClickListner is set at the moment of the
 * click.
 */
package com.zenvetia.bbs.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenvetia.bbs.bbsinterface.EmojiClickListner;
import com.zenvetia.core.util.Utils;

public class KeyboardEmojiLayout extends ViewGroup {
    private EmojiClickListner clickListener;
    private int emojiSize, verticalGap, columnGap;
    private int topPadding, sidePadding;
    private Context context;
    private Activity activity;
    private int[] screenSize;

    public KeyboardEmojiLayout(Context context) {
        this(context, null);
    }

    public KeyboardEmojiLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardEmojiLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        activity = (Activity) context;
        initSizes();
        addDeleteButton();
    }

    private void initSizes() {
        emojiSize = (int) Utils.dip2px(context, 37.5f);
        verticalGap = (int) Utils.dip2px(context, 15);
        topPadding = (int) Utils.dip2px(context, 18);
        sidePadding = (int) Utils.dip2px(context, 20);
        screenSize = Utils.getScreenWH(context);
        // Six emojis leave five gaps across the screen width minus both side paddings; e.g. width
        // 1080, sidePadding 60 and emojiSize 112 give (1080 - 120 - 672) / 5 = 57.
        columnGap = (screenSize[0] - sidePadding * 2 - emojiSize * 6) / 5;
        // On screens too narrow for six emojis plus padding the gap would come out negative and
        // icons would overlap, so it is clamped to zero.
        if(columnGap < 0)
            columnGap = 0;
    }

    private void addDeleteButton() {
        final ImageView deleteButton = new ImageView(context);
        deleteButton.setLayoutParams(new LayoutParams(emojiSize, emojiSize));
        deleteButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        deleteButton.setImageResource(android.R.drawable.ic_input_delete);
        // When called from the UI thread, runOnUiThread runs the action at once, so the delete
        // button is added before any emoji and layoutDeleteButton finds it at index 0.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addChildView(deleteButton);
                }
            });
        }
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onDeleteClick();
                }
            }
        });
    }

    public void addEmojiView(final String emoji, final int resId) {
        final ImageView emojiView = new ImageView(context);
        emojiView.setLayoutParams(new LayoutParams(emojiSize, emojiSize));
        emojiView.setImageResource(resId);
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addChildView(emojiView);
                }
            });
        }
        emojiView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null)
                    clickListener.onEmojiClick(emoji);
            }
        });
    }

    private void addChildView(final View child) {
        if (child == null)
            return;
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addView(child);
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Each child has exact emojiSize layout params, so measureChildren gives it an emojiSize
        // square whatever specs the parent passes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        if (childCount == 0)
            return;
        // 18 children means the delete button plus the 17 emojis a pager page holds; any further
        // children are never laid out.
        final int maxChildrenCount = childCount > 18 ? 18 : childCount;
        int xIndex = 0, yIndex = 0;
        // child 0 is the delete button, the rest are emojis in rows of six
        layoutDeleteButton();
        // Starts at index 1 to skip the delete button; e.g. index 7 lands at column 0 of row 1 and
        // index 17 at column 4 of row 2, which leaves column 5 of row 2 for the delete button.
        for (int index = 1; index < maxChildrenCount; ++index) {
            View child = getChildAt(index);
            int left = sidePadding + xIndex * (emojiSize + columnGap);
            int top = topPadding + yIndex * (emojiSize + verticalGap);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            ++xIndex;
            if (xIndex >= 6) {
                xIndex = 0;
                ++yIndex;
            }
        }
    }

    private void layoutDeleteButton() {
        View deleteButton = getChildAt(0);
        int buttonWidth = deleteButton.getMeasuredWidth();
        int buttonHeight = deleteButton.getMeasuredHeight();
        // Uses row 2's top and a right edge at screen width minus sidePadding, which together with
        // the gap formula puts the button about where a sixth emoji in that row would sit.
        int top = topPadding + 2 * (emojiSize + verticalGap);
        deleteButton.layout(screenSize[0] - sidePadding - buttonWidth, top, screenSize[0] - sidePadding, top + buttonHeight);
    }

    public void setEmojiClickListner(final EmojiClickListner clickListner) {
        this.clickListener = clickListner;
    }
}
