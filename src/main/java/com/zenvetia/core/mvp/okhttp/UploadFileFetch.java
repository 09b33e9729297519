/*
 * Supplies the files and form keys for an upload built from a Bundle, and chooses whether the
 * upload uses PUT or a file POST.
 */
package com.zenvetia.core.mvp.okhttp;

import android.os.Bundle;
import android.support.annotation.NonNull;

import java.io.File;

public interface UploadFileFetch {
    boolean useHttpPutMethod();

    @NonNull
    File[] fetch(Bundle bundle) throws Throwable;

    @NonNull
    String[] getFormKey();
}
