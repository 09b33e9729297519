/*
 * Holds one eagerly created IMSessionManager singleton, reachable through getInstance, whose reset
 * and release hooks have empty bodies.
 */
package com.melsanor.internal.imsdk.imservice.manager;

public class IMSessionManager extends IMManager {

    private IMSessionManager() {
    }

    public static IMSessionManager getInstance() {
        return instance;
    }

    private static final IMSessionManager instance = new IMSessionManager();

    @Override public void reset() {

    }

    public void release() {

    }
}
