/*
 * Base class for notification processors. A subclass matches one numeric notify type and handles
 * its typed model. It also holds weakly referenced result listeners and drops cleared references
 * while notifying.
 */
package com.zenvetia.message.im.modules.onlinenotify.processor;

import com.melsanor.internal.imsdk.utils.ListenerUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractProcessor<L, T> {
    /**
     * Weak references let registrants be collected without unregistering. Subclasses lock this
     * list while they iterate over it and prune it.
     */
    protected final List<WeakReference<L>> mResultListeners;

    public AbstractProcessor() {
        mResultListeners = new ArrayList<>();
    }

    protected void registerListener(L listener) {
        if (listener != null) {
            ListenerUtils.registerListener(mResultListeners, listener);
        }
    }

    public boolean match(int type) {
        return getNotifyType() == type;
    }

    protected abstract int getNotifyType();

    protected abstract void handleNotify(T notifyModel, boolean notifyResult);
}
