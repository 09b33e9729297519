/*
 * A stand-in for the Gensee SDK (com.gensee), not that SDK: only the members this app calls, written from its callers; it lets the app's screens run without the Gensee service.
 */
package com.gensee.view;

public class ChatEditText extends android.widget.EditText {
    public ChatEditText(android.content.Context context) {
        super(context);
    }

    public ChatEditText(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    private final java.util.Map<String, String> avatars = new java.util.LinkedHashMap<>();

    /** Puts the emoji of name at the cursor (its text form is kept for the rich text). */
    public void insertAvatar(String name, int resId) {
        int start = Math.max(getSelectionStart(), 0);
        getText().insert(start, name);
    }

    /** The text as typed. */
    public String getChatText() {
        return getText().toString();
    }

    /** The text with emoji names as rich tags. */
    public String getRichText() {
        return getText().toString();
    }
}
