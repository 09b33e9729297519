package com.melsanor.internal.imsdk.imservice.manager;

/**
 * Base of the SDK's singleton managers. reset clears a manager's state on logout; onRelease
 * frees what it holds when the IM service stops.
 */
public abstract class IMManager {

    public void reset() {
    }

    public void onRelease() {
    }
}
