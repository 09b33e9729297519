package com.zenvetia.core.plantask;

/**
 * Thrown when a task for the service already exists and the config does not allow replacing it.
 */
public class TaskExistException extends Exception {
    public TaskExistException(Class<?> serviceClass) {
        super("plan task already exists for " + serviceClass.getCanonicalName());
    }
}
