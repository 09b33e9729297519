/*
 * Shows a horizontally scrolling row of single-select tags built from one comma-separated string.
 * setTabs inflates a TextView per name and posts each into an inner ViewGroup. That inner
 * ViewGroup places the tags left to right with fixed spacing and measures itself at least as wide
 * as the screen, so the outer scroll view can scroll. A click toggles a tag through the shared
 * selectedTag field, restyles the affected views and reports the chosen name, or null after
 * deselection, to the single registered listener. View updates are posted through the Activity, so
 * the context must be one.
 */
package com.zenvetia.bbs.section;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.zenvetia.bbs.R;
import com.zenvetia.core.util.Utils;

import java.util.ArrayList;

public class SectionTagLayout extends HorizontalScrollView {

    private Context context ;

    /**
     * LayoutInflater
     */
    private LayoutInflater inflater ;

    /**
     * 子视图实际进行布局的容器
     */
    private InnerLayout tagContainer ;

    private OnTagClickListner tagClickListener ;

    private int tagSpacing ;//标签之间的水平边距

    private int verticalSpacing ;//标签的垂直边距

    private Activity activity ;

    /**
     *  标签名存放集合
     */
    private ArrayList<String> tagNames = new ArrayList<>() ;

    /**
     *  记录已经被选中的Tag
     */
    private TextView selectedTag = null ;

    public SectionTagLayout(Context context) {
        this(context, null);
    }

    public SectionTagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context ;
        // The cast means a context that is not an Activity makes construction throw
        // ClassCastException.
        this.activity = (Activity) context ;
        initResources();
        initContainer();
    }

    private void initResources() {
        inflater = LayoutInflater.from(context);
        tagSpacing = (int) Utils.dip2px(context, 10);
        verticalSpacing = (int) Utils.dip2px(context, 7.5f) ;
    }

    /**
     * A null or empty string only posts hiding the whole view and returns, so the old tags stay in
     * place. Otherwise the container is cleared at once, while showing the view and adding each
     * new tag are posted to the UI thread.
     */
    public void setTabs(String tabNames) {
        if (tabNames == null || tabNames.length()<1) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setVisibility(View.GONE);
                }
            });
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.VISIBLE);
            }
        });
        tagNames.clear();
        tagContainer.removeAllViews() ;
        // String.split drops trailing empty pieces but keeps inner ones: "a,b," gives two tags,
        // while "a,,b" gives three, the middle one with empty text.
        for (String name : tabNames.split(",")){
            if (name == null) {
                continue;
            }
            final TextView tagView = createTagView(name);
            if (tagView != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tagContainer.addView(tagView);
                    }
                });
            }
        }
    }

    private void initContainer() {
        tagContainer = new InnerLayout(context);
        tagContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tagContainer);
    }

    /**
     * 创建一个 TextView 作为选题
     */
    private TextView createTagView(final String tag){
        // With no parent given at inflate time, the item's own layout params are not applied; the
        // container's onMeasure and onLayout alone decide size and place.
        final TextView tagView = (TextView) inflater.inflate(R.layout.tag_item, null);
        tagView.setId(Utils.generateViewId());
        tagView.setText(tag);
        // Every new tag starts in the unselected style.
        setButtonNotClick(tagView);
        // Three cases: with nothing selected this tag becomes selected; clicking the selected tag
        // clears the selection and reports null; clicking another tag restyles both and moves the
        // selection. So at most one tag shows the clicked style at a time.
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //如果selectedTag==null就表示当前子ITEM没有被选中，那么就把当前的设置为被选中状态
                if (selectedTag == null) {
                    setButtonClicked(tagView);
                    selectedTag = tagView;
                    if (tagClickListener != null) {
                        tagClickListener.onTagSelected(tag);
                    }
                }
                //如果获取的current这个点击的item == 被选中的item那么如果再次点击就表示选中之后再被我单击一下 那么就设置为未点击状态
                else if (selectedTag == tagView) {
                    setButtonNotClick(tagView);
                    selectedTag = null;
                    if (tagClickListener != null) {
                        tagClickListener.onTagSelected(null);
                    }
                }
                //可是这个肯定不是被选中的item所以会走这里的代码表示的点击了 除去被选中的item之后的其他的item
                else {
                    //把当前的这个设置为点击了状态同时把原来的那个设置为普通状态然后把当前的这个重新设置为被选中状态
                    setButtonClicked(tagView);
                    setButtonNotClick(selectedTag);
                    selectedTag = tagView;
                    if (tagClickListener != null) {
                        tagClickListener.onTagSelected(tag);
                    }
                }
            }
        });
        return tagView;
    }

    //设置按钮被点击之后的背景
    private void setButtonClicked(TextView mItem) {
        if (mItem != null) {
            mItem.setTextColor(Color.parseColor("#FFFFFF"));
            mItem.setBackgroundResource(R.drawable.tag_clicked_shape);
        }
    }
    //设置按钮未被点击之前的背景
    private void setButtonNotClick(TextView mItem) {
        if (mItem != null) {
            mItem.setTextColor(Color.parseColor("#323232"));
            mItem.setBackgroundResource(R.drawable.tag_normal_shape);
        }
    }

    /**
     * 该容器内视图的点击事件接口
     */
    public static interface OnTagClickListner {
        void onTagSelected(String tagName);
    }

    /**
     * 设置监听
     * @param listener
     */
    public void setOnTagClickListner(OnTagClickListner listener) {
        // Only one listener is kept; a later call replaces it, and null stops notifications.
        tagClickListener = listener ;
    }

    /**
     * 子视图实际进行布局的容器
     */
    class InnerLayout extends ViewGroup {

        public InnerLayout(Context context) {
            super(context);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int count = getChildCount();
            // Tags sit at their measured sizes, offset from l. For example, spacing 30 and widths
            // 60 and 80 put tags at 30–90 and 120–200, each with its top at verticalSpacing.
            int curX = tagSpacing;
            for (int i = 0; i < count; i++) {
                View child = getChildAt(i);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                child.layout(l + curX, t + verticalSpacing, l + curX + w, t + h + verticalSpacing);
                curX += w + tagSpacing;
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Children must be measured first, because the width sum below reads their measured
            // widths.
            measureChildren(widthMeasureSpec, heightMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // This is the inner layout's own visibility, not the outer scroll view's that setTabs
            // changes.
            int visibility = getVisibility();
            int childCount = getChildCount();
            //当该视图没被隐藏 并且 该视图有子视图的时候， 高度置为测量值，否则为0
            int resultHeight = visibility != View.GONE && childCount >= 1 ? height : 0;
            // The natural width is the sum of tag widths plus a gap before, between and after
            // them; for example, widths 60 and 80 with spacing 30 give 140 + 30 × 3 = 230.
            if (widthMode == MeasureSpec.AT_MOST || width == 0) {
                int resultWidth = 0;
                int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    View child = getChildAt(i);
                    //对宽度进行累加
                    resultWidth += child.getMeasuredWidth();
                }
                //加上各标签之间及两端的间距
                width = resultWidth + tagSpacing * (count + 1);
            }
            // Taking the larger value also overrides an exact width spec smaller than the screen.
            if (width < Utils.getScreenWH(context)[0]) width = Utils.getScreenWH(context)[0] ;//最小为屏幕宽度
            setMeasuredDimension(width, resultHeight);
        }
    }

}
