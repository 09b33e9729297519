/*
 * Exposes a target value that callers can read and replace.
 */
package com.zenvetia.core.poll.utils.engine;

public interface TargetChangeable<T> {
    T getTarget();
    void setTarget(T target);
}
