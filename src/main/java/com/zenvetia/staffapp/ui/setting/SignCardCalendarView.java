/*
 * Lays out sign-in reward cards in two centred rows of fixed height. The first signedDays cards
 * use the signed layout and the rest use the unsigned one. setSignCards stores the list and the
 * count, then rebuilds the children. The removal and every addView go through runOnUiThread, so
 * the method may be called off the UI thread, while inflation happens on the calling thread.
 * onLayout positions children only when there are exactly 7 (3 over 4) or 8 (4 over 4), and the
 * constructor requires an Activity context because it casts it.
 */
package com.zenvetia.staffapp.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenvetia.staffapp.R;
import com.zenvetia.staffapp.entity.SignCardInfoEntity;
import com.zenvetia.staffapp.util.Utils;

import java.util.List;

public class SignCardCalendarView extends ViewGroup {

    private Context context;
    private float screenWidth;
    private float itemWidth;
    private float itemSpacing;
    private List<SignCardInfoEntity> signCards;
    private LayoutInflater inflater;
    private int secondRowGap;
    private int firstRowGap;
    private int rowHeight;
    private int signedDays;
    private Activity activity;

    public SignCardCalendarView(Context context) {
        this(context, null);
    }

    public SignCardCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignCardCalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        activity = (Activity) context;
        inflater = LayoutInflater.from(context);
        initDimensions();
    }

    private void refreshViews() {
        // runOnUiThread runs the task at once on the UI thread and otherwise queues tasks in
        // order, so the removal always happens before the adds that follow.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
            }
        });
        if (signCards != null) {
            int cardSize = signCards.size();
            for (int i = 0; i < cardSize; i++) {
                if (i < signedDays) {
                    addSignedItem(i + 1, signCards.get(i));
                } else {
                    addUnsignedItem(i + 1, signCards.get(i));
                }
            }
        }
    }

    private void addSignedItem(int position, SignCardInfoEntity entity) {
        if (entity == null) {
            return;
        }
        final View item = inflater.inflate(R.layout.row_signed_sign_card_row, null);
        TextView signDay = (TextView) item.findViewById(R.id.tv_sign_day);
        TextView zenvetiaAmount = (TextView) item.findViewById(R.id.tv_zenvetia_amount);
        // Cards past the seventh show signedDays instead of their position. With signedDays 12 and
        // 8 cards, the eighth card shows 12 followed by the day suffix.
        signDay.setText((position > 7 ? signedDays : position) + "天");
        zenvetiaAmount.setText("+" + (int) entity.getZenvetiaAmount());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SignCardCalendarView.this.addView(item);
            }
        });
    }

    private void addUnsignedItem(int position, SignCardInfoEntity entity) {
        if (entity != null) {
            final View item = inflater.inflate(R.layout.row_unsigned_sign_card_row, null);
            TextView signDay = (TextView) item.findViewById(R.id.tv_unsigned_day);
            TextView zenvetiaAmount = (TextView) item.findViewById(R.id.tv_unsigned_zenvetia_amount);
            signDay.setText((position > 7 ? signedDays : position) + "天");
            zenvetiaAmount.setText("+" + (int) entity.getZenvetiaAmount());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SignCardCalendarView.this.addView(item);
                }
            });
        }
    }

    public void setSignCards(List<SignCardInfoEntity> signCards, int signedDays) {
        this.signCards = signCards;
        this.signedDays = signedDays;
        refreshViews();
    }

    private void initDimensions() {
        screenWidth = Utils.getScreenSize(context)[0];
        itemSpacing = Utils.dip2px(context, 23);
        itemWidth = Utils.dip2px(context, 58);
        rowHeight = (int) Utils.dip2px(context, 124);
        // These margins centre n items of itemWidth with n-1 spacings across the screen width:
        // (screen - spacing*(n-1) - width*n) / 2. At 1080 px and density 3 (spacing 69, width
        // 174), three items start at 210 and four at 88. The rows stay centred only if each child
        // measures exactly itemWidth wide.
        firstRowGap = (int) ((screenWidth - itemSpacing * 2 - itemWidth * 3) / 2);
        secondRowGap = (int) ((screenWidth - itemSpacing * 3 - itemWidth * 4) / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // Width comes from the parent's spec, while height is always two rows whatever the
        // children measure.
        setMeasuredDimension(View.MeasureSpec.getSize(widthMeasureSpec), rowHeight * 2);
    }

    @Override
    protected void onLayout(boolean isLayout, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount == 8) {
            layoutTopRow(getChildAt(0), getChildAt(1), getChildAt(2), getChildAt(3));
            layoutBottomRow(getChildAt(4), getChildAt(5), getChildAt(6), getChildAt(7));
        } else if (childCount == 7) {
            layoutTopRow(getChildAt(0), getChildAt(1), getChildAt(2));
            layoutBottomRow(getChildAt(3), getChildAt(4), getChildAt(5), getChildAt(6));
        }
    }

    private void layoutTopRow(View... top) {
        int topLen = top.length;
        // A three-item top row uses the wider three-item margin; a four-item row uses the same
        // margin as the bottom row.
        int topLeftPos = topLen == 3 ? firstRowGap : secondRowGap;
        for (int j = 0; j < topLen; j++) {
            View topItem = top[j];
            int topItemWidth = topItem.getMeasuredWidth();
            topItem.layout(topLeftPos, 0, topLeftPos + topItemWidth, topItem.getMeasuredHeight());
            // Adding the float spacing makes the sum a float, and the compound assignment
            // truncates it back to int on every step.
            topLeftPos += (topItemWidth + itemSpacing);
        }
    }

    private void layoutBottomRow(View... bottom) {
        int bottomLen = bottom.length;
        int bottomLeftPos = secondRowGap;
        // The bottom row starts exactly one rowHeight down, matching the two-row height set in
        // onMeasure.
        int bottomTopY = rowHeight;
        for (int i = 0; i < bottomLen; i++) {
            View bottomItem = bottom[i];
            int bottomItemWidth = bottomItem.getMeasuredWidth();
            bottomItem.layout(bottomLeftPos, bottomTopY, bottomLeftPos + bottomItemWidth, bottomTopY + bottomItem.getMeasuredHeight());
            bottomLeftPos += (bottomItemWidth + itemSpacing);
        }
    }
}
