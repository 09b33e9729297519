package com.zenvetia.new_im.db;

import android.net.Uri;

/**
 * The content URI that stands for a table of the IM store. DefaultImDao notifies it after each
 * write to the table, so loaders observing it reload.
 */
public class ContentUriFactory {

    public static final String AUTHORITY = "com.zenvetia.staffapp.im";

    private static final ContentUriFactory INSTANCE = new ContentUriFactory();

    public static ContentUriFactory get() {
        return INSTANCE;
    }

    public Uri getUri(Class<?> rowClass) {
        return Uri.parse("content://" + AUTHORITY + "/" + rowClass.getSimpleName());
    }
}
