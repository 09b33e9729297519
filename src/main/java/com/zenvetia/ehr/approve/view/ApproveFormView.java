/*
 * Builds a vertical list of key-value rows in code. setData clears the old rows, then adds one
 * horizontal row per entry: a fixed-width grey name column and a darker value column that takes
 * the remaining width.
 */
package com.zenvetia.ehr.approve.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.ehr.approve.entity.ApproveTodoEntity;

import java.util.List;

/**
 * 待办卡片上的表单摘要: one row per form field, the field name on the left and its value on the
 * right. Rows are rebuilt on every setData, since the view is recycled between list items.
 */
public class ApproveFormView extends LinearLayout {

    private static final int KEY_COLOR = Color.parseColor("#999999");
    private static final int VALUE_COLOR = Color.parseColor("#333333");

    public ApproveFormView(Context context) {
        this(context, null);
    }

    public ApproveFormView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ApproveFormView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * A null or empty list leaves the view empty and gone.
     */
    public void setData(@Nullable List<ApproveTodoEntity.ProInfoListBean> infoList) {
        // Cleared before the empty check, so an empty list also removes the previous item's rows.
        removeAllViews();
        if (infoList == null || infoList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int rowPadding = dp(4);
        for (ApproveTodoEntity.ProInfoListBean info : infoList) {
            // Null entries are skipped. A list holding only nulls leaves the view visible but with
            // no rows.
            if (info == null) {
                continue;
            }
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setPadding(0, rowPadding, 0, rowPadding);

            TextView key = new TextView(getContext());
            key.setTextColor(KEY_COLOR);
            key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // A missing name shows nothing, without a bare colon; otherwise a full-width colon
            // follows the name.
            key.setText(TextUtils.isEmpty(info.getKeyName()) ? "" : info.getKeyName() + "：");
            // A fixed 90dp width lines the values up in one column across rows.
            row.addView(key, new LayoutParams(dp(90), LayoutParams.WRAP_CONTENT));

            TextView value = new TextView(getContext());
            value.setTextColor(VALUE_COLOR);
            value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            value.setGravity(Gravity.START);
            value.setText(info.getValue() == null ? "" : info.getValue());
            // Width 0 with weight 1 gives the value all the width left after the name, so long
            // values wrap there.
            row.addView(value, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int dp(float value) {
        // The cast truncates. Example: at density 2.625, dp(4) gives 10.5, stored as 10 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
