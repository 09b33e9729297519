/*
 * Shows a horizontally scrolling row of album tabs: a leading "全部" tab, then one tab per AlbumTag,
 * with a thin divider before each named tab. setAlbumTag stores the list and parent id, toggles
 * visibility and rebuilds the row. resetTabs and addAlbumTagButtons post their view changes
 * through activity.runOnUiThread, so the caller may be on any thread and the posts run in order.
 * createTabButton, the click handler and InnerLayout.onLayout share selectedTag and
 * selectedButton: buttons are styled from them, clicks update them and report to handleClick, and
 * each layout pass scrolls to the selected button.
 */
package com.zenvetia.bbs.section;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenvetia.bbs.bbsinterface.HandleClick;
import com.zenvetia.bbs.user.SectionTabEntity;
import com.zenvetia.core.greendao.entity.AlbumTag;
import com.zenvetia.core.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class SectionSubAlbumLayout extends HorizontalScrollView {
    private Context context;
    private Activity activity;
    private int parentId = 0;
    private List<AlbumTag> albumTags = new ArrayList<>();

    private int tabIndex = 0;
    /**
     * Null means the "全部" tab counts as selected; otherwise tags are matched against it with
     * equals when buttons are built and clicked.
     */
    private AlbumTag selectedTag = null;
    private int screenWidth, screenHeight;
    private int selectedColor = Color.parseColor("#ce0000");
    private int normalColor = Color.parseColor("#888888");
    private int dividerHeight;
    private int dividerColor = Color.parseColor("#d9d9d9");
    private int tabPadding;

    private InnerLayout innerLayout;
    /**
     * The highlighted button; a click un-highlights it, and InnerLayout scrolls to it after
     * layout.
     */
    private Button selectedButton;
    private HandleClick handleClick;
    public SectionSubAlbumLayout(Context context) {
        this(context, null);
    }

    public SectionSubAlbumLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public SectionSubAlbumLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Every UI update goes through activity.runOnUiThread, so the context must be an Activity;
        // any other context throws ClassCastException here.
        activity = (Activity) context;
        initViews();
    }
    private void initViews() {
        initDimensions();
        initInnerLayout();
    }
    private void initDimensions() {
        int dimens[] = Utils.getScreenWH(context);
        screenWidth = dimens[0];
        screenHeight = dimens[1];
        // Converted once from dp to pixels: dividers are 12dp tall and each tab has 20dp padding
        // on the left and right.
        dividerHeight = (int)Utils.dip2px(context, 12);
        tabPadding = (int)Utils.dip2px(context, 20);
    }
    private void initInnerLayout() {
        innerLayout = new InnerLayout(context);
        innerLayout.setHorizontalGravity(LinearLayout.HORIZONTAL);
        addView(innerLayout);
        // addView gave the inner layout default params, so they are non-null here and are changed
        // in place to fill the height and wrap the width.
        ViewGroup.LayoutParams layoutParams = innerLayout.getLayoutParams();
        layoutParams.height = LayoutParams.MATCH_PARENT;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
    }
    /**
     * A null or empty list hides the row and resets parentId to 0; otherwise the row is shown and
     * rebuilt from the list.
     */
    public void setAlbumTag(List<AlbumTag> tags) {
        if(tags == null || tags.isEmpty()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            });
            // The old albumTags list is kept, but the "全部" tab will now report parent id 0.
            parentId = 0;
        } else {
            // The first tag's parent id is used for every tag and is what the "全部" tab reports
            // when clicked.
            parentId = tags.get(0).getAlbumParentId();
            albumTags = tags;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setVisibility(VISIBLE);
                }
            });
            // This runs on the caller's thread, but the reset and each tab are posted in order, so
            // "全部" always comes first in the row.
            addAlbumTagButtons();
        }
    }
    /**
     * Preselects the first tag whose child id equals section, then builds the row; if none
     * matches, the earlier selectedTag stays.
     */
    public void setAlbumTag(List<AlbumTag> tags, int section) {
        if(tags != null)
            for(AlbumTag tag:tags) {
                if(tag != null && tag.getAlbumChildId()==section) {
                    selectedTag = tag;
                    break;
                }
            }
        setAlbumTag(tags);
    }
    private void addAlbumTagButtons() {
        resetTabs();
        // The reset post already queued the "全部" tab, so an empty list leaves only that tab.
        if(albumTags == null || albumTags.size()<1) return;
        for(final AlbumTag tag : albumTags) {
            // A null entry ends the loop, so tags after it get no button; tags before it are
            // already queued.
            if(tag != null)
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A divider comes before each named tab, so tags A and B give "全部 | A |
                        // B".
                        innerLayout.addView(getDivider());
                        Button button = createTabButton(tag);
                        innerLayout.addView(button);
                        if(button != selectedButton){
                            Log.e("duoduo", "btn width:" + button.getMeasuredWidth());
                        }
                    }
                });
            else return;
        }

    }

    private void resetTabs() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Removing every child keeps a rebuild from stacking old tabs and dividers behind
                // the new ones.
                innerLayout.removeAllViews();
                innerLayout.addView(createTabButton(null));
            }
        });
    }

    private Button createTabButton(final AlbumTag tag){
        final Button button = new Button(context);
        ViewGroup.LayoutParams layoutParams = button.getLayoutParams();
        // A new Button has no layout params yet, so this branch is the one that runs here.
        if(layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        button.setLayoutParams(layoutParams);
        button.setPadding(tabPadding, 0, tabPadding, 0);
        button.setGravity(Gravity.CENTER);
        // Exactly one button per build is marked selected: "全部" when selectedTag is null,
        // otherwise the tag equal to selectedTag.
        if(tag == null && selectedTag == null) {
            selectedButton = button;
            button.setTextColor(selectedColor);
            setTabBackground(button, new SectionTabDrawable(activity));
            button.setText("全部");
        } else if(tag == null){
            button.setTextColor(normalColor);
            setTabBackground(button, null);
            button.setText("全部");
        } else if(tag.equals(selectedTag)){
            selectedButton = button;
            button.setTextColor(selectedColor);
            setTabBackground(button, new SectionTabDrawable(activity));
            button.setText(tag.getAlbumName());
        } else {
            button.setTextColor(normalColor);
            setTabBackground(button, null);
            button.setText(tag.getAlbumName());
        }
        button.setTextSize(14);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a repeat click on the selected named tag is ignored; clicking "全部" always
                // restyles and calls handleClick again.
                if(selectedTag != null && tag != null && selectedTag.equals(tag)) return;
                setTabBackground(selectedButton, null);
                setTabBackground(button, new SectionTabDrawable(activity));
                if(selectedButton != null)
                    selectedButton.setTextColor(normalColor);
                if(button != null)
                    button.setTextColor(selectedColor);
                selectedTag = tag;
                selectedButton = button;
                if(handleClick != null) {
                    if(tag != null)
                        handleClick.onAlbumClick(tag);
                    else {
                        // The "全部" tab has no tag, so the callback gets a new AlbumTag built from
                        // parentId.
                        AlbumTag aTag = new AlbumTag(parentId);
                        handleClick.onAlbumClick(aTag);
                    }
                }
            }
        });
        return button;
    }

    private void setTabBackground(final View comp, final Drawable drawable) {
        if(comp == null) return;
        // setBackground exists from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            comp.setBackground(drawable);
        } else {
            comp.setBackgroundDrawable(drawable);
        }
    }
    private View getDivider() {
        View divider = new View(context);
        // One pixel wide and dividerHeight tall, centred vertically in the row.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, dividerHeight);
        divider.setLayoutParams(layoutParams);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        divider.setBackgroundColor(dividerColor);
        return divider;
    }
    public void setHandleClick(HandleClick handleClick) {
        this.handleClick = handleClick;
    }

    /**
     * A childAlbumHide of "1" hides the album row; other values leave it as the album list set it.
     */
    public void setTabEntity(SectionTabEntity entity) {
        // The row is only ever hidden here, and a later setAlbumTag with tags posts VISIBLE again,
        // so call order decides what shows.
        if (entity != null && "1".equals(entity.getChildAlbumHide())) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                }
            });
        }
    }

    /**
     * Horizontal container for the tabs, placed inside the scroll view, which it scrolls after
     * each layout.
     */
    class InnerLayout extends LinearLayout {
        public InnerLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            int childCount = getChildCount();
            for(int i=0; i<childCount; i++) {
                View view = getChildAt(i);
                // After each layout, the scroll view is moved so the selected button's left edge
                // is at the start of the visible area.
                if(view == selectedButton) {
                    int x = (int) selectedButton.getX();
                    HorizontalScrollView scrollView = (HorizontalScrollView) getParent();
                    scrollView.scrollTo(x, 0);
                }
            }
        }
    }
}
