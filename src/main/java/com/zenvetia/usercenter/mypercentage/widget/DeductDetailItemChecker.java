package com.zenvetia.usercenter.mypercentage.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.zenvetia.usercenter.R;

/**
 * Round check mark of the commission detail rows and of the select-all bar. It only shows its
 * state; the rows and the bar toggle it.
 */
public class DeductDetailItemChecker extends AppCompatImageView implements Checkable {

    private boolean checked;

    public DeductDetailItemChecker(Context context) {
        this(context, null);
    }

    public DeductDetailItemChecker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeductDetailItemChecker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        refresh();
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refresh();
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private void refresh() {
        setImageResource(checked ? R.drawable.ic_deduct_detail_checked : R.drawable.ic_deduct_detail_unchecked);
    }
}
