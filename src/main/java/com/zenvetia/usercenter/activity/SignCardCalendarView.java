/*
 * Draws a sign-in calendar as a two-row ViewGroup of inflated cards, one card per entry passed to
 * setInfoList. setInfoList stores the list and the streak count, then initData clears the children
 * and adds cards. The first seriesDay entries become signed cards and the rest unsigned cards, and
 * every view change is posted through the host Activity's runOnUiThread. onMeasure fixes the
 * height at two rows, and onLayout centres a row of three or four cards above a row of four.
 * Children are laid out only when there are exactly seven or eight.
 */
package com.zenvetia.usercenter.activity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetia.core.greendao.entity.SignCardInfoEntity;
import com.zenvetia.core.util.Utils;
import com.zenvetia.usercenter.R;

import java.util.List;

/**
 * 补签卡日历控件
 */
public class SignCardCalendarView extends ViewGroup {

    /**
     * Pixel width from Utils.getScreenWH; the row start offsets are centred against it, not
     * against this view's own measured width.
     */
    private float screenWidth;
    // 间距默认23
    private float dimension23;
    // 宽度默认58
    private float dimension58;

    private Context context;
    private Activity act;
    private LayoutInflater inflater;

    /**
     * Set only by setInfoList; entries at positions below seriesDay become signed cards.
     */
    private List<SignCardInfoEntity> entityList;
    private int seriesDay;
    /**
     * Row height: the second row starts at this y, and onMeasure makes the view two of these tall.
     */
    private int dimension124;
    /**
     * Left x for a centred row of three cards, computed once in init.
     */
    private int line3Start;
    private int line4Start;

    public SignCardCalendarView(Context context) {
        this(context, null);
    }

    public SignCardCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context must be an Activity, since it is cast here; any other context throws
     * ClassCastException. The Activity is needed to post view changes to the UI thread.
     */
    public SignCardCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        act = (Activity) context;
        this.inflater = LayoutInflater.from(context);
        init();
    }

    /**
     * Rebuilds all children from entityList. runOnUiThread runs the task at once on the UI thread
     * and queues it from other threads, so from either thread the removal takes effect before the
     * additions posted after it.
     */
    private void initData() {
        // 不能在子线程中通过 removeAllViews() 移除子控件
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
            }
        });

        if (entityList == null) {
            return;
        }
        int size = entityList.size();
        // Example: with 7 entries and seriesDay 3, cards 1 to 3 are signed and cards 4 to 7 are
        // unsigned.
        for (int i = 0; i < size; i++) {
            if (i < seriesDay) {
                addSignedCardView(i + 1, entityList.get(i));
            } else {
                addNotSignedCardView(i + 1, entityList.get(i));
            }
        }
    }

    // 已经签过
    private void addSignedCardView(int index, SignCardInfoEntity entity) {

        // A null entry adds no card. That lowers the child count, and onLayout positions children
        // only when there are exactly seven or eight.
        if (null == entity) {
            return;
        }

        final View view = inflater.inflate(R.layout.view_signed_card, null);

        TextView dateView = (TextView) view.findViewById(R.id.view_signed_card_tv_date);
        TextView countView = (TextView) view.findViewById(R.id.view_signed_card_tv_count);

        // Cards past the seventh show the streak length instead of their position, so the eighth
        // card with seriesDay 12 reads "12天".
        if (index > 7) {
            dateView.setText(seriesDay + "天");
        } else {
            dateView.setText(index + "天");
        }

        countView.setText("+" + (int) entity.getZenvetiaAmount());

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addView(view);
            }
        });
    }

    // 未签
    private void addNotSignedCardView(int index, SignCardInfoEntity entity) {

        // Same null rule and day label as addSignedCardView; only the inflated layout and view ids
        // differ.
        if (null == entity) {
            return;
        }

        final View view = inflater.inflate(R.layout.view_not_sign_card, null);

        TextView dateView = (TextView) view.findViewById(R.id.view_not_sign_card_tv_date);
        TextView countView = (TextView) view.findViewById(R.id.view_not_sign_card_tv_count);

        if (index > 7) {
            dateView.setText(seriesDay + "天");
        } else {
            dateView.setText(index + "天");
        }

        countView.setText("+" + (int) entity.getZenvetiaAmount());

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addView(view);
            }
        });
    }

    /**
     * 设置集合和签到天数
     */
    public void setInfoList(List<SignCardInfoEntity> list, int seriesDay) {
        // Every view change this triggers is posted through runOnUiThread, so the call may come
        // from a worker thread.
        this.entityList = list;
        this.seriesDay = seriesDay;
        initData();
    }

    private void init() {
        // 获取屏幕宽高
        screenWidth = Utils.getScreenWH(context)[0];
        dimension23 = Utils.dip2px(context, 23);
        dimension58 = Utils.dip2px(context, 58);
        dimension124 = (int)Utils.dip2px(context, 124);

        // Centres n cards with n−1 gaps between them. With dimension23 = 69, dimension58 = 174 and
        // a 1080 px screen, the three-card start is (1080 − 138 − 522) / 2 = 210. The four-card
        // start is (1080 − 207 − 696) / 2 = 88 after truncation.
        line3Start = (int) ((screenWidth - dimension23 * 2 - dimension58 * 3) / 2);
        line4Start = (int) ((screenWidth - dimension23 * 3 - dimension58 * 4) / 2);
    }

    /**
     * Width follows the parent's spec size, and height is always two rows whatever the children
     * measure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                dimension124 * 2);
    }

    /**
     * Any child count other than seven or eight leaves every child unlaid out.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int totalChildCount = getChildCount();
        if (totalChildCount == 8) {
            layoutLine1(getChildAt(0), getChildAt(1), getChildAt(2), getChildAt(3));
            layoutLine2(getChildAt(4), getChildAt(5), getChildAt(6), getChildAt(7));
        } else if (totalChildCount == 7) {
            layoutLine1(getChildAt(0), getChildAt(1), getChildAt(2));
            layoutLine2(getChildAt(3), getChildAt(4), getChildAt(5), getChildAt(6));
        }
    }

    /**
     * x advances by each child's measured width plus dimension23, so the centring computed in init
     * holds only when cards are dimension58 wide.
     */
    private void layoutLine1(View... childs) {
        int len = childs.length;
        int startPointX = 0;
        if (len == 3) {
            startPointX = line3Start;
        } else {
            startPointX = line4Start;
        }

        for (int i = 0; i < len; i++) {
            View child = childs[i];
            int measuredWidth = child.getMeasuredWidth();
            child.layout(
                    startPointX,
                    0,
                    startPointX + measuredWidth,
                    child.getMeasuredHeight());
            startPointX += measuredWidth + dimension23;
        }
    }

    /**
     * The second row always holds four cards starting at line4Start, shifted down by one row
     * height.
     */
    private void layoutLine2(View... childs) {
        int len = childs.length;
        int startPointX = line4Start;

        int startPointY = dimension124;
        for (int i = 0; i < len; i++) {
            View child = childs[i];
            int measuredWidth = child.getMeasuredWidth();
            child.layout(
                    startPointX,
                    startPointY,
                    startPointX + measuredWidth,
                    startPointY + child.getMeasuredHeight());
            startPointX += measuredWidth + dimension23;
        }
    }
}
