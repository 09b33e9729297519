/*
 * Base observer whose onChanged marks the given loader's content as changed; subclasses supply
 * register and unregister.
 */
package com.zenvetia.new_im.loader;

import android.support.v4.content.Loader;

public abstract class AbsSimpleDataObserver implements DataObserver {
    @Override
    public void onChanged(Loader loader) {
        loader.onContentChanged();
    }
}
