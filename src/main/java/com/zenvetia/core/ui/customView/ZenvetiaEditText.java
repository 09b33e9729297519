package com.zenvetia.core.ui.customView;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * An input field that reports each change of its text to an OnTextNonNullListener.
 */
public class ZenvetiaEditText extends AppCompatEditText {

    private OnTextNonNullListener mOnTextNonNullListener;
    private int mFocusedIcon;
    private int mNormalIcon;
    private boolean mEnableClear;

    public ZenvetiaEditText(Context context) {
        super(context);
        init();
    }

    public ZenvetiaEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZenvetiaEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mEnableClear) {
                    updateIcons();
                }
                if (mOnTextNonNullListener != null) {
                    mOnTextNonNullListener.onTextNonNull(s.length() > 0, s.length(),
                            s.toString().trim().length() > 0);
                }
            }
        });
    }

    public void setOnTextNonNullListener(OnTextNonNullListener listener) {
        mOnTextNonNullListener = listener;
    }

    /**
     * The text without leading and trailing blanks.
     */
    public String getTrimmedString() {
        return getText() == null ? "" : getText().toString().trim();
    }

    /**
     * Shows focusedIcon on the left while the field has focus, normalIcon otherwise.
     */
    public void updateLeftIcons(int focusedIcon, int normalIcon) {
        mFocusedIcon = focusedIcon;
        mNormalIcon = normalIcon;
        updateIcons();
    }

    /**
     * With clear enabled, a non-empty focused field shows a clear icon on the right; tapping it
     * empties the field.
     */
    public void setEnableClear(boolean enableClear) {
        mEnableClear = enableClear;
        updateIcons();
    }

    private void updateIcons() {
        Drawable left = null;
        int leftRes = hasFocus() ? mFocusedIcon : mNormalIcon;
        if (leftRes != 0) {
            left = ContextCompat.getDrawable(getContext(), leftRes);
        }
        Drawable right = null;
        if (mEnableClear && hasFocus() && getText() != null && getText().length() > 0) {
            right = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        }
        setCompoundDrawablesWithIntrinsicBounds(left, null, right, null);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateIcons();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        if (mEnableClear && right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnTextNonNullListener {
        /**
         * @param nonNull        the text is not empty
         * @param length         the length of the text
         * @param trimmedNonNull the text without surrounding blanks is not empty
         */
        void onTextNonNull(boolean nonNull, int length, boolean trimmedNonNull);
    }
}
