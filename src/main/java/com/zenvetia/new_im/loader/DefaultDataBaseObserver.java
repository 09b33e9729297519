/*
 * Watches a fixed set of content URIs through the application's ContentResolver and, on any
 * change, marks its loader's content as changed. Changes are seen only between register and
 * unregister, and unregister removes this observer from all its URIs at once.
 */
package com.zenvetia.new_im.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.Loader;

import java.util.HashSet;
import java.util.Set;

public class DefaultDataBaseObserver extends ContentObserver implements DataObserver {

    Loader mLoader;
    Set<Uri> mObservedDataUris;

    public DefaultDataBaseObserver(@NonNull Loader loader, @NonNull Set<Uri> observedDataUris) {
        // With a main-looper handler, onChange runs on the main thread, where the loader
        // is used.
        super(new Handler(Looper.getMainLooper()));
        mLoader = loader;
        // The set is copied, so later edits to the caller's set do not change which URIs register
        // uses.
        mObservedDataUris = new HashSet<>(observedDataUris);
    }

    @Override
    public void onChange(boolean selfChange) {
        onChanged(mLoader);
    }

    @Override
    public void onChanged(Loader loader) {
        // This always notifies the loader passed to the constructor; the argument is not used.
        mLoader.onContentChanged();
    }

    @Override
    public void register(Context context) {
        for (Uri uri : mObservedDataUris) {
            // Passing true also reports changes to descendant URIs of each observed URI.
            context.getApplicationContext().getContentResolver().registerContentObserver(uri, true, this);
        }
    }

    @Override
    public void unregister(Context context) {
        // One call unregisters this observer from every URI it was registered for.
        context.getApplicationContext().getContentResolver().unregisterContentObserver(this);
    }
}
