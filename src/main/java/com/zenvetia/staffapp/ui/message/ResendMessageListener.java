package com.zenvetia.staffapp.ui.message;

/**
 * Implemented by callers that resend a message given its type, content and sortOrder.
 */
public interface ResendMessageListener {

    void onResend(int type, String content, int sortOrder);
}
