package com.zenvetia.imkitsdk.base.newversion;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

/**
 * One image request in the making: its context and the picture's Uri.
 */
public class RequestManager {

    private final Context context;
    private Uri uri;

    public RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(Uri uri) {
        this.uri = uri;
        return new RequestBuilder(this);
    }

    public Uri getUri() {
        return uri;
    }

    public Context getContext() {
        return context;
    }

    /** False when there is no context or its activity is finishing. */
    public boolean isValid() {
        if (context == null) {
            return false;
        }
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }
}
