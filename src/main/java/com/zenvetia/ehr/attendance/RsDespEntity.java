package com.zenvetia.ehr.attendance;

import com.google.gson.annotations.SerializedName;

/**
 * The "rsdesp" tip of a clock-in reply: actionKey names a FailureType, title and message are shown
 * to the user.
 */
public class RsDespEntity {
    @SerializedName("actionKey")
    private String actionKey;
    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;

    public String getActionKey() {
        return actionKey;
    }

    public void setActionKey(String actionKey) {
        this.actionKey = actionKey;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
