/*
 * Gives both refresh callbacks empty bodies, so a subclass overrides only the overload it needs.
 */
package com.zenvetia.core.poll.utils.engine;

public abstract class DataRefreshListener<T> implements IDataRefreshListener<T> {

    @Override
    public void onRefresh(long time,T data) {

    }

    @Override
    public void onRefresh(long time,T data,TargetChangeable changeable) {

    }
}
