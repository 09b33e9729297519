/*
 * A stand-in for the Gensee SDK (com.gensee), not that SDK: only the members this app calls, written from its callers; it lets the app's screens run without the Gensee service.
 */
package com.gensee.view;

public class MyTextViewEx extends android.widget.TextView {
    public MyTextViewEx(android.content.Context context) {
        super(context);
    }

    public MyTextViewEx(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows a chat text with its emoji names. */
    public void setRichText(String richText) {
        setText(richText);
    }
}
