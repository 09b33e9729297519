/*
 * Builds a vertical list of category chips, one for each entity, and keeps at most one of them
 * selected. Clicking a chip toggles it, clears every other chip and then reports the index and new
 * state to the listener. setSelect lets the caller drive the same state from outside. After
 * LinearLayout's own layout pass, onLayout places the children again with gaps derived from the
 * height measured in onMeasure.
 */
package com.zenvetia.ehr.cost.detail.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvetia.ehr.cost.detail.entity.PercentDetailEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * des: 类别选择列表
 */

public class PercentageCategoryGroup extends LinearLayout {

    /**
     * Height taken from the last measure spec, read by onLayout to spread the children.
     */
    private int mValidHeight; //有效的高度
    private OnSelectCategoryListener mOnSelectCategoryListener;
    /**
     * Kept in child order, so a chip's index here matches its tag and its view index.
     */
    private ArrayList<PercentageCategory> mPercentageCategories = new ArrayList<>();

    public PercentageCategoryGroup(Context context) {
        this(context, null);
    }

    public PercentageCategoryGroup(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentageCategoryGroup(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the spec's size whatever its mode, so the spacing follows the height the parent
        // offers.
        mValidHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int childCount = getChildCount();

        int currentTop = 0;
        // Each child is placed again below the previous one, and its own height sets the gap.
        // Example: a 400 px height with 40 px chips gives (400 - 200) / 4 = 50, so the tops are 0,
        // 90, 180, 270 and 360. With fewer than five children, the room meant for the others stays
        // below the last one.
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            int height = childAt.getMeasuredHeight();
            // Children keep their measured width and sit against the left edge.
            int width = childAt.getMeasuredWidth();

            /*
             * (总高度 - （子view高度 * 数量）) / （子view数量 - 1），按5个子view计算
             * 子view高度 * 数量： 是所有子view消耗的高度，剥离开之后剩余，剩余的就是间隔
             * 将剩余的间隔个数平分，多出的除以 (子view数量 - 1)
             */

            //子view间隔
            int validMargin = (mValidHeight - 5 * height) / 4;
            // left, top, right, bottom 这里的right 需要是 left + width, bottom 是上一个top + height + validMargin
            childAt.layout(0, currentTop, width, currentTop + height);
            currentTop = currentTop + height + validMargin;
        }
    }

    // 设置当前的选项数据列表
    public void addPercentageCategories(@NonNull List<PercentDetailEntity> categories) {
        // An empty list returns early and keeps the chips already shown.
        int size = categories.size();
        if (size == 0) {
            return;
        }

        mPercentageCategories.clear();
        removeAllViews();

        for (int i = 0; i < size; i++) {
            final PercentageCategory category = new PercentageCategory(getContext());
            // A null entry ends the loop at once, so the chips built before it stay and
            // requestLayout is skipped.
            if (categories.get(i) == null) {
                return;
            }

            // Color.parseColor throws IllegalArgumentException for a colour string it cannot read.
            category.setSelect(false, categories.get(i).getKey(), Color.parseColor(categories.get(i).getColor()));

            // The tag holds the list position, and the click handler reads it back.
            category.setTag(i);

            category.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked chip toggles first, so clicking a selected chip clears it, and
                    // the listener then gets false.
                    category.setSelect(!category.isSelect());
                    resetOtherCategories((Integer) category.getTag());
                    if (mOnSelectCategoryListener != null) {
                        mOnSelectCategoryListener.onSelect((Integer) category.getTag(), category.isSelect());
                    }
                }
            });

            mPercentageCategories.add(category);
            addView(category, i);
        }
        requestLayout();
    }

    /**
     * 设置某一个分类项的选择状态
     *
     * @param position   选项所在的位置
     * @param isSelected 选项的选择状态
     */
    public void setSelect(int position, boolean isSelected) {
        // The list is created with the field, so in practice only the empty case returns here.
        if (mPercentageCategories == null) {
            return;
        }

        int size = mPercentageCategories.size();
        if (size == 0) {
            return;
        }

        for (int i = 0; i < size; i++) {
            // Only the chip at position can end up selected; isSelected false, or an index outside
            // the list, clears every chip.
            mPercentageCategories.get(i).setSelect(i == position && isSelected);
        }
    }

    // 将其他View设为未选
    private void resetOtherCategories(int index) {
        int size = mPercentageCategories.size();
        if (size == 0) {
            return;
        }

        for (int i = 0; i < size; i++) {
            if (i != index) {
                mPercentageCategories.get(i).setSelect(false);
            }
        }
    }

    /**
     * With no listener, clicks still toggle and clear the chips but report nothing.
     */
    public void setOnSelectCategoryListener(OnSelectCategoryListener onSelectCategoryListener) {
        this.mOnSelectCategoryListener = onSelectCategoryListener;
    }

    /**
     * pos is the index in the list last passed to addPercentageCategories.
     */
    public interface OnSelectCategoryListener {
        void onSelect(int pos, boolean isSelect);
    }

}
