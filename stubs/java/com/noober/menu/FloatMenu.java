// A stand-in for the FloatMenu library's popup menu (com.noober.menu), not the library.
package com.noober.menu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A small popup list of text entries shown at a point on the screen (kept inside it); a click on
 * an entry closes the menu and tells the listener its position.
 */
public class FloatMenu extends PopupWindow {

    public interface OnItemClickListener {
        void onClick(View v, int position);
    }

    private final Activity activity;
    private final List<MenuItem> menuItems = new ArrayList<>();
    private int itemWidth;
    private OnItemClickListener onItemClickListener;

    public FloatMenu(Activity activity) {
        super(activity);
        this.activity = activity;
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** The entries, each itemWidth px wide. */
    public void items(List<? extends MenuItem> items, int itemWidth) {
        menuItems.clear();
        menuItems.addAll(items);
        this.itemWidth = itemWidth;
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(4));
        background.setStroke(1, Color.LTGRAY);
        list.setBackground(background);
        for (int i = 0; i < menuItems.size(); i++) {
            final int position = i;
            TextView text = new TextView(activity);
            text.setText(menuItems.get(i).getItem());
            text.setTextColor(Color.DKGRAY);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setPadding(dp(16), 0, dp(16), 0);
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(v, position);
                    }
                }
            });
            list.addView(text, new LinearLayout.LayoutParams(itemWidth, dp(44)));
        }
        setContentView(list);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Shows the menu with its corner at point (raw screen px), moved to stay on the screen. */
    public void show(Point point) {
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int height = menuItems.size() * dp(44);
        int x = point.x + itemWidth > screenWidth ? point.x - itemWidth : point.x;
        int y = point.y + height > screenHeight ? point.y - height : point.y;
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, Math.max(0, x), Math.max(0, y));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }
}
