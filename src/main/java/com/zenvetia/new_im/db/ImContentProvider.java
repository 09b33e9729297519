/*
 * Answers read-only queries over the IM tables of whichever account is signed in at call time. The
 * URI's last segment picks a table by its row class's simple name, and the per-IM-id helper opens
 * the database. The returned cursor is tied to the URI, so observers reload on change notices. The
 * three write methods throw UnsupportedOperationException.
 */
package com.zenvetia.new_im.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenvetia.core.util.AccountUtils;

/**
 * Read access to the IM store of the signed-in account: content://AUTHORITY/&lt;table&gt; (Session,
 * Message, TmpMessage, Draft, Emoji, as ContentUriFactory names them). It is also what the content
 * URIs that loaders observe belong to. Writes go through DefaultImDao only.
 */
public class ImContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Nothing is opened here; the database opens on the first query.
        return true;
    }

    private static ImTable<?> tableOf(Uri uri) {
        // Matching is exact and case-sensitive: a segment of "Message" selects the table named
        // "message", while "message" throws.
        String name = uri.getLastPathSegment();
        for (ImTable<?> table : new ImTable<?>[]{ImDbHelper.SESSION, ImDbHelper.MESSAGE, ImDbHelper.TMP_MESSAGE,
                ImDbHelper.DRAFT, ImDbHelper.EMOJI}) {
            if (table.type.getSimpleName().equals(name)) {
                return table;
            }
        }
        throw new IllegalArgumentException("no IM table " + uri);
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // The IM id is read on every query, so after an account switch the same URI reads a
        // different database file.
        long imId = AccountUtils.getEhrIMId(getContext());
        Cursor cursor = ImDbHelper.get(getContext(), imId).getReadableDatabase()
                .query(tableOf(uri).name, projection, selection, selectionArgs, null, null, sortOrder);
        // Without this, the cursor would not learn of notifyChange calls on the URI.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return "vnd.android.cursor.dir/vnd." + ContentUriFactory.AUTHORITY + "." + tableOf(uri).type.getSimpleName();
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        throw new UnsupportedOperationException("the IM store is written through DefaultImDao");
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("the IM store is written through DefaultImDao");
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        throw new UnsupportedOperationException("the IM store is written through DefaultImDao");
    }
}
