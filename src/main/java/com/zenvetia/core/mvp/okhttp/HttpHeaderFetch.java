/*
 * Supplies per-request headers derived from the same Bundle the creators use.
 */
package com.zenvetia.core.mvp.okhttp;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.util.Map;

public interface HttpHeaderFetch {

    @NonNull
    Map<String, String> getHttpHeader(Bundle params) throws Throwable;
}
