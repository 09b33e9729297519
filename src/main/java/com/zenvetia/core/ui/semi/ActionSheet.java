/*
 * Builds a bottom sheet in code from a Builder's settings: a rounded white block of text items
 * split by thin dividers, with a separate rounded cancel button below. The constructor applies the
 * cancel flags, lays the sheet out once and routes every cancel of the view to the listener as
 * index -1 with isCancel true. A tap on an item dismisses the sheet, then reports its index with
 * isCancel false. Builder sizes are dp (text in sp) and become pixels only during the
 * constructor's build, so later Builder changes have no effect on a built sheet.
 */
package com.zenvetia.core.ui.semi;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.core.R;
import com.zenvetia.core.ui.semi.base.BaseView;

import java.util.Arrays;
import java.util.List;

/**
 * A list of choices sliding up from the bottom, with a cancel button below it. The listener hears
 * the chosen index, or isCancel when the sheet is cancelled.
 */
public class ActionSheet extends BaseView {

    private final Builder mBuilder;

    private ActionSheet(Builder builder) {
        super(builder.context);
        mBuilder = builder;
        setOutSideCancelable(builder.outSideCancelable);
        setKeyBackCancelable(builder.backKeyCancelable);
        // build fills contentContainer, so it comes after initViews.
        initViews(Gravity.BOTTOM);
        build(builder.context);
        // Every cancel is reported as index -1. The listener may be null, since the Builder
        // accepts any.
        setOnCancelListerner(o -> {
            if (mBuilder.listener != null) {
                mBuilder.listener.onItemClick(ActionSheet.this, -1, true);
            }
        });
    }

    private int dp(float value) {
        // Rounds dp to the nearest pixel: 50 dp at density 2.75 is 137.5, and adding 0.5 before
        // truncating gives 138.
        return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    private GradientDrawable rounded() {
        // Each call makes a new drawable because the items block and the cancel button each need
        // their own, and views sharing one drawable instance share its state.
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(mBuilder.cornerRadius));
        return bg;
    }

    private void build(Context context) {
        Builder b = mBuilder;
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        // The padding array is read as left, top, right, bottom and must hold at least four
        // values.
        sheet.setPadding(dp(b.padding[0]), dp(b.padding[1]), dp(b.padding[2]), dp(b.padding[3]));
        contentContainer.addView(sheet, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout items = new LinearLayout(context);
        items.setOrientation(LinearLayout.VERTICAL);
        items.setBackground(rounded());
        sheet.addView(items);
        // With no items only the cancel button shows; a null item list fails here on size().
        for (int i = 0; i < b.items.size(); i++) {
            final int index = i;
            String text = b.items.get(i);
            TextView item = itemView(context, text,
                    text != null && text.equals(b.selectedItem) ? b.selectedItemStrColor
                            : b.itemStrColor, b.itemStrSize);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mBuilder.listener != null) {
                        mBuilder.listener.onItemClick(ActionSheet.this, index, false);
                    }
                }
            });
            // A divider goes above each item after the first, so n items get n - 1 dividers; its
            // height is 1 px, not dp.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(Color.parseColor("#E5E5E5"));
                items.addView(divider, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
            }
            items.addView(item, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dp(b.itemHeight)));
        }

        TextView cancel = itemView(context, context.getString(R.string.cancel),
                b.bottomBtnStrColor, b.bottomBtnStrSize);
        cancel.setBackground(rounded());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel(CANCEL_LEFT);
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(b.bottomBtnHeight));
        lp.topMargin = dp(b.bottomBtnTopMargin);
        sheet.addView(cancel, lp);
    }

    private TextView itemView(Context context, String text, int color, int sizeSp) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    /**
     * The index is the item's position in the list given to the Builder.
     */
    public interface OnClickListener {
        /**
         * @param index    the chosen item, -1 when cancelled
         * @param isCancel the sheet was cancelled
         */
        void onItemClick(ActionSheet actionSheet, int index, boolean isCancel);
    }

    /**
     * Holds the settings as dp and sp values. Each field keeps its default until its setter runs,
     * and the sheet reads them once, when it is built.
     */
    public static class Builder {
        private final Context context;
        private final OnClickListener listener;
        private List<String> items = Arrays.asList(new String[0]);
        private String selectedItem;
        private boolean outSideCancelable = true;
        private boolean backKeyCancelable = true;
        private float[] padding = {8, 8, 8, 8};
        private float cornerRadius = 8;
        private int itemStrColor = Color.parseColor("#057DFF");
        private int selectedItemStrColor = Color.parseColor("#FF3B30");
        private int bottomBtnStrColor = Color.parseColor("#057DFF");
        private int itemStrSize = 17;
        private int bottomBtnStrSize = 17;
        private int itemHeight = 50;
        private int bottomBtnHeight = 50;
        private int bottomBtnTopMargin = 8;

        public Builder(Context context, OnClickListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder setItemStrArray(String[] items) {
            // Arrays.asList wraps the array without copying it and throws on a null array.
            this.items = Arrays.asList(items);
            return this;
        }

        public Builder setItemStrList(List<String> items) {
            // The list is kept as given; null is accepted here and fails only when the sheet reads
            // its size.
            this.items = items;
            return this;
        }

        /**
         * The item shown highlighted as the current choice.
         */
        public Builder setSelectedItemStr(String item) {
            // Matched by equals against the item texts when the sheet is built.
            this.selectedItem = item;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public Builder setBackKeyCancelable(boolean cancelable) {
            this.backKeyCancelable = cancelable;
            return this;
        }

        /**
         * Left, top, right and bottom padding in dp.
         */
        public Builder setActionSheetPadding(float[] padding) {
            this.padding = padding;
            return this;
        }

        public Builder setCornerRadius(float radiusDp) {
            this.cornerRadius = radiusDp;
            return this;
        }

        public Builder setItemStrColor(int color) {
            this.itemStrColor = color;
            return this;
        }

        public Builder setBottomBtnStrColor(int color) {
            this.bottomBtnStrColor = color;
            return this;
        }

        public Builder setItemStrSize(int sizeSp) {
            this.itemStrSize = sizeSp;
            return this;
        }

        public Builder setBottomBtnStrSize(int sizeSp) {
            this.bottomBtnStrSize = sizeSp;
            return this;
        }

        public Builder setItemHeight(int heightDp) {
            this.itemHeight = heightDp;
            return this;
        }

        public Builder setBottomBtnHeight(int heightDp) {
            this.bottomBtnHeight = heightDp;
            return this;
        }

        public Builder setBottomBtnTopMargin(int marginDp) {
            this.bottomBtnTopMargin = marginDp;
            return this;
        }

        public ActionSheet build() {
            return new ActionSheet(this);
        }
    }
}
