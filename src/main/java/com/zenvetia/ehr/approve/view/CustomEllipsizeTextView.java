/*
 * A text view that draws its text on a single line by hand and, when the text is too wide, keeps a
 * file-style ending from the last dot onward. setSingleText stores the source text in two fields,
 * but onDraw reads getText instead. Any error during drawing falls back to normal TextView
 * drawing.
 */
package com.zenvetia.ehr.approve.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

public class CustomEllipsizeTextView extends AppCompatTextView {

    private String singleString;
    private String copyString;

    public CustomEllipsizeTextView(Context context) {
        super(context);
    }

    public CustomEllipsizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEllipsizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSingleText(String sourceText) {
        this.singleString = sourceText;
        this.copyString = singleString;
    }

    /**
     * Draws the text on a single line; when it does not fit, the middle is cut
     * and "..." plus the part from one character before the last dot is kept at the end.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            Layout layout = getLayout();
            TextPaint textPaint = getPaint();
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            float textSize = getTextSize();
            int lines = layout.getLineCount();

            int firstLineStartIndex = layout.getLineStart(0);
            int firstLineEndIndex = layout.getLineEnd(0);
            String firstLineText = getText().toString();
            if (TextUtils.isEmpty(firstLineText)) {
                super.onDraw(canvas);
                return;
            }
            String sourceString = firstLineText;
            String suffix = "";
            int lastPointPos = firstLineText.lastIndexOf(".");
            if (lastPointPos != -1) {
                // For "report.pdf" the last dot is at 6, so the suffix becomes "...t.pdf". A dot
                // at index 0 gives substring(-1), and the throw is caught below.
                suffix = "..." + firstLineText.substring(lastPointPos - 1, firstLineText.length());
                // The cast binds before the multiplication, so the reserved width is the integer
                // width of the suffix times 5, divided by 4 with integer division.
                width -= (int) StaticLayout.getDesiredWidth(suffix, textPaint) * 5 / 4;
            }
            firstLineText = firstLineText.substring(firstLineStartIndex, firstLineEndIndex);
            int singleSubLength = 1;
            int length = sourceString.length();
            // The prefix grows one character at a time and stops at the first length whose width
            // exceeds the reduced width, or at the full length if the whole text fits.
            for (; singleSubLength < length; singleSubLength++) {
                if (StaticLayout.getDesiredWidth(sourceString.substring(0, singleSubLength), textPaint) > width) {
                    break;
                }
            }
            firstLineText = sourceString.substring(0, singleSubLength);
            // The suffix is added only when the text was cut; with no dot in the text, the suffix
            // is empty and cut text shows no ellipsis.
            if (singleSubLength < length) {
                firstLineText += suffix;
            }
            // The baseline is placed one text size below the top padding, and super.onDraw is not
            // called on this path.
            canvas.drawText(firstLineText, getPaddingStart(), getPaddingTop() + textSize, textPaint);
        } catch (Throwable e) {
            // This covers errors such as a null layout before the view has been measured, as well
            // as the index error from a leading dot.
            super.onDraw(canvas);
        }
    }
}
