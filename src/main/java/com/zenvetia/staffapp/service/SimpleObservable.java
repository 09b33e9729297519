/*
 * Holds one shared progress value and message, and notifies every registered Observer each time
 * both are set together; the instance is created lazily, without locking.
 */
package com.zenvetia.staffapp.service;

import java.util.Observable;

public class SimpleObservable extends Observable {

    private static SimpleObservable instance = null;

    private long progress = 0;
    private String message;

    public static SimpleObservable getInstance() {
        if (instance == null)
            instance = new SimpleObservable();
        return instance;
    }

    public long getProgress() {
        return progress;
    }

    public String getMessage() {
        return message;
    }

    public void setProgressAndMessage(long progress, String message) {
        this.progress = progress;
        this.message = message;
        // Without setChanged, notifyObservers would return without calling any observer.
        setChanged();
        notifyObservers();
    }
}
