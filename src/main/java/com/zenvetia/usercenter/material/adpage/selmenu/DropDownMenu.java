/*
 * Stacks a tab bar, a thin divider and a frame. setDropDownMenu fills the frame, from bottom to
 * top, with the content view, a hidden clickable mask and a hidden holder of the popup views.
 * switchMenu shows the tapped tab's popup and the mask and highlights that tab, while closeMenu
 * hides them and resets the tab's color. currentTabPosition records which menu is open.
 * setDropDownMenu must run before any tab is tapped, because switchMenu reads the mask and the
 * popup holder that it creates.
 */
package com.zenvetia.usercenter.material.adpage.selmenu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvetia.usercenter.R;

import java.util.List;

/**
 * A bar of tabs above a content view. Tapping a tab drops its menu view down over the content,
 * with a dimmed mask behind it; tapping it again, or the mask, closes it. With changeLastTabIv set,
 * the last tab opens nothing and reports the tap to OnLastTabClickListener instead.
 */
public class DropDownMenu extends LinearLayout {

    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private FrameLayout popupMenuViews;
    private View maskView;
    /** The tab whose menu is open, or -1. */
    private int currentTabPosition = -1;
    /** The tab setTabText writes to: the open one, or the one last opened. */
    private int lastTabPosition = 0;
    private boolean changeLastTabIv;
    private OnLastTabClickListener lastTabClickListener;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        // The bar is a fixed 44 dp tall.
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        View underline = new View(context);
        underline.setBackgroundColor(Color.parseColor("#E5E5E5"));
        // Half a dp but at least 1 px, so the divider still shows at low density.
        addView(underline, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f))));
        containerView = new FrameLayout(context);
        // Takes the rest of the height, so the content, the mask and the popups all share this
        // space.
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * When set, the last tab reports its taps to OnLastTabClickListener instead of opening a menu.
     */
    public void setChangeLastTabIv(boolean changeLastTabIv) {
        this.changeLastTabIv = changeLastTabIv;
    }

    public void setOnLastTabClickListener(OnLastTabClickListener listener) {
        this.lastTabClickListener = listener;
    }

    /**
     * tabTexts and popupViews go by index; contentView fills the space under the bar.
     */
    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Tabs and popups pair up by index, so the two lists must be the same length.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        tabMenuView.removeAllViews();
        containerView.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts.get(i), i);
        }
        // The content is added first, so the mask and the popups added after it draw on top.
        containerView.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        maskView = new View(getContext());
        // A translucent ARGB color, so the content stays visible under the mask.
        maskView.setBackgroundColor(Color.parseColor("#88888888"));
        maskView.setVisibility(GONE);
        // Tapping the dimmed area closes the menu, and while the mask is shown it takes the taps
        // meant for the content.
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        popupMenuViews.setVisibility(GONE);
        for (View popupView : popupViews) {
            // A view can have only one parent, so a popup still attached elsewhere, such as from
            // an earlier call, is detached first; otherwise addView would throw.
            if (popupView.getParent() instanceof ViewGroup) {
                ((ViewGroup) popupView.getParent()).removeView(popupView);
            }
            popupView.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupView.setVisibility(GONE);
            popupMenuViews.addView(popupView);
        }
        // WRAP_CONTENT keeps the popups at the top of the frame, only as tall as their content,
        // with the mask showing below them.
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addTab(String text, final int index) {
        TextView tab = new TextView(getContext());
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(Color.parseColor("#333333"));
        tab.setText(text);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_drop_down_arrow, 0);
        tab.setPadding(dp(5), 0, dp(5), 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(index);
            }
        });
        // A width of 0 with weight 1 splits the bar evenly among the tabs.
        tabMenuView.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
    }

    private void switchMenu(int index) {
        // With the flag set, the last tab never opens or highlights; the tap goes only to the
        // listener, if there is one.
        if (changeLastTabIv && index == tabMenuView.getChildCount() - 1) {
            if (lastTabClickListener != null) {
                lastTabClickListener.onLastTabClick();
            }
            return;
        }
        // Tapping the open tab again closes it.
        if (currentTabPosition == index) {
            closeMenu();
            return;
        }
        lastTabPosition = index;
        // Tabs and popups share indexes, as setDropDownMenu ensures. The chosen tab is highlighted
        // and all others are reset, which also clears the old tab when switching straight from one
        // menu to another.
        for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
            popupMenuViews.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
            ((TextView) tabMenuView.getChildAt(i)).setTextColor(Color.parseColor(i == index ? "#3F86FF" : "#333333"));
        }
        popupMenuViews.setVisibility(VISIBLE);
        maskView.setVisibility(VISIBLE);
        // Recorded so that a second tap on this tab closes it and closeMenu knows which tab to
        // reset.
        currentTabPosition = index;
    }

    public boolean isShowing() {
        return currentTabPosition != -1;
    }

    public void closeMenu() {
        // Does nothing when no menu is open, so the mask and callers may call it at any time.
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setTextColor(Color.parseColor("#333333"));
            // The null checks cover a call made before setDropDownMenu has created the popups and
            // the mask.
            if (popupMenuViews != null) {
                popupMenuViews.setVisibility(GONE);
                for (int i = 0; i < popupMenuViews.getChildCount(); i++) {
                    popupMenuViews.getChildAt(i).setVisibility(GONE);
                }
            }
            if (maskView != null) {
                maskView.setVisibility(GONE);
            }
            // lastTabPosition is left as it is, so setTabText after closing still labels the tab
            // just used.
            currentTabPosition = -1;
        }
    }

    /**
     * Writes the label of the open tab, or of the tab opened last.
     */
    public void setTabText(String text) {
        // Before any tab has been opened, lastTabPosition is 0, so the first tab is written; with
        // no tabs, the range check ignores the call.
        if (lastTabPosition >= 0 && lastTabPosition < tabMenuView.getChildCount()) {
            ((TextView) tabMenuView.getChildAt(lastTabPosition)).setText(text);
        }
    }

    /**
     * Writes the labels of the first texts.size() tabs.
     */
    public void setTabTexts(List<String> texts) {
        // Stops at the shorter of the list and the tab count, so any extra texts are ignored.
        for (int i = 0; i < texts.size() && i < tabMenuView.getChildCount(); i++) {
            ((TextView) tabMenuView.getChildAt(i)).setText(texts.get(i));
        }
    }

    public void hideMenuBar() {
        // Only the tabs are hidden; the divider under them stays shown.
        tabMenuView.setVisibility(GONE);
    }

    public void showMenuBar() {
        tabMenuView.setVisibility(VISIBLE);
    }

    private int dp(float value) {
        // Converts dp to px with the display density and truncates; 44 dp at density 2.5 is 110
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public interface OnLastTabClickListener {
        void onLastTabClick();
    }
}
