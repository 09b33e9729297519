/*
 * A stand-in for the Gensee SDK (com.gensee), not that SDK: only the members this app calls, written from its callers; it lets the app's screens run without the Gensee service.
 */
package com.gensee.view;

public class GSDocViewGx extends android.view.View {
    public GSDocViewGx(android.content.Context context) {
        super(context);
    }

    public GSDocViewGx(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    private com.gensee.doc.OnDocViewEventListener listener;

    public void setOnDocViewClickedListener(com.gensee.doc.OnDocViewEventListener listener) {
        this.listener = listener;
    }

    /** Documents fill the view. */
    public void showFillView() {
    }

    public void destroy() {
        listener = null;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (listener != null && event.getAction() == android.view.MotionEvent.ACTION_UP) {
            return listener.onSingleClicked(new com.gensee.pdu.GSDocView());
        }
        return super.onTouchEvent(event);
    }
}
