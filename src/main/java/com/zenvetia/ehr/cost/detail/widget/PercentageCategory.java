/*
 * Shows a pill-shaped text chip with a small rounded square icon on its left, in one of two looks:
 * filled with a colour and white text and icon (selected), or white with a coloured 1 dp border,
 * text and icon (unselected). The three-argument setSelect stores the name and colour, so the
 * one-argument form can later restyle the chip with the same values. Both looks reuse drawables
 * built once in init and only change their colours before reattaching them.
 */
package com.zenvetia.ehr.cost.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

public class PercentageCategory extends AppCompatTextView {

    /**
     * Read by the group to toggle the chip on click.
     */
    private boolean isSelect = false;//是否选中

    private GradientDrawable mSelectBorderDrawable;  //选中状态的边框

    private GradientDrawable mUnSelectBorderDrawable;  //非选择状态的边框

    private GradientDrawable mLeftIconDrawable;  //左侧图标

    private String mName;  //左侧类型名称
    private int mColor;   //左侧文字和图标颜色


    public PercentageCategory(Context context) {
        this(context, null);
    }

    public PercentageCategory(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentageCategory(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        mSelectBorderDrawable = new GradientDrawable();
        mSelectBorderDrawable.setShape(GradientDrawable.RECTANGLE);
        // A corner radius far larger than the chip's height keeps both ends fully rounded.
        mSelectBorderDrawable.setCornerRadius(dp2px(100));

        mUnSelectBorderDrawable = new GradientDrawable();
        mUnSelectBorderDrawable.setShape(GradientDrawable.RECTANGLE);
        mUnSelectBorderDrawable.setCornerRadius(dp2px(100));

        mLeftIconDrawable = new GradientDrawable();
        mLeftIconDrawable.setShape(GradientDrawable.RECTANGLE);
        mLeftIconDrawable.setCornerRadius(dp2px(4));
        // setCompoundDrawables uses a drawable's existing bounds, so the 6 dp icon size must be
        // set here or the icon would not show.
        mLeftIconDrawable.setBounds(0, 0, dp2px(6), dp2px(6));

        setPadding(dp2px(6), dp2px(6), dp2px(6), dp2px(6));
        setCompoundDrawablePadding(dp2px(3));
        // TextView treats this plain value as sp.
        setTextSize(12);
    }

    // 设置选中背景
    public void setSelectBackground(int color) {
        // Sets the flag itself so this style can also be applied without going through setSelect.
        isSelect = true;
        setTextColor(Color.WHITE);

        mSelectBorderDrawable.setColor(color);
        setBackgroundDrawable(mSelectBorderDrawable);

        mLeftIconDrawable.setColor(Color.WHITE);
        setCompoundDrawables(mLeftIconDrawable, null, null, null);
    }

    // 设置未选中背景
    public void setUnSelectBackground(int color) {
        isSelect = false;
        setTextColor(color);

        // The stroke keeps the latest colour, so switching categories recolours the same border
        // drawable.
        mUnSelectBorderDrawable.setStroke(dp2px(1), color);
        mUnSelectBorderDrawable.setColor(Color.WHITE);
        setBackgroundDrawable(mUnSelectBorderDrawable);

        mLeftIconDrawable.setColor(color);
        setCompoundDrawables(mLeftIconDrawable, null, null, null);
    }

    // 获取当前状态
    public boolean isSelect() {
        return isSelect;
    }

    /**
     * Restyles with the last stored name and colour; before any three-argument call these are null
     * and 0.
     */
    public void setSelect(boolean isSelect) {
        setSelect(isSelect, mName, mColor);
    }

    public void setSelect(boolean isSelect, String txt, int color) {
        this.isSelect = isSelect;
        this.mName = txt;
        this.mColor = color;

        setText(mName);
        if (isSelect) {
            setSelectBackground(color);
        } else {
            setUnSelectBackground(color);
        }
    }

    private int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dpValue,
                getResources().getDisplayMetrics());

    }
}
