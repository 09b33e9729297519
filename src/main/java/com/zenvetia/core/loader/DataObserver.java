/*
 * Callback that a Loader notifies on data changes, registered and unregistered through a Context.
 */
package com.zenvetia.core.loader;

import android.content.Context;
import android.support.v4.content.Loader;

public interface DataObserver {

  void onChanged(Loader loader);

  void register(Context context);

  void unregister(Context context);
}
