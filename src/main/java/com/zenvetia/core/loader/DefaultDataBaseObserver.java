/*
 * Registers itself with the ContentResolver for each stored URI and its descendants, and turns
 * every change notification into Loader.onContentChanged on the loader it was built for.
 */
package com.zenvetia.core.loader;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.Loader;

import java.util.HashSet;
import java.util.Set;

/**
 * Tells the loader its content changed whenever one of the observed content URIs changes.
 */
public class DefaultDataBaseObserver extends ContentObserver implements DataObserver {

  private final Loader mLoader;
  private final Set<Uri> mObservedDataUris;

  public DefaultDataBaseObserver(@NonNull Loader loader, @NonNull Set<Uri> observedDataUris) {
    // A main-looper Handler makes onChange run on the main thread, where the loader is told of
    // changes.
    super(new Handler(Looper.getMainLooper()));
    mLoader = loader;
    // Copied, so later edits to the caller's set do not change what register covers.
    mObservedDataUris = new HashSet<>(observedDataUris);
  }

  @Override
  public void onChange(boolean selfChange) {
    // selfChange is ignored; every notification counts as a change.
    onChanged(mLoader);
  }

  @Override
  public void onChanged(Loader loader) {
    loader.onContentChanged();
  }

  @Override
  public void register(Context context) {
    for (Uri uri : mObservedDataUris) {
      context.getApplicationContext().getContentResolver().registerContentObserver(uri, true, this);
    }
  }

  @Override
  public void unregister(Context context) {
    // One call removes every registration made by register.
    context.getApplicationContext().getContentResolver().unregisterContentObserver(this);
  }
}
