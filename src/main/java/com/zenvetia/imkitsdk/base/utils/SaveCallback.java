/*
 * Receives the file PicUtils.saveBitmap wrote, after a successful write.
 */
package com.zenvetia.imkitsdk.base.utils;

import java.io.File;

public interface SaveCallback {
    void onSaved(File file);
}
