/*
 * Receives a timestamped sample, optionally with a handle to read or replace a target.
 */
package com.zenvetia.core.poll.utils.engine;

public interface IDataRefreshListener<T> {
    void onRefresh(long time,T data);
    void onRefresh(long time, T data, TargetChangeable changeable);
}
