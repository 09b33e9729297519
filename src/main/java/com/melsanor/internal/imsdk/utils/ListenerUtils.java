/*
 * Keeps listener lists of weak references, so being registered does not keep a listener alive.
 * Lookup and removal compare by identity and skip null or cleared references. Registration adds an
 * entry only when no live entry already refers to the same instance. Each method locks on the list
 * object itself, so callers that share a list are serialized against one another.
 */
package com.melsanor.internal.imsdk.utils;

import java.lang.ref.WeakReference;
import java.util.List;

public class ListenerUtils {
    // 是否已注册
    public static <T> boolean instanceExists(List<WeakReference<T>> listenerLists, T listenerInstance) {
        // Returns false for a null or empty list or a null listener. A cleared reference never
        // matches, so a listener that has been collected counts as absent.
        if (CollectionUtils.isEmpty(listenerLists) || listenerInstance == null)
            return false;
        synchronized (listenerLists) {
            for (int i = 0; i < listenerLists.size(); i++) {
                WeakReference<T> weak = listenerLists.get(i);
                if (weak == null || weak.get() == null)
                    continue;
                if (weak.get() == listenerInstance) {
                    return true;
                }
            }
        }
        return false;
    }

    // 注册
    public static <T> void registerListener(List<WeakReference<T>> listenerLists, T listenerInstance) {
        if (listenerLists == null || listenerInstance == null)
            return;
        synchronized (listenerLists) {
            // instanceExists locks the same monitor again, which Java allows. This makes the check
            // and the add one atomic step for any other caller locking this list.
            if (instanceExists(listenerLists, listenerInstance))
                return;
            listenerLists.add(new WeakReference<T>(listenerInstance));
        }
    }

    // 注销
    public static <T> void unregisterListener(List<WeakReference<T>> listenerLists, T listenerInstance) {
        if (CollectionUtils.isEmpty(listenerLists) || listenerInstance == null)
            return;
        synchronized (listenerLists) {
            for (int i = 0; i < listenerLists.size(); i++) {
                WeakReference<T> weak = listenerLists.get(i);
                if (weak == null || weak.get() == null)
                    continue;
                // Identity comparison, not equals. Removes at most one live entry per call: the
                // one referring to this instance.
                if (weak.get() == listenerInstance) {
                    listenerLists.remove(i);
                    return;
                }
            }
        }
    }
}
